/*
 * Member validation result: a raw validity string, an error code, and a title and description
 * joined for text output.
 */
package com.garnenix.membersapp.common.responses;

public class ValidMemberResponse {
    private String isValid;
    private String responseDescription;
    private String responseTitle;
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public boolean getIsValid() {
        // Only the exact string "true" gives true; null throws NullPointerException.
        return isValid.compareTo("true") == 0;
    }

    @Override
    public String toString() {
        return responseTitle + ": " + responseDescription;
    }
}
