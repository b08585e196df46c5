/*
 * Gson model of one lab sample, carrying its CPT code and name, its sample timestamp and the
 * requestor and servicing names.
 */
package com.garnenix.membersapp.model.LabResult;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class SearchSampleResultModel {

    /**
     * The sample is named twice, by this protected string and by the integer SampleId;
     * LabResultRequestModel sends the integer form.
     */
    @SerializedName("sampleProtectedId")
    public String SampleProtectedId;

    @SerializedName("sampleId")
    public int SampleId;

    @SerializedName("cptCode")
    public String CptCode;

    @SerializedName("cptName")
    public String CptName;

    @SerializedName("sampleDate")
    public DateTime SampleDate;

    @SerializedName("requestorName")
    public String RequestorName;

    @SerializedName("servicingName")
    public String ServicingName;
}
