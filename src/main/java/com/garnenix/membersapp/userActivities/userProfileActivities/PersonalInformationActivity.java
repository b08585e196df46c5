/*
 * Shows the signed-in user's profile as read-only screens, with two dialogs: one for emailing or
 * phoning to ask for edits and one for starting a security-question change. onCreate picks a
 * member layout filled from the Beneficiary or a caregiver layout filled from the Caregiver.
 * Helper methods then append phone rows, fill address blocks and restyle their text views. The
 * security flow disables the dialog button, shows a progress dialog and calls MMMIntentService.
 * UserSecurityQuestionsReceiver is registered for the securityQuestions action only between
 * onResume and onPause. The changeSecurityQuestion and progress fields carry state between that
 * dialog and the SpinnerDialog callbacks.
 */
package com.garnenix.membersapp.userActivities.userProfileActivities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.UserSecurityQuestionsReceiver;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.Caregiver;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.managers.CaregiverManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements SpinnerDialog, so code holding this activity as a SpinnerDialog can open and close
 * the checking-data progress dialog around the security-question request.
 */
public class PersonalInformationActivity extends MMMActivity implements SpinnerDialog {

    /**
     * Built once with this activity, so onPause unregisters the same instance that onResume
     * registered for the securityQuestions action.
     */
    private final UserSecurityQuestionsReceiver UserSecurityQuestionsReceiver = new UserSecurityQuestionsReceiver(this);

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the one LocaleHelper.onAttach returns before the activity
        // attaches, so resources and strings read later come from that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
    /**
     * Points at the Change question button inside the security dialog and is assigned each time
     * showSecurityChangesDialog runs, so it is null until that dialog has been opened once. The
     * buttons declared in onCreate are separate local variables.
     */
    private Button changeSecurityQuestion;
    /**
     * Replaced by every OnProgressShow call; OnProgressDismiss dismisses whichever dialog was
     * created last.
     */
    private ProgressDialog progress;

    @Override
    public void OnProgressShow() {
        progress = new ProgressDialog(PersonalInformationActivity.this);
        progress.setTitle("");
        String s = getString(R.string.checking_data);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(s);
        // The span runs from 0 to s.length(), so the whole message uses the getMonserratRegular
        // typeface. EXCLUSIVE_INCLUSIVE would also extend it over any text appended at the end.
        spannableString.setSpan(new CustomTypefaceSpan("", FontCache.getMonserratRegular(getApplicationContext())), 0, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(spannableString);
        // Indeterminate because nothing here reports a completion fraction, so the dialog only
        // spins.
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        // Re-enables the button its click listener disabled, so the user can tap it again. The try
        // covers the case where no security dialog has been opened yet and the field is still
        // null.
        try {
            changeSecurityQuestion.setEnabled(true);
        } catch (Exception e) {
        }
        // The dialog is not checked for null here, so this relies on OnProgressShow having run
        // first.
        progress.dismiss();
    }

    /**
     * Set only in onCreate's member branch. The caregiver branch leaves it null, so the edit
     * dialog's send action reloads it from User before use.
     */
    private Beneficiary beneficiaryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The member layout is used whenever the user is a member or read-only mode is on; the
        // first clause adds nothing beyond the plain isMember check. Otherwise caregivers get the
        // caregiver layout, and a user who is neither gets no content view.
        if ((User.getInstance().isCaregiver() && User.getInstance().isMember()) || User.getInstance().isMember() || CaregiverManager.getInstance().isInReadOnlyMode()) {
            setContentView(R.layout.activity_personal_information);

            User user = User.getInstance();
            // Every member field below reads from this Beneficiary. Only the username outside
            // read-only mode comes from User itself.
            beneficiaryData = user.getBeneficiary();

            // setCustomView must run before the getCustomView calls below, which set the title and
            // hook up the edit action on that view.
            this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            this.getSupportActionBar().setCustomView(R.layout.custom_profile_action_bar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            Helper.setCustomActionBarTitle(this.getSupportActionBar().getCustomView(), R.string.profile_personal_information_text, FontCache.getMonserratRegular(getApplicationContext()));
            setEditInfoAction(this.getSupportActionBar().getCustomView());

            TextView label = (TextView) findViewById(R.id.pi_affiliate_number_value);
            // Empty or null values show as "--" here and in the other TextUtils.isEmpty checks.
            // Plan start date and age are set as returned, with no placeholder.
            label.setText(TextUtils.isEmpty(beneficiaryData.getAffiliateNumber()) ? "--" : beneficiaryData.getAffiliateNumber());

            label = (TextView) findViewById(R.id.pi_username_value);
            // In read-only mode the beneficiary's username is shown, with null turned into an
            // empty string. Otherwise the signed-in user's username is shown.
            if (CaregiverManager.getInstance().isInReadOnlyMode()) {
                label.setText(beneficiaryData.getUsername() != null ? beneficiaryData.getUsername() : "");
            } else {
                label.setText(user.getUsername());
            }

            label = (TextView) findViewById(R.id.pi_name_value);
            label.setText(TextUtils.isEmpty(beneficiaryData.getFirstName()) ? "--" : beneficiaryData.getFirstName());

            label = (TextView) findViewById(R.id.pi_middle_name_value);
            label.setText(TextUtils.isEmpty(beneficiaryData.getMiddleName()) ? "--" : beneficiaryData.getMiddleName());

            label = (TextView) findViewById(R.id.pi_last_name_value);
            label.setText(TextUtils.isEmpty(beneficiaryData.getLastName()) ? "--" : beneficiaryData.getLastName());

            label = (TextView) findViewById(R.id.pi_dob_value);
            label.setText(TextUtils.isEmpty(beneficiaryData.getBirthDate()) ? "--" : beneficiaryData.getBirthDate());

            label = (TextView) findViewById(R.id.pi_gender_value);
            label.setText(TextUtils.isEmpty(beneficiaryData.getGenderName()) ? "--" : beneficiaryData.getGenderName());

            label = (TextView) findViewById(R.id.pi_plan_start_date_value);
            label.setText(beneficiaryData.getPlanStartDate());

            label = (TextView) findViewById(R.id.pi_age_value);
            label.setText(beneficiaryData.getAge());

            label = (TextView) findViewById(R.id.pi_email_value);
            label.setText(!TextUtils.isEmpty(beneficiaryData.getUserEmail()) ? beneficiaryData.getUserEmail() : "--");

            // Both helpers read beneficiaryData, so they must run after it is assigned above.
            addPhoneNumbers();
            addAddresses();

            // Opens the security dialog. Hiding it in read-only mode means the change flow cannot
            // be started from there.
            Button changeSecurityQuestion = (Button) findViewById(R.id.btn_security);
            Typeface tf = FontCache.getMonserratRegular(getApplicationContext());
            changeSecurityQuestion.setTypeface(tf);
            changeSecurityQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSecurityChangesDialog();
                }
            });
            if (CaregiverManager.getInstance().isInReadOnlyMode()) {
                changeSecurityQuestion.setVisibility(View.GONE);
            }
        } else if (User.getInstance().isCaregiver()) {
            // Caregiver screen: values from User and Caregiver are set without "--" placeholders,
            // so a null name, email or address line shows as empty text.
            setContentView(R.layout.activity_caregiver_personal_information);

            User user = User.getInstance();
            Caregiver cg = user.getCaregiver();

            this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            this.getSupportActionBar().setCustomView(R.layout.custom_profile_action_bar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            Helper.setCustomActionBarTitle(this.getSupportActionBar().getCustomView(), R.string.profile_personal_information_text, FontCache.getMonserratRegular(getApplicationContext()));
            setEditInfoAction(this.getSupportActionBar().getCustomView());

            TextView label = (TextView) findViewById(R.id.pi_caregiver_name);
            label.setText(user.getDisplayName());

            label = (TextView) findViewById(R.id.pi_username_value);
            label.setText(user.getUsername());

            label = (TextView) findViewById(R.id.pi_name_value);
            label.setText(cg.getFirstName());

            label = (TextView) findViewById(R.id.pi_last_name_value);
            label.setText(cg.getLastName());

            label = (TextView) findViewById(R.id.pi_email_value);
            label.setText(cg.getEmail());

            label = (TextView) findViewById(R.id.pi_primary_phone_value);
            // The auto-link mask is set before setText because TextView applies auto-linking when
            // text is set, so the masked number becomes a tappable link.
            label.setClickable(true);
            label.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            // Skipped when null, so the view keeps whatever text the layout gives it; the same
            // holds for the secondary phone.
            if (cg.getPhone() != null)
                label.setText(UIHelper.maskTelephoneNumber(cg.getPhone()));

            label = (TextView) findViewById(R.id.pi_secondary_phone_value);
            if (cg.getSecondaryPhone() != null)
                label.setText(UIHelper.maskTelephoneNumber(cg.getSecondaryPhone()));

            // setTextAppearance(int) exists only from API 23 (M); older devices keep the layout's
            // style for both phone views.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TextView primaryPhone = (TextView) findViewById(R.id.pi_primary_phone_value);
                primaryPhone.setTextAppearance(R.style.MMMUserPILabelLink);
                TextView secondaryPhone = (TextView) findViewById(R.id.pi_secondary_phone_value);
                secondaryPhone.setTextAppearance(R.style.MMMUserPILabelLink);
            }

            addCaregiverAddresses(cg);
            Button changeSecurityQuestion = (Button) findViewById(R.id.btn_security);
            Typeface tf = FontCache.getMonserratRegular(getApplicationContext());
            changeSecurityQuestion.setTypeface(tf);
            changeSecurityQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSecurityChangesDialog();
                }
            });
            if (CaregiverManager.getInstance().isInReadOnlyMode()) {
                changeSecurityQuestion.setVisibility(View.GONE);
            }
        }

        // The null checks cover a layout that lacks this header view, including the case where no
        // content view was set.
        HeaderReadOnly header_read_only = (HeaderReadOnly) findViewById(R.id.header_view_read_only_layout);
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            if (header_read_only != null)
                header_read_only.setVisibility(View.VISIBLE);
        } else if (header_read_only != null)
            header_read_only.setVisibility(View.GONE);

        // Runs on every path, including when neither layout was set.
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Profile.Main, Constants.GoogleAnalytics.EventGroups.Profile);
    }

    /**
     * Expects the custom action bar view, so it must be called after setCustomView. The edit
     * action is hidden in read-only mode.
     */
    private void setEditInfoAction(View customActionBar) {
        TextView editText = (TextView) customActionBar.findViewById(R.id.profile_ab_action);
        Typeface tf = FontCache.getMonserratRegular(getApplicationContext());
        editText.setTypeface(tf);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditInformationDialog();
            }
        });
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            editText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the edit-information dialog: two phone texts made callable through UIHelper, an
     * accept button that only closes the dialog, and a send icon that opens an email chooser.
     */
    private void showEditInformationDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(PersonalInformationActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.edit_info_dialog, null);

        final Button accept = (Button) mView.findViewById(R.id.edit_info_accept);
        Typeface tf = FontCache.getMonserratRegular(getApplicationContext());
        accept.setTypeface(tf);
        ImageView send = (ImageView) mView.findViewById(R.id.edit_info_send);

        TextView tel1 = (TextView) mView.findViewById(R.id.edit_info_text_tel1);
        tel1.setLinkTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        UIHelper.makePhoneCallable(this, tel1);

        TextView tel2 = (TextView) mView.findViewById(R.id.edit_info_text_tel2);
        tel2.setLinkTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        UIHelper.makePhoneCallable(this, tel2);

        alert.setView(mView);

        // Created before the listeners are attached so the accept listener can capture it as a
        // final local and dismiss it.
        final AlertDialog alertDialog = alert.create();
        accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String predefinedEmail = getString(R.string.edit_info_text_predefined_email);
                String predefinedSubject = getString(R.string.edit_info_text_predefined_subject);

                // beneficiaryData is null when onCreate took the caregiver branch. It is loaded
                // from User here so the subject can still carry an affiliate number.
                if (beneficiaryData == null) {
                    User user = User.getInstance();
                    beneficiaryData = user.getBeneficiary();
                }

                String customAffiliateNumber = beneficiaryData.getAffiliateNumber();
                if (TextUtils.isEmpty(customAffiliateNumber))
                    customAffiliateNumber = "--";

                // The number is appended directly with no separator. For example, if the subject
                // text were "Ref " and the number 123, the result is "Ref 123"; an empty number
                // gives "Ref --".
                predefinedSubject = predefinedSubject.concat(customAffiliateNumber);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in a
                // one-element array.
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{predefinedEmail});
                i.putExtra(Intent.EXTRA_SUBJECT, predefinedSubject);
                try {
                    // The chooser lists apps handling ACTION_SEND with text/plain.
                    // ActivityNotFoundException is caught so a device with none of them shows a
                    // toast instead of crashing.
                    startActivity(Intent.createChooser(i, getString(R.string.send_version)));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(PersonalInformationActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UIHelper.performPhoneCall(this, null);
            } else {
                Log.d("CONTACT", "Call Permission Not Granted");
            }
        }
    }

    /**
     * Each call inflates a new dialog and points the changeSecurityQuestion field at that dialog's
     * button, replacing any earlier reference.
     */
    private void showSecurityChangesDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(PersonalInformationActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.change_security_dialog, null);

        final TextView changeSecurityTitle = (TextView) mView.findViewById(R.id.change_security_title);
        changeSecurityQuestion = (Button) mView.findViewById(R.id.change_question_btn);
        Typeface tf = FontCache.getMonserratRegular(getApplicationContext());
        changeSecurityQuestion.setTypeface(tf);
        changeSecurityQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request starts so repeated taps cannot send more requests
                // while one is pending; OnProgressDismiss enables it again.
                changeSecurityQuestion.setEnabled(false);
                startChangeSecurityQuestionActivity();
            }
        });


        alert.setView(mView);

        final AlertDialog alertDialog = alert.create();
        final Button cancel = (Button) mView.findViewById(R.id.change_security_cancel);
        // The cancel button gets the bold typeface, unlike the regular one on the change button.
        tf = FontCache.getMonserratBold(getApplicationContext());
        cancel.setTypeface(tf);

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


    /**
     * Shows the progress dialog, then hands the request to MMMIntentService with the application
     * context. This method returns at once and reads no result itself.
     */
    private void startChangeSecurityQuestionActivity() {
        OnProgressShow();
        MMMIntentService.startActionGetUserSecurityQuestions(this.getApplicationContext());
    }

    /**
     * Appends a label and a number TextView for each phone to pi_personal_info_ll. Phones are
     * grouped by type id in ascending order, because TreeMap sorts its keys; within a type the
     * input order is kept.
     */
    private void addPhoneNumbers() {
        LinearLayout personalInfoLayout = (LinearLayout) findViewById(R.id.pi_personal_info_ll);

        TreeMap<Integer, List<Beneficiary.Phone>> phoneTypes = new TreeMap<>();

        List<Beneficiary.Phone> phoneNumbers = beneficiaryData.getPhoneNumbers();

        // Group the numbers by phone type
        for (final Beneficiary.Phone phone : phoneNumbers) {
            // The first phone of a type finds no list and creates one. Putting an existing list
            // back again changes nothing.
            List<Beneficiary.Phone> numbers = phoneTypes.get(phone.getPhoneTypeId());

            if (numbers == null) {
                numbers = new ArrayList<>();
            }
            numbers.add(phone);
            phoneTypes.put(phone.getPhoneTypeId(), numbers);
        }

        for (Map.Entry<Integer, List<Beneficiary.Phone>> entry : phoneTypes.entrySet()) {
            // Counts repeats within one type and restarts at zero for each type. Three phones
            // whose type name is "Mobile" get the labels "Mobile", "Mobile 1", "Mobile 2".
            int i = 0;
            for (final Beneficiary.Phone phoneNumberData : entry.getValue()) {

                TextView phoneLabel = new TextView(this);
                if (i > 0)
                    phoneLabel.setText(phoneNumberData.getPhoneTypeName() + " " + i);
                else
                    phoneLabel.setText(phoneNumberData.getPhoneTypeName());
                addTextViewStyles(phoneLabel);
                Typeface tf = FontCache.getMonserratRegular(getApplicationContext());
                phoneLabel.setTypeface(tf);
                personalInfoLayout.addView(phoneLabel);

                TextView phoneNumber = new TextView(this);
                Linkify.addLinks(phoneNumber, Linkify.PHONE_NUMBERS);
                // The mask is set before setText, which is when TextView applies auto-linking to
                // the masked number.
                phoneNumber.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                phoneNumber.setLinksClickable(true);
                phoneNumber.setText(UIHelper.maskTelephoneNumber(phoneNumberData.getPhoneNumber()));
                addTextViewStyles(phoneNumber);
                Typeface tf2 = FontCache.getMonserratLight(getApplicationContext());
                // The underline flag is OR-ed into the current paint flags, so flags already set
                // are kept.
                phoneNumber.setTypeface(tf2);                    phoneNumber.setPaintFlags(phoneNumber.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // setTextAppearance(int) needs API 23 (M); below that the view keeps the typeface
                // and colours set above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    phoneNumber.setTextAppearance(R.style.MMMUserPILabelLink);
                }

                // Tapping first tries a direct ACTION_CALL with the masked number in a tel: URI.
                // If the call permission is missing, the SecurityException path sends ACTION_DIAL
                // with the same URI, which only opens the dialer and needs no permission.
                phoneNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + UIHelper.maskTelephoneNumber(phoneNumberData.getPhoneNumber())));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(callIntent);
                        } catch (SecurityException e) {
                            startActivity(new Intent(Intent.ACTION_DIAL, callIntent.getData()));
                        }
                    }
                });

                personalInfoLayout.addView(phoneNumber);
                i++;
            }
        }
    }

    /**
     * Fills one of three fixed blocks for each address and makes that block visible. A later
     * address of the same type overwrites the text written by an earlier one.
     */
    private void addAddresses() {
        for (Beneficiary.Address address : beneficiaryData.getAddresses()) {
            LinearLayout addressContainer;
            // 2 = home, 3 = postal, anything else is shown as "other"
            switch (address.getAddressTypeId()) {
                case 2:
                    addressContainer = (LinearLayout) findViewById(R.id.home_address_cont);
                    TextView label = (TextView) findViewById(R.id.pi_home_line_1_value);
                    label.setText(TextUtils.isEmpty(address.getAddressLine1()) ? "--" : address.getAddressLine1());

                    label = (TextView) findViewById(R.id.pi_home_line_2_value);
                    label.setText(TextUtils.isEmpty(address.getAddressLine2()) ? "--" : address.getAddressLine2());

                    label = (TextView) findViewById(R.id.pi_home_line_3_value);
                    label.setText(TextUtils.isEmpty(address.getAddressLine3()) ? "--" : address.getAddressLine3());

                    label = (TextView) findViewById(R.id.pi_home_city_value);
                    label.setText(TextUtils.isEmpty(address.getCountryName()) ? "--" : address.getCountryName());

                    label = (TextView) findViewById(R.id.pi_home_state_value);
                    label.setText(TextUtils.isEmpty(address.getStateName()) ? "--" : address.getStateName());

                    label = (TextView) findViewById(R.id.pi_home_cp_value);
                    label.setText(TextUtils.isEmpty(address.getZipCode()) ? "--" : address.getZipCode());
                    break;

                // The default label can sit before case 3 because Java matches cases by value, not
                // position. The break stops it from falling through into the postal block.
                default:
                    addressContainer = (LinearLayout) findViewById(R.id.other_address_cont);
                    label = (TextView) findViewById(R.id.pi_other_line_1_value);
                    label.setText(TextUtils.isEmpty(address.getAddressLine1()) ? "--" : address.getAddressLine1());

                    label = (TextView) findViewById(R.id.pi_other_line_2_value);
                    label.setText(TextUtils.isEmpty(address.getAddressLine2()) ? "--" : address.getAddressLine2());

                    label = (TextView) findViewById(R.id.pi_other_line_3_value);
                    label.setText(TextUtils.isEmpty(address.getAddressLine3()) ? "--" : address.getAddressLine3());

                    label = (TextView) findViewById(R.id.pi_other_city_value);
                    label.setText(TextUtils.isEmpty(address.getCountryName()) ? "--" : address.getCountryName());

                    label = (TextView) findViewById(R.id.pi_other_state_value);
                    label.setText(TextUtils.isEmpty(address.getStateName()) ? "--" : address.getStateName());

                    label = (TextView) findViewById(R.id.pi_other_cp_value);
                    label.setText(TextUtils.isEmpty(address.getZipCode()) ? "--" : address.getZipCode());

                    break;

                case 3:
                    addressContainer = (LinearLayout) findViewById(R.id.postal_address_cont);

                    label = (TextView) findViewById(R.id.pi_postal_line_1_value);
                    label.setText(TextUtils.isEmpty(address.getAddressLine1()) ? "--" : address.getAddressLine1());

                    label = (TextView) findViewById(R.id.pi_postal_line_2_value);
                    label.setText(TextUtils.isEmpty(address.getAddressLine2()) ? "--" : address.getAddressLine2());

                    label = (TextView) findViewById(R.id.pi_postal_line_3_value);
                    label.setText(TextUtils.isEmpty(address.getAddressLine3()) ? "--" : address.getAddressLine3());

                    label = (TextView) findViewById(R.id.pi_postal_city_value);
                    label.setText(TextUtils.isEmpty(address.getCountryName()) ? "--" : address.getCountryName());

                    label = (TextView) findViewById(R.id.pi_postal_state_value);
                    label.setText(TextUtils.isEmpty(address.getStateName()) ? "--" : address.getStateName());

                    label = (TextView) findViewById(R.id.pi_postal_cp_value);
                    label.setText(TextUtils.isEmpty(address.getZipCode()) ? "--" : address.getZipCode());
                    break;
            }
            // Restyles the chosen block's direct TextView children and shows it. Blocks for types
            // with no address keep their layout visibility.
            addStylesByChildren(addressContainer);
            addressContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A caregiver has a single address, always shown in the home block. Values are set as
     * returned, so null shows as empty text, and the third line is not set here.
     */
    private void addCaregiverAddresses(Caregiver cg) {
        LinearLayout addressContainer = (LinearLayout) findViewById(R.id.home_address_cont);
        TextView label = (TextView) findViewById(R.id.pi_home_line_1_value);
        label.setText(cg.getAddressLine1());

        label = (TextView) findViewById(R.id.pi_home_line_2_value);
        label.setText(cg.getAddressLine2());

        label = (TextView) findViewById(R.id.pi_home_city_value);
        label.setText(cg.getCity());

        label = (TextView) findViewById(R.id.pi_home_state_value);
        label.setText(cg.getState());

        label = (TextView) findViewById(R.id.pi_home_cp_value);
        label.setText(cg.getZipCode());
        addStylesByChildren(addressContainer);
        addressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Only direct children are styled; TextViews nested inside a child layout are not reached.
     */
    private void addStylesByChildren(LinearLayout container) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextView) {
                addTextViewStyles((TextView) child);
            }
        }
    }

    private void addTextViewStyles(TextView label) {
        // Both dimensions are WRAP_CONTENT, and setLayoutParams below replaces whatever params the
        // view had, including any from XML.
        LinearLayout.LayoutParams addressLp = new LinearLayout.LayoutParams(new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT));

        // Adds only a bottom margin of 5, in pixels, since setMargins takes pixels, not dp.
        addressLp.setMargins(0, 0, 0, 5);
        label.setLayoutParams(addressLp);
        label.setLinkTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textNormal));
        label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textNormal));
        // setTextSize(float) uses sp, so 18 scales with the user's font-size setting.
        label.setTextSize(18);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and unregistered on each pause, so the receiver only hears the
        // securityQuestions action while the activity is in the foreground.
        this.registerReceiver(UserSecurityQuestionsReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.securityQuestions"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(UserSecurityQuestionsReceiver);
    }
}
