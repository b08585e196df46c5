package com.garnenix.membersapp.common.responses;

public class CaregiverCreateAccountResponse {
    private String isValid;
    private String responseDescription;
    private String responseTitle;

    public boolean isValid() {
        // Case-sensitive: only the exact text "true" is valid, and isValid must be non-null.
        return isValid.compareTo("true") == 0;
    }

    @Override
    public String toString() {
        return responseTitle + ": " + responseDescription;
    }
}
