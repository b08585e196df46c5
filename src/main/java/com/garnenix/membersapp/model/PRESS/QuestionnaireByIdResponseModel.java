/*
 * Gson response holding one questionnaire and a boxed hour count that stays null when
 * "testFrequencyHours" is absent.
 */
package com.garnenix.membersapp.model.PRESS;

import com.google.gson.annotations.SerializedName;

public class QuestionnaireByIdResponseModel {

    @SerializedName("questionnaire")
    public Questionnaire Questionnaire;

    @SerializedName("testFrequencyHours")
    public Integer testFrequencyHours;
}
