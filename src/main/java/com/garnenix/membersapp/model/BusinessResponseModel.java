/*
 * Error code, title and description of a business response, each read from a camelCase JSON key.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.SerializedName;

public class BusinessResponseModel {
    @SerializedName("errorCode")
    public String ErrorCode;
    @SerializedName("responseTitle")
    public String ResponseTitle;

    @SerializedName("responseDescription")
    public String ResponseDescription;
}
