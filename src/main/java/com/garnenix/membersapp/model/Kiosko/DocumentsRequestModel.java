/*
 * Gson request body pairing a card number with a list of integer values sent under the "documents"
 * key.
 */
package com.garnenix.membersapp.model.Kiosko;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DocumentsRequestModel {

    @SerializedName("cardNumber")
    public String CardNumber;

    @SerializedName("documents")
    public ArrayList<Integer> Documents;
}
