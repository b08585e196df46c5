/*
 * Carries the server's answer after a wallet is added, filled by Gson from the keys named in
 * @SerializedName; a missing key leaves trxID at 0 and isValid false.
 */
package com.garnenix.membersapp.components;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddWalletResponseModel implements Serializable {

    @SerializedName("errorCode")
    public String errorCode;

    @SerializedName("responseTitle")
    public String responseTitle;

    @SerializedName("responseDescription")
    public String responseDescription;

    @SerializedName("isValid")
    public boolean isValid;

    @SerializedName("trxID")
    public int trxID;

}
