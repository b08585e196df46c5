/*
 * Shows the member's primary care provider, taken from the User singleton's affiliate data: name,
 * specialty, a star rating and an expandable list of locations. onCreate builds all the views once
 * and logs an analytics event for the screen. A read-only banner is shown or hidden from the
 * caregiver manager's mode. A modal progress dialog is shown and dismissed through the
 * SpinnerDialog callbacks, which share the progress field.
 */
package com.garnenix.membersapp.userActivities.userProfileActivities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.AffiliatesPcp;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.components.PcpExpandableListAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;

public class PcpActivity extends MMMActivity implements SpinnerDialog
{

    /**
     * Assigned only in OnProgressShow, so OnProgressDismiss expects a show call before it.
     */
    ProgressDialog progress;
    @Override
    public void OnProgressShow()
    {
        progress = new ProgressDialog(this);
        progress.setTitle("");

        SpannableStringBuilder sB =new SpannableStringBuilder(getString(R.string.checking_data));

        // The span covers the whole message, index 0 to its length, so all the text uses the
        // inherited tf typeface.
        sB.setSpan(new CustomTypefaceSpan("", tf), 0, sB.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        progress.setMessage(sB);

        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss()
    {
        // Each show makes a new dialog, so this dismisses only the most recent one.
        progress.dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pcp);

        HeaderReadOnly readOnlyHeader = (HeaderReadOnly) findViewById(R.id.header_view_read_only_layout);
        // The banner's visibility is set on both branches, so the layout's default never decides
        // it.
        if(CaregiverManager.getInstance().isInReadOnlyMode())
        {
            readOnlyHeader.setVisibility(View.VISIBLE);
        }
        else
        {
            readOnlyHeader.setVisibility(View.GONE);
        }

        //Get pcp Data
        AffiliatesPcp pcpData = User.getInstance().getAffiliatesPcp();

        TextView pcpName = (TextView) findViewById(R.id.pcp_name);
        pcpName.setText(pcpData.getName());
        pcpName.setTypeface(tfBold);


        TextView pcpSpecialty = (TextView) findViewById(R.id.pcp_specialty);
        pcpSpecialty.setText(pcpData.getSpecialty());
        pcpSpecialty.setTypeface(tfLight);

        final ExpandableListView expListView = (ExpandableListView) findViewById(R.id.pcpLocationListView);

        UIHelper.setEmptyView(getApplicationContext(), expListView);

        PcpExpandableListAdapter expListAdapter = new PcpExpandableListAdapter(PcpActivity.this, pcpData.getLocationData());

        expListView.setAdapter(expListAdapter);

        // A null indicator removes the default expand arrow from each group row.
        expListView.setGroupIndicator(null);

        //When Group is clicked
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l)
            {
                // The group is toggled by hand, and the collapse or expand result is returned,
                // which marks the click as handled.
                if ( expListView.isGroupExpanded( groupPosition ) ) {
                    return expListView.collapseGroup( groupPosition );
                } else {
                    return expListView.expandGroup( groupPosition );
                }
            }
        });


        //Only allow one group to be open
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {
            // Holds the last expanded group; -1 means none has been expanded yet.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition)
            {
                // For example, expanding group 0 and then group 2 collapses 0 and stores 2, so at
                // most one location stays open; expanding the stored group again skips the
                // collapse.
                if (groupPosition != previousItem )
                    expListView.collapseGroup(previousItem );
                previousItem = groupPosition;
            }
        });

        RatingBar pcpRatingBar = (RatingBar) findViewById(R.id.pcp_rating);
        // The rating can be null, which would fail on unboxing, so a missing value shows as zero
        // stars.
        if(pcpData.getStarsRating() != null)
        {
            pcpRatingBar.setRating(pcpData.getStarsRating());
        }
        else
        {
            pcpRatingBar.setRating(0.0f);
        }
        LayerDrawable stars = (LayerDrawable) pcpRatingBar.getProgressDrawable();
        // Only the layer at index 2 is tinted; SRC_ATOP keeps the star shapes and replaces only
        // their color.
        stars.getDrawable(2).setColorFilter(Color.parseColor("#FFC651"), PorterDuff.Mode.SRC_ATOP);

        // The rating is still set and tinted above, but the bar is hidden unless the user has this
        // feature.
        if(!User.hasFeature(15000))
        {
            pcpRatingBar.setVisibility(View.GONE);
        }

        // Logged at the end of onCreate, so each creation of the screen records one view.
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Profile.PCPInfo,
                Constants.GoogleAnalytics.EventGroups.Profile);

    }


}
