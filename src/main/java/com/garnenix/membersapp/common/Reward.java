package com.garnenix.membersapp.common;

import android.graphics.Bitmap;

/**
 * A reward of the catalog or one the member redeemed. The image is downloaded on demand from
 * rewardImageUrl and cached here.
 */
public class Reward {

    private int rewardId;
    private String name;
    private int price;
    private int points;
    private boolean available;
    private String linkActivId;
    private String rewardImageUrl;
    private String redeemedDate;
    private Bitmap image;

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getLinkActivId() {
        return linkActivId;
    }

    public void setLinkActivId(String linkActivId) {
        this.linkActivId = linkActivId;
    }

    public String getRewardImageUrl() {
        return rewardImageUrl;
    }

    public void setRewardImageUrl(String rewardImageUrl) {
        this.rewardImageUrl = rewardImageUrl;
    }

    public String getRedeemedDate() {
        return redeemedDate;
    }

    public void setRedeemedDate(String redeemedDate) {
        this.redeemedDate = redeemedDate;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
