package com.garnenix.membersapp.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * First entry of the access token's "role" claim, read with Gson. Only its features are used.
 */
public class Role {

    @Expose
    @SerializedName("features")
    private List<Feature> features = new ArrayList<>();

    public List<Feature> getFeatures() {
        return features;
    }
}
