/*
 * Adapts a ProductBenefit into an AdapterItemView, so a balance can sit in the same list as the
 * other benefit rows.
 */
package com.garnenix.membersapp.model.Benefits;

import com.garnenix.membersapp.AdapterItemView;
import com.garnenix.membersapp.common.ProductBenefit;

public class BenefitBalanceDisplayOption implements AdapterItemView {


    ProductBenefit balanceDisplay;

    /**
     * The benefit is stored as given, with no null check and no copy.
     */
    public BenefitBalanceDisplayOption( ProductBenefit balanceDisplay) {
        this.balanceDisplay = balanceDisplay;
    }

    public ProductBenefit getBalanceDisplay() {
        return balanceDisplay;
    }

    public void setBalanceDisplay(ProductBenefit balanceDisplay) {
        this.balanceDisplay = balanceDisplay;
    }
}
