/*
 * Shows the current user's display name, total rewards points and star rating, all read from the
 * User singleton. The points text is set again in every onResume, so it picks up changes made
 * while the fragment was in the background. The rating bar is visible when User.hasFeature(15000)
 * is true and the user is a member or CaregiverManager is in read-only mode. Otherwise the bar is
 * hidden, and a caregiver with the feature on also gets a bottom margin of 20 on the name.
 */
package com.garnenix.membersapp;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.managers.CaregiverManager;

public class MemberPointsFragment extends Fragment {
    private View rootView;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MemberPointsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_member_points, container, false);
        setUserBarData();
        return rootView;
    }

    private void setUserBarData() {
        TextView textView = rootView.findViewById(R.id.userdata_username);
        textView.setText(User.getInstance().getDisplayName());
        TextView textView1 = rootView.findViewById(R.id.user_points);
        Log.v("points:", "points:" + User.getInstance().getTotalRewardsPoints());
        // Points are shown after a leading space. For example, 120 points displays as " 120".
        textView1.setText(" " + User.getInstance().getTotalRewardsPoints());
        RatingBar ratingBar = rootView.findViewById(R.id.userRating);
        ratingBar.setRating(User.getInstance().getStarsRating());

        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#FFC651"), PorterDuff.Mode.SRC_ATOP);

        // Because isMember alone satisfies the middle part, the condition reduces to: feature on,
        // and either a member or read-only mode. A caregiver who is not a member, with the feature
        // on, reaches the second branch instead.
        if (User.hasFeature(15000) && ((User.getInstance().isCaregiver() && User.getInstance().isMember()) || User.getInstance().isMember() || CaregiverManager.getInstance().isInReadOnlyMode()))
            ratingBar.setVisibility(View.VISIBLE);
        else if (User.hasFeature(15000) && User.getInstance().isCaregiver()) {
            ratingBar.setVisibility(View.GONE);
            UIHelper.setMargins(textView, 0, 0, 0, 20);
        } else {
            ratingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the displayed rewards points.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreateView, so on first display the points
        // are set twice with the same value.
        TextView textView1 = rootView.findViewById(R.id.user_points);
        textView1.setText(" " + User.getInstance().getTotalRewardsPoints());

    }
}
