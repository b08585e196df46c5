/*
 * Loads and lists the member's expense summary. onCreate shows a progress dialog and asks
 * MMMIntentService to fetch the summary, either for the member the caregiver is viewing or for the
 * logged-in beneficiary. The result arrives as a broadcast, which myExpensesReceiver handles only
 * while the screen is resumed. On success the summary is read from the User singleton's
 * beneficiary and shown in a RecyclerView together with the clarification note. On failure an
 * error dialog closes the screen.
 */
package com.garnenix.membersapp.servicesActivities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.ProductBenefit;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.components.MyExpensesAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;

import java.util.ArrayList;
import java.util.List;

public class DeductibleTrackingActivity extends MMMActivity {

    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    MyExpensesAdapter mAdapter;
    /**
     * Starts out empty in onCreate and is replaced by the beneficiary's summary list on each
     * successful broadcast.
     */
    List<ProductBenefit> myExpensesItemList;
    /**
     * Kept hidden until the data arrives, so the note only appears beside loaded expenses.
     */
    private TextView mtv_clarification;
    /**
     * Replaced every time OnProgressShow runs; OnProgressDismiss acts only on the most recent
     * dialog.
     */
    private ProgressDialog progress;

    /**
     * The broadcast carries only the outcome code; the expense data itself is read from User once
     * the code signals success.
     */
    private final BroadcastReceiver myExpensesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();

            // A broadcast without extras is ignored and leaves the progress dialog showing.
            if (bundle == null) {
                return;
            }

            int isSuccessMyExpenses = bundle.getInt("result");

            // Only a result of 28 counts as success. Any other value goes to the error branch,
            // including a missing "result" key, which getInt reads as 0.
            if (isSuccessMyExpenses == 28) {

                myExpensesItemList = User.getInstance().getBeneficiary().getMyExpensesSummary();

                // A new adapter is built on each successful broadcast instead of updating the old
                // one.
                mAdapter = new MyExpensesAdapter(DeductibleTrackingActivity.this, myExpensesItemList);

                mRecyclerView.setAdapter(mAdapter);

                mtv_clarification.setVisibility(View.VISIBLE);
                DeductibleTrackingActivity.this.OnProgressDismiss();

            } else {
                DeductibleTrackingActivity.this.OnProgressDismiss();
                // Dismissing the error dialog finishes the activity, so the user goes back to the
                // previous screen rather than staying on an empty list.
                UIHelper.promptMessage(getString(R.string.error_generic_title), getString(R.string.error_network), DeductibleTrackingActivity.this, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
            }

            DeductibleTrackingActivity.this.OnProgressDismiss();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deductible_tracking);
        HeaderReadOnly headerView = findViewById(R.id.header_view_read_only_layout);
        // The dialog is shown before the request is sent so that it covers the whole fetch; the
        // receiver dismisses it.
        OnProgressShow();

        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }

        myExpensesItemList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.rv_my_expenses);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that changes to its items will not change its own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mtv_clarification = findViewById(R.id.tv_clarification);
        mtv_clarification.setVisibility(View.GONE);

        // With a heading "abc" and a detail "xyz", the text becomes "*ABC xyz": an asterisk, the
        // heading in upper case, a space, then the unchanged detail.
        String strClarification = "*" + getString(R.string.deductible_tracking_activity_clarification).toUpperCase() + " " + getString(R.string.deductible_tracking_activity_clarification_detail);
        mtv_clarification.setText(strClarification);

        // Request the expenses summary for the member being viewed
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            // In read-only mode the caregiver manager's member profile id is sent; otherwise the
            // logged-in beneficiary's protected id is sent.
            MMMIntentService.startActionMyExpensesSummary(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
        } else {
            MMMIntentService.startActionMyExpensesSummary(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
        }
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Services.DeductableTrack, Constants.GoogleAnalytics.EventGroups.Services);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Listens for the getMyExpensesSummary action only between onResume and onPause;
        // broadcasts sent outside that window reach no receiver here.
        registerReceiver(myExpensesReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getMyExpensesSummary"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(myExpensesReceiver);
    }

    @Override
    public void OnProgressShow() {
        progress = new ProgressDialog(this);
        progress.setTitle("");


        String text = getString(R.string.checking_data);
        SpannableStringBuilder SS = new SpannableStringBuilder(text);
        // The span runs from 0 to text.length(), so the custom typeface covers every character of
        // the message.
        SS.setSpan(new CustomTypefaceSpan("", tf), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        progress.setMessage(SS);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        // Dismisses only the dialog created by the latest OnProgressShow call.
        progress.dismiss();
    }
}
