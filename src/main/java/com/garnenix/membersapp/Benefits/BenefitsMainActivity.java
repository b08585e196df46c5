/*
 * Shows the member's benefits list. onCreate prepares the RecyclerView, shows a progress indicator
 * and asks MMMIntentService for the expenses summary. The request is for the member a caregiver is
 * viewing in read-only mode, or else for the signed-in beneficiary. The answer arrives as a
 * broadcast that myExpensesReceiver handles while the activity is resumed. On result 28 it builds
 * a BenefitsMainAdapter from the summary held by the User singleton; otherwise it reports a
 * network error and closes the screen.
 */
package com.garnenix.membersapp.Benefits;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.MMMActivityHeaderReadOnly;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.ProductBenefit;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.managers.CaregiverManager;

import java.util.ArrayList;
import java.util.List;

public class BenefitsMainActivity extends MMMActivityHeaderReadOnly {

    private RecyclerView mRecyclerView;

    List<ProductBenefit> myExpensesList = new ArrayList<>();

    //region myExpensesReceiver
    private final BroadcastReceiver myExpensesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();

            if (extras != null) {
                // Only 28 counts as success; any other code, including a missing "result" extra,
                // which getInt reads as 0, takes the error branch.
                if (extras.getInt("result") == 28) {
                    // The list comes from the User singleton, not from the broadcast extras.
                    myExpensesList = User.getInstance().getBeneficiary().getMyExpensesSummary();
                    BenefitsMainAdapter adapter = new BenefitsMainAdapter(BenefitsMainActivity.this, myExpensesList);
                    mRecyclerView.setAdapter(adapter);
                    OnProgressDismiss();
                } else {
                    OnProgressDismiss();
                    // Dismissing the dialog finishes the activity.
                    UIHelper.promptMessage(getString(R.string.error_generic_title), getString(R.string.error_network),
                            BenefitsMainActivity.this, (dialog1) -> finish());
                }
            }

        }
    };
    //endregion

    //region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefits_main);
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), "MyBenefits", Constants.GoogleAnalytics.EventGroups.MyBenefits);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_benefits);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        // The indicator stays up until the receiver handles the summary broadcast.
        OnProgressShow();

        if (CaregiverManager.getInstance().isInReadOnlyMode())
        {
            MMMIntentService.startActionMyExpensesSummary(getApplicationContext(),
                    CaregiverManager.getInstance().getMemberProfileId());
        }else
        {
            MMMIntentService.startActionMyExpensesSummary(getApplicationContext(),
                    User.getInstance().getBeneficiaryProtectedId());
        }
    }
    //endregion

    //region onResume
    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so a summary broadcast
        // sent while the activity is paused does not reach it.
        this.registerReceiver(myExpensesReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getMyExpensesSummary"));
    }
    //endregion

    //region onPause
    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the registration in onResume.
        this.unregisterReceiver(myExpensesReceiver);
    }
    //endregion
}
