/*
 * Gson-mapped record of one diagnosis tied to a service request, holding its ids, code,
 * description, primary flag and terminology id, with plain accessors over public fields.
 */
package com.garnenix.membersapp.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Diagnosis {

    /**
     * Each SerializedName gives the camelCase JSON key, so the capitalized Java field names never
     * appear in JSON; Expose matters only when the Gson instance is built to exclude fields that
     * lack it.
     */
    @SerializedName("serviceRequestDiagnosisId")
    @Expose
    public long ServiceRequestDiagnosisId;
    @SerializedName("serviceRequestId")
    @Expose
    public long ServiceRequestId;
    @SerializedName("diagnosisId")
    @Expose
    public int DiagnosisId;
    @SerializedName("code")
    @Expose
    public String Code;
    @SerializedName("description")
    @Expose
    public String Description;
    @SerializedName("isPrimary")
    @Expose
    public boolean IsPrimary;
    @SerializedName("medicalTerminologyId")
    @Expose
    public int MedicalTerminologyId;

    public long getServiceRequestDiagnosisId() {
        return ServiceRequestDiagnosisId;
    }

    public void setServiceRequestDiagnosisId(long serviceRequestDiagnosisId) {
        ServiceRequestDiagnosisId = serviceRequestDiagnosisId;
    }

    public long getServiceRequestId() {
        return ServiceRequestId;
    }

    public void setServiceRequestId(long serviceRequestId) {
        ServiceRequestId = serviceRequestId;
    }

    public int getDiagnosisId() {
        return DiagnosisId;
    }

    public void setDiagnosisId(int diagnosisId) {
        DiagnosisId = diagnosisId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * The accessors are named isPrimary and setPrimary, so JavaBeans-style tools see a property
     * called primary, while Gson still uses the isPrimary key through the field annotation.
     */
    public boolean isPrimary() {
        return IsPrimary;
    }

    public void setPrimary(boolean primary) {
        IsPrimary = primary;
    }

    public int getMedicalTerminologyId() {
        return MedicalTerminologyId;
    }

    public void setMedicalTerminologyId(int medicalTerminologyId) {
        MedicalTerminologyId = medicalTerminologyId;
    }
}
