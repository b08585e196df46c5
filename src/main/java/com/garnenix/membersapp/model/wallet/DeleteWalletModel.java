/*
 * Identifies a wallet card to delete by beneficiary, wallet id and card type; unset ints go out as
 * 0.
 */
package com.garnenix.membersapp.model.wallet;

import com.google.gson.annotations.SerializedName;

public class DeleteWalletModel {
    @SerializedName("beneficiaryId")
    public int beneficiaryId;

    @SerializedName("walletId")
    public String walletId;

    @SerializedName("cardType")
    public int cardType;
}
