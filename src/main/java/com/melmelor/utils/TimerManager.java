package com.melmelor.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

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
    }

    public static Intent getIntent(Context context) {
        Log.w(TAG, "getIntent");
        return null;
    }

    private static Intent getIntentDefault(Context context, int requestCode) {
        Log.w(TAG, "getIntentDefault");
        return null;
    }

    /**
     * The PendingIntent identity is requestCode plus the intent. Reusing both replaces the earlier
     * alarm. With flags 0, a matching existing PendingIntent keeps its old extras.
     */
    private static void setAlarm(Context context, long timestamp, int requestCode, Intent intent) {
        // Aviso por AlarmMananger
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                requestCode, // Si lo establecemos distinto podemos crear alarmas distintas (no sobreescribe)
                intent,
                0);

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP wakes the device. set() may be delivered inexactly on newer platform
        // versions.
        am.set(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
    }

}
