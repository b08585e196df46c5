/*
 * Holds a list of OTCProvider entries in one field named providers, with no Gson annotations.
 */
package com.garnenix.membersapp.model;

import java.util.ArrayList;

public class OTCProviderResponseModel {

    ArrayList<OTCProvider> providers;

    public ArrayList<OTCProvider> getProviders() {
        return providers;
    }

    public void setProviders(ArrayList<OTCProvider> providers) {
        this.providers = providers;
    }
}
