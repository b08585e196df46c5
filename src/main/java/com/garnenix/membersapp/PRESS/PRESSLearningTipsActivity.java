/*
 * Shows a list of learning-tip categories fetched from the server, and opens a tapped resource's
 * link through a VIEW intent. onCreate logs a page view, prepares the list, then requests the
 * tips. The response callback either fills the list through PressLearningTipsAdapter or, when
 * nothing came back, shows a warning and closes the screen. Row clicks come back to the activity
 * through the PRESSLearningTipsActivityOnClick callback handed to the adapter.
 */
package com.garnenix.membersapp.PRESS;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.PressEducationCategoriesModel;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.network.RestAPIClient;

public class PRESSLearningTipsActivity extends MMMActivity {
    /**
     * Kept as a field because the asynchronous response callback sets its adapter after onCreate
     * has returned.
     */
    private RecyclerView mRecyclerView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_press_main);
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), "PRESSLearningTipsPage", Constants.GoogleAnalytics.EventGroups.Press);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.rv_questionnaries);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        this.mRecyclerView.setLayoutManager(mLayoutManager);
        this.mRecyclerView.setHasFixedSize(true);
        this.mRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), 1));
        new RestAPIClient(new RestApiClientInt<PressEducationCategoriesModel>() {
            public void response(PressEducationCategoriesModel response) {
                // A null model, a null category list and an empty list are all treated the same,
                // as nothing to show.
                if (response == null || response.categories == null || response.categories.size() <= 0) {
                    UIHelper.promptMessage(PRESSLearningTipsActivity.this.getString(R.string.warning), PRESSLearningTipsActivity.this.getString(R.string.press_no_learning_tips_available), PRESSLearningTipsActivity.this, new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            // Closing the warning by any means clears the progress indicator and
                            // ends the activity, so the user is sent back instead of being left on
                            // an empty list.
                            PRESSLearningTipsActivity.this.OnProgressDismiss();
                            PRESSLearningTipsActivity.this.finish();
                        }
                    });
                } else {
                    PRESSLearningTipsActivity.this.mRecyclerView.setAdapter(new PressLearningTipsAdapter(response.categories, new PRESSLearningTipsActivityOnClick() {
                        public void onEntryClick(PressEducationCategoriesModel.PressEducationalResource resource) {
                            // TextUtils.isEmpty covers both null and zero-length URLs; such
                            // entries show a generic error instead of launching a view intent.
                            if (TextUtils.isEmpty(resource.url)) {
                                UIHelper.showGenericErrorMessage(PRESSLearningTipsActivity.this);
                                return;
                            }
                            Bundle bundle = new Bundle();
                            // The resource name is attached to the analytics event so clicks can
                            // be told apart per resource.
                            bundle.putString("press_learning_resource", resource.name);
                            LogManager.logApiAndFirebaseEvents(PRESSLearningTipsActivity.this.getApplicationContext(), "PRESSLearningTipsResourceClick", Constants.GoogleAnalytics.EventGroups.Press, bundle);
                            PRESSLearningTipsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(resource.url)));
                        }
                    }));
                }
                // Runs on the success path whether or not categories were found; the empty case
                // also dismisses again when its dialog closes.
                PRESSLearningTipsActivity.this.OnProgressDismiss();
            }

            public void failure(PressEducationCategoriesModel model) {
                // The failure payload is ignored, so both failure overloads end in the same
                // dismiss-and-error handling.
                failure();
            }

            public void failure() {
                PRESSLearningTipsActivity.this.OnProgressDismiss();
                UIHelper.showGenericErrorMessage(PRESSLearningTipsActivity.this);
            }
        }, this).getPressLearningTips();
    }

    /**
     * Bridge from the adapter's row clicks back to the activity; it receives the resource model of
     * the tapped row.
     */
    public interface PRESSLearningTipsActivityOnClick {
        void onEntryClick(PressEducationCategoriesModel.PressEducationalResource pressEducationalResource);
    }
}
