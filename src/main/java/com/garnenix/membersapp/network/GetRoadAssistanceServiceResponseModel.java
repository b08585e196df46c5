/*
 * Returns a single ProductBenefitTransaction under the service key rather than a list, plus trxID,
 * a validity flag, title, description and errorCode. service stays null when absent, so callers
 * check it along with isValid.
 */
package com.garnenix.membersapp.network;

import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.model.services.ProductBenefitTransaction;

import java.io.Serializable;

public class GetRoadAssistanceServiceResponseModel implements Serializable {

    @SerializedName("trxID")
    public int trxID;

    @SerializedName("isValid")
    public boolean isValid;

    @SerializedName("responseTitle")
    public String responseTitle;

    @SerializedName("responseDescription")
    public String responseDescription;

    @SerializedName("errorCode")
    public String errorCode;

    @SerializedName("service")
    public ProductBenefitTransaction service;
}
