package com.garnenix.membersapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Order history of a catalog. RestAPIClient sorts the orders latest first, so the first order is
 * the last one placed. isStillLoading marks the placeholder shown while the request runs.
 */
public class OTCHistory implements Serializable {

    @Expose
    @SerializedName("orders")
    private List<OTCOrder> orders;

    private boolean isStillLoading;

    public OTCHistory(boolean isStillLoading) {
        this.isStillLoading = isStillLoading;
    }

    public List<OTCOrder> getOrders() {
        return orders;
    }

    /**
     * The first order of the list, or null when there is none.
     */
    public OTCOrder getLastOrder() {
        return orders != null && !orders.isEmpty() ? orders.get(0) : null;
    }

    public boolean getIsStillLoading() {
        return isStillLoading;
    }

    public void setIsStillLoading(boolean isStillLoading) {
        this.isStillLoading = isStillLoading;
    }
}
