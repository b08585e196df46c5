/*
 * Hosts the hospitalizations list: it logs an analytics event with a blank screen name, places the
 * list fragment into content_frame, and treats any options-menu selection as Back.
 */
package com.garnenix.membersapp.userActivities.userHealthActivities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garnenix.membersapp.MMMActivityHeaderReadOnly;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.userActivities.userHealthActivities.fragments.HospitalizationsListFragment;

public class HospitalizationsActivity extends MMMActivityHeaderReadOnly {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospitalizations);

        LogManager.logApiAndFirebaseEvents(this.getApplicationContext(), " ", Constants.GoogleAnalytics.EventGroups.Health);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Replaces on every onCreate, including after recreation, with the instance
        // HospitalizationsListFragment.getInstance() returns.
        fragmentTransaction.replace(
                R.id.content_frame,
                HospitalizationsListFragment.getInstance()
        );
        fragmentTransaction.commit();
    }

    /**
     * Returns true for every item, so any options selection, including the Up button, closes the
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        this.onBackPressed();
        return true;
    }
}
