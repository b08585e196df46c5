/*
 * Displays the beneficiary's OTC balance from data already held by the User singleton, without any
 * network call. It shows a read-only banner in caregiver read-only mode, an expandable list of
 * detail entries, a donut chart of the amount percentage, and the available and benefit amounts in
 * whole dollars. An analytics event is logged each time the activity is created.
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
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.components.OtcBalanceAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.model.OtcBalance;

public class OTCBalanceActivity extends MMMActivity {

    private OtcBalance mOtcBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_balance);

        HeaderReadOnly readOnlyBar = (HeaderReadOnly) findViewById(R.id.header_view_read_only_layout);
        // The banner appears only in caregiver read-only mode; otherwise it is GONE and takes no
        // space.
        if (CaregiverManager.getInstance().isInReadOnlyMode())
            readOnlyBar.setVisibility(View.VISIBLE);
        else
            readOnlyBar.setVisibility(View.GONE);

        // Read from the cached beneficiary, so the screen shows whatever was last loaded and never
        // refreshes here.
        mOtcBalance = User.getInstance().getBeneficiary().getOtcBalance();

        ExpandableListView listView = findViewById(R.id.expensesListView);
        listView.setAdapter(new OtcBalanceAdapter(this, User.getInstance().getBeneficiary().getOtcBalance().getDetailses()));
        UIHelper.drawDonutGraphic((MMMDonutChart) findViewById(R.id.donut_chart), (TextView) findViewById(R.id.donut_percent), mOtcBalance.getAmountPercentage());
        ((TextView) findViewById(R.id.limit_value)).setText(" $"+ (int) mOtcBalance.getAvailableAmount());
        ((TextView) findViewById(R.id.my_expenses_value)).setText(" $"+ (int) mOtcBalance.getBenefitAmount());

        LogManager.logApiAndFirebaseEvents(getApplicationContext(),
                Constants.GoogleAnalytics.Services.OtcBalance,
                Constants.GoogleAnalytics.EventGroups.OTC);
    }

}
