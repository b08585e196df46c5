/*
 * Builds the request body posted with a questionnaire's answers. The constructor walks
 * questionnaire.Questions by position and turns each answered position into a QuestionAnswer
 * carrying that question's id, the questionnaire id and the chosen option id. The beneficiary id
 * is taken from the User singleton.
 */
package com.garnenix.membersapp.model.PRESS;

import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.common.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PressQuestionPostAnswersModel implements Serializable {

    /**
     * Keys of answers are 0-based positions in questionnaire.Questions, not question ids, and
     * values are option ids. Example: three questions and {0:12, 2:30} give two entries, the
     * questions at positions 0 and 2 with options 12 and 30; position 1 is skipped and keys
     * outside 0 to 2 are never read.
     */
    public PressQuestionPostAnswersModel(Questionnaire questionnaire, HashMap<Integer, Integer> answers){
        QuestionnaireId = questionnaire.QuestionnaireId;
        // answers.size() is only an initial capacity; the list ends with one entry per answered
        // position inside the question range.
        Answers = new ArrayList<>(answers.size());
        for(int i=0; i<questionnaire.Questions.size();i++){
            if (answers.get(i) != null) {
                PressQuestion question = questionnaire.Questions.get(i);
                int selectedOptionId = answers.get(i);
                QuestionAnswer answer = new QuestionAnswer();
                answer.QuestionId = question.QuestionId;
                answer.QuestionnaireId = QuestionnaireId;
                answer.QuestionOptionId = selectedOptionId;
                this.Answers.add(answer);
            }
            // else the question at this position has not been answered
        }
    }

    @SerializedName("questionnaireId")
    public int QuestionnaireId;

    /**
     * Field initializers run before the constructor body, so this value is fixed when the object
     * is built and later changes to User do not reach it.
     */
    @SerializedName("beneficiaryIdProtected")
    public String BeneficiaryIdProtected = User.getInstance().getBeneficiaryProtectedId();

    @SerializedName("answers")
    public ArrayList<QuestionAnswer> Answers;
}
