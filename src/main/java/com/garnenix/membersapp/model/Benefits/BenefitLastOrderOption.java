/*
 * Exposes an OTCHistory as an AdapterItemView row.
 */
package com.garnenix.membersapp.model.Benefits;

import com.garnenix.membersapp.AdapterItemView;
import com.garnenix.membersapp.model.OTCHistory;
import com.garnenix.membersapp.model.OTCOrder;

public class BenefitLastOrderOption implements AdapterItemView {

    OTCHistory orderHistory;

    /**
     * Reads the held history on every call instead of caching a value. A null history makes both
     * methods throw NullPointerException.
     */
    public boolean didFinishLoading() {
        return !orderHistory.getIsStillLoading();
    }

    public OTCOrder getLastOrder() {
        return orderHistory.getLastOrder();
    }


    public BenefitLastOrderOption(OTCHistory orderHistory) {
        this.orderHistory = orderHistory;
    }
}
