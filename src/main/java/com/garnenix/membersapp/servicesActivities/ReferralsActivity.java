/*
 * Shows the beneficiary's referrals in a RecyclerView, read from the User singleton when the
 * activity is created. Before reading that list, it starts a background request for referrals
 * through MMMIntentService. The rows come from the list cached at onCreate, and when that list is
 * empty a no-records text replaces the RecyclerView. The adapter receives this activity as its
 * context.
 */
package com.garnenix.membersapp.servicesActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.ReferralItem;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.ReferralsAdapter;

import java.util.ArrayList;

public class ReferralsActivity extends MMMActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    protected ArrayList<ReferralItem> referralItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_referrals);

        // Requests the beneficiary's referrals
        MMMIntentService.startActionGetReferrals(this, User.getInstance().getBeneficiaryProtectedId());

        // Gets the no-records text view
        TextView tvNoResults=(TextView) findViewById(R.id.tv_no_records);

        // Initializes referral list
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_referrals);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Gets the referral list from the current user
        referralItems = new ArrayList<>();
        // The beneficiary's cached list replaces the empty one created just above, and this is the
        // list the adapter shows.
        referralItems = User.getInstance().getBeneficiary().getReferralItems();

        mAdapter = new ReferralsAdapter(referralItems, ReferralsActivity.this);

        // Set up adapter for the referrals
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Exactly one of the two views is visible: zero referrals hides the RecyclerView and shows
        // tvNoResults, and any referrals do the reverse.
        if ( referralItems.size()>0){
            mRecyclerView.setVisibility(View.VISIBLE);
            tvNoResults.setVisibility(View.GONE);
        }else{
            mRecyclerView.setVisibility(View.GONE);
            tvNoResults.setVisibility(View.VISIBLE);
        }

    }

}
