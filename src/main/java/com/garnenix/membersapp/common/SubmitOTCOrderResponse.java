/*
 * Holds the result of submitting a catalog order, as parsed by Gson: provider id, order number,
 * processed date, status and a balance. Gson fills the fields directly from the JSON, and the
 * setters allow the same values to be set by hand.
 */
package com.garnenix.membersapp.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class SubmitOTCOrderResponse {
    @Expose
    @SerializedName("providerId")
    private String ProviderId;

    @Expose
    @SerializedName("orderNumber")
    private String OrderNumber;

    @Expose
    @SerializedName("processedDate")
    private String ProcessedDate;

    @Expose
    @SerializedName("status")
    private String Status;

    /**
     * BigDecimal keeps the JSON number exact, with none of the binary rounding a double would add.
     */
    @Expose
    @SerializedName("balance")
    private BigDecimal Balance;

    public String getProviderId() {
        return ProviderId;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public String getProcessedDate() {
        return ProcessedDate;
    }

    public String getStatus() {
        return Status;
    }

    public BigDecimal getBalance() {
        return Balance;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public void setProcessedDate(String processedDate) {
        ProcessedDate = processedDate;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setBalance(BigDecimal balance) {
        Balance = balance;
    }
}
