/*
 * Shows a list of redeemed rewards, one row per reward with its redemption date, name and points.
 * Rows reuse a recycled view when one is given; otherwise the row layout is inflated.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Reward;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.util.ArrayList;

public class RedeemedRewardsAdapter extends ArrayAdapter<Reward> {

    /**
     * Used to look up the localized points label.
     */
    private final Context mContext;

    public RedeemedRewardsAdapter(Context mContext, ArrayList<Reward> rewards) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(mContext, 0, rewards);
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // Get the data item for this position
        Reward reward = getItem(position);

        if (v == null)  v = LayoutInflater.from(getContext()).inflate(R.layout.redeemed_reward_item, parent, false);

        // The date is formatted by UIHelper.maskUtcTime. Points are followed by a space and the
        // localized label, so 50 points show as "50 " plus the label.
        ImageView rewardImg = (ImageView) v.findViewById(R.id.reward_img);
        //set date
        ((TextView) v.findViewById(R.id.redeemed_date)).setText(UIHelper.maskUtcTime(reward.getRedeemedDate()));
        //set name
        ((TextView) v.findViewById(R.id.redeemed_reward_name)).setText(reward.getName());
        //set points
        ((TextView) v.findViewById(R.id.redeemed_reward_points)).setText(reward.getPoints()+" "+mContext.getString(R.string.rewards_home_puntos));

        return v;
    }

}
