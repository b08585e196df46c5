/*
 * Screen for adding a member. The add button, the icon and the custom action-bar action all call
 * addAffiliate, which opens RegistrationActivity with flags that choose the add-affiliate path.
 * The action bar gets a custom layout carrying the title and the action text.
 */
package com.garnenix.membersapp.userActivities.userProfileActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.profile.RegistrationActivity;

public class AddMemberActivity extends MMMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        Button myCaregiverButton = findViewById(R.id.my_members_add_button);
        // tf is not declared in this class, so the typeface comes from the MMMActivity superclass.
        myCaregiverButton.setTypeface(tf);
        myCaregiverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAffiliate();
            }
        });
        ImageView iconAddCaregiverImageView = findViewById(R.id.icon_add_caregiver);
        iconAddCaregiverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAffiliate();
            }
        });

        // The standard title is replaced by a custom view, and setCustomActionBarTitle and
        // setEditInfoAction then fill its title and its action text.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_profile_action_bar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Helper.setCustomActionBarTitle(getSupportActionBar().getCustomView(), R.string.my_members_activity_name, tf);
        setEditInfoAction(getSupportActionBar().getCustomView());
    }

    private void setEditInfoAction(View view) {
        TextView actionTextView = view.findViewById(R.id.profile_ab_action);
        actionTextView.setTypeface(tf);
        actionTextView.setText(getString(R.string.my_caregivers_add));
        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAffiliate();
            }
        });
    }

    private void addAffiliate() {
        // The registration screen gets all three flags explicitly, with addAffiliate the only one
        // set to true. The keys must stay spelled as they are for the receiving screen to find
        // them.
        Intent registerIntent = new Intent(getApplicationContext(), RegistrationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("becomeCaregiver", false);
        bundle.putBoolean("becomeAffiliate", false);
        bundle.putBoolean("addAffiliate", true);
        registerIntent.putExtras(bundle);
        startActivity(registerIntent);
    }
}
