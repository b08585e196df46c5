/*
 * Lists the current user's lab results, taken from the Beneficiary held by User. A disclaimer
 * hides while scrolling down and reappears when scrolling up. Tapping a result shows a progress
 * dialog and starts an MMMIntentService detail request keyed by the result's sample protected id.
 * The request uses the caregiver's member profile id in read-only mode, and the user's own
 * protected beneficiary id otherwise. LabResultDetailReceiver listens on the matching action only
 * between onResume and onPause.
 */
package com.garnenix.membersapp.userActivities.userHealthActivities;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.LabResultDetailReceiver;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LabResult;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.components.LabResultAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;

import java.util.ArrayList;

public class LabResultActivity extends MMMActivity implements SpinnerDialog {

    /**
     * Replaced by each OnProgressShow and null before the first call, so OnProgressDismiss must
     * follow a show.
     */
    ProgressDialog progress;

    private final LabResultDetailReceiver labResultDetailReceiver = new LabResultDetailReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_result);

        HeaderReadOnly headerOnly = findViewById(R.id.header_view_read_only_layout);
        if (CaregiverManager.getInstance().isInReadOnlyMode()){
            headerOnly.setVisibility(View.VISIBLE);
        }
        else{
            headerOnly.setVisibility(View.GONE);
        }

        // Data comes from the beneficiary already held by User, so this screen runs no fetch for
        // the list itself.
        Beneficiary beneficiary = User.getInstance().getBeneficiary();

        // Set header of the page
        TextView txtAffiliateName = findViewById(R.id.ci_affiliate_name);
        txtAffiliateName.setTypeface(tfBold);
        txtAffiliateName.setText(User.getInstance().getDisplayName());

        // Set subtitle of the page
        TextView txtSubtitle = findViewById(R.id.ci_header_subtitle);
        txtSubtitle.setTypeface(tfLight);

        ListView labResultList=findViewById(R.id.listViewLaboratioresResult);
        UIHelper.setEmptyView(getApplicationContext(), labResultList);

        // set the disclaimer View
        final LinearLayout disclaimer = findViewById(R.id.disclaimer2);
        labResultList.setOnItemClickListener(labResultListener);

        // set the scroll listener to hide / show the disclaimer
        labResultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // First visible row seen at the previous callback; it starts at 0.
            private int mLastFirstVisibleItem;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState){ }

            // Compares the first visible row with the previous one. For example, moving from 0 to
            // 3 hides the disclaimer, moving from 3 to 1 shows it, and no change leaves it as it
            // is.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // hide it
                if (mLastFirstVisibleItem < firstVisibleItem)
                    runOnUiThread(() -> disclaimer.setVisibility(View.GONE));

                // show it
                if (mLastFirstVisibleItem > firstVisibleItem)
                    runOnUiThread(() -> disclaimer.setVisibility(View.VISIBLE));

                // Saved after the comparison, so the next callback compares against this position.
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });

        // Load the Lab Results
        ArrayList<LabResult> labResults = beneficiary.getLabResults();
        // The adapter is bound to the same list object that the emptiness check below reads.
        LabResultAdapter labResultAdapter = new LabResultAdapter(this, labResults);
        labResultList.setAdapter(labResultAdapter);

        // Clarification texts
        ((TextView)findViewById(R.id.laboratiores_result_clarification_title)).setTypeface(tf);

        ((TextView)findViewById(R.id.laboratories_result_clarification_text)).setTypeface(tfLight);

        // configure empty state message
        TextView emptyTextView = (TextView) findViewById(android.R.id.empty);
        // Starting state: with results, the empty message is hidden; with none, the disclaimer is
        // hidden instead.
        emptyTextView.setTypeface(tf);

        ((TextView)findViewById(R.id.tv_disclaimer2_text)).setTypeface(tfLight);

        // hide the disclaimer if there are no records
        if (!labResults.isEmpty())
            emptyTextView.setVisibility(View.GONE);
        else
            disclaimer.setVisibility(View.GONE);

        LogManager.logApiAndFirebaseEvents(this.getApplicationContext(),
                Constants.GoogleAnalytics.Health.LabResultDetail, Constants.GoogleAnalytics.EventGroups.Health);
    }

    /**
     * Field initializers run at construction, before onCreate, so this listener already exists
     * when it is installed on the list.
     */
    AdapterView.OnItemClickListener labResultListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
            // The cast relies on the adapter's items being LabResult objects; the result's sample
            // protected id identifies which detail to fetch.
            LabResult result = (LabResult) listAdapter.getItem(position);
            String sampleProtectedId  = result.getSampleProtectedId();
            _getLabResultDetail(sampleProtectedId);
        }
    };

    /**
     * Shows the dialog and starts the request. Nothing in this class dismisses the dialog
     * afterwards, so a second tap creates another dialog and replaces the field.
     */
    private void _getLabResultDetail(String sampleProtectedId) {

        OnProgressShow();
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            MMMIntentService.startActionGetLabResultDetail(this.getApplicationContext(),
                    CaregiverManager.getInstance().getMemberProfileId(),
                    sampleProtectedId);
        }
        else {
            MMMIntentService.startActionGetLabResultDetail(this.getApplicationContext(),
                    User.getInstance().getBeneficiaryProtectedId(),
                    sampleProtectedId);
        }
    }

    /**
     * Builds a new indeterminate dialog with an empty title, and spans the tf typeface over the
     * whole checking_data message.
     */
    @Override
    public void OnProgressShow() {
        progress = new ProgressDialog(this);
        progress.setTitle("");
        String progressMessage =getString(R.string.checking_data) ;
        SpannableStringBuilder sb = new SpannableStringBuilder(progressMessage);
        CustomTypefaceSpan fontSpan = new CustomTypefaceSpan("",tf);
        sb.setSpan(
                fontSpan, 0, progressMessage.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(sb);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        progress.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume, not exported, so only broadcasts sent while the screen is in
        // the foreground reach the receiver.
        ContextCompat.registerReceiver(this, this.labResultDetailReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getLabResultDetail"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the registration in onResume, or unregisterReceiver throws
        // IllegalArgumentException.
        unregisterReceiver(this.labResultDetailReceiver);
    }
}
