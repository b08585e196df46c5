/*
 * Plain model for one home-menu entry: a string id, a title, a footer flag, and optional redirect
 * and image URLs.
 */
package com.garnenix.membersapp.common;

public class HomeMenuItem {


    private String id;
    private String title;
    private boolean isFooter;
    private String redirectURL;

    private String imageUrl;

    public HomeMenuItem() {
    }

    /**
     * Leaves imageUrl null; no constructor sets redirectURL, so it stays null until setRedirectURL
     * is called.
     */
    public HomeMenuItem(String id, String title, boolean isFooter) {
        this.id = id;
        this.title = title;
        this.isFooter = isFooter;
    }

    /**
     * Same as the three-argument form, plus the image URL.
     */
    public HomeMenuItem(String id, String title, boolean isFooter, String imageUrl) {
        this.id = id;
        this.title = title;
        this.isFooter = isFooter;
        this.imageUrl = imageUrl;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Named getIsFooter rather than isFooter, so JavaBeans-style tools see a property called
     * isFooter rather than footer.
     */
    public boolean getIsFooter() {
        return isFooter;
    }

    public void setIsFooter(boolean footer) {
        isFooter = footer;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
