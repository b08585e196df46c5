/*
 * Wraps a list of ProductBenefitTransaction together with a BenefitServiceType so both can travel
 * as one AdapterItemView row.
 */
package com.garnenix.membersapp.model.Benefits;

import com.garnenix.membersapp.AdapterItemView;
import com.garnenix.membersapp.model.services.ProductBenefitTransaction;

import java.util.List;

public class BenefitLastServiceOption implements AdapterItemView {

    private List<ProductBenefitTransaction> transactions;

    public List<ProductBenefitTransaction> getTransactions() {
        return transactions;
    }

    private BenefitServiceType type;

    public void setBenefitType(BenefitServiceType type) {
        this.type = type;
    }

    public BenefitServiceType getBenefitType() {
        return type;
    }

    public void setTransactions(List<ProductBenefitTransaction> transactions) {
        this.transactions = transactions;
    }

    /**
     * Both values are stored as given, so a later change to the caller's list shows through
     * getTransactions.
     */
    public BenefitLastServiceOption(List<ProductBenefitTransaction> transactions, BenefitServiceType type) {
        this.transactions = transactions;
        this.type = type;
    }

    /**
     * Returns the element at index 0, so which transaction counts as last depends on the order of
     * the list passed in. A null list gives null, but an empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public ProductBenefitTransaction getLastTransaction() {
        if (transactions == null) return null;
        return transactions.get(0);
    }
}
