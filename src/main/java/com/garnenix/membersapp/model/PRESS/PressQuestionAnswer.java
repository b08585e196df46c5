package com.garnenix.membersapp.model.PRESS;

import com.google.gson.annotations.SerializedName;

/**
 * Same fields as QuestionAnswer, but not Serializable.
 */
public class PressQuestionAnswer {

    @SerializedName("questionAnswerId")
    public int QuestionAnswerId;

    @SerializedName("questionnaireId")
    public int QuestionnaireId;

    @SerializedName("questionId")
    public int QuestionId;

    @SerializedName("questionOptionId")
    public int QuestionOptionId;
}
