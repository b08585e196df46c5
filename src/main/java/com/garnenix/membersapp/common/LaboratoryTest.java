/*
 * Plain data holder for one laboratory test: three integer ids, the test name, and its latest
 * result, range, date and units, all kept as strings with no parsing or checks. It also holds two
 * lists of history entries. Getters and setters are the only behavior, so callers decide what
 * every value means and when it is filled.
 */
package com.garnenix.membersapp.common;

import com.garnenix.membersapp.model.LabResult.SearchLabsTestHistoryResultModel;

import java.util.ArrayList;

public class LaboratoryTest {
    /**
     * The three ids are primitives, so an unset id reads as 0 rather than null.
     */
    private int testId;
    private int labTestId;
    private int sampleId;
    private String testName;
    private String lastResult;
    private String range;
    private String resultDate;
    private String units;
    /**
     * Both history lists stay null until their setters are called; callers must check for null
     * before iterating.
     */
    private ArrayList<SearchLabsTestHistoryResultModel> testHistory;
    private ArrayList<SearchLabsTestHistoryResultModel> testHistoryLast;

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getLabTestId() {
        return labTestId;
    }

    public void setLabTestId(int labTestId) {
        this.labTestId = labTestId;
    }

    public int getSampleId() {
        return sampleId;
    }

    public void setSampleId(int sampleId) {
        this.sampleId = sampleId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getLastResult() {
        return lastResult;
    }

    public void setLastResult(String lastResult) {
        this.lastResult = lastResult;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getResultDate() {
        return resultDate;
    }

    public void setResultDate(String resultDate) {
        this.resultDate = resultDate;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public ArrayList<SearchLabsTestHistoryResultModel> getTestHistory() {
        return testHistory;
    }

    /**
     * Keeps the caller's list reference, so later edits by the caller are seen here too.
     */
    public void setTestHistory(ArrayList<SearchLabsTestHistoryResultModel> testHistory) {
        this.testHistory = testHistory;
    }

    public ArrayList<SearchLabsTestHistoryResultModel> getTestHistoryLast() {
        return testHistoryLast;
    }

    public void setTestHistoryLast(ArrayList<SearchLabsTestHistoryResultModel> testHistoryLast) {
        this.testHistoryLast = testHistoryLast;
    }
}
