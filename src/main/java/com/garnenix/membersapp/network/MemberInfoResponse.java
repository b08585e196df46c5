/*
 * Holds a member's profile from JSON, with id, display name, birth date, zip code and phone
 * number, plus a validity flag, an error code and display texts. The private fields are
 * capitalized, but the JSON keys come from SerializedName, so renaming a field does not change the
 * wire format. Only getters exist, so callers read the parsed values but cannot replace them.
 */
package com.garnenix.membersapp.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class MemberInfoResponse implements Serializable {

    @SerializedName("memberId")
    @Expose
    private String MemberId;

    public String getMemberId()
    {
        return this.MemberId;
    }

    @SerializedName("displayName")
    @Expose
    private String DisplayName;

    public String getDisplayName()
    {
        return this.DisplayName;
    }

    /**
     * Parsed as a Joda DateTime, which is Serializable like the class; it stays null when the key
     * is missing.
     */
    @SerializedName("birthDate")
    @Expose
    private DateTime BirthDate;

    public DateTime getBirthDate()
    {
        return this.BirthDate;
    }

    @SerializedName("zipCode")
    @Expose
    private String ZipCode;

    public String getZipCode()
    {
        return this.ZipCode;
    }

    @SerializedName("phoneNumber")
    @Expose
    private String PhoneNumber;

    public String getPhoneNumber()
    {
        return this.PhoneNumber;
    }

    /**
     * A primitive boolean, so a reply that lacks isValid reads as false through isValid().
     */
    @SerializedName("isValid")
    @Expose
    private boolean IsValid;

    public boolean isValid()
    {
        return this.IsValid;
    }

    @SerializedName("errorCode")
    @Expose
    private String ErrorCode;

    public String getErrorCode()
    {
        return this.ErrorCode;
    }

    @SerializedName("responseTitle")
    @Expose
    private String ResponseTitle;

    public String getResponseTitle()
    {
        return this.ResponseTitle;
    }

    @SerializedName("responseDescription")
    @Expose
    private String ResponseDescription;

    public String getResponseDescription()
    {
        return this.ResponseDescription;
    }
}
