/*
 * Acts as the hub screen for the OTC or ATM catalog, chosen by the shared
 * OTCHelper.selectedCatalog. onCreate wires the last-order card and builds the menu rows, most of
 * them gated by User.hasFeature ids. onResume fetches order history on each resume and stores it
 * in the static OTCHelper.otcHistory before OTCHelper.setLastOrderUI runs. Click handlers read
 * that same static when they launch OTCHistoryActivity with an "otcOrder" or "otcHistory" extra,
 * so what they send depends on whether a fetch has completed.
 */
package com.garnenix.membersapp.otc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.garnenix.membersapp.HomeActivity;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.faq.FAQActivity;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.OTCHistory;
import com.garnenix.membersapp.network.RestAPIClient;
import com.garnenix.membersapp.wallet.ListWalletActivity;

import java.io.Serializable;
import java.util.Collections;

public class OTCMainActivity extends MMMActivity
{
    private RelativeLayout menuHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_main);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Loading latest order info
        findViewById(R.id.loadingLinearLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.otcDisclaimertextView28).setVisibility(View.GONE);
        findViewById(R.id.lastOrderInfoconstraintLayout2).setOnClickListener(v -> {
            // The card navigates only when history has loaded and holds at least one order.
            // Otherwise the tap does nothing.
            if (OTCHelper.otcHistory != null && OTCHelper.otcHistory.getOrders() != null && !OTCHelper.otcHistory.getOrders().isEmpty()) {

                Intent intent = new Intent(OTCMainActivity.this, OTCHistoryActivity.class);
                Bundle bundle = new Bundle();
                if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
                    LogManager.logApiAndFirebaseEvents(getApplicationContext(), "OTCLastOrderDetails", Constants.GoogleAnalytics.EventGroups.OTC);
                }
                else {
                    LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaLastOrderDetails", Constants.GoogleAnalytics.EventGroups.ATuMesa);
                }

                // Sends the first order in the list; for ATM this is the first one after the sort
                // in getATuMesaHistory.
                bundle.putSerializable("otcOrder", (Serializable) OTCHelper.otcHistory.getOrders().get(0));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        setMenuList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is fetched again on every resume, so the last-order card refreshes after the
        // user returns from other screens.
        if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
            getOtcHistory();
        }
        else {
            getATuMesaHistory();
        }
    }

    private void getOtcHistory() {
        new RestAPIClient(new RestApiClientInt<OTCHistory>() {
            @Override
            public void response(OTCHistory results) {
                // The result is stored in the shared static before the UI update, because the
                // click handlers read OTCHelper.otcHistory and not this callback's value.
                OTCHelper.otcHistory = results;
                OTCHelper.setLastOrderUI(OTCMainActivity.this, false);
            }

            @Override
            public void failure(OTCHistory errorMessage) {
                // The typed failure falls through to the parameterless one, so both failure paths
                // call setLastOrderUI with true.
                failure();
            }

            @Override
            public void failure() {
                OTCHelper.setLastOrderUI(OTCMainActivity.this, true);
            }
        }, OTCMainActivity.this).getOtcHistory();
    }

    private void getATuMesaHistory() {
        new RestAPIClient(new RestApiClientInt<OTCHistory>() {
            @Override
            public void response(OTCHistory results) {
                // ATM orders are sorted by OTCOrder's natural ordering before being stored; a null
                // result skips the sort and is stored as is.
                if(results != null && !results.getOrders().isEmpty()) {
                    Collections.sort(results.getOrders());
                }
                OTCHelper.otcHistory = results;
                OTCHelper.setLastOrderUI(OTCMainActivity.this, false);
            }

            @Override
            public void failure(OTCHistory errorMessage) {
                failure();
            }

            @Override
            public void failure() {
                OTCHelper.setLastOrderUI(OTCMainActivity.this, true);
            }
        }, OTCMainActivity.this).getATuMesaHistory();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // finishAffinity clears this task's activities before HomeActivity starts, so Up
                // does not return to earlier catalog screens.
                finishAffinity();
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The OTC catalog hides the caregiver row. The ATM catalog changes both titles and shows that
     * row only when the user is in caregiver ATM mode.
     */
    private void setMenuList() {
        if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
            findViewById(R.id.ll_caregiver_mode).setVisibility(View.GONE);
            setOTCMenuList();
        }
        else {
            setTitle(R.string.aTuMesa);
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) {
                actionBar.setTitle(R.string.aTuMesa);
            }
            if(User.getInstance().isCaregiverATuMesaMode()) {
                findViewById(R.id.ll_caregiver_mode).setVisibility(View.VISIBLE);
            }
            else {
                findViewById(R.id.ll_caregiver_mode).setVisibility(View.GONE);
            }
            setATuMesaMenuList();
        }
    }

    private void setATuMesaMenuList() {
        findViewById(R.id.menuOTCPDFCatalog).setVisibility(View.GONE); //not used in ATM
        findViewById(R.id.menuOTCFAQ).setVisibility(View.GONE); //not used in ATM
        findViewById(R.id.menuOTCVendingMachine).setVisibility(View.GONE); //not used in ATM

        // Without feature 15097, both the history row and the last-order card are hidden, so
        // neither can open order history.
        if(!User.hasFeature(15097)) {
            findViewById(R.id.menuOTCHistory).setVisibility(View.GONE);
            findViewById(R.id.lastOrderInfoconstraintLayout2).setVisibility(View.GONE);
        }
        else {
            ((TextView) findViewById(R.id.menu_otc_history_label)).setText(R.string.menu_atm_orders);
            menuHistory = findViewById(R.id.menuOTCHistory);
            menuHistory.setOnClickListener(v -> {
                Intent intent = new Intent(OTCMainActivity.this, OTCHistoryActivity.class);
                Bundle bundle = new Bundle();
                // This passes whatever the shared history holds at click time, which is still null
                // if the resume fetch has not returned yet.
                bundle.putSerializable("otcHistory", OTCHelper.otcHistory );
                LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaOrderHistory", Constants.GoogleAnalytics.EventGroups.ATuMesa);
                intent.putExtras(bundle);
                startActivity(intent);
            });

            menuHistory.setEnabled(true);
            menuHistory.setClickable(true);
        }

        ((TextView) findViewById(R.id.menu_otc_catalog_label)).setText(R.string.menu_atm_catalog);

        // In the ATM catalog the catalog row is always wired, unlike the OTC branch, where it
        // depends on a feature flag.
        findViewById(R.id.menuOTCCatalog).setOnClickListener(v ->
        {
            Intent intent = new Intent(OTCMainActivity.this, OTCCategoriesActivity.class);
            startActivity(intent);
        });

        RelativeLayout menuPaymentMethods = findViewById(R.id.menuPaymentMethods);
        menuPaymentMethods.setVisibility(View.VISIBLE);
        menuPaymentMethods.setOnClickListener(v -> {
            LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaPaymentMethods", Constants.GoogleAnalytics.EventGroups.ATuMesa);
            Intent intent = new Intent(getApplicationContext(), ListWalletActivity.class);
            startActivity(intent);
        });

        RelativeLayout foodBasketRelativeLayout = findViewById(R.id.menuFoodBasket);

        // The food-basket row appears only for a non-null, non-empty URL. The lambda keeps this
        // URL and opens it with ACTION_VIEW.
        String crioliteURL = Helper.getCrioliteUrl(OTCMainActivity.this);
        if(crioliteURL != null && !crioliteURL.isEmpty()) {
            foodBasketRelativeLayout.setVisibility(View.VISIBLE);
            foodBasketRelativeLayout.setOnClickListener(v -> {
                LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaFoodBaskets", Constants.GoogleAnalytics.EventGroups.ATuMesa);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(crioliteURL));
                startActivity(intent);
            });
        }
        else {
            foodBasketRelativeLayout.setVisibility(View.GONE);
        }
    }

    private void setOTCMenuList() {
        menuHistory = findViewById(R.id.menuOTCHistory);
        User.getInstance().getBeneficiary();

        // The PDF row stays visible only when a PDF URL exists and feature 15120 is enabled; the
        // URL is read again when the row is clicked.
        if (!Helper.getOTCCatalogPDF(OTCMainActivity.this).isEmpty() && (User.hasFeature(15120)))
        {
            findViewById(R.id.menuOTCPDFCatalog).setOnClickListener(k -> {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getOTCCatalogPDF(OTCMainActivity.this)));
                LogManager.logApiAndFirebaseEvents(OTCMainActivity.this, "OTCPdfCatalogOpen", Constants.GoogleAnalytics.EventGroups.OTC);
                startActivity(intent);
            });
        }
        else
        {
            findViewById(R.id.menuOTCPDFCatalog).setVisibility(View.GONE);
        }

        // Feature 15084 gates both the history row and the last-order card, just as 15097 does for
        // ATM.
        if(!User.hasFeature(15084))
        {
            menuHistory.setVisibility(View.GONE);
            findViewById(R.id.lastOrderInfoconstraintLayout2).setVisibility(View.GONE);
        }
        else
        {
            menuHistory.setOnClickListener(v -> {
                Intent intent = new Intent(OTCMainActivity.this, OTCHistoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("otcHistory", OTCHelper.otcHistory);
                intent.putExtras(bundle);
                LogManager.logApiAndFirebaseEvents(getApplicationContext(), "OTCOrderHistory", Constants.GoogleAnalytics.EventGroups.OTC);
                startActivity(intent);
            });
            menuHistory.setEnabled(true);
            menuHistory.setClickable(true);
        }

        if(User.hasFeature(15122)) {
            findViewById(R.id.menuOTCCatalog).setOnClickListener(v ->
            {
                Intent intent = new Intent(OTCMainActivity.this, OTCCategoriesActivity.class);
                startActivity(intent);
            });
        }
        else
        {
            findViewById(R.id.menuOTCCatalog).setVisibility(View.GONE);
        }

        RelativeLayout menuFaq = findViewById(R.id.menuOTCFAQ);
        // FAQ is hidden first and then shown only with feature 15086, so its layout default does
        // not matter.
        menuFaq.setVisibility(View.GONE);
        if(User.hasFeature(15086)) {
            menuFaq.setVisibility(View.VISIBLE);

            menuFaq.setOnClickListener(v -> {
                Intent intent = new Intent(OTCMainActivity.this, FAQActivity.class);
                intent.putExtra("titleHeader", getString(R.string.faq_otc_title_header));
                startActivity(intent);
            });
        }

        // There is no else-branch, so without feature 15092 the vending-machine row keeps whatever
        // visibility its layout gives it.
        if (User.hasFeature(15092)) {
            findViewById(R.id.menuOTCVendingMachine).setVisibility(View.VISIBLE);
            findViewById(R.id.menuOTCVendingMachine).setOnClickListener(v -> {
                Intent intent = new Intent(OTCMainActivity.this, OTCVendingMachineActivity.class);
                startActivity(intent);
            });
        }

        // Rows that belong to ATM only, plus a divider, are hidden for OTC.
        findViewById(R.id.menuFoodBasket).setVisibility(View.GONE);
        findViewById(R.id.menuPaymentMethods).setVisibility(View.GONE);
        findViewById(R.id.stage1Lineview4).setVisibility(View.GONE);
    }
}
