/*
 * Lists the current user's prescribed medications. It shows the read-only banner when the
 * caregiver manager reports read-only mode and titles the header with the user's display name. It
 * binds the beneficiary's prescribed medications through DrugsAdapter and sizes the list to its
 * items, then logs the screen view.
 */
package com.garnenix.membersapp.userActivities.userHealthActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garnenix.membersapp.ActivityHeader;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.DrugsAdapter;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.managers.CaregiverManager;

public class PcpMedicationsActivity extends MMMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcp_medications);

        HeaderReadOnly headerReadOnly = (HeaderReadOnly) findViewById(R.id.header_view_read_only_layout);

        // Banner visibility is decided on each creation; GONE rather than INVISIBLE so the hidden
        // banner takes no layout space.
        if(CaregiverManager.getInstance().isInReadOnlyMode()){
            headerReadOnly.setVisibility(View.VISIBLE);
        } else {
            headerReadOnly.setVisibility(View.GONE);
        }

        //Header:
        ActivityHeader header = (ActivityHeader) findViewById(R.id.medications_header);
        header.changeTitleInput(User.getInstance().getDisplayName());

        //Medications list:
        ListView drugsList = (ListView) findViewById(R.id.listViewDrugs);

        DrugsAdapter drugsAdapter = new DrugsAdapter(this, User.getInstance().getBeneficiary().getPrescriptedMedications(), true);
        drugsList.setAdapter(drugsAdapter);
        // When the adapter has no items, the list shows the R.id.empty view in its place.
        drugsList.setEmptyView(findViewById(R.id.empty));
        UIHelper.justifyListViewHeightBasedOnChildren(drugsList);

        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Health.MedicationsList, Constants.GoogleAnalytics.EventGroups.Health);
    }

}
