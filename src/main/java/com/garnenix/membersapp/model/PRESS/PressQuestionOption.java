/*
 * Serializable Gson model of one answer option of a question, with integer and protected ids, a
 * sort sequence, its option text and an integer score.
 */
package com.garnenix.membersapp.model.PRESS;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PressQuestionOption implements Serializable {

    @SerializedName("questionOptionId")
    public int QuestionOptionId;

    @SerializedName("questionOptionIdProtected")
    public String QuestionOptionIdProtected;

    @SerializedName("questionId")
    public int QuestionId;

    @SerializedName("sortSequence")
    public int SortSequence;

    @SerializedName("option")
    public String Option;

    /**
     * A primitive, so a missing "score" key reads as 0.
     */
    @SerializedName("score")
    public int Score;
}
