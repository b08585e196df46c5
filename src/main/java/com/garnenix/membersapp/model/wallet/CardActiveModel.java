/*
 * Describes one card option from JSON; the Java names nameCard and idCard differ from the JSON
 * keys name and id.
 */
package com.garnenix.membersapp.model.wallet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardActiveModel implements Serializable {
    @SerializedName("urlImage")
    public String urlImage;

    @SerializedName("isCOD")
    public Boolean isCOD;

    @SerializedName("name")
    public String nameCard;

    @SerializedName("id")
    public int idCard;
}
