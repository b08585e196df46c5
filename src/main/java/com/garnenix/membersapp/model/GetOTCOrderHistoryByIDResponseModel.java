/*
 * Gson-mapped response to an order-history lookup with an error code, title, description, the last
 * order and a validity flag. Only the last order and the flag have accessors.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOTCOrderHistoryByIDResponseModel {

    @SerializedName("errorCode")
    @Expose
    public String errorCode;
    @SerializedName("responseTitle")
    @Expose
    public String responseTitle;
    @SerializedName("responseDescription")
    @Expose
    public String responseDescription;
    @SerializedName("lastOrder")
    @Expose
    public OTCOrder lastOrder;

    /**
     * Boxed, so it is null when the key is absent, and getIsValid returns that null unchanged.
     */
    @SerializedName("isValid")
    @Expose
    public Boolean isValid;

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public OTCOrder getLastOrder() {
        return lastOrder;
    }

    public void setLastOrder(OTCOrder order) {
        this.lastOrder = order;
    }
}
