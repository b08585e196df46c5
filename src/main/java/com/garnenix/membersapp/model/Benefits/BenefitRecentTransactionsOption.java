/*
 * Wraps a list of FlexicardTransaction as an AdapterItemView row.
 */
package com.garnenix.membersapp.model.Benefits;

import com.garnenix.membersapp.AdapterItemView;
import com.garnenix.membersapp.model.services.FlexicardTransaction;

import java.util.List;

public class BenefitRecentTransactionsOption implements AdapterItemView {

    private List<FlexicardTransaction> transactions;

    public List<FlexicardTransaction> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<FlexicardTransaction> transactions) {
        this.transactions = transactions;
    }

    /**
     * The list is kept by reference, and setTransactions can replace it later.
     */
    public BenefitRecentTransactionsOption (List<FlexicardTransaction> transactions) {
        this.transactions = transactions;
    }

    /**
     * Returns the element at index 0, so the caller's list order decides what counts as last. A
     * null list yields null, while an empty list throws IndexOutOfBoundsException from get(0).
     */
    public FlexicardTransaction getLastTransction() {
        if (transactions == null) return null;
        return transactions.get(0);
    }
}
