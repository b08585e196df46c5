/*
 * Shows the screen that follows a successful registration and decides where the user goes next. In
 * onCreate, flags from RegisterManager and the Helper.getShowTutorial setting pick the message
 * text and whether the tour button is shown. The tour button either fetches the basic profile and
 * opens HomeActivity, or opens the member or caregiver tutorial. Skip opens LoginActivity. While
 * the activity is resumed, a receiver listens for login results broadcast under an
 * MMMIntentService action. Result code 4 saves user values and goes home, and any other code shows
 * an alert.
 */
package com.garnenix.membersapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.handlers.ActionBasicProfileHandler;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.common.responses.BasicProfileResponse;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.network.RestAPIClient;
import com.garnenix.membersapp.profile.CaregiverTutorialActivity;
import com.garnenix.membersapp.profile.MemberTutorialActivity;
import com.garnenix.membersapp.profile.RegisterManager;

public class RegistrationSucessActivity extends AppCompatActivity {

    /**
     * Set in onCreate and reused by the receiver's error alert. Registration in onResume
     * guarantees it is assigned before any broadcast arrives.
     */
    private Typeface tf;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle receiverBundle = intent.getExtras();
            if (receiverBundle != null) {
                // Bundle.getInt returns 0 when the key is absent, so a broadcast without "result"
                // takes the error branch.
                int resultCode = receiverBundle.getInt("result");
                if (resultCode == 4) {
                    // These values are read from the User singleton, so they must already be
                    // filled in before the broadcast is sent.
                    Helper.setLastUserIdLog(getApplicationContext(), User.getInstance().getUserId());
                    Helper.setIsMember(getApplicationContext(), User.getInstance().isMember());
                    Helper.setMedicareBI(getApplicationContext(), User.getInstance().getMedicareBI());
                    Intent intent2 = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(intent2);
                    // finish removes this screen so back does not return to it from HomeActivity.
                    finish();
                } else {
                    String errorDescription = receiverBundle.getString("result_error_description");
                    AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationSucessActivity.this);
                    builder.setMessage(errorDescription)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                // The handler is empty because an AlertDialog button closes the
                                // dialog on its own; setCancelable(false) makes this button the
                                // only way out.
                                public void onClick(final DialogInterface dialog, final int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                    TextView textView;
                    // The message and button views exist only after show(), so the typeface is
                    // applied after the dialog is displayed.
                    textView = alert.findViewById(android.R.id.message);
                    textView.setTypeface(tf);

                    Button btn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    btn.setTypeface(tf);
                }
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LocaleHelper.onAttach replaces the base before super, so
        // resources loaded later use it.
        Context newContext = LocaleHelper.onAttach(newBase);
        super.attachBaseContext(newContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_sucess);

        tf = FontCache.getMonserratRegular(getApplicationContext());
        Typeface tfbold = FontCache.getMonserratBold(getApplicationContext());

        TextView title = (TextView) findViewById(R.id.r_success_title);
        TextView text = (TextView) findViewById(R.id.r_success_desc);
        title.setTypeface(tfbold);
        text.setTypeface(tf);

        View divisor = findViewById(R.id.divisor_line);

        // The checks run in order and the first match wins. For example, an affiliate process
        // shows the member text even if the caregiver flag is also set. If neither branch matches,
        // the layout's own text and divider stay as they are.
        if (RegisterManager.getInstance().isBecomeAffiliateProcess() || (!Helper.getShowTutorial(this) && RegisterManager.getInstance().isMemberRegistration())) {
            text.setText(R.string.become_membes_success);
            divisor.setVisibility(View.GONE);
        } else if (RegisterManager.getInstance().isBecomeCaregiverProcess() || (!Helper.getShowTutorial(this) && !RegisterManager.getInstance().isMemberRegistration())) {
            text.setText(R.string.become_caregiver_success);
            divisor.setVisibility(View.GONE);
        }


        Button btn_tour = (Button) findViewById(R.id.take_tour_button);
        btn_tour.setTypeface(tf);
        // Full opacity and enabled state are forced here, whatever the layout declares.
        btn_tour.setAlpha((float) 1);
        btn_tour.setEnabled(true);
        btn_tour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The caregiver and affiliate checks come before the member check, so either of
                // them leads to the profile fetch. If no branch matches, for example an
                // add-affiliate process, the click does nothing.
                if (RegisterManager.getInstance().isBecomeCaregiverProcess() || RegisterManager.getInstance().isBecomeAffiliateProcess()){
                    getBasicProfile();
                }else if (RegisterManager.getInstance().isMemberRegistration()) {
                    Intent intent = new Intent(getApplicationContext(), MemberTutorialActivity.class);
                    startActivity(intent);
                } else if (!RegisterManager.getInstance().isAddAffiliateProcess()) {
                    Intent intent = new Intent(getApplicationContext(), CaregiverTutorialActivity.class);
                    startActivity(intent);
                }
            }
        });

        TextView btn_skip = (TextView) findViewById(R.id.skip_tour_button);
        btn_skip.setTypeface(tf);
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip always opens LoginActivity, even when its label is changed to the go-home
                // text below.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The tour is hidden in any of these four cases, leaving skip as the only way forward.
        if (RegisterManager.getInstance().isBecomeCaregiverProcess() || RegisterManager.getInstance().isBecomeAffiliateProcess() || RegisterManager.getInstance().isAddAffiliateProcess() || !Helper.getShowTutorial(this)) {
            btn_tour.setVisibility(View.GONE);
            btn_skip.setText(R.string.button_go_home);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register the receiver for login results.
        ContextCompat.registerReceiver(this, receiver,
                new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.userLogin"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregister since the activity is not visible
        unregisterReceiver(receiver);

    }

    private void getBasicProfile() {

        RestApiClientInt restApi = new RestApiClientInt<BasicProfileResponse>() {
            @Override
            public void response(BasicProfileResponse response) {
                // Copies the profile into the User singleton before anything reads it, since the
                // member flag is saved and the device registration depends on the user id.
                User.getInstance().setUserId(response.getUserId());
                User.getInstance().setUsername(response.getUsername());
                User.getInstance().setCaregiver(response.isCaregiver());
                User.getInstance().setDisplayName(response.getDisplayName());
                User.getInstance().setMember(response.isMember());
                User.getInstance().setStarsRating(response.getStarsRating());
                User.getInstance().setBeneficiaryId(response.getBeneficiaryId());
                User.getInstance().setBeneficiaryProtectedId(response.getBeneficiaryProtectedId());
                Helper.setIsMember(getApplicationContext(),User.getInstance().isMember());

                String deviceToken = ((App) getApplicationContext()).getDeviceToken();
                // An id of 0 is treated as unknown, so the device is registered only for a nonzero
                // id. HomeActivity opens either way.
                if (User.getInstance().getUserId() != 0 ){
                    MMMIntentService.startActionRegisterDevice(getApplicationContext(), "2", deviceToken, ((App) getApplicationContext()).getDeviceName() , ((App) getApplicationContext()).getDeviceName(), ((App) getApplicationContext()).getAndroidVersion());
                }
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void failure() {
                // Both failure variants hand off to a new ActionBasicProfileHandler for this
                // activity. This screen stays open, because only the success path calls finish.
                ActionBasicProfileHandler actionBasicProfileHandler = new ActionBasicProfileHandler(RegistrationSucessActivity.this);
                actionBasicProfileHandler.processFailure();
            }

            @Override
            public void failure(BasicProfileResponse basicProfileResponse) {
                ActionBasicProfileHandler actionBasicProfileHandler = new ActionBasicProfileHandler(RegistrationSucessActivity.this);
                actionBasicProfileHandler.processFailure();
            }
        };

        new RestAPIClient(restApi, this).getUserBasicProfile();
    }

}
