/*
 * Builds the directory home menu and sends each tap to its screen, the provider directory web
 * page, or an external link. onCreate requests dynamic menu links asynchronously, and the menu
 * appears only when that callback runs. An error or a network failure still builds the fixed
 * entries. onCreate also starts a background fetch of plan benefits if they have not been loaded.
 * A PCP tap either uses PCP data already loaded or starts a background fetch. Its broadcast
 * receiver is registered only between onResume and onPause.
 */
package com.garnenix.membersapp.directoryActivities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.PcpReceiver;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.BeneficiaryProduct;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.MenuItem;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.MenuItemAdapter;
import com.garnenix.membersapp.interfaces.DynamicMenuLinksInterface;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.model.DynamicMenuLinks;
import com.garnenix.membersapp.model.RequestDynamicMenuLinks;
import com.garnenix.membersapp.model.ResponseDynamicMenuLinks;
import com.garnenix.membersapp.network.RetrofitClientInstance;
import com.garnenix.membersapp.servicesActivities.ContactUsActivity;
import com.garnenix.membersapp.servicesActivities.FlexicardMerchantsActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.PcpActivity;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectoryHomeActivity extends MMMActivity implements SpinnerDialog {

    /**
     * Assigned by OnProgressShow; OnProgressDismiss and _getPCPView dismiss this reference, so a
     * dialog must have been shown first.
     */
    private ProgressDialog progress;
    private PcpReceiver pcpReceiver;
    public DirectoryHomeActivity() {
        // Built once with this activity and registered or unregistered with the resume and pause
        // cycle.
        pcpReceiver = new PcpReceiver(this);
    }
    @Override
    public void OnProgressShow() {
        // A new dialog is created on every call, replacing the reference to any earlier one.
        progress = new ProgressDialog(this);
        progress.setTitle("");
        final String message = getString(R.string.checking_data);
        SpannableStringBuilder stylishProgressDialog = new SpannableStringBuilder(message);
        // The span covers the whole message, from 0 to its length, so all of it uses the typeface
        // tf.
        stylishProgressDialog.setSpan(new CustomTypefaceSpan("", tf), 0, message.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        progress.setMessage(stylishProgressDialog);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        // Fails with a NullPointerException if OnProgressShow has never run.
        progress.dismiss();
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_home);

        RequestDynamicMenuLinks requestDynamicMenuLinks = new RequestDynamicMenuLinks();
        requestDynamicMenuLinks.BeneficiaryId = Beneficiary.getInstance().getBeneficiaryId();

        DynamicMenuLinksInterface dClient = RetrofitClientInstance.getRetrofitUserInstance(getApplicationContext()).create(DynamicMenuLinksInterface.class);
        // enqueue runs the request off the main thread and Retrofit delivers the callback on the
        // main thread. The list stays empty until it arrives.
        dClient.getDynamicMenuLinks(requestDynamicMenuLinks).enqueue(new Callback<ResponseDynamicMenuLinks>() {
            @Override
            public void onResponse(Call<ResponseDynamicMenuLinks> call, Response<ResponseDynamicMenuLinks> response) {
                // A non-2xx response still builds the menu, with only the fixed entries.
                if(response.isSuccessful()){
                    ResponseDynamicMenuLinks body = response.body();
                    // A missing body is treated like a failed call, giving only the fixed entries.
                    createMenu(body != null ? body.DynamicMenuLinks : null);
                }else{
                    createMenu(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseDynamicMenuLinks> call, Throwable t) {
                // A network failure shows the fixed entries too.
                createMenu(null);
            }
        });
        LogManager.logApiAndFirebaseEvents(getApplicationContext(),Constants.GoogleAnalytics.Directory.Main, Constants.GoogleAnalytics.EventGroups.Directory);

        // The benefits fetch runs only while the flag is unset. A caregiver in read-only mode
        // fetches for the member profile, anyone else for their own protected id.
        if ( !Helper.getPlanBenefitsFlagStatus(getApplicationContext()) ) {

            if ( CaregiverManager.getInstance().isInReadOnlyMode() ) {
                MMMIntentService.startActionGetBenefitsPlan(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
            }

            else {
                MMMIntentService.startActionGetBenefitsPlan(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
            }
        }
    }

    /**
     * Shows the progress dialog, then either acts on PCP data already loaded or starts loading it
     * in the background.
     */
    private void _getPCPView() {
        OnProgressShow();
        if (Helper.getPCPFlagStatus(getApplicationContext())){
            // The PCP data is already loaded, so the dialog closes at once.
            progress.dismiss();

            if ( Helper.getPcpEmpty() ) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.pcp_no_associated))
                        .setCancelable(false)
                        .setPositiveButton("OK", (dialog, id) -> {
                        });

                AlertDialog alert = builder.create();
                alert.show();

                // The typeface is set after show() because an AlertDialog creates its message and
                // button views only when shown.
                TextView messageText = (TextView)alert.findViewById(android.R.id.message);
                if (messageText != null)
                    messageText.setTypeface(tf);

                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(tf);
            }
            else {
                Intent toPCP = new Intent(getApplicationContext(), PcpActivity.class);
                startActivity(toPCP);
            }
        }else {

            // This branch leaves the progress dialog open. The result arrives as the getPCP
            // broadcast that pcpReceiver listens for.
            MMMIntentService.startActionGetPCP(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
            LogManager.logApiAndFirebaseEvents(getApplicationContext(),Constants.GoogleAnalytics.Directory.PrimaryDoctor, Constants.GoogleAnalytics.EventGroups.Directory);

        }
    }
    private void _getSpecialistsDirectory () {
        String providersDirectoryUrl = Helper.getProvidersDirectoryUrl(this);
        BeneficiaryProduct product = User.getInstance().getBeneficiary().getProduct();

        // A missing URL template or missing product shows the generic error and opens nothing.
        if ( providersDirectoryUrl == null || product == null ) {
            UIHelper.showGenericErrorMessage(this);
        }
        else {

            LogManager.logApiAndFirebaseEvents(getApplicationContext(),Constants.GoogleAnalytics.Directory.ProvidersList, Constants.GoogleAnalytics.EventGroups.Directory);

            // Each placeholder in the template is replaced everywhere it appears. For example,
            // with line of business 3 and a Spanish locale, "lob=<idLineOfBusiness>&lang=<Idioma>"
            // becomes "lob=3&lang=es". The tokens are case-sensitive, so "<IdProduct>" must match
            // the template exactly.
            providersDirectoryUrl = providersDirectoryUrl
                    .replace("<idLineOfBusiness>", String.valueOf(product.getLineOfBusinessId()))
                    .replace("<idHealthPlan>", String.valueOf(product.getLineOfBusinessHealthPlanId()))
                    .replace("<IdProduct>", String.valueOf(product.getProductId()))
                    .replace("<Idioma>", Locale.getDefault().getLanguage());


            // Opens the filled-in URL in whatever app handles ACTION_VIEW, normally the browser.
            Intent toProvidersDirectory = new Intent(Intent.ACTION_VIEW, Uri.parse(providersDirectoryUrl));
            startActivity(toProvidersDirectory);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Listens for the PCP fetch result only while the screen is in the foreground.
        registerReceiver(pcpReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getPCP"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the registration in onResume; unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(pcpReceiver);
    }

    /**
     * Menu order is fixed: PCP for members only, the directory, the dynamic directory links in
     * server order, flexicard merchants if allowed, then contact us. A null list gives only the
     * fixed entries.
     */
    public void createMenu(ArrayList<DynamicMenuLinks> DynamicLinks){

        // Set when any link lists the merchants module, even a link that is not itself shown in
        // the directory.
        boolean flexicardMerchants = false;
        final ListView list = (ListView) findViewById(R.id.list_menu_directory_home);
        ArrayList<MenuItem> menuItems = new ArrayList();


        if ( User.getInstance().isMember() )
        {
                menuItems.add (new MenuItem("menu_directory_pcp", getResources().getString(R.string.menu_directory_pcp)));
        }

        menuItems.add(new MenuItem("menu_directory_directory", getResources().getString(R.string.menu_directory_directory)));



        if (DynamicLinks != null){
            for (DynamicMenuLinks link: DynamicLinks ) {


                if(link.getAvailableModules().contains(Constants.DynamicMenuLinks.FlexicardMerchants)){
                    flexicardMerchants = true;
                }

                // Only links that list the Directory module become menu items.
                if(link.getAvailableModules().contains(Constants.DynamicMenuLinks.Directory)){
                    MenuItem item = new MenuItem();
                    item.setId(link.getId());
                    // The label always comes from the Spanish title. The shown text and the
                    // redirect URL follow the current language, English only for "en".
                    item.setLabel(String.valueOf(Html.fromHtml(link.getTitleEs())));
                    if(Helper.getCurrentLanguage(this).equalsIgnoreCase("en")) {
                        item.setHtmlText( (Spannable)Html.fromHtml(link.getTitleEn()) );
                        item.setRedirectURL(link.getRedirectUrlEn());
                    }else {
                        item.setHtmlText((Spannable)Html.fromHtml(link.getTitleEs()));
                        item.setRedirectURL(link.getRedirectUrlEs());
                    }
                    menuItems.add(item);
                }
            }

        }
        // Merchants appears only when the user has feature 15109 and at least one link lists the
        // merchants module.
        if (User.hasFeature(15109) && flexicardMerchants)
        {
            menuItems.add(new MenuItem("menu_directory_flexicard_merchants",getResources().getString(R.string.menu_directory_flexicard_merchants)));
        }


        menuItems.add(new MenuItem("menu_directory_contact_us",getResources().getString(R.string.menu_directory_contact_us)));
        MenuItemAdapter adapter = new MenuItemAdapter(this, menuItems);

        list.setAdapter(adapter);
        list.setClickable(true);
        // Each createMenu call replaces the previous adapter and click listener.
        list.setOnItemClickListener((parent, view, position, id) -> {

            MenuItem item = (MenuItem) list.getItemAtPosition(position);

            // The checks are separate ifs, not else-ifs. Fixed entries are matched by their string
            // id, and the last check opens any item that carries a non-empty redirect URL.
            if (item.getId().compareTo("menu_directory_contact_us") == 0) {
                Intent contactUsActivity = new Intent(getApplicationContext(), ContactUsActivity.class);
                startActivity(contactUsActivity);
            }

            if (item.getId().compareTo("menu_directory_directory") == 0) {
                _getSpecialistsDirectory();
            }

            if (item.getId().compareTo("menu_directory_pcp") == 0) {
                _getPCPView();
            }



            if (item.getId().compareTo("menu_directory_flexicard_merchants") == 0) {

                Intent merchantsActivity = new Intent(getApplicationContext(), FlexicardMerchantsActivity.class);
                LogManager.logApiAndFirebaseEvents(getApplicationContext(),Constants.GoogleAnalytics.Directory.FlexicardMerchants, Constants.GoogleAnalytics.EventGroups.Directory);

                startActivity(merchantsActivity);
            }

            if(item.getRedirectURL() != null  && !item.getRedirectURL().isEmpty()) {
                // The item's id is logged as the label of the dynamic-link event.
                String label = item.getId();

                LogManager.logApiAndFirebaseEventsDynamicLinks(getApplicationContext(),Constants.GoogleAnalytics.Directory.DynamicLinks, Constants.GoogleAnalytics.EventGroups.Directory, label);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getRedirectURL())));
            }
        });
    }
}
