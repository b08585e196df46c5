/*
 * Collects the caregiver's first name, last name, zip code and phone, prefilled from
 * RegisterManager. In the become-caregiver flow, the name and zip code come from the current
 * user's beneficiary instead and are locked. Continue strips accents and phone formatting, stores
 * the values in RegisterManager, shows progress, and starts either the conversion request or the
 * caregiver validation request through MMMIntentService. OnProgressDismiss turns the button back
 * on. The host must implement Navegable.
 */
package com.garnenix.membersapp.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.Navegable;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.PhoneNumberTextWatcher;

import java.text.Normalizer;

public class CaregiverDataFragment extends Fragment implements SpinnerDialog {
    private Navegable mListener;
    private ProgressDialog progress;
    private Typeface tf, tfBold;
    private Button btnContinue;

    private EditText phone;
    private EditText firstname;
    private EditText lastname;
    private EditText zipcode;

    @Override
    public void OnProgressShow() {
        progress = new ProgressDialog(this.getContext());
        progress.setTitle("");

        String message = this.getString(R.string.checking_data);
        Spannable sb = new SpannableStringBuilder(message);
        sb.setSpan(new CustomTypefaceSpan("", tf), 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        progress.setMessage(sb);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        // progress is only assigned in OnProgressShow, so that must have run first.
        btnContinue.setEnabled(true);
        progress.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Regular.ttf");
        tfBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Bold.ttf");

        View view = inflater.inflate(R.layout.fragment_caregiver_data, container, false);

        //-------------FORM COMPONENTS
        TextView subTitleText = (TextView) view.findViewById(R.id.step3_subtitle);
        subTitleText.setTypeface(tfBold);

        //Description text
        TextView captionText = (TextView) view.findViewById(R.id.step3_description);
        captionText.setTypeface(tf);

        firstname   = (EditText) view.findViewById(R.id.step3_name);
        lastname    = (EditText) view.findViewById(R.id.step3_surname);
        zipcode     = (EditText) view.findViewById(R.id.step3_postal_code);
        phone       = (EditText) view.findViewById(R.id.step3_phone_number);
        btnContinue = (Button) view.findViewById(R.id.confirm_action);

        //The phone calling code watcher
        phone.addTextChangedListener(new PhoneNumberTextWatcher(phone));

        TextWatcher tw = new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) { enableNextButton();  }
        };
        // This fires during the phone prefill, so the button and all four fields must already be
        // found above. The other three fields get this watcher only after their prefill.
        phone.addTextChangedListener(tw);

        //Assign previous caregiver data
        phone.setText(RegisterManager.getInstance().getCaregiverPhone());
        firstname.setText(RegisterManager.getInstance().getCaregiverFirstname());
        lastname.setText(RegisterManager.getInstance().getCaregiverLastname());
        zipcode.setText(RegisterManager.getInstance().getCaregiverZipCode());

        //If the user is in become caregiver process the text will be replaced
        // because the first name, last name and zip code are taken of the user info
        if(RegisterManager.getInstance().isBecomeCaregiverProcess()) {

            // Empty beneficiary values become "--", which fills the field, satisfies the
            // required-field check and is later sent as the value.
            firstname.setText(TextUtils.isEmpty(User.getInstance().getBeneficiary().getFirstName()) ? "--" : User.getInstance().getBeneficiary().getFirstName());
            lastname.setText(TextUtils.isEmpty(User.getInstance().getBeneficiary().getLastName()) ? "--" : User.getInstance().getBeneficiary().getLastName());
            // Takes the zip code of the first address, so the beneficiary needs at least one
            // address.
            zipcode.setText(!TextUtils.isEmpty(((Beneficiary.Address) User.getInstance().getBeneficiary().getAddresses().get(0)).getZipCode()) ? ((Beneficiary.Address) User.getInstance().getBeneficiary().getAddresses().get(0)).getZipCode() : "--");

            // Locked so the user cannot edit values that were taken from their own profile.
            firstname.setFocusable(false);
            lastname.setFocusable(false);
            zipcode.setFocusable(false);
        }

        firstname.addTextChangedListener(tw);
        lastname.addTextChangedListener(tw);
        zipcode.addTextChangedListener(tw);

        //Assign typeface
        phone.setTypeface(tf);
        firstname.setTypeface(tf);
        lastname.setTypeface(tf);
        zipcode.setTypeface(tf);

        //Step title depends on the registration flow
        if(RegisterManager.getInstance().isBecomeCaregiverProcess()) {
            subTitleText.setText(getString(R.string.register_step3_title, "3"));
            btnContinue.setText(R.string.register_step_finalizar);
        }
        else if (RegisterManager.getInstance().isMemberRegistration())
            subTitleText.setText(getString(R.string.register_step3_title, "4"));
        else subTitleText.setText(getString(R.string.register_step3_title, "5"));

        //Continue and cancel buttons
        btnContinue.setTypeface(tf);
        // The three field watchers were added after the prefill, so the starting state is set
        // here.
        enableNextButton();
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinueButtonPressed();
            }
        });

        Button cancelButton = (Button) view.findViewById(R.id.cancel_action);
        cancelButton.setTypeface(tf);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelButtonPressed();
            }
        });
        return view;
    }

    private void enableNextButton() {
        // Whitespace-only input counts as empty.
        if(zipcode.getText().toString().trim().length()==0 || phone.getText().toString().trim().length()==0 ||
                firstname.getText().toString().trim().length()==0 || lastname.getText().toString().trim().length()==0) {
            btnContinue.setAlpha(0.5f);
            btnContinue.setEnabled(false);
        } else {
            btnContinue.setAlpha(1.0f);
            btnContinue.setEnabled(true);
        }
    }

    private void onCancelButtonPressed() {
        if (mListener != null)
            mListener.onCancel();
    }

    private void onContinueButtonPressed() {
        // Nothing is validated locally. The button stays off and the dialog stays up until the
        // service result leads to OnProgressDismiss.
        btnContinue.setEnabled(false);
        OnProgressShow();

        // NFD splits accented letters into a base letter plus combining marks, and the regex
        // removes every non-ASCII character. For example, "José" becomes "Jose", and a letter with
        // no ASCII base is dropped entirely.
        final String firstname_out = Normalizer.normalize(firstname.getText().toString(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
        final String lastname_out  = Normalizer.normalize(lastname.getText().toString(),  Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
        // Removes only dashes, parentheses and spaces, so "(555) 123-4567" becomes "5551234567".
        String phone_out = phone.getText().toString().replace("-", "").replace("(", "").replace(")", "").replace(" ", "");

        // The zip code is sent exactly as typed.
        String zipcode_out = zipcode.getText().toString();
        RegisterManager.getInstance().setCaregiverFirstname(firstname_out);
        RegisterManager.getInstance().setCaregiverLastname(lastname_out);
        RegisterManager.getInstance().setCaregiverZipCode(zipcode_out);
        RegisterManager.getInstance().setCaregiverPhone(phone_out);

        //Proceed to convert this user into caregiver
        if(RegisterManager.getInstance().isBecomeCaregiverProcess()) {
            MMMIntentService.startActionConvertIntoCaregiver(getContext(),
                    RegisterManager.getInstance().getCaregiverFirstname(),
                    RegisterManager.getInstance().getCaregiverLastname(),
                    RegisterManager.getInstance().getCaregiverZipCode(),
                    RegisterManager.getInstance().getCaregiverPhone());
        }
        else MMMIntentService.startActionCaregiverInfoValidate(getContext(),firstname_out, lastname_out, zipcode_out, phone_out);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Navegable) {
            mListener = (Navegable) context;
            ((AppCompatActivity)(getActivity())).getSupportActionBar().setTitle(getContext().getString(R.string.profile_info));
        } else {
            // The host must implement Navegable; otherwise attaching fails at once.
            throw new RuntimeException(context.toString()
                    + " must implement Navegable");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
