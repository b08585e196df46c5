/*
 * Acts on alarm broadcasts according to an integer code in extraActivationMethodTimer. Codes 1 to
 * 8 start activation-method services or disable them through ActivationMethodManager. Codes 9 and
 * 14 stop or start TimerAlertManager's alarm, and 20 and 21 only log or do nothing. Code 0 handles
 * a group timer: it reads a group id and an action, loads the group through the application's
 * database helper, starts the groups service or stops it, and reschedules the group if it repeats.
 */
package com.melmelor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melmelor.base.MelmeLorApplication;
import com.melmelor.database.model.GGroup;
import com.melmelor.managers.ActivationMethodManager;
import com.melmelor.managers.GroupsManager;
import com.melmelor.managers.TimerAlertManager;

public class TimerReceiver extends BroadcastReceiver {
    private static final String TAG = TimerReceiver.class.getSimpleName();

    // -------------------------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------------------------

    @Override
    public void onReceive(Context context, Intent intent) {
        // Bundle.getInt returns 0 for a missing key, so a broadcast with extras but no timer key
        // takes the group branch, while one with no extras keeps -1 and matches no branch.
        int timer = -1;
        int idGroup = -1;
        int groupAction = -1;

        if (intent.getExtras() != null){
            timer = intent.getExtras().getInt("extraActivationMethodTimer");
        }
        Log.e(TAG, "onReceive - Timer:" + timer);

        if (timer == 1){
            ActivationMethodManager.startHeadphonesService(context);
        }
        else if (timer == 2){
            ActivationMethodManager.setEnabledHeadphones(context, false, false, -1, -1, -1);
        }
        else if (timer == 5){
            ActivationMethodManager.startAcceleromoterService(context);
        }
        else if (timer == 6){
            ActivationMethodManager.setEnabledAbruptBlow(context, false, false, -1,-1,-1);
        }
        else if (timer == 3){
            ActivationMethodManager.startAcceleromoterService(context);
            ActivationMethodManager.startDecelerationGpsService(context);
        }
        else if (timer == 4){
            ActivationMethodManager.setEnabledDeceleration(context, false, false, -1,-1,-1,40.0F);
        }
        else if (timer == 7){
            ActivationMethodManager.startAcceleromoterService(context);
        }
        else if (timer == 8){
            ActivationMethodManager.setEnabledRepeatedBlow(context, false, false,-1,-1,-1);
        }
        else if (timer == 9){
            TimerAlertManager.stopAlarm();
        }
        else if (timer == 14){
            TimerAlertManager.startAlarm(context);
        }
        else if(timer == 20){
            Log.w(TAG, "::TimerReceiver:lanzamos ActivitySmartControlRemoteAlarmLight");
        }
        else if(timer == 21){
            // nothing to do
        }
        else if (timer == 0){
            // comprobamos si hay que activar el grupo o desactivarlo
            if (intent.getExtras() != null) {
                idGroup = intent.getExtras().getInt("extraGroupTimerIdGroup");
                groupAction = intent.getExtras().getInt("extraGroupTimerAction");
            }

            // The extras are known to be non-null here, because timer only becomes 0 when read
            // from them. A missing id or action reads as 0 and skips all group handling.
            if (idGroup != 0 && groupAction != 0) {
                GGroup group = ((MelmeLorApplication) context.getApplicationContext()).getDatabaseHelper().getGroup(idGroup);

                // Action 1 starts the service only if the group exists. Action 2 stops it only
                // when no group is still active, whether or not this group was found.
                if (groupAction == 1){
                    // Arrancamos el servicio de grupos
                    if (group != null)
                        GroupsManager.startService(context);
                }
                else if (groupAction == 2){
                    // Si no queda ningún grupo activado desactivamos el servicio de grupos
                    if (!GroupsManager.existGroupActive(context))
                        GroupsManager.stopService(context);
                }

                // si tiene timing de repetición volvemos a configurar el sistema para la siguiente ejecución
                if (group != null && GroupsManager.isGroupWithRepetitions(group)) {
                    // Rescheduling follows either action, so a repeating group gets its next timer
                    // even after a deactivation.
                    GroupsManager.timingGroup(context, group);
                }
            }
        }
    }
}
