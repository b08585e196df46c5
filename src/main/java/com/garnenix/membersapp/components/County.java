/*
 * Gson model for one county, holding its numeric and string identifiers, its name and its FIPS
 * codes.
 */
package com.garnenix.membersapp.components;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class County implements Serializable {

    @SerializedName("countyId")
    @Expose
    public Integer countyId;
    @SerializedName("countyIdProtected")
    @Expose
    public String countyIdProtected;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("fipsCode")
    @Expose
    public String fipsCode;
    @SerializedName("fipsClassCode")
    @Expose
    public String fipsClassCode;

    /**
     * Views that label items by toString, such as an ArrayAdapter row, show just the county name.
     */
    @Override
    public String toString() {
        return name;
    }
}
