/*
 * Collects date of birth, zip code and phone number for one registration step, and reads flow
 * flags from the RegisterManager singleton to choose the step title, texts and which layout is
 * visible. In the add-affiliate flow the inputs are hidden and the card number and name already
 * held by RegisterManager are shown instead. In every other flow one shared TextWatcher on phone,
 * dob and zip re-runs enableNextButton, so Continue stays disabled until all three are filled and
 * the date is valid. On Continue the button is disabled, a progress dialog is shown, and the
 * cleaned values are stored in RegisterManager before one of three MMMIntentService actions is
 * started; OnProgressDismiss later re-enables the button. The host activity must implement
 * Navegable.
 */
package com.garnenix.membersapp.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.Navegable;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.DateComponentsChooser;

import java.text.ParseException;
import java.util.Date;

public class AffiliateDataFragment extends Fragment implements SpinnerDialog {

    /**
     * Custom date input; enableNextButton asks it whether the date is valid, and
     * onContinueButtonPressed parses it.
     */
    private DateComponentsChooser dob;
    /**
     * Assigned only outside the add-affiliate flow, so every use of it is guarded by that flow
     * check.
     */
    private EditText zipcode;
    private EditText phone;
    private Button btnContinue;
    private TextView subTitle;
    private TextView descriptionStep;
    private Typeface tf;
    private Typeface tfBold;
    private TextView dobDescription;
    private Navegable mListener;
    /**
     * Created anew on every OnProgressShow and dismissed by OnProgressDismiss.
     */
    private ProgressDialog progress;

    @Override
    public void OnProgressShow() {
        progress = new ProgressDialog(getContext());
        progress.setTitle("");
        String progressMessage = getString(R.string.checking_data);
        SpannableStringBuilder cs = new SpannableStringBuilder(progressMessage);
        // The span covers the whole message so the dialog text uses the regular font.
        cs.setSpan(new CustomTypefaceSpan("", tf), 0, progressMessage.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(cs);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        // Undoes the disable done at the start of onContinueButtonPressed, so the user can submit
        // again after the request ends.
        btnContinue.setEnabled(true);
        progress.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both typefaces are loaded from assets each time the view is created and are kept in
        // fields for the progress dialog and later views.
        tf = Typeface.createFromAsset(getContext().getAssets(),"fonts/Montserrat-Regular.ttf");
        tfBold = Typeface.createFromAsset(getContext().getAssets(),"fonts/Montserrat-Bold.ttf");
        View view = inflater.inflate(R.layout.fragment_affiliate_data, container, false);
        dobDescription = (TextView) view.findViewById(R.id.step2_dob_description);
        dobDescription.setTypeface(tf);
        dob = (DateComponentsChooser) view.findViewById(R.id.step2_dob);
        btnContinue = (Button) view.findViewById(R.id.confirm_action);
        subTitle = (TextView) view.findViewById(R.id.step2_subtitle);
        descriptionStep = (TextView) view.findViewById(R.id.step2_description);
        phone = (EditText) view.findViewById(R.id.step2_phonenumber);
        subTitle.setTypeface(tfBold);
        descriptionStep.setTypeface(tf);

        // The add-affiliate flow only confirms data already gathered, so it gets the confirmation
        // layout and a finish label on the button, and no input listeners.
        if (RegisterManager.getInstance().isAddAffiliateProcess()) {
            subTitle.setText(getString(R.string.register_step2_title, "2"));
            btnContinue.setText(R.string.register_step_finalizar);
            View linearLayout = view.findViewById(R.id.add_affiliate_layout);
            linearLayout.setVisibility(View.VISIBLE);
            View linearLayout2 = view.findViewById(R.id.normal_registration_layout);
            linearLayout2.setVisibility(View.GONE);

            TextView textView1 = (TextView) view.findViewById(R.id.step2_text_checkData);
            TextView textView2 = (TextView) view.findViewById(R.id.step2_text_affiliate_number);
            TextView textView3 = (TextView) view.findViewById(R.id.step2_text_affiliate_number_value);
            TextView textView4 = (TextView) view.findViewById(R.id.step2_text_affiliate_name);
            TextView textView5 = (TextView) view.findViewById(R.id.step2_text_affiliate_name_value);

            textView1.setTypeface(tf);
            textView4.setTypeface(tfBold);
            textView2.setTypeface(tfBold);
            textView5.setTypeface(tf);
            textView3.setTypeface(tf);

            // The card number comes from RegisterManager, where AffiliateNumberFragment stores it
            // when its Continue is pressed.
            textView3.setText(RegisterManager.getInstance().getAffiliateCardNumber());
            textView5.setText(RegisterManager.getInstance().getAffiliateName());
            descriptionStep.setText(getString(R.string.register_step2_add_member_title));
        } else {
            View linearLayout = view.findViewById(R.id.add_affiliate_layout);
            linearLayout.setVisibility(View.GONE);
            View linearLayout2 = view.findViewById(R.id.normal_registration_layout);
            linearLayout2.setVisibility(View.VISIBLE);
            // The zip field is looked up only in this branch, which is why it stays null in the
            // add-affiliate flow.
            zipcode = (EditText) view.findViewById(R.id.step2_zipcode);
            zipcode.setTypeface(tf);
            TextView zipcodeDescription = (TextView)view.findViewById(R.id.step2_zipcode_description);
            zipcodeDescription.setTypeface(tf);
            // Flags are tested in this order, so the caregiver flow wins over member registration
            // if both are set; the number passed to the title string differs per flow (3, 4, 2, or
            // 5 for the fallback).
            if (RegisterManager.getInstance().isBecomeCaregiverProcess()) {
                subTitle.setText(getString(R.string.register_step2_title, "3"));
                descriptionStep.setText(getString(R.string.become_caregiver_step2_desc));
                dobDescription.setText(getString(R.string.register_step2_dob_description_caregiver));
                zipcodeDescription.setText(getString(R.string.register_step2_zipcode_description_caregiver));
                zipcode.setHint(R.string.register_step2_zipcode_caregiver);
                phone.setHint(R.string.register_step2_phonenumber_caregiver);
            } else if (RegisterManager.getInstance().isMemberRegistration()) {
                subTitle.setText(getString(R.string.register_step2_title, "4"));
                descriptionStep.setText(getString(R.string.register_step2_member_description));
            } else if (RegisterManager.getInstance().isBecomeAffiliateProcess()) {
                subTitle.setText(getString(R.string.register_step2_title, "2"));
                descriptionStep.setText(getString(R.string.register_step2_member_description_conversion));
                btnContinue.setText(R.string.register_step_finalizar);
                // The conversion flow clears both helper texts rather than showing the caregiver
                // or member wording.
                dobDescription.setText("");
                zipcodeDescription.setText("");
            } else {
                subTitle.setText(getString(R.string.register_step2_title, "5"));
                descriptionStep.setText(getString(R.string.register_step2_caregiver_description));
                dobDescription.setText(getString(R.string.register_step2_dob_description_caregiver));
                zipcodeDescription.setText(getString(R.string.register_step2_zipcode_description_caregiver));
                zipcode.setHint(R.string.register_step2_zipcode_caregiver);
                phone.setHint(R.string.register_step2_phonenumber_caregiver);
            }



            // On focus the separators are removed so the user edits bare characters; on losing
            // focus the number is regrouped for display.
            phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        EditText et = (EditText) view;
                        String phone = et.getText().toString();
                        phone = phone.replace("-", "");
                        phone = phone.replace("(", "");
                        phone = phone.replace(")", "");
                        phone = phone.replace(" ", "");

                        // Replacing the text also fires the shared watcher, so the Continue state
                        // is rechecked.
                        et.setText(phone);
                    } else {
                        // format phone number string
                        EditText et = (EditText) view;
                        String phone = et.getText().toString();

                        if (phone != null && phone.length() > 0) {
                            phone = phone.replace("-", "");
                            phone = phone.replace("(", "");
                            phone = phone.replace(")", "");
                            phone = phone.replace(" ", "");

                            String a = "";
                            String b = "";
                            String c = "";

                            // Groups are first three, next three, then the rest; "5551234567"
                            // gives a="555", b="123", c="4567", and "55512" gives a="555", b="12",
                            // c="".
                            if (phone.length() < 3) {
                                a = phone.substring(0, phone.length());
                            } else {
                                a = phone.substring(0, 3);
                                if (phone.length() < 6) {
                                    b = phone.substring(3, phone.length());
                                } else {
                                    b = phone.substring(3, 6);
                                    c = phone.substring(6, phone.length());
                                }
                            }
                            StringBuffer sb = new StringBuffer();

                            // A closing parenthesis is added only when a second group exists, so
                            // "5551234567" becomes "(555) 123-4567", "55512" becomes "(555) 12",
                            // and "55" becomes "(55".
                            if (a != null && a.length() > 0) {
                                sb.append("(");
                                sb.append(a);
                                Log.e("PhoneNumberTextWatcher", "a:" + a);
                                if (b != null && b.length() > 0) {
                                    sb.append(")");
                                    sb.append(" ");
                                    sb.append(b);
                                    Log.e("PhoneNumberTextWatcher", "b:" + b);

                                    if (c != null && c.length() > 0) {
                                        sb.append("-");
                                        sb.append(c);
                                        Log.e("PhoneNumberTextWatcher", "c:" + c);
                                    }
                                }
                            }

                            et.setText(sb.toString());
                        }
                    }
                }
            });
            // A single watcher instance is shared by all three inputs, and any text change
            // re-evaluates the Continue button.
            TextWatcher inputTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    enableNextButton();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            phone.addTextChangedListener(inputTextWatcher);
            dob.addTextWatcher(inputTextWatcher);
            zipcode.addTextChangedListener(inputTextWatcher);


        }
        btnContinue.setTypeface(tf);
        // Sets the initial enabled state before the user types, because the watcher fires only on
        // later changes.
        enableNextButton();
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinueButtonPressed();
            }
        });

        Button btnCancel = (Button) view.findViewById(R.id.cancel_action);
        btnCancel.setTypeface(tf);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelButtonPressed();
            }
        });

        return view;
    }

    /**
     * Continue is enabled only when zip and phone are non-blank after trimming and dob reports a
     * valid date; the add-affiliate flow needs no input and is always enabled. Disabled means half
     * alpha.
     */
    private void enableNextButton() {
        if (!RegisterManager.getInstance().isAddAffiliateProcess()) {
            if (zipcode.getText().toString().trim().length() == 0 ||
                    !dob.isValidDate() ||
                    phone.getText().toString().trim().length() == 0) {
                btnContinue.setAlpha(0.5f);
                btnContinue.setEnabled(false);
            } else {
                btnContinue.setAlpha(1f);
                btnContinue.setEnabled(true);
            }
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
        // Prevents a second tap while the request runs; OnProgressDismiss turns the button back
        // on.
        btnContinue.setEnabled(false);
        OnProgressShow();
        String zip = "";
        String dphone = "";
        if (!RegisterManager.getInstance().isAddAffiliateProcess()) {
            Date date;
            try {
                // A ParseException leaves date as null instead of propagating.
                date = dob.getDate();
            } catch (ParseException e) {
                date = null;
            }
            zip = zipcode.getText().toString();
            // The same four separators as in the focus formatter are removed, so "(555) 123-4567"
            // is stored as "5551234567".
            String fixedPhone= phone.getText().toString();
            fixedPhone = fixedPhone.replace("-","");
            fixedPhone = fixedPhone.replace("(","");
            fixedPhone = fixedPhone.replace(")","");
            fixedPhone = fixedPhone.replace(" ","");
            dphone = fixedPhone;
            DateFormat df = new DateFormat();
            // The date is stored as month-day-year, e.g. "03-07-1985".
            RegisterManager.getInstance().setAffiliateDob(df.format("MM-dd-yyyy", date).toString());
            RegisterManager.getInstance().setAffiliateZipCode(zip);
            RegisterManager.getInstance().setAffiliatePhone(dphone);
        }
        // The conversion and add-affiliate calls read values back from RegisterManager; in the
        // add-affiliate flow the store block above is skipped, so they are values set earlier. The
        // fallback call passes the local zip and phone directly.
        if(RegisterManager.getInstance().isBecomeAffiliateProcess()){
            MMMIntentService.startActionConvertIntoBeneficiary(getContext(), RegisterManager.getInstance().getAffiliateDob(), RegisterManager.getInstance().getAffiliateZipCode(), RegisterManager.getInstance().getAffiliatePhone());
        }else if (RegisterManager.getInstance().isAddAffiliateProcess()) {
            MMMIntentService.startActionAddAffiliate(getContext(), RegisterManager.
                    getInstance().getAffiliateCardNumber(), RegisterManager.
                    getInstance().getAffiliateDob(), RegisterManager.getInstance().getAffiliateZipCode(),
                    RegisterManager.getInstance().getAffiliatePhone());
        } else {

            MMMIntentService.startActionBeneficiaryInfoValidate(getContext(), RegisterManager.getInstance().getAffiliateDob(), zip, dphone);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement Navegable fail fast here at attach time.
        if (context instanceof  Navegable) {
            mListener = (Navegable) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement Navegable");
        }
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        // Member registration, conversion and add-affiliate flows get the member title; all others
        // get the caregiver title.
        if (RegisterManager.getInstance().isMemberRegistration() || RegisterManager.getInstance().isBecomeAffiliateProcess() || RegisterManager.getInstance().isAddAffiliateProcess()) {
            actionBar.setTitle(getContext().getString(R.string.member_register));
        } else {
            actionBar.setTitle(getContext().getString(R.string.caregiver_register));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, onCancelButtonPressed becomes a no-op because of its null check.
        mListener = null;
    }
}
