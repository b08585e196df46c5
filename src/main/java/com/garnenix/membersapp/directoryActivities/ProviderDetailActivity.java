/*
 * Shows the details of the provider held by the User singleton: header titles, name, comma-joined
 * specialties and email, plus an expandable list of addresses. onCreate and onResume run the same
 * setup, so the screen is rebuilt from the current provider each time it returns. The address
 * list's height is set by hand to the total of its visible rows and recomputed after every expand
 * or collapse. Only one address group stays open at a time.
 */
package com.garnenix.membersapp.directoryActivities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garnenix.membersapp.ActivityHeader;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.Specialty;
import com.garnenix.membersapp.common.SpecialtyProviders;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.ProviderAddressesAdapter;

public class ProviderDetailActivity extends MMMActivity {

    /**
     * Re-read from User in both onCreate and onResume.
     */
    protected SpecialtyProviders provider;
    /**
     * Set from FontCache in onCreate and onResume and applied to the toolbar title in
     * centerActionBarTitle.
     */
    protected Typeface tf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_detail);
        tf = FontCache.getMonserratRegular(getApplicationContext());
        provider = User.getInstance().getProviderDetail();

        // A provider with no primary specialty gets "--" in the subtitle.
        if ( provider.getPrimarySpecialty() != null ) {
            _setTitlesBySpecialty(provider.getPrimarySpecialty());
        }
        else {
            _setTitlesBySpecialty("--");
        }


        _setProviderProfileData();

        // The address list is set up only when the provider has at least one address.
        if ( provider.getProviderAddresses().size() > 0 ) {
            _setProviderAddressExpandableList();
        }
    }

    private void _setProviderProfileData() {
        TextView vProviderName = (TextView)findViewById(R.id.provider_name);
        vProviderName.setText(provider.getName());

        TextView vProviderSpecialties = (TextView)findViewById(R.id.provider_specialties);
        if ( provider.getSpecialties().size() > 0 ) {
            // count marks the last specialty so it gets no trailing comma. For example,
            // ["Cardiology", "Internal Medicine"] becomes "Cardiology,Internal Medicine", with no
            // space after the comma.
            int count = 1;
            String specialties = "";
            for ( Specialty specialty : provider.getSpecialties() ) {

                if ( count == provider.getSpecialties().size() ) {
                    specialties = specialties.concat(specialty.getName());
                }
                else {
                    specialties = specialties.concat(specialty.getName().concat(","));
                }

                count++;
            }
            vProviderSpecialties.setText(specialties);
        }
        else {
            vProviderSpecialties.setText("--");
        }


        TextView vProviderEmail = (TextView)findViewById(R.id.provider_email);
        // The "--" value hides both the email label and the value instead of showing a
        // placeholder.
        if ( provider.getEmail().equals("--") ) {
            TextView vProviderEmailLabel = (TextView)findViewById(R.id.provider_email_label);
            vProviderEmailLabel.setVisibility(View.GONE);
            vProviderEmail.setVisibility(View.GONE);
        }
        else {
            vProviderEmail.setText(provider.getEmail());
        }

    }

    private void _setProviderAddressExpandableList() {

        final ExpandableListView expListView = (ExpandableListView) findViewById(R.id.providers_addresses);
        ProviderAddressesAdapter adapter = new ProviderAddressesAdapter(this, provider.getProviderAddresses());
        expListView.setAdapter(adapter);

        // null removes the list's default group arrow.
        expListView.setGroupIndicator(null);
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int listPosition, long id) {

                // Measured before the toggle; the collapse branch and the expand listener measure again afterwards.
                justifyListViewHeightBasedOnChildren(expListView);

                // The listener toggles the group itself. Its return value, true when the state
                // changed, tells the list that the click was handled so it does not toggle again.
                if (expListView.isGroupExpanded(listPosition)) {
                    boolean collapsed = expListView.collapseGroup(listPosition);
                    // Collapsing does not fire the expand listener, so the height is recomputed
                    // here.
                    justifyListViewHeightBasedOnChildren(expListView);
                    return collapsed;
                } else {
                    return expListView.expandGroup(listPosition);
                }
            }
        });

        // Keep only one address group expanded at a time
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){
            // -1 means no group has been expanded yet.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a different group closes the previous one; the same group is left
                // alone.
                if(groupPosition != previousItem ) {
                    expListView.collapseGroup(previousItem);
                }
                previousItem = groupPosition;
                justifyListViewHeightBasedOnChildren(expListView);
            }
        });

        // Sets the initial height before any group is opened.
        justifyListViewHeightBasedOnChildren(expListView);

    }

    private void _setTitlesBySpecialty(String specialty) {
        // The window title comes from the Specialty singleton, not the parameter. The parameter
        // only feeds the subtitle in lower case, so "Cardiology" shows as "...: cardiology".
        setTitle(Specialty.getInstance().getName());

        ActivityHeader vActivityHeader = (ActivityHeader)findViewById(R.id.providers_header);
        vActivityHeader.changeTitleInput(provider.getName());
        vActivityHeader.changeSubtitleInput(getString(R.string.providers_detail_specialty) + ": " + specialty.toLowerCase());

    }

    /**
     * getAdapter on an ExpandableListView returns its flat row adapter, so the loop covers group
     * headers plus the children of open groups. The height is the sum of the rows plus one divider
     * between each pair. For example, three rows of 100px with a 2px divider give 300 + 2 × 2 =
     * 304.
     */
    public static void justifyListViewHeightBasedOnChildren(ExpandableListView listView) {

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        ViewGroup vg = listView;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, vg);
            // measure(0, 0) uses unspecified specs, so each row reports its natural height,
            // unconstrained by the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        par.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(par);
        listView.requestLayout();
    }
    @Override
    protected void centerActionBarTitle() {
        Toolbar toolbar = findViewById(R.id.action_bar);

        Helper.centerToolbarTitle(toolbar);
        // If the toolbar's first child is not a TextView, the cast fails, the font is left
        // unchanged and the screen continues.
        try{
            TextView toolbarTitle = (TextView)toolbar.getChildAt(0);
            toolbarTitle.setTypeface(tf);
        }catch (Exception ex){

        }


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Repeats all of onCreate's setup, so on first start it runs twice. It also builds a new
        // address adapter and listeners, which resets the remembered open group to -1.
        tf = FontCache.getMonserratRegular(getApplicationContext());
        provider = User.getInstance().getProviderDetail();

        if ( provider.getPrimarySpecialty() != null ) {
            _setTitlesBySpecialty(provider.getPrimarySpecialty());
        }
        else {
            _setTitlesBySpecialty("--");
        }


        _setProviderProfileData();

        if ( provider.getProviderAddresses().size() > 0 ) {
            _setProviderAddressExpandableList();
        }
        // Centering is done only here, after the titles have been set.
        centerActionBarTitle();
    }

}
