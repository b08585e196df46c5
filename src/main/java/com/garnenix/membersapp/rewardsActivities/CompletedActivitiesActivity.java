/*
 * Displays the beneficiary's completed activities from the User singleton as an expandable list,
 * with the read-only header visible only in caregiver read-only mode. When there is at least one
 * entry, it attaches the adapter and two listeners. A group-click listener expands or collapses
 * the group itself, and an expand listener collapses the previously expanded group, so at most one
 * group stays open. When the list is empty, no adapter is set and the layout's empty view is what
 * shows.
 */
package com.garnenix.membersapp.rewardsActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.CompletedActivitiesAdapter;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.managers.CaregiverManager;

public class CompletedActivitiesActivity extends MMMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_completed_activities);

        HeaderReadOnly header = (HeaderReadOnly) findViewById(R.id.header_view_read_only_layout);
        if(CaregiverManager.getInstance().isInReadOnlyMode()) {
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }

        final ExpandableListView listView = findViewById(R.id.completeActivitiesListView);

        // The empty view is registered before the size check, so it covers the case where no
        // adapter is ever attached.
        listView.setEmptyView(findViewById(android.R.id.empty));


        // With zero completed activities, the adapter, the null group indicator and both listeners
        // are all skipped.
        if(User.getInstance().getBeneficiary().getCompletedActivities().size() > 0) {
            CompletedActivitiesAdapter completedActivitiesAdapter = new CompletedActivitiesAdapter(this, User.getInstance().getBeneficiary().getCompletedActivities());
            listView.setAdapter(completedActivitiesAdapter);
            // Passing null removes the default expand/collapse arrow drawn beside each group.
            listView.setGroupIndicator(null);

            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                    // The group-click handler returns the result of collapseGroup or expandGroup,
                    // and the list uses that value to decide whether the click was handled.
                    if (listView.isGroupExpanded(groupPosition)) {
                        return listView.collapseGroup(groupPosition);
                    } else {
                        return listView.expandGroup(groupPosition);
                    }
                }
            });

            // Keep only one group expanded at a time
            listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Position of the last group that was expanded; -1 means no group has been
                // expanded yet.
                int previousItem = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    // Example: with group 2 open, expanding group 5 collapses 2 and stores 5;
                    // expanding group 5 again skips the collapse.
                    if(groupPosition != previousItem)
                        listView.collapseGroup(previousItem);
                    previousItem = groupPosition;
                }
            });
        }

        //Analytics Tracker
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Rewards.CompletedActivities, Constants.GoogleAnalytics.EventGroups.Rewards);
    }
}
