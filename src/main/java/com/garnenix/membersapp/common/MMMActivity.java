/*
 * Base activity built on the pin lock library's activity. It applies the chosen locale, Montserrat
 * fonts, a centered toolbar title and an SOS button that shows a countdown dialog while held. An
 * inactive-user receiver is registered in onResume and unregistered in onPause. The pin callbacks
 * share a static failure counter, and at three failures the stored auth state and user are cleared
 * and the session ends. Logging out restarts this class with the logoutAction extra, and onCreate
 * then calls Helper.endOfSession instead of building the screen. It also offers one reusable
 * progress dialog.
 */
package com.garnenix.membersapp.common;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixderen.pinlocklib.PinLockActivity;
import com.ixderen.pinlocklib.model.OptionalButton;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.InactiveUserReceiver;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.Configuration;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CountDownAlertDialog;
import com.garnenix.membersapp.components.CustomTypefaceSpan;

public class MMMActivity extends PinLockActivity implements PinLockActivity.PinLockInt {

    /**
     * One receiver per instance. The onResume registration and onPause unregistration must stay
     * paired, because unregisterReceiver throws IllegalArgumentException for a receiver that is
     * not registered.
     */
    private final InactiveUserReceiver inactiveUserReceiver = new InactiveUserReceiver(this);
    protected Typeface tf, tfBold, tfLight;

    private ProgressDialog progress;
    private CountDownAlertDialog countDownAlertDialog;
    /**
     * Static, so failed attempts count across all instances of this class. It is reset to 0 on a
     * pin success, when the failure dialog is dismissed, and in onPause when it equals 3.
     */
    public static int pinCodeAttempts;
    private OptionalButton optionalButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before anything else, so resources resolve
        // in the selected language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set to true only by logout(), which relaunches this class to end the session.
        boolean isLogout = getIntent().getBooleanExtra("logoutAction", false);
        tf = FontCache.getMonserratRegular(getApplicationContext());
        tfBold = FontCache.getMonserratBold(getApplicationContext());
        tfLight = FontCache.getMonserratLight(getApplicationContext());

        // The logout path skips toolbar, SOS button and configuration setup, so
        // countDownAlertDialog stays null in that case.
        if (isLogout) {
            Helper.endOfSession(this);
        } else {
            Toolbar toolbar = findViewById(R.id.action_bar);

            PackageManager packageManager = getPackageManager();
            countDownAlertDialog = new CountDownAlertDialog(this);
            try {
                // The title comes from this activity's manifest label, and is set only when a
                // label resource exists and an action bar is present.
                ActivityInfo activityInfo = packageManager.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                if (activityInfo.labelRes != 0) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(activityInfo.labelRes);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Assumes the toolbar's first child is a TextView. A null toolbar or any other child
            // type throws, the exception is ignored, and the title just keeps its default font.
            try {
                TextView tv = (TextView) toolbar.getChildAt(0);
                tv.setTypeface(tf);
            } catch (Exception x) {
            }

            // Registers this activity to receive the pin lock callbacks below.
            setCallBackInt(this);

            setButtonSosUI();

            centerActionBarTitle();

            // A detected configuration change shows a toast and signs the user out right after the
            // screen is set up.
            if (Configuration.getInstance(this).hasConfigurationChanged()) {
                Toast.makeText(this, "Configuration change detected", Toast.LENGTH_SHORT).show();
                Helper.signOut(this);
            }
        }
    }

    private void setButtonSosUI() {
        optionalButton = new OptionalButton();
        // The SOS button shows only when the user is a member and SOS is enabled; onShowButton
        // re-checks the same rule.
        optionalButton.setVisible(Helper.getIsMember(getApplicationContext()) && Helper.getSosEnabled(getApplicationContext()));
        optionalButton.setBackGroundResource(R.drawable.corners_ibutton);
        optionalButton.setPaddingTop(12);
        optionalButton.setPaddingBottom(12);
        optionalButton.setPaddingLeft(12);
        optionalButton.setPaddingRight(12);
        optionalButton.setSourceImage(R.mipmap.mmm_alerta);
        optionalButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // All nine permissions must be granted. If any one is missing, the permission
                // alert is shown and the touch is not consumed.
                if (UIHelper.hasPermissions(getApplicationContext(),
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.BODY_SENSORS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )) {
                    // Pressing shows the dialog and starts its countdown; releasing or a cancelled
                    // gesture dismisses it and stops the timer. Returning true on ACTION_DOWN is
                    // needed for Android to keep sending the later UP and CANCEL events to this
                    // listener.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            countDownAlertDialog.show();
                            countDownAlertDialog.countDownTimer.start();
                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            countDownAlertDialog.dismiss();
                            countDownAlertDialog.countDownTimer.cancel();
                            return true;
                    }

                } else {
                    UIHelper.displayAlertToGetMMMAlertaPermission(MMMActivity.this);
                }
                // Other actions, such as ACTION_MOVE, and every touch without permissions fall
                // through to false.
                return false;
            }
        });

        setOptionalButton(optionalButton);
    }

    /**
     * Does nothing when the layout has no action_bar toolbar.
     */
    protected void centerActionBarTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        if (toolbar != null) {
            Helper.centerToolbarTitle(toolbar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        centerActionBarTitle();
        ContextCompat.registerReceiver(this, inactiveUserReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.clientAuthorization"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(inactiveUserReceiver);

        // Handles a pause that happens while the third-failure dialog is still open. The counter
        // is reset before logout so the next session starts from zero.
        if (pinCodeAttempts == 3) {
            pinCodeAttempts = 0;
            logout();
        }
    }

    @Override
    public void onPinSucceed(String pinCode) {
        try {
            pinCodeAttempts = 0;
            // the username is stored in the default preferences when the pin is created
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            // Falls back to the in-memory username when none was saved under "username".
            String username = settings.getString("username", User.getInstance().getUsername());
            User.getInstance().setUsername(username);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while restoring the user ends the session.
            logout(this);
        }
    }

    @Override
    public void onPinCreated() {
        try {
            // Persists the refresh token, then saves the username under the "username" key that
            // onPinSucceed and onPinChangeSucceed read back.
            OpenIdTokenManager.persistRefreshToken(this);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("username", User.getInstance().getUsername());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPinFail() {
        pinCodeAttempts += 1;
        // Failures 1 and 2 only increase the counter. The third clears the OpenId auth states and
        // the User singleton before the dialog opens. The dialog cannot be cancelled, so only OK
        // closes it, and its dismiss listener resets the counter and logs out.
        if (pinCodeAttempts >= 3) {
            //clear security information in device
            OpenIdHelper.resetOpenIdAuthStates(getApplicationContext());
            User.clearInstance();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            final AlertDialog alertDialog = alertDialogBuilder
                    .setMessage(getString(R.string.invalidPinMessage))
                    .setCancelable(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            pinCodeAttempts = 0;
                            logout();
                        }
                    })
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .create();

            alertDialog.show();
        }
    }

    @Override
    public void onLogout() {

        // Asks for confirmation first: yes logs out, no just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.logout_confirm_title);
        builder.setMessage(R.string.logout_confirm_message)
                .setCancelable(false)
                .setPositiveButton(R.string.language_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        logout();
                    }
                })
                .setNegativeButton(R.string.language_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.create().show();
    }

    @Override
    public void onPinChangeSucceed() {
        // Restores the username the same way onPinSucceed does, then reports success and closes
        // the screen. An exception logs out instead.
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            String username = settings.getString("username", User.getInstance().getUsername());
            User.getInstance().setUsername(username);
            Toast.makeText(this, getString(R.string.changePinSuccess), Toast.LENGTH_LONG).show();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            logout();
        }
    }

    @Override
    public void onPinChangeCancel() {
        finish();
    }

    @Override
    public void onPinChangeFail() {
        Toast.makeText(this, getString(R.string.changePinFail), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onShowButton() {
        // Re-checks the member and SOS conditions and hands the button back to the pin lock base.
        optionalButton.setVisible(Helper.getIsMember(getApplicationContext()) && Helper.getSosEnabled(getApplicationContext()));
        setOptionalButton(optionalButton);
    }

    private void logout() {
        // Relaunches this class with CLEAR_TOP and logoutAction=true, so onCreate calls
        // Helper.endOfSession. finish() then closes the current instance.
        final Intent intent = new Intent(this, MMMActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("logoutAction", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 911 is handled here; a RESULT_OK for it signs the user out. Other
        // codes go only to the superclass.
        switch (requestCode) {
            case 911:
                if (resultCode == RESULT_OK) {
                    Helper.signOut(this);
                }
                break;
        }
    }

    /**
     * The dialog is built once, with its whole message in the regular font, and later calls reshow
     * that same dialog. Its font comes from tf, which is set in onCreate.
     */
    public void OnProgressShow() {
        if (this.progress == null) {
            this.progress = new ProgressDialog(this);
            this.progress.setTitle("");
            String message = getString(R.string.checking_data);
            SpannableStringBuilder builder = new SpannableStringBuilder(message);
            builder.setSpan(new CustomTypefaceSpan("", tf), 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            this.progress.setMessage(builder);
            this.progress.setIndeterminate(true);
            this.progress.show();
        } else {
            this.progress.show();
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing; any exception is logged, not rethrown.
     */
    public void OnProgressDismiss() {
        try {
            if (this.progress != null) {
                if (this.progress.isShowing()) {
                    this.progress.dismiss();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", e.getLocalizedMessage());
        }
    }

}
