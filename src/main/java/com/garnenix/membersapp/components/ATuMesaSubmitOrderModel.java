/*
 * Builds the request body for submitting one catalog order, with Gson field names given by
 * @SerializedName. Both constructors read the payment method of the order for
 * OTCHelper.selectedCatalog from the User singleton, so that order must already have a payment
 * method with a wallet. The second constructor also carries the result codes and transaction id it
 * is given. Each constructor ends by copying the user's stored discount, if it is complete.
 */
package com.garnenix.membersapp.components;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.common.SubmitOTCOrder;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.otc.OTCHelper;
import com.garnenix.membersapp.wallet.CreditCard;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ATuMesaSubmitOrderModel {

    @Expose
    @SerializedName("walletId")
    public String walletId;

    @Expose
    @SerializedName("beneficiaryIdProtected")
    public String beneficiaryIdProtected;

    @Expose
    @SerializedName("orders")
    public ArrayList<SubmitOTCOrder> orders;

    /**
     * Copied from the selected payment method's wallet, not from the order passed in.
     */
    @Expose
    @SerializedName("isCod")
    public boolean isCod;

    @Expose
    @SerializedName("errCode")
    public String errCode;

    @Expose
    @SerializedName("apprCode")
    public String apprCode;

    @Expose
    @SerializedName("trxID")
    public long trxID;

    /**
     * Stays null unless setupATuMesaDiscount finds a complete discount, so discountId and discount
     * are either both set or both left null.
     */
    @Expose
    @SerializedName("discountId")
    public Integer discountId;

    @Expose
    @SerializedName("discount")
    public BigDecimal discount;

    public ATuMesaSubmitOrderModel(SubmitOTCOrder orderDetail) {

        CreditCard creditCard = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getPaymentMethod();
        isCod = creditCard.getWallet().getIsCOD();

        // The payload takes a list, but each constructor puts exactly the one given order in it.
        this.orders = new ArrayList<>();
        this.orders.add(orderDetail);

        this.beneficiaryIdProtected = User.getInstance().getBeneficiaryProtectedIdForATuMesa();
        this.walletId = String.valueOf(creditCard.getWalletId());

        setupATuMesaDiscount();
    }

    /**
     * Same steps as the single-argument constructor, plus the errCode, apprCode and trxID passed
     * in.
     */
    public ATuMesaSubmitOrderModel(SubmitOTCOrder orderDetail, String errCode, String apprCode, long trxID) {

        CreditCard creditCard = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getPaymentMethod();
        isCod = creditCard.getWallet().getIsCOD();

        this.orders = new ArrayList<>();
        this.orders.add(orderDetail);

        this.beneficiaryIdProtected = User.getInstance().getBeneficiaryProtectedIdForATuMesa();
        this.walletId = String.valueOf(creditCard.getWalletId());
        this.errCode = errCode;
        this.apprCode = apprCode;
        this.trxID = trxID;

        setupATuMesaDiscount();
    }

    private void setupATuMesaDiscount() {
        GetDiscountResponseModel caregiverDiscount = User.getInstance().getATuMesaDiscount();
        // A discount is applied only when the object, its amount and its id are all non-null; an
        // id without an amount leaves both fields untouched.
        if (caregiverDiscount != null && caregiverDiscount.amount != null && caregiverDiscount.discountId != null) {
            discount = caregiverDiscount.amount;
            discountId = caregiverDiscount.discountId;
        }
    }

}
