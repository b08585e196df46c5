/*
 * Represents one Flexicard transaction, filled either by Gson from JSON or by the constructor,
 * which sets all four public fields in one call. Because the class is Serializable, every field
 * type, including the Joda DateTime, must itself stay serializable.
 */
package com.garnenix.membersapp.model.services;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

import org.joda.time.DateTime;

public class FlexicardTransaction implements Serializable {

    @SerializedName("transactionDescription")
    public String transactionDescription;

    /**
     * BigDecimal keeps the amount exact rather than rounding it as a double would.
     */
    @SerializedName("transactionAmount")
    public BigDecimal transactionAmount;

    /**
     * Primitive int, so it defaults to 0 when the key is missing.
     */
    @SerializedName("transactionTypeId")
    public int transactionTypeId;

    @SerializedName("transactionDate")
    public DateTime transactionDate;

    public FlexicardTransaction(String transactionDescription, BigDecimal transactionAmount, int transactionTypeId, DateTime transactionDate) {
        this.transactionDescription = transactionDescription;
        this.transactionAmount = transactionAmount;
        this.transactionTypeId = transactionTypeId;
        this.transactionDate = transactionDate;
    }
}
