/*
 * Gson wrapper for the list of product format entries under the "products" key; the list stays
 * null when the key is absent.
 */
package com.garnenix.membersapp.model.UserSettingsModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductBalancesFormat {
    /**
     * Expose only matters for a Gson built to exclude fields without it; otherwise the field is
     * mapped either way.
     */
    @SerializedName("products")
    @Expose
    private List<ProductFormat> productFormats = null;

    public List<ProductFormat> getProductFormats() {
        return productFormats;
    }

    public void setProductFormats(List<ProductFormat> productFormats) {
        this.productFormats = productFormats;
    }
}
