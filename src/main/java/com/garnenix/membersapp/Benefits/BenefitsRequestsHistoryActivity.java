/*
 * Lists past service requests held in BenefitsRequestServiceHelper. It reads the road-assistance
 * flag to pick the analytics event and passes that flag, with the stored transaction list, to
 * BenefitHistoryAdapter. Both must be set before this screen starts.
 */
package com.garnenix.membersapp.Benefits;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;

public class BenefitsRequestsHistoryActivity extends MMMActivity {

    private RecyclerView mRecyclerView;
    private TextView mtv_clarification;

    //region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_request_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_benefitRequestHistory);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

        mtv_clarification = (TextView) findViewById(R.id.tv_clarification);
        // Builds an asterisk, the clarification heading in upper case, a space and then the detail
        // text.
        String result = "*" + getString(R.string.deductible_tracking_activity_clarification).toUpperCase() + " " + getString(R.string.deductible_tracking_activity_clarification_detail);
        mtv_clarification.setText(result);

        // The flag is a Boolean unboxed here, so it must be set before launch; true logs the road
        // assistance event and false logs the home repairs one.
        if(BenefitsRequestServiceHelper.isRoadAssistanceHelper)
        {
            LogManager.logApiAndFirebaseEvents(getApplicationContext(), "MyBenefitsRoadAssistanceHistoryServices", Constants.GoogleAnalytics.EventGroups.MyBenefits);
        }else{
            LogManager.logApiAndFirebaseEvents(getApplicationContext(), "MyBenefitsHomeRepairsHistoryServices", Constants.GoogleAnalytics.EventGroups.MyBenefits);
        }
        // With no stored list the RecyclerView gets no adapter and shows no rows.
        if(BenefitsRequestServiceHelper.productBenefitTransactionListHelper != null){
            BenefitHistoryAdapter adapter = new BenefitHistoryAdapter(this,BenefitsRequestServiceHelper.productBenefitTransactionListHelper, BenefitsRequestServiceHelper.isRoadAssistanceHelper);
            mRecyclerView.setAdapter(adapter);
        }
    }
    //endregion

    //region @Override onSupportNavigateUp
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this screen.
        finish();
        return true;
    }
    //endregion

}
