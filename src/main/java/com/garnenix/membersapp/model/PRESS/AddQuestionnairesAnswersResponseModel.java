/*
 * Serializable Gson response holding only the assessment text returned under the "assessment" key.
 */
package com.garnenix.membersapp.model.PRESS;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddQuestionnairesAnswersResponseModel implements Serializable {

    @SerializedName("assessment")
    public String Assessment;
}
