/*
 * Builds the services menu for the current beneficiary and routes each tap to its action. onCreate
 * asynchronously requests dynamic menu links. On success, on an HTTP error or on a network failure
 * it builds the same list of feature-gated fixed items, adding any links tagged for the services
 * module only when the response succeeded. Depending on the item, a tap opens a screen directly,
 * starts a background request whose result arrives through one of the broadcast receivers
 * registered between onResume and onPause, downloads the eligibility certificate as a base64 PDF
 * and opens it, or opens an external URL. The receivers are constructed with this activity, which
 * supplies the SpinnerDialog show and dismiss callbacks.
 */
package com.garnenix.membersapp.servicesActivities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.garnenix.membersapp.MMMActivityHeaderReadOnly;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.DeductibleTrackingReceiver;
import com.garnenix.membersapp.broadcastReceivers.EOBReceiver;
import com.garnenix.membersapp.broadcastReceivers.OTCBalanceReceiver;
import com.garnenix.membersapp.broadcastReceivers.PreAuthReceiver;
import com.garnenix.membersapp.broadcastReceivers.ReferralsReceiver;
import com.garnenix.membersapp.broadcastReceivers.ReimbusementReceiver;
import com.garnenix.membersapp.broadcastReceivers.TroopBalanceReceiver;
import com.garnenix.membersapp.broadcastReceivers.VisionCoverageReceiver;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.MenuItem;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.MenuItemAdapter;
import com.garnenix.membersapp.faq.FAQActivity;
import com.garnenix.membersapp.interfaces.DynamicMenuLinksInterface;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.model.DynamicMenuLinks;
import com.garnenix.membersapp.model.RequestDynamicMenuLinks;
import com.garnenix.membersapp.model.ResponseDynamicMenuLinks;
import com.garnenix.membersapp.model.services.Eligibility;
import com.garnenix.membersapp.network.RestAPIClient;
import com.garnenix.membersapp.network.RetrofitClientInstance;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServicesHomeActivity extends MMMActivityHeaderReadOnly implements SpinnerDialog {

    /**
     * Replaced on every OnProgressShow call, so OnProgressDismiss closes only the most recently
     * shown dialog.
     */
    private ProgressDialog progress;
    /**
     * Set in createMenu according to the current language. It stays null until the menu has been
     * built, and _showFaq ignores taps while it is null.
     */
    private String faqUrl;

    /**
     * Each receiver keeps a reference to this activity. It receives intents only while registered,
     * from onResume to onPause, and only for the action string given in its IntentFilter.
     */
    private final PreAuthReceiver preAuthReceiver = new PreAuthReceiver(this);
    private final DeductibleTrackingReceiver dedTrackReceiver = new DeductibleTrackingReceiver(this);
    private final OTCBalanceReceiver otcBalanceReceiver = new OTCBalanceReceiver(this);
    private final TroopBalanceReceiver troopBalanceReceiver = new TroopBalanceReceiver(this);
    private final VisionCoverageReceiver visionCoverageReceiver = new VisionCoverageReceiver(this);
    private final EOBReceiver eobReceiver = new EOBReceiver(this);
    private final ReimbusementReceiver reimbusementReceiver = new ReimbusementReceiver(this);
    private final ReferralsReceiver referralsReceiver = new ReferralsReceiver(this);

    @Override
    public void OnProgressShow() {
        // A new dialog is built on every call rather than reused. Its message is styled with the
        // inherited typeface tf.
        progress = new ProgressDialog(this);
        progress.setTitle("");
        String message = getString(R.string.checking_data);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(message);
        // The span runs from 0 to message.length(), so the custom typeface covers the whole
        // message.
        ssBuilder.setSpan(new CustomTypefaceSpan("", tf), 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(ssBuilder);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        // OnProgressShow must have been called first, because progress starts out null.
        progress.dismiss();
    }

    /**
     * This request code identifies the storage permission prompt in the permission result
     * callback.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_home);

        RequestDynamicMenuLinks model = new RequestDynamicMenuLinks();
        // The request body carries the beneficiary id taken from the Beneficiary singleton.
        model.BeneficiaryId = Beneficiary.getInstance().getBeneficiaryId();

        DynamicMenuLinksInterface client = RetrofitClientInstance.getRetrofitUserInstance(getApplicationContext()).create(DynamicMenuLinksInterface.class);
        Call<ResponseDynamicMenuLinks> call = client.getDynamicMenuLinks(model);

        // Retrofit on Android delivers these callbacks on the main thread, so createMenu can touch
        // views directly.
        call.enqueue(new Callback<ResponseDynamicMenuLinks>() {
            @Override
            public void onResponse(Call<ResponseDynamicMenuLinks> call, Response<ResponseDynamicMenuLinks> response) {
                // Any response without a success status, and any network failure below, still
                // builds the menu from the fixed items only.
                if (response.isSuccessful()) {
                    ResponseDynamicMenuLinks body = response.body();
                    // On a successful response, the body is expected to be present.
                    createMenu(body.DynamicMenuLinks);
                } else {
                    createMenu(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseDynamicMenuLinks> call, Throwable t) {
                createMenu(null);
            }
        });
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Services.Main, Constants.GoogleAnalytics.EventGroups.Services);

        // The permission prompt can appear while the menu request is still in flight.
        verifyStoragePermissions();
    }

    private void _showFaq() {
        if (faqUrl == null) {
            return;
        }
        // Passes the URL chosen in createMenu and a header title to the FAQ screen.
        Intent faqIntent = new Intent(this, FAQActivity.class);
        faqIntent.putExtra(FAQActivity.FAQ_ACTIVITY_URL_KEY, faqUrl);
        faqIntent.putExtra("titleHeader", getString(R.string.menu_faq));

        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Services.ServicesFAQ, Constants.GoogleAnalytics.EventGroups.Services);

        startActivity(faqIntent);
    }

    private void _getPreAuth() {
        OnProgressShow();
        // If the pre-authorization data was already downloaded, the dialog just shown is closed at
        // once and the screen opens directly. Otherwise the background request runs and the
        // receiver handles the result.
        if (Helper.getPreAuthFlagStatus(getApplicationContext())) {
            // Already downloaded the data
            progress.dismiss();
            Intent preAuthIntent = new Intent(getApplicationContext(), PreauthorizationActivity.class);
            startActivity(preAuthIntent);
        } else {
            // Do the Pre-Auth Request to the service
            if (CaregiverManager.getInstance().isInReadOnlyMode()) {
                MMMIntentService.startActionGetPreAuth(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
            } else {
                MMMIntentService.startActionGetPreAuth(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
            }
        }
    }

    private void _getOTCBalance() {
        // Shows the progress dialog, then starts the background request. The result comes back
        // through the broadcast whose action matches otcBalanceReceiver's filter.
        OnProgressShow();
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            MMMIntentService.startActionGetOtcBalance(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
        } else {
            MMMIntentService.startActionGetOtcBalance(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
        }
    }

    private void _getPharmacyDeductibleTracking() {
        // Same flow as the other background requests, with the result going to dedTrackReceiver.
        OnProgressShow();
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            MMMIntentService.startActionGetPharmacyDeductibleTracking(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
        } else {
            MMMIntentService.startActionGetPharmacyDeductibleTracking(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
        }
    }

    private void _getVisionCoverage() {
        // Same flow as the other background requests, with the result going to
        // visionCoverageReceiver.
        OnProgressShow();
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            MMMIntentService.startActionGetVisionCoverage(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
        } else {
            MMMIntentService.startActionGetVisionCoverage(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
        }
    }

    private void _getEOB() {
        // Same flow as the other background requests, with the result going to eobReceiver.
        OnProgressShow();
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            MMMIntentService.startActionGetEOB(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
        } else {
            MMMIntentService.startActionGetEOB(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
        }
    }

    private void _getReimbursement() {
        // Same flow as the other background requests, with the result going to
        // reimbusementReceiver.
        OnProgressShow();
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            MMMIntentService.startActionGetReimbusement(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
        } else {
            MMMIntentService.startActionGetReimbusement(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
        }
    }

    private void _getReferrals() {
        OnProgressShow();
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            MMMIntentService.startActionGetReferrals(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
        } else {
            MMMIntentService.startActionGetReferrals(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
        }
        // Of the _get methods, only the referrals request logs its own analytics event here.
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Services.Referrals, Constants.GoogleAnalytics.EventGroups.Services);
    }

    @Override
    protected void onResume() {
        // Receivers are registered on every resume and removed in onPause, so a broadcast sent
        // while this activity is paused reaches none of them. Each action string must equal the
        // one the intent service broadcasts.
        super.onResume();

        // IntentServices Receivers
        registerReceiver(preAuthReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getPreAuth"));
        registerReceiver(dedTrackReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getDedTracking"));
        registerReceiver(otcBalanceReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getOtcBalance"));
        registerReceiver(troopBalanceReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getTroopBalance"));
        registerReceiver(visionCoverageReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getVisionCoverage"));
        registerReceiver(eobReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getEOB"));
        registerReceiver(reimbusementReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getReimbursement"));
        registerReceiver(referralsReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getReferrals"));
    }

    @Override
    protected void onPause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Pairing these calls with the registrations in onResume keeps each receiver
        // registered exactly once while the activity is visible.
        super.onPause();

        // IntentServices Receivers
        unregisterReceiver(preAuthReceiver);
        unregisterReceiver(dedTrackReceiver);
        unregisterReceiver(otcBalanceReceiver);
        unregisterReceiver(troopBalanceReceiver);
        unregisterReceiver(visionCoverageReceiver);
        unregisterReceiver(eobReceiver);
        unregisterReceiver(reimbusementReceiver);
        unregisterReceiver(referralsReceiver);
    }

    /**
     * Item order is: pre-authorization always first; then referrals, deductible tracking,
     * eligibility and EOB, each only if its feature is enabled; then the dynamic links; then
     * contact us; then FAQ if enabled. For example, with only the referral and FAQ features and a
     * null link list, the menu is pre-authorization, referrals, contact us, FAQ.
     */
    public void createMenu(ArrayList<DynamicMenuLinks> DynamicMenuLinks) {
        ListView menuList = (ListView) findViewById(R.id.list_menu_services_home);
        final ArrayList<MenuItem> listMenu = new ArrayList<MenuItem>();

        MenuItem preAuthMenu = new MenuItem("menu_pre_authorization", getResources().getString(R.string.menu_pre_authorization));
        listMenu.add(preAuthMenu);

        if (User.hasFeature(15058)) {
            MenuItem referralListMenu = new MenuItem("menu_referral", getResources().getString(R.string.menu_referrals));
            listMenu.add(referralListMenu);
        }

        if (User.hasFeature(15016)) {
            MenuItem deductibleTrackingMenu = new MenuItem("menu_deductible_tracking", getResources().getString(R.string.menu_deductible_tracking));
            listMenu.add(deductibleTrackingMenu);
        }

        if (User.hasFeature(15090)) {
            MenuItem eligibilityMenu = new MenuItem("menu_eligibility", getResources().getString(R.string.menu_eligibility));
            listMenu.add(eligibilityMenu);
        }

        if (User.hasFeature(15082)) {
            MenuItem eobMenu = new MenuItem("menu_view_eob", getResources().getString(R.string.menu_view_eob));
            listMenu.add(eobMenu);
        }

        if (DynamicMenuLinks != null) {
            for (DynamicMenuLinks item : DynamicMenuLinks) {
                // Only links whose available modules include the services module become menu
                // items. Others are skipped.
                if (item.getAvailableModules()
                        .contains(Constants.DynamicMenuLinks.Services)) {

                    MenuItem menuItem = new MenuItem();

                    String id = item.getId();
                    // This one server id is replaced by a local id. The item id is what the click
                    // switch matches and what the dynamic-link analytics event records.
                    if (id.equals(Constants.GoogleAnalytics.RequestAppointmentId)) {
                        id = Constants.GoogleAnalytics.RequestAnAppointment;
                    }
                    menuItem.setId(id);

                    // The label is always the Spanish title converted from HTML to plain text. The
                    // displayed HTML text and the redirect URL follow the language: "en" in any
                    // letter case picks English, and every other language picks Spanish.
                    menuItem.setLabel(String.valueOf(Html.fromHtml(item.getTitleEs())));
                    if (Helper.getCurrentLanguage(this).equalsIgnoreCase("en")) {
                        menuItem.setHtmlText((Spannable) Html.fromHtml(item.getTitleEn()));
                        menuItem.setRedirectURL(item.getRedirectUrlEn());
                    } else {
                        menuItem.setHtmlText((Spannable) Html.fromHtml(item.getTitleEs()));
                        menuItem.setRedirectURL(item.getRedirectUrlEs());
                    }
                    listMenu.add(menuItem);
                }
            }
        }

        MenuItem contactUs = new MenuItem("menu_contact_us", getResources().getString(R.string.menu_contact_us));
        listMenu.add(contactUs);

        // The FAQ URL is chosen here even when the FAQ item is not added.
        if (Helper.getCurrentLanguage(this).equalsIgnoreCase("en")) {
            faqUrl = Helper.getFaqENUrl(this);
        } else {
            faqUrl = Helper.getFaqESUrl(this);
        }

        if (User.hasFeature(15015)) {
            MenuItem faq = new MenuItem("menu_faq", getString(R.string.menu_faq));
            listMenu.add(faq);
        }

        MenuItemAdapter mia = new MenuItemAdapter(this, listMenu);

        menuList.setAdapter(mia);
        menuList.setClickable(true);
        // The switch runs the built-in action for a known id and ignores any other id. Then,
        // independently, any item with a non-empty redirect URL logs a dynamic-link event and
        // opens that URL.
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                MenuItem item = (MenuItem) menuList.getItemAtPosition(position);
                switch (item.getId()) {
                    case "menu_pre_authorization":
                        _getPreAuth();
                        break;
                    case "menu_referral":
                        _getReferrals();
                        break;
                    case "menu_otc_balance":
                        _getOTCBalance();
                        break;
                    case "menu_vision_coverage":
                        _getVisionCoverage();
                        break;
                    case "menu_eligibility":
                        openMyEligibility();
                        break;
                    case "menu_reimbursement":
                        _getReimbursement();
                        break;
                    case "menu_pharmacy_deductible_tracking":
                        _getPharmacyDeductibleTracking();
                        break;
                    // Unlike the other data items, deductible tracking opens its screen without a
                    // background request.
                    case "menu_deductible_tracking":
                        Intent deductibleTrackingIntent = new Intent(getApplicationContext(), DeductibleTrackingActivity.class);
                        startActivity(deductibleTrackingIntent);
                        break;
                    case "menu_view_eob":
                        _getEOB();
                        break;
                    case "menu_faq":
                        _showFaq();
                        break;
                    case "menu_contact_us":
                        Intent contactIntent = new Intent(getApplicationContext(), ContactUsActivity.class);
                        startActivity(contactIntent);
                        break;
                }
                if (item.getRedirectURL() != null && !item.getRedirectURL().isEmpty()) {
                    LogManager.logApiAndFirebaseEventsDynamicLinks(getApplicationContext(), Constants.GoogleAnalytics.Services.DynamicLinks, Constants.GoogleAnalytics.EventGroups.Services, item.getId());
                    Intent urlOption = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getRedirectURL()));
                    startActivity(urlOption);
                }
            }

        });
    }

    /**
     * Shows a loading dialog, then requests the eligibility certificate. A valid response is saved
     * and opened as a PDF before the dialog is dismissed. An invalid response goes through
     * failure(), which dismisses the dialog and shows the network error.
     */
    private void openMyEligibility() {

        RestApiClientInt<Eligibility> listener = new RestApiClientInt<Eligibility>() {
            @Override
            public void response(Eligibility eligibility) {
                // Responses that arrive after the activity is destroyed are ignored. onDestroy has
                // already dismissed the dialog in that case.
                if (!isDestroyed()) {
                    if (eligibility.isValid()) {
                        savePdf(eligibility.getEligibilityCertificate());
                        UIHelper.dismissProgressDialog();
                    } else {
                        failure();
                    }
                }
            }

            @Override
            public void failure(Eligibility model) {

            }

            @Override
            public void failure() {
                UIHelper.dismissProgressDialog();
                Snackbar.make(findViewById(android.R.id.content).getRootView(), getString(R.string.error_network), Snackbar.LENGTH_LONG).show();
            }
        };

        RestAPIClient restAPIClient = new RestAPIClient(listener, this);
        // The dialog is shown before the request starts, so every response path has a dialog to
        // dismiss.
        UIHelper.showProgressDialog(this, R.string.loading);
        restAPIClient.getEligibility();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the UIHelper dialog from outliving the activity
        // window.
        UIHelper.dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Decodes the base64 text with default flags, writes it to a fixed file name in the app cache
     * (replacing any earlier copy), then opens it. A null input does nothing. Any exception while
     * decoding, writing or opening, such as invalid base64, shows the network error snackbar.
     */
    private void savePdf(String base64file) {
        File folder = getCacheDir();

        File file = new File(folder, "myEligibility.pdf");

        if (base64file != null) {
            try {
                // We have pdf as base64
                byte[] pdfAsBytes = Base64.decode(base64file, 0);

                FileOutputStream os = new FileOutputStream(file);
                os.write(pdfAsBytes);
                os.close();

                openPDF(file);

            } catch (Exception e) {
                Snackbar.make(findViewById(android.R.id.content).getRootView(), getString(R.string.error_network), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    private void openPDF(File file) {
        try {
            // Opening PDF..
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            Intent target = new Intent(Intent.ACTION_VIEW, uri);
            // This grants the viewing app temporary read access to the content URI.
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(target);
        } catch (Exception e) {
            Snackbar.make(findViewById(android.R.id.content).getRootView(), getString(R.string.no_pdf_viewer), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not have permission then the user will be prompted to grant permissions
     *
     */
    public void verifyStoragePermissions() {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The prompt is shown only when write permission is not yet granted, and then asks for
        // both read and write together.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    private void logOptionToFirebase(String id) {
        // Maps two option ids to their analytics events. Any other id logs nothing.
        switch (id) {
            case "turnos_pr":
                LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Services.TurnosPrRequest, Constants.GoogleAnalytics.EventGroups.Services);
                break;
            case "request_appointment_smartphone":
                LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Services.RequestAppForSmartphone, Constants.GoogleAnalytics.EventGroups.Services);
                break;
        }

    }
}
