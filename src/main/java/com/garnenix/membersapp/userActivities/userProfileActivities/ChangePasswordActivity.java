/*
 * Lets the signed-in user change their password. Three password fields decide whether Save is
 * enabled, and on press a local check verifies the new password's length and that the repeat
 * matches. A valid form goes as username plus the three strings to
 * MMMIntentService.startActionChangePassword while a progress dialog shows. The outcome arrives on
 * the "...changePassword" broadcast action at a ChangePasswordReceiver built with this activity,
 * which implements the SpinnerDialog show/dismiss callbacks; it is registered in onCreate and
 * unregistered in onDestroy. The back key and Cancel both start PersonalInformationActivity.
 */
package com.garnenix.membersapp.userActivities.userProfileActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.ChangePasswordReceiver;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.CustomTypefaceSpan;

public class ChangePasswordActivity extends MMMActivity implements SpinnerDialog {


    private EditText currentPassword;
    private EditText newPassword;
    private EditText repeatPassword;
    private Button saveBtn;
    /**
     * Built at field initialisation with this activity, so it already exists when onCreate
     * registers it; registration and unregistration must stay paired in onCreate and onDestroy.
     */
    private final ChangePasswordReceiver changePasswordReceiver = new ChangePasswordReceiver(this);
    /**
     * Null until OnProgressShow first runs, and OnProgressDismiss dereferences it, so a dismiss
     * must follow a show.
     */
    private ProgressDialog progress;

    @Override
    public void OnProgressShow() {
        // A new dialog is built on every call, replacing any earlier reference.
        progress = new ProgressDialog(this);
        progress.setTitle("");

        String text = getString(R.string.checking_data);
        SpannableStringBuilder biggerText = new SpannableStringBuilder(text);
        biggerText.setSpan(new CustomTypefaceSpan("", tf), 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(biggerText);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        progress.dismiss();
        // Re-enables Save, which onSaveButtonPressed disabled before sending the request.
        saveBtn.setEnabled(true);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handles only a tracked, uncancelled back-key release, meaning a full press and release;
        // other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.isTracking() && !event.isCanceled())
        {
            setBackScreen();

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Opens PersonalInformationActivity without calling finish on this activity.
     */
    private void setBackScreen()
    {
        Intent changePasswordIntent = new Intent(getApplicationContext(), PersonalInformationActivity.class);
        startActivity(changePasswordIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Listens for the service's changePassword action; the matching unregister is in
        // onDestroy.
        registerReceiver(changePasswordReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.changePassword"));

        //Get user info from singleton
        User.getInstance();

        currentPassword = (EditText) findViewById(R.id.current_password);
        currentPassword.setTypeface(tfLight);

        newPassword = (EditText) findViewById(R.id.new_password);
        newPassword.setTypeface(tfLight);

        repeatPassword = (EditText) findViewById(R.id.repeat_password);
        repeatPassword.setTypeface(tfLight);

        LinearLayout changePasswordScreen = (LinearLayout) findViewById(R.id.change_password_layout_2);
        changePasswordScreen.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    hideKeyboard(v);
            }
        });

        // One watcher is shared by all three fields, so any edit re-checks whether Save is usable.
        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableNextButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        currentPassword.addTextChangedListener(fieldValidatorTextWatcher);
        newPassword.addTextChangedListener(fieldValidatorTextWatcher);
        repeatPassword.addTextChangedListener(fieldValidatorTextWatcher);

        Button cancelBtn = (Button) findViewById(R.id.cancel_action);
        cancelBtn.setTypeface(tf);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent changePasswordIntent = new Intent(getApplicationContext(), PersonalInformationActivity.class);
                startActivity(changePasswordIntent);
            }
        });

        saveBtn = (Button) findViewById(R.id.confirm_action);
        saveBtn.setTypeface(tf);
        // First check at startup, so Save starts dimmed and disabled while the fields are empty.
        enableNextButton();

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveButtonPressed();
            }
        });
    }

    private void hideKeyboard(View v){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void enableNextButton(){
        // Whitespace-only input counts as empty here, although the untrimmed text is what gets
        // validated and sent.
        if(currentPassword.getText().toString().trim().length() == 0 ||
                newPassword.getText().toString().trim().length() == 0 ||
                repeatPassword.getText().toString().trim().length() == 0 ){
            saveBtn.setAlpha(0.5f);
            saveBtn.setEnabled(false);
        }
        else{
            saveBtn.setAlpha(1f);
            saveBtn.setEnabled(true);
        }
    }

    private void onSaveButtonPressed(){
        // Disable Save button so it is not pressed twice
        saveBtn.setEnabled(false);

        validatePassword();

        // validatePassword sets errors only on the new and repeat fields; currentPassword's error
        // is checked as it already stands.
        if(currentPassword.getError() == null &&  newPassword.getError() == null && repeatPassword.getError() == null) {
            String username;
            String currentPasswordStr;
            String newPasswordStr;
            String repeatPasswordStr;

            // Get user info
            username = User.getInstance().getUsername();
            currentPasswordStr = currentPassword.getText().toString();
            newPasswordStr = newPassword.getText().toString();
            repeatPasswordStr = repeatPassword.getText().toString();

            OnProgressShow();

            // The request runs in the service, and this activity learns the outcome only through
            // changePasswordReceiver.
            MMMIntentService.startActionChangePassword(getApplicationContext(), username, currentPasswordStr, newPasswordStr, repeatPasswordStr);
        } else {
            // Invalid input re-enables Save right away so the user can correct it and retry.
            saveBtn.setEnabled(true);
        }
    }

    /**
     * Clears and re-sets the errors on each press. Example: new "abc12345" (8 characters) with
     * repeat "abc12346" passes the length rule but gets the mismatch error. An empty new password
     * skips the length check, yet still mismatches a non-empty repeat.
     */
    private void validatePassword() {
        // Reset errors.
        newPassword.setError(null);
        repeatPassword.setError(null);

        // Read the entered values.
        String newPasswordStr = newPassword.getText().toString();
        String repeatPasswordStr = repeatPassword.getText().toString();

        // Check for a valid new password, if the user entered one.
        if (!TextUtils.isEmpty(newPasswordStr) && !isValidPassword(newPasswordStr)) {
            newPassword.setError(Helper.getSpannableText(getString(R.string.error_invalid_password), tf));
        }

        // compareTo returns 0 only for identical strings, so the match is exact and
        // case-sensitive.
        if(newPasswordStr.compareTo(repeatPasswordStr) != 0){
            repeatPassword.setError(Helper.getSpannableText(getString(R.string.error_password_do_not_match), tf));
        }
    }

    private boolean isValidPassword(String password) {
        // Requires at least 8 characters and nothing else, e.g. "abcdefg" (7) fails and "abcdefgh"
        // (8) passes.
        return password.length() > 7;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(changePasswordReceiver);
    }
}
