/*
 * Gson target for a response whose "state" object carries state identifiers and a list of County
 * entries; deserialization fills the public fields directly.
 */
package com.garnenix.membersapp.components;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CountiesResponseModel {


    @SerializedName("state")
    @Expose
    public StateModel state;

    public static class StateModel implements Serializable{

        @SerializedName("stateIdProtected")
        @Expose
        public String stateIdProtected;
        @SerializedName("stateId")
        @Expose
        public Integer stateId;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("fipsCode")
        @Expose
        public String fipsCode;
        @SerializedName("uspsCode")
        @Expose
        public String uspsCode;
        @SerializedName("gnisid")
        @Expose
        public String gnisid;
        /**
         * Stays null when the JSON has no "counties" key, so callers must check before iterating.
         */
        @SerializedName("counties")
        @Expose
        public List<County> counties = null;

    }
}
