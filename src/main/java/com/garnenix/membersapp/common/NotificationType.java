/*
 * Holds a notification's type id and type as two strings, each null until set, with plain getters
 * and setters.
 */
package com.garnenix.membersapp.common;

public class NotificationType {

    private String notificationTypeId;

    public String getNotificationTypeId() {
        return notificationTypeId;
    }

    public void setNotificationTypeId(String notificationTypeId) {
        this.notificationTypeId = notificationTypeId;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
