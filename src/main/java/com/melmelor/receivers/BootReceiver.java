/*
 * Refreshes the activation-method state through ActivationMethodManager, then reinitializes every
 * group through GroupsManager, each time a broadcast reaches this receiver.
 */
package com.melmelor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melmelor.managers.ActivationMethodManager;
import com.melmelor.managers.GroupsManager;

public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = BootReceiver.class.getSimpleName();

    // -------------------------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------------------------

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive");
        // Both managers get the same context, and activation methods are always refreshed before
        // the groups are reinitialized.
        ActivationMethodManager.updateActivationMethods(context);
        GroupsManager.reinitializeAll(context);
    }
}
