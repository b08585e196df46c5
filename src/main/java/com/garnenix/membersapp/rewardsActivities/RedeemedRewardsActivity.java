/*
 * Lists the beneficiary's redeemed rewards from the User singleton through RedeemedRewardsAdapter,
 * and shows the read-only header only in caregiver read-only mode. RewardsHomeActivity starts this
 * screen once its redeemed-rewards flag check passes.
 */
package com.garnenix.membersapp.rewardsActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.components.RedeemedRewardsAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;

public class RedeemedRewardsActivity extends MMMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_redeemed_rewards);

        HeaderReadOnly header = (HeaderReadOnly) findViewById(R.id.header_view_read_only_layout);
        // As on the other reward screens, the header is shown or hidden once at creation.
        if(CaregiverManager.getInstance().isInReadOnlyMode()) {
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }

        ListView listView = findViewById(R.id.redeemedListView);
        // With zero redeemed rewards, the list shows the layout's android.R.id.empty view instead
        // of blank space.
        listView.setEmptyView(findViewById(android.R.id.empty));

        // The adapter is built from the beneficiary's redeemed-rewards list as it stands when
        // onCreate runs.
        RedeemedRewardsAdapter redeemedRewardsAdapter = new RedeemedRewardsAdapter(this, User.getInstance().getBeneficiary().getRedeemedRewards());

        listView.setAdapter(redeemedRewardsAdapter);

        //Analytics Tracker
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Rewards.Redeemed, Constants.GoogleAnalytics.EventGroups.Rewards);
    }
}
