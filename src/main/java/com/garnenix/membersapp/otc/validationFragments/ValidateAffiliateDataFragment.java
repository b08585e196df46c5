/*
 * Second validation step, which collects date of birth, phone number and zip code, showing the
 * phone as bare digits while focused and as "(xxx) xxx-xxxx" style text otherwise. On Continue the
 * phone is stripped to digits, and all three values are saved in UserValidationManager. They are
 * sent with the card number saved by the first step as a BeneficiaryInfoValidationRequestModel to
 * IsBeneficiaryInfoValid. A valid answer broadcasts "switchValidationFragment", an invalid one
 * shows the server's dialog, and a failed call shows a toast. Cancel is forwarded to the host
 * activity through Navegable, which onAttach requires the host to implement.
 */
package com.garnenix.membersapp.otc.validationFragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.UserValidationManager;
import com.garnenix.membersapp.common.Navegable;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.components.DateComponentsChooser;
import com.garnenix.membersapp.interfaces.RegistrationInterface;
import com.garnenix.membersapp.model.BeneficiaryInfoValidationRequestModel;
import com.garnenix.membersapp.model.ValidationResponseModel;
import com.garnenix.membersapp.network.RetrofitClientInstance;

import java.text.ParseException;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ValidateAffiliateDataFragment extends Fragment implements SpinnerDialog {

    private DateComponentsChooser dob;
    private EditText phone;
    private EditText zipcode;
    private ProgressDialog progress;
    private Button btnContinue;
    /**
     * Set in onAttach and cleared in onDetach, so Cancel does nothing while the fragment is
     * detached.
     */
    private Navegable mListener;
    private TextView descriptionStep;
    private TextView dobDescription;
    private TextView subTitle;

    @Override
    public void OnProgressShow() {
        // Same as the first step's progress dialog, except that the message has no custom typeface
        // span.
        progress = new ProgressDialog(getContext());
        progress.setTitle("");
        String message = this.getString(R.string.checking_data);
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        progress.setMessage(builder);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        btnContinue.setEnabled(true);
        progress.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_affiliate_data, container, false);


        subTitle =view.findViewById(R.id.step2_subtitle);
        descriptionStep =view.findViewById(R.id.step2_description);
        TextView zipcodeDescription =view.findViewById(R.id.step2_zipcode_description);
        zipcode = view.findViewById(R.id.step2_zipcode);

        dob = view.findViewById(R.id.step2_dob);
        dobDescription = view.findViewById(R.id.step2_dob_description);

        phone = view.findViewById(R.id.step2_phonenumber);

        subTitle.setText(getString(R.string.register_step2_title,"2"));

        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) { // cuando tiene el foco, quito los caracteres de formato
                    EditText edit = (EditText) v;
                    String nums = edit.getText().toString();
                    // Removing dashes, parentheses and spaces leaves only the digits for editing,
                    // so "(555) 123-4567" becomes "5551234567".
                    nums = nums.replace("-", "");
                    nums = nums.replace("(", "");
                    nums = nums.replace(")", "");
                    nums = nums.replace(" ", "");
                    edit.setText(nums);

                } else { //cuando pierde el foco
                    EditText edit = (EditText) v;
                    String nums = edit.getText().toString();

                    // An empty field is left untouched when focus leaves, so no lone "(" appears.
                    if (nums != null && nums.length() > 0) {

                        nums = nums.replace("-", "");
                        nums = nums.replace("(", "");
                        nums = nums.replace(")", "");
                        nums = nums.replace(" ", "");

                        String a = "";
                        String b = "";
                        String c = "";

                        // Splits the digits into groups of 3, 3 and the rest. For example,
                        // "5551234567" gives "555", "123", "4567" and becomes "(555) 123-4567",
                        // "55512" becomes "(555) 12", and "55" becomes "(55" with no closing
                        // parenthesis.
                        if (nums.length() < 3) {
                            a = nums.substring(0, nums.length());
                        } else {
                            a = nums.substring(0, 3);
                            if (nums.length() < 6) {
                                b = nums.substring(3, nums.length());
                            } else {
                                b = nums.substring(3, 6);
                                c = nums.substring(6, nums.length());
                            }
                        }

                        // This local variable hides the zipcode field; inside this block the name
                        // holds the formatted phone text, not the zip code.
                        StringBuffer zipcode = new StringBuffer();
                        if (a != null && a.length() > 0) {
                            zipcode.append("(");
                            zipcode.append(a);

                            Log.e("PhoneNumberTextWatcher", "a:" + a);
                            if (b != null && b.length() > 0) {
                                zipcode.append(")");
                                zipcode.append(" ");
                                zipcode.append(b);
                                Log.e("PhoneNumberTextWatcher", "b:" + b);
                                if (c != null && c.length() > 0) {
                                    zipcode.append("-");
                                    zipcode.append(c);
                                    Log.e("PhoneNumberTextWatcher", "c:" + c);
                                }
                            }
                        }
                        // This setText fires inputWatcher, so Continue is re-evaluated after
                        // reformatting.
                        edit.setText(zipcode.toString());
                    }
                }
            }
        });

        zipcodeDescription.setText(getString(R.string.register_step2_zipcode_description));
        // The prefilled phone stays unformatted until the field first loses focus; the watchers
        // are added after the prefill, so these setText calls do not call enableNextButton.
        phone.setText(UserValidationManager.getInstance().getAffiliatePhone());
        zipcode.setText(UserValidationManager.getInstance().getAffiliateZipCode());

        TextWatcher inputWatcher=new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableNextButton();
            }

            public void afterTextChanged(Editable s) {
            }
        };

        // One watcher is shared by all three inputs, so any edit re-checks every field; the date
        // chooser gets it through its own addTextWatcher.
        phone.addTextChangedListener(inputWatcher);
        dob.addTextWatcher(inputWatcher);
        zipcode.addTextChangedListener(inputWatcher);

        btnContinue = view.findViewById(R.id.confirm_action);

        // Evaluates the prefilled values once, since the watchers missed the prefill; btnContinue
        // must be looked up before this because enableNextButton uses it.
        enableNextButton();
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinueButtonPressed();
            }
        });

        Button btnCancel = view.findViewById(R.id.cancel_action);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelButtonPressed();
            }
        });

        return view;
    }

    private void enableNextButton() {
        // Only checks that zip and phone are non-blank and that dob.isValidDate() holds; length
        // and digit content are not checked.
        if (zipcode.getText().toString().trim().length() == 0 ||
                !dob.isValidDate() ||
                phone.getText().toString().trim().length() == 0) {
            btnContinue.setAlpha(0.5f);
            btnContinue.setEnabled(false);
        } else {
            btnContinue.setAlpha(1f);
            btnContinue.setEnabled(true);
        }
    }

    private void onCancelButtonPressed() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    private void onContinueButtonPressed() {
        btnContinue.setEnabled(false);
        this.OnProgressShow();

        Date date = null;
        try {
            // A ParseException leaves date null; Continue is only enabled while dob.isValidDate()
            // holds, as enforced by enableNextButton.
            date = dob.getDate();
        } catch (ParseException ex) {
        }

        String sZipcode = zipcode.getText().toString();
        // Strips the same four characters as on focus gain, so the phone is sent as digits whether
        // or not the field still shows the formatted text.
        String sPhone = phone.getText().toString().replace("-", "");
        sPhone = sPhone.replace("(", "");
        sPhone = sPhone.replace(")", "");
        sPhone = sPhone.replace(" ", "");

        DateFormat dateFormat = new DateFormat();
        // Stored as zero-padded month-day-year, so 7 March 1990 becomes "03-07-1990", and
        // model.BirthDate reads this value back.
        UserValidationManager.getInstance().setAffiliateDob(dateFormat.format("MM-dd-yyyy", date).toString());
        UserValidationManager.getInstance().setAffiliateZipCode(sZipcode);
        UserValidationManager.getInstance().setAffiliatePhone(sPhone);

        BeneficiaryInfoValidationRequestModel model = new BeneficiaryInfoValidationRequestModel();
        // The card number saved by the first step on its Continue.
        model.MemberId = UserValidationManager.getInstance().getAffiliateCardNumber();
        model.BirthDate = UserValidationManager.getInstance().getAffiliateDob();
        model.ZipCode = sZipcode;
        model.PhoneNumber = sPhone;

        RegistrationInterface service = RetrofitClientInstance.getRetrofitClientInstance(getContext())
                .create(RegistrationInterface.class);

        Call<ValidationResponseModel> call = service.IsBeneficiaryInfoValid(model);
        call.enqueue(new Callback<ValidationResponseModel>() {
            @Override
            public void onResponse(Call<ValidationResponseModel> call, Response<ValidationResponseModel> response) {

                // As in the first step, a non-successful HTTP status, or a screen already left,
                // only dismisses the progress and re-enables Continue.
                if (response.isSuccessful() && isAdded()) {
                    ValidationResponseModel responseObj = response.body();
                    if(responseObj.IsValid){
                        Intent switchFragment = new Intent("switchValidationFragment");
                        getContext().sendBroadcast(switchFragment);
                    }else{
                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        dialog.setTitle(responseObj.ResponseTitle);
                        dialog.setMessage(responseObj.ResponseDescription);
                        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.ok),
                                (dialog1, which) -> dialog1.dismiss());
                        dialog.show();
                    }
                }
                // Called for every response, so the progress dialog closes and Continue comes back
                // whatever the outcome.
                OnProgressDismiss();
            }

            @Override
            public void onFailure(Call<ValidationResponseModel> call, Throwable t) {
                OnProgressDismiss();
                if (isAdded())
                    Toast.makeText(getActivity(), "Something went wrong...Please try later!",Toast.LENGTH_LONG)
                            .show();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement Navegable throws, so mListener is non-null
        // whenever the fragment is attached.
        if (context instanceof Navegable) {
            mListener = (Navegable) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement Navegable");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
