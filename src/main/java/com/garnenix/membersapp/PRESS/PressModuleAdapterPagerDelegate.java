/*
 * Calls that the questionnaire pages make on their hosting activity, reached by casting their
 * context, to move between pages, record and read answers, and submit.
 */
package com.garnenix.membersapp.PRESS;

import android.util.Pair;

interface PressModuleAdapterPagerDelegate {
    void goToNextQuestionPageFrom(int currentQuestionPageNumber);
    void onMultipleOptionsQuestionAnswered(int questionNumber, int indexOfOption);
    Pair<Integer, Boolean> getMultipleSelectionAnswerForIfAny(int questionNumber);
    void onSubmitQuestionnaireBtnClicked();

    boolean questionnaireAnsweredFromServer();
    boolean isLastPage(int currentQuestionPageNumber);
}
