/*
 * Username check result holding a single raw validity string.
 */
package com.garnenix.membersapp.common.responses;

public class ValidUsernameResponse {
    private String isValid;

    public boolean getIsValid() {
        // Exact match on "true"; a null value throws NullPointerException.
        return isValid.compareTo("true") == 0;
    }
}
