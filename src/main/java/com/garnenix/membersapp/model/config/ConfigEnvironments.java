/*
 * Holds three ConfigValues blocks that Gson reads from the JSON keys maConfig, ghpConfig and
 * flConfig into private fields; callers only read them through the getters, and any block missing
 * from the JSON stays null.
 */
package com.garnenix.membersapp.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigEnvironments {

    @SerializedName("maConfig")
    @Expose
    private ConfigValues maConfig;

    @SerializedName("ghpConfig")
    @Expose
    private ConfigValues ghpConfig;

    @SerializedName("flConfig")
    @Expose
    private ConfigValues flConfig;

    public ConfigValues getMaConfig() {
        return maConfig;
    }

    public ConfigValues getGhpConfig() {
        return ghpConfig;
    }

    public ConfigValues getFlConfig() {
        return flConfig;
    }


}
