/*
 * Lets a user ask for a forgotten password or username by email. Each button records its choice in
 * ForgotPasswordClicked, disables both buttons and calls validateEmail. validateEmail either marks
 * the field as invalid and re-enables the buttons, or shows a progress dialog and passes the
 * address to MMMIntentService. The reply arrives as a broadcast that receiver handles, and
 * receiver is registered only between onResume and onPause. Receiver dismisses the dialog and then
 * either opens ForgotDataSentActivity or shows the server's error text. The buttons stay disabled
 * until one of those two outcomes re-enables them.
 */
package com.garnenix.membersapp;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.helpers.LocaleHelper;

public class ForgotDataActivity extends AppCompatActivity {

    Button forgotDataPswBtn;
    Button forgotUserBtn;
    ProgressDialog progress;
    /**
     * Selects which request validateEmail sends and which text the receiver asks for on success.
     * Each button sets it just before its request, so the receiver always reads the latest click.
     */
    private boolean ForgotPasswordClicked = true;
    private EditText emailInput;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper.onAttach before the activity uses it. Resources
        // and strings are then resolved through that wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_data);

        emailInput = (EditText) findViewById(R.id.email);
        // Hides the soft keyboard as soon as the field loses focus, which is when b is false.
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b)
                    hideKeyboard(view);
            }
        });

        TextView textEnterEmail = (TextView) findViewById(R.id.forgot_data_enter_email);
        TextView textForgotData = (TextView) findViewById(R.id.forgot_data_subtitle);
        // Tapping either label also hides the keyboard. This gives the user a way to close it
        // without leaving the screen.
        textEnterEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
            }
        });

        textForgotData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
            }
        });

        forgotDataPswBtn = (Button) findViewById(R.id.forgot_data_password_btn);
        forgotUserBtn = (Button) findViewById(R.id.forgot_data_username_btn);

        // disableButtons runs before validateEmail, so further taps on either button are ignored
        // while this attempt is checked or pending.
        forgotDataPswBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotPasswordClicked = true;
                disableButtons();
                validateEmail();
            }
        });

        forgotUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotPasswordClicked = false;
                disableButtons();
                validateEmail();
            }
        });
    }

    /**
     * Checks the typed address and, if it is valid, sends the request chosen by
     * ForgotPasswordClicked. Empty text, or text that Patterns.EMAIL_ADDRESS does not match, puts
     * an error on the field, re-enables the buttons and moves focus there. For example, "user@"
     * has no domain and fails, so nothing is sent.
     */
    private void validateEmail() {
        // Reset errors.
        emailInput.setError(null);

        String email = emailInput.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid email address.
        if (TextUtils.isEmpty(email) || !isValidEmail(email)) {
            emailInput.setError(getString(R.string.error_invalid_email));
            focusView = emailInput;
            cancel = true;
        }

        if (cancel) {
            enableButtons();
            // There was an error; don't send the request and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and start the request to the server
            progress = new ProgressDialog(ForgotDataActivity.this);
            progress.setTitle("");

            String ss = this.getString(R.string.checking_data);
            SpannableStringBuilder spannable = new SpannableStringBuilder(ss);

            progress.setMessage(spannable);
            progress.setIndeterminate(true);
            progress.show();
            // The button tapped just before this call set the flag.
            if (ForgotPasswordClicked) {
                forgotPasswordClicked();
            } else {
                forgotUsernameClicked();
            }
        }
    }

    /**
     * Hides the soft keyboard for the window that holds view. A flags value of 0 adds no extra
     * conditions.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Uses matches(), so the pattern must cover the whole string. An address with extra text
     * around it fails.
     */
    private boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Reads the field text again and starts the service action with the application context rather
     * than the activity.
     */
    public void forgotUsernameClicked() {
        MMMIntentService.startActionForgotUsernameRequested(getApplicationContext(), emailInput.getText().toString());
    }

    public void forgotPasswordClicked() {
        MMMIntentService.startActionForgotPasswordRequested(getApplicationContext(), emailInput.getText().toString());
    }

    private void enableButtons() {
        forgotDataPswBtn.setEnabled(true);
        forgotUserBtn.setEnabled(true);
    }

    private void disableButtons() {
        forgotDataPswBtn.setEnabled(false);
        forgotUserBtn.setEnabled(false);
    }


    /**
     * Handles the reply broadcast from the service, and does nothing when the intent has no
     * extras. Otherwise it dismisses the progress dialog and reads the int result. Result 6 opens
     * ForgotDataSentActivity, re-enables the buttons and logs RESULT PASS. Result 8 logs RESULT
     * FAIL and shows result_error_description in a dialog. Any other result leaves the buttons
     * disabled.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // dismiss progress bar if exists
                if (progress != null) {
                    progress.dismiss();
                }

                int result = extras.getInt("result");
                if (result == 6) {
                    // server call success
                    Bundle bundle = new Bundle();

                    // DATA_TYPE_SENT carries "password" or "username" according to the latest
                    // click, and ForgotDataSentActivity chooses its text from it.
                    if (ForgotPasswordClicked) {

                        // show forgot password
                        Intent forgotDataSentActivity = new Intent(getApplicationContext(), ForgotDataSentActivity.class);
                        forgotDataSentActivity.putExtra("DATA_TYPE_SENT", "password");
                        startActivity(forgotDataSentActivity);
                    } else {
                        // show forgot username
                        Intent forgotDataSentActivity = new Intent(getApplicationContext(), ForgotDataSentActivity.class);
                        forgotDataSentActivity.putExtra("DATA_TYPE_SENT", "username");
                        startActivity(forgotDataSentActivity);
                    }
                    enableButtons();
                    bundle.putString("RESULT", "PASS");
                    LogManager.logApiAndFirebaseEvents(context, Constants.GoogleAnalytics.ForgotUserPass, Constants.GoogleAnalytics.EventGroups.Login, bundle);

                } else if (result == 8) {
                    Bundle bundle = new Bundle();
                    bundle.putString("RESULT", "FAIL");
                    LogManager.logApiAndFirebaseEvents(context, Constants.GoogleAnalytics.ForgotUserPass, Constants.GoogleAnalytics.EventGroups.Login, bundle);

                    // 1- show message displayed from the server
                    String descr = extras.getString("result_error_description");
                    AlertDialog.Builder builder = new AlertDialog.Builder(ForgotDataActivity.this);
                    // The dialog is not cancelable, so back or an outside tap cannot close it.
                    // Only OK closes it, and OK's handler is what re-enables the buttons.
                    builder.setMessage(descr)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    enableButtons();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Only broadcasts with this action reach receiver, and only while the activity is resumed.
        // A reply sent while the activity is paused is not handled here.
        IntentFilter filter = new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.forgotPassword");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, which the lifecycle always runs before this.
        // The receiver is therefore registered at most once at a time.
        unregisterReceiver(receiver);
    }

}
