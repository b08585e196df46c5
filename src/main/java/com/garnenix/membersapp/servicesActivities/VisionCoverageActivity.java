/*
 * Shows the beneficiary's vision coverage from the cached User singleton. It shows a read-only
 * banner when a caregiver is in read-only mode, an expandable list of claims, a donut chart of the
 * amount percentage and two whole-dollar amounts. Everything is built once in onCreate, and an
 * analytics event is logged at the end.
 */
package com.garnenix.membersapp.servicesActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMDonutChart;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.VisionCoverage;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.components.VisionCoverageAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;

public class VisionCoverageActivity extends MMMActivity {

    /**
     * Held after onCreate reads it from the beneficiary, so the chart and both amount fields read
     * one object.
     */
    private VisionCoverage mVisionCoverage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vision_coverage);

        HeaderReadOnly readOnly = (HeaderReadOnly) findViewById(R.id.header_view_read_only_layout);
        // The banner is set both ways, so the read-only state decides it instead of the layout.
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            readOnly.setVisibility(View.VISIBLE);
        } else {
            readOnly.setVisibility(View.GONE);
        }

        mVisionCoverage = User.getInstance().getBeneficiary().getVisionCoverage();
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.expensesListView);

        VisionCoverageAdapter mVisionCoverageAdapter = new VisionCoverageAdapter(this, User.getInstance().getBeneficiary().getVisionCoverage().getClaims());
        listView.setAdapter(mVisionCoverageAdapter);
        MMMDonutChart chart = (MMMDonutChart) findViewById(R.id.donut_chart);
        TextView percentText = (TextView) findViewById(R.id.donut_percent);
        UIHelper.drawDonutGraphic(chart, percentText, mVisionCoverage.getAmountPercentage());

        TextView limitValue = (TextView) findViewById(R.id.limit_value);
        // The cast truncates toward zero, so an available amount of 149.99 shows as " $149", with
        // the text starting with a space.
        limitValue.setText(" $" + (int) mVisionCoverage.getAvailableAmount());

        TextView myExpensesValue = (TextView) findViewById(R.id.my_expenses_value);
        // The benefit amount gets the same truncation and fills the field with the my_expenses id.
        myExpensesValue.setText(" $" + (int) mVisionCoverage.getBenefitAmount());

        LogManager.logApiAndFirebaseEvents(
                getApplicationContext(),
                Constants.GoogleAnalytics.Services.VisionBalance,
                Constants.GoogleAnalytics.EventGroups.Services);
    }
}
