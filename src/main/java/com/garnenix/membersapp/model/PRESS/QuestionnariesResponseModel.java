/*
 * Gson response listing questionnaires alongside a message string and an integer result code,
 * which reads 0 when the key is absent.
 */
package com.garnenix.membersapp.model.PRESS;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuestionnariesResponseModel {

    @SerializedName("questionnaires")
    public ArrayList<Questionnaire> Questionnaires;

    @SerializedName("message")
    public String Message;

    @SerializedName("result")
    public int Result;

}
