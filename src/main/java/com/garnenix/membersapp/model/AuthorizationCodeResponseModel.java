/*
 * Gson-mapped authorization code response: a code type, the code string and its expiration as a
 * Joda DateTime. The fields are public and can also be reached through getters and setters.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class AuthorizationCodeResponseModel {

    @SerializedName("codeType")
    @Expose
    public int CodeType;
    @SerializedName("authorizationCode")
    @Expose
    public String AuthorizationCode;
    @SerializedName("expirationDate")
    @Expose
    public DateTime ExpirationDate;

    public int getCodeType() {
        return CodeType;
    }

    public void setCodeType(int codeType) {
        CodeType = codeType;
    }

    public String getAuthorizationCode() {
        return AuthorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        AuthorizationCode = authorizationCode;
    }

    public DateTime getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(DateTime expirationDate) {
        ExpirationDate = expirationDate;
    }
}
