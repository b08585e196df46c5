/*
 * Gson model of one user's setting, holding its own boxed id, the system configuration id and
 * scope it refers to, the user's value and user id, and the nested SystemConfiguration object;
 * public fields and accessors share the same state.
 */
package com.garnenix.membersapp.model.UserSettingsModels;

import com.google.gson.annotations.SerializedName;

public class UserSettings {



        /**
         * Boxed, so a missing key leaves null, and getUserSystemConfigurationId unboxes it and
         * throws NullPointerException in that case.
         */
        @SerializedName("userSystemConfigurationId")
        public Integer UserSystemConfigurationId;

        @SerializedName("systemConfigurationId")
        public int SystemConfigurationId;

        @SerializedName("scopeId")
        public int ScopeId;

        @SerializedName("value")
        public String Value;

        @SerializedName("userId")
        public int UserId;

        /**
         * The field name is plural while the JSON key and accessors are singular; Gson maps it by
         * the SerializedName key.
         */
        @SerializedName("systemConfiguration")
        public SystemConfiguration SystemConfigurations;


    public int getUserSystemConfigurationId() {
        return UserSystemConfigurationId;
    }

    public void setUserSystemConfigurationId(int userSystemConfigurationId) {
        UserSystemConfigurationId = userSystemConfigurationId;
    }

    public int getSystemConfigurationId() {
        return SystemConfigurationId;
    }

    public void setSystemConfigurationId(int systemConfigurationId) {
        SystemConfigurationId = systemConfigurationId;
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

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public SystemConfiguration getSystemConfiguration(){
        return SystemConfigurations;
    }
    public void setSystemConfiguration(SystemConfiguration Sconfiguration){
        this.SystemConfigurations = Sconfiguration;
    }
}
