package com.melmelor.receivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.melmelor.managers.ActivationMethodManager;

import java.util.List;

public class HeadphonesReceiver extends BroadcastReceiver{
    private static final String TAG = HeadphonesReceiver.class.getSimpleName();

    private static final String STATE = "state";

    // -------------------------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------------------------

    public void onReceive(Context context, Intent intent){
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("serviceHeadphoneFirstTime", false);

        // This branch depends on the plug intent's state extra (1 means plugged in). The
        // disconnected toast shows only when disableHeadphonesService returns false.
        if (intent.getIntExtra(STATE, 0) == 1) {
            Log.e(TAG, "Headphones inserted");
            Toast.makeText(context, "Connected", Toast.LENGTH_LONG).show();
        }
        else if (!ActivationMethodManager.disableHeadphonesService(context)) {
            Log.e(TAG, "Hedphones extracted");
            Toast.makeText(context, "Disconnected", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks whether there is at least one running task.
     * @return TRUE if a running task was found.
     */
    private boolean isInConnectHeadphones(Context context){
        boolean res = false;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE );
        // At most one task is requested, so the list holds 0 or 1 entries. A null result counts as
        // no task.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);

        if (runningTasks != null && runningTasks.size() > 0){
            res = true;
        }

        return res;
    }
}
