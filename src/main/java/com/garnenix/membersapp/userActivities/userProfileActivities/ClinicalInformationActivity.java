/*
 * Shows the current beneficiary's clinical data without editing: the display name, health
 * conditions and drugs in two non-clickable lists, and a clarification text. A read-only header
 * appears only while CaregiverManager reports read-only mode. All the work happens in onCreate,
 * which ends by logging a profile analytics event.
 */
package com.garnenix.membersapp.userActivities.userProfileActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.DrugsAdapter;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.components.HealthConditionAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;

public class ClinicalInformationActivity extends MMMActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinical_information);

        HeaderReadOnly headerReadOnly =
                (HeaderReadOnly) findViewById(R.id.header_view_read_only_layout);
        // Visibility is set in both branches, so the header's state depends only on the current
        // mode.
        if(CaregiverManager.getInstance().isInReadOnlyMode()) {
            headerReadOnly.setVisibility(View.VISIBLE);
        } else {
            headerReadOnly.setVisibility(View.GONE);
        }

        // One Beneficiary supplies both lists below.
        Beneficiary beneficiary = User.getInstance().getBeneficiary();

        TextView name = (TextView) findViewById(R.id.ci_affiliate_name);
        name.setTypeface(tfBold);
        name.setText(User.getInstance().getDisplayName());

        TextView subtitle = (TextView) findViewById(R.id.ci_header_subtitle);
        subtitle.setTypeface(tfLight);

        //Health Condition
        TextView healthCondTitle = (TextView) findViewById(R.id.clinical_info_health_cond_title);
        healthCondTitle.setTypeface(tf);

        ListView listViewHealthCond = (ListView) findViewById(R.id.listViewHealthCond);
        // The empty view is installed before the adapter, so a beneficiary with no conditions
        // shows it in place of rows.
        UIHelper.setEmptyView(getApplicationContext(), listViewHealthCond);
        listViewHealthCond.setClickable(false);

        HealthConditionAdapter healthCondAdapter = new HealthConditionAdapter(this,
                beneficiary.getHealthConditions());
        listViewHealthCond.setAdapter(healthCondAdapter);
        // Called only after setAdapter, so it sees the list's current items.
        UIHelper.justifyListViewHeightBasedOnChildren(listViewHealthCond);

        //Drugs
        TextView malePregnantTitle = (TextView) findViewById(R.id.clinical_info_drugs_list_title);
        malePregnantTitle.setTypeface(tf);

        ListView medicinesList = (ListView) findViewById(R.id.listViewDrugs);
        UIHelper.setEmptyView(getApplicationContext(), medicinesList);
        medicinesList.setClickable(false);
        DrugsAdapter drugsAdapter = new DrugsAdapter(this, beneficiary.getDrugs(), false);
        medicinesList.setAdapter(drugsAdapter);
        // Same order as the health list, after its adapter is set.
        UIHelper.justifyListViewHeightBasedOnChildren(medicinesList);

        //Clarification
        TextView clarifications = (TextView) findViewById(R.id.clinical_info_clarification_title);
        clarifications.setTypeface(tf);
        TextView clarificationText = (TextView) findViewById(R.id.clinical_info_clarification_text);
        clarificationText.setTypeface(tfLight);

        // Logged on every onCreate, including when the activity is recreated.
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Profile.ClinicalInfo,
                Constants.GoogleAnalytics.EventGroups.Profile);
    }

}
