/*
 * Reply to a delete: only isValid, which stays null if the key is missing.
 */
package com.garnenix.membersapp.model.wallet;

import com.google.gson.annotations.SerializedName;

public class DeleteWalletModelResponse {
    @SerializedName("isValid")
    public Boolean isValid;
}
