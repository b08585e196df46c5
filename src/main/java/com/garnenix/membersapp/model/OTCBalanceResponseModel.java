/*
 * Gson-mapped list of balances, one per catalog, read from the "balances" key. It is null when
 * that key is absent.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OTCBalanceResponseModel {
    @SerializedName("balances")
    ArrayList<OTCCatalogBalance> balances;

    public ArrayList<OTCCatalogBalance> getBalances() {
        return balances;
    }

    public void setBalances(ArrayList<OTCCatalogBalance> balances) {
        this.balances = balances;
    }


}
