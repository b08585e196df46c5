package com.garnenix.membersapp.common;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Deductible tracking: the totals object holds the list of expenses, and each expense is itself a
 * BeneficiaryExpenses with its own amount, date, type and description.
 */
public class BeneficiaryExpenses {

    private BigDecimal moopLimit;
    private BigDecimal totalExpenses;
    private ArrayList<BeneficiaryExpenses> expensesList;

    private int encounterId;
    private BigDecimal amount;
    private String date;
    private String type;
    private String description;

    public void setMoopLimit(BigDecimal moopLimit) {
        this.moopLimit = moopLimit;
    }

    public void setTotalExpenses(BigDecimal totalExpenses) {
        this.totalExpenses = totalExpenses;
    }

    public void setExpensesList(ArrayList<BeneficiaryExpenses> expensesList) {
        this.expensesList = expensesList;
    }

    public void setEncounterId(int encounterId) {
        this.encounterId = encounterId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
