/*
 * Gson model of one lab test result with its ids, names, sample and result timestamps, the latest
 * result with units and range as text, and two history lists of the same entry type.
 */
package com.garnenix.membersapp.model.LabResult;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class SearchLabsResultModel {

    @SerializedName("labTestId")
    public int LabTestId;

    @SerializedName("testId")
    public int TestId;

    @SerializedName("sampleId")
    public int SampleId;

    @SerializedName("testName")
    public String TestName;

    @SerializedName("requestorName")
    public String RequestorName;

    @SerializedName("servicingName")
    public String ServicingName;

    /**
     * Gson has no built-in Joda DateTime adapter, so reading these depends on how the parsing Gson
     * instance is configured.
     */
    @SerializedName("sampleDate")
    public DateTime SampleDate;

    @SerializedName("resultDate")
    public DateTime ResultDate;

    /**
     * Result, units and range stay strings; nothing here parses them as numbers.
     */
    @SerializedName("lastResult")
    public String LastResult;

    @SerializedName("units")
    public String Units;

    @SerializedName("range")
    public String Range;

    @SerializedName("testHistory")
    public ArrayList<SearchLabsTestHistoryResultModel> TestHistory;

    /**
     * Same element type as TestHistory; the two lists differ only by their JSON key.
     */
    @SerializedName("testHistoryLast")
    public ArrayList<SearchLabsTestHistoryResultModel> TestHistoryLast;
}
