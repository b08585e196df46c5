/*
 * Shows the beneficiary's recent Flexicard transactions in a RecyclerView. onCreate binds the
 * adapter to the shared flexicardTransactionList and hides the footer, and each onResume calls
 * getFlexicardMostRecentTransactions. That method shows a progress dialog and asks RestAPIClient
 * for the transactions through a RestApiClientInt callback. A valid response refills the list and
 * shows the footer; an invalid response or a failure shows an error dialog that finishes the
 * activity when dismissed. The adapter and the callback share one list instance, so it is cleared
 * and refilled, never reassigned.
 */
package com.garnenix.membersapp.servicesActivities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.FlexicardTransactionsAdapter;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.services.FlexicardTransaction;
import com.garnenix.membersapp.network.GetFlexicardTransactionResponseModel;
import com.garnenix.membersapp.network.RestAPIClient;

import java.util.ArrayList;
import java.util.List;

public class FlexicardTransactionSummary extends MMMActivity {
    private FlexicardTransactionsAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    Typeface tf;
    RecyclerView mRecyclerView;

    /**
     * Handed to the adapter in onCreate; the adapter only reflects changes after
     * notifyDataSetChanged is called.
     */
    List<FlexicardTransaction> flexicardTransactionList = new ArrayList<>();
    /**
     * Created on the first OnProgressShow and reused by every later fetch.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flexicard_transaction_summary);

        // Loaded before OnProgressShow can run, because the dialog's message span uses this
        // typeface.
        tf = FontCache.getMonserratRegular(getApplicationContext());
        TextView txtTitle = findViewById(R.id.tv_flexicard_transactions_title);
        txtTitle.setTypeface(tf);

        mRecyclerView = findViewById(R.id.rv_flexicard_transactions);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter keeps this exact list reference, which is why the response handler mutates
        // it in place.
        mAdapter = new FlexicardTransactionsAdapter(flexicardTransactionList, FlexicardTransactionSummary.this);
        mRecyclerView.setAdapter(mAdapter);
        // The list is still empty here, so the footer holds the no-data text but stays hidden
        // until a valid response arrives.
        DisplayFooter(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads; each response clears the list
        // first, so rows are never duplicated.
        getFlexicardMostRecentTransactions();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Text depends on the list at call time: an empty list gives the no-data message, otherwise
     * "*" plus the uppercased clarification heading, a space and its detail. ShouldDisplay only
     * switches between VISIBLE and GONE, and GONE also frees the footer's layout space.
     */
    private void DisplayFooter(boolean ShouldDisplay){
        TextView column = findViewById(R.id.tv_transactions_footer);
        String text = "";

        if (flexicardTransactionList.isEmpty()){
            text = getString(R.string.flexicard_transaction_no_data);
            column.setText(text);
        }else{
            text = "*"+getString(R.string.deductible_tracking_activity_clarification).toUpperCase() + " " +
                    getString(R.string.deductible_tracking_activity_clarification_detail);
        }

        if (ShouldDisplay){
            column.setVisibility(View.VISIBLE);
        }else {
            column.setVisibility(View.GONE);
        }

        column.setText(text);
    }

    // API to fetch the Transactions
    private void getFlexicardMostRecentTransactions()
    {
        OnProgressShow();
        // This callback is the only code that fills the list: response handles any reply, and
        // failure handles a failed call.
        RestApiClientInt api = new RestApiClientInt<GetFlexicardTransactionResponseModel>() {
            @Override
            public void response(GetFlexicardTransactionResponseModel obj) {
                GetFlexicardTransactionResponseModel response = obj;
                // Clearing and notifying first keeps the adapter consistent when the new reply has
                // fewer rows or none.
                flexicardTransactionList.clear();
                mAdapter.notifyDataSetChanged();
                if (response.isValid) {
                    // A valid reply with null transactions leaves the list empty; the footer is
                    // still shown and then reads the no-data message.
                    if(response.transactions != null) {
                        for (FlexicardTransaction flixCardTransaction : response.transactions)
                        {
                               flexicardTransactionList.add(flixCardTransaction);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                        DisplayFooter(true);
                }
                else
                {
                    // When isValid is false, the error dialog closes the screen once dismissed,
                    // and the progress dialog is dismissed just after it is shown.
                    UIHelper.promptMessage(getString(R.string.error_generic_title),
                            getString(R.string.error_network),
                            FlexicardTransactionSummary.this, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    FlexicardTransactionSummary.this.finish();
                                }
                            });
                }

                OnProgressDismiss();
            }

            @Override
            public void failure(GetFlexicardTransactionResponseModel obj) {
                // The response object is ignored; this variant reuses the no-argument failure
                // handling.
                failure();
            }

            @Override
            public void failure() {
                // Dismissed before the error dialog appears, so the two never overlap.
                OnProgressDismiss();
                UIHelper.promptMessage(getString(R.string.error_generic_title),
                        getString(R.string.error_network),
                        FlexicardTransactionSummary.this, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                FlexicardTransactionSummary.this.finish();
                            }
                        });
            }
        };
        // RestAPIClient receives the callback and this activity as context, and
        // getFlexicardTransactions starts the request.
        RestAPIClient apiClient = new RestAPIClient(api, FlexicardTransactionSummary.this);
        apiClient.getFlexicardTransactions();
    }

    @Override
    public void OnProgressShow() {
        // Builds the dialog once, with an empty title and the checking-data message; later calls
        // only show it again.
        if (progress == null) {
            progress = new ProgressDialog(FlexicardTransactionSummary.this);
            progress.setTitle("");
            String text = getString(R.string.checking_data);
            SpannableStringBuilder biggerText = new SpannableStringBuilder(text);
            // A span from 0 to the text length applies the tf typeface to every character of the
            // message.
            biggerText.setSpan(new CustomTypefaceSpan("", tf), 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            progress.setMessage(biggerText);
            progress.setIndeterminate(true);
        }
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        // The null check lets dismiss be called before any dialog was ever shown.
        if (progress != null) {
            progress.dismiss();
        }
    }
}
