/*
 * Lists the beneficiary's encounters of the kind named by the EncounterType int extra: PCP, CAMP
 * or Specialist. Each kind comes from its own list on the User singleton. The matching branch sets
 * the title, fills the expandable list with every group expanded and held open, and logs an
 * analytics event. A value that matches none of the three closes the screen.
 */
package com.garnenix.membersapp.userActivities.userHealthActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.EncountersAdapter;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.managers.CaregiverManager;

public class EncountersActivity extends MMMActivity {

	/**
	 * Read once from the intent in onCreate; it is 0 when the extra is absent.
	 */
	private int encounterType;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encounters);
        HeaderReadOnly readOnlyHeader = findViewById(R.id.header_view_read_only_layout);
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            readOnlyHeader.setVisibility(View.VISIBLE);
        } else {
            readOnlyHeader.setVisibility(View.GONE);
        }

        ExpandableListView listView = (ExpandableListView) findViewById(R.id.encounterListView);
        // Set before any adapter. A null encounter list leaves the list view with no adapter, and
        // the empty view still shows, as it does for an adapter with no groups.
        listView.setEmptyView(findViewById(android.R.id.empty));

		Intent intent = getIntent();
        encounterType = intent.getIntExtra("EncounterType", 0);

        // Each branch repeats the same setup on a different list. A null list skips the setup, but
        // the title and the analytics event still apply.
        if (encounterType == Constants.EncounterType.PCP) {
            getSupportActionBar().setTitle(getString(R.string.pcp_encounters_title));

            if (User.getInstance().getBeneficiary().getBeneficiaryPcpEncounters() != null){
                EncountersAdapter mEncountersAdapter = new EncountersAdapter(
                        this,
                        User.getInstance().getBeneficiary().getBeneficiaryPcpEncounters());

                listView.setAdapter(mEncountersAdapter);

                // Expands every group once at setup. The click listener below consumes group
                // clicks, so the groups stay open.
                for (int i = 0; i < mEncountersAdapter.getGroupCount(); i++)
                    listView.expandGroup(i);

                // Null removes the expand/collapse arrow, since the groups can't collapse.
                listView.setGroupIndicator(null);

                listView.setOnGroupClickListener(new ExpandableListView
                        .OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        return true; // This way the expander cannot be collapsed
                    }
                });
            }
            LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Health.EncountersWithPcp, Constants.GoogleAnalytics.EventGroups.Health);

        } else if (encounterType == Constants.EncounterType.CAMP) {
            getSupportActionBar().setTitle(getString(R.string.encounters_title));

            // CAMP reads the beneficiary's general encounter list.
            if (User.getInstance().getBeneficiary().getBeneficiaryEncounters() != null){

                EncountersAdapter mEncountersAdapter = new EncountersAdapter(
                        this,
                        User.getInstance().getBeneficiary().getBeneficiaryEncounters());

                listView.setAdapter(mEncountersAdapter);

                for (int i = 0; i < mEncountersAdapter.getGroupCount(); i++)
                    listView.expandGroup(i);

                listView.setGroupIndicator(null);

                listView.setOnGroupClickListener(new ExpandableListView
                        .OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        return true; // This way the expander cannot be collapsed
                    }
                });
            }
            // This branch logs a literal event name instead of a Constants entry.
            LogManager.logApiAndFirebaseEvents(getApplicationContext(), "HealthEncountersCamp", Constants.GoogleAnalytics.EventGroups.Health);

        } else if (encounterType == Constants.EncounterType.Specialist) {
            getSupportActionBar().setTitle(getString(R.string.specialists_encounters_title));

            // Specialist reads its own list on the beneficiary.
            if (User.getInstance().getBeneficiary().getBeneficiarySpecialistEncounters() != null){
                EncountersAdapter mEncountersAdapter = new EncountersAdapter(
                        this,
                        User.getInstance().getBeneficiary().getBeneficiarySpecialistEncounters());

                listView.setAdapter(mEncountersAdapter);

                for (int i = 0; i < mEncountersAdapter.getGroupCount(); i++)
                    listView.expandGroup(i);

                listView.setGroupIndicator(null);

                listView.setOnGroupClickListener(new ExpandableListView
                        .OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        return true; // This way the expander cannot be collapsed
                    }
                });
            }
            LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Health.EncountersWithSpecialists, Constants.GoogleAnalytics.EventGroups.Health);

        } else {
            // Closes with no title and no analytics event when the type matches none of the three
            // constants. This includes a missing extra, unless one of the constants equals 0.
            finish();
        }

	}
}
