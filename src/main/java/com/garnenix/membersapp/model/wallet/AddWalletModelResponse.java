/*
 * Reply to adding a wallet card: the new walletId and a Boolean isValid that is null when absent.
 */
package com.garnenix.membersapp.model.wallet;

import com.google.gson.annotations.SerializedName;

public class AddWalletModelResponse {
    @SerializedName("walletId")
    public String walletId;

    @SerializedName("isValid")
    public Boolean isValid;
}
