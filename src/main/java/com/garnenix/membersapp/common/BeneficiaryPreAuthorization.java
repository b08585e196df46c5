package com.garnenix.membersapp.common;

/**
 * One pre-authorization (service request) of the beneficiary. Dates are kept as the server sends
 * them.
 */
public class BeneficiaryPreAuthorization {

    private int serviceRequestId;
    private int serviceRequestPreAuthId;
    private String paNumber;
    private String receivedDate;
    private String serviceType;
    private String decisionDate;
    private String aprovalDate;
    private int statusId;
    private String status;
    private String requester;
    private String referringProvider;

    public void setServiceRequestId(int serviceRequestId) {
        this.serviceRequestId = serviceRequestId;
    }

    public void setServiceRequestPreAuthId(int serviceRequestPreAuthId) {
        this.serviceRequestPreAuthId = serviceRequestPreAuthId;
    }

    public String getPaNumber() {
        return paNumber;
    }

    public void setPaNumber(String paNumber) {
        this.paNumber = paNumber;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getDecisionDate() {
        return decisionDate;
    }

    public void setDecisionDate(String decisionDate) {
        this.decisionDate = decisionDate;
    }

    public String getAprovalDate() {
        return aprovalDate;
    }

    public void setAprovalDate(String aprovalDate) {
        this.aprovalDate = aprovalDate;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRequester() {
        return requester;
    }

    public void setRequester(String requester) {
        this.requester = requester;
    }

    public String getReferringProvider() {
        return referringProvider;
    }

    public void setReferringProvider(String referringProvider) {
        this.referringProvider = referringProvider;
    }
}
