/*
 * Builds the profile menu for the signed-in user and sends each choice to its screen, fetching the
 * data first when it is not already held. The menu entries depend on three checks: whether the
 * user is a member, whether the user is a caregiver, and whether the caregiver manager is in
 * read-only mode. Most menu handlers follow the same steps. They show the progress dialog, then
 * ask a Helper flag whether the data is already loaded. If it is, they dismiss the dialog and
 * start the target activity. If not, they start an MMMIntentService action and leave the dialog
 * showing, and the broadcast receiver for that action takes over. The plan-benefits receiver is
 * registered only when its item is tapped. All the other receivers are registered in onResume and
 * unregistered in onPause.
 */
package com.garnenix.membersapp.userActivities.userProfileActivities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.SettingsActivity;
import com.garnenix.membersapp.broadcastReceivers.BenefitsPlanReceiver;
import com.garnenix.membersapp.broadcastReceivers.CardInformationReceiver;
import com.garnenix.membersapp.broadcastReceivers.ClinicalInformationReceiver;
import com.garnenix.membersapp.broadcastReceivers.MyCaregiversReceiver;
import com.garnenix.membersapp.broadcastReceivers.PcpReceiver;
import com.garnenix.membersapp.broadcastReceivers.PersonalInformationReceiver;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.MenuItem;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.components.MenuItemAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.profile.RegistrationActivity;
import com.garnenix.membersapp.wallet.ListWalletActivity;

import java.util.ArrayList;

public class ProfileActivity extends MMMActivity implements SpinnerDialog
{
    /**
     * Each receiver is built with this activity and matches one service action. They must be
     * fields so that onPause can unregister the same instances that onResume and the click handler
     * registered.
     */
    private PersonalInformationReceiver personalInfoReceiver = new PersonalInformationReceiver(this);
    private ClinicalInformationReceiver clinicalInfoReceiver = new ClinicalInformationReceiver(this);
    private BenefitsPlanReceiver benefitsPlanReceiver = new BenefitsPlanReceiver(this);
    private PcpReceiver pcpReceiver = new PcpReceiver(this);
    private MyCaregiversReceiver myCaregiversReceiver = new MyCaregiversReceiver(this);
    private CardInformationReceiver cardInfoReceiver = new CardInformationReceiver(this);
    /**
     * Records whether benefitsPlanReceiver is registered, because Android throws
     * IllegalArgumentException when an unregistered receiver is unregistered.
     */
    private boolean isBenefitsPlanReceiverRegistered;

    /**
     * Holds the last dialog built by OnProgressShow, and the menu handlers dismiss it directly
     * when their data is already loaded.
     */
    private ProgressDialog progress;

    @Override
    public void OnProgressShow() {
        progress = new ProgressDialog(this);
        progress.setTitle("");
        String title = this.getString(R.string.checking_data);
        SpannableStringBuilder SS = new SpannableStringBuilder(title);
        SS.setSpan( new CustomTypefaceSpan("", tf), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(SS);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        // The null check lets OnProgressDismiss run safely before any dialog has been shown.
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        HeaderReadOnly headerReadOnlyView = findViewById(R.id.header_view_read_only_layout);
        if(CaregiverManager.getInstance().isInReadOnlyMode()){
            headerReadOnlyView.setVisibility(View.VISIBLE);
        } else {
            headerReadOnlyView.setVisibility(View.GONE);
        }

        ListView menuList = findViewById(R.id.list_menu_profile_home);

        // Each item's id string must match a case in the click switch below. An item whose id has
        // no case does nothing when tapped.
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem("personal_info", getResources().getString(R.string.profile_personal_information_text)));

        // Numeric feature ids gate the wallet and plan-benefits entries, and they are passed to
        // User.hasFeature as they stand.
        if (User.hasFeature(15097)) {
            menuItems.add(new MenuItem("wallet", getResources().getString(R.string.profile_my_wallet)));
        }

        // Members and caregivers viewing a member in read-only mode see the member's clinical,
        // card, benefits and doctor entries. A caregiver who is not a member and is not in
        // read-only mode sees none of them.
        if(User.getInstance().isMember() || CaregiverManager.getInstance().isInReadOnlyMode()){
            menuItems.add(new MenuItem("clinical_info", getResources().getString(R.string.profile_information_clinic_text)));
        }

        if(User.getInstance().isMember() || CaregiverManager.getInstance().isInReadOnlyMode()){
            menuItems.add(new MenuItem("plan_card", getResources().getString(R.string.profile_plan_card)));
        }

        if (User.hasFeature(15003) && (User.getInstance().isMember() || CaregiverManager.getInstance().isInReadOnlyMode())) {
            menuItems.add(new MenuItem("plan_benefits", getResources().getString(R.string.profile_plan_benefits)));
        }

        if(User.getInstance().isMember() || CaregiverManager.getInstance().isInReadOnlyMode()){
            menuItems.add(new MenuItem("primary_doctor", getResources().getString(R.string.profile_primary_doctor)));
        }

        // My caregivers is shown only to a member acting for themselves, so it is hidden in
        // read-only mode even though the other member entries are shown there.
        if(User.getInstance().isMember() && !CaregiverManager.getInstance().isInReadOnlyMode()){
            menuItems.add(new MenuItem("my_caregivers", getResources().getString(R.string.profile_my_caregivers)));
        }

        // Example: a member who is not a caregiver and is not in read-only mode gets personal
        // info, clinical info, plan card, primary doctor, my caregivers, become caregiver and
        // settings, plus the wallet and plan benefits when their features are on.
        if(!User.getInstance().isCaregiver() && !CaregiverManager.getInstance().isInReadOnlyMode()){
            menuItems.add(new MenuItem("become_caregiver", getResources().getString(R.string.profile_make_me_caregiver)));
        }

        // Offered only to caregivers who are not yet members, which is the opposite case from
        // become_caregiver above.
        if(User.getInstance().isCaregiver() && !User.getInstance().isMember() && !CaregiverManager.getInstance().isInReadOnlyMode()){
            menuItems.add(new MenuItem("become_affiliate", getResources().getString(R.string.profile_make_affiliate_text)));
        }

        // In read-only mode the menu never includes settings or any become entry, so the caregiver
        // cannot change the member's account from here.
        if(!CaregiverManager.getInstance().isInReadOnlyMode()) {
            menuItems.add(new MenuItem("settings", getResources().getString(R.string.profile_configuration)));
        }

        MenuItemAdapter profileMenuAdapter = new MenuItemAdapter(this, menuItems);
        menuList.setAdapter(profileMenuAdapter);
        menuList.setClickable(true);

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up by position in the list, and its id string chooses the
                // action, not its position or its visible text.
                MenuItem selectedItem = (MenuItem) menuList.getItemAtPosition(position);

                switch (selectedItem.getId()) {

                    case "personal_info":
                        // The destination is set before the call so the personal-information
                        // receiver knows which screen to open if the data has to be fetched.
                        personalInfoReceiver.setDestinationProccess(PersonalInformationReceiver.DESTINATION_PERSONAL_INFORMATION);
                        // Members and read-only viewers go through the member personal-information
                        // path. A caregiver who is not a member goes through the caregiver path,
                        // which uses its own flag and service action.
                        if(User.getInstance().isMember() || CaregiverManager.getInstance().isInReadOnlyMode()) {
                            memberPersonalInformationBtn(false, false);
                        } else {
                            caregiverPersonalInformationBtn();
                        }
                        break;

                    case "wallet":
                        Intent walletIntent = new Intent(getApplicationContext(), ListWalletActivity.class);
                        startActivity(walletIntent);
                        break;

                    case "clinical_info":
                        getClinicalInformation();
                        break;

                    case "plan_card":
                        getPlanCardView();
                        break;

                    case "plan_benefits":
                        // Registered here rather than in onResume, and the flag records this so
                        // that onPause unregisters it only when it was actually registered.
                        registerReceiver(benefitsPlanReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getBenefitsPlan"));
                        isBenefitsPlanReceiverRegistered = true;
                        getPlanBenefitsView();
                        break;

                    case "primary_doctor":
                        getPCPView();
                        break;

                    case "my_caregivers":
                        getMyCaregiversView();
                        break;

                    case "become_caregiver":
                        personalInfoReceiver.setDestinationProccess(PersonalInformationReceiver.DESTINATION_BECOME_CAREGIVER);
                        memberPersonalInformationBtn(true, false);
                        break;

                    case "become_affiliate":
                        memberPersonalInformationBtn(false, true);
                        break;

                    case "settings":
                        Intent settingsIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                        startActivity(settingsIntent);
                        break;
                }
            }
        });

        setCallBackInt(this);

        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Profile.Main, Constants.GoogleAnalytics.EventGroups.Profile);
    }

    /**
     * At most one of the two booleans is true at any call here. When both are false it opens
     * personal information. The cached flag chooses between opening RegistrationActivity or
     * PersonalInformationActivity at once, and fetching the data so the receiver can do it later.
     */
    private void memberPersonalInformationBtn(boolean becomeCaregiver, boolean becomeAffiliate) {
        OnProgressShow();
        // When the flag is set, the data is treated as already loaded, so the dialog shown a line
        // above is closed at once and no service call is made.
        if (Helper.getPersonalInformationFlagStatus(getApplicationContext())) {
            progress.dismiss();
            if (becomeCaregiver) {
                // The extras tell RegistrationActivity which conversion to run. Exactly one of
                // becomeCaregiver and becomeAffiliate is true on each of the two branches.
                Intent registrationCaregiver = new Intent(getApplicationContext(), RegistrationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("becomeCaregiver", true);
                bundle.putBoolean("becomeAffiliate", false);
                registrationCaregiver.putExtras(bundle);
                startActivity(registrationCaregiver);
            } else if (becomeAffiliate) {
                Intent registrationAffiliate = new Intent(getApplicationContext(), RegistrationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("becomeCaregiver", false);
                bundle.putBoolean("becomeAffiliate", true);
                registrationAffiliate.putExtras(bundle);
                startActivity(registrationAffiliate);
            }
            else {
                Intent intentPersonalInformation = new Intent(getApplicationContext(), PersonalInformationActivity.class);
                startActivity(intentPersonalInformation);
            }
        } else {
            // The destination is set here as well because become_affiliate reaches this method
            // without setting it in the click handler.
            if (becomeCaregiver) {
                personalInfoReceiver.setDestinationProccess(PersonalInformationReceiver.DESTINATION_BECOME_CAREGIVER);
            } else if (becomeAffiliate) {
                personalInfoReceiver.setDestinationProccess(PersonalInformationReceiver.DESTINATION_BECOME_AFFILIATE);
            }

            // In read-only mode the data is requested for the member being viewed, using the
            // caregiver manager's member profile id. Otherwise it is requested for the user's own
            // beneficiary protected id. The clinical, card, benefits and PCP fetches below make
            // the same choice.
            if(CaregiverManager.getInstance().isInReadOnlyMode()) {
                MMMIntentService.startActionGetPersonalInformation(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
            } else {
                MMMIntentService.startActionGetPersonalInformation(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
            }
        }
    }

    private void caregiverPersonalInformationBtn() {
        OnProgressShow();
        // Checks a caregiver-specific flag and calls a service action with no id, separate from
        // the member personal-information path.
        if (Helper.getCaregiverPersonalInformationFlagStatus(getApplicationContext())) {
            progress.dismiss();
            Intent intentPersonalInformation = new Intent(getApplicationContext(), PersonalInformationActivity.class);
            startActivity(intentPersonalInformation);
        } else {
            MMMIntentService.startActionGetCaregiverInformation(getApplicationContext());
        }
    }

    private void getClinicalInformation() {
        OnProgressShow();
        if (Helper.getClinicalInformationFlagStatus(getApplicationContext())) {
            progress.dismiss();
            Intent intentClinicalInformation = new Intent(getApplicationContext(), ClinicalInformationActivity.class);
            startActivity(intentClinicalInformation);
        } else {
            if(CaregiverManager.getInstance().isInReadOnlyMode()) {
                MMMIntentService.startActionGetClinicalInformation(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
            } else {
                MMMIntentService.startActionGetClinicalInformation(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
            }
        }
    }

    private void getPlanCardView() {
        OnProgressShow();
        if (Helper.getCardInformationFlagStatus(getApplicationContext())) {
            progress.dismiss();
            Intent intentPlanCard = new Intent(getApplicationContext(), CardInfoActivity.class);
            startActivity(intentPlanCard);
        } else {
            if(CaregiverManager.getInstance().isInReadOnlyMode()) {
                MMMIntentService.startActionGetCardInformation(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
            } else {
                MMMIntentService.startActionGetCardInformation(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
            }
        }
    }

    private void getPlanBenefitsView() {
        OnProgressShow();
        // Even when the data is cached and no broadcast comes, the receiver registered in the
        // click handler stays registered until onPause.
        if (Helper.getPlanBenefitsFlagStatus(getApplicationContext())) {
            progress.dismiss();
            Intent intentPlanBenefits = new Intent(getApplicationContext(), PlanBenefitActivity.class);
            startActivity(intentPlanBenefits);
        } else {
            if(CaregiverManager.getInstance().isInReadOnlyMode()) {
                MMMIntentService.startActionGetBenefitsPlan(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
            } else {
                MMMIntentService.startActionGetBenefitsPlan(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
            }
        }
    }

    private void getPCPView() {
        OnProgressShow();
        if (Helper.getPCPFlagStatus(getApplicationContext())) {
            progress.dismiss();
            // When the loaded PCP data is empty, an alert is shown instead of PcpActivity. Because
            // setCancelable is false, only the OK button, whose listener does nothing, closes it.
            if (Helper.getPcpEmpty()) {
                AlertDialog.Builder pcpNoDataDialog = new AlertDialog.Builder(this);
                pcpNoDataDialog.setMessage(getString(R.string.pcp_no_associated))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                AlertDialog alertDialog = pcpNoDataDialog.create();
                alertDialog.show();

                // The typefaces are set after show because an AlertDialog builds its message view
                // and buttons only when it is shown.
                TextView messageText = alertDialog.findViewById(android.R.id.message);
                messageText.setTypeface(tf);
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(tf);

            } else {
                Intent intentPCP= new Intent(getApplicationContext(), PcpActivity.class);
                startActivity(intentPCP);
            }
        } else {
            if(CaregiverManager.getInstance().isInReadOnlyMode()) {
                MMMIntentService.startActionGetPCP(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
            } else {
                MMMIntentService.startActionGetPCP(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
            }
        }
    }

    private void getMyCaregiversView() {
        OnProgressShow();
        if (Helper.getMyCaregiversFlagStatus(getApplicationContext())) {
            progress.dismiss();
            Intent myCaregiversView = new Intent(getApplicationContext(), MyCaregiversActivity.class);
            startActivity(myCaregiversView);
        } else {
            // Has no read-only branch because this item appears only for members outside read-only
            // mode, so the user's own beneficiary protected id is always used here.
            MMMIntentService.startActionGetMyCaregivers(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        centerActionBarTitle();
        // onPause has already unregistered and cleared this flag, so resetting it here only
        // matches the fact that the benefits receiver is not re-registered until its item is
        // tapped again.
        isBenefitsPlanReceiverRegistered = false;
        // The personal-information receiver is registered under two actions, so it handles both
        // member and caregiver personal-information replies with a single instance.
        registerReceiver(personalInfoReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getPersonalInformation"));
        registerReceiver(personalInfoReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getCaregiverPersonalInformation"));
        registerReceiver(clinicalInfoReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getClinicalInformation"));
        registerReceiver(pcpReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getPCP"));
        registerReceiver(myCaregiversReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getMyCaregivers"));
        registerReceiver(cardInfoReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getCardInformation"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(personalInfoReceiver);
        unregisterReceiver(clinicalInfoReceiver);

        // Unregistered only when the click handler registered it. The flag is then cleared so the
        // next pause does not try again.
        if(isBenefitsPlanReceiverRegistered) {
            unregisterReceiver(benefitsPlanReceiver);
            isBenefitsPlanReceiverRegistered = false;
        }
        unregisterReceiver(pcpReceiver);
        unregisterReceiver(myCaregiversReceiver);
        unregisterReceiver(cardInfoReceiver);
    }
}
