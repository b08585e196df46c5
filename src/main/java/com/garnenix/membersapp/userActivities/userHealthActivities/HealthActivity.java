/*
 * Shows the health menu for the current beneficiary. A Retrofit request fetches dynamic menu
 * links, and every outcome of it builds the list: static items first, some gated on feature codes,
 * then server links tagged for the Health module. A tap either opens the item's redirect URL or
 * runs a handler chosen by the item id. Most handlers open a detail screen directly when a Helper
 * flag reports the data as already loaded; otherwise they start an MMMIntentService action and
 * leave the progress dialog showing. The five receivers listen for broadcasts on matching action
 * names while the activity sits between onResume and onPause.
 */
package com.garnenix.membersapp.userActivities.userHealthActivities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.EncountersReceiver;
import com.garnenix.membersapp.broadcastReceivers.LabResultReceiver;
import com.garnenix.membersapp.broadcastReceivers.PcpMedicationsReceiver;
import com.garnenix.membersapp.broadcastReceivers.PreventiveCareReceiver;
import com.garnenix.membersapp.broadcastReceivers.StarsInformationReceiver;
import com.garnenix.membersapp.common.Beneficiary;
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
import com.garnenix.membersapp.interfaces.DynamicMenuLinksInterface;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.model.DynamicMenuLinks;
import com.garnenix.membersapp.model.RequestDynamicMenuLinks;
import com.garnenix.membersapp.model.ResponseDynamicMenuLinks;
import com.garnenix.membersapp.network.RetrofitClientInstance;
import com.garnenix.membersapp.userActivities.userProfileActivities.MyStarsActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HealthActivity extends MMMActivity implements SpinnerDialog {

    /**
     * Holds only the most recently created dialog, because each OnProgressShow call replaces it;
     * every dismiss in this class acts on that latest instance. It is null until OnProgressShow
     * first runs, so dismissing earlier throws a NullPointerException.
     */
    ProgressDialog progress;

    /**
     * Each receiver is built with this activity and kept for its lifetime, because onResume
     * registers and onPause unregisters these exact instances.
     */
    final PreventiveCareReceiver preventiveCareReceiver = new PreventiveCareReceiver(this);
    /**
     * Starts with the PCP type. _getEncounters and _getMemberEncounters overwrite it before each
     * request, so it holds the type of the latest request.
     */
    final EncountersReceiver encountersReceiver = new EncountersReceiver(Constants.EncounterType.PCP, this);
    final PcpMedicationsReceiver pcpMedicationsReceiver = new PcpMedicationsReceiver(this);
    private StarsInformationReceiver starsInformationReceiver = new StarsInformationReceiver(this);
    private final LabResultReceiver labResultReceiver = new LabResultReceiver(this);
    /**
     * Singleton captured at construction; createCategories reads its virtual-appointment flag from
     * here, while the fetch handlers call User.getInstance() again.
     */
    private final User user = User.getInstance();

    /**
     * Builds a new indeterminate dialog with an empty title. Its message is the checking_data
     * string with the activity's tf typeface applied by one span covering index 0 to the full
     * length.
     */
    @Override
    public void OnProgressShow() {
        progress = new ProgressDialog(this);
        progress.setTitle("");
        String progressMessage = getString(R.string.checking_data);
        SpannableStringBuilder sb = new SpannableStringBuilder(progressMessage);
        CustomTypefaceSpan fontSpan = new CustomTypefaceSpan("", tf);
        sb.setSpan(
                fontSpan, 0, progressMessage.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(sb);
        progress.setIndeterminate(true);
        progress.show();
    }

    /**
     * Requires a prior OnProgressShow, since it dereferences the field without a null check.
     */
    @Override
    public void OnProgressDismiss() {
        progress.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);

        // The read-only header is visible only while CaregiverManager reports read-only mode, and
        // gone otherwise.
        HeaderReadOnly headerOnly = findViewById(R.id.header_view_read_only_layout);
        if (CaregiverManager.getInstance().isInReadOnlyMode()){
            headerOnly.setVisibility(View.VISIBLE);
        }
        else{
            headerOnly.setVisibility(View.GONE);
        }

        // Asynchronous, so the menu list stays empty until the callback runs createCategories.
        getDynamicLinks();

        LogManager.logApiAndFirebaseEvents(this.getApplicationContext(),
                Constants.GoogleAnalytics.Health.Main, Constants.GoogleAnalytics.EventGroups.Health);

        RequestDynamicMenuLinks request = new RequestDynamicMenuLinks();
        request.BeneficiaryId = Beneficiary.getInstance().getBeneficiaryId();
    }

    /**
     * Shows progress, then posts the beneficiary id to the dynamic menu links endpoint. On
     * Android, Retrofit's enqueue runs the call off the main thread and delivers callbacks on the
     * main thread, so createCategories may touch views directly.
     */
    private void getDynamicLinks() {
        OnProgressShow();
        RequestDynamicMenuLinks requestDynamicMenuLinks = new RequestDynamicMenuLinks();
        requestDynamicMenuLinks.BeneficiaryId = Beneficiary.getInstance().getBeneficiaryId();

        Retrofit rGetMemberSpecialUserInstance = RetrofitClientInstance.getRetrofitUserInstance(this.getApplicationContext());
        DynamicMenuLinksInterface dynamicMenuLinksInterface =
                rGetMemberSpecialUserInstance.create(DynamicMenuLinksInterface.class);
        Call<ResponseDynamicMenuLinks> dynamicMenuLinksCall = dynamicMenuLinksInterface.getDynamicMenuLinks(requestDynamicMenuLinks);
        dynamicMenuLinksCall.enqueue(new Callback<ResponseDynamicMenuLinks>() {
            @Override
            public void onResponse(Call<ResponseDynamicMenuLinks> call, Response<ResponseDynamicMenuLinks> response) {
                // isSuccessful is true only for 2xx status codes.
                if (response.isSuccessful()) {
                    OnProgressDismiss();
                    ResponseDynamicMenuLinks responseDynamicMenuLinks = response.body();
                    createCategories(responseDynamicMenuLinks.DynamicMenuLinks);
                    OnProgressDismiss();
                } else {
                    // A non-2xx response still builds the menu, with null meaning only the static
                    // items are listed.
                    createCategories(null);
                    OnProgressDismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseDynamicMenuLinks> call, Throwable t) {
                // Network or conversion failures also fall back to the static items, so the screen
                // is never left without a menu.
                createCategories(null);
                OnProgressDismiss();
            }
        });
    }

    /**
     * Rebuilds the whole menu on each call, and the insertion order into listMenuItem is the
     * display order. Four static items are always present: PCP encounters, specialist encounters,
     * medications and lab results. Five more depend on feature codes, giving up to nine static
     * items, and server links follow them. For example, a user lacking every gated feature sees
     * exactly four static items.
     */
    public void createCategories(ArrayList<DynamicMenuLinks> dynamicMenuLinks) {
        final ListView menuList = findViewById(R.id.list_menu_health_home);
        ArrayList<MenuItem> listMenuItem = new ArrayList<>();

        // List of static menu items
        // Preventive care
        if (User.hasFeature(15006)) {
            // Each static id is the key matched by the click switch below, so renaming one
            // requires changing its case as well.
            listMenuItem.add(new MenuItem("health_preventive_care",
                    getResources().getString(R.string.health_preventive_care)));
        }
        // PCP Encounters
        listMenuItem.add(new MenuItem("health_pcp_encounters",
                getResources().getString(R.string.health_pcp_encounters)));

        // Specialist Encounters
        listMenuItem.add(new MenuItem("health_specialists_encounters",
                getResources().getString(R.string.health_specialists_encounters)));

        //Hospitalizations
        if (User.hasFeature(15088))
            listMenuItem.add(new MenuItem("health_hospitalizations",
                    getResources().getString(R.string.health_hospitalizations)));

        // Camp Encounters
        if (User.hasFeature(15008)) {
            listMenuItem.add(new MenuItem("health_camp_encounters", getResources().getString(R.string.health_encounter_camps)));
        }

        // Medications
        listMenuItem.add(new MenuItem("health_medication_list",
                getResources().getString(R.string.health_medication_list)));
        // Stars Report
        if (User.hasFeature(15007))
            listMenuItem.add(new MenuItem("health_my_stars",
                    getResources().getString(R.string.profile_my_stars)));

        // Lab results
        listMenuItem.add(new MenuItem("menu_lab_results", getResources().getString(R.string.menu_lab_results)));

        // eVisit
        if (User.hasFeature(15103)
                && user.isVirtualAppointment()) { // 'virtualAppointment=true'
            // eVisit needs both the feature code and the user's virtual-appointment flag; either
            // one alone is not enough.
            listMenuItem.add(
                    new MenuItem("menu_virtual_appointment", getResources().getString(R.string.virtual_appointment))
            );
        }

        // Dynamic menu links list using data in ResponseDynamicMenuLinks
        if (dynamicMenuLinks != null) {
            // A null list adds nothing. Otherwise, only links whose available modules include the
            // Health constant are appended, in server order, after all static items.
            for (DynamicMenuLinks espItem : dynamicMenuLinks) {
                if (espItem.getAvailableModules().contains(Constants.DynamicMenuLinks.Health)) {
                    MenuItem item = new MenuItem();
                    // If a server id equals one of the static ids, tapping it without a URL runs
                    // that static handler; any other id falls to the default case and the tap does
                    // nothing.
                    item.setId(espItem.getId());
                    // The label always comes from the Spanish title rendered to plain text,
                    // whatever the language; the language branch below sets only the HTML text and
                    // the URL.
                    item.setLabel(String.valueOf(Html.fromHtml(espItem.getTitleEs())));

                    // Compared case-insensitively: "en" or "EN" selects the English title and URL,
                    // and any other code, such as "fr", gets the Spanish ones.
                    String langCode = Helper.getCurrentLanguage(this);
                    if (langCode.equalsIgnoreCase("en")) {
                        item.setHtmlText((Spannable) Html.fromHtml(espItem.getTitleEn()));
                        // A null or empty URL here makes a tap go through the id switch instead of
                        // opening a view intent.
                        item.setRedirectURL(espItem.getRedirectUrlEn());
                    } else {
                        item.setHtmlText((Spannable) Html.fromHtml(espItem.getTitleEs()));
                        item.setRedirectURL(espItem.getRedirectUrlEs());
                    }

                    // Added only for Health-tagged links, so untagged server entries never show up
                    // on this screen.
                    listMenuItem.add(item);
                }
            }
        }

        // Setting final items to the list
        ListAdapter adapter = new MenuItemAdapter(this, listMenuItem);
        // A fresh adapter replaces any earlier one, so repeated calls do not duplicate items.
        menuList.setAdapter(adapter);
        menuList.setClickable(true);

        // Options Redirect
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps to listMenuItem order, because the adapter was built from that
                // list.
                MenuItem menuItem = (MenuItem) menuList.getItemAtPosition(position);
                String ack = menuItem.getId();

                // Every tap is logged with the item id before routing, including taps that end in
                // the default case.
                LogManager.logApiAndFirebaseEventsDynamicLinks(getApplicationContext(),
                        Constants.GoogleAnalytics.Health.DynamicLinks, Constants.GoogleAnalytics.EventGroups.Health, ack);

                // A non-empty redirect URL takes precedence over the id. The URI goes to
                // ACTION_VIEW, and startActivity throws ActivityNotFoundException if no app
                // handles it.
                if (menuItem.getRedirectURL() != null && !menuItem.getRedirectURL().isEmpty()) {
                    Intent navigationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(menuItem.getRedirectURL()));
                    startActivity(navigationIntent);
                } else {
                    switch (menuItem.getId()) {
                        case "health_preventive_care":
                            _getPreventiveCare();
                            break;
                        case "health_pcp_encounters":
                            _getEncounters(Constants.EncounterType.PCP);
                            break;
                        case "health_specialists_encounters":
                            // PCP and specialist encounters share one handler and differ only in
                            // the type passed to it.
                            _getEncounters(Constants.EncounterType.Specialist);
                            break;
                        case "health_hospitalizations":
                            openHospitalizations();
                            break;
                        case "health_camp_encounters":
                            // Camp encounters go through the member-encounters handler, which
                            // never checks a cached flag.
                            _getMemberEncounters(Constants.EncounterType.CAMP);
                            break;
                        case "health_medication_list":
                            _getPcpMedications();
                            break;
                        case "health_my_stars":
                            _getStarsInformation();
                            break;
                        case "menu_lab_results":
                            _getLabResults();
                            break;
                        case "menu_virtual_appointment":
                            openEVisit();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * It directs to the hospitalization's list activity.
     */
    private void openHospitalizations(){
        Intent intent = new Intent(getApplicationContext(), HospitalizationsActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the eVisit URL, if one is set.
     */
    private void openEVisit() {
        // The URL is read twice, once to test it and once to parse it; an empty value makes the
        // tap do nothing, with no message shown.
        if (!Helper.getEVisitUrl(getApplicationContext()).isEmpty()) {
            Intent navigationIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(Helper.getEVisitUrl(getApplicationContext()))
            );
            startActivity(navigationIntent);
        }
    }

    /**
     * Pattern shared by the fetch handlers: show progress; if the cached flag is set, dismiss and
     * open the screen; otherwise start the service action. On that second path this class does not
     * dismiss the dialog.
     */
    private void _getPreventiveCare() {
        OnProgressShow();

        if (Helper.getPreventiveCareFlagStatus(getApplicationContext())) {
            progress.dismiss();
            Intent intent = new Intent(getApplicationContext(), PreventiveCareActivity.class);
            startActivity(intent);
        } else {
            // Read-only mode requests data for the caregiver manager's member profile id;
            // otherwise the request uses the signed-in user's protected beneficiary id.
            if (CaregiverManager.getInstance().isInReadOnlyMode()) {
                MMMIntentService.startActionGetPreventiveCare(getApplicationContext(),
                        CaregiverManager.getInstance().getMemberProfileId());
            } else {
                MMMIntentService.startActionGetPreventiveCare(getApplicationContext(),
                        User.getInstance().getBeneficiaryProtectedId());
            }
        }
    }

    private void _getEncounters(int encounterType) {
        OnProgressShow();
        // Set before the branch, so the receiver holds this type whichever path is taken.
        encountersReceiver.setEncounterType(encounterType);

        // The flag is checked per encounter type, so PCP data may be cached while specialist data
        // is not.
        if (Helper.getEncountersFlagStatus(getApplicationContext(), encounterType)) {
            progress.dismiss();
            Intent intent = new Intent(getApplicationContext(), EncountersActivity.class);
            // Passes the type under the key "EncounterType".
            intent.putExtra("EncounterType", encounterType);
            startActivity(intent);
        } else {
            if (CaregiverManager.getInstance().isInReadOnlyMode()) {
                MMMIntentService.startActionGetEncounters(getApplicationContext(),
                        CaregiverManager.getInstance().getMemberProfileId(), encounterType);
            } else {
                MMMIntentService.startActionGetEncounters(getApplicationContext(),
                        User.getInstance().getBeneficiaryProtectedId(), encounterType);
            }
        }
    }

    /**
     * Unlike the other handlers, it always starts a fetch and dismisses the dialog right after
     * showing it, so no spinner remains while the request runs.
     */
    private void _getMemberEncounters(int encounterType) {
        OnProgressShow();
        encountersReceiver.setEncounterType(encounterType);
        progress.dismiss();
        int encounterTypeValue = encounterType;

        // Only the CAMP constant is rewritten, to 1, before being sent to the service; any other
        // type passes through unchanged. For example, passing CAMP sends 1 to the service, while
        // encountersReceiver holds CAMP.
        if (encounterTypeValue == Constants.EncounterType.CAMP)
            encounterTypeValue = 1;

        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            MMMIntentService.startActionGetMemberEncounters(getApplicationContext(),
                    CaregiverManager.getInstance().getMemberProfileId(), encounterTypeValue);
        } else {
            MMMIntentService.startActionGetMemberEncounters(getApplicationContext(),
                    User.getInstance().getBeneficiaryProtectedId(), encounterTypeValue);
        }
    }

    private void _getPcpMedications() {
        OnProgressShow();

        // Same cached-flag check as the other handlers, here for the PCP medications data.
        if (Helper.getPcpMedicationsFlagStatus(getApplicationContext())) {
            progress.dismiss();
            Intent intent = new Intent(getApplicationContext(), PcpMedicationsActivity.class);
            startActivity(intent);
        } else {
            if (CaregiverManager.getInstance().isInReadOnlyMode()) {
                MMMIntentService.startActionGetPcpMedications(getApplicationContext(),
                        CaregiverManager.getInstance().getMemberProfileId());
            } else {
                MMMIntentService.startActionGetPcpMedications(getApplicationContext(),
                        User.getInstance().getBeneficiaryProtectedId());
            }
        }
    }

    private void _getStarsInformation() {
        OnProgressShow();

        // Here the activity starts before the dialog is dismissed, the reverse of the other cached
        // paths.
        if (Helper.getStarsInformationFlagStatus(getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(), MyStarsActivity.class);
            startActivity(intent);
            progress.dismiss();
        } else {
            if (CaregiverManager.getInstance().isInReadOnlyMode()) {
                MMMIntentService.startActionGetStarsInformation(getApplicationContext(),
                        CaregiverManager.getInstance().getMemberProfileId());
            } else {
                MMMIntentService.startActionGetStarsInformation(getApplicationContext(),
                        User.getInstance().getBeneficiaryProtectedId());
            }
        }
    }

    private void _getLabResults() {
        OnProgressShow();

        // A cached lab result list opens LabResultActivity directly, which reads the list from the
        // user's beneficiary.
        if (Helper.getLabResultListFlagStatus(getApplicationContext())) {
            progress.dismiss();
            Intent intent = new Intent(getApplicationContext(), LabResultActivity.class);
            startActivity(intent);
        } else {
            if (CaregiverManager.getInstance().isInReadOnlyMode()) {
                MMMIntentService.startActionGetLabResultList(getApplicationContext(),
                        CaregiverManager.getInstance().getMemberProfileId());
            } else {
                MMMIntentService.startActionGetLabResultList(getApplicationContext(),
                        User.getInstance().getBeneficiaryProtectedId());
            }
        }
    }

    /**
     * Registers all five receivers each time the activity returns to the foreground.
     * RECEIVER_NOT_EXPORTED stops other apps from delivering to them, and any broadcast sent while
     * the activity is paused is missed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ContextCompat.registerReceiver(this, this.preventiveCareReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getPreventiveCare"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, this.encountersReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getEncounters"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, this.pcpMedicationsReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getPcpMedications"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, this.starsInformationReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getStarsInformation"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, this.labResultReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getLabResultList"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Unregisters the same instances that onResume registered; unregistering one that is not
     * registered throws IllegalArgumentException.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(this.preventiveCareReceiver);
        unregisterReceiver(this.encountersReceiver);
        unregisterReceiver(this.pcpMedicationsReceiver);
        unregisterReceiver(starsInformationReceiver);
        unregisterReceiver(this.labResultReceiver);
    }
}
