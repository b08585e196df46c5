/*
 * Serializable Gson model of one stored answer, linking a questionnaire, a question and the chosen
 * option by integer ids; Questionnaire.Answers holds a list of these.
 */
package com.garnenix.membersapp.model.PRESS;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Same fields as QuestionAnswer.
 */
public class PressQuestionAnswer implements Serializable {

    @SerializedName("questionAnswerId")
    public int QuestionAnswerId;

    @SerializedName("questionnaireId")
    public int QuestionnaireId;

    @SerializedName("questionId")
    public int QuestionId;

    @SerializedName("questionOptionId")
    public int QuestionOptionId;
}
