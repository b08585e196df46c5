/*
 * Wraps a list of FlexicardTransaction items with trxID and isValid; both primitives default to 0
 * and false when missing, and the list may be null.
 */
package com.garnenix.membersapp.network;

import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.model.services.FlexicardTransaction;

import java.io.Serializable;
import java.util.List;

public class GetFlexicardTransactionResponseModel implements Serializable {

    @SerializedName("trxID")
    public int trxID;

    @SerializedName("isValid")
    public boolean isValid;

    @SerializedName("transactions")
    public List<FlexicardTransaction> transactions;
}
