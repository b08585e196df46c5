/*
 * One catalog's balance, with the catalog id, provider id and amount read from JSON keys.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OTCCatalogBalance {
    /**
     * Stays 0 when the key is missing.
     */
    @SerializedName("catalogId")
    private int catalogId;
    @SerializedName("providerId")
    private String providerId;
    /**
     * BigDecimal keeps decimal amounts exact, unlike double. It is null when the key is absent.
     */
    @SerializedName("balance")
    private BigDecimal balance;

    public OTCCatalogBalance() {
    }


    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }


}
