/*
 * Gson request body naming a beneficiary by its protected string id and a sample by its integer
 * id.
 */
package com.garnenix.membersapp.model.LabResult;

import com.google.gson.annotations.SerializedName;

public class LabResultRequestModel {

    @SerializedName("BeneficiaryIdProtected")
    public String BeneficiaryIdProtected;
    /**
     * A primitive, so if never set it stays 0 and is still sent as 0.
     */
    @SerializedName("SampleId")
    public int SampleId;
}
