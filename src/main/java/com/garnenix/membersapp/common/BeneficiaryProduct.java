/*
 * Describes a beneficiary's plan product: line-of-business ids, network, product name, benefit URL
 * and an OTC flag. Two getters replace a missing name with a placeholder and store it back into
 * the object.
 */
package com.garnenix.membersapp.common;

public class BeneficiaryProduct {

    private int lineOfBusinessHealthPlanId;
    private int lineOfBusinessId;


    private int networkId;
    private String networkName;

    private String productName;
    private String productBenefitUrl;
    private int productId;
    private boolean isOTC;

    public String getNetworkName() {
        // Lazy placeholder: a null name becomes "--" and is written into the field. After the
        // first call the field is no longer null, and the placeholder becomes part of the object's
        // state. An empty string is returned unchanged.
        if (networkName == null) {
            networkName = "--";
        }
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getProductName() {
        // Same null-to-"--" replacement as getNetworkName, also stored back into the field.
        if (productName == null) {
            productName = "--";
        }
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductBenefitUrl() {
        return productBenefitUrl;
    }

    public void setProductBenefitUrl(String productBenefitUrl) {
        this.productBenefitUrl = productBenefitUrl;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getLineOfBusinessHealthPlanId() {
        return lineOfBusinessHealthPlanId;
    }

    public void setLineOfBusinessHealthPlanId(int lineOfBusinessHealthPlanId) {
        this.lineOfBusinessHealthPlanId = lineOfBusinessHealthPlanId;
    }

    public int getLineOfBusinessId() {
        return lineOfBusinessId;
    }

    public void setLineOfBusinessId(int lineOfBusinessId) {
        this.lineOfBusinessId = lineOfBusinessId;
    }

    public boolean getIsOTC() {
        return isOTC;
    }

    /**
     * Returns the value it just stored, so a caller can set the flag and test it in one
     * expression.
     */
    public boolean setIsOTC(boolean isOTC) {
        this.isOTC = isOTC;
        return isOTC;
    }
}
