/*
 * Serializable answer to one rating question, holding the question id and the answer text under
 * the JSON names questionId and value.
 */
package com.garnenix.membersapp.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RateEncounterAnswer implements Serializable {

    /**
     * An int, so a missing questionId reads as 0.
     */
    @SerializedName("questionId")
    @Expose
    private int QuestionId;
    @SerializedName("value")
    @Expose
    private String Value;

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String answerRate) {
        this.Value = answerRate;
    }

}
