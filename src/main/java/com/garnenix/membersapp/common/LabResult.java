/*
 * Mutable model of one lab sample: its numeric and protected ids, cpt name and code, sample date,
 * requestor and servicing names, and its list of LaboratoryTest entries.
 */
package com.garnenix.membersapp.common;

import java.util.ArrayList;

public class LabResult {
    private  int sampleId;

    public int getSampleId() {
        return sampleId;
    }

    public void setSampleId(int sampleId) {
        this.sampleId = sampleId;
    }

    public String getSampleProtectedId() {
        return sampleProtectedId;
    }

    public void setSampleProtectedId(String sampleProtectedId) {
        this.sampleProtectedId = sampleProtectedId;
    }

    /**
     * Declared after the accessors above that use it; this order has no effect, because none of
     * these fields has an initializer.
     */
    private  String sampleProtectedId ;
    private  String cptName;
    private  String sampleDate;
    private  String requestorName;
    private String servicingName;
    private String cptCode;
    private ArrayList<LaboratoryTest> laboratoryTests;


    public LabResult() {

    }



    public String getCptName() {
        return cptName;
    }

    public void setCptName(String cptName) {
        this.cptName = cptName;
    }

    public String getSampleDate() {
        return sampleDate;
    }

    public void setSampleDate(String sampleDate) {
        this.sampleDate = sampleDate;
    }

    public String getRequestorName() {
        return requestorName;
    }

    public void setRequestorName(String requestorName) {
        this.requestorName = requestorName;
    }

    public String getServicingName() {
        return servicingName;
    }

    public void setServicingName(String servicingName) {
        this.servicingName = servicingName;
    }

    public String getCptCode() {
        return cptCode;
    }

    /**
     * Trims surrounding whitespace before storing, so a null code throws NullPointerException; the
     * other setters store their values unchanged.
     */
    public void setCptCode(String cptCode) {
        this.cptCode = cptCode.trim();
    }

    /**
     * Returns the stored list itself, so changes the caller makes are seen by this object; it is
     * null until setLaboratoryTests is called.
     */
    public ArrayList<LaboratoryTest> getLaboratoryTests() {
        return laboratoryTests;
    }

    public void setLaboratoryTests(ArrayList<LaboratoryTest> laboratoryTests) {
        this.laboratoryTests = laboratoryTests;
    }
}
