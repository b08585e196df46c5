/*
 * Gson model of one product balance format entry, with a product benefit key, an integer feature
 * id, a symbol, a format string and English and Spanish labels, all private and reached through
 * getters and setters.
 */
package com.garnenix.membersapp.model.UserSettingsModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductFormat {
    @SerializedName("productBenefitKey")
    @Expose
    private String productBenefitKey;
    /**
     * A primitive, so a missing key reads as 0 rather than null.
     */
    @SerializedName("featureId")
    @Expose
    private int featureId;
    /**
     * Typed as Object, so Gson's default mapping yields a String, Double, Boolean, map, list or
     * null to match the JSON value; callers must check the runtime type before use.
     */
    @SerializedName("symbol")
    @Expose
    private Object symbol;
    @SerializedName("stringFormat")
    @Expose
    private String stringFormat;
    /**
     * The two labels are separate fields; choosing one by language is left to callers.
     */
    @SerializedName("productBenefitLabelEn")
    @Expose
    private String productBenefitLabelEn;
    @SerializedName("productBenefitLabelEs")
    @Expose
    private String productBenefitLabelEs;

    public String getProductBenefitKey() {
        return productBenefitKey;
    }

    public void setProductBenefitKey(String productBenefitKey) {
        this.productBenefitKey = productBenefitKey;
    }

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public Object getSymbol() {
        return symbol;
    }

    public void setSymbol(Object symbol) {
        this.symbol = symbol;
    }

    public String getStringFormat() {
        return stringFormat;
    }

    public void setStringFormat(String stringFormat) {
        this.stringFormat = stringFormat;
    }

    public String getProductBenefitLabelEn() {
        return productBenefitLabelEn;
    }

    public void setProductBenefitLabelEn(String productBenefitLabelEn) {
        this.productBenefitLabelEn = productBenefitLabelEn;
    }

    public String getProductBenefitLabelEs() {
        return productBenefitLabelEs;
    }

    public void setProductBenefitLabelEs(String productBenefitLabelEs) {
        this.productBenefitLabelEs = productBenefitLabelEs;
    }

}
