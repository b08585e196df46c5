package com.garnenix.membersapp.common.responses;

public class BeneficiaryInfoResponse {
    private String isValid;
    private String responseDescription;
    private String responseTitle;
    private String errorCode;

    public boolean isValid() {
        // Only the exact lowercase "true" counts, and a null isValid throws here.
        return isValid.compareTo("true") == 0;
    }

    @Override
    public String toString() {
        return responseTitle + ": " + responseDescription;
    }
}
