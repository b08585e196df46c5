/*
 * Shows the beneficiary's activities list, read from the User singleton, in a ListView, and shows
 * the read-only header only when CaregiverManager reports read-only mode. RewardsHomeActivity
 * opens this screen only after its activities-list flag check passes.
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
import com.garnenix.membersapp.components.ActivitiesAdapter;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.managers.CaregiverManager;

public class ActivitiesListActivity extends MMMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activities_list);

        HeaderReadOnly header = (HeaderReadOnly) findViewById(R.id.header_view_read_only_layout);
        // The header's visibility is set once in onCreate, so a mode change while this screen is
        // open is not reflected.
        if(CaregiverManager.getInstance().isInReadOnlyMode()) {
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }

        ListView listView = findViewById(R.id.activitiesListView);
        // The empty view is set up through UIHelper, whereas the redeemed and completed screens
        // bind the layout's android.R.id.empty directly.
        UIHelper.setEmptyView(getApplicationContext(), listView);

        // The adapter gets the beneficiary's activities list as it stands when the screen is
        // created.
        ActivitiesAdapter activitiesAdapter = new ActivitiesAdapter(this, User.getInstance().getBeneficiary().getActivitiesList());

        listView.setAdapter(activitiesAdapter);

        //Analytics Tracker
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Rewards.Activities, Constants.GoogleAnalytics.EventGroups.Rewards);
    }
}
