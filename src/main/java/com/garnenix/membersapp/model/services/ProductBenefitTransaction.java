/*
 * Describes one benefit transaction read from JSON: status, type, amount, dates, texts and an
 * optional tracking link. Wrapper types such as Integer and Boolean are used, so any key absent
 * from the reply leaves its field null rather than zero or false.
 */
package com.garnenix.membersapp.model.services;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

import org.joda.time.DateTime;

public class ProductBenefitTransaction implements Serializable {

    @SerializedName("transactionStatus")
    public Integer transactionStatus;

    @SerializedName("transactionType")
    public String transactionType;

    @SerializedName("transactionAmount")
    public BigDecimal transactionAmount;

    @SerializedName("transactionDate")
    public DateTime transactionDate;

    @SerializedName("serviceDate")
    public DateTime serviceDate;

    @SerializedName("transactionDescription")
    public String transactionDescription;

    @SerializedName("statusDescription")
    public String statusDescription;

    @SerializedName("trackingUrl")
    public String trackingUrl;

    /**
     * Null when the key is missing, so unboxing it directly in a condition would throw.
     */
    @SerializedName("showTrackingURL")
    public Boolean showTrackingURL;

    @SerializedName("transactionId")
    public Integer transactionId;
}
