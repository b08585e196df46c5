/*
 * Serializable Gson model of one answer sent in PressQuestionPostAnswersModel.Answers; that
 * constructor fills the questionnaire, question and option ids and leaves QuestionAnswerId at 0.
 */
package com.garnenix.membersapp.model.PRESS;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionAnswer implements Serializable {

    @SerializedName("questionAnswerId")
    public int QuestionAnswerId;

    @SerializedName("questionnaireId")
    public int QuestionnaireId;

    @SerializedName("questionId")
    public int QuestionId;

    @SerializedName("questionOptionId")
    public int QuestionOptionId;
}
