/*
 * Holds one notification for a user: ids, a referenced object, a title and body, view state, dates
 * and an optional language record. It is a plain holder with no logic, and every getter returns
 * the stored reference itself.
 */
package com.garnenix.membersapp.common;

import java.util.Date;

public class UserMessage {

    /**
     * All ids here are strings, including userId, while User keeps its own userId as an int.
     */
    private String userMessageId;
    private String userId;
    private String referenceId;
    private String referenceProtectedId;
    private NotificationType notificationType;
    private String title;
    private String body;
    /**
     * These are Boolean objects. isViewed starts null until it is set, so unboxing it to boolean
     * without a check throws NullPointerException, while isInEditMode starts false.
     */
    private Boolean isViewed;
    private String objectId;
    private String userMessageProtectedId;
    /**
     * The Date getters and setters pass the same mutable Date instance, so changing a returned
     * date also changes this message.
     */
    private Date viewedDate;
    private Date createdDate;
    private Boolean isInEditMode = false;
    private UserMessageLanguage userMessageLanguage;

    public String getUserMessageId() {
        return userMessageId;
    }

    public void setUserMessageId(String userMessageId) {
        this.userMessageId = userMessageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Boolean getIsViewed() {
        return isViewed;
    }

    public void setIsViewed(Boolean isViewed) {
        this.isViewed = isViewed;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Date getViewedDate() {
        return viewedDate;
    }

    public void setViewedDate(Date viewedDate) {
        this.viewedDate = viewedDate;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Boolean getInEditMode() {
        return isInEditMode;
    }

    public void setInEditMode(Boolean inEditMode) {
        isInEditMode = inEditMode;
    }

    /**
     * The accessor names put Protected after Id, but they read and write userMessageProtectedId.
     */
    public String getUserMessageIdProtected() {
        return userMessageProtectedId;
    }

    public void setUserMessageIdProtected(String userMessageProtectedId) {
        this.userMessageProtectedId = userMessageProtectedId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getReferenceProtectedId() {
        return referenceProtectedId;
    }

    public void setReferenceProtectedId(String referenceProtectedId) {
        this.referenceProtectedId = referenceProtectedId;
    }

    public void setUserMessageLanguage(UserMessageLanguage userMessageLanguage) {
        this.userMessageLanguage = userMessageLanguage;
    }

    public UserMessageLanguage getUserMessageLanguage() {
        return userMessageLanguage;
    }
}
