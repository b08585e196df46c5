/*
 * Gson-mapped, serializable holder for a processed date string, an integer balance and a list of
 * OTCInvalidItem entries.
 */
package com.garnenix.membersapp.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.model.OTCInvalidItem;

import java.io.Serializable;
import java.util.List;

public class InvalidOTCOrderResponse implements Serializable {

    @SerializedName("processedDate")
    @Expose
    private String processedDate;

    /**
     * Boxed Integer, so it stays null when the JSON has no balance key.
     */
    @SerializedName("balance")
    @Expose
    private Integer balance;

    /**
     * Starts null and stays null if the JSON omits invalidItems, so callers must null-check it
     * before iterating.
     */
    @SerializedName("invalidItems")
    @Expose
    private List<OTCInvalidItem> invalidItems = null;

    public String getProcessedDate() {
        return processedDate;
    }

    public void setProcessedDate(String processedDate) {
        this.processedDate = processedDate;
    }

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }


    public List<OTCInvalidItem> getInvalidItems() {
        return invalidItems;
    }

    public void setInvalidItems(List<OTCInvalidItem> invalidItems) {
        this.invalidItems = invalidItems;
    }
}
