/*
 * Serializable Gson model of a questionnaire with its ids, names, description, score type,
 * assessment text, ordered question list and earlier answers.
 */
package com.garnenix.membersapp.model.PRESS;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Questionnaire implements Serializable {

    @SerializedName("questionnaireIdProtected")
    public String QuestionnaireIdProtected;

    @SerializedName("questionnaireId")
    public int QuestionnaireId;

    @SerializedName("name")
    public String Name;

    /**
     * Name, NameEs and NameEn are independent strings; nothing here picks one by language.
     */
    @SerializedName("nameEs")
    public String NameEs;

    @SerializedName("nameEn")
    public String NameEn;

    @SerializedName("description")
    public String Description;

    @SerializedName("scoreTypeId")
    public int ScoreTypeId;

    @SerializedName("assessment")
    public String Assessment;

    /**
     * The order of this list defines the positions that PressQuestionPostAnswersModel uses as its
     * map keys.
     */
    @SerializedName("questions")
    public ArrayList<PressQuestion> Questions;

    /**
     * Previous answers.
     */
    @SerializedName("answers")
    public ArrayList<PressQuestionAnswer> Answers;
}
