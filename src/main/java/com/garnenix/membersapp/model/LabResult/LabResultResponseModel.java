/*
 * Gson response pairing one sample record under "laboratory" with a list of test results under
 * "laboratoryTests".
 */
package com.garnenix.membersapp.model.LabResult;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LabResultResponseModel {

    @SerializedName("laboratory")
    public SearchSampleResultModel Laboratory;

    @SerializedName("laboratoryTests")
    public ArrayList<SearchLabsResultModel> LaboratoryTests;
}
