/*
 * Holds a serializable vision benefit summary: three float amounts plus a list of nested Claim
 * records, each with an id, a date string, an amount and a provider name. Both classes are plain
 * containers filled through setters. Nothing here derives amountPercentage or the available amount
 * from the claims, so callers must keep those values consistent themselves.
 */
package com.garnenix.membersapp.common;

import java.io.Serializable;
import java.util.List;

public class VisionCoverage implements Serializable {

    public VisionCoverage() {}

    public float getBenefitAmount() {
        return benefitAmount;
    }

    public void setBenefitAmount(float benefitAmount) {
        this.benefitAmount = benefitAmount;
    }

    public float getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(float availableAmount) {
        this.availableAmount = availableAmount;
    }

    public float getAmountPercentage() {
        return amountPercentage;
    }

    public void setAmountPercentage(float amountPercentage) {
        this.amountPercentage = amountPercentage;
    }

    public List<Claim> getClaims() {
        return claims;
    }

    /**
     * This is the only writer of claims. The list passed in is stored as is, so getClaims returns
     * that same list, and it stays null until this is called.
     */
    public void setDetailses(List<Claim> claims) {
        this.claims = claims;
    }

    private List<Claim> claims;
    private float benefitAmount;
    private float availableAmount;
    private float amountPercentage;
    /**
     * The value is fixed so that serialized instances stay readable across compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 3327837788948202134L;

    public static class Claim implements Serializable {

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public float getAmmount() {
            return ammount;
        }

        public void setAmmount(float ammount) {
            this.ammount = ammount;
        }

        public String getProviderName() {
            return providerName;
        }

        public void setProviderName(String providerName) {
            this.providerName = providerName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        private String id;
        private String date;
        private float ammount;
        private String providerName;
    }
}
