package com.garnenix.membersapp.model.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One saved payment method. Only the last digits of the card are known to the app; isCOD marks
 * the cash-on-delivery entry.
 */
public class Wallet {

    @Expose
    @SerializedName("walletId")
    private String walletId;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("expirationMonth")
    private String expirationMonth;
    @Expose
    @SerializedName("expirationYear")
    private String expirationYear;
    @Expose
    @SerializedName("lastCardNumbers")
    private String lastCardNumbers;
    @Expose
    @SerializedName("cardType")
    private int cardType;
    @Expose
    @SerializedName("cardTypeName")
    private String cardTypeName;
    @Expose
    @SerializedName("cardTypeUrlImage")
    private String cardTypeUrlImage;
    @Expose
    @SerializedName("expired")
    private boolean expired;
    @Expose
    @SerializedName("isCOD")
    private boolean isCOD;

    public String getWalletId() {
        return walletId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public String getLastCardNumbers() {
        return lastCardNumbers;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public String getcardTypeUrlImage() {
        return cardTypeUrlImage;
    }

    public boolean getExpired() {
        return expired;
    }

    public boolean getIsCOD() {
        return isCOD;
    }
}
