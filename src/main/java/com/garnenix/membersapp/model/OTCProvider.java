/*
 * Gson model for one provider: an id, a protected form of that id, and a list of Catalog objects,
 * read from providerId, providerIdProtected and catalogs.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.common.Catalog;

import java.util.List;

public class OTCProvider {

    @Expose
    @SerializedName("providerId")
    private String providerId;
    @Expose
    @SerializedName("providerIdProtected")
    private String providerIdProtected;
    @Expose
    @SerializedName("catalogs")
    private List<Catalog> catalogs = null;

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String sevicedProviderKey) {
        this.providerId = sevicedProviderKey;
    }

    /**
     * Reads the providerIdProtected field; convertToSubmitOTCOrder in OTCOrder uses it from the
     * first provider in the user's list.
     */
    public String getSeviceProviderKeyProtected() {
        return providerIdProtected;
    }

    public void setSeviceProviderKeyProtected(String sevicedProviderKeyProtected) {
        this.providerIdProtected = sevicedProviderKeyProtected;
    }

    public List<Catalog> getCatalog() {
        return catalogs;
    }

    public void setCatalog(List<Catalog> catalog) {
        this.catalogs = catalog;
    }

}
