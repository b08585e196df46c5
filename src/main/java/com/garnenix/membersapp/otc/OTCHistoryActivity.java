/*
 * Shows an over-the-counter or ATM order screen chosen by which extra launched it: "catalogType"
 * fetches one order by number from the server, "otcHistory" shows the order list, and "otcOrder"
 * shows one order's detail. Each path sets membersCatalogs, and later code reads it to decide on
 * back handling, analytics and the ATM title. In the "catalogType" path the progress indicator is
 * shown before any check, so each later exit either dismisses it or finishes the activity. Content
 * always goes into R.id.content_frame through a fragment replace.
 */
package com.garnenix.membersapp.otc;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.garnenix.membersapp.MMMActivityHeaderReadOnly;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.SplashActivity;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.GetOTCOrderHistoryByIDRequestModel;
import com.garnenix.membersapp.model.GetOTCOrderHistoryByIDResponseModel;
import com.garnenix.membersapp.model.OTCHistory;
import com.garnenix.membersapp.model.OTCOrder;
import com.garnenix.membersapp.network.RestAPIClient;
import com.garnenix.membersapp.otc.fragments.OTCOrderDetailFragment;
import com.garnenix.membersapp.otc.fragments.OTCOrdersFragment;

public class OTCHistoryActivity extends MMMActivityHeaderReadOnly
{
    /**
     * Set only inside one of the three extra branches; if no known key is present it stays null
     * and onBackPressed does nothing.
     */
    public MembersCatalogs membersCatalogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_history);

        Bundle extras = getIntent().getExtras();

        if(extras != null)
        {
            if (extras.containsKey("catalogType")) {

                // Every exit from this branch must dismiss this indicator: the REST callbacks, the
                // error else-branch, or finish() on the splash redirect.
                OnProgressShow();

                String orderNumber = extras.getString("orderNumber");
                // Bundle.getInt returns 0 when the key is absent, and autoboxing means this
                // Integer is never null.
                Integer notificationTypeId = extras.getInt("notificationTypeId");
                membersCatalogs = (MembersCatalogs) extras.getSerializable("catalogType");
                String protectedBeneficiaryId = User.getInstance().getBeneficiaryProtectedId();
                // A null protected id means no user session yet. The same three values are
                // forwarded to the splash screen under the keys "referenceId",
                // "notificationTypeId" (as text) and "catalogType", and this activity finishes so
                // it is not left in the back stack.
                if (protectedBeneficiaryId == null) {
                    //user not logged in yet, once user is logged in app will navigate
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.putExtra("referenceId", orderNumber);
                    intent.putExtra("notificationTypeId", notificationTypeId.toString());
                    intent.putExtra("catalogType", membersCatalogs);
                    startActivity(intent);
                    finish();
                } else {
                    // A missing order number is the case that can actually reach the else-branch
                    // here.
                    if (protectedBeneficiaryId != null && orderNumber != null && notificationTypeId != null) {
                        GetOTCOrderHistoryByIDRequestModel getOTCHbyIDRequestModel = new GetOTCOrderHistoryByIDRequestModel();
                        getOTCHbyIDRequestModel.setBeneficiaryIdProtected(protectedBeneficiaryId);
                        getOTCHbyIDRequestModel.setOrderNumber(orderNumber);
                        getOTCHbyIDRequestModel.setNotificationTypeId(notificationTypeId);
                        getOrderByID(getOTCHbyIDRequestModel);
                    } else {
                        OnProgressDismiss();
                        UIHelper.showGenericErrorMessage(this);
                    }
                }
            }
            else if (extras.containsKey("otcHistory")) {
                // Any selectedCatalog other than ATM_CATALOG, including null, maps to OTC_CATALOG.
                membersCatalogs = OTCHelper.selectedCatalog == MembersCatalogs.ATM_CATALOG ? MembersCatalogs.ATM_CATALOG : MembersCatalogs.OTC_CATALOG;
                boolean isOTCCatalog = membersCatalogs == MembersCatalogs.OTC_CATALOG;
                if(!isOTCCatalog) {
                    setATuMesaTitle();
                }
                OTCHistory otcHistory = (OTCHistory) extras.getSerializable("otcHistory");
                androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                OTCOrdersFragment otcOrdersFragment = OTCOrdersFragment.getInstance(otcHistory);

                ft.replace(R.id.content_frame, otcOrdersFragment);

                ft.commit();
            }
            else if (extras.containsKey("otcOrder")) {

                membersCatalogs = OTCHelper.selectedCatalog == MembersCatalogs.ATM_CATALOG ? MembersCatalogs.ATM_CATALOG : MembersCatalogs.OTC_CATALOG;
                if (OTCHelper.selectedCatalog == MembersCatalogs.ATM_CATALOG) {
                    setATuMesaTitle();
                }
                OTCOrder otcOrder = (OTCOrder) extras.getSerializable("otcOrder");
                androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                OTCOrderDetailFragment otcOrderDetailFragment = OTCOrderDetailFragment.getInstance(otcOrder);

                ft.replace(R.id.content_frame, otcOrderDetailFragment);
                ft.commit();
            }
        }
    }

    /**
     * Sets both the window title and the action bar title; the action bar can be absent, hence the
     * null check.
     */
    private void setATuMesaTitle() {
        setTitle(R.string.aTuMesa);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(R.string.aTuMesa);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only leaves once a catalog was set by one of
        // the branches.
        if(membersCatalogs != null) {
            finish();
        }
    }

    /**
     * The request runs asynchronously; each of the three callbacks starts by dismissing the
     * progress shown in onCreate.
     */
    private void getOrderByID(GetOTCOrderHistoryByIDRequestModel getOTCHbyIDRequestModel) {
        new RestAPIClient(new RestApiClientInt<GetOTCOrderHistoryByIDResponseModel>() {
            @Override
            public void response(GetOTCOrderHistoryByIDResponseModel results) {
                OnProgressDismiss();

                // The analytics event follows the catalog from the launch extras. The ATM title is
                // applied here because the "catalogType" branch never sets it.
                if (membersCatalogs == MembersCatalogs.OTC_CATALOG) {
                    LogManager.logApiAndFirebaseEvents(getApplicationContext(), "OTCLastOrderDetails", Constants.GoogleAnalytics.EventGroups.OTC);
                }
                else {
                    LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaLastOrderDetails", Constants.GoogleAnalytics.EventGroups.ATuMesa);
                    setATuMesaTitle();
                }

                OTCOrder otcOrder = results.getLastOrder();
                androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                OTCOrderDetailFragment otcOrderDetailFragment = OTCOrderDetailFragment.getInstance(otcOrder);

                ft.replace(R.id.content_frame, otcOrderDetailFragment);
                // The response can arrive after the activity has saved its state; a plain commit()
                // would throw IllegalStateException then.
                ft.commitAllowingStateLoss();
            }

            @Override
            public void failure(GetOTCOrderHistoryByIDResponseModel errorMessage) {
                OnProgressDismiss();
                // Routes to the parameterless failure, so progress is dismissed twice and the
                // generic error dialog is shown.
                failure();
            }

            @Override
            public void failure() {
                OnProgressDismiss();
                UIHelper.showGenericErrorMessage(OTCHistoryActivity.this);
            }
        }, OTCHistoryActivity.this).getOTCOrderHistoryByID(getOTCHbyIDRequestModel);
    }
}
