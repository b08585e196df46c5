/*
 * Result of a forgotten-data request: a validity flag and a description, read through getters
 * whose names differ from the fields.
 */
package com.garnenix.membersapp.common.responses;

public class ForgotDataResponse {
    private Boolean isValid;
    private String responseDescription;

    public Boolean getValidEmail() {
        // Boxed Boolean, so this returns null when no flag was set.
        return this.isValid;
    }

    public String getErrorDescription() {
        return this.responseDescription;
    }
}
