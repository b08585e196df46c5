/*
 * Wraps a single BeneficiaryProduct behind a getter and setter.
 */
package com.garnenix.membersapp.model.BeneficiaryModels;

import com.garnenix.membersapp.common.BeneficiaryProduct;

public class ProductBenefitResponseModel {
    /**
     * The field is package-private and has no initializer, so it is null until the setter runs.
     */
    BeneficiaryProduct beneficiaryProduct;

    public BeneficiaryProduct getBeneficiaryProduct() {
        return beneficiaryProduct;
    }

    public void setBeneficiaryProduct(BeneficiaryProduct beneficiaryProduct) {
        this.beneficiaryProduct = beneficiaryProduct;
    }
}
