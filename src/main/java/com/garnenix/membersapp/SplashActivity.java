/*
 * Shows the splash screen, applies the stored environment and locale, and then decides where a
 * launch goes. Launches from a notification go to HomeActivity when a user token exists, or to
 * LoginActivity when there is no token and no PIN. All other launches start client authorization
 * through MMMIntentService. Two broadcast receivers carry that work on: they are registered in
 * onResume and unregistered in onPause, so a result broadcast while the activity is paused never
 * reaches them. The fields tf, view and mintent are set in onCreate and then read by both
 * receivers.
 */
package com.garnenix.membersapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixderen.pinlocklib.PinLockActivity;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.EnvironmentUtils;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.OpenIdHelper;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.handlers.ActionGetGeneralSettingsHandler;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.responses.ConfigurationParameter;
import com.garnenix.membersapp.common.utils.Configuration;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.managers.MelmeLorManager;
import com.garnenix.membersapp.managers.EnvironmentManager;
import com.garnenix.membersapp.network.RestAPIClient;

import java.util.List;

public class SplashActivity extends AppCompatActivity {
    /**
     * Font loaded in onCreate and applied to the message text and buttons of every dialog built by
     * the receiver.
     */
    private Typeface tf;
    /**
     * The activity itself, stored so the anonymous receiver code can pass it as the dialog
     * context; inside those classes `this` is the receiver or listener, not the activity.
     */
    private AppCompatActivity view;
    /**
     * Launch intent kept so its extras, such as notification data, can be handed on to
     * LoginActivity when result 3 arrives.
     */
    private Intent mintent;


    /**
     * Handles broadcasts with the appId action and picks a reaction by the "result" code: 3 goes
     * to login, 1 shows maintenance, 28 forces an update, 2 offers an update and 8 reports a
     * network error; any other code only reaches the reset at the end.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();
            if (extras != null) {

                // result codes sent by MMMIntentService
                int responseId = extras.getInt("result");
                // Result 3 forwards the launch extras to LoginActivity, so the notification
                // payload survives a re-login; the splash then finishes.
                if (responseId == 3) {
                    Intent refreshToken = new Intent(getApplicationContext(), LoginActivity.class);
                    refreshToken.putExtras(mintent);
                    startActivity(refreshToken);
                    finish();
                }else if (responseId == 1) {
                    // Maintenance dialog that cannot be cancelled, so its single OK button, which
                    // finishes the activity, is the only way out.
                    AlertDialog.Builder builder = new AlertDialog.Builder(view);
                    builder.setMessage(getString(R.string.under_maintenance))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    // The message view and buttons are looked up after show(), once the dialog's
                    // views exist, so the custom font can be applied to them.
                    TextView textView = alertDialog.findViewById(android.R.id.message);
                    textView.setTypeface(tf);

                    Button buttonOK = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    buttonOK.setTypeface(tf);
                } else if (responseId == 28){
                    // Mandatory update (28): the only button opens the store URL from Helper and
                    // finishes, so the app can't continue on this version.
                    AlertDialog.Builder builder = new AlertDialog.Builder(view);
                    builder.setMessage(getString(R.string.error_incorrect_mandatory_version))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.download_version), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getStoreUrl(context)));
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    TextView textView = alertDialog.findViewById(android.R.id.message);
                    textView.setTypeface(tf);

                    Button buttonOK = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    buttonOK.setTypeface(tf);
                }else if (responseId == 2){
                    // Optional update (2): the negative button continues with the current version,
                    // and the positive button opens the store and finishes.
                    AlertDialog.Builder builder = new AlertDialog.Builder(view);
                    builder.setMessage(getString(R.string.error_incorrect_version))
                            .setCancelable(false)
                            .setNegativeButton(getString(R.string.accept_version), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Accepting the current version goes on with the global
                                    // settings (scope "103"), as an up-to-date app does.
                                    new ActionGetGeneralSettingsHandler(context).getGlobalSettings();
                                }
                            })
                            .setPositiveButton(getString(R.string.download_version), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getStoreUrl(context)));
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    TextView textView = alertDialog.findViewById(android.R.id.message);
                    textView.setTypeface(tf);

                    Button buttonOK = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    buttonOK.setTypeface(tf);

                    // Only this dialog has a negative button, so only here does it need the font
                    // as well.
                    Button buttonCancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    buttonCancel.setTypeface(tf);
                }else if(responseId == 8){
                    // Network error (8): after the message is dismissed, LoginActivity is opened
                    // without the launch extras, unlike result 3.
                    UIHelper.promptMessage(null, getString(R.string.error_network), SplashActivity.this, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Intent refreshToken = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(refreshToken);

                            finish();
                        }
                    });
                }
            }
            // Runs for every broadcast this receiver gets, including ones with no extras or an
            // unhandled code.
            User.getInstance().resetCaregiverATuMesaMode(getApplicationContext());
        }
    };

    /**
     * Handles the client authorization result: 5 moves on to fetching configuration, 7 shows a
     * network error and then opens LoginActivity.
     */
    private BroadcastReceiver receiverAuthorization = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Bundle.getInt returns 0 when "result" is absent, and 0 matches no branch, so
                // such a broadcast is ignored.
                int responseId = extras.getInt("result");
                if (responseId == 5) {
                    getGlobalSettings(context);

                }else if(responseId == 7){
                    UIHelper.promptMessage(null, getString(R.string.error_network), SplashActivity.this, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Intent refreshToken = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(refreshToken);

                            finish();
                        }
                    });
                }
            }
        }
    };


    /**
     * Requests the configuration for scope "101" and passes the parameter list to
     * ActionGetGeneralSettingsHandler. Each failure path reports code 500 to that same handler
     * with no extra data.
     */
    private void getGlobalSettings(final Context context) {
        RestApiClientInt <List<ConfigurationParameter>> response = new RestApiClientInt<List<ConfigurationParameter>>(){
            @Override
            public void response(List<ConfigurationParameter> resultObject) {
                ActionGetGeneralSettingsHandler getGeneralMessages = new ActionGetGeneralSettingsHandler(context);
                getGeneralMessages.processGeneralSettingsReponse(resultObject);
            }

            @Override
            public void failure() {
                ActionGetGeneralSettingsHandler getGeneralMessages = new ActionGetGeneralSettingsHandler(context);
                getGeneralMessages.onFailure(500, null, null);
            }

            @Override
            public void failure(List<ConfigurationParameter> resultObject) {
                // A failure that carries a body is treated exactly like one without; the list is
                // discarded.
                failure();
            }
        };
        new RestAPIClient(response, context).getConfigurations("101");
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before the activity is built, so resources
        // are resolved through the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EnvironmentManager.getInstance().loadUrls();

        // Environment index from default shared preferences; 0 is used when none has been stored.
        int environment = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("environment", 0);
        EnvironmentUtils.Environment.setEnvironment(environment);

        setContentView(R.layout.splash_main);

        tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");

        TextView textLoading = findViewById(R.id.slash_loading);
        textLoading.setTypeface(tf);


        // Set before any receiver can run, because onResume, which registers them, always follows
        // onCreate.
        view = this;
        //INIT ANALYTICS
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Splash, Constants.GoogleAnalytics.EventGroups.Splash);
        createNotificationChannel();
        mintent = getIntent();


        // The SDK is initialized only when both the member flag and the SOS flag are set.
        if(Helper.getIsMember(this) && Helper.getSosEnabled(this)){
            MelmeLorManager.sharedInstance().initSDK(this);
        }


        // A notification launch with a token goes straight to HomeActivity, carrying the
        // notification extras.
        if (mintent.hasExtra("notificationTypeId") && OpenIdHelper.getUserToken(getApplicationContext()) != null) {

            Intent homeIntent = new Intent(this, HomeActivity.class);
            homeIntent.putExtras(mintent);
            startActivity(homeIntent);
        } else if (mintent.hasExtra("notificationTypeId") && OpenIdHelper.getUserToken(getApplicationContext()) == null) {
            // Without a token, a user with no PIN set is sent to login with the extras. When a PIN
            // exists, authorization runs instead, and receiverAuthorization handles its result.
            if(!PinLockActivity.isPinSet(this)){
                Intent loginIntendent = new Intent(this, LoginActivity.class);
                loginIntendent.putExtras(mintent);
                startActivity(loginIntendent);
            }else {
                MMMIntentService.startActionClientAuthorization(getApplicationContext());
            }
        } else {
            // A plain launch refreshes the configuration first and then starts authorization,
            // whose result comes back through receiverAuthorization.
            Configuration.getInstance(getApplicationContext()).refreshConfiguration();
            MMMIntentService.startActionClientAuthorization(getApplicationContext());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Each registration
        // here is paired with an unregister in onPause.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.appId"), ContextCompat.RECEIVER_NOT_EXPORTED);

        ContextCompat.registerReceiver(this, receiverAuthorization, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.clientAuthorization"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both receivers are unregistered here and registered again in the next onResume. The
        // pairing matters because unregistering a receiver that isn't registered throws
        // IllegalArgumentException.
        unregisterReceiver(receiver);
        unregisterReceiver(receiverAuthorization);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    /**
     * Creates the notification channel with ID "MMM Members App", the app name as its label and
     * default importance. Calling it on every launch adds no duplicates, because channels are
     * keyed by their ID.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("MMM Members App", name, importance);
            // Register the channel with the system.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
