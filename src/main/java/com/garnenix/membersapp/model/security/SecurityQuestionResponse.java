/*
 * Models a reply that may carry one SecurityQuestion together with a validity flag, an error code,
 * and a title and description for display. Gson fills the private fields from the JSON keys named
 * in each SerializedName, and the accessors only read or replace those fields.
 */
package com.garnenix.membersapp.model.security;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecurityQuestionResponse {


    @SerializedName("securityQuestion")
    @Expose
    private SecurityQuestion securityQuestion;

    public SecurityQuestion getSecurityQuestion()
    {
        return this.securityQuestion;
    }

    public void setSecurityQuestion(SecurityQuestion value)
    {
        this.securityQuestion = value;
    }

    // alias accessors for isValid
    public boolean isIsValid()
    {
        // Delegates to isValid, so both getter names read the same field.
        return isValid();
    }

    public void setIsValid(boolean value)
    {
        // Goes through setValid, so one field sits behind both setter names.
        setValid(value);
    }

    @SerializedName("responseTitle")
    @Expose
    private String responseTitle;

    public String getResponseTitle()
    {
        return this.responseTitle;
    }

    public void setResponseTitle(String value)
    {
        this.responseTitle = value;
    }

    @SerializedName("responseDescription")
    @Expose
    private String responseDescription;

    public String getResponseDescription()
    {
        return this.responseDescription;
    }

    public void setResponseDescription(String value)
    {
        this.responseDescription = value;
    }

    /**
     * A primitive boolean, so a reply without isValid reads as false through both getters.
     */
    @SerializedName("isValid")
    @Expose
    private boolean isValid;

    public boolean isValid()
    {
        return this.isValid;
    }

    public void setValid(boolean value)
    {
        this.isValid = value;
    }

    /**
     * Stays null when the reply has no errorCode, so callers check for null before comparing it.
     */
    @SerializedName("errorCode")
    @Expose
    private String errorCode;

    public String getErrorCode()
    {
        return this.errorCode;
    }

    public void setErrorCode(String value)
    {
        this.errorCode = value;
    }
}
