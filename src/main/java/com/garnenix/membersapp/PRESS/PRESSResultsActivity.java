/*
 * Loads the user's questionnaire results from the REST client one page at a time and shows them in
 * a list, asking for the next page each time the scroll listener reports that scrolling has
 * finished. A single RestAPIClient is built on the first request. Its callback appends each page
 * to currentResults, builds the adapter on the first page or announces the inserted rows on later
 * pages, and closes the screen behind a warning when the response is null or the total is zero.
 * currentPageNumber moves forward when a request is sent and back when it fails.
 * totalResultEntriesInBackend, taken from the responses, stops further requests and detaches the
 * scroll listener once every entry is loaded.
 */
package com.garnenix.membersapp.PRESS;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.MasterRecyclerViewScrollListener;
import com.garnenix.membersapp.components.PressQuestionnaireResultsResponseModel;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.network.RestAPIClient;

import java.util.List;

/**
 * Tapping a result row opens that answered questionnaire in PRESSQuestionnaireActivity.
 */
public class PRESSResultsActivity extends MMMActivity {

    // We will only show this many results per page, a lower number represents faster pages but more requests.
    private static final int itemsPerPage = 10;

    /**
     * Built lazily on the first OnProgressShow and reused for every later page request.
     */
    private ProgressDialog progress;
    /**
     * Starts as the list object from the first non-empty page; later pages are added to it with
     * addAll, so that list must accept additions.
     */
    private List<PressQuestionnaireResultsResponseModel.QuestionnaireResult> currentResults;
    /**
     * Created on the first queryNextHistoryResults call; every later page goes through the same
     * instance and the same callback.
     */
    private RestAPIClient restAPIClient;

    private RecyclerView mRecyclerView;

    // We can use this to keep track if need to continue requesting results or not.
    private Integer totalResultEntriesInBackend;
    /**
     * Pages start at 1. The number moves on as soon as a request is sent, not when its response
     * arrives, and moves back if that request fails.
     */
    private int currentPageNumber = 1;
    /**
     * Kept in a field so queryNextHistoryResults can detach it once all entries are loaded.
     */
    private MasterRecyclerViewScrollListener onScrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_press_main);

        LogManager.logApiAndFirebaseEvents(getApplicationContext(), "PRESSResultsPage", Constants.GoogleAnalytics.EventGroups.Press);

        mRecyclerView = findViewById(R.id.rv_questionnaries);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);  // Creating a layout Manager
        mRecyclerView.setLayoutManager(mLayoutManager);  // Setting the layout Manager
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

        // Reaching the end of the scroll asks for the next page; queryNextHistoryResults decides
        // whether there is one.
        onScrollListener =
                new MasterRecyclerViewScrollListener(new MasterRecyclerViewScrollListener.OnMasterRecyclerViewScrollCallback() {
                    @Override
                    public void onScrollUpFinished() {  queryNextHistoryResults(); }
                });

        mRecyclerView.addOnScrollListener(onScrollListener);

        // First page request; totalResultEntriesInBackend is still null here, so the
        // end-of-results check cannot stop it.
        queryNextHistoryResults();
    }

    /**
     * Builds the client if needed, returns early once everything is loaded, and otherwise shows
     * progress and requests the current page before advancing the counter.
     */
    private void queryNextHistoryResults() {
        if (this.restAPIClient == null) {
            this.restAPIClient = new RestAPIClient(new RestApiClientInt<PressQuestionnaireResultsResponseModel>() {
                @Override
                public void response(final PressQuestionnaireResultsResponseModel responseModel) {
                    // A null response is handled like a total of zero: a warning is shown and the
                    // activity finishes when it is dismissed.
                    if (responseModel == null) {
                        UIHelper.promptMessage(getString(R.string.warning), getString(R.string.press_no_questionnaries_answered_warning), PRESSResultsActivity.this, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                PRESSResultsActivity.this.finish();
                            }
                        });
                    } else {
                        // Overwritten on every response, so the stop check always uses the latest
                        // total reported.
                        PRESSResultsActivity.this.totalResultEntriesInBackend = responseModel.itemsTotal;

                        if (PRESSResultsActivity.this.totalResultEntriesInBackend > 0) {
                            // A positive total with a null or empty page changes neither the list
                            // nor the adapter; the progress dialog is still dismissed below.
                            if (responseModel.QuestionnaireAnswer != null && responseModel.QuestionnaireAnswer.size() > 0) {

                                if (PRESSResultsActivity.this.currentResults == null) {
                                    PRESSResultsActivity.this.currentResults = responseModel.QuestionnaireAnswer;
                                } else {
                                    // append to existing list
                                    PRESSResultsActivity.this.currentResults.addAll(responseModel.QuestionnaireAnswer);
                                }

                                // The adapter is built on the first page; later pages notify it of
                                // the rows appended to the accumulated list.
                                if (PRESSResultsActivity.this.mRecyclerView.getAdapter() != null) {
                                    // Example: 10 rows already shown and a page of 10 arrives, so
                                    // the list now holds 20 and rows 10 to 19 are announced as
                                    // inserted.
                                    int added = responseModel.QuestionnaireAnswer.size();
                                    PRESSResultsActivity.this.mRecyclerView.getAdapter().notifyItemRangeInserted(
                                            PRESSResultsActivity.this.currentResults.size() - added, added);
                                } else {
                                // First page only: the adapter is built over the accumulated list
                                // with a click handler that opens the selected result.
                                PRESSResultsActivity.this.mRecyclerView.setAdapter(new PressResultsAdapter(
                                        PRESSResultsActivity.this.currentResults,
                                        new PRESSResultsActivityOnClick() {
                                            @Override
                                            public void onEntryClick(PressQuestionnaireResultsResponseModel.QuestionnaireResult result) {
                                                Intent intent = new Intent(PRESSResultsActivity.this, PRESSQuestionnaireActivity.class);
                                                // The questionnaire id is passed as a string, while
                                                // the answer id and name are passed as they are.
                                                intent.putExtra("q_protectedId", String.valueOf(result.questionnaireIdProtected));
                                                intent.putExtra("q_answer_protectedId", result.questionnaireAnswerIdProtected);
                                                intent.putExtra("q_name", result.name);
                                                startActivity(intent);
                                            }
                                        })
                                );
                                }
                            }
                        } else {
                            UIHelper.promptMessage(getString(R.string.warning), getString(R.string.press_no_questionnaries_answered_warning), PRESSResultsActivity.this, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    PRESSResultsActivity.this.finish();
                                }
                            });
                        }
                    }

                    // Runs after every successful response, including the warning paths, so the
                    // dialog opened for this request always closes.
                    PRESSResultsActivity.this.OnProgressDismiss();
                }

                @Override
                public void failure() {
                    // The failed page is requested again on the next call.
                    PRESSResultsActivity.this.currentPageNumber--;
                    PRESSResultsActivity.this.OnProgressDismiss();
                    UIHelper.showGenericErrorMessage(PRESSResultsActivity.this);
                }

                @Override
                public void failure(PressQuestionnaireResultsResponseModel responseModel) {
                    // Both failure paths roll the page number back and show the same generic
                    // error.
                    this.failure();
                }
            }, this);
        }

        // Check if we have got all results from back end.
        if ((this.totalResultEntriesInBackend != null) &&
                ((this.currentResults == null) || (this.currentResults.size() >= this.totalResultEntriesInBackend))) {

            // Stop listening for further scrolling
            if (this.onScrollListener != null) {
                // Example: total 23 and pages of 10, 10 and 3 give 23 loaded, so the next scroll
                // lands here. This point is also reached when a total is known but no rows were
                // ever added.
                this.mRecyclerView.removeOnScrollListener(this.onScrollListener);
            }

            // Returns without showing progress, so no dialog is left open waiting for a response
            // that will never come.
            return;
        }

        this.OnProgressShow();
        // Post-increment: the current page is sent and the counter moves on at once; failure()
        // undoes the step so the same page is asked for again.
        this.restAPIClient.getPressResultsHistory(itemsPerPage, currentPageNumber++);
    }

    @Override
    public void OnProgressShow() {
        // The dialog is set up only once; later calls just show it again.
        if (this.progress == null) {
            this.progress = new ProgressDialog(PRESSResultsActivity.this);
            this.progress.setTitle("");

            String messageTxt = getString(R.string.checking_data);
            SpannableStringBuilder sBuilder = new SpannableStringBuilder(messageTxt);
            // tf is the typeface field from the base activity; the span applies it to the whole
            // message, from 0 to its length.
            CustomTypefaceSpan span = new CustomTypefaceSpan("", tf);
            sBuilder.setSpan(span, 0, messageTxt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            this.progress.setMessage(sBuilder);
            this.progress.setIndeterminate(true);
        }

        this.progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        // Does nothing if the dialog was never created.
        if (this.progress != null) {
            this.progress.dismiss();
        }
    }

    //******************************************************************************************************************
    //******************************************* INTERFACE ************************************************************
    //******************************************************************************************************************

    public interface PRESSResultsActivityOnClick {
        /**
         * Called by the results adapter with the row the user tapped.
         */
        public void onEntryClick(PressQuestionnaireResultsResponseModel.QuestionnaireResult selectedResult);
    }
}
