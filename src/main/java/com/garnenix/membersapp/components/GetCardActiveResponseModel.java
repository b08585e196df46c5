/*
 * Gson-mapped response holding a validity flag, a transaction id, and the active cards read from
 * the JSON key "cards" into cardsActive.
 */
package com.garnenix.membersapp.components;

import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.model.wallet.CardActiveModel;

import java.io.Serializable;
import java.util.List;

public class GetCardActiveResponseModel implements Serializable {

    @SerializedName("isValid")
    public boolean isValid;
    @SerializedName("trxID")
    public int trxID;
    @SerializedName("cards")
    public List<CardActiveModel> cardsActive;
}
