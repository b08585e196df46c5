/*
 * Gson wrapper whose only content is the balance object nested under the "otcBalance" key; the
 * field is package-private, so other packages reach it through the accessors.
 */
package com.garnenix.membersapp.model.Kiosko;

import com.google.gson.annotations.SerializedName;

public class KioskoOTCBalanceResponseModel {

    @SerializedName("otcBalance")
    KioskoOTCBalance otcBalance;

    public KioskoOTCBalance getOtcBalance() {
        return otcBalance;
    }

    public void setOtcBalance(KioskoOTCBalance otcBalance) {
        this.otcBalance = otcBalance;
    }

}
