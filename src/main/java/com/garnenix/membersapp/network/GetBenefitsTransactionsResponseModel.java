/*
 * Wraps a list of ProductBenefitTransaction items with a transaction id, a validity flag, and a
 * display title and description. isValid is a primitive and reads false when absent, while
 * transactions can be null and is checked before iterating.
 */
package com.garnenix.membersapp.network;

import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.model.services.ProductBenefitTransaction;

import java.io.Serializable;
import java.util.List;

public class GetBenefitsTransactionsResponseModel implements Serializable {

    @SerializedName("trxID")
    public int trxID;

    @SerializedName("isValid")
    public boolean isValid;

    @SerializedName("responseDescription")
    public String responseDescription;

    @SerializedName("responseTitle")
    public String responseTitle;

    @SerializedName("transactions")
    public List<ProductBenefitTransaction> transactions;
}
