package com.garnenix.membersapp.components;

/**
 * One page of a tutorial: title, subtitle and the drawable resource shown with them.
 */
public class TutorialItem {

    private String title;
    private String subTitle;
    private int image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
