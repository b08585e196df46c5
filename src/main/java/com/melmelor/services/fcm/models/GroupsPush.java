package com.melmelor.services.fcm.models;

import com.melmelor.models.Notification;

import java.io.Serializable;

/**
 * Serializable copy of a group push, sent as the extra "extraPushGroupModel" of the
 * "groups.intent.filter" broadcast.
 */
public class GroupsPush implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String type;
    private final int idGroup;
    private final String idUser;
    private final boolean userInRange;
    private final String title;
    private final String message;

    public GroupsPush(Notification notification) {
        this.type = notification.getType();
        this.idGroup = notification.getIdGroup();
        this.idUser = notification.getIdUser();
        this.userInRange = notification.isUserInRange();
        this.title = notification.getTitle();
        this.message = notification.getMessage();
    }
}
