/*
 * Plain data holder for one reward activity: its id, a points value, a frequency id and a title.
 * Each field has one getter and one setter with no checks, so any int is accepted, including zero
 * and negative values, and the title may be null.
 */
package com.garnenix.membersapp.common;

public class RewardActivity {

    private int rewardActivityId;
    private int activityPoints;
    private int rewardActivityFrequencyId;
    private String title;

    public int getRewardActivityId() {
        return rewardActivityId;
    }

    public void setRewardActivityId(int rewardActivityId) {
        this.rewardActivityId = rewardActivityId;
    }

    public int getActivityPoints() {
        return activityPoints;
    }

    public void setActivityPoints(int activityPoints) {
        this.activityPoints = activityPoints;
    }

    public int getRewardActivityFrequencyId() {
        return rewardActivityFrequencyId;
    }

    public void setRewardActivityFrequencyId(int rewardActivityFrequencyId) {
        this.rewardActivityFrequencyId = rewardActivityFrequencyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
