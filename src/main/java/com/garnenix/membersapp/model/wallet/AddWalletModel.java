/*
 * Carries card and owner details for adding a card to a wallet, with each public field written
 * under the JSON key named in its SerializedName. Card number, expiry parts and CVV are strings,
 * so leading zeros such as month 05 are kept.
 */
package com.garnenix.membersapp.model.wallet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddWalletModel implements Serializable{
    @SerializedName("beneficiaryId")
    public int beneficiaryId;

    @SerializedName("cardHolderFirstName")
    public String cardHolderFirstName;

    @SerializedName("cardHolderLastName")
    public String cardHolderLastName;

    @SerializedName("cardNumber")
    public String cardNumber;

    @SerializedName("expirationMonth")
    public String expirationMonth;

    @SerializedName("expirationYear")
    public String expirationYear;

    @SerializedName("cvv")
    public String cvv;

    @SerializedName("zipCode")
    public String zipCode;

    @SerializedName("email")
    public String email;

    /**
     * An int, so it is sent as 0 when never set.
     */
    @SerializedName("cardType")
    public int cardType;


}
