/*
 * Shows the beneficiary's troop balance: a donut chart of the used percentage, the available and
 * benefit amounts in whole dollars, and an expandable list of detail entries. All values come from
 * data already loaded on the User singleton; nothing is fetched here. The read-only header appears
 * only in caregiver read-only mode, and each visit logs an analytics event.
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
import com.garnenix.membersapp.common.TroopBalance;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.components.TroopBalanceAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;

public class TroopBalanceActivity extends MMMActivity{

	/**
	 * Held for the chart and amount fields. The troop balance must already be loaded on the
	 * beneficiary before this activity starts.
	 */
	private TroopBalance mTroopBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_troop_balance);

		HeaderReadOnly headerReadOnly = (HeaderReadOnly) this.findViewById(R.id.header_view_read_only_layout);
		if (CaregiverManager.getInstance().isInReadOnlyMode()) {
			headerReadOnly.setVisibility(View.VISIBLE);
		} else {
			headerReadOnly.setVisibility(View.GONE);
		}
		
		mTroopBalance = User.getInstance().getBeneficiary().getTroopBalance();

		ExpandableListView expandableList = (ExpandableListView) this.findViewById(R.id.expensesListView);
		// The adapter takes the detail entries straight from the beneficiary's troop balance.
		expandableList.setAdapter(new TroopBalanceAdapter(this, User.getInstance().getBeneficiary().getTroopBalance().getDetailses()));

        // The chart and its percentage text are both drawn from getAmountPercentage.
        UIHelper.drawDonutGraphic((MMMDonutChart) this.findViewById(R.id.donut_chart), (TextView) findViewById(R.id.donut_percent), mTroopBalance.getAmountPercentage());

		TextView limitValue = (TextView) this.findViewById(R.id.limit_value);
		// The int cast drops any fractional part, so 123.99 shows as " $123". The leading space is
		// part of the text.
		limitValue.setText(" $" + (int) mTroopBalance.getAvailableAmount());

		TextView myExpensesValue = (TextView) this.findViewById(R.id.my_expenses_value);
		// Despite the view's name, this field shows getBenefitAmount, truncated to whole dollars
		// the same way.
		myExpensesValue.setText(" $" + (int) mTroopBalance.getBenefitAmount());

		LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Services.PharmacyBalance, Constants.GoogleAnalytics.EventGroups.Services);
	}
}
