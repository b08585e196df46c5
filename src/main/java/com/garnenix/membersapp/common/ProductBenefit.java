/*
 * Gson model of one product benefit's balances, read-only once parsed since it has getters but no
 * setters. Amounts arrive both as BigDecimal values and as server-formatted strings, and dates
 * stay as strings with no parsing here.
 */
package com.garnenix.membersapp.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ProductBenefit {

    @Expose
    @SerializedName("productBenefitKey")
    private String productBenefitKey;
    @Expose
    @SerializedName("productBenefitName")
    private String productBenefitName;
    /**
     * BigDecimal keeps decimal amounts exact; a value missing from the JSON leaves the field null.
     */
    @Expose
    @SerializedName("maxBalance")
    private BigDecimal maxBalance;
    @Expose
    @SerializedName("availableBalance")
    private BigDecimal availableBalance;
    @Expose
    @SerializedName("accumulated")
    private BigDecimal accumulated;
    @Expose
    @SerializedName("accumulatedFormatted")
    private String accumulatedFormatted;

    public BigDecimal getAccumulated() {
        return accumulated;
    }

    public String getAccumulatedFormatted() {
        return accumulatedFormatted;
    }

    public BigDecimal getMaxBalanceRollOver() {
        return maxBalanceRollOver;
    }

    @Expose
    @SerializedName("maxBalanceFormatted")
    private String maxBalanceFormatted;
    @Expose
    @SerializedName("maxBalanceRollOver")
    private BigDecimal maxBalanceRollOver;
    @Expose
    @SerializedName("totalUsedFormatted")
    private String totalUsedFormatted;
    @Expose
    @SerializedName("availableBalanceFormatted")
    private String availableBalanceFormatted;
    @Expose
    @SerializedName("accumulativeBalance")
    private BigDecimal accumulativeBalance;
    /**
     * Boxed Integer, so an absent period stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("balanceResetPeriod")
    private Integer balanceResetPeriod;
    @Expose
    @SerializedName("balanceAsOfDate")
    private String balanceAsOfDate;
    @Expose
    @SerializedName("balanceStartDate")
    private String balanceStartDate;
    @Expose
    @SerializedName("balanceExpirationDate")
    private String balanceExpirationDate;
    /**
     * Primitive boolean, so it stays false when the JSON leaves it out.
     */
    @Expose
    @SerializedName("isProductBenefitAvailable")
    private boolean isProductBenefitAvailable;
    @Expose
    @SerializedName("productBenefitLabel")
    private String productBenefitLabel;

    public boolean isProductBenefitAvailable() {
        return isProductBenefitAvailable;
    }

    public String getProductBenefitKey() {
        return productBenefitKey;
    }

    public String getProductBenefitName() {
        return productBenefitName;
    }

    public BigDecimal getMaxBalance() {
        return maxBalance;
    }

    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    public BigDecimal getAccumulativeBalance() {
        return accumulativeBalance;
    }

    public String getBalanceAsOfDate() {
        return balanceAsOfDate;
    }

    public String getBalanceStartDate() {
        return balanceStartDate;
    }

    public String getBalanceExpirationDate() {
        return balanceExpirationDate;
    }

    /**
     * Boxes the same primitive field that isProductBenefitAvailable returns, so it never returns
     * null.
     */
    public Boolean getProductBenefitAvailable() {
        return isProductBenefitAvailable;
    }

    public String getProductBenefitLabel() {
        return productBenefitLabel;
    }

    public String getMaxBalanceFormatted() {
        return maxBalanceFormatted;
    }

    public String getTotalUsedFormatted() {
        return totalUsedFormatted;
    }

    public String getAvailableBalanceFormatted() {
        return availableBalanceFormatted;
    }
}
