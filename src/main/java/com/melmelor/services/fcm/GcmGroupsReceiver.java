/*
 * Broadcast receiver that forwards group push data to a listener. The listener is fixed at
 * construction. Each broadcast's GroupsPush extra is handed straight to that listener's
 * onGroupsGcmPushReceived.
 */
package com.melmelor.services.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmelor.listeners.GroupsGcmPushListener;
import com.melmelor.services.fcm.models.GroupsPush;

public class GcmGroupsReceiver extends BroadcastReceiver {

    // ---------- Constants ----------

    private static final String TAG = "GcmGroupsReceiver";

    // ---------- Variables ----------

    private final GroupsGcmPushListener mGroupsGcmPushListener;

    // ---------- Public methods ----------

    public GcmGroupsReceiver(GroupsGcmPushListener gcmPushListener) {
        // The listener is final, so one receiver instance always reports to the same listener.
        this.mGroupsGcmPushListener = gcmPushListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the extra stored under "extraPushGroupModel" and casts it to GroupsPush, so the
        // sender must put that exact key and type.
        GroupsPush push = (GroupsPush) intent.getSerializableExtra("extraPushGroupModel");
        mGroupsGcmPushListener.onGroupsGcmPushReceived(push);
    }

}
