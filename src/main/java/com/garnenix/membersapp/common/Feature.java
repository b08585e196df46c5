package com.garnenix.membersapp.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One feature of the user's role; the id is one of the FeaturesConstants values.
 */
public class Feature {

    @Expose
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}
