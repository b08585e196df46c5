/*
 * Wraps a single RatedEncounter read from the JSON key rate; getRate returns null when that key is
 * absent.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseRatedEncounter {

    @Expose
    @SerializedName("rate")
    private RatedEncounter rate;

    public RatedEncounter getRate() {
        return rate;
    }

    public void setRate(RatedEncounter rate) {
        this.rate = rate;
    }

}
