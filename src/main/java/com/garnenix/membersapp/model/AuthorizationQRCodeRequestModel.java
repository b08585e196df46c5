/*
 * Public string and int fields for a QR authorization code request, with no accessors or
 * annotations.
 */
package com.garnenix.membersapp.model;

public class AuthorizationQRCodeRequestModel {

    public String MemberId;
    public int CodeType;
    public String RequesterId;
    public String PhoneNumber;
    public String BirthDate;
    public String ZipCode;

}
