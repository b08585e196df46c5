/*
 * Extends CatalogItem with an int quantity that Gson reads from the JSON key quantity.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.common.CatalogItem;

public class OTCHistoryItem extends CatalogItem {

    @Expose
    @SerializedName("quantity")
    private int quantity;

}
