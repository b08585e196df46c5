package com.garnenix.membersapp;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.EnvironmentUtils;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.OpenIdHelper;
import com.garnenix.membersapp.common.handlers.ActionBasicProfileHandler;
import com.garnenix.membersapp.common.handlers.ActionLoginUserHandler;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.responses.LoginResponse;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.network.RestAPIClient;
import com.garnenix.membersapp.profile.RegistrationActivity;
import com.ixderen.pinlocklib.PinLockActivity;

/**
 * Sign-in screen. A user with a PIN and a stored login goes straight to HomeActivity, where the PIN
 * unlocks the session. Otherwise the username and password get the user token, the role is read
 * from it and the basic profile is loaded; its "userLogin" result opens HomeActivity, or first
 * SecurityQuestionActivity while the security question is still asked on this device. The launch
 * extras (notification data from SplashActivity) are passed on to HomeActivity, through
 * SecurityQuestionActivity when the question is asked.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText usernameInput;
    private EditText passwordInput;
    private CheckBox rememberMe;
    private Button signInButton;
    private ProgressDialog progress;
    private Typeface tf;
    private Bundle launchExtras;

    /**
     * "userLogin" results: 4 the profile is loaded, 8 the login or the profile failed (with
     * "result_error_description").
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            int result = extras.getInt(MMMIntentService.RESULT);
            if (result == MMMIntentService.RESULT_VALID_LOGIN) {
                boolean askSecurityQuestion = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                        .getBoolean("AskSecurityQuestion", true);
                if (askSecurityQuestion) {
                    // The progress dialog stays up until the question arrives.
                    MMMIntentService.startActionUserSecurityQuestion(getApplicationContext());
                } else {
                    dismissProgress();
                    openHome();
                }
            } else if (result == MMMIntentService.RESULT_REQUEST_FAIL) {
                showError(extras.getString(MMMIntentService.RESULT_ERROR_DESCRIPTION));
            }
        }
    };

    /**
     * "userSecurityQuestion" results: 20 carries the question to answer, 8 a failure.
     */
    private final BroadcastReceiver securityQuestionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            int result = extras.getInt(MMMIntentService.RESULT);
            if (result == MMMIntentService.RESULT_USER_SECURITY_QUESTION) {
                dismissProgress();
                Intent questionIntent = new Intent(getApplicationContext(), SecurityQuestionActivity.class);
                if (launchExtras != null) {
                    questionIntent.putExtras(launchExtras);
                }
                questionIntent.putExtra("securityQuestionText", extras.getString("securityQuestionText"));
                questionIntent.putExtra("securityQuestionId", extras.getInt("securityQuestionId"));
                startActivity(questionIntent);
                finish();
            } else if (result == MMMIntentService.RESULT_REQUEST_FAIL) {
                showError(extras.getString(MMMIntentService.RESULT_ERROR_DESCRIPTION));
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchExtras = getIntent().getExtras();

        // With a PIN the stored login is reused; HomeActivity asks for the PIN and loads the
        // profile with the restored token.
        if (PinLockActivity.isPinSet(this) && OpenIdHelper.wasUserPreviouslyLoginToOpenId(getApplicationContext())) {
            openHome();
            return;
        }

        setContentView(R.layout.activity_login);
        tf = FontCache.getMonserratRegular(getApplicationContext());
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Login.Login, Constants.GoogleAnalytics.EventGroups.Login);

        usernameInput = findViewById(R.id.login_username);
        passwordInput = findViewById(R.id.login_password);
        rememberMe = findViewById(R.id.login_remember_me);
        signInButton = findViewById(R.id.login_sign_in);
        TextView forgotData = findViewById(R.id.login_forgot_data);
        TextView register = findViewById(R.id.login_register);
        RadioGroup environmentGroup = findViewById(R.id.login_environment);

        rememberMe.setChecked(Helper.getRememberMeStatus(getApplicationContext()));
        if (rememberMe.isChecked()) {
            usernameInput.setText(Helper.getRememberMeUsername(getApplicationContext()));
        }

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        forgotData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgotDataActivity.class));
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
            }
        });

        // The environment picker is offered only in debug builds. The choice is kept under
        // "environment", which SplashActivity applies on the next start.
        if (BuildConfig.DEBUG) {
            environmentGroup.setVisibility(View.VISIBLE);
            int environment = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("environment", 0);
            if (environment != 0) {
                environmentGroup.check(environment);
            }
            environmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    EnvironmentUtils.Environment.setEnvironment(checkedId);
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putInt("environment", checkedId).apply();
                }
            });
        } else {
            environmentGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause; unregistering a receiver that is not registered throws.
        registerReceiver(loginReceiver, new IntentFilter(MMMIntentService.NOTIFICATION_USER_LOGIN));
        registerReceiver(securityQuestionReceiver, new IntentFilter(MMMIntentService.NOTIFICATION_USER_SECURITY_QUESTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(loginReceiver);
        unregisterReceiver(securityQuestionReceiver);
    }

    private void attemptLogin() {
        usernameInput.setError(null);
        passwordInput.setError(null);

        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();

        View focusView = null;
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.error_field_required));
            focusView = passwordInput;
        }
        if (TextUtils.isEmpty(username)) {
            usernameInput.setError(getString(R.string.error_field_required));
            focusView = usernameInput;
        }
        if (focusView != null) {
            focusView.requestFocus();
            return;
        }

        // HomeActivity stores or clears the remembered username according to this flag.
        Helper.setRememberMeStatus(getApplicationContext(), rememberMe.isChecked());
        signInButton.setEnabled(false);
        showProgress();

        new RestAPIClient(new RestApiClientInt<LoginResponse>() {
            @Override
            public void response(LoginResponse loginResponse) {
                processLoginResponse(loginResponse);
            }

            @Override
            public void failure() {
                new ActionBasicProfileHandler(LoginActivity.this).processFailure();
            }

            @Override
            public void failure(LoginResponse loginResponse) {
                new ActionLoginUserHandler(LoginActivity.this).processLoginFail(loginResponse);
            }
        }, this).userLogin(username, password);
    }

    /**
     * Saves the tokens, reads the role from the access token, then loads the basic profile (its
     * handler broadcasts "userLogin") and registers the device for push notifications.
     */
    private void processLoginResponse(LoginResponse loginResponse) {
        OpenIdHelper.setUserToken(true, getApplicationContext(), loginResponse.getAccessToken(),
                loginResponse.getExpiresInMilliseconds(), loginResponse.getRefresh_token(), loginResponse.getId_token());

        new ActionLoginUserHandler(LoginActivity.this).loadUserProfile(loginResponse.getAccessToken());
    }

    private void openHome() {
        Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
        if (launchExtras != null) {
            homeIntent.putExtras(launchExtras);
        }
        startActivity(homeIntent);
        finish();
    }

    private void showProgress() {
        progress = new ProgressDialog(this);
        progress.setTitle("");
        String message = getString(R.string.checking_data);
        SpannableStringBuilder text = new SpannableStringBuilder(message);
        text.setSpan(new CustomTypefaceSpan("", tf), 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(text);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    private void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    private void showError(String message) {
        dismissProgress();
        signInButton.setEnabled(true);
        UIHelper.promptMessage(null, TextUtils.isEmpty(message) ? getString(R.string.error_network) : message,
                LoginActivity.this, null);
    }
}
