package com.garnenix.membersapp.common;

import android.text.Spannable;

/**
 * One row of the section menus (profile, health, services, directory, rewards, contact us). Rows
 * from the server's dynamic links carry HTML text and a redirect URL.
 */
public class MenuItem {

    private String id;
    private String label;
    private String description;
    private Spannable htmlText;
    private String redirectURL;

    public MenuItem() {
    }

    public MenuItem(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public MenuItem(String id, String label, String description) {
        this.id = id;
        this.label = label;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null for the fixed rows, which show the label instead.
     */
    public Spannable getHtmlText() {
        return htmlText;
    }

    public void setHtmlText(Spannable htmlText) {
        this.htmlText = htmlText;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }
}
