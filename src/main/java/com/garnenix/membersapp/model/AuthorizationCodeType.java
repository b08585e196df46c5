/*
 * Gson-mapped holder for one int read from the JSON key "pinCode"; it stays 0 when the key is
 * absent.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthorizationCodeType {
    @SerializedName("pinCode")
    @Expose
    public int PinCode;

    public int getPinCode() {
        return PinCode;
    }

    public void setPinCode(int pinCode) {
        PinCode = pinCode;
    }
}
