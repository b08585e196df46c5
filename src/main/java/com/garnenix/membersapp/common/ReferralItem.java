/*
 * Gson model of one referral on a service request, with the primary care and specialist contacts,
 * the reason and a list of diagnoses. Fields are public and also have plain getters and setters,
 * so code can use either path; the setters do no checking.
 */
package com.garnenix.membersapp.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReferralItem {

    /**
     * Each numeric id has a String counterpart with the Protected suffix, mapped to its own JSON
     * key; the two are stored independently and nothing here keeps them in step. Int ids read as 0
     * when the JSON omits them, so 0 cannot be told apart from absent.
     */
    @SerializedName("serviceRequestId")
    @Expose
    public int ServiceRequestId;
    @SerializedName("serviceRequestIdProtected")
    @Expose
    public String ServiceRequestIdProtected;
    @SerializedName("serviceRequestReferralId")
    @Expose
    public int ServiceRequestReferralId;
    @SerializedName("serviceRequestReferralIdProtected")
    @Expose
    public String ServiceRequestReferralIdProtected;
    @SerializedName("serviceRequestProviderTypeId")
    @Expose
    public int ServiceRequestProviderTypeId;
    /**
     * The date stays as the raw string from the JSON; no parsing or format check happens here.
     */
    @SerializedName("referralDate")
    @Expose
    public String ReferralDate;
    @SerializedName("referralNumber")
    @Expose
    public String ReferralNumber;
    @SerializedName("pcpName")
    @Expose
    public String PcpName;
    /**
     * Phone numbers are plain strings kept exactly as received.
     */
    @SerializedName("pcpPhoneNumber")
    @Expose
    public String PcpPhoneNumber;
    @SerializedName("specialistName")
    @Expose
    public String SpecialistName;
    @SerializedName("specialistPhoneNumber")
    @Expose
    public String SpecialistPhoneNumber;
    @SerializedName("speciality")
    @Expose
    public String Speciality;
    @SerializedName("reason")
    @Expose
    public String Reason;
    /**
     * Null when the JSON has no diagnoses key; otherwise Gson fills it with Diagnosis objects. The
     * getter hands out this same list, so changes through it affect the item.
     */
    @SerializedName("diagnoses")
    @Expose
    public List<Diagnosis> Diagnoses;

    public int getServiceRequestId() {
        return ServiceRequestId;
    }

    public void setServiceRequestId(int serviceRequestId) {
        ServiceRequestId = serviceRequestId;
    }

    public String getServiceRequestIdProtected() {
        return ServiceRequestIdProtected;
    }

    public void setServiceRequestIdProtected(String serviceRequestIdProtected) {
        ServiceRequestIdProtected = serviceRequestIdProtected;
    }

    public int getServiceRequestReferralId() {
        return ServiceRequestReferralId;
    }

    public void setServiceRequestReferralId(int serviceRequestReferralId) {
        ServiceRequestReferralId = serviceRequestReferralId;
    }

    public String getServiceRequestReferralIdProtected() {
        return ServiceRequestReferralIdProtected;
    }

    public void setServiceRequestReferralIdProtected(String serviceRequestReferralIdProtected) {
        ServiceRequestReferralIdProtected = serviceRequestReferralIdProtected;
    }

    public int getServiceRequestProviderTypeId() {
        return ServiceRequestProviderTypeId;
    }

    public void setServiceRequestProviderTypeId(int serviceRequestProviderTypeId) {
        ServiceRequestProviderTypeId = serviceRequestProviderTypeId;
    }

    public String getReferralDate() {
        return ReferralDate;
    }

    public void setReferralDate(String referralDate) {
        ReferralDate = referralDate;
    }

    public String getReferralNumber() {
        return ReferralNumber;
    }

    public void setReferralNumber(String referralNumber) {
        ReferralNumber = referralNumber;
    }

    public String getPcpName() {
        return PcpName;
    }

    public void setPcpName(String pcpName) {
        PcpName = pcpName;
    }

    public String getPcpPhoneNumber() {
        return PcpPhoneNumber;
    }

    public void setPcpPhoneNumber(String pcpPhoneNumber) {
        PcpPhoneNumber = pcpPhoneNumber;
    }

    public String getSpecialistName() {
        return SpecialistName;
    }

    public void setSpecialistName(String specialistName) {
        SpecialistName = specialistName;
    }

    public String getSpecialistPhoneNumber() {
        return SpecialistPhoneNumber;
    }

    public void setSpecialistPhoneNumber(String specialistPhoneNumber) {
        SpecialistPhoneNumber = specialistPhoneNumber;
    }

    public String getSpeciality() {
        return Speciality;
    }

    public void setSpeciality(String speciality) {
        Speciality = speciality;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public List<Diagnosis> getDiagnoses() {
        return Diagnoses;
    }

    /**
     * Stores the caller's list reference as is, without copying it.
     */
    public void setDiagnoses(List<Diagnosis> diagnoses) {
        Diagnoses = diagnoses;
    }
}
