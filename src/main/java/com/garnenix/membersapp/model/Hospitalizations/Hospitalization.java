/*
 * Maps one hospitalization record from JSON with Gson. It holds the facility, physician, diagnosis
 * ids, the admission and discharge dates as Joda DateTime, a nested Classification, and the
 * reconciliation and post-discharge values. It implements Serializable so whole records can be
 * passed on by Java serialization. This works because Joda DateTime and Classification are
 * serializable too. compareTo orders records by admission date with the newest first and puts
 * records lacking that date at the end, so sorting a list of them gives a newest-first history.
 */
package com.garnenix.membersapp.model.Hospitalizations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

import org.joda.time.DateTime;

public class Hospitalization implements Comparable<Hospitalization>, Serializable {

    /**
     * The primitive int fields take the value 0 when their key is absent from the JSON, so 0
     * cannot be told apart from a missing id.
     */
    @Expose
    @SerializedName("informationId")
    private int informationId;
    /**
     * A String id kept next to the numeric informationId. The code never derives one from the
     * other.
     */
    @Expose
    @SerializedName("informationIdProtected")
    private String informationIdProtected;
    @Expose
    @SerializedName("beneficiaryId")
    private int beneficiaryId;
    @Expose
    @SerializedName("beneficiaryAge")
    private int beneficiaryAge;
    @Expose
    @SerializedName("facilityProviderId")
    private int facilityProviderId;
    @Expose
    @SerializedName("facilityName")
    private String facilityName;
    @Expose
    @SerializedName("facilityContractTypeId")
    private int facilityContractTypeId;
    /**
     * Gson matches the JSON key by the SerializedName string, so that string must stay exactly as
     * written. The Java field name can change freely. Deserializing into DateTime needs a type
     * adapter registered with Gson.
     */
    @Expose
    @SerializedName("admisionDate")
    private DateTime admisionDate;
    @Expose
    @SerializedName("physicianProviderId")
    private int physicianProviderId;
    @Expose
    @SerializedName("physicianName")
    private String physicianName;
    @Expose
    @SerializedName("admissionDiagnosisId")
    private int admissionDiagnosisId;
    @Expose
    @SerializedName("admissionDiagnosisDescription")
    private String admissionDiagnosisDescription;
    @Expose
    @SerializedName("dischargeDiagnosisId")
    private int dischargeDiagnosisId;
    /**
     * Stored as received. Nothing here computes it from the admission and discharge dates.
     */
    @Expose
    @SerializedName("loS")
    private int loS;
    @Expose
    @SerializedName("dischargeDate")
    private DateTime dischargeDate;
    /**
     * Nested object. It stays null when the key is absent.
     */
    @Expose
    @SerializedName("classification")
    private Classification classification;
    @Expose
    @SerializedName("medicationReconciliationId")
    private int medicationReconciliationId;
    @Expose
    @SerializedName("medicationReconciliationStatusId")
    private int medicationReconciliationStatusId;
    @Expose
    @SerializedName("postDischargeStatus")
    private String postDischargeStatus;
    /**
     * The getter uses the is prefix, as is usual for a primitive boolean, so it is
     * isValidPostDischargeDate rather than get.
     */
    @Expose
    @SerializedName("validPostDischargeDate")
    private boolean validPostDischargeDate;

    public int getInformationId() {
        return informationId;
    }

    public void setInformationId(int informationId) {
        this.informationId = informationId;
    }

    public String getInformationIdProtected() {
        return informationIdProtected;
    }

    public void setInformationIdProtected(String informationIdProtected) {
        this.informationIdProtected = informationIdProtected;
    }

    public int getBeneficiaryId() {
        return beneficiaryId;
    }

    public void setBeneficiaryId(int beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public int getBeneficiaryAge() {
        return beneficiaryAge;
    }

    public void setBeneficiaryAge(int beneficiaryAge) {
        this.beneficiaryAge = beneficiaryAge;
    }

    public int getFacilityProviderId() {
        return facilityProviderId;
    }

    public void setFacilityProviderId(int facilityProviderId) {
        this.facilityProviderId = facilityProviderId;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public int getFacilityContractTypeId() {
        return facilityContractTypeId;
    }

    public void setFacilityContractTypeId(int facilityContractTypeId) {
        this.facilityContractTypeId = facilityContractTypeId;
    }

    public DateTime getAdmisionDate() {
        return admisionDate;
    }

    public void setAdmisionDate(DateTime admisionDate) {
        this.admisionDate = admisionDate;
    }

    public int getPhysicianProviderId() {
        return physicianProviderId;
    }

    public void setPhysicianProviderId(int physicianProviderId) {
        this.physicianProviderId = physicianProviderId;
    }

    public String getPhysicianName() {
        return physicianName;
    }

    public void setPhysicianName(String physicianName) {
        this.physicianName = physicianName;
    }

    public int getAdmissionDiagnosisId() {
        return admissionDiagnosisId;
    }

    public void setAdmissionDiagnosisId(int admissionDiagnosisId) {
        this.admissionDiagnosisId = admissionDiagnosisId;
    }

    public String getAdmissionDiagnosisDescription() {
        return admissionDiagnosisDescription;
    }

    public void setAdmissionDiagnosisDescription(String admissionDiagnosisDescription) {
        this.admissionDiagnosisDescription = admissionDiagnosisDescription;
    }

    public int getDischargeDiagnosisId() {
        return dischargeDiagnosisId;
    }

    public void setDischargeDiagnosisId(int dischargeDiagnosisId) {
        this.dischargeDiagnosisId = dischargeDiagnosisId;
    }

    public int getLoS() {
        return loS;
    }

    public void setLoS(int loS) {
        this.loS = loS;
    }

    public DateTime getDischargeDate() {
        return dischargeDate;
    }

    public void setDischargeDate(DateTime dischargeDate) {
        this.dischargeDate = dischargeDate;
    }

    public Classification getClassification() {
        return classification;
    }

    public void setClassification(Classification classification) {
        this.classification = classification;
    }

    public int getMedicationReconciliationId() {
        return medicationReconciliationId;
    }

    public void setMedicationReconciliationId(int medicationReconciliationId) {
        this.medicationReconciliationId = medicationReconciliationId;
    }

    public int getMedicationReconciliationStatusId() {
        return medicationReconciliationStatusId;
    }

    public void setMedicationReconciliationStatusId(int medicationReconciliationStatusId) {
        this.medicationReconciliationStatusId = medicationReconciliationStatusId;
    }

    public boolean isValidPostDischargeDate() {
        return validPostDischargeDate;
    }

    public void setValidPostDischargeDate(boolean validPostDischargeDate) {
        this.validPostDischargeDate = validPostDischargeDate;
    }

    /**
     * The null branch gives the following results. If this record lacks a date and the other has
     * one, 1 minus 0 is 1, so this record sorts after. In the reverse case 0 minus 1 is -1. When
     * both lack a date the result is 0.
     */
    @Override
    public int compareTo(Hospitalization hospitalization) {
        // A missing admission date sorts last. Calendar compares millisecond instants, so the
        // default time zone does not change the result.
        if (getAdmisionDate() == null || hospitalization.getAdmisionDate() == null)
            return (getAdmisionDate() == null ? 1 : 0) - (hospitalization.getAdmisionDate() == null ? 1 : 0);
        // The calendar is built from the other record, not this one, which reverses the natural
        // order.
        Calendar c1 = Calendar.getInstance();
        c1.setTime(hospitalization.getAdmisionDate().toDate());

        // The order of these two steps matters: swapping them would make the sort oldest first.
        Calendar c2 = Calendar.getInstance();
        c2.setTime(getAdmisionDate().toDate());
        // Worked case: this record was admitted on day 2 and the other on day 5. c1, which holds
        // day 5, is later than c2, which holds day 2, so the result is positive and this record
        // sorts after the newer one.
        return c1.compareTo(c2);
    }

    /**
     * Kept as a raw String, and the code never checks it against validPostDischargeDate.
     */
    public String getPostDischargeStatus() {
        return postDischargeStatus;
    }

    public void setPostDischargeStatus(String postDischargeStatus) {
        this.postDischargeStatus = postDischargeStatus;
    }
}
