/*
 * Fields are package-private with no accessors, so only code in the network package reads
 * providers and isValid.
 */
package com.garnenix.membersapp.network;

import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.model.OTCProvider;

import java.util.List;

public class OTCProvidersResponseModel {

    @SerializedName("providers")
    List<OTCProvider> providers;

    @SerializedName("isValid")
    boolean isValid;

}
