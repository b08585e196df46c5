/*
 * Shows the four parts of the user's stars rating, each with a pass or fail icon taken from the
 * StarsInfo held by the User singleton. The read-only header appears only when CaregiverManager
 * reports read-only mode. All the work happens once in onCreate: labels get their fonts, each icon
 * is set from one StarsInfo flag, and an analytics event is logged last.
 */
package com.garnenix.membersapp.userActivities.userProfileActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.StarsInfo;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.managers.CaregiverManager;

public class MyStarsActivity extends MMMActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_stars);

        HeaderReadOnly readOnlyHeader = findViewById(R.id.header_view_read_only_layout);
        // The header is set to GONE rather than INVISIBLE, so outside read-only mode it takes up
        // no space.
        if ( CaregiverManager.getInstance().isInReadOnlyMode() )
        {
            readOnlyHeader.setVisibility(View.VISIBLE);
        }
        else
        {
            readOnlyHeader.setVisibility(View.GONE);
        }

        TextView myStarsComponentsLabel = (TextView)findViewById(R.id.my_stars_components);
        TextView component1Label = (TextView)findViewById(R.id.component_1);
        TextView component2Label = (TextView)findViewById(R.id.component_2);
        TextView component3Label = (TextView)findViewById(R.id.component_3);
        TextView component4Label = (TextView)findViewById(R.id.component_4);
        TextView component1TitleLabel = (TextView)findViewById(R.id.stars_title_1);
        TextView component2TitleLabel = (TextView)findViewById(R.id.stars_title_2);
        TextView component3TitleLabel = (TextView)findViewById(R.id.stars_title_3);
        TextView component4TitleLabel = (TextView)findViewById(R.id.stars_title_4);
        TextView titleStarsDescription = (TextView)findViewById(R.id.stars_description);
        TextView component1DescriptionLabel = (TextView)findViewById(R.id.stars_description_1);
        TextView component2DescriptionLabel = (TextView)findViewById(R.id.stars_description_2);
        TextView component3DescriptionLabel = (TextView)findViewById(R.id.stars_description_3);
        TextView component4DescriptionLabel = (TextView)findViewById(R.id.stars_description_4);
        TextView cumpleLabel = (TextView)findViewById(R.id.cumple);
        TextView noCumpleLabel = (TextView)findViewById(R.id.no_cumple);
        TextView titleCalculoEstrellas = (TextView)findViewById(R.id.title_calculo_estrellas);

        // The two section titles use the bold face and every other label uses the regular one. The
        // label text comes from the layout.
        myStarsComponentsLabel.setTypeface(tfBold);
        component1Label.setTypeface(tf);
        component2Label.setTypeface(tf);
        component3Label.setTypeface(tf);
        component4Label.setTypeface(tf);
        titleCalculoEstrellas.setTypeface(tfBold);
        cumpleLabel.setTypeface(tf);
        noCumpleLabel.setTypeface(tf);

        component1TitleLabel.setTypeface(tf);
        component2TitleLabel.setTypeface(tf);
        component3TitleLabel.setTypeface(tf);
        component4TitleLabel.setTypeface(tf);

        titleStarsDescription.setTypeface(tf);
        component1DescriptionLabel.setTypeface(tf);
        component2DescriptionLabel.setTypeface(tf);
        component3DescriptionLabel.setTypeface(tf);
        component4DescriptionLabel.setTypeface(tf);

        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
        ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
        ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);

        // StarsInfo is read only once here, so the icons keep these values while the screen stays
        // open.
        StarsInfo starsInfo = User.getInstance().getStarsInfo();
        // Icons pair with flags in order: 1 with isPreventiveCareMeasureCompleted, 2 with
        // isPcpVisitsCompleted, 3 with isContinuityOfCareCompleted and 4 with isAhaCompleted. A
        // true flag shows condition_ok and a false one shows condition_not_ok.
        if(starsInfo.isPreventiveCareMeasureCompleted())
        {
            imageView1.setImageResource(R.mipmap.condition_ok);
        }
        else
        {
            imageView1.setImageResource(R.mipmap.condition_not_ok);
        }

        if(starsInfo.isPcpVisitsCompleted())
        {
            imageView2.setImageResource(R.mipmap.condition_ok);
        }
        else
        {
            imageView2.setImageResource(R.mipmap.condition_not_ok);
        }

        if(starsInfo.isContinuityOfCareCompleted())
        {
            imageView3.setImageResource(R.mipmap.condition_ok);
        }
        else
        {
            imageView3.setImageResource(R.mipmap.condition_not_ok);
        }
        if(starsInfo.isAhaCompleted())
        {
            imageView4.setImageResource(R.mipmap.condition_ok);
        }
        else
        {
            imageView4.setImageResource(R.mipmap.condition_not_ok);
        }

        // Logged after the views are filled, under the MyStars event group.
        LogManager.logApiAndFirebaseEvents(getApplicationContext(),
                Constants.GoogleAnalytics.MyStars.RatingInfo,
                Constants.GoogleAnalytics.EventGroups.MyStars);
    }
}
