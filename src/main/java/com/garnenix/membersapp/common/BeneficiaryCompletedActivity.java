/*
 * Extends RewardActivity with the identifiers, accomplished date and point count of one finished
 * activity. The class only holds values through plain getters and setters.
 */
package com.garnenix.membersapp.common;

public class BeneficiaryCompletedActivity extends RewardActivity {

    private int beneficiaryRewardActivityId;
    private int rewardActivityId;

    /**
     * Kept as the raw string. No date parsing or format check happens here.
     */
    private String accomplishedDate;
    private int points;

    public int getBeneficiaryRewardActivityId() {
        return beneficiaryRewardActivityId;
    }

    public void setBeneficiaryRewardActivityId(int beneficiaryRewardActivityId) {
        this.beneficiaryRewardActivityId = beneficiaryRewardActivityId;
    }

    public String getAccomplishedDate() {
        return accomplishedDate;
    }

    public void setAccomplishedDate(String accomplishedDate) {
        this.accomplishedDate = accomplishedDate;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
