/*
 * Runs one questionnaire as a paged flow. It loads the questionnaire, either fresh or already
 * answered, from the server; pages through its questions in a ViewPager; records the chosen option
 * per question; and posts the answers for an assessment. The page adapter calls back into this
 * activity through PressModuleAdapterPagerDelegate to store answers, move to the next page, check
 * for the last page, look up a stored answer and trigger submission. Page 0 is set apart and
 * question n sits on page n + 1, so questionnaireSize is one more than the question count. When
 * the server returns an assessment, it is stored on questionnaire, which changes back navigation,
 * and the pager is refreshed at page 0.
 */
package com.garnenix.membersapp.PRESS;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.PRESS.AddQuestionnairesAnswersResponseModel;
import com.garnenix.membersapp.model.PRESS.PressQuestion;
import com.garnenix.membersapp.model.PRESS.PressQuestionAnswer;
import com.garnenix.membersapp.model.PRESS.PressQuestionPostAnswersModel;
import com.garnenix.membersapp.model.PRESS.Questionnaire;
import com.garnenix.membersapp.model.PRESS.QuestionnaireByIdResponseModel;
import com.garnenix.membersapp.network.RestAPIClient;

import java.util.HashMap;

/**
 * Questionnaire page activity
 */
public class PRESSQuestionnaireActivity extends MMMActivity implements SpinnerDialog,PressModuleAdapterPagerDelegate {
    /**
     * Intent extra keys. The modules list sends the first two; the third, when present, switches
     * loading to a previously answered questionnaire.
     */
    public static final String QUESTIONNAIRE_PROTECTED_ID = "q_protectedId";
    public static final String QUESTIONNAIRE_NAME = "q_name";
    public static final String QUESTIONNAIRE_ANSWER_PROTECTED_ID = "q_answer_protectedId";
    /**
     * Answers chosen in this session, keyed by zero-based question index with the selected option
     * id as the value. A repeated answer to the same question replaces the earlier one, so the
     * map's size counts distinct answered questions.
     */
    private final HashMap<Integer,Integer> questionAnswers = new HashMap<>();
    // major attributes
    private ProgressDialog progress;
    private String questionnaireProtectedId;
    private String questionnaireName;
    private ViewPager view_pager;
    private Questionnaire questionnaire;
    /**
     * Null unless the launching intent carried QUESTIONNAIRE_ANSWER_PROTECTED_ID; it decides which
     * endpoint refreshQuestionnaire calls.
     */
    private String questionnaireAnsweredProtectedId;
    // life cycle
    @Override
    protected void onCreate(Bundle resList) {
        super.onCreate(resList);
        setContentView(R.layout.activity_press_module);
        view_pager = findViewById(R.id.view_pager);
        Intent i = getIntent();
        this.questionnaireProtectedId = i.getStringExtra(QUESTIONNAIRE_PROTECTED_ID);
        this.questionnaireName = i.getStringExtra(QUESTIONNAIRE_NAME);
        this.questionnaireAnsweredProtectedId = i.getStringExtra(QUESTIONNAIRE_ANSWER_PROTECTED_ID);
        // The request starts before the title is set; the title comes from the intent extra rather
        // than the server response, so it is available straight away.
        refreshQuestionnaire();
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(this.questionnaireName);
        }
        setTitle(this.questionnaireName);

        // analytics
        Bundle attribsFA = new Bundle();
        attribsFA.putString("press_assessment_started", questionnaireName);
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), "PRESSAssessmentStarted", Constants.GoogleAnalytics.EventGroups.Press,attribsFA);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem resList) {
        // Only the home button triggers the back handling, yet true is returned for every item, so
        // no selection reaches the inherited handler.
        if (resList.getItemId() == android.R.id.home) {
            handleGoBackPressed();
         }
        return true;
    }

    @Override
    public void onBackPressed() {
        handleGoBackPressed();
    }

    private void handleGoBackPressed(){
        // An assessed questionnaire leaves at once. An unassessed one asks for confirmation first,
        // since leaving discards the answers held in questionAnswers.
        if(questionnaireAnsweredFromServer())
            super.onBackPressed();
        else{
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialogBuilder.setTitle(questionnaireName)
                    .setMessage(getString(R.string.press_go_back_confirmation))
                    .setPositiveButton(getString(R.string.press_go_back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Calls the inherited back behaviour directly, because
                            // this.onBackPressed would route back into handleGoBackPressed and
                            // reopen the dialog.
                            PRESSQuestionnaireActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(getString(R.string.press_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.show();
        }
    }

    //--------------------------------------
    // server calls
    //--------------------------------------
    private void refreshQuestionnaire() {
        OnProgressShow();
        RestAPIClient restAPI = new RestAPIClient(new RestApiClientInt<QuestionnaireByIdResponseModel>() {
            public void response(QuestionnaireByIdResponseModel questionnariesResponseModel) {
                // A response without a Questionnaire is treated like a failure: an error dialog
                // offers only an exit.
                if (questionnariesResponseModel != null && questionnariesResponseModel.Questionnaire != null) {
                    questionnaire = questionnariesResponseModel.Questionnaire;
                    // One page more than the number of questions: 5 questions give
                    // questionnaireSize 6 (pages 0 to 5), and a null question list gives 1 (just
                    // page 0).
                    questionnaireSize = questionnaire.Questions != null ? 1 + questionnaire.Questions.size() : 1;
                    PressModuleAdapter mAdapter = new PressModuleAdapter(questionnariesResponseModel, getSupportFragmentManager());
                    view_pager.setAdapter(mAdapter);
                }
                else
                    showPopMsgWithExitButton();
                OnProgressDismiss();
            }

            public void failure(QuestionnaireByIdResponseModel questionnariesResponseModel) {
                failure();
            }

            public void failure() {
                OnProgressDismiss();
                showPopMsgWithExitButton();
            }
        }, this);
        // A non-null answered id selects the answered-questionnaire request and passes both ids;
        // otherwise only the questionnaire id is sent.
        if(this.questionnaireAnsweredProtectedId == null) {
            restAPI.getPressQuestionnaireById(this.questionnaireProtectedId);
        }
        else {
            restAPI.getPressAnsweredQuestionnaireById(this.questionnaireProtectedId,this.questionnaireAnsweredProtectedId);
        }
    }

    //------------------------
    // helpers
    //------------------------
    private void showPopMsgWithExitButton() {
        // Every load or submit failure in this activity ends here, and the only button closes the
        // activity, so there is no retry in place.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.error_generic_title)).setMessage(getString(R.string.error_generic_message)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PRESSQuestionnaireActivity.this.finish();
            }
        }).show();
    }

    //----------------------------------------------------
    // Loader
    //----------------------------------------------------
    @Override
    public void OnProgressShow() {
        // The dialog is built once and reused, so repeated show calls do not stack several
        // dialogs.
        if (this.progress == null) {
            ProgressDialog progressDialog = new ProgressDialog(this);
            this.progress = progressDialog;
            progressDialog.setTitle("");
            String myMessage = getString(R.string.checking_data);
            SpannableStringBuilder spannableMessage = new SpannableStringBuilder(myMessage);
            spannableMessage.setSpan(new CustomTypefaceSpan("", tf), 0, myMessage.length(), 34);
            this.progress.setMessage(spannableMessage);
            this.progress.setIndeterminate(true);
        }
        this.progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        ProgressDialog progressDialog = this.progress;
        // If no dialog has been built yet, this does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    //-----------------------------------------------------
    // PRESS module delegate
    //-----------------------------------------------------
    @Override
    public void onMultipleOptionsQuestionAnswered(int questionNumber, int optionId) {
        // store the answer
        questionAnswers.put(questionNumber,optionId);
    }

    @Override
    public void goToNextQuestionPageFrom(final int questionNumber) {
        // Paging is posted to the main looper so the ViewPager is changed on the UI thread, 250 ms
        // after the call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next question's page is questionNumber + 2, since the current question's own
                // page is questionNumber + 1. With questionnaireSize 6, question 3 moves to page
                // 5, while question 4, the last, stays because 6 > 6 fails.
                if(questionnaireSize  > (questionNumber + 2))
                    view_pager.setCurrentItem(questionNumber + 2,true);
            }
        }, 250);
    }

    @Override
    public boolean isLastPage(int questionNumber) {
        // Converts the question index to its page number. With questionnaireSize 6, only question
        // 4, on page 5, counts as the last.
        int pos= questionNumber + 1;
        return pos == questionnaireSize - 1;
    }

    @Override
    public Pair<Integer, Boolean> getMultipleSelectionAnswerForIfAny(int questionNumber) {
        // if questionnaire loaded from backend, return the backend answer
        if(questionnaire != null && questionnaire.Questions != null && questionnaire.Answers != null){
            // questionNumber must be a valid index into Questions. The server answer is matched by
            // QuestionId, not by its position in Answers.
            PressQuestion qToMatch = questionnaire.Questions.get(questionNumber);
            for(PressQuestionAnswer a : questionnaire.Answers){
                if(a.QuestionId == qToMatch.QuestionId){
                    // true marks an answer that came from the server; the first matching entry
                    // wins.
                    return Pair.create(a.QuestionOptionId,true);
                }
            }
        }
        // Falls back to the local answer, paired with false; the value is null when the question
        // has not been answered in this session.
        return Pair.create(questionAnswers.get(questionNumber),false);
    }

    // Takes care of submitting the whole questionnaire
    @Override
    public void onSubmitQuestionnaireBtnClicked() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        // Submission is offered only when every question has an answer. With 5 questions and
        // answers stored for questions 0 to 3, the map holds 4 entries, so the incomplete-answers
        // dialog is shown instead; a null questionnaire also leads there.
        if(questionnaire != null && questionnaire.Questions.size() == questionAnswers.size()){
            alertDialogBuilder.setTitle(questionnaireName)
                    .setMessage(getString(R.string.press_module_submit_answers_msg))
                    .setPositiveButton(getString(R.string.press_module_submit_answers_title), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            /**-----------------------------------------------------------------*
                             * Post questionnaire answered by user to server for assessment
                             *-----------------------------------------------------------------*/
                            postAnsweredQuestions();
                        }
                    })
                    .setNegativeButton(getString(R.string.press_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        else{
            alertDialogBuilder.setTitle(getString(R.string.press_module_submit_incomplete_title))
                    .setMessage(getString(R.string.press_module_submit_incomplete_msg))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        alertDialogBuilder.show();
    }

    @Override
    public boolean questionnaireAnsweredFromServer() {
        // A null or empty Assessment counts as not yet assessed; this result controls whether
        // leaving asks for confirmation.
        return this.questionnaire != null && this.questionnaire.Assessment != null && !this.questionnaire.Assessment.isEmpty();
    }

    /**
     * Number of pager pages, set when the questionnaire loads. It stays 0 until then, and in that
     * case goToNextQuestionPageFrom does not move for any non-negative question number.
     */
    private int questionnaireSize;
    private void postAnsweredQuestions(){
        OnProgressShow();
        // The request body is built from the loaded questionnaire and the answer map as they stand
        // at the moment of submission.
        PressQuestionPostAnswersModel postAnsweredQuestions = new PressQuestionPostAnswersModel(questionnaire,questionAnswers);

        RestAPIClient restAPI = new RestAPIClient(new RestApiClientInt<AddQuestionnairesAnswersResponseModel>() {
            @Override
            public void response(AddQuestionnairesAnswersResponseModel questionnariesResponseModel) {
                // Success requires a non-empty Assessment in the reply; any other reply shows the
                // exit-only error dialog.
                if (questionnariesResponseModel != null && questionnariesResponseModel.Assessment != null && !questionnariesResponseModel.Assessment.isEmpty()){
                    // Storing the assessment makes questionnaireAnsweredFromServer return true, so
                    // back navigation no longer asks for confirmation.
                    questionnaire.Assessment = questionnariesResponseModel.Assessment;
                    /**-----------------------------------------------------------*
                     * Show the current page and display assessment to user
                     * page is refreshed with new assessment
                     *-----------------------------------------------------------*/
                    view_pager.getAdapter().notifyDataSetChanged();
                    // After the adapter is told the data changed, the pager returns to page 0,
                    // where the refreshed content shows the assessment.
                    view_pager.setCurrentItem(0);
                    Toast.makeText(PRESSQuestionnaireActivity.this,getString(R.string.press_module_submitted),Toast.LENGTH_LONG).show();
                }
                else
                    showPopMsgWithExitButton();
                OnProgressDismiss();
            }

            public void failure(AddQuestionnairesAnswersResponseModel questionnariesResponseModel) {
                failure();
            }

            public void failure() {
                OnProgressDismiss();
                showPopMsgWithExitButton();
            }
        }, this);
        restAPI.postAnsweredQuestionnaire(postAnsweredQuestions);
    }

}
