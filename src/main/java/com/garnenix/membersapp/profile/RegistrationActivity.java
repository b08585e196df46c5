/*
 * Runs a multi-step registration flow. Each step is a fragment placed in one frame, and the shared
 * RegisterManager instance picks the next and previous steps. onCreate chooses one of four flows
 * from intent extras and shows the first step. Steps start background requests, and the results
 * come back as broadcasts. Eleven non-exported receivers, registered only between onResume and
 * onPause, read an int "result" code from each broadcast and then advance a step, chain another
 * request or show an alert. Back navigation walks to the previous step or leaves the flow. The
 * receivers share the activity's progress dialog, the fragments' spinners and the typeface field.
 */
package com.garnenix.membersapp.profile;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garnenix.membersapp.HomeActivity;
import com.garnenix.membersapp.LoginActivity;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.RegistrationSucessActivity;
import com.garnenix.membersapp.broadcastReceivers.AddAffiliateReceiver;
import com.garnenix.membersapp.broadcastReceivers.ConvertIntoBeneficiaryReceiver;
import com.garnenix.membersapp.broadcastReceivers.ConvertIntoCaregiverReceiver;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.Navegable;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.network.MemberInfoResponse;
import com.garnenix.membersapp.network.RestAPIClient;
import com.garnenix.membersapp.userActivities.userProfileActivities.ProfileActivity;

import java.util.Objects;

/**
 * Host activity for the registration steps. It serves as the callback target for the type-choice,
 * terms and security-question fragments, and it supplies progress show and dismiss through
 * Navegable. Flow state lives in RegisterManager, not in this class, so every step reads and
 * writes that shared instance.
 */
public class RegistrationActivity extends MMMActivity implements
        RegisterTypeFragment.OnFragmentInteractionListener,
        TermsOfUseFragment.OnFragmentInteractionListener,
        SecurityQuestionsFragment.OnFragmentInteractionListener,
        Navegable{

    @Override
    protected void attachBaseContext(Context newBase){
        // Wraps the base context with LocaleHelper.onAttach before the superclass stores it. Every
        // later resource lookup here, such as getString for dialog texts, then goes through the
        // wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void OnProgressShow() {
        // Builds the dialog only on the first call and reuses it afterwards. Repeated calls
        // therefore never stack several dialogs, and the isShowing check below avoids calling
        // show() twice.
        if(progress == null) {
            progress = new ProgressDialog(this);
            progress.setTitle("");

            String checkingDataStr = getString(R.string.checking_data);
            SpannableStringBuilder title = new SpannableStringBuilder(checkingDataStr);

            // The span covers the whole message, from index 0 to its length. It uses tf, which
            // onCreate loads, so this method must not run before onCreate. EXCLUSIVE_INCLUSIVE
            // means any text appended at the end would also take the typeface.
            title.setSpan(new CustomTypefaceSpan("", tf), 0 , checkingDataStr.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            progress.setMessage(title);
            progress.setIndeterminate(true);
        }

        if(!progress.isShowing()){
            progress.show();
        }
    }

    @Override
    public void OnProgressDismiss() {
        // Dismisses the fragments' own spinners first, then this activity's dialog. A caller
        // therefore clears both kinds of progress with one call.
        dismissProgressDialog();

        // The null check is needed because the dialog exists only after OnProgressShow has run
        // once.
        if(progress != null && progress.isShowing())
            progress.dismiss();
    }


    /**
     * Activity-level progress dialog, created lazily by OnProgressShow and used by getMemberInfo.
     * Fragment spinners are separate and are closed through dismissProgressDialog.
     */
    ProgressDialog progress;
    /**
     * Regular-weight font loaded in onCreate. The progress message uses it through
     * CustomTypefaceSpan.
     */
    Typeface tf;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar home button behaves like back. This method returns true for every item, so
        // no item reaches the superclass handler.
        if (id == android.R.id.home) {
            setBackScreen();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // All three back paths (this override, the toolbar home button and the key-up handler) end
        // in setBackScreen, so step navigation is decided in one place.
        setBackScreen();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key down (repeat count 0) is tracked and consumed. The action then
        // happens on release in onKeyUp, and auto-repeats fall through to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Acts only on a tracked release that was not canceled. Returning true before the
        // superclass runs keeps the default back handling from also firing, so each press moves
        // exactly one step.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.isTracking() && !event.isCanceled()) {
            setBackScreen();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);
        // Loaded before any step is shown, because OnProgressShow and the progress message depend
        // on this field.
        tf = Typeface.createFromAsset(this.getAssets(), "fonts/Montserrat-Regular.ttf");
        Bundle bundle = getIntent().getExtras();

        if(bundle != null){

            // A missing key reads as false. Caregiver is checked first, then affiliate, then add.
            // With both becomeAffiliate and addAffiliate true, only initialize(false, true, false)
            // runs.
            boolean becomeCaregiver = bundle.getBoolean("becomeCaregiver", false);
            boolean becomeAffiliate = bundle.getBoolean("becomeAffiliate", false);
            boolean addAffiliate = bundle.getBoolean("addAffiliate", false);

            if(becomeCaregiver){
                // Only the caregiver and affiliate flows log an analytics event; the add-affiliate
                // flow logs none.
                LogManager.logApiAndFirebaseEvents(getApplicationContext(),
                        Constants.GoogleAnalytics.Profile.BecomeCaregiver,
                        Constants.GoogleAnalytics.EventGroups.Profile);
                // The initialize arguments are positional (caregiver, affiliate, add) and match
                // the flag just tested. nextStep() then supplies the first fragment of that flow.
                // An extras bundle with none of the three flags set starts no flow in this method.
                RegisterManager.getInstance().initialize(true, false, false);
                switchFragment(RegisterManager.getInstance().nextStep());
            }else if(becomeAffiliate){
                LogManager.logApiAndFirebaseEvents(getApplicationContext(),
                        Constants.GoogleAnalytics.Profile.BecomeMember,
                        Constants.GoogleAnalytics.EventGroups.Profile);
                RegisterManager.getInstance().initialize(false, true, false);
                switchFragment(RegisterManager.getInstance().nextStep());
            }else if(addAffiliate){
                RegisterManager.getInstance().initialize(false, false, true);
                switchFragment(RegisterManager.getInstance().nextStep());
            }

        }else {
            // Without extras, all three flags are false, and the plain registration flow starts.
            RegisterManager.getInstance().initialize(false, false, false);
            switchFragment(RegisterManager.getInstance().nextStep());
        }
    }

    /**
     * Handles the security-questions result. Result 17 moves to the next step. Any other result
     * shows the user_does_not_exists alert, and the user stays on the current step.
     */
    private BroadcastReceiver receiverSecurityQuestions = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle b = intent.getExtras();

            if (b != null) {

                // This local typeface shadows the tf field and is reloaded from assets on each
                // broadcast.
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
                Typeface tfb = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

                // This closes only the fragments' spinners, not the activity's own dialog.
                dismissProgressDialog();

                if (b.getInt("result") == 17) {
                    switchFragment(RegisterManager.getInstance().nextStep());
                }
                else {
                    // setCancelable(false) means only the OK button closes the alert. Its click
                    // handler is empty, so closing is all it does.
                    AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                    builder.setMessage(R.string.user_does_not_exists)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // The message view and button exist only after show(), so the font is applied
                    // after the dialog is displayed.
                    TextView textView = alert.findViewById(android.R.id.message);
                    textView.setTypeface(tf);
                    Button textNegativeBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    textNegativeBtn.setTypeface(tf);
                }
            }
        }
    };

    /**
     * Handles the member-number check. Result 9 means accepted: the add-affiliate flow fetches the
     * member details, and the other flows advance. Result 10 splits on the data-registered and
     * blocked-user extras. Any other result only closes the spinners.
     */
    private BroadcastReceiver receiverValidationsMemberNumber = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle b = intent.getExtras();

            if (b != null) {

                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
                dismissProgressDialog();

                if (b.getInt("result") == 9) {
                    if(RegisterManager.getInstance().isAddAffiliateProcess()){
                        RegistrationActivity.this.getMemberInfo();
                    }
                    else{
                        RegistrationActivity.this.switchFragment(RegisterManager.getInstance().nextStep());
                    }
                }
                else if (b.getInt("result") == 10) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                    // Set when the blocked-user dialog has been built and shown. The generic alert
                    // at the end is then skipped.
                    boolean isHandlled = false;
                    if(b.getBoolean("data-registered")) {
                        if(b.getBoolean("blocked-user")){

                            // Inflated with a null parent, because the AlertDialog builder
                            // supplies the container. Both phone numbers get the primary link
                            // color and become tappable through UIHelper.
                            View blockedDialogView = (View) RegistrationActivity.this.getLayoutInflater().inflate(R.layout.blocked_user_dialog, null);
                            TextView tel1 = blockedDialogView.findViewById(R.id.tel1);
                            tel1.setLinkTextColor(ContextCompat.getColor(RegistrationActivity.this, R.color.colorPrimary));
                            UIHelper.makePhoneCallable(RegistrationActivity.this,tel1 );

                            TextView tel2 = blockedDialogView.findViewById(R.id.tel2);
                            tel2.setLinkTextColor(ContextCompat.getColor(RegistrationActivity.this, R.color.colorPrimary));
                            UIHelper.makePhoneCallable(RegistrationActivity.this,tel2 );

                            Button editAccept = blockedDialogView.findViewById(R.id.edit_info_accept);
                            editAccept.setTypeface(FontCache.getMonserratRegular(getApplicationContext()));
                            builder.setView(blockedDialogView);

                            // The dialog is created before the accept listener is attached, so the
                            // listener can capture it and dismiss it.
                            AlertDialog alertDialog = builder.create();
                            editAccept.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });

                            isHandlled = true;
                            alertDialog.show();
                        }
                        else{
                            // A registered, unblocked member follows the same path as result 9. In
                            // the add-affiliate flow, execution continues to the final check,
                            // which shows no alert there because data-registered is true.
                            if(RegisterManager.getInstance().isAddAffiliateProcess()){
                                RegistrationActivity.this.getMemberInfo();
                            }
                            else {
                                RegistrationActivity.this.switchFragment(RegisterManager.getInstance().nextStep());
                                // The return skips the final alert block. The builder has no
                                // message at this point, so that block would otherwise show an
                                // empty dialog.
                                return;
                            }
                        }

                    }
                    else{
                        // Clears the stored card number before the failure reasons are shown, so a
                        // rejected number is not kept in RegisterManager.
                        RegisterManager.getInstance().setAffiliateCardNumber("");
                        builder.setMessage(b.getString("fail-reasons"))
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                    }


                    if(!isHandlled){
                        // The alert is shown unless this is the add-affiliate flow with a
                        // registered member. For example, add-affiliate true and data-registered
                        // true gives !true || !true, which is false, so no alert appears while
                        // getMemberInfo loads.
                        if(!RegisterManager.getInstanceState().isAddAffiliateProcess() || !b.getBoolean("data-registered")){
                            AlertDialog alert = builder.create();
                            alert.show();
                            TextView textView = alert.findViewById(android.R.id.message);
                            textView.setTypeface(tf);
                            Button textNegativeBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            textNegativeBtn.setTypeface(tf);
                            // Neither builder here sets a negative button, so getButton can return
                            // null; hence the check before styling.
                            Button negativeBtn = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                            if(negativeBtn != null){
                                negativeBtn.setTypeface(tf);
                            }
                        }

                    }
                }
            }
        }
    };


    /**
     * Handles the beneficiary-info check. Result 11 advances. Result 12 clears the stored phone,
     * zip code and birth date, then shows the reasons. Result 8 shows the reasons and keeps the
     * stored values. Other codes only close the spinners.
     */
    private BroadcastReceiver receiverValidationsBeneficiaryInfo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle b = intent.getExtras();

            if (b != null) {

                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
                Typeface tfb = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

                dismissProgressDialog();

                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);

                if (b.getInt("result") == 11)
                    RegistrationActivity.this.switchFragment(RegisterManager.getInstance().nextStep());
                else if (b.getInt("result") == 12) {

                    // The three fields are cleared only on result 12, never on result 8, so after
                    // a result 8 alert the entered values remain in RegisterManager.
                    RegisterManager.getInstance().setAffiliatePhone("");
                    RegisterManager.getInstance().setAffiliateZipCode("");
                    RegisterManager.getInstance().setAffiliateDob("");

                    builder.setMessage(b.getString("fail-reasons"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    TextView textView = alert.findViewById(android.R.id.message);
                    textView.setTypeface(tf);
                    Button textNegativeBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    textNegativeBtn.setTypeface(tf);
                }
                else if (b.getInt("result") == 8) {

                    builder.setMessage(b.getString("fail-reasons"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    TextView textView = alert.findViewById(android.R.id.message);
                    textView.setTypeface(tf);
                    Button textNegativeBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    textNegativeBtn.setTypeface(tf);
                }
            }
        }
    };


    /**
     * Handles the username-availability answer. Unlike the other receivers, it never closes
     * spinners. Results 13 and 14 set available to true or false on the profile step. Result 8
     * shows the failure reasons.
     */
    private BroadcastReceiver receiverValidationUsername = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle b = intent.getExtras();

            if (b != null) {

                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
                Typeface tfb = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);

                if (b.getInt("result") == 13){

                    // Scans the fragments attached to the manager and updates only the first
                    // AffiliateProfileFragment it finds. If none is attached, the answer is
                    // dropped.
                    for(Fragment f : getSupportFragmentManager().getFragments()){
                        if(f instanceof  AffiliateProfileFragment){
                            ((AffiliateProfileFragment) f).setUsernameAvailable(true);
                            break;
                        }
                    }
                }

                else if (b.getInt("result") == 14){

                    for(Fragment f : getSupportFragmentManager().getFragments()){
                        if(f instanceof  AffiliateProfileFragment){
                            ((AffiliateProfileFragment) f).setUsernameAvailable(false);
                            break;
                        }
                    }
                }

                else if (b.getInt("result") == 8) {

                    builder.setMessage(b.getString("fail-reasons"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    TextView textView = alert.findViewById(android.R.id.message);
                    textView.setTypeface(tf);
                    Button textNegativeBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    textNegativeBtn.setTypeface(tf);
                }
            }
        }
    };



    /**
     * Handles the account-info check. Result 15 chains directly into the security-questions
     * request and leaves the spinner up. receiverSecurityQuestions closes it when that reply
     * arrives. Results 16 and 8 close the spinner and show the reasons.
     */
    private BroadcastReceiver receiverValidationAccountInfo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle b = intent.getExtras();

            if (b != null) {

                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
                Typeface tfb = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);

                if (b.getInt("result") == 15) {
                    // Passes the application context, so the request does not depend on this
                    // activity staying alive.
                    MMMIntentService.startActionGetSecurityQuestions(RegistrationActivity.this.getApplicationContext());
                }
                else if (b.getInt("result") == 16) {
                    RegistrationActivity.this.dismissProgressDialog();
                    builder.setMessage(b.getString("fail-reasons"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    TextView textView = alert.findViewById(android.R.id.message);
                    textView.setTypeface(tf);
                    Button textNegativeBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    textNegativeBtn.setTypeface(tf);
                }
                else if (b.getInt("result") == 8) {
                    RegistrationActivity.this.dismissProgressDialog();
                    builder.setMessage(b.getString("fail-reasons"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    TextView textView = alert.findViewById(android.R.id.message);
                    textView.setTypeface(tf);
                    Button textNegativeBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    textNegativeBtn.setTypeface(tf);
                }
            }
        }
    };



    /**
     * Handles the caregiver-info check. Result 24 either chains a caregiver conversion or
     * advances. Result 25 shows the fixed error_caregiver_info text instead of server reasons.
     * Result 8 shows the server reasons.
     */
    private BroadcastReceiver receiverValidationCaregiverInfo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle b = intent.getExtras();

            if (b != null) {

                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
                Typeface tfb = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);

                if (b.getInt("result") == 24){
                    // In the become-caregiver flow, the four stored caregiver fields are sent on
                    // to the conversion request, and the spinner stays up. The reply goes to
                    // convertIntoCaregiverReceiver, not to this receiver.
                    if(RegisterManager.getInstance().isBecomeCaregiverProcess())  {
                        MMMIntentService.startActionConvertIntoCaregiver(
                                RegistrationActivity.this.getApplicationContext(),
                                RegisterManager.getInstance().getCaregiverFirstname(),
                                RegisterManager.getInstance().getCaregiverLastname(),
                                RegisterManager.getInstance().getCaregiverZipCode(),
                                RegisterManager.getInstance().getCaregiverPhone());
                    }
                    else {
                        // In the other flows, the step is complete: the spinner closes and the
                        // next fragment is shown.
                        RegistrationActivity.this.dismissProgressDialog();
                        RegistrationActivity.this.switchFragment(RegisterManager.getInstance().nextStep());
                    }
                }
                else if (b.getInt("result") == 25) {
                    RegistrationActivity.this.dismissProgressDialog();
                    builder.setMessage(RegistrationActivity.this.getString(R.string.error_caregiver_info))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    TextView textView = alert.findViewById(android.R.id.message);
                    textView.setTypeface(tf);
                    Button textNegativeBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    textNegativeBtn.setTypeface(tf);
                }
                else if (b.getInt("result") == 8) {
                    RegistrationActivity.this.dismissProgressDialog();
                    builder.setMessage(b.getString("fail-reasons"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    TextView textView = alert.findViewById(android.R.id.message);
                    textView.setTypeface(tf);
                    Button textNegativeBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    textNegativeBtn.setTypeface(tf);
                }
            }
        }
    };




    /**
     * Handles the beneficiary account-creation result. The spinners close first for every code.
     * Result 18 finishes through onCommitAnswers; results 19 and 8 show the failure reasons.
     */
    private BroadcastReceiver receiverRegistrationBeneficiaryAccount = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle b = intent.getExtras();

            if (b != null) {

                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
                Typeface tfb = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

                RegistrationActivity.this.dismissProgressDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);

                if (b.getInt("result") == 18){
                    RegistrationActivity.this.onCommitAnswers();
                }
                else if (b.getInt("result") == 19) {
                    builder.setMessage(b.getString("fail-reasons"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    TextView textView = alert.findViewById(android.R.id.message);
                    textView.setTypeface(tf);
                    Button textNegativeBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    textNegativeBtn.setTypeface(tf);
                }
                else if (b.getInt("result") == 8) {
                    builder.setMessage(b.getString("fail-reasons"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    TextView textView = alert.findViewById(android.R.id.message);
                    textView.setTypeface(tf);
                    Button textNegativeBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    textNegativeBtn.setTypeface(tf);
                }
            }
        }
    };


    /**
     * Mirrors the beneficiary account receiver for caregiver accounts. Result 26 finishes through
     * onCommitAnswers; results 27 and 8 show the failure reasons. The spinners are closed before
     * any branch runs.
     */
    private BroadcastReceiver receiverRegistrationCaregiverAccount = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle b = intent.getExtras();

            if (b != null) {

                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
                Typeface tfb = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");


                RegistrationActivity.this.dismissProgressDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);

                if (b.getInt("result") == 26){
                    RegistrationActivity.this.onCommitAnswers();
                }
                else if (b.getInt("result") == 27) {
                    builder.setMessage(b.getString("fail-reasons"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    TextView textView = alert.findViewById(android.R.id.message);
                    textView.setTypeface(tf);
                    Button textNegativeBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    textNegativeBtn.setTypeface(tf);
                }
                else if (b.getInt("result") == 8) {
                    builder.setMessage(b.getString("fail-reasons"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    TextView textView = alert.findViewById(android.R.id.message);
                    textView.setTypeface(tf);
                    Button textNegativeBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    textNegativeBtn.setTypeface(tf);
                }
            }
        }
    };

    /**
     * These three receivers are built during field initialization with this activity as their
     * argument. They are registered and unregistered together with the anonymous ones.
     */
    private ConvertIntoCaregiverReceiver convertIntoCaregiverReceiver = new ConvertIntoCaregiverReceiver(this);
    private ConvertIntoBeneficiaryReceiver convertIntoBeneficiaryReceiver = new ConvertIntoBeneficiaryReceiver(this);
    private AddAffiliateReceiver addAffiliateReceiver = new AddAffiliateReceiver(this);

    @Override
    protected void onResume() {
        // All eleven receivers are registered here and removed in onPause. A broadcast sent while
        // the activity is paused therefore does not reach them. RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        super.onResume();

        IntentFilter filterSecurityQuestions = new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.securityQuestions");
        ContextCompat.registerReceiver(this, receiverSecurityQuestions, filterSecurityQuestions, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filterValidationMemberNumber = new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.memberId");
        ContextCompat.registerReceiver(this, receiverValidationsMemberNumber, filterValidationMemberNumber, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filterValidationsBeneficiaryInfo = new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.beneficiaryInfo");
        ContextCompat.registerReceiver(this, receiverValidationsBeneficiaryInfo, filterValidationsBeneficiaryInfo, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filterValidationUsername = new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.usernameAvailability");
        ContextCompat.registerReceiver(this, receiverValidationUsername, filterValidationUsername, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filterValidationAccountInfo = new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.accountInfo");
        ContextCompat.registerReceiver(this, receiverValidationAccountInfo, filterValidationAccountInfo, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filterRegistrationBeneficiaryAccount = new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.beneficiaryAccount");
        ContextCompat.registerReceiver(this, receiverRegistrationBeneficiaryAccount, filterRegistrationBeneficiaryAccount, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filterValidationCaregiverInfo = new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.caregiverInfo");
        ContextCompat.registerReceiver(this, receiverValidationCaregiverInfo, filterValidationCaregiverInfo, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filterRegistrationCaregiverAccount = new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.caregiverAccount");
        ContextCompat.registerReceiver(this, receiverRegistrationCaregiverAccount, filterRegistrationCaregiverAccount, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filterConvertIntoCaregiver = new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.convertIntoCaregiver");
        ContextCompat.registerReceiver(this, convertIntoCaregiverReceiver, filterConvertIntoCaregiver, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filterConvertIntoBeneficiary = new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.convertIntoBeneficiary");
        ContextCompat.registerReceiver(this, convertIntoBeneficiaryReceiver, filterConvertIntoBeneficiary, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filterAddAffiliate = new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.addAffiliate");
        ContextCompat.registerReceiver(this, addAffiliateReceiver, filterAddAffiliate, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        // Unregisters exactly the eleven receivers that onResume registers. Unregistering a
        // receiver that was never registered throws IllegalArgumentException, so any receiver
        // added or removed must change in both methods together.
        super.onPause();

        unregisterReceiver(receiverSecurityQuestions);
        unregisterReceiver(receiverValidationsMemberNumber);
        unregisterReceiver(receiverValidationsBeneficiaryInfo);
        unregisterReceiver(receiverValidationUsername);
        unregisterReceiver(receiverValidationAccountInfo);
        unregisterReceiver(receiverRegistrationBeneficiaryAccount);
        unregisterReceiver(receiverValidationCaregiverInfo);
        unregisterReceiver(receiverRegistrationCaregiverAccount);
        unregisterReceiver(convertIntoCaregiverReceiver);
        unregisterReceiver(convertIntoBeneficiaryReceiver);
        unregisterReceiver(addAffiliateReceiver);
    }

    @Override
    public void onMemberRegistrationClick() {
        // The member flag is written before nextStep() is asked for the following fragment. The
        // caregiver variant below does the same with false.
        RegisterManager.getInstance().setMemberRegistration(true);
        switchFragment(RegisterManager.getInstance().nextStep());
    }

    @Override
    public void onCaregiverRegistrationClick() {
        RegisterManager.getInstance().setMemberRegistration(false);
            switchFragment(RegisterManager.getInstance().nextStep());
    }

    @Override
    public void onAcceptTerms() {
        Context context = getApplicationContext();
        // Stores acceptTerms as true in the default preferences. apply() writes asynchronously, so
        // the step advances without waiting for disk.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("acceptTerms", true);
        editor.apply();
        switchFragment(RegisterManager.getInstance().nextStep());
    }

    @Override
    public void onContinue() {

    }

    @Override
    public void onCommitAnswers() {

        // Opens the success screen and finishes this activity, so back from the success screen
        // does not return to the registration steps.
        startActivity(new Intent(getApplicationContext(), RegistrationSucessActivity.class));
        finish();
    }

    @Override
    public void onCancel() {
        // Both branches clear RegisterManager. Only the plain registration flow, with all three
        // process flags false, goes to login; every other flow goes to the home screen.
        if(!RegisterManager.getInstance().isBecomeAffiliateProcess() &&
                !RegisterManager.getInstance().isBecomeCaregiverProcess() &&
                !RegisterManager.getInstance().isAddAffiliateProcess()) {
            RegisterManager.cleanInstance();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
        else {
            RegisterManager.cleanInstance();
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        }
    }

    public void switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace() swaps out the current step without adding to the back stack, so system back
        // never pops fragments here and setBackScreen controls stepping. commit() runs
        // asynchronously on a later main-thread pass.
        fragmentTransaction.replace(R.id.register_frame_layout, fragment);
        fragmentTransaction.commit();
    }

    private void dismissProgressDialog() {
        // Every attached fragment is cast to SpinnerDialog. Fragments that do not implement it
        // throw ClassCastException, which the empty catch swallows. Any exception from
        // OnProgressDismiss is swallowed the same way.
        for (Fragment f : this.getSupportFragmentManager().getFragments()){

            try{
                ((SpinnerDialog)f).OnProgressDismiss();
            }
            catch(Exception e) {}
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down, if an EditText has focus and the touch falls outside its on-screen
        // bounds, focus is cleared and the keyboard hidden. The event is still passed on, so
        // tapping a button with the keyboard open both hides the keyboard and clicks the button.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }


    private void setBackScreen() {

        // Any step above 1 goes back one step. For example, getCurrentStep() returning 2 shows the
        // fragment from prevStep(). Only at step 1 or below does back leave the flow.
        if(RegisterManager.getInstance().getCurrentStep() > 1) {
            switchFragment(RegisterManager.getInstance().prevStep());
        }
        else {
            // The become flows reset both flags and return to the profile screen. Add-affiliate
            // clears the state and finishes, returning to whichever screen is below. Plain
            // registration clears the state and opens login.
            if(RegisterManager.getInstance().isBecomeAffiliateProcess() || RegisterManager.getInstance().isBecomeCaregiverProcess()){
                RegisterManager.getInstance().setBecomeAffiliateProcess(false);
                RegisterManager.getInstance().setBecomeCaregiverProcess(false);
                startActivity(new Intent(getApplicationContext(), ProfileActivity.class));
                finish();
            }
            else if(RegisterManager.getInstance().isAddAffiliateProcess()){
                RegisterManager.cleanInstance();
                finish();
            }
            else {
                RegisterManager.cleanInstance();
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 0: {
                // permissions and grantResults are parallel arrays. Only a granted CAMERA entry,
                // where 0 equals PERMISSION_GRANTED, opens the card scanner, with request code 1,
                // for the step on screen, whose onActivityResult types the scanned number in.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];


                    // Permissions other than CAMERA are ignored, and a denied camera grant does
                    // nothing.
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        if (grantResult == 0) {
                            Intent cardNumberActivity = new Intent(getApplicationContext(), CardNumberScanActivity.class);
                            getSupportFragmentManager().findFragmentById(R.id.register_frame_layout).startActivityForResult(cardNumberActivity, 1);
                        }
                    }
                }

                break;

            }
            // Request code 100 covers a phone-call permission. A grant hands off to
            // UIHelper.performPhoneCall with a null second argument; a denial is only logged.
            case 100: {
                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UIHelper.performPhoneCall(this, null);

                } else {
                    Log.d("CONTACT", "Call Permission Not Granted");
                }
            }
        }
    }

    /**
     * Fetches the existing member's details for the add-affiliate flow and copies them into
     * RegisterManager before advancing. It uses the activity's own progress dialog, not the
     * fragments' spinners.
     */
    private void getMemberInfo(){
        OnProgressShow();

        // The callback is built before the request starts. All three callback paths close the
        // progress dialog first.
        RestAPIClient restAPIClient = new RestAPIClient(new RestApiClientInt<MemberInfoResponse>() {
            @Override
            public void response(MemberInfoResponse responseObject) {
                OnProgressDismiss();

                // The card number, birth date, zip code, phone and display name all come from one
                // response and are stored before nextStep(), so the next step can read them.
                RegisterManager.getInstance().setAffiliateCardNumber(responseObject.getMemberId());
                DateFormat df = new DateFormat();

                // The birth date is formatted with the pattern MM-dd-yyyy: two-digit month,
                // two-digit day and four-digit year, separated by dashes.
                RegisterManager.getInstance().setAffiliateDob(df.format("MM-dd-yyyy", responseObject.getBirthDate().toDate()).toString());
                RegisterManager.getInstance().setAffiliateZipCode(responseObject.getZipCode());
                RegisterManager.getInstance().setAffiliatePhone(responseObject.getPhoneNumber());
                RegisterManager.getInstance().setAffiliateName(responseObject.getDisplayName());

                RegistrationActivity.this.switchFragment(RegisterManager.getInstance().nextStep());
            }

            @Override
            public void failure() {
                OnProgressDismiss();
                // A failure without a response body shows the generic error message.
                UIHelper.showGenericErrorMessage(RegistrationActivity.this);
            }

            @Override
            public void failure(MemberInfoResponse responseObject) {
                OnProgressDismiss();

                // Only an exact empty string falls back, to "Error" for the title and to
                // error_generic_message for the description. A null title or description is passed
                // on unchanged, since Objects.equals(null, "") is false.
                UIHelper.promptMessage(((!Objects.equals(responseObject.getResponseTitle(), "")) ? responseObject.getResponseTitle() : "Error"),
                        (!Objects.equals(responseObject.getResponseDescription(), "") ? responseObject.getResponseDescription() : getString(R.string.error_generic_message)), RegistrationActivity.this, (dialog) -> {
                        });
            }
        }, this);
        // The progress dialog is already showing when the request is sent, and the callback closes
        // it on every path.
        restAPIClient.getMemberInfo();
    }

}
