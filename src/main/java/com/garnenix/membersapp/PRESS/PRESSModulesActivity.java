/*
 * Gates the PRESS assessment list behind a disclaimer check, then lists the available
 * questionnaires. onCreate shows progress and asks the server whether the user has accepted the
 * disclaimer. A missing status or a failed call shows a toast and closes the screen, acceptance
 * goes straight to loadPressActivity, and otherwise an agreement dialog decides between loading
 * and finishing. loadPressActivity sets the layout, fetches the questionnaires and binds them to
 * the list, and a tapped questionnaire opens in PRESSQuestionnaireActivity with its protected id
 * and name as extras.
 */
package com.garnenix.membersapp.PRESS;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.PressAgreementDialogFragment;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.PRESS.PressDisclaimerStatus;
import com.garnenix.membersapp.model.PRESS.Questionnaire;
import com.garnenix.membersapp.model.PRESS.QuestionnariesResponseModel;
import com.garnenix.membersapp.network.RestAPIClient;

public class PRESSModulesActivity extends MMMActivity implements SpinnerDialog {
    /**
     * The adapter, layout manager and list are only assigned once the questionnaire response
     * arrives, so they stay null before then.
     */
    private PRESSModulesAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;

    /**
     * Callback the adapter uses to hand back the Questionnaire of the tapped row.
     */
    public interface PRESSActivityOnClick {
        public void onPressModuleClick(Questionnaire questionnaire);
    }

    protected void onCreate(Bundle resList) {
        super.onCreate(resList);
        // No content view is set at this point; the screen gets its layout only in
        // loadPressActivity, after the disclaimer check passes.
        OnProgressShow();
        new RestAPIClient(new RestApiClientInt<PressDisclaimerStatus>() {
            public void response(PressDisclaimerStatus userPressDisclaimerStatus) {
                // Cleared before branching, so none of the three response outcomes leaves the
                // indicator showing.
                PRESSModulesActivity.this.OnProgressDismiss();
                if (userPressDisclaimerStatus == null) {
                    PRESSModulesActivity.this.handlePressDisclaimerStatusError();
                } else if (userPressDisclaimerStatus.disclaimerAccepted) {
                    PRESSModulesActivity.this.loadPressActivity();
                } else {
                    PressAgreementDialogFragment pressAgreementDialogFragment = PressAgreementDialogFragment.newInstance();
                    pressAgreementDialogFragment.setOnDismissListener(new PressAgreementDialogFragment.OnDismissListener() {
                        public void onValidAcceptance() {
                            // Each dialog outcome dismisses the dialog first, then either
                            // continues to the list or ends the activity.
                            pressAgreementDialogFragment.dismiss();
                            PRESSModulesActivity.this.loadPressActivity();
                        }

                        public void onDecline() {
                            pressAgreementDialogFragment.dismiss();
                            PRESSModulesActivity.this.finish();
                        }
                    });
                    pressAgreementDialogFragment.show(PRESSModulesActivity.this.getFragmentManager(), "PressAgreementDialogFragment");
                }
            }

            public void failure(PressDisclaimerStatus response) {
                failure();
            }

            public void failure() {
                PRESSModulesActivity.this.handlePressDisclaimerStatusError();
            }
        }, this).getUserPressDisclaimerStatus();
    }

    private void handlePressDisclaimerStatusError() {
        // Any disclaimer-status problem, whether a null body or a failed call, ends the screen
        // after a generic error toast.
        Toast.makeText(this, R.string.error_generic_message, 1).show();
        finish();
    }

    private void loadPressActivity() {
        // The layout is applied here rather than in onCreate, so the list only appears after the
        // disclaimer has been accepted.
        setContentView(R.layout.activity_press_main);
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), "PressMainAssessmentPage", Constants.GoogleAnalytics.EventGroups.Press);
        new RestAPIClient(new RestApiClientInt<QuestionnariesResponseModel>() {
            public void response(QuestionnariesResponseModel questionnariesResponseModel) {
                // A null body leaves the screen showing the bare layout; only the progress
                // indicator is cleared below.
                if (questionnariesResponseModel != null) {
                    PRESSModulesActivity.this.mRecyclerView = (RecyclerView) PRESSModulesActivity.this.findViewById(R.id.rv_questionnaries);
                    PRESSModulesActivity.this.mLayoutManager = new LinearLayoutManager(PRESSModulesActivity.this.getApplicationContext());
                    PRESSModulesActivity.this.mRecyclerView.setLayoutManager(PRESSModulesActivity.this.mLayoutManager);
                    PRESSModulesActivity.this.mRecyclerView.setHasFixedSize(true);
                    PRESSModulesActivity.this.mRecyclerView.addItemDecoration(new DividerItemDecoration(PRESSModulesActivity.this.getApplicationContext(), DividerItemDecoration.VERTICAL));
                    PRESSModulesActivity.this.mAdapter = new PRESSModulesAdapter(questionnariesResponseModel.Questionnaires, new PRESSActivityOnClick() {
                        public void onPressModuleClick(Questionnaire questionnaire) {
                            Intent i = new Intent(PRESSModulesActivity.this, PRESSQuestionnaireActivity.class);
                            // The receiving activity reads these two extras by the same keys. No
                            // answered-questionnaire id is passed, so it requests the
                            // questionnaire by its protected id alone rather than as an answered
                            // one.
                            i.putExtra(PRESSQuestionnaireActivity.QUESTIONNAIRE_PROTECTED_ID, questionnaire.QuestionnaireIdProtected);
                            i.putExtra(PRESSQuestionnaireActivity.QUESTIONNAIRE_NAME, questionnaire.Name);
                            PRESSModulesActivity.this.startActivity(i);
                        }
                    });
                    PRESSModulesActivity.this.mRecyclerView.setAdapter(PRESSModulesActivity.this.mAdapter);
                }
                PRESSModulesActivity.this.OnProgressDismiss();
            }

            public void failure(QuestionnariesResponseModel questionnariesResponseModel) {
                failure();
            }

            // A failed questionnaire request only clears the progress indicator; no error is shown
            // and the activity stays open.
            public void failure() {
                PRESSModulesActivity.this.OnProgressDismiss();
            }
        }, this).getPressQuestionaries();
    }
}
