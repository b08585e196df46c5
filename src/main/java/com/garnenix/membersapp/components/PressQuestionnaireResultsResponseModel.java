/*
 * Maps a questionnaire results response through Gson: a total count and a list of answered
 * questionnaires. Each entry carries ids, a name, a speedmeter id and a creation date string. The
 * nested result class is Serializable, so a single result can be passed in an Intent or Bundle.
 */
package com.garnenix.membersapp.components;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PressQuestionnaireResultsResponseModel {

    /**
     * Score levels by color, numbered 1 to 3.
     */
    public static final int pressScoreGreen = 1;
    public static final int pressScoreYellow = 2;
    public static final int pressScoreRed = 3;

    /**
     * Primitive int, so it reads 0 when the JSON omits it.
     */
    @Expose
    @SerializedName("itemsTotal")
    public int itemsTotal;
    /**
     * The Java field starts with a capital letter but binds to the JSON key "questionnaireAnswer".
     */
    @Expose
    @SerializedName("questionnaireAnswer")
    public List<QuestionnaireResult> QuestionnaireAnswer;

    public static class QuestionnaireResult implements Serializable{
        @Expose
        @SerializedName("questionnaireAnswerId")
        public Integer questionnaireAnswerId;
        @Expose
        @SerializedName("questionnaireAnswerIdProtected")
        public String questionnaireAnswerIdProtected;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("questionnaireId")
        public Integer questionnaireId;
        @Expose
        @SerializedName("questionnaireIdProtected")
        public String questionnaireIdProtected;
        @Expose
        @SerializedName("speedmeterId")
        public Integer speedmeterId;
        /**
         * Kept as the raw string from the JSON; no date parsing happens here.
         */
        @Expose
        @SerializedName("createdDate")
        public String createdDate;
    }
}
