/*
 * Provides a header view, declarable in XML, whose main area toggles an exit section between shown
 * and hidden. Tapping the exit section clears the member profile id held by CaregiverManager. It
 * then copies CaregiverManager's display name, points, username, stars rating and gender into the
 * User singleton, and opens HomeActivity.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garnenix.membersapp.HomeActivity;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.managers.CaregiverManager;

public class HeaderReadOnly extends RelativeLayout {

    Context mContext;

    public HeaderReadOnly(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // With this as the root, the layout is attached as children of this view and the call
        // returns this view. The lookups below therefore search the inflated header.
        View actionBar = inflate(getContext(), R.layout.view_only_header,
                this);

        LinearLayout contentLO = actionBar.findViewById(R.id.main_cont);
        final LinearLayout exitLO = actionBar.findViewById(R.id.exit_cont);

        contentLO.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (exitLO.getVisibility() == View.GONE) {
                    exitLO.setVisibility(View.VISIBLE);
                } else {
                    exitLO.setVisibility(View.GONE);
                }
            }
        });

        exitLO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The profile id is cleared first. The five User fields are then overwritten with
                // CaregiverManager's stored values before HomeActivity starts, so the home screen
                // reads those values.
                CaregiverManager.getInstance().setMemberProfileId(null, mContext);

                User.getInstance().setDisplayName(CaregiverManager.getInstance().getDisplayName());
                User.getInstance().setTotalRewardsPoints(CaregiverManager.getInstance().getTotalRewardsPoints());
                User.getInstance().setUsername(CaregiverManager.getInstance().getUsername());
                User.getInstance().setStarsRating(CaregiverManager.getInstance().getStarsRating());
                User.getInstance().setGenderShortName(CaregiverManager.getInstance().getGenderShortName());

                Intent i = new Intent(mContext, HomeActivity.class);
                mContext.startActivity(i);
            }
        });
    }
}
