/*
 * Gson response model that adds a discount id, a name mapped into desc, and a BigDecimal amount to
 * ValidationResponseModel's fields.
 */
package com.garnenix.membersapp.components;

import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.model.ValidationResponseModel;

import java.math.BigDecimal;

public class GetDiscountResponseModel extends ValidationResponseModel {

    public Integer discountId;
    @SerializedName("name")
   public String desc;
   public BigDecimal amount;
}
