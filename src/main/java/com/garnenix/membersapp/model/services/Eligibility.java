package com.garnenix.membersapp.model.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Eligibility answer; the certificate is a PDF encoded as base64 text.
 */
public class Eligibility {

    @Expose
    @SerializedName("isValid")
    private boolean isValid;
    @Expose
    @SerializedName("eligibilityCertificate")
    private String eligibilityCertificate;

    public boolean isValid() {
        return isValid;
    }

    public String getEligibilityCertificate() {
        return eligibilityCertificate;
    }
}
