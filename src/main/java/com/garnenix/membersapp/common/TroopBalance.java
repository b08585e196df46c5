package com.garnenix.membersapp.common;

import java.util.List;

/**
 * Pharmacy deductible tracking (TrOOP): benefit and available amounts with the claims behind them.
 */
public class TroopBalance {

    private float benefitAmount;
    private float availableAmount;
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
     * One pharmacy claim.
     */
    public static class Details {

        private String date;
        private float ammount;
        private String claimNumber;
        private String pharmacyName;
        private String drugName;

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
