/*
 * Maps one security question, an integer id and its text, onto private fields that Gson fills from
 * JSON; the setters let callers build or change a question in code.
 */
package com.garnenix.membersapp.model.security;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecurityQuestion  {



    /**
     * A primitive int, so it reads 0 when the JSON has no securityQuestionId.
     */
    @SerializedName("securityQuestionId")
    @Expose
    private int securityQuestionId;

    public int getSecurityQuestionId() {
        return securityQuestionId;
    }

    public void setSecurityQuestionId(int securityQuestionId) {
        this.securityQuestionId = securityQuestionId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    @SerializedName("questionText")
    @Expose
    private String questionText;

}
