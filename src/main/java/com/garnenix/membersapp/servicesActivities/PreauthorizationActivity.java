/*
 * Lists the beneficiary's preauthorizations, taken from the User singleton, in an expandable list
 * that keeps one group open at a time. A group click toggles that group, and an expand listener
 * collapses the group that was open before. A read-only banner appears in caregiver read-only
 * mode, and an analytics event is logged each time the activity is created.
 */
package com.garnenix.membersapp.servicesActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.components.PreAuthAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;

public class PreauthorizationActivity extends MMMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preauthorization);

        final HeaderReadOnly readOnlyBar = (HeaderReadOnly) findViewById(R.id.header_view_read_only_layout);
        if (CaregiverManager.getInstance().isInReadOnlyMode())
            readOnlyBar.setVisibility(View.VISIBLE);
        else
            readOnlyBar.setVisibility(View.GONE);

        final ExpandableListView expListView = findViewById(R.id.preAuthListView);
        // The list shows the android.R.id.empty view whenever the adapter has no groups.
        expListView.setEmptyView(findViewById(android.R.id.empty));
        expListView.setAdapter(new PreAuthAdapter(this, User.getInstance().getBeneficiary().getPreAuthorizations()));

        // Passing null removes the default expand/collapse arrow from the group rows.
        expListView.setGroupIndicator(null);
        // Returns whether the toggle took effect; a true value marks the click as handled, so the
        // list's own handling does not toggle the group a second time.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        /*
         * The click listener of ExpandableListView
         */
                if(expListView.isGroupExpanded(groupPosition))
                    return expListView.collapseGroup(groupPosition);
                else
                    return expListView.expandGroup(groupPosition);
            }
        });
        // previousItem lives in this listener object, so it persists across expansions for as long
        // as the activity exists.
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Default previousItem to an invalid group position
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapse the previously expanded group if it is not the one being expanded
                if (groupPosition != previousItem) {
                    expListView.collapseGroup(previousItem);
                }
                // Set the previous group to the group that was expanded
                previousItem = groupPosition;
            }
        });

        // Logged under the Services event group with the PreAuth name.
        LogManager.logApiAndFirebaseEvents(getApplicationContext(),
                Constants.GoogleAnalytics.Services.PreAuth,
                Constants.GoogleAnalytics.EventGroups.Services);
    }
}
