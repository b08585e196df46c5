package com.garnenix.membersapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An item of a refused order: its code and how many are still available.
 */
public class OTCInvalidItem {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("available")
    private Integer available;

    public String getCode() {
        return code;
    }

    public Integer getAvailable() {
        return available;
    }
}
