/*
 * Lists the beneficiary's EOB items, taken from the User singleton. Tapping an item shows a
 * progress dialog and asks MMMIntentService for that document. In read-only mode the request uses
 * the id of the member the caregiver is viewing; otherwise it uses the beneficiary's protected id.
 * The reply arrives as a broadcast handled by an EOBDocumentReceiver, which is built with this
 * activity and registered only between onResume and onPause.
 */
package com.garnenix.membersapp.servicesActivities;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.EOBDocumentReceiver;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.EOBItem;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.EOBAdapter;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.managers.CaregiverManager;

import java.util.ArrayList;

public class EOBActivity extends MMMActivity implements SpinnerDialog {

    /**
     * This is the same list object given to the adapter, so a clicked row's position indexes
     * straight into it.
     */
    private ArrayList<EOBItem> mEobItems;
    private ProgressDialog progress;
    /**
     * Created together with the activity, so the same receiver instance is registered and
     * unregistered on every resume and pause cycle.
     */
    private EOBDocumentReceiver eobDocumentReceiver = new EOBDocumentReceiver(this);

    @Override
    public void OnProgressShow() {
        progress = new ProgressDialog(this);
        progress.setTitle("");

        String text = getString(R.string.checking_data);
        SpannableStringBuilder SS = new SpannableStringBuilder(text);
        SS.setSpan(new CustomTypefaceSpan("", tf), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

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
        setContentView(R.layout.activity_eob);

        HeaderReadOnly headerView = findViewById(R.id.header_view_read_only_layout);

        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }

        // The cast requires the beneficiary's list to actually be an ArrayList; any other List
        // type throws ClassCastException here.
        mEobItems = (ArrayList<EOBItem>)User.getInstance().getBeneficiary().getEobItems();

        ListView listView = (findViewById(R.id.listView));
        listView.setAdapter(new EOBAdapter(this, mEobItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as it is, because rows map one-to-one onto mEobItems in the
                // same order.
                getDocument(mEobItems.get(position).getProtectedId());
            }
        });
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Services.EOBList, Constants.GoogleAnalytics.EventGroups.Services);
    }

    private void getDocument(String idEob){
        // The dialog is shown before the request starts so that it covers the whole document
        // fetch.
        OnProgressShow();
        if (CaregiverManager.getInstance().isInReadOnlyMode()){
            MMMIntentService.startActionGetEOBDocument(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId(), idEob);
        }
        else {
            MMMIntentService.startActionGetEOBDocument(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId(), idEob);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only broadcasts with the getEOBDoc action reach the receiver, and only while this screen
        // is resumed.
        registerReceiver(eobDocumentReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getEOBDoc"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(eobDocumentReceiver);
    }
}
