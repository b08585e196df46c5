package com.garnenix.membersapp.common.responses;

public class CaregiverInfoResponse {
    private String isValid;
    private String responseDescription;
    private String responseTitle;

    public boolean isValid() {
        // Only the exact lowercase "true" counts, and a null isValid throws.
        return isValid.compareTo("true") == 0;
    }

    @Override
    public String toString() {
        return responseTitle + ": " + responseDescription;
    }
}
