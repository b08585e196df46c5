/*
 * Security question with its id and display text, plus validity, title, description and error-code
 * fields that report on a request. The constructor sets only the id and text, so the other fields
 * stay false or null unless filled in some other way.
 */
package com.garnenix.membersapp.common.responses;

public class SecurityQuestion {
    private int securityQuestionId;
    private String questionText;
    private boolean isValid;
    private String responseTitle;
    private String responseDescription;
    private String errorCode;
    /**
     * A separate field from questionText; the constructor never sets it, so getSecurityQuestion
     * returns null for instances built through it.
     */
    private String securityQuestion;

    public SecurityQuestion(int id, String questionText) {
        this.securityQuestionId = id;
        this.questionText = questionText;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public int getSecurityQuestionId() {
        return securityQuestionId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public boolean isValid() {
        return isValid;
    }

    public String getResponseTitle() {
        return responseTitle;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // Returns the bare question text, so a question built with null text prints as null.
        return questionText;
    }
}
