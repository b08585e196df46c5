/*
 * Holds one warning type (a numeric id, display text and an image URL) that Gson fills from JSON
 * keys of the same names.
 */
package com.garnenix.membersapp.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WarningType implements Serializable {

    @SerializedName("warningTypeId")
    @Expose
    private int warningTypeId;


    public int getWarningTypeId() {
        return warningTypeId;
    }

    /**
     * Returns the value just assigned, since a Java assignment is itself an expression.
     * textDisplay and imageUrl have no setters, so only deserialization fills them.
     */
    public int setWarningTypeId(int warningTypeId) {
        return this.warningTypeId = warningTypeId;
    }


    public String getTextDisplay() {
        return textDisplay;
    }

    @SerializedName("textDisplay")
    @Expose
    private String textDisplay;

    public String getImageUrl() {
        return imageUrl;
    }

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;



}
