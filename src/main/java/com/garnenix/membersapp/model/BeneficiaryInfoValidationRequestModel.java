/*
 * Request body for validating a member's details: id, birth date, phone and zip code as strings,
 * plus a boxed flag that may be null, each mapped to a camelCase key.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.SerializedName;

public class BeneficiaryInfoValidationRequestModel {


    @SerializedName("memberId")
    public String MemberId;
    @SerializedName("birthDate")
    public String BirthDate;
    @SerializedName("phoneNumber")
    public String PhoneNumber;
    @SerializedName("zipCode")
    public String ZipCode;

    @SerializedName("validateIfAlreadyRegistered")
    public Boolean ValidateIfAlreadyRegistered;



}
