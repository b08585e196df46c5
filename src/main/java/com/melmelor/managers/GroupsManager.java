/*
 * Decides whether a group's time window is open right now, and schedules alarms at the start and
 * stop of each group's window. A group is either one-off, using its absolute start and end
 * timestamps, or repeating on flagged weekdays, where only the hour and minute of those timestamps
 * matter. reinitializeAll reads every group through a lazily created shared DatabaseHelper and
 * sets two alarms per group through TimerManager. It then starts GroupsLocationService when any
 * group is active at that moment. Alarm ids come from generateId, so a group's start and stop
 * alarms get distinct ids.
 */
package com.melmelor.managers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.melmelor.database.DatabaseHelper;
import com.melmelor.database.model.GGroup;
import com.melmelor.services.GroupsLocationService;
import com.melmelor.utils.DateParserManager;
import com.melmelor.utils.TimerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GroupsManager {
    /**
     * Added to the group id before scaling in generateId, so every alarm id built from a
     * non-negative group id is at least 501.
     */
    public static final int ID_TIMER_OFFEST = 50; //Offset para identificadores de cada timer
    private static final long DAY_IN_MILISECONDS = 86400000;
    /**
     * Margin in seconds before a one-off group's end during which isGroupActive already reports
     * the group as inactive.
     */
    private static final long OFFSET_TIME_END = 50;
    private static final String TAG = "GroupsManager";

    /**
     * Action values sent in the alarm extras and used as the last digit of alarm ids; both stay
     * below 10, so ids of different groups cannot coincide.
     */
    public static final int STATE_START = 1;
    public static final int STATE_STOP = 2;

    /**
     * Shared by getDatabaseHelper; built from the first context passed to it and reused for all
     * later calls.
     */
    private static DatabaseHelper databaseHelper;

    /**
     * Only a group whose state is exactly 0 can be active; a null group or null state gives false.
     * A repeating group needs today flagged and the current minute inside its daily window, and a
     * one-off group needs the current instant inside its absolute window.
     */
    public static boolean isGroupActive(GGroup group){
        if(group != null && group.getState() != null && group.getState() == 0){
            if(isGroupWithRepetitions(group)){
                // Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7) and is matched against
                // the per-day flags below, where a null flag counts as unset.
                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                if(currentDay == Calendar.MONDAY && group.getRepeatMonday() != null && group.getRepeatMonday())
                    return hourInInterval(group);
                else if(currentDay == Calendar.TUESDAY && group.getRepeatTuesday() != null && group.getRepeatTuesday())
                    return hourInInterval(group);
                else if(currentDay == Calendar.WEDNESDAY && group.getRepeatWednesday() != null && group.getRepeatWednesday())
                    return hourInInterval(group);
                else if(currentDay == Calendar.THURSDAY && group.getRepeatThursday() != null && group.getRepeatThursday())
                    return hourInInterval(group);
                else if(currentDay == Calendar.FRIDAY && group.getRepeatFriday() != null && group.getRepeatFriday())
                    return hourInInterval(group);
                else if(currentDay == Calendar.SATURDAY && group.getRepeatSaturday() != null && group.getRepeatSaturday())
                    return hourInInterval(group);
                else return currentDay == Calendar.SUNDAY && group.getRepeatSunday() != null && group.getRepeatSunday() && hourInInterval(group);
            }else{
                long timeInMilis = Calendar.getInstance().getTimeInMillis();
                // Distance in whole seconds between now and the end. With the end at 12:00:00 and
                // now at 11:59:30 it is 30, not above 50, so the group already reads as inactive.
                long offset = Math.abs((timeInMilis/1000) - (group.getTimestampEnd()/1000));
                // Both bounds are strict, so the exact start and end milliseconds fall outside the
                // window.
                if(timeInMilis > group.getTimestampIni() && timeInMilis < group.getTimestampEnd() && offset > OFFSET_TIME_END)
                    return true;

                return false;
            }
        }
        return false;
    }

    /**
     * True when at least one of the seven day flags is true; the order of the checks does not
     * change the result.
     */
    public static boolean isGroupWithRepetitions(GGroup group){
        if(group != null){
            if(group.getRepeatMonday() != null && group.getRepeatMonday())
                return true;
            if(group.getRepeatThursday() != null && group.getRepeatThursday())
                return true;
            if(group.getRepeatWednesday() != null && group.getRepeatWednesday())
                return true;
            if(group.getRepeatTuesday() != null && group.getRepeatTuesday())
                return true;
            if(group.getRepeatFriday() != null && group.getRepeatFriday())
                return true;
            if(group.getRepeatSaturday() != null && group.getRepeatSaturday())
                return true;
            if(group.getRepeatSunday() != null && group.getRepeatSunday())
                return true;
        }
        return false;
    }

    private static boolean hourInInterval(GGroup group){
        // Results 0, 2 and -1 all count as outside the window.
        int result = checkHours(group);
        return result == 1;
    }

    // 1: dentro del intervalo, 0: antes del inicio, 2: después del fin, -1: otro caso
    private static int checkHours(GGroup group){
        // Compares only hours and minutes: now, the start and the end are each reduced to an
        // hour-and-minute value, so the dates of the stored timestamps play no part. Because both
        // tests are strict, a current minute equal to the start or end minute yields -1.
        if (group != null) {
            Calendar cal = Calendar.getInstance();
            long ts1 = DateParserManager.getTimestamp(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));

            // The same Calendar is reused, first for now, then for the start, then for the end;
            // each reading is taken before the next setTime.
            cal.setTime(new Date(group.getTimestampIni()));
            long ts2 = DateParserManager.getTimestamp(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));

            cal.setTime(new Date(group.getTimestampEnd()));
            long ts3 = DateParserManager.getTimestamp(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));

            if (ts1 > ts2 && ts1 < ts3)
                return 1;
            else if (ts1 < ts2)
                return 0;
            else if (ts1 > ts3)
                return 2;
        }
        return -1;
    }

    public static DatabaseHelper getDatabaseHelper(Context context){
        if(databaseHelper == null){
            databaseHelper = new DatabaseHelper(context);
        }

        return databaseHelper;
    }

    /*
    * Métodos para las alarmas
    * */

    public static void reinitializeAll(Context context){
        // Each stored group gets its start and stop alarms; a null list schedules nothing.
        ArrayList<GGroup> groups = getDatabaseHelper(context).getGroups();
        for(int i=0;groups != null && i<groups.size(); i++)
            timingGroup(context, groups.get(i));


        // Only the next start and stop are scheduled, so when a window is already open the service
        // is started here directly.
        if(existGroupActive(context))
            startService(context);
    }

    /**
     * Reloads the groups from the database on every call and stops at the first active one.
     */
    public static boolean existGroupActive(Context context){
        ArrayList<GGroup> groups = getDatabaseHelper(context).getGroups();
        for(int i=0;groups != null && i<groups.size(); i++){
            if(isGroupActive(groups.get(i)))
                return true;
        }

        return false;
    }

    public static void startService(Context context){
        Log.e(TAG,"Start Service");

        // From API 26 the platform expects startForegroundService for this case, and the started
        // service must then call startForeground shortly afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, GroupsLocationService.class));
        } else {
            context.startService(new Intent(context, GroupsLocationService.class));
        }
    }

    public static void stopService(Context context){
        Log.e(TAG,"Stop Service");
        Intent service = new Intent(context, GroupsLocationService.class);
        context.stopService(service);
    }

    public static void timingGroup(Context context, GGroup group){
        // Groups without an id are skipped, because the id goes into both the extras and the alarm
        // ids.
        if(group != null && group.getIdGGroup() != null){
            long timestampIni, timestampEnd;
            //Comprobar si es repetitivo
            if(isGroupWithRepetitions(group)){
                //Obtener siguiente timestamp
                timestampIni = getNextTimestamp(group, STATE_START);
                timestampEnd = getNextTimestamp(group, STATE_STOP);
            }else{
                //Sino, se programa según las marcas con su hora
                timestampIni = group.getTimestampIni();
                timestampEnd = group.getTimestampEnd();
            }

            //Programar timestamps

            Intent intent = TimerManager.getIntent(context);
            intent.putExtra("extraGroupTimerIdGroup", group.getIdGGroup());
            intent.putExtra("extraGroupTimerAction", STATE_START);
            TimerManager.setAlarmTimestamp(context, timestampIni, generateId(group.getIdGGroup(), STATE_START), intent);

            Intent intent2 = TimerManager.getIntent(context);
            intent2.putExtra("extraGroupTimerIdGroup", group.getIdGGroup());
            intent2.putExtra("extraGroupTimerAction", STATE_STOP);
            TimerManager.setAlarmTimestamp(context, timestampEnd, generateId(group.getIdGGroup(), STATE_STOP), intent2);
        }
    }

    /**
     * Returns the first instant after now that has the stored hour and minute of the start
     * (STATE_START) or the end (STATE_STOP) and falls on a flagged weekday, or -1 when no such day
     * is found. Seconds and milliseconds are kept from now, because only the hour and minute are
     * overwritten.
     */
    private static long getNextTimestamp(GGroup group, int state){
        if(group != null && isGroupWithRepetitions(group)){
            Calendar now = Calendar.getInstance();
            long timestampNow  = now.getTimeInMillis();

            Calendar calAux = Calendar.getInstance();
            // Any other state leaves calAux at the current time, so the current hour and minute
            // are used.
            if(state == STATE_START)
                calAux.setTimeInMillis(group.getTimestampIni());
            else if(state == STATE_STOP)
                calAux.setTimeInMillis(group.getTimestampEnd());

            Calendar calMinAux = Calendar.getInstance();
            calMinAux.setTimeInMillis(timestampNow);
            calMinAux.set(Calendar.HOUR_OF_DAY, calAux.get(Calendar.HOUR_OF_DAY));
            calMinAux.set(Calendar.MINUTE, calAux.get(Calendar.MINUTE));

            int iterations = 0;
            boolean isMinDate = false;
            // Eight passes cover the worst case. Take now as Wednesday 10:00, a 09:00 time, and
            // only Wednesday flagged: pass 1 moves past today, passes 2 to 7 skip Thursday through
            // Tuesday, and pass 8 accepts the next Wednesday.
            while(!isMinDate && iterations < 8){
                // A candidate that is not strictly after now is pushed by one day before its
                // weekday is checked.
                if(calMinAux.getTimeInMillis() <= timestampNow){
                    calMinAux.add(Calendar.DAY_OF_MONTH, 1);
                }else{
                    int day = calMinAux.get(Calendar.DAY_OF_WEEK);
                    if(day == Calendar.MONDAY && group.getRepeatMonday() != null && group.getRepeatMonday())
                        isMinDate = true;
                    else if(day == Calendar.TUESDAY && group.getRepeatTuesday() != null && group.getRepeatTuesday())
                        isMinDate = true;
                    else if(day == Calendar.WEDNESDAY && group.getRepeatWednesday() != null && group.getRepeatWednesday())
                        isMinDate = true;
                    else if(day == Calendar.THURSDAY && group.getRepeatThursday() != null && group.getRepeatThursday())
                        isMinDate = true;
                    else if(day == Calendar.FRIDAY && group.getRepeatFriday() != null && group.getRepeatFriday())
                        isMinDate = true;
                    else if(day == Calendar.SATURDAY && group.getRepeatSaturday() != null && group.getRepeatSaturday())
                        isMinDate = true;
                    else if(day == Calendar.SUNDAY && group.getRepeatSunday() != null && group.getRepeatSunday())
                        isMinDate = true;
                    else
                        calMinAux.add(Calendar.DAY_OF_MONTH, 1);
                }
                iterations++;
            }
            if(isMinDate)
                return calMinAux.getTimeInMillis();
        }

        return -1;
    }

    /**
     * Group id 3 gives 10 * 53 + 1 = 531 for start and 532 for stop.
     */
    private static int generateId(int idGroup, int state){
        return (10 * (idGroup + ID_TIMER_OFFEST) + state);
    }
}
