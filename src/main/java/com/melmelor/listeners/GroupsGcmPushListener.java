package com.melmelor.listeners;

import com.melmelor.services.fcm.models.GroupsPush;

/**
 * Receives the group pushes forwarded by GcmGroupsReceiver.
 */
public interface GroupsGcmPushListener {

    void onGroupsGcmPushReceived(GroupsPush push);

}
