/*
 * Request body with one public int field, BeneficiaryId, mapped by its own name.
 */
package com.garnenix.membersapp.model;

public class RequestDynamicMenuLinks {
    public int BeneficiaryId;
}
