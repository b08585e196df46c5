/*
 * Adds an IsValid flag, read from the JSON key isValid, to BusinessResponseModel.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.SerializedName;

public class ValidationResponseModel extends BusinessResponseModel {

    @SerializedName("isValid")
    public boolean IsValid;
}
