/*
 * Shows the member a contact list: one e-mail row and several phone rows, built from string
 * resources and handed to a MenuItemContactUsAdapter on a ListView. A read-only header appears
 * only when the caregiver manager reports read-only mode. When a call needs the phone permission,
 * the grant comes back through onRequestPermissionsResult, which then places the call through
 * UIHelper.
 */
package com.garnenix.membersapp.servicesActivities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MenuItem;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.components.MenuItemContactUsAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;

import java.util.ArrayList;

public class ContactUsActivity extends MMMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        // The header is set to GONE rather than hidden outside read-only mode, so it takes no
        // layout space for a regular member.
        HeaderReadOnly headerView = findViewById(R.id.header_view_read_only_layout);

        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }

        // Get the listView
        ListView listView = findViewById(R.id.menu_list_contact_us);

        // Create the menu's items list
        ArrayList<MenuItem> menuItemList = new ArrayList<>();

        // Add menu's items: the e-mail first, then the phone numbers (the adapter makes every row
        // after the first one callable)
        menuItemList.add(new MenuItem("area_metro", getString(R.string.contact_us_email), getString(R.string.edit_info_text_predefined_email)));
        // Each row pairs a group key with a caption and a value; all of the area rows share the
        // "area_metro" key.
        menuItemList.add(new MenuItem("area_metro", getString(R.string.contact_us_area), getString(R.string.edit_info_text_info_tel1)));
        menuItemList.add(new MenuItem("area_metro", getString(R.string.contact_us_charges), getString(R.string.edit_info_text_info_tel2)));

        // The emergency row is optional. It is added only when its phone string resource is
        // non-empty, so a build with a blank value lists four rows instead of five.
        if (!getString(R.string.edit_info_text_info_emergency).isEmpty()) {
            menuItemList.add(new MenuItem("area_metro", getString(R.string.contact_us_emergency), getString(R.string.edit_info_text_info_emergency)));
        }
        // Member services is always the last row and uses its own "member_services" group key.
        menuItemList.add(new MenuItem("member_services", getString(R.string.contact_us_member_services), getString(R.string.contact_us_member_services_phone)));

        MenuItemContactUsAdapter adapter = new MenuItemContactUsAdapter(this, menuItemList);
        listView.setAdapter(adapter);

        // Logs the visit once for each creation of the screen, including re-creation after a
        // configuration change.
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Services.ContactUs, Constants.GoogleAnalytics.EventGroups.Services);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 100 is handled; any other code falls through the switch and is
            // ignored.
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first permission result is checked. On denial nothing is retried;
                    // the refusal is only logged.
                    UIHelper.performPhoneCall(this,null);
                } else {
                    Log.d("CONTACT", "Call Permission Not Granted");
                }
                return;
            }
        }
    }
}
