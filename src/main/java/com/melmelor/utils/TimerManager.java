package com.melmelor.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.melmelor.receivers.TimerReceiver;

import java.util.Calendar;

public class TimerManager {
    private static final String TAG = "TimerManager";

    /**
     * timestamp is wall-clock epoch milliseconds. Values of 0 or less are ignored.
     */
    public static void setAlarmTimestamp(Context context, long timestamp, int requestCode) {
        if (timestamp > 0){
            setAlarm(context, timestamp, requestCode, getIntentDefault(context, requestCode));
        }
    }

    // Para cuando queremos tener un Intent propio (extras)
    public static void setAlarmTimestamp(Context context, long timestamp, int requestCode, Intent intent) {
        if (timestamp > 0){
            setAlarm(context, timestamp, requestCode, intent);
        }
    }

    /**
     * Returns the absolute trigger time, for example now + 60000 for a one-minute delay. Returns
     * -1 when timeMilliseconds is 0 or less, and nothing is scheduled then.
     */
    public static long setAlarmTime(Context context, long timeMilliseconds, int requestCode) {
        Log.w(TAG, "cancelAlarm:" + requestCode);
        long timestamp = -1;
        if (timeMilliseconds > 0){
            Calendar cal = Calendar.getInstance();
            timestamp = cal.getTimeInMillis() + timeMilliseconds;
            setAlarm(context, timestamp, requestCode, getIntentDefault(context, requestCode));
        }
        return timestamp;
    }

    public static void cancelAlarm(Context context, int requestCode) {
        Log.w(TAG, "cancelAlarm:" + requestCode);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(PendingIntent.getBroadcast(context, requestCode, getIntentDefault(context, requestCode), FLAGS));
    }

    /**
     * The TimerReceiver broadcast; a group timer adds its group and action.
     */
    public static Intent getIntent(Context context) {
        Log.w(TAG, "getIntent");
        return new Intent(context, TimerReceiver.class);
    }

    /**
     * The TimerReceiver broadcast of an activation method's timer: the request code is the timer
     * code that TimerReceiver runs.
     */
    private static Intent getIntentDefault(Context context, int requestCode) {
        Log.w(TAG, "getIntentDefault");
        return getIntent(context).putExtra("extraActivationMethodTimer", requestCode);
    }

    /**
     * Immutable, as Android 12 requires of a PendingIntent; no FLAG_UPDATE_CURRENT, so a matching
     * existing PendingIntent keeps its old extras.
     */
    private static final int FLAGS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;

    /**
     * The PendingIntent identity is requestCode plus the intent. Reusing both replaces the earlier
     * alarm.
     */
    private static void setAlarm(Context context, long timestamp, int requestCode, Intent intent) {
        // Aviso por AlarmMananger
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                requestCode, // Si lo establecemos distinto podemos crear alarmas distintas (no sobreescribe)
                intent,
                FLAGS);

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP wakes the device. set() may be delivered inexactly on newer platform
        // versions.
        am.set(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
    }

}
