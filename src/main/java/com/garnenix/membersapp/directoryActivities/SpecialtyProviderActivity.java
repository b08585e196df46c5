/*
 * Lists the providers of the currently selected specialty in two tabs, one sorted by provider name
 * and one grouped by city, both read from the User singleton. onCreate loads the font, sets the
 * titles and tabs, then fills both lists. Tapping a provider in either list shows the progress
 * dialog and asks MMMIntentService for that provider's detail. The answer comes back as a
 * broadcast to pdReceiver, which is registered only between onResume and onPause.
 */
package com.garnenix.membersapp.directoryActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garnenix.membersapp.ActivityHeader;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.ProvidersDetailsReceiver;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.Specialty;
import com.garnenix.membersapp.common.SpecialtyProviders;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.SpecialtyProvidersByCityAdapter;
import com.garnenix.membersapp.components.SpecialtyProvidersByNameAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeMap;

public class SpecialtyProviderActivity extends MMMActivity implements SpinnerDialog {

    private ProgressDialog progress;
    /**
     * Set in onCreate and used for the dialog message and the toolbar title, so both need onCreate
     * to have run first.
     */
    protected Typeface tf;

    /**
     * Built with this activity as its argument; the same instance is registered in onResume and
     * unregistered in onPause.
     */
    private ProvidersDetailsReceiver pdReceiver = new ProvidersDetailsReceiver(this);

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this activity resolve through the context that LocaleHelper.onAttach
        // returns instead of the one passed in.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void OnProgressShow() {
        // Each call builds a new dialog, and progress keeps only the latest, which is the one
        // OnProgressDismiss closes.
        progress = new ProgressDialog(this);

        progress.setTitle("");

        String mensajeDialogo = getString(R.string.checking_data);
        SpannableStringBuilder SS = new SpannableStringBuilder(mensajeDialogo);
        SS.setSpan(new CustomTypefaceSpan("", tf), 0, mensajeDialogo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        progress.setMessage(SS);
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
        setContentView(R.layout.activity_specialty_provider);

        tf = FontCache.getMonserratRegular(getApplicationContext());

        centerActionBarTitle();

        _setTitlesBySpecialty(Specialty.getInstance().getName());

        _setTabsInfo();

        _setFilterByNameData();
        _setFilterByCityData();
    }

    private void _setFilterByNameData(){
        final ListView lv = (ListView) findViewById(R.id.providers_by_name);

        ArrayList<SpecialtyProviders> items = User.getInstance().getSpecialtyProviderByName();

        // Sort providers by name
        Collections.sort(items, new Comparator<SpecialtyProviders>() {
            @Override
            public int compare(SpecialtyProviders o1, SpecialtyProviders o2) {
                // String.compareTo is case-sensitive and compares UTF-16 values, so "Zeta" sorts
                // before "adams"; a null name throws.
                return o1.getName().compareTo(o2.getName());
            }
        });

        SpecialtyProvidersByNameAdapter adapter = new SpecialtyProvidersByNameAdapter(this, items);

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The item is read through the adapter at the clicked position, so it is the
                // provider shown in that row after sorting.
                SpecialtyProviders item = (SpecialtyProviders) parent.getItemAtPosition(position);

                _getProviderDetail(item.getProviderId());
            }
        });
    }

    private void _setFilterByCityData(){
        ExpandableListView el = (ExpandableListView) findViewById(R.id.provider_by_city_list);

        // With no city data, the city tab is left without an adapter and shows nothing.
        if (User.getInstance().getSpecialtyProviderByCity() != null) {
            ArrayList<TreeMap<String, ArrayList<SpecialtyProviders>>> cities = User.getInstance().getSpecialtyProviderByCity();

            // Sort cities by their first key
            Collections.sort(cities, new Comparator<TreeMap<String, ArrayList<SpecialtyProviders>>>() {
                @Override
                public int compare(TreeMap<String, ArrayList<SpecialtyProviders>> o1, TreeMap<String, ArrayList<SpecialtyProviders>> o2) {
                    // TreeMap keeps its keys sorted, so firstEntry holds each map's smallest key;
                    // maps whose smallest keys are "North" and "East" are ordered "East" first. An
                    // empty map has no first entry, and getKey then throws.
                    return o1.firstEntry().getKey().compareTo(o2.firstEntry().getKey());
                }
            });

            SpecialtyProvidersByCityAdapter adapter = new SpecialtyProvidersByCityAdapter(this, cities);

            el.setAdapter(adapter);

            // Every group starts expanded, and because group clicks are consumed below, they stay
            // expanded.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                el.expandGroup(i);
            }

            el.setGroupIndicator(null);

            el.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {

                    // Returning true consumes the click, so tapping a city header never collapses
                    // its group.
                    return true;
                }
            });

            el.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                            int childPosition, long id) {
                    ExpandableListAdapter adapter = parent.getExpandableListAdapter();

                    SpecialtyProviders provider = (SpecialtyProviders) adapter.getChild(groupPosition, childPosition);

                    _getProviderDetail(provider.getProviderId());

                    return true;
                }
            });
        }
    }

    private void _getProviderDetail(int providerId) {
        // The dialog opens before the service starts; nothing in this class closes it except
        // OnProgressDismiss.
        OnProgressShow();

        MMMIntentService.startActionGetProviderDetail(getApplicationContext(), providerId);
    }

    private void _setTabsInfo() {
        TabHost host = (TabHost) findViewById(R.id.tabhost);

        // setup() must run before addTab on a TabHost found with findViewById, or adding a tab
        // fails.
        host.setup();

        //Tab 1 Filter by Name
        TabHost.TabSpec spec = host.newTabSpec(getString(R.string.providers_directory_name));
        spec.setContent(R.id.tab1);
        spec.setIndicator(getString(R.string.providers_directory_name));
        host.addTab(spec);

        //Tab 2 Filter by City
        spec = host.newTabSpec(getString(R.string.providers_directory_city));
        spec.setContent(R.id.tab2);
        spec.setIndicator(getString(R.string.providers_directory_city));
        host.addTab(spec);

        // Tab 0 is the by-name list, because it was added first.
        host.setCurrentTab(0);

        TabWidget widget = host.getTabWidget();
        // The loop runs after both tabs exist, so every tab indicator gets the same background
        // drawable.
        for(int i = 0; i < widget.getChildCount(); i++) {
            View v = widget.getChildAt(i);
            v.setBackgroundResource(R.drawable.tab_bar_background);
        }
    }

    private void _setTitlesBySpecialty(String specialty){
        // Change activity title
        setTitle(specialty);

        //Change directory header subtitle
        ActivityHeader header = (ActivityHeader) findViewById(R.id.providers_header);
        // toLowerCase uses the default locale; for the specialty "Cardiology", the subtitle
        // becomes the filter-by string, a space, and "cardiology".
        header.changeSubtitleInput(getString(R.string.providers_directory_filter_by) + " " + specialty.toLowerCase());
    }

    @Override
    protected void centerActionBarTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);

        Helper.centerToolbarTitle(toolbar);

        try {
            // If child 0 is not a TextView, or the toolbar is missing, the exception is swallowed
            // and the title keeps its default font.
            TextView textView = (TextView) toolbar.getChildAt(0);
            textView.setTypeface(tf);}
        catch( Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        centerActionBarTitle();
        // Registration here pairs with onPause, so provider-detail broadcasts sent while the
        // activity is paused do not reach pdReceiver.
        registerReceiver(pdReceiver, new IntentFilter(
                "com.garnenix.membersapp.common.MMMIntentService.getProviderDetail"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws, so this depends on onResume
        // having run first.
        unregisterReceiver(pdReceiver);
    }
}
