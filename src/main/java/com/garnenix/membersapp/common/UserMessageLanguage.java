/*
 * Carries one language record for a user message: its own id, the owning message id and a link
 * string, each with a plain getter and setter.
 */
package com.garnenix.membersapp.common;

public class UserMessageLanguage {

    /**
     * An Integer, so it stays null until set, and unboxing it before then throws.
     */
    private Integer userMessageLanguageID;
    /**
     * The field name starts upper-case; getUserMessageID and setUserMessageID are its accessors.
     */
    private String UserMessageID;
    private String urlLink;

    public Integer getUserMessageLanguageID() {
        return userMessageLanguageID;
    }

    public void setUserMessageLanguageID(Integer userMessageLanguageID) {
        this.userMessageLanguageID = userMessageLanguageID;
    }

    public String getUserMessageID() {
        return UserMessageID;
    }

    public void setUserMessageID(String userMessageID) {
        UserMessageID = userMessageID;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }
}
