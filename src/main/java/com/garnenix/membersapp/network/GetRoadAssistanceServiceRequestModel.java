package com.garnenix.membersapp.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST api/benefits/roadassistance/service: which member's road assistance service
 * (transaction) to read.
 */
public class GetRoadAssistanceServiceRequestModel {

    @Expose
    @SerializedName("beneficiaryProtectedId")
    private String beneficiaryProtectedId;

    @Expose
    @SerializedName("transactionId")
    private String transactionId;

    public void setBeneficiaryProtectedId(String beneficiaryProtectedId) {
        this.beneficiaryProtectedId = beneficiaryProtectedId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
