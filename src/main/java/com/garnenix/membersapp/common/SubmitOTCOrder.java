package com.garnenix.membersapp.common;

import java.util.ArrayList;

/**
 * Order submit request built by OTCOrder.convertToSubmitOTCOrder and sent as JSON with these field
 * names (OTC submit, A Tu Mesa order detail and payment).
 */
public class SubmitOTCOrder {

    private String providerId;
    private String providerIdProtected;
    private String orderTotal;
    private String primaryPhone;
    private String secondaryPhone;
    private ShippingAddress shippingAddress;
    private ArrayList<Item> items;
    private String platform;
    private String versionCode;

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setProviderIdProtected(String providerIdProtected) {
        this.providerIdProtected = providerIdProtected;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        this.secondaryPhone = secondaryPhone;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
