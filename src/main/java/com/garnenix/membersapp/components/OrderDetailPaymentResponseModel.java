/*
 * Holds the amounts returned for an order payment detail as BigDecimal values that Gson maps by
 * name; taxAmountMun is a tax figure kept separate from taxAmount.
 */
package com.garnenix.membersapp.components;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderDetailPaymentResponseModel {
    @SerializedName("discountAmount")
    @Expose
    public BigDecimal discountAmount;
    @SerializedName("totalAmount")
    @Expose
    public BigDecimal totalAmount;
    @SerializedName("subTotalAmount")
    @Expose
    public BigDecimal subTotalAmount;
    @SerializedName("taxAmount")
    @Expose
    public BigDecimal taxAmount;
    @SerializedName("taxAmountMun")
    @Expose
    public BigDecimal taxAmountMun;
}
