/*
 * Gson model of a balance with two exact decimal amounts and an integer reset period, reachable
 * both as public fields and through plain getters and setters over the same fields.
 */
package com.garnenix.membersapp.model.Kiosko;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class KioskoOTCBalance {

    @SerializedName("today")
    public BigDecimal today;
    @SerializedName("benefit")
    public BigDecimal benefit;
    @SerializedName("resetPeriod")
    public Integer resetPeriod;

    public BigDecimal getToday() {
        return today;
    }

    public void setToday(BigDecimal today) {
        this.today = today;
    }

    public BigDecimal getBenefit() {
        return benefit;
    }

    public void setBenefit(BigDecimal benefit) {
        this.benefit = benefit;
    }

    public Integer getResetPeriod() {
        return resetPeriod;
    }

    public void setResetPeriod(Integer resetPeriod) {
        this.resetPeriod = resetPeriod;
    }

}
