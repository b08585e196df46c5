/*
 * Shows merchant links fetched from the server. onCreate reads an optional "EventGroup" extra,
 * shows the progress indicator and calls getDynamicLinks, whose asynchronous Retrofit callback
 * passes the returned links to createCategories. On an unsuccessful response or a failure it
 * passes null instead. createCategories keeps only links whose available modules include the
 * Flexicard merchants constant, builds one MenuItem per kept link in the current language, and
 * binds them to the list. Tapping a row that has a redirect URL logs an analytics event and opens
 * that URL with a VIEW intent. The list field must be assigned before getDynamicLinks runs,
 * because the callback sets the adapter on it.
 */
package com.garnenix.membersapp.servicesActivities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.widget.ListView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MenuItem;
import com.garnenix.membersapp.components.MenuItemFLexicardMerchantsAdapter;
import com.garnenix.membersapp.interfaces.DynamicMenuLinksInterface;
import com.garnenix.membersapp.model.DynamicMenuLinks;
import com.garnenix.membersapp.model.RequestDynamicMenuLinks;
import com.garnenix.membersapp.model.ResponseDynamicMenuLinks;
import com.garnenix.membersapp.network.RetrofitClientInstance;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlexicardMerchantsActivity extends MMMActivity {
    private ListView mcategoriesList;
    /**
     * Analytics group from the launching intent: the empty-string literal when there are no extras
     * at all, or null when extras exist without that key.
     */
    private String EventGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flexicard_merchants);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            EventGroup = "";
        } else {
            EventGroup = extras.getString("EventGroup");
        }
        // Shown before the request is sent; each callback branch below dismisses it.
        OnProgressShow();
        mcategoriesList = findViewById(R.id.list_flexicard_merchants_categories);
        getDynamicLinks();
    }

    private void getDynamicLinks(){
        RequestDynamicMenuLinks requestDynamicMenuLinks = new RequestDynamicMenuLinks();
        // The request carries only the beneficiary id from the Beneficiary singleton, so the
        // server decides which links come back.
        requestDynamicMenuLinks.BeneficiaryId = Beneficiary.getInstance().getBeneficiaryId();
        DynamicMenuLinksInterface client = RetrofitClientInstance.getRetrofitUserInstance(getApplicationContext()).create(DynamicMenuLinksInterface.class);
        Call<ResponseDynamicMenuLinks> call = client.getDynamicMenuLinks(requestDynamicMenuLinks);
        // enqueue returns at once; the callbacks run later, after onCreate has returned.
        call.enqueue(new Callback<ResponseDynamicMenuLinks>() {
            @Override
            public void onResponse(Call<ResponseDynamicMenuLinks> call, Response<ResponseDynamicMenuLinks> response) {
                if (response.isSuccessful()){
                    OnProgressDismiss();
                    ResponseDynamicMenuLinks responseDynamicMenuLinks = response.body();
                    createCategories(responseDynamicMenuLinks.DynamicMenuLinks);
                    OnProgressDismiss();
                }else {
                    // An HTTP error, like a network failure below, still calls createCategories
                    // with null, so the list always gets an adapter, here an empty one.
                    createCategories(null);
                    OnProgressDismiss();
                }
            }
            @Override
            public void onFailure(Call<ResponseDynamicMenuLinks> call, Throwable t) {
                createCategories(null);
                OnProgressDismiss();
            }
        });
    }

    /**
     * With a null list, or no link whose modules contain FlexicardMerchants, the adapter gets zero
     * rows; for example, three links of which only one lists the module produce one row.
     */
    public void createCategories(ArrayList<DynamicMenuLinks> responseDynamicMenuLinks) {
        final ArrayList<MenuItem> myBenefitItems = new ArrayList<>();
        if (responseDynamicMenuLinks != null){
            for (DynamicMenuLinks item : responseDynamicMenuLinks) {
                if (item.getAvailableModules().contains(Constants.DynamicMenuLinks.FlexicardMerchants)){
                    MenuItem menuItem = new MenuItem();
                    menuItem.setId(item.getId());
                    // The label always uses the Spanish title with its HTML reduced to plain text,
                    // while the displayed HTML text and the redirect URL below follow the current
                    // language.
                    menuItem.setLabel(String.valueOf(Html.fromHtml(item.getTitleEs())));
                    // Only "en", in any letter case, picks the English title and URL; every other
                    // language uses the Spanish fields.
                    if (Helper.getCurrentLanguage(this).equalsIgnoreCase("en")) {
                        menuItem.setHtmlText((Spannable) Html.fromHtml(item.getTitleEn()));
                        menuItem.setRedirectURL(item.getRedirectUrlEn());
                    }else{
                        menuItem.setHtmlText((Spannable) Html.fromHtml(item.getTitleEs()));
                        menuItem.setRedirectURL(item.getRedirectUrlEs());
                    }
                    myBenefitItems.add(menuItem);
                }
            }
        }
        MenuItemFLexicardMerchantsAdapter adapter = new MenuItemFLexicardMerchantsAdapter(this, myBenefitItems);
        mcategoriesList.setAdapter(adapter);
        mcategoriesList.setClickable(true);
        mcategoriesList.setOnItemClickListener((parent, view, position, id) -> {
            MenuItem selectedItem = (MenuItem) mcategoriesList.getItemAtPosition(position);
            // Rows whose redirect URL is null or empty ignore taps: nothing is logged and nothing
            // is opened.
            if (selectedItem.getRedirectURL() != null && !selectedItem.getRedirectURL().isEmpty()){
                String eventButton = Constants.GoogleAnalytics.MyBenefits.DynamicLinks;
                // When onCreate stored the empty-string literal because there were no extras, both
                // the event button name and EventGroup switch to the Directory group; the group
                // argument logged below is Directory in every case.
                if (EventGroup == "") {
                    EventGroup = Constants.GoogleAnalytics.EventGroups.Directory;
                    eventButton = Constants.GoogleAnalytics.EventGroups.Directory;
                }
                LogManager.logApiAndFirebaseEventsDynamicLinks(getApplicationContext(),
                        eventButton,
                        Constants.GoogleAnalytics.EventGroups.Directory,
                        selectedItem.getId());
                // The URL is handed to whichever installed app handles VIEW for it, typically a
                // browser.
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(selectedItem.getRedirectURL()));
                startActivity(viewIntent);
            }
        });
    }
}
