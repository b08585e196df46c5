/*
 * Gson model of one system configuration entry with an integer id, a code, a description, an
 * integer scope id and a value kept as both a plain and a protected string; its public fields are
 * also wrapped by getters and setters that read and write the same state.
 */
package com.garnenix.membersapp.model.UserSettingsModels;

import com.google.gson.annotations.SerializedName;

public class SystemConfiguration {


    @SerializedName("systemConfigurationId")
    public int SystemConfigurationId;

    @SerializedName("configurationCode")
        public String ConfigurationCode;
        @SerializedName("description")
        public String Description;
        @SerializedName("scopeId")
        public int ScopeId;
        @SerializedName("value")
        public String Value;
        /**
         * Value and ProtectedValue are separate strings; setting one leaves the other unchanged.
         */
        @SerializedName("protectedValue")
        public String ProtectedValue;

    public int getSystemConfigurationId() {
        return SystemConfigurationId;
    }

    /**
     * The parameter starts lowercase and the field uppercase, so the bare assignment targets the
     * field; giving the parameter the field's exact name would make it assign to itself.
     */
    public void setSystemConfigurationId(int systemConfigurationId) {
        SystemConfigurationId = systemConfigurationId;
    }

    public String getConfigurationCode() {
        return ConfigurationCode;
    }

    public void setConfigurationCode(String configurationCode) {
        ConfigurationCode = configurationCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getScopeId() {
        return ScopeId;
    }

    public void setScopeId(int scopeId) {
        ScopeId = scopeId;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getProtectedValue() {
        return ProtectedValue;
    }

    public void setProtectedValue(String protectedValue) {
        ProtectedValue = protectedValue;
    }
}
