/*
 * Builds the body of an order payment detail request from the orders, the chosen card and any A Tu
 * Mesa discount stored on the current user. Gson names come from the annotations.
 */
package com.garnenix.membersapp.components;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.common.SubmitOTCOrder;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.wallet.CreditCard;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderDetailPaymentRequestModel implements Serializable {
    @SerializedName("orders")
    @Expose
    public ArrayList<SubmitOTCOrder> orders;
    @SerializedName("cardType")
    @Expose
    public int cardType;
    @SerializedName("isCOD")
    @Expose
    public boolean isCOD;

    @SerializedName("discountId")
    public Integer discountId;
    @SerializedName("discount")
    public BigDecimal discount;

    public OrderDetailPaymentRequestModel(ArrayList<SubmitOTCOrder> orders, CreditCard paymentMethod) {
        this.orders = orders;
        // With no payment method, cardType stays 0 and isCOD stays false.
        if (paymentMethod != null) {
            this.cardType = paymentMethod.getCardType();
            this.isCOD = paymentMethod.getWallet().getIsCOD();
        }
        GetDiscountResponseModel discountResponseModel = User.getInstance().getATuMesaDiscount();
        // Without a stored discount, discount and discountId both stay null.
        if (discountResponseModel != null) {

            this.discount = discountResponseModel.amount;
            this.discountId = discountResponseModel.discountId;
        }
    }
}
