/*
 * Holds the server's reply to an order submission, filled by Gson from the JSON keys named in
 * @SerializedName. It is Serializable, so it can be put into a Bundle or Intent extra.
 */
package com.garnenix.membersapp.components;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ATuMesaSubmitOrderResponseModel implements Serializable {

    @Expose
    @SerializedName("errorCode")
    public String errorCode;

    @Expose
    @SerializedName("responseTitle")
    public String responseTitle;

    @Expose
    @SerializedName("responseDescription")
    public String responseDescription;

    @Expose
    @SerializedName("isValid")
    public boolean isValid;

    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * Primitive fields such as trxID, isValid and cardType stay 0 or false when the reply has no
     * such key.
     */
    @Expose
    @SerializedName("trxID")
    public long trxID;

    @Expose
    @SerializedName("accountID")
    public String accountID;

    @Expose
    @SerializedName("cardType")
    public int cardType;

    @Expose
    @SerializedName("urlPinPad")
    public String urlPinPad;

    @Expose
    @SerializedName("token")
    public String token;

    @Expose
    @SerializedName("urlCheckOut")
    public String urlCheckOut;

    /**
     * Gson fills this only from a JSON key spelled exactly "resquestID".
     */
    @Expose
    @SerializedName("resquestID")
    public String resquestID;

}
