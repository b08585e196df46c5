/*
 * Shows the current beneficiary's reimbursements in an expandable list that lets only one group be
 * open at a time. It reads data already held on the User singleton and fetches nothing itself. The
 * read-only header appears only when the caregiver manager reports read-only mode, and each visit
 * logs an analytics event.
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
import com.garnenix.membersapp.components.ReimbursementAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;

import java.util.ArrayList;

public class ReimbusementActivity extends MMMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reimbursement);

        HeaderReadOnly headerReadOnly = (HeaderReadOnly) this.findViewById(R.id.header_view_read_only_layout);
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            headerReadOnly.setVisibility(View.VISIBLE);
        } else {
            headerReadOnly.setVisibility(View.GONE);
        }

        final ExpandableListView expListView = (ExpandableListView) this.findViewById(R.id.preAuthListView);
        // When the adapter has no groups, the list hides itself and shows the android.R.id.empty
        // view in its place.
        expListView.setEmptyView(this.findViewById(android.R.id.empty));
        // The reimbursements must already be loaded on the beneficiary held by User, and the raw
        // cast needs getReimbursements to return an ArrayList.
        ReimbursementAdapter adapter = new ReimbursementAdapter(this, (ArrayList) User.getInstance().getBeneficiary().getReimbursements());

        expListView.setAdapter(adapter);

        // Take off group indicator space
        expListView.setGroupIndicator(null);

        /* Set custom behavior for onGroupClick */
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Tapping toggles the group. Each branch returns the result of collapseGroup or
            // expandGroup, which is true when the state changed, so the click counts as handled
            // and the default handling does not toggle it a second time.
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expListView.isGroupExpanded(groupPosition)) {
                    return expListView.collapseGroup(groupPosition);
                }
                return expListView.expandGroup(groupPosition);
            }
        });

        //Only 1 item expanded at a time
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // A value of -1 means no group has been expanded yet.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // For example, if group 2 is open and group 5 is expanded, 5 != 2, so group 2
                // collapses and previousItem becomes 5. Re-expanding the same group collapses
                // nothing.
                if (groupPosition != previousItem)
                    expListView.collapseGroup(previousItem);
                previousItem = groupPosition;
            }
        });
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Services.Reimbursement, Constants.GoogleAnalytics.EventGroups.Services);
    }
}
