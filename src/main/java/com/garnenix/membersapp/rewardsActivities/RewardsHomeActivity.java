/*
 * Rewards hub that shows a menu for completed activities, the activities list, redeemed rewards,
 * the rewards catalog and, when feature 15080 is enabled, code scanning. Each data entry shows a
 * progress dialog. If Helper reports that entry's flag as set, it opens the matching screen at
 * once; otherwise it asks MMMIntentService to fetch the data. The fetched results arrive as
 * broadcasts handled by four receivers, each constructed with this activity. The receivers are
 * registered in onResume and unregistered in onPause, so broadcasts are received only while this
 * screen is in the foreground.
 */
package com.garnenix.membersapp.rewardsActivities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.ActivitiesListReceiver;
import com.garnenix.membersapp.broadcastReceivers.CompletedActivitiesReceiver;
import com.garnenix.membersapp.broadcastReceivers.RedeemedRewardsReceiver;
import com.garnenix.membersapp.broadcastReceivers.RewardsListReceiver;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.MenuItem;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.components.MenuItemAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;

import java.math.BigInteger;
import java.util.ArrayList;

public class RewardsHomeActivity extends MMMActivity implements SpinnerDialog {

    /**
     * Holds the dialog from the latest OnProgressShow call and is null before the first one, so
     * OnProgressDismiss and the direct dismiss calls below depend on a prior OnProgressShow.
     */
    private ProgressDialog progress;
    /**
     * Each receiver is constructed with this activity, and each listens only between onResume and
     * onPause.
     */
    private CompletedActivitiesReceiver completedActivitiesReceiver = new CompletedActivitiesReceiver(this);
    private ActivitiesListReceiver activitiesListReceiver = new ActivitiesListReceiver(this);
    private RedeemedRewardsReceiver redeemedRewardsReceiver = new RedeemedRewardsReceiver(this);
    private RewardsListReceiver rewardsListReceiver = new RewardsListReceiver(this);

    @Override
    public void OnProgressShow() {
        // A new dialog replaces the field on every call, so a later dismiss reaches only the most
        // recent dialog.
        progress = new ProgressDialog(this);
        progress.setTitle("");
        String message = getString(R.string.checking_data);
        SpannableStringBuilder biggerText = new SpannableStringBuilder(message);
        // The typeface span covers the whole message, from index 0 to message.length().
        biggerText.setSpan(new CustomTypefaceSpan("", tf), 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(biggerText);
        // The dialog is indeterminate and shows a spinner with no percentage; it stays up until a
        // dismiss call reaches it.
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        progress.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rewards_home);

        HeaderReadOnly header = (HeaderReadOnly) findViewById(R.id.header_view_read_only_layout);
        if(CaregiverManager.getInstance().isInReadOnlyMode()) {
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }

        final ListView menuList = (ListView) findViewById(R.id.list_menu_rewards_home);

        // Each MenuItem pairs a fixed string id, used by the click handler, with a title from
        // string resources, so the titles can change without affecting the dispatch.
        ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();

        menuItems.add(new MenuItem("menu_completed_activities", getResources().getString(R.string.menu_completed_activities)));
        menuItems.add(new MenuItem("menu_activities_list", getResources().getString(R.string.menu_activities_list)));
        menuItems.add(new MenuItem("menu_redeemed_rewards", getResources().getString(R.string.menu_redeemed_rewards)));
        menuItems.add(new MenuItem("menu_rewards_catalog", getResources().getString(R.string.menu_rewards_catalog)));

        // Only when User.hasFeature(15080) is true does the menu get a fifth row for scanning;
        // otherwise it has four.
        if(User.hasFeature(15080)) {
            menuItems.add(new MenuItem("menu_scan_code", getString(R.string.scan_activity_code)));
        }

        MenuItemAdapter menuItemAdapter = new MenuItemAdapter(this, menuItems);
        menuList.setAdapter(menuItemAdapter);
        menuList.setClickable(true);

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's MenuItem is taken from the list by position and then dispatched
                // by its id.
                MenuItem item = (MenuItem) menuList.getItemAtPosition(position);

                // The checks are separate if statements rather than else-if, but the five ids are
                // distinct, so exactly one branch runs per tap.
                if(item.getId().compareTo("menu_completed_activities") == 0)
                {
                    _getCompletedActivities();
                }
                if(item.getId().compareTo("menu_activities_list") == 0)
                {
                    _getActivitiesList();
                }
                if(item.getId().compareTo("menu_redeemed_rewards") == 0)
                {
                    _getRedeemedRewards();
                }
                if(item.getId().compareTo("menu_rewards_catalog") == 0)
                {
                    _getRewardsList();
                }
                // Scanning skips the progress dialog and flag check and opens ScanCodeActivity
                // directly.
                if(item.getId().compareTo("menu_scan_code") == 0)
                {
                    Intent intent = new Intent(getApplicationContext(), ScanCodeActivity.class);
                    startActivity(intent);
                }
            }
        });

        //Analytics Tracker
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Rewards.Main, Constants.GoogleAnalytics.EventGroups.Rewards);
    }

    /**
     * Shows the spinner first. If the completed-activities flag is set, it dismisses the spinner
     * and opens the list screen; otherwise it starts a service request and leaves the spinner
     * showing.
     */
    private void _getCompletedActivities() {
        OnProgressShow();

        if(Helper.getCompletedActivitiesFlagStatus(getApplicationContext())) {
            progress.dismiss();
            Intent intent = new Intent(getApplicationContext(), CompletedActivitiesActivity.class);
            startActivity(intent);
        } else {
            // In caregiver read-only mode the request uses the member profile id from
            // CaregiverManager; otherwise it uses the logged-in user's beneficiary protected id.
            if(CaregiverManager.getInstance().isInReadOnlyMode()) {
                MMMIntentService.startActionGetCompletedActivities(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
            } else {
                MMMIntentService.startActionGetCompletedActivities(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
            }
        }
    }

    /**
     * Same flow as _getCompletedActivities, but the activities-list request carries no member id.
     */
    private void _getActivitiesList() {
        OnProgressShow();

        if(Helper.getActivitiesListFlagStatus(getApplicationContext())) {
            progress.dismiss();
            Intent intent = new Intent(getApplicationContext(), ActivitiesListActivity.class);
            startActivity(intent);
        } else {
            MMMIntentService.startActionActivitiesList(getApplicationContext());
        }
    }

    /**
     * Follows the completed-activities pattern with the redeemed-rewards flag, including the
     * choice between the caregiver's member profile id and the user's own id.
     */
    private void _getRedeemedRewards() {
        OnProgressShow();

        if(Helper.getRedeemedRewardsFlagStatus(getApplicationContext())) {
            progress.dismiss();
            Intent intent = new Intent(getApplicationContext(), RedeemedRewardsActivity.class);
            startActivity(intent);
        } else {
            if(CaregiverManager.getInstance().isInReadOnlyMode()) {
                MMMIntentService.startActionGetRedeemedRewards(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
            } else {
                MMMIntentService.startActionGetRedeemedRewards(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
            }
        }
    }

    /**
     * Catalog flow: like the activities list, it checks its flag and, if the flag is not set,
     * sends a request with no member id.
     */
    private void _getRewardsList() {
        OnProgressShow();

        if(Helper.getRewardsListFlagStatus(getApplicationContext())) {
            progress.dismiss();
            Intent intent = new Intent(getApplicationContext(), RewardsListActivity.class);
            startActivity(intent);
        } else {
            MMMIntentService.startActionGetRewardsList(getApplicationContext());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each filter action matches one MMMIntentService result; RECEIVER_NOT_EXPORTED keeps
        // other apps from delivering broadcasts to these receivers.
        ContextCompat.registerReceiver(this, completedActivitiesReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getCompletedActivities"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, activitiesListReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getActivitiesList"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, redeemedRewardsReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getRedeemedRewards"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, rewardsListReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getRewardsList"), ContextCompat.RECEIVER_NOT_EXPORTED);

        BigInteger totalPoints =  User.getInstance().getTotalRewardsPoints();
        User.getInstance().setTotalRewardsPoints(totalPoints);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The unregister calls mirror the four registrations in onResume; unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(completedActivitiesReceiver);
        unregisterReceiver(activitiesListReceiver);
        unregisterReceiver(redeemedRewardsReceiver);
        unregisterReceiver(rewardsListReceiver);
    }
}
