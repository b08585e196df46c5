package com.garnenix.membersapp.model.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The beneficiary's saved payment methods.
 */
public class ListWallets {

    @Expose
    @SerializedName("wallets")
    private List<Wallet> wallets = new ArrayList<>();

    public List<Wallet> getWallets() {
        return wallets;
    }
}
