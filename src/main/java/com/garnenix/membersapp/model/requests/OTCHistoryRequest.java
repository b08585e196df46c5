/*
 * Carries one beneficiaryIdProtected string through a plain getter and setter; it stays null until
 * set.
 */
package com.garnenix.membersapp.model.requests;

public class OTCHistoryRequest {

    String beneficiaryIdProtected;

    public String getBeneficiaryIdProtected() {
        return beneficiaryIdProtected;
    }

    public void setBeneficiaryIdProtected(String beneficiaryIdProtected) {
        this.beneficiaryIdProtected = beneficiaryIdProtected;
    }
}
