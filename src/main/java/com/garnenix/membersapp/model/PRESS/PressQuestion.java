/*
 * Serializable Gson model of one questionnaire question with protected and integer ids, a sort
 * sequence, a questionLanguage string and its options; Java serialization of the options list
 * works because PressQuestionOption is Serializable too.
 */
package com.garnenix.membersapp.model.PRESS;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PressQuestion implements Serializable {

    @SerializedName("questionIdProtected")
    public String QuestionIdProtected;

    @SerializedName("questionId")
    public int QuestionId;

    @SerializedName("sortSequence")
    public int SortSequence;

    @SerializedName("questionLanguage")
    public String QuestionLanguage;

    @SerializedName("options")
    public ArrayList<PressQuestionOption> Options;
}
