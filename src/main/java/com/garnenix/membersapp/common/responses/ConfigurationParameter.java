/*
 * One configuration entry mapped from JSON keys through Gson annotations, with its string value
 * exposed as raw text or as a boolean, int or double. The numeric readers fall back to 1 when the
 * value does not parse.
 */
package com.garnenix.membersapp.common.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationParameter {

    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("configurationCode")
    @Expose
    private String configurationCode;
    @SerializedName("scopeId")
    @Expose
    private int scopeId;
    @SerializedName("systemConfigurationId")
    @Expose
    private int systemConfigurationId;

    public String getConfigurationCode() {
        return configurationCode;
    }

    public String getValue() {
        return value;
    }

    public boolean getValueAsBoolean() {
        // Exact, case-sensitive match, so only "true" gives true; a null value throws
        // NullPointerException.
        return value.compareTo("true") == 0;
    }

    public int getValueAsInt() {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            // Any unparsable text falls back to 1, so "abc" or "2.5" both give 1; a null value
            // also lands here, because Integer.parseInt(null) throws NumberFormatException.
            return 1;
        }
    }

    public double getValueAsDouble() {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException nfe) {
            // "abc" gives 1.0, but a null value is not caught, since Double.parseDouble(null)
            // throws NullPointerException rather than NumberFormatException.
            return 1;
        }
    }
}
