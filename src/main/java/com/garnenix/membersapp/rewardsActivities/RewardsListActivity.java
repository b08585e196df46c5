/*
 * Shows the rewards catalog from the User singleton's beneficiary in a ListView through
 * RewardsListAdapter, with the read-only header visible only in caregiver read-only mode.
 * RewardsHomeActivity starts this screen once its rewards-list flag check passes.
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
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.components.RewardsListAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;

public class RewardsListActivity extends MMMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rewards_list);

        HeaderReadOnly header = (HeaderReadOnly) findViewById(R.id.header_view_read_only_layout);
        // Header visibility follows the read-only mode as it is when the screen is created.
        if(CaregiverManager.getInstance().isInReadOnlyMode()) {
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }

        ListView listView = findViewById(R.id.rewardsListView);
        // As in ActivitiesListActivity, UIHelper sets up the empty-state view rather than binding
        // android.R.id.empty directly.
        UIHelper.setEmptyView(getApplicationContext(), listView);

        // The catalog comes from the beneficiary held by the User singleton, which
        // RewardsHomeActivity loads through MMMIntentService when the flag is not set.
        RewardsListAdapter rewardsListAdapter = new RewardsListAdapter(this, User.getInstance().getBeneficiary().getRewardsList());

        listView.setAdapter(rewardsListAdapter);

        //Analytics Tracker
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Rewards.Catalog, Constants.GoogleAnalytics.EventGroups.Rewards);
    }
}
