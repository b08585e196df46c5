/*
 * Lets the user invite a caregiver by email. The invite button, the icon and the action-bar action
 * all open the same dialog. In that dialog the send button is enabled only while the field holds
 * non-blank text. A click checks the text against Android's email pattern and, if it passes, shows
 * a progress dialog and starts the invite through MMMIntentService. A broadcast receiver built
 * with this activity is registered only between onResume and onPause, and the activity implements
 * SpinnerDialog and Popupable so that the progress and the dialog can be closed through
 * OnProgressDismiss and closePopup.
 */
package com.garnenix.membersapp.userActivities.userProfileActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.InviteCaregiverReceiver;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.Popupable;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;

public class AddCaregiverActivity extends MMMActivity implements SpinnerDialog, Popupable {

    /**
     * Created together with the activity and handed this instance. It only receives broadcasts
     * while registered in onResume.
     */
    private InviteCaregiverReceiver invitationInformationReceiver = new InviteCaregiverReceiver(this);
    private ProgressDialog progress;
    private Typeface tf;
    private Typeface tfBold;
    private AlertDialog dialog;
    private EditText emailTxt;

    private Button acceptBtn;

    @Override
    protected void attachBaseContext(Context base) {
        // The base context passes through LocaleHelper.onAttach before the activity uses it, so
        // resources resolve against the context that helper returns.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void OnProgressShow() {
        // A new ProgressDialog is built on every call. The typeface comes from tf, which onCreate
        // sets, so this must not run before onCreate.
        progress = new ProgressDialog(this);
        progress.setTitle("");
        String loadingText = this.getString(R.string.checking_data);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(loadingText);
        // The span covers the whole message. SPAN_EXCLUSIVE_INCLUSIVE also applies the font to any
        // text later appended at its end.
        strBuilder.setSpan(new CustomTypefaceSpan("", tf), 0, loadingText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        progress.setMessage(strBuilder);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        // Requires an earlier OnProgressShow, because progress is null until then. It also
        // requires a dialog to have been opened, because enableNextButton reads emailTxt and
        // acceptBtn.
        progress.dismiss();
        enableNextButton();
    }

    @Override
    public void closePopup() {
        closeInvitePopup();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_caregiver);
        tf = FontCache.getMonserratRegular(getApplicationContext());
        tfBold = FontCache.getMonserratBold(getApplicationContext());

        User.getInstance();
        Button myCaregiverButton = findViewById(R.id.my_caregiver_invite_button);
        myCaregiverButton.setTypeface(tf);
        myCaregiverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInviteCaregiverDialog();
            }
        });
        ImageView iconAddCaregiverImageView = findViewById(R.id.icon_add_caregiver);
        iconAddCaregiverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInviteCaregiverDialog();
            }
        });

        // A custom action-bar layout is used, so the title and the invite action are set on its
        // views rather than through the standard title.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_profile_action_bar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Helper.setCustomActionBarTitle(getSupportActionBar().getCustomView(), R.string.my_caregivers, tf);
        setEditInfoAction(getSupportActionBar().getCustomView());

        this.setCallBackInt(this);
    }

    private void setEditInfoAction(View view) {
        TextView actionTextView = view.findViewById(R.id.profile_ab_action);
        actionTextView.setTypeface(tf);
        actionTextView.setText(getString(R.string.my_caregivers_invite));
        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteCaregiverDialog();
            }
        });
    }

    /**
     * Each call inflates a fresh dialog and overwrites emailTxt, acceptBtn and dialog.
     * enableNextButton and closeInvitePopup therefore always act on the most recently opened
     * dialog.
     */
    private void showInviteCaregiverDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.invite_caregiver_dialog, null);
        TextView title = dialogView.findViewById(R.id.edit_info_title);
        title.setTypeface(tfBold);

        TextView subtitle = dialogView.findViewById(R.id.edit_info_subtitle);
        subtitle.setTypeface(tf);

        this.emailTxt = dialogView.findViewById(R.id.invite_email_btn);
        emailTxt.setTypeface(tf);
        TextWatcher emailTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks the button state on every text change, so clearing the field disables
                // sending at once.
                enableNextButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        emailTxt.addTextChangedListener(emailTextWatcher);

        acceptBtn = dialogView.findViewById(R.id.send_invitation_btn);
        acceptBtn.setTypeface(tf);

        Button cancelBtn = dialogView.findViewById(R.id.cancel_btn);
        cancelBtn.setTypeface(tf);

        dialogBuilder.setView(dialogView);

        this.dialog = dialogBuilder.create();
        acceptBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validateEmail leaves the error at null only when the text matches the pattern,
                // so that null means the address passed.
                validateEmail();
                if (emailTxt.getError() == null) {
                    invite();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A new dialog opens with an empty field, so the send button starts disabled at half
        // opacity.
        enableNextButton();
        dialog.show();
    }

    private void closeInvitePopup() {
        this.dialog.dismiss();
    }

    private void invite() {
        OnProgressShow();
        // The untrimmed text is sent. It has already passed a whole-string pattern match, which
        // spaces at either end would fail.
        MMMIntentService.startActionInviteCaregiver(this.getApplicationContext(), emailTxt.getText().toString());
    }

    private void enableNextButton() {
        // Trimming means a field of only spaces still counts as empty. For example, "   " trims to
        // length 0, so the button stays disabled.
        if (emailTxt.getText().toString().trim().length() == 0) {
            acceptBtn.setAlpha(.5f);
            acceptBtn.setEnabled(false);
        } else {
            acceptBtn.setAlpha(1f);
            acceptBtn.setEnabled(true);
        }
    }

    private void validateEmail() {
        // Reset errors.
        emailTxt.setError(null);

        View focusView = null;
        boolean cancel = false;

        String email = emailTxt.getText().toString();

        // matches() must cover the whole string, so text with no domain part fails. The error text
        // carries the regular typeface, and focus moves to the field.
        if (TextUtils.isEmpty(email) || !isValidEmail(email)) {
            emailTxt.setError(Helper.getSpannableText(getString(R.string.error_invalid_email), tf));
            focusView = emailTxt;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        }
    }


    private boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only intents with this action reach the receiver. It is unregistered in onPause, so
        // results broadcast while the activity is paused are not received here.
        this.registerReceiver(this.invitationInformationReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.inviteCaregivers"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterReceiver(invitationInformationReceiver);
    }

}
