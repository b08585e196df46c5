package com.garnenix.membersapp.model.requests;

/**
 * Body of the security answer check. Gson writes the field names, so the capitals are part of the
 * wire format: {"QuestionId":3,"Answer":"..."}.
 */
public class SecurityAnswerParams {

    private int QuestionId;
    private String Answer;

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }
}
