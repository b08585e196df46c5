/*
 * Fills a header with the current user's display name in bold and a star rating taken from the
 * User singleton. The rating bar is visible only when User.hasFeature(15000) is true and the user
 * is a member or CaregiverManager is in read-only mode. When that feature is on but neither holds,
 * the bar is hidden and the name gets a bottom margin of 20. When the feature is off, the bar is
 * simply hidden.
 */
package com.garnenix.membersapp;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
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
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.managers.CaregiverManager;

public class MemberHeaderFragment extends Fragment {
    private View rootView;

    private Typeface tfBold;

    public static MemberHeaderFragment newInstance() {
        return new MemberHeaderFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The typeface is loaded here because onCreate runs before onCreateView, where
        // setUserBarData applies it.
        tfBold = FontCache.getMonserratBold(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_member_header, container, false);
        // rootView must be assigned first, because setUserBarData looks up its views through it.
        setUserBarData();
        return rootView;
    }

    private void setUserBarData() {

        TextView header = rootView.findViewById(R.id.userdata_username);
        header.setText(User.getInstance().getDisplayName());
        header.setTypeface(tfBold);
        RatingBar ratingBar = rootView.findViewById(R.id.userRating);
        ratingBar.setRating(User.getInstance().getStarsRating());

        // Tints the layer at index 2, which on a standard RatingBar is the filled-star layer. The
        // cast fails if the progress drawable is not a LayerDrawable.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#FFC651"), PorterDuff.Mode.SRC_ATOP);

        // The three branches work as follows. Feature on with a member or read-only mode shows the
        // bar. Feature on with neither hides it and adds the margin. Feature off hides the bar
        // with no margin.
        if (User.hasFeature(15000) && (User.getInstance().isMember() || CaregiverManager.getInstance().isInReadOnlyMode()))
            ratingBar.setVisibility(View.VISIBLE);
        else if (User.hasFeature(15000) && !User.getInstance().isMember()) {
            ratingBar.setVisibility(View.GONE);
            UIHelper.setMargins(header, 0, 0, 0, 20);
        } else {
            ratingBar.setVisibility(View.GONE);
        }
    }
}
