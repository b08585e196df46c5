/*
 * Gson body for a new Flexicard request, holding the beneficiary's protected id and an int
 * category. The values are set only in the constructor, and Gson reads the private fields by
 * reflection.
 */
package com.garnenix.membersapp.interfaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlexicardRequestNewFlexicardRequestModel {
    @Expose
    @SerializedName("beneficiaryProtectedId")
    private String beneficiaryProtectedId;

    @Expose
    @SerializedName("category")
    private int category;

    public FlexicardRequestNewFlexicardRequestModel(String beneficiaryProtectedId, int category){
        this.beneficiaryProtectedId = beneficiaryProtectedId;
        this.category = category;
    }
}
