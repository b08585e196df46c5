/*
 * Response holder for an account check: a raw validity string plus a title and description, with a
 * boolean view of the validity and a "title: description" summary for text output.
 */
package com.garnenix.membersapp.common.responses;

public class AccountInfoResponse {
    private String isValid;
    private String responseDescription;
    private String responseTitle;

    public boolean getIsValid() {
        // Only the exact, case-sensitive string "true" gives true, so "True" or "yes" give false;
        // a null isValid throws NullPointerException.
        return isValid.compareTo("true") == 0;
    }

    @Override
    public String toString() {
        return responseTitle + ": " + responseDescription;
    }
}
