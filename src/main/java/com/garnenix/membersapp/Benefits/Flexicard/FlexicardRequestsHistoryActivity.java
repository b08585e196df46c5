/*
 * Shows the member's Flexicard request history. onCreate sets up a vertical RecyclerView with
 * dividers and then fetches the history through RestAPIClient while a progress indicator is up. A
 * valid response installs a FlexicardRequestsAdapter over the returned requests. An invalid
 * response and both failure callbacks end in the generic error message, and the list stays without
 * an adapter.
 */
package com.garnenix.membersapp.Benefits.Flexicard;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.network.RestAPIClient;

public class FlexicardRequestsHistoryActivity extends MMMActivity {

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flexicard_requests);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = findViewById(R.id.rv_flexicard_requests);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes in the adapter's contents do not change the view's own
        // size.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        // The list has no adapter until this call's response arrives.
        getFlexicardRequestsHistory();
    }

    private void getFlexicardRequestsHistory(){
        OnProgressShow();
        RestAPIClient clienti = new RestAPIClient(new RestApiClientInt<FlexicardRequestsHistoryResponseModel>() {
            @Override
            public void response(FlexicardRequestsHistoryResponseModel flexicardRequestsHistory) {
                OnProgressDismiss();
                // Only a valid response builds the adapter. The requests list is passed as
                // returned, even when it is null or empty.
                if (flexicardRequestsHistory.isValid()) {
                    FlexicardRequestsAdapter adapter = new FlexicardRequestsAdapter(FlexicardRequestsHistoryActivity.this, flexicardRequestsHistory.getFlexiCardRequest());
                        mRecyclerView.setAdapter(adapter);
                } else {
                    Log.e("Error message", "There was an error obtaining the status from C3P0");
                    // Routes an invalid response to the same error path as a network failure.
                    // failure() dismisses the progress indicator again.
                    failure();
                }
            }

            @Override
            public void failure() {
                OnProgressDismiss();
                UIHelper.showGenericErrorMessage(FlexicardRequestsHistoryActivity.this);
            }

            @Override
            public void failure(FlexicardRequestsHistoryResponseModel data) {
                // A failure body is not inspected, and the generic error is shown.
                failure();
            }
        }, FlexicardRequestsHistoryActivity.this);

        clienti.getFlexicardRequestHistory();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
