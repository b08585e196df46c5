/*
 * Drives the home screen: it builds the header, SOS button, logout control and a two-column menu
 * grid, and routes notification taps to their detail screens. onCreate builds the UI at once when
 * no PIN is set; otherwise it waits for the PIN callbacks, which run the terms check or request
 * the basic profile. When a basic-profile broadcast reports result 4, its receiver stores the
 * user's flags, rebuilds the UI when a PIN is set, and checks terms acceptance. Menu entries
 * arrive through HomeMenuEntriesService callbacks, and each generated list installs a new adapter
 * before the notification redirect runs. Receivers are registered in onResume and unregistered in
 * onPause, and logout restarts this activity with a logoutAction extra that skips the setup.
 */
package com.garnenix.membersapp;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmelor.bridge.ClientFunctions;
import com.melmelor.services.callbacks.CallbackClientReturn;
import com.google.gson.Gson;
import com.ixderen.pinlocklib.PinLockActivity;
import com.garnenix.membersapp.Benefits.BenefitsRequestServiceHelper;
import com.garnenix.membersapp.Benefits.BenefitsRequestsHistoryDetailActivity;
import com.garnenix.membersapp.broadcastReceivers.EventsReceiver;
import com.garnenix.membersapp.broadcastReceivers.MyMembersReceiver;
import com.garnenix.membersapp.broadcastReceivers.StarsInformationReceiver;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.HomeMenuItem;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.OpenIdHelper;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.handlers.ActionBasicProfileHandler;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.responses.BasicProfileResponse;
import com.garnenix.membersapp.common.utils.Configuration;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CountDownAlertDialog;
import com.garnenix.membersapp.components.HomeAdapter;
import com.garnenix.membersapp.components.HomeMenuEntriesService;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.managers.MelmeLorManager;
import com.garnenix.membersapp.managers.EventsManager;
import com.garnenix.membersapp.messageActivities.MessagesListActivity;
import com.garnenix.membersapp.network.RestAPIClient;
import com.garnenix.membersapp.otc.MembersCatalogs;
import com.garnenix.membersapp.otc.OTCHistoryActivity;
import com.garnenix.membersapp.profile.RegisterManager;
import com.garnenix.membersapp.userActivities.userHealthActivities.EncounterDetailActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.LabResultDetailActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.MyStarsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class HomeActivity extends MMMActivity implements SpinnerDialog {
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private HomeAdapter mAdapter;
    private Typeface tf;
    private Gson gson;
    private String hashMapString;
    /**
     * The three receivers are created once per activity instance, so the same objects can be
     * registered in onResume and unregistered in onPause.
     */
    private final StarsInformationReceiver starsInformationReceiver = new StarsInformationReceiver(this);
    private final MyMembersReceiver myMembersReceiver = new MyMembersReceiver(this);
    private final EventsReceiver eventsReceiver = new EventsReceiver(this);
    private CountDownAlertDialog countDownAlertDialog;
    /**
     * Read from the launching intent's logoutAction extra. When true, onCreate skips the
     * permission, PIN and configuration steps, and onResume does not fetch the profile.
     */
    private boolean logoutAction;
    /**
     * alert holds the push prompt and alertInstallApp holds the install prompt; onPause dismisses
     * alertInstallApp, while alert is kept until onDestroy.
     */
    AlertDialog alert, alertRedirect, alertInstallApp;
    private LinearLayout buttonMessages = null;
    private ImageButton ibtnSOS;
    /**
     * Becomes true only when the user taps Yes on the push prompt while system notifications are
     * off.
     */
    private boolean firstLogin = false;
    /**
     * Replaced by reference each time entries are generated; updateMenuEntries compares against
     * this reference, so it must point at the list the current adapter shows.
     */
    private ArrayList<HomeMenuItem> menuList = new ArrayList<HomeMenuItem>();
    private ImageView actionBarLogo;
    private HashMap<String, Integer> answerHashMap;
    /**
     * Assigned only in refreshHomeMenuEntries, so the count getters and handleEPaperOnClick need
     * setHomeUI to have run first.
     */
    private HomeMenuEntriesService homeMenuEntriesService;
    /**
     * Re-enables the messages button, when one is set, before the base class hides the progress
     * overlay.
     */
    public void OnProgressDismiss() {
        if (buttonMessages != null) {
            buttonMessages.setClickable(true);
        }
        super.OnProgressDismiss();
    }

    /**
     * Registers a fresh MyMembersReceiver on the given context for the getMyMembers action and
     * only then starts the service request, so the listener exists before any reply can be
     * broadcast.
     */
    public static void _reCallGetMyMemberView(Context context) {
        MyMembersReceiver myMembersReceiver = new MyMembersReceiver(context);
        ContextCompat.registerReceiver(context, myMembersReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getMyMembers"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        MMMIntentService.startActionGetMyMembers(context);
    }

    private void askTerms() {
        // A one-element array lets the lambdas change it. The logout handler sets it, so the first
        // handler does nothing if it runs afterwards.
        final boolean[] somethingChecked = {false};

        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(getApplicationContext());
        // The key is fixed in the default preferences, so once any user accepts, the terms dialog
        // is not shown again on this install.
        boolean termAccepted = sharedPreferences.getBoolean("acceptTerms", false);
        if (!termAccepted) {
            UIHelper.showTermsDialog(dialog -> {
                if (!somethingChecked[0]) {
                    // Acceptance is saved before the registration success screen is opened, and
                    // RegisterManager is told first whether the user is a member.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("acceptTerms", true);
                    editor.apply();
                    Intent i = new Intent(getApplicationContext(), RegistrationSucessActivity.class);

                    RegisterManager.getInstance().setMemberRegistration(User.getInstance().isMember());
                    startActivity(i);
                }
            }, dialog -> {
                // Logout path: marks the PIN screen to finish, clears the OpenID auth state and
                // the cached User, then restarts this activity in logout mode.
                somethingChecked[0] = true;
                PinLockActivity.setIsFinish(true);
                OpenIdHelper.resetOpenIdAuthStates(getApplicationContext());
                User.clearInstance();
                logout();
            }, HomeActivity.this);
        }
    }

    @Override
    public void onPinCreated() {
        super.onPinCreated();
        // A newly created PIN leads straight to the terms check; no profile request is made on
        // this path.
        this.askTerms();
    }

    @Override
    public void onPinSucceed(final String pin) {
        // The basic-profile receiver dismisses this progress on result 4 or on the final failure
        // that logs out.
        this.OnProgressShow();
        super.onPinSucceed(pin);
        this.getBasicProfile();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context has to be wrapped here, before the superclass stores it, because an
        // activity's base context is attached only once.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Progress stays up until the menu entries load or the profile flow dismisses it.
        this.OnProgressShow();

        this.logoutAction = getIntent().getBooleanExtra("logoutAction", false);

        if (!this.logoutAction) {
            // Once the permission request succeeds, the overlay settings screen opens if drawing
            // over other apps is not yet allowed. NEW_TASK is required because the activity is
            // started from the application context.
            ClientFunctions.askPermissions(getApplicationContext(),
                    new CallbackClientReturn<String>() {
                        @Override
                        public void callbackReturn(String msg, Boolean success) {
                            if(success) {
                                if (!Settings.canDrawOverlays(getApplicationContext())) {
                                    Intent intentP = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getApplicationContext().getPackageName()));
                                    intentP.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getApplicationContext().startActivity(intentP);
                                }
                            }
                        }
                    });

            // With no PIN the UI is built now. With a PIN, setHomeUI runs later, either from the
            // basic-profile receiver or from onResume in read-only mode.
            if (!isPinSet(this)) {
                this.setHomeUI();
            }

            Configuration configuration = Configuration.getInstance(this);
            // A detected configuration change shows a short toast and signs the user out.
            if (configuration.hasConfigurationChanged()) {
                Toast.makeText(this, "Configuration change detected", Toast.LENGTH_SHORT).show();
                Helper.signOut(this);
            }

        }
    }

    /**
     * Opens the screen for the notification that launched this activity. notificationTypeId is a
     * numeric string: "25" opens the OTC-catalog history with referenceId as the order number, and
     * "31" opens the same screen with the ATM catalog. Codes that are not listed open nothing.
     */
    private void redirectToNotificationActivity() {
        Intent intent = getIntent();
        if(intent.hasExtra("notificationTypeId") && intent.getExtras() != null){
            int category = Integer.parseInt(intent.getStringExtra("notificationTypeId"));
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            switch (category){
                case 18:
                case 19:
                    Intent detailIntent = new Intent(this, EncounterDetailActivity.class);
                    detailIntent.putExtra("notificationTypeId",category);
                    detailIntent.putExtra("rateEncounterNotification", "rateEncounterNotification");

                    if (intent.hasExtra("referenceId")) {
                        detailIntent.putExtra("encounterId", intent.getStringExtra("referenceId"));
                    }
                    // addNextIntentWithParentStack puts the target's declared parent activities
                    // first, so Back from the detail screen returns through them instead of
                    // leaving the app.
                    stackBuilder.addNextIntentWithParentStack(detailIntent);
                    stackBuilder.startActivities();
                    break;
                case 20:
                    // Open the lab result's screen
                    Intent intent1 = new Intent(this, LabResultDetailActivity.class);
                    intent1.putExtra("sampleID", intent.getStringExtra("referenceId"));
                    stackBuilder.addNextIntentWithParentStack(intent1);
                    stackBuilder.startActivities();
                    break;
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                    // Open OTC History
                    Intent intent2 = new Intent(this, OTCHistoryActivity.class);
                    intent2.putExtra("orderNumber", intent.getStringExtra("referenceId"));
                    intent2.putExtra("notificationTypeId",category);
                    intent2.putExtra("catalogType",MembersCatalogs.OTC_CATALOG);
                    stackBuilder.addNextIntentWithParentStack(intent2);
                    stackBuilder.startActivities();
                    break;
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                    // Open the ATMHistory
                    Intent intent3 = new Intent(this, OTCHistoryActivity.class);
                    intent3.putExtra("orderNumber", intent.getStringExtra("referenceId"));
                    intent3.putExtra("notificationTypeId",category);
                    intent3.putExtra("catalogType",MembersCatalogs.ATM_CATALOG);
                    stackBuilder.addNextIntentWithParentStack(intent3);
                    stackBuilder.startActivities();
                    break;
                case 36:
                case 37:
                case 38:
                    String serviceNumber = intent.getStringExtra("referenceId");

                    // Benefits notifications open only when a referenceId is present; otherwise
                    // nothing starts, but the extras below are still cleared.
                    if(serviceNumber != null) {

                        Intent benefitsRequestsIntent = new Intent(this, BenefitsRequestsHistoryDetailActivity.class);
                        benefitsRequestsIntent.putExtra("serviceNumber", serviceNumber);
                        benefitsRequestsIntent.putExtra("notificationTypeId", category);
                        BenefitsRequestServiceHelper.isRoadAssistanceHelper = true;
                        stackBuilder.addNextIntentWithParentStack(benefitsRequestsIntent);
                        stackBuilder.startActivities();
                    }
                    break;
                case 3:
                    // Open inbox screen
                    stackBuilder.addNextIntentWithParentStack(new Intent(this, MessagesListActivity.class));
                    stackBuilder.startActivities();
                    break;
            }
            // This method runs after every menu generation, so these extras are removed to stop
            // the same screen opening again on the next refresh.
            intent.removeExtra("notificationTypeId");
            intent.removeExtra("orderNumber");
            intent.removeExtra("catalogType");
            intent.removeExtra("referenceId");
        }
    }

    /**
     * Builds the whole home layout from the current User and CaregiverManager state, then requests
     * the menu entries. It can run several times, and each call inflates the content view again
     * and replaces the earlier listeners.
     */
    private void setHomeUI() {
        this.setContentView(R.layout.activity_home);
        // The loading overlay covers the grid until onMenuEntriesGenerated or an error callback
        // hides it.
        findViewById(R.id.loadingLinearLayout).setVisibility(View.VISIBLE);
        // Created with each layout so the SOS touch handler always shows a dialog tied to the
        // current view.
        countDownAlertDialog = new CountDownAlertDialog(this);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.user_action_bar);

        this.tf = FontCache.getMonserratRegular(getApplicationContext());

        // With remember-me on, the current username is stored; with it off, any stored username is
        // cleared.
        boolean rememberMeActive = Helper.getRememberMeStatus(getApplicationContext());
        if (rememberMeActive) {
            Helper.setRememberMeUsername(getApplicationContext(), User.getInstance().getUsername());
        } else {
            Helper.cleanRememberMe(getApplicationContext());
        }

        LinearLayout mainContRL =  findViewById(R.id.main_cont);
        ImageView caregiverEyeIV = findViewById(R.id.legend_caregiver_view);
        // Without a member profile id, the caregiver container and the eye legend are hidden.
        if (CaregiverManager.getInstance().getMemberProfileId() == null) {
            mainContRL.setVisibility(View.GONE);
            if (caregiverEyeIV != null) {
                caregiverEyeIV.setVisibility(View.GONE);
            }
        }

        TextView welcomeCaregiverTV = findViewById(R.id.welcome_caregiver);
        RatingBar ratingBar1 = findViewById(R.id.userRating);
        welcomeCaregiverTV.setTypeface(this.tf);

        // The stars rating shows for members with feature 15000, or whenever a member profile id
        // is set. The hidden view also gets 0x0 layout params, so it takes no space.
        if ((User.hasFeature(15000) && User.getInstance().isMember()) || CaregiverManager.getInstance().getMemberProfileId() != null) {
            ratingBar1.setVisibility(View.VISIBLE);
            welcomeCaregiverTV.setVisibility(View.GONE);
            welcomeCaregiverTV.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

        } else{
            ratingBar1.setVisibility(View.GONE);
            ratingBar1.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            welcomeCaregiverTV.setVisibility(View.VISIBLE);
        }

        User user = User.getInstance();
        TextView welcomeMessageTxt = findViewById(R.id.username);
        welcomeMessageTxt.setText(user.getDisplayName());
        // This is the same view as ratingBar1 (both are R.id.userRating). This later check
        // therefore hides it again when feature 15000 is missing, even when a member profile id is
        // set.
        RatingBar ratingBar = findViewById(R.id.userRating);
        ratingBar.setRating(user.getStarsRating());

        if (!User.hasFeature(15000)) {
            ratingBar.setVisibility(View.GONE);
        }

        // Hidden by default and shown only for members with SOS enabled, and the SDK is
        // initialised first in that case; onResume repeats this visibility test.
        ibtnSOS = findViewById(R.id.sos_ibutton);
        ibtnSOS.setVisibility(View.GONE);
        //Enabling MelmeLor SDK if SOS is enabled and if user is Member
        if (com.garnenix.membersapp.common.Helper.getIsMember(getApplicationContext()) &&
                Helper.getSosEnabled(getApplicationContext())) {
            MelmeLorManager.sharedInstance().initSDK(getApplicationContext());
            ibtnSOS.setVisibility(View.VISIBLE);
        }

        // Press and hold: ACTION_DOWN opens the countdown dialog and starts its timer, and
        // ACTION_UP or ACTION_CANCEL closes the dialog and stops the timer. Returning true on DOWN
        // is what lets the view receive the later UP; other actions return false. Without all the
        // listed permissions, each touch event shows the permission alert instead.
        ibtnSOS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Alert will be shown only if permissions are granted
                if (UIHelper.hasPermissions(getApplicationContext(), Manifest.permission.CAMERA,
                        Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.BODY_SENSORS, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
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
                    UIHelper.displayAlertToGetMMMAlertaPermission(HomeActivity.this);
                }

                return false;
            }
        });

        // Shared by the top-left button. In read-only caregiver mode it leaves that mode and
        // finishes this screen; otherwise it asks for confirmation before logout, in a dialog that
        // cannot be dismissed by tapping outside.
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CaregiverManager.getInstance().isInReadOnlyMode()) {
                    User.getInstance().resetCaregiverATuMesaMode(getApplicationContext());
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                    builder.setTitle(R.string.logout_confirm_title);
                    builder.setMessage(R.string.logout_confirm_message);
                    builder.setCancelable(false)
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
            }
        };

        // Section flags and the events singleton are reset each time the home UI is rebuilt.
        Helper.clearProfileFlags(getApplicationContext());
        Helper.cleanHealthFlags(getApplicationContext());
        Helper.clearRewardsFlags(getApplicationContext());
        Helper.clearServicesFlags(getApplicationContext());
        Helper.clearDirectoryFlags(getApplicationContext());
        EventsManager.getInstance().resetInstance();

        // These two branches exclude each other. Read-only mode relabels the button as Back;
        // otherwise it is a styled logout button, with a corner-specific label for English and
        // Spanish.
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            Button button = findViewById(R.id.logoutTopLeftBtn);
            button.setOnClickListener(menuClickListener);
            button.setText(getString(R.string.home_goBack));
        }

        if (!CaregiverManager.getInstance().isInReadOnlyMode()) {
            Button button = findViewById(R.id.logoutTopLeftBtn);
            if (Locale.getDefault().getLanguage().compareTo("en") == 0 || Locale.getDefault().getLanguage().compareTo("es") == 0) {
                button.setText(getString(R.string.home_logOut_top_left_corner));
            } else {
                button.setText(getString(R.string.home_logOut));
            }
            button.setTypeface(this.tf, Typeface.NORMAL);
            button.setOnClickListener(menuClickListener);
        }


        actionBarLogo = findViewById(R.id.actionBarLogo);
        // Any language other than English gets the Spanish logo.
        if (Locale.getDefault().getLanguage().equals("en")) {
            actionBarLogo.setImageResource(R.drawable.logo_new_mmm_eng);
        } else {
            actionBarLogo.setImageResource(R.drawable.logo_new_mmm_es);
        }

        ImageView homeStars = findViewById(R.id.starsIcon);
        // With feature 15007 and a member user, a tap opens MyStarsActivity when the stars flag is
        // already set. Otherwise it starts the stars fetch, using the read-only member's profile
        // id or the user's beneficiary id, and leaves the progress showing.
        if (User.hasFeature(15007)) {
            if(!User.getInstance().isMember()) {
                homeStars.setVisibility(View.GONE);
            } else {
                homeStars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HomeActivity.this.OnProgressShow();


                        if (Helper.getStarsInformationFlagStatus(getApplicationContext())) {
                            Intent i = new Intent(getApplicationContext(), MyStarsActivity.class);
                            HomeActivity.this.startActivity(i);
                            OnProgressDismiss();
                        } else {
                            MMMIntentService.startActionGetStarsInformation(getApplicationContext(), CaregiverManager.getInstance().isInReadOnlyMode()
                                    ? CaregiverManager.getInstance().getMemberProfileId() : User.getInstance().getBeneficiaryProtectedId());
                        }
                    }
                });
            }
        } else {
            homeStars.setVisibility(View.GONE);
        }

        this.mRecyclerView = (RecyclerView) findViewById(R.id.rv_home);

        // A two-column grid. setHasFixedSize tells the RecyclerView that its own size does not
        // depend on the adapter's contents.
        this.mLayoutManager = new GridLayoutManager(this, 2);
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        this.mRecyclerView.setHasFixedSize(true);


        this.refreshHomeMenuEntries();

        Bundle bundle = new Bundle();
        // The analytics event records whether home was opened as a beneficiary (member) or as a
        // caregiver.
        bundle.putString("type", User.getInstance().isMember() ? Constants.GoogleAnalytics.Register.AsBeneficiary : Constants.GoogleAnalytics.Register.AsCaregiver);
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Home.Home, Constants.GoogleAnalytics.EventGroups.Home, bundle);
    }

    /**
     * Creates a fresh HomeMenuEntriesService on each call and asks it for entries. The progress
     * shown here is dismissed by the generated callback or by dismissProgressDialog.
     */
    private void refreshHomeMenuEntries() {

        this.OnProgressShow();

        this.homeMenuEntriesService = new HomeMenuEntriesService(this, new HomeMenuEntriesService.HomeMenuEntriesServiceCallback() {
            @Override
            public void onMenuEntriesGenerated(ArrayList<HomeMenuItem> menuList) {
                HomeActivity.this.runOnUiThread(() -> {

                    // The previous list is emptied before the field switches to the new one, so
                    // the old adapter's backing list no longer holds entries.
                    HomeActivity.this.menuList.clear();
                    HomeActivity.this.menuList = menuList;

                    HomeActivity.this.mAdapter = new HomeAdapter(HomeActivity.this.menuList, HomeActivity.this);

                    HomeActivity.this.mRecyclerView.setAdapter(HomeActivity.this.mAdapter);

                    HomeActivity.this.OnProgressDismiss();
                    // The redirect runs only after the grid adapter is in place; because it clears
                    // its own extras, later refreshes do not repeat it.
                    redirectToNotificationActivity();
                    HomeActivity.this.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);
                });
            }

            @Override
            public void updateMenuEntries(ArrayList<HomeMenuItem> menuList) {
                HomeActivity.this.runOnUiThread(() -> {
                    // a list whose first delivery still waits in the queue is shown by that one
                    if (HomeActivity.this.menuList != menuList) {
                        return;
                    }
                    HomeActivity.this.menuList = menuList;
                    HomeActivity.this.mAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void dismissProgressDialog(boolean showError) {
                HomeActivity.this.OnProgressDismiss();
                if(showError) {
                    HomeActivity.this.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);
                    UIHelper.showGenericErrorMessage(HomeActivity.this);
                }
            }
        });

        this.homeMenuEntriesService.getEntries();
    }

    /**
     * Builds a yes/no dialog that cannot be cancelled, whose buttons act on useFrom. For
     * "enable_push_notification", Yes stores true or opens this app's settings page when
     * notifications are off at the system level, and No stores false. For "install_app_store", No
     * saves the display name mapped to the last logged user id, as JSON under
     * pref_key_install_app, and Yes does nothing.
     */
    private void _showNotificationAlert(String description, String no, String yes, final String useFrom) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(description).setCancelable(false)
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor;
                        if (useFrom.contentEquals("enable_push_notification")) {
                            editor = sharedPref.edit();
                            editor.putBoolean("pref_key_push_notifications", false).apply();
                        } else if (useFrom.contentEquals("install_app_store")) {
                            // The whole map is serialized on each No, so entries already in it are
                            // written again along with this one.
                            answerHashMap.put(User.getInstance().getDisplayName(), Helper.getLastUserIdLog(getApplicationContext()));
                            gson = new Gson();
                            hashMapString = gson.toJson(answerHashMap);
                            editor = sharedPref.edit();
                            editor.putString("pref_key_install_app", hashMapString).apply();
                        }
                    }
                }).setPositiveButton(yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (useFrom.contentEquals("enable_push_notification")) {
                    if (!NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
                        HomeActivity.this.firstLogin = true;
                        Intent intent = new Intent();
                        intent.setAction(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putBoolean("pref_key_push_notifications", true).apply();
                    }
                }
            }
        });
        // Text and buttons are styled only after show(), once the dialog's views exist. The
        // install dialog is kept in alertInstallApp so that onPause can dismiss it.
        if (useFrom.contentEquals("install_app_store")) {
            alertInstallApp = builder.create();
            alertInstallApp.show();
            TextView body = (TextView) alertInstallApp.findViewById(android.R.id.message);
            body.setTypeface(tf);
            Button buttonbackground = alertInstallApp.getButton(DialogInterface.BUTTON_POSITIVE);
            buttonbackground.setTypeface(tf);
            Button buttonbackground2 = alertInstallApp.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (buttonbackground2 != null) {
                buttonbackground2.setTypeface(tf);
            }
        } else {
            alert = builder.create();
            alert.show();
            TextView body = (TextView) alert.findViewById(android.R.id.message);
            body.setTypeface(tf);
            Button buttonbackground = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            buttonbackground.setTypeface(tf);
            Button buttonbackground2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (buttonbackground2 != null) {
                buttonbackground2.setTypeface(tf);
            }
        }
        // This runs right after show() and before any button is tapped, so it stores firstLogin as
        // it stands then. On a first prompt that value is false, which stops onResume from
        // prompting again.
        if (useFrom.contentEquals("enable_push_notification")) {
            Helper.setFirstLogin(getApplicationContext(), firstLogin);
        }
    }

    /**
     * Dismisses the progress when a messages_done broadcast arrives; it is registered only while
     * this screen is resumed.
     */
    private BroadcastReceiver bReceiverMessages = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeActivity.this.OnProgressDismiss();
        }
    };

    /**
     * Handles the userLogin broadcast. Result 4 saves the user id, member state and MedicareBI
     * (unless in read-only mode), rebuilds the UI when a PIN is set, then checks terms. Any other
     * result retries the profile fetch: a first 8 sets IS_CALL_RETRY and retries, and a second 8
     * resets the flag and logs out. A missing result reads as 0 from Bundle.getInt and also
     * retries.
     */
    private BroadcastReceiver basicProfileBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeActivity.this.OnProgressShow();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Integer result = extras.getInt("result");
                if (result.equals(4)) {
                    if(!CaregiverManager.getInstance().isInReadOnlyMode()) {
                        Helper.setLastUserIdLog(getApplicationContext(), User.getInstance().getUserId());
                        Helper.setIsMember(getApplicationContext(), User.getInstance().isMember());
                        Helper.setMedicareBI(getApplicationContext(), User.getInstance().getMedicareBI());
                    }
                    

                    if (PinLockActivity.isPinSet(context)) {
                        // Update home menu features
                        HomeActivity.this.setHomeUI();
                    }
                    HomeActivity.this.OnProgressDismiss();
                    HomeActivity.this.askTerms();
                } else if (result.equals(8) && MMMIntentService.IS_CALL_RETRY) {
                    HomeActivity.this.OnProgressDismiss();
                    MMMIntentService.IS_CALL_RETRY = false;
                    HomeActivity.this.logout();
                } else {
                    MMMIntentService.IS_CALL_RETRY = true;
                    HomeActivity.this.getBasicProfile();
                }
            }
        }
    };

    /**
     * Each callback builds its own ActionBasicProfileHandler. Both failure forms go to
     * processFailure, and any response body is ignored.
     */
    private void getBasicProfile() {


        RestAPIClient restAPIClient = new RestAPIClient(new RestApiClientInt<BasicProfileResponse>() {
            @Override
            public void response(BasicProfileResponse object) {
                ActionBasicProfileHandler actionBasicProfileHandler = new ActionBasicProfileHandler(HomeActivity.this);
                actionBasicProfileHandler.processBasicProfile(object);
            }

            @Override
            public void failure() {
                ActionBasicProfileHandler actionBasicProfileHandler = new ActionBasicProfileHandler(HomeActivity.this);
                actionBasicProfileHandler.processFailure();

            }

            @Override
            public void failure(BasicProfileResponse object) {
                ActionBasicProfileHandler actionBasicProfileHandler = new ActionBasicProfileHandler(HomeActivity.this);
                actionBasicProfileHandler.processFailure();
            }
        }, this);

        restAPIClient.getUserBasicProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so these broadcasts are handled only while
        // the screen is in front. RECEIVER_NOT_EXPORTED stops other apps from delivering to them.
        ContextCompat.registerReceiver(this, this.basicProfileBroadcastReceiver, new IntentFilter(
                "com.garnenix.membersapp.common.MMMIntentService.userLogin"), ContextCompat.RECEIVER_NOT_EXPORTED);

        ContextCompat.registerReceiver(this, this.myMembersReceiver, new IntentFilter(
                "com.garnenix.membersapp.common.MMMIntentService.getMyMembers"), ContextCompat.RECEIVER_NOT_EXPORTED);

        ContextCompat.registerReceiver(this, this.starsInformationReceiver, new IntentFilter(
                "com.garnenix.membersapp.common.MMMIntentService.getStarsInformation"), ContextCompat.RECEIVER_NOT_EXPORTED);

        ContextCompat.registerReceiver(this, this.eventsReceiver, new IntentFilter(
                "com.garnenix.membersapp.common.MMMIntentService.eventsList"), ContextCompat.RECEIVER_NOT_EXPORTED);

        ContextCompat.registerReceiver(this, bReceiverMessages, new IntentFilter("messages_done"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        EventsManager.getInstance().resetInstance();

        // On a first login the push prompt is shown, and showing it clears the first-login flag,
        // so later resumes skip it.
        if (Helper.isFirstLogin(getApplicationContext())) {
            _showNotificationAlert(getString(R.string.push_notification), getString(R.string.language_no),
                    getString(R.string.language_yes), "enable_push_notification");
        }

        // The profile is fetched again on each resume when the PIN is unlocked, no logout is under
        // way and the app is not in read-only mode. Read-only mode instead rebuilds the UI
        // straight from the current state.
        if (!logoutAction && isPinSet(this) && PinLockActivity.getState() == PinLockActivity.State.UNLOCKED
                && !CaregiverManager.getInstance().isInReadOnlyMode()) {
            this.getBasicProfile();
        } else if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            setHomeUI();
        }
        // Checking to hide SOS button if setting changes
        if(ibtnSOS != null) {
            // ibtnSOS stays null until setHomeUI has run, which is why the visibility update is
            // guarded.
            if (com.garnenix.membersapp.common.Helper.getIsMember(getApplicationContext()) &&
                    Helper.getSosEnabled(getApplicationContext())) {
                ibtnSOS.setVisibility(View.VISIBLE);
            } else {
                ibtnSOS.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These calls must match the onResume registrations one for one, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        unregisterReceiver(this.basicProfileBroadcastReceiver);
        unregisterReceiver(this.myMembersReceiver);
        unregisterReceiver(this.starsInformationReceiver);
        unregisterReceiver(this.eventsReceiver);
        unregisterReceiver(bReceiverMessages);
        if (this.alertRedirect != null) {
            this.alertRedirect.dismiss();
        }
        if (this.alertInstallApp != null) {
            this.alertInstallApp.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The push prompt is not shown again on resume, so it is kept across pauses and dismissed
        // here.
        if (this.alert != null) {
            this.alert.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Starts this activity again with logoutAction=true. CLEAR_TOP removes activities above an
     * existing HomeActivity in the task, and finish ends this instance, so the new one skips the
     * setup in onCreate and the profile fetch in onResume.
     */
    private void logout() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("logoutAction", true);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public int getUncompletedPreventiveCareCount() {
        // Reads the count from the service created by the latest refreshHomeMenuEntries call.
        return this.homeMenuEntriesService.getUncompletedPreventiveCareCount();
    }


    public int getUnreadMessagesCount() {
        return this.homeMenuEntriesService.getUnreadMessagesCount();
    }


    public void handleEPaperOnClick() {
        // Passes the e-paper menu tap to the current menu service, which handles the URL.
        this.homeMenuEntriesService.processEPaperUrl();
    }
}
