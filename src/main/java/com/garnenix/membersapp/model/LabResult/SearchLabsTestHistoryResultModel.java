/*
 * Gson model of one history entry for a lab test, holding its sample and result timestamps, the
 * result as text and the requestor name; SearchLabsResultModel keeps lists of these.
 */
package com.garnenix.membersapp.model.LabResult;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class SearchLabsTestHistoryResultModel {

    @SerializedName("sampleDate")
    public DateTime SampleDate;

    @SerializedName("resultDate")
    public DateTime ResultDate;

    @SerializedName("result")
    public String Result;

    @SerializedName("requestorName")
    public String RequestorName;
}
