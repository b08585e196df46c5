/*
 * Serializable holder of a benefit amount, an available amount, a percentage and a list of Details
 * rows. Each row has a claim number, pharmacy, drug name, fill date text and a deductible amount.
 * No field carries Gson annotations, so any mapping goes by the field names as they stand, such as
 * detailses.
 */
package com.garnenix.membersapp.model;

import java.io.Serializable;
import java.util.List;

/**
 * This is response object for fetching the OTC Balance
 *
 */
public class OtcBalance implements Serializable {

    /**
     * A fixed id lets serialized instances still load while the class's fields stay compatible.
     */
    private static final long serialVersionUID = 3327837788948202134L;
    /**
     * Amounts are floats, so decimal values such as 0.1 are held only approximately and need
     * rounding when shown.
     */
    private float benefitAmount;
    private float availableAmount;
    /**
     * Stored as given; nothing in this class derives it from the benefit and available amounts.
     */
    private float amountPercentage;
    private List<Details> detailses;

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

    public List<Details> getDetailses() {
        return detailses;
    }

    public void setDetailses(List<Details> detailses) {
        this.detailses = detailses;
    }

    /**
     * Static nested row type, so it can be created without an OtcBalance instance.
     */
    public static class Details {

        private String claimNumber;
        private String pharmacyName;
        private String drugName;
        /**
         * The fill date is kept as unparsed text.
         */
        private String fillDate;
        private float deductablePaid;

        public String getFillDate() {
            return fillDate;
        }

        public void setFillDate(String fillDate) {
            this.fillDate = fillDate;
        }

        public float getDeductablePaid() {
            return deductablePaid;
        }

        public void setDeductablePaid(float deductablePaid) {
            this.deductablePaid = deductablePaid;
        }

        public String getClaimNumber() {
            return claimNumber;
        }

        public void setClaimNumber(String claimNumber) {
            this.claimNumber = claimNumber;
        }

        public String getPharmacyName() {
            return pharmacyName;
        }

        public void setPharmacyName(String pharmacyName) {
            this.pharmacyName = pharmacyName;
        }

        public String getDrugName() {
            return drugName;
        }

        public void setDrugName(String drugName) {
            this.drugName = drugName;
        }

    }
}
