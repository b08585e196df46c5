/*
 * Stores the on/off state, schedule window and alert settings of several activation methods in the
 * app's default SharedPreferences, and turns that state into scheduled alarms and started or
 * stopped background services. Each public setEnabled… method writes its keys and then calls a
 * private update… method, which reads those keys back, cancels that method's two alarm ids and
 * either re-arms them from the stored timestamps or starts or stops a service. The read side
 * (isEnabled, isProgramed, getTimestampIni/End, getTimeAlert, isRunning) dispatches on an integer
 * method id and reads the same keys, so the preference key strings tie both sides together. Abrupt
 * blow, deceleration and repeated blow share the accelerometer service, which is stopped only when
 * disableAccelerometerService finds none of them running. Test and calibration calls pass a
 * listener and an id through static fields of AccelerometerManager before starting services.
 */
package com.melmelor.managers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.melmelor.Constants;
import com.melmelor.listeners.AccelerometerListener;
import com.melmelor.services.AccelerometerService;
import com.melmelor.services.DecelerationGpsService;
import com.melmelor.services.HeadphonesService;
import com.melmelor.services.HeartRateService;
import com.melmelor.utils.TimerManager;

import java.util.Calendar;

/**
 * Holds no instance state and has only static members; all persistent state lives in the default
 * SharedPreferences, plus the two AccelerometerManager statics written by the test and calibration
 * methods.
 */
public class ActivationMethodManager {

    // region Constants
    private final static int TIME_TIMER_ALERT = 15000;
    /**
     * Taken from the first entry of Constants.ACTIVATION_METHODS.TIMES_ALERT; getTimeAlert returns
     * it for id 6 without reading any stored timer setting.
     */
    private static final int TIMER_DEFAULT = Constants.ACTIVATION_METHODS.TIMES_ALERT[0];
    // endregion

    // region Checkers
    public static boolean isEnabled(Context context, int idActivationMethod){
        // Maps a method id to its stored "…Enabled" flag by a chain of equality tests; ids 6, 1,
        // 3, 5, 30, 2, 4 and 7 are handled, and any other id, such as 8, falls through to false.
        if(idActivationMethod == 6)
            return isTimerEnabled(context);
        if(idActivationMethod == 1)
            return isHeadphonesEnabled(context);
        if(idActivationMethod == 3)
            return isAbruptBlowEnabled(context);
        if(idActivationMethod == 5)
            return isBluetoothButtonEnabled(context);
        // Id 30 reads the "beaconButtonEnabled" key, which only setEnabledBeaconButton writes.
        if(idActivationMethod == 30)
            return isBeaconnEnabled(context);
        if(idActivationMethod == 2)
            return isDecelerationEnabled(context);
        if(idActivationMethod == 4)
            return isRepeatedBlowEnabled(context);
        if(idActivationMethod == 7)
            return isHeartRateEnabled(context);
        return false;
    }

    /**
     * A method counts as programmed only when isEnabled is true as well, so a stored program flag
     * is ignored while the method is disabled. Id 6 is not in this chain, so the timer always
     * reports false here, as does any unknown id.
     */
    public static boolean isProgramed(Context context, int idActivationMethod){
        if(idActivationMethod == 1 && isEnabled(context, idActivationMethod))
            return isHeadphonesProgramed(context);
        if(idActivationMethod == 3 && isEnabled(context, idActivationMethod))
            return isAbruptBlowProgramed(context);
        if(idActivationMethod == 5 && isEnabled(context, idActivationMethod))
            return isBluetoothButtonProgramed(context);
        // The "beaconButtonProgram" key read behind this call is not written by any method in this
        // class, so unless something else sets it the result is false.
        if(idActivationMethod == 30 && isEnabled(context, idActivationMethod))
            return isBeaconhButtonProgramed(context);
        if(idActivationMethod == 2 && isEnabled(context, idActivationMethod))
            return isDecelerationProgramed(context);
        if(idActivationMethod == 4 && isEnabled(context, idActivationMethod))
            return isRepeatedBlowProgramed(context);
        if(idActivationMethod == 7 && isEnabled(context, idActivationMethod))
            return isHeartRateProgramed(context);
        return false;
    }

    /**
     * Goes through isProgramed, which itself goes through isEnabled, so each branch reads several
     * preference keys; the result is the stored window start in milliseconds, or -1 when the
     * method is disabled, not programmed or the id is unknown.
     */
    public static long getTimestampIni(Context context, int idActivationMethod){
        if(idActivationMethod == 1 && isProgramed(context, idActivationMethod))
            return getHeadphonesTimestampIniProgramed(context);
        if(idActivationMethod == 3 && isProgramed(context, idActivationMethod))
            return getAbruptBlowTimestampIniProgramed(context);
        if(idActivationMethod == 5 && isProgramed(context, idActivationMethod))
            return getBluetoothButtonTimestampIniProgramed(context);
        if(idActivationMethod == 30 && isProgramed(context, idActivationMethod))
            return getBeaconButtonTimestampIniProgramed(context);
        if(idActivationMethod == 2 && isProgramed(context, idActivationMethod))
            return getDecelerationTimestampIniProgramed(context);
        if(idActivationMethod == 4 && isProgramed(context, idActivationMethod))
            return getRepeatedBlowTimestampIniProgramed(context);
        if(idActivationMethod == 7 && isProgramed(context, idActivationMethod))
            return getHeartRateTimestampIniProgramed(context);
        return -1;
    }

    /**
     * Same chain as getTimestampIni but for the window end; a programmed method whose end was
     * never stored also yields -1, the default of the getters it calls.
     */
    public static long getTimestampEnd(Context context, int idActivationMethod){
        if(idActivationMethod == 1 && isProgramed(context, idActivationMethod))
            return getHeadphonesTimestampEndProgramed(context);
        if(idActivationMethod == 3 && isProgramed(context, idActivationMethod))
            return getAbruptBlowTimestampEndProgramed(context);
        if(idActivationMethod == 5 && isProgramed(context, idActivationMethod))
            return getBluetoothButtonTimestampEndProgramed(context);
        if(idActivationMethod == 30 && isProgramed(context, idActivationMethod))
            return getBeaconhButtonTimestampEndProgramed(context);
        if(idActivationMethod == 2 && isProgramed(context, idActivationMethod))
            return getDecelerationTimestampEndProgramed(context);
        if(idActivationMethod == 4 && isProgramed(context, idActivationMethod))
            return getRepeatedBlowTimestampEndProgramed(context);
        if(idActivationMethod == 7 && isProgramed(context, idActivationMethod))
            return getHeartRateTimestampEndProgramed(context);
        return -1;
    }

    /**
     * Unlike isEnabled, this chain has no branch for id 30 but does answer id 8 with 0. The
     * per-method getters return -1 while their method is disabled, and id 6 returns TIMER_DEFAULT
     * whatever the timer state.
     */
    public static int getTimeAlert(Context context, int idActivationMethod){
        if(idActivationMethod == 1)
            return getHeadphonesTimeAlert(context);
        if(idActivationMethod == 3)
            return getAbruptBlowTimeAlert(context);
        if(idActivationMethod == 5)
            return getBluetoothButtonTimeAlert(context);
        if(idActivationMethod == 2)
            return getDecelerationTimeAlert(context);
        if(idActivationMethod == 4)
            return getRepeatedBlowTimeAlert(context);
        if(idActivationMethod == 6)
            return TIMER_DEFAULT;
        if(idActivationMethod == 7)
            return getHeartRateTimeAlert(context);
        if(idActivationMethod == 8)
            return 0;
        return -1;
    }

    /**
     * Lower heart-rate bound set in setEnabledHeartRate; hidden as -1 while heart rate is
     * disabled, because disabling does not overwrite the stored bound.
     */
    public static int getCardioMin(Context context){
        if(isHeartRateEnabled(context))
            return PreferenceManager.getDefaultSharedPreferences(context).getInt("heartRateCardioMin", -1);
        else
            return -1;
    }

    /**
     * Upper bound, with the same rule as getCardioMin: the stored value only while heart rate is
     * enabled, otherwise -1.
     */
    public static int getCardioMax(Context context){
        if(isHeartRateEnabled(context))
            return PreferenceManager.getDefaultSharedPreferences(context).getInt("heartRateCardioMax", -1);
        else
            return -1;
    }
    // endregion

    // region Setters
    public static long getTimestampTimer(Context context){
        // Returns the absolute end time in epoch milliseconds that setEnabledTimer computed, not
        // the duration it was given; -1 when the timer is disabled.
        if(isTimerEnabled(context))
            return PreferenceManager.getDefaultSharedPreferences(context).getLong("timerTime", -1);
        else
            return -1;
    }

    /**
     * Returns the PIN stored with the timer, or an empty string when the timer is disabled or no
     * PIN was stored.
     */
    public static String getPinTimer(Context context){
        if(isTimerEnabled(context))
            return PreferenceManager.getDefaultSharedPreferences(context).getString("timerPin", "");
        else
            return "";
    }

    /**
     * The time argument is a duration relative to now; it is turned into an absolute end time
     * before storage. Each key is written with its own commit, which writes synchronously and
     * whose boolean result is not checked.
     */
    public static void setEnabledTimer(Context context, boolean enabled, long time, String pin, boolean alertBeforeTimeLeft){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The enabled flag is written first and on both paths, because updateTimer decides what to
        // schedule from this key alone.
        sharedPreferences.edit().putBoolean("timerEnabled", enabled).commit();
        if(enabled){
            // Example: with the clock at 1,000,000 ms and time = 60,000, the stored "timerTime" is
            // 1,060,000, which updateTimer then uses as the alarm 9 moment.
            long milisTime = Calendar.getInstance().getTimeInMillis() + time;
            sharedPreferences.edit().putLong("timerTime", milisTime).commit();
            sharedPreferences.edit().putString("timerPin", pin).commit();
            sharedPreferences.edit().putBoolean("timerAlert", alertBeforeTimeLeft).commit();
        } else {
            // Disabling resets the end time, PIN and pre-alert flag, so getTimestampTimer and
            // getPinTimer return their empty values and a later enable starts from scratch.
            sharedPreferences.edit().putLong("timerTime", -1).commit();
            sharedPreferences.edit().putString("timerPin", "").commit();
            sharedPreferences.edit().putBoolean("timerAlert", false).commit();
        }
        // Update timer
        updateTimer(context);
    }
    // endregion

    // region Updater
    private static void updateTimer(Context context){
        // Works only from persisted values rather than parameters, so it can be called alone, as
        // updateActivationMethods does, to rebuild the timer alarms from whatever state is stored.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With the timer enabled but no stored time (-1), nothing is scheduled. Alarm 9 is
        // cancelled only when the timer is disabled, and any earlier pre-alert 14 is always cleared.
        if(sharedPreferences.getBoolean("timerEnabled", false)){
            TimerManager.cancelAlarm(context, 14);
            long timerTime = sharedPreferences.getLong("timerTime", -1);
            if(timerTime != -1) {
                // Active timer
                TimerManager.setAlarmTimestamp(context, timerTime, 9);
                if(sharedPreferences.getBoolean("timerAlert", false)){
                    // The pre-alert moment is TIME_TIMER_ALERT milliseconds before the end; for an
                    // end of 1,060,000 it is 1,045,000.
                    long milisTimeAlert = timerTime - TIME_TIMER_ALERT;
                    // The pre-alert is scheduled only while that moment is still ahead of the
                    // current time; a timer set for less than 15 seconds gets no pre-alert, though
                    // alarm 9 is still set.
                    if (milisTimeAlert > System.currentTimeMillis())
                        TimerManager.setAlarmTimestamp(context, milisTimeAlert, 14);
                }
            }
        }else{
            // Deactive timer and alert
            TimerManager.cancelAlarm(context, 9);
            TimerManager.cancelAlarm(context, 14);
        }
    }
    // endregion
    
    // region Abrupt blow
    public static void setEnabledAbruptBlow(Context context, boolean enabled, boolean isProgramed, long timeIni, long timeEnd, int timeAlert){
        // Besides "abruptBlowEnabled" it writes "abruptBlowActive" with the same value; activeAll
        // later copies the Active flag back into the Enabled flag, so the two must stay paired.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("abruptBlowEnabled", enabled).commit();
        sharedPreferences.edit().putBoolean("abruptBlowActive", enabled).commit();
        if(enabled){
            sharedPreferences.edit().putBoolean("abruptBlowProgram", isProgramed).commit();
            // The alert time is stored only when enabling; disabling leaves the old value in
            // place, and getAbruptBlowTimeAlert hides it by returning -1 while disabled.
            sharedPreferences.edit().putInt("abruptBlowTimeAlert", timeAlert).commit();
            if(isProgramed) {
                sharedPreferences.edit().putLong("abruptBlowTimeIni", timeIni).commit();
                sharedPreferences.edit().putLong("abruptBlowTimeEnd", timeEnd).commit();
            } else {
                // In immediate mode the window is reset to -1 so that a window from an earlier
                // programmed setup cannot be re-armed or counted as running.
                sharedPreferences.edit().putLong("abruptBlowTimeIni", -1).commit();
                sharedPreferences.edit().putLong("abruptBlowTimeEnd", -1).commit();
            }
        } else {
            // Disable program
            sharedPreferences.edit().putBoolean("abruptBlowProgram", false).commit();
            // Clear timestamp
            sharedPreferences.edit().putLong("abruptBlowTimeIni", -1).commit();
            sharedPreferences.edit().putLong("abruptBlowTimeEnd", -1).commit();
        }
        // Update abrupt blow
        updateAbruptBlow(context);
    }

    /**
     * Reads the stored state back instead of using the caller's arguments, so repeated calls reach
     * the same result.
     */
    private static void updateAbruptBlow(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean enabled = sharedPreferences.getBoolean("abruptBlowEnabled", false);
        boolean isProgramed = sharedPreferences.getBoolean("abruptBlowProgram", false);
        long timeIni = sharedPreferences.getLong("abruptBlowTimeIni", -1);
        long timeEnd = sharedPreferences.getLong("abruptBlowTimeEnd", -1);
        // Deactive timers
        TimerManager.cancelAlarm(context, 5);
        // Alarms 5 and 6 are cancelled before anything is set, so switching between programmed and
        // immediate mode, or changing the window, never leaves the previous start and end alarms
        // scheduled.
        TimerManager.cancelAlarm(context, 6);

        if(enabled){
            // In programmed mode only the start and end alarms are set from the stored timeIni and
            // timeEnd. No service is started here, and the accelerometer is stopped if nothing
            // running needs it.
            if(isProgramed){
                // Start timers
                TimerManager.setAlarmTimestamp(context, timeIni, 5);
                TimerManager.setAlarmTimestamp(context, timeEnd, 6);
                // The check includes abrupt blow itself: if the current time is already inside the
                // stored window, isRunningAbruptBlow is true and the accelerometer stays on.
                if(disableAccelerometerService(context))
                    stopAcceleromoterService(context);
            } else {
                // Activate
                startAcceleromoterService(context);
            }
        } else {
            // Deactivate
            if(disableAccelerometerService(context))
                stopAcceleromoterService(context);
        }
    }
    // endregion

    // region Deceleration
    public static void setEnabledDeceleration(Context context, boolean enabled, boolean isProgramed, long timeIni, long timeEnd, int timeAlert, float threshold){
        // Follows the same pattern as setEnabledAbruptBlow and also stores a threshold. Disabling
        // writes 40 to "decelerationThreshold"; getDecelerationThreshold does not read this key.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("decelerationEnabled", enabled).commit();
        sharedPreferences.edit().putBoolean("decelerationActive", enabled).commit();
        if(enabled){
            sharedPreferences.edit().putBoolean("decelerationProgram", isProgramed).commit();
            sharedPreferences.edit().putInt("decelerationTimeAlert", timeAlert).commit();
            if(isProgramed) {
                sharedPreferences.edit().putLong("decelerationTimeIni", timeIni).commit();
                sharedPreferences.edit().putLong("decelerationTimeEnd", timeEnd).commit();
            } else {
                sharedPreferences.edit().putLong("decelerationTimeIni", -1).commit();
                sharedPreferences.edit().putLong("decelerationTimeEnd", -1).commit();
            }
            // The threshold is written on the enable path whether or not the method is programmed.
            sharedPreferences.edit().putFloat("decelerationThreshold", threshold).commit();
        } else {
            sharedPreferences.edit().putBoolean("decelerationProgram", false).commit();
            sharedPreferences.edit().putLong("decelerationTimeIni", -1).commit();
            sharedPreferences.edit().putLong("decelerationTimeEnd", -1).commit();
            sharedPreferences.edit().putFloat("decelerationThreshold", 40).commit();
        }
        // Update deceleration
        updateDeceleration(context);
    }

    /**
     * Deceleration uses alarms 3 and 4 for its window, cancelled first for the same reason as in
     * updateAbruptBlow.
     */
    private static void updateDeceleration(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean enabled = sharedPreferences.getBoolean("decelerationEnabled", false);
        boolean isProgramed = sharedPreferences.getBoolean("decelerationProgram", false);
        long timeIni = sharedPreferences.getLong("decelerationTimeIni", -1);
        long timeEnd = sharedPreferences.getLong("decelerationTimeEnd", -1);
        // Deactive timers
        TimerManager.cancelAlarm(context, 3);
        TimerManager.cancelAlarm(context, 4);

        if(enabled){
            // In programmed mode only the alarms are set; unlike updateAbruptBlow, this branch
            // does not stop the accelerometer service.
            if(isProgramed){
                // Start timers
                TimerManager.setAlarmTimestamp(context, timeIni, 3);
                TimerManager.setAlarmTimestamp(context, timeEnd, 4);
            } else {
                // Activate
                startAcceleromoterService(context);
                // Immediate mode needs both services: the shared accelerometer service and the GPS
                // service used only for deceleration and its test.
                startDecelerationGpsService(context);
            }
        } else {
            // Deactivate
            if(disableAccelerometerService(context))
                stopAcceleromoterService(context);
            // The GPS service is stopped without a running check, because among the stored methods
            // only deceleration starts it.
            stopDecelerationGpsService(context);
        }
    }
    // endregion

    // region Repeated Blow
    public static void setEnabledRepeatedBlow(Context context, boolean enabled, boolean isProgramed, long timeIni, long timeEnd, int timeAlert){
        // Same write pattern as the other setters: Enabled and Active flags written together,
        // program flag and alert time only on enable, and the window cleared to -1 unless
        // programmed.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("repeatedBlowEnabled", enabled).commit();
        sharedPreferences.edit().putBoolean("repeatedBlowActive", enabled).commit();
        if(enabled){
            sharedPreferences.edit().putBoolean("repeatedBlowProgram", isProgramed).commit();
            sharedPreferences.edit().putInt("repeatedBlowTimeAlert", timeAlert).commit();
            if(isProgramed) {
                sharedPreferences.edit().putLong("repeatedBlowTimeIni", timeIni).commit();
                sharedPreferences.edit().putLong("repeatedBlowTimeEnd", timeEnd).commit();
            } else {
                sharedPreferences.edit().putLong("repeatedBlowTimeIni", -1).commit();
                sharedPreferences.edit().putLong("repeatedBlowTimeEnd", -1).commit();
            }
        } else {
            sharedPreferences.edit().putBoolean("repeatedBlowProgram", false).commit();
            sharedPreferences.edit().putLong("repeatedBlowTimeIni", -1).commit();
            sharedPreferences.edit().putLong("repeatedBlowTimeEnd", -1).commit();
        }
        // Update repeated blow
        updateRepeatedBlow(context);
    }

    /**
     * Uses alarms 7 and 8 for its window; the immediate branch starts the shared accelerometer
     * service.
     */
    private static void updateRepeatedBlow(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean enabled = sharedPreferences.getBoolean("repeatedBlowEnabled", false);
        boolean isProgramed = sharedPreferences.getBoolean("repeatedBlowProgram", false);
        long timeIni = sharedPreferences.getLong("repeatedBlowTimeIni", -1);
        long timeEnd = sharedPreferences.getLong("repeatedBlowTimeEnd", -1);
        // Deactive timers
        TimerManager.cancelAlarm(context, 7);
        TimerManager.cancelAlarm(context, 8);

        if(enabled){
            if(isProgramed){
                // Start timers
                TimerManager.setAlarmTimestamp(context, timeIni, 7);
                TimerManager.setAlarmTimestamp(context, timeEnd, 8);
            } else {
                // Activate
                startAcceleromoterService(context);
            }
        } else {
            // Deactivate
            if(disableAccelerometerService(context))
                stopAcceleromoterService(context);
        }
    }
    // endregion

    // region Headphones
    public static void setEnabledHeadphones(Context context, boolean enabled, boolean isProgramed, long timeIni, long timeEnd, int timeAlert){
        // Same write pattern as the other setters; disableAll passes -1 for every numeric
        // argument, and these are not stored because the disable path writes its own -1 values.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("headphonesEnabled", enabled).commit();
        sharedPreferences.edit().putBoolean("headphonesActive", enabled).commit();
        if(enabled){
            sharedPreferences.edit().putBoolean("headphonesProgram", isProgramed).commit();
            sharedPreferences.edit().putInt("headphonesTimeAlert", timeAlert).commit();
            if(isProgramed) {
                sharedPreferences.edit().putLong("headphonesTimeIni", timeIni).commit();
                sharedPreferences.edit().putLong("headphonesTimeEnd", timeEnd).commit();
            } else {
                sharedPreferences.edit().putLong("headphonesTimeIni", -1).commit();
                sharedPreferences.edit().putLong("headphonesTimeEnd", -1).commit();
            }
        } else {
            sharedPreferences.edit().putBoolean("headphonesProgram", false).commit();
            sharedPreferences.edit().putLong("headphonesTimeIni", -1).commit();
            sharedPreferences.edit().putLong("headphonesTimeEnd", -1).commit();
        }
        // Update headphones
        updateHeadphones(context);
    }

    /**
     * Uses alarms 1 and 2; the headphones service belongs to this method alone, so it is started
     * or stopped without checking any other method.
     */
    private static void updateHeadphones(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean enabled = sharedPreferences.getBoolean("headphonesEnabled", false);
        boolean isProgramed = sharedPreferences.getBoolean("headphonesProgram", false);
        long timeIni = sharedPreferences.getLong("headphonesTimeIni", -1);
        long timeEnd = sharedPreferences.getLong("headphonesTimeEnd", -1);
        // Deactive timers
        TimerManager.cancelAlarm(context, 1);
        TimerManager.cancelAlarm(context, 2);

        if(enabled){
            if(isProgramed){
                // Start timers
                TimerManager.setAlarmTimestamp(context, timeIni, 1);
                TimerManager.setAlarmTimestamp(context, timeEnd, 2);
            } else {
                // Activate
                startHeadphonesService(context);
            }
        } else {
            // Deactivate
            stopHeadphonesService(context);
        }
    }
    // endregion

    // region Heart Rate
    public static void setEnabledHeartRate(Context context, boolean enabled, boolean isProgramed, long timeIni, long timeEnd, int timeAlert, int cardioMin, int cardioMax){
        // The cardio bounds are stored only when enabling; a disable call passes -1 for them, but
        // those arguments are never written.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("heartRateEnabled", enabled).commit();
        sharedPreferences.edit().putBoolean("heartRateActive", enabled).commit();
        if(enabled){
            sharedPreferences.edit().putBoolean("heartRateProgram", isProgramed).commit();
            sharedPreferences.edit().putInt("heartRateTimeAlert", timeAlert).commit();
            sharedPreferences.edit().putInt("heartRateCardioMin", cardioMin).commit();
            sharedPreferences.edit().putInt("heartRateCardioMax", cardioMax).commit();
            if(isProgramed) {
                sharedPreferences.edit().putLong("heartRateTimeIni", timeIni).commit();
                sharedPreferences.edit().putLong("heartRateTimeEnd", timeEnd).commit();
            } else {
                sharedPreferences.edit().putLong("heartRateTimeIni", -1).commit();
                sharedPreferences.edit().putLong("heartRateTimeEnd", -1).commit();
            }
        } else {
            sharedPreferences.edit().putBoolean("heartRateProgram", false).commit();
            sharedPreferences.edit().putLong("heartRateTimeIni", -1).commit();
            sharedPreferences.edit().putLong("heartRateTimeEnd", -1).commit();
        }
        // Update heart rate
        updateHeartRate(context);
    }

    /**
     * Uses alarms 12 and 13 for its window; the heart-rate service is started in immediate mode
     * and stopped whenever the method is disabled.
     */
    private static void updateHeartRate(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean enabled = sharedPreferences.getBoolean("heartRateEnabled", false);
        boolean isProgramed = sharedPreferences.getBoolean("heartRateProgram", false);
        long timeIni = sharedPreferences.getLong("heartRateTimeIni", -1);
        long timeEnd = sharedPreferences.getLong("heartRateTimeEnd", -1);
        // Deactive timers
        TimerManager.cancelAlarm(context, 12);
        TimerManager.cancelAlarm(context, 13);

        if(enabled){
            if(isProgramed){
                // Start timers
                TimerManager.setAlarmTimestamp(context, timeIni, 12);
                TimerManager.setAlarmTimestamp(context, timeEnd, 13);
            } else {
                // Activate
                startHeartRateService(context);
            }
        } else {
            // Deactivate
            stopHeartRateService(context);
        }
    }
    // endregion

    // region Bluetooth Button
    // Bluetooth Button
    public static void setEnabledBluetoothButton(Context context, boolean enabled, boolean isProgramed, long timeIni, long timeEnd, int timeAlert){
        // Same write pattern as the other setters, with its own set of "bluetoothButton…" keys.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("bluetoothButtonEnabled", enabled).commit();
        sharedPreferences.edit().putBoolean("bluetoothButtonActive", enabled).commit();
        if(enabled){
            sharedPreferences.edit().putBoolean("bluetoothButtonProgram", isProgramed).commit();
            sharedPreferences.edit().putInt("bluetoothButtonTimeAlert", timeAlert).commit();
            if(isProgramed) {
                sharedPreferences.edit().putLong("bluetoothButtonTimeIni", timeIni).commit();
                sharedPreferences.edit().putLong("bluetoothButtonTimeEnd", timeEnd).commit();
            } else {
                sharedPreferences.edit().putLong("bluetoothButtonTimeIni", -1).commit();
                sharedPreferences.edit().putLong("bluetoothButtonTimeEnd", -1).commit();
            }
        } else {
            sharedPreferences.edit().putBoolean("bluetoothButtonProgram", false).commit();
            sharedPreferences.edit().putLong("bluetoothButtonTimeIni", -1).commit();
            sharedPreferences.edit().putLong("bluetoothButtonTimeEnd", -1).commit();
        }
        // Update bluetooth button
        updateBluetoothButton(context);
    }

    /**
     * Uses alarms 10 and 11; startBluetoothService and stopBluetoothService have empty bodies, so
     * only the alarms change here.
     */
    private static void updateBluetoothButton(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean enabled = sharedPreferences.getBoolean("bluetoothButtonEnabled", false);
        boolean isProgramed = sharedPreferences.getBoolean("bluetoothButtonProgram", false);
        long timeIni = sharedPreferences.getLong("bluetoothButtonTimeIni", -1);
        long timeEnd = sharedPreferences.getLong("bluetoothButtonTimeEnd", -1);
        // Deactive timers
        TimerManager.cancelAlarm(context, 10);
        TimerManager.cancelAlarm(context, 11);

        if(enabled){
            if(isProgramed){
                // Start timers
                TimerManager.setAlarmTimestamp(context, timeIni, 10);
                TimerManager.setAlarmTimestamp(context, timeEnd, 11);
            } else {
                // Activate
                startBluetoothService(context);
            }
        } else {
            stopBluetoothService(context);
        }
    }
    // endregion

    // region Beacon Button
    public static void setEnabledBeaconButton(Context context, boolean enabled){
        // Writes only the Enabled and Active flags: no alarms, services, window or alert keys are
        // involved, and activeAll does not restore this method.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("beaconButtonEnabled", enabled).commit();
        sharedPreferences.edit().putBoolean("beaconButtonActive", enabled).commit();
    }
    // endregion

    // region Update
    public static void updateActivationMethods(Context context){
        // Beacon button has no update step here, so its flags alone carry its state.
        updateTimer(context);
        // Each update method reads only persisted keys, and the accelerometer decisions depend on
        // preference values, not on which update ran first, so this call re-syncs every alarm and
        // service with the stored state.
        updateHeadphones(context);
        updateAbruptBlow(context);
        updateDeceleration(context);
        updateRepeatedBlow(context);
        updateBluetoothButton(context);
        updateHeartRate(context);
    }
    // endregion

    // region Disablers
    public static void disableAll(Context context){
        // A null context is skipped silently. Each call rewrites one method's keys and reruns its
        // update, so the accelerometer service is stopped only at disableRepeatedBlow, once none
        // of the three motion methods is enabled.
        if(context != null) {
            disableTimer(context);
            // Headphones are disabled through setEnabledHeadphones directly, with the same
            // arguments a dedicated disabler would pass.
            setEnabledHeadphones(context, false, false, -1, -1, -1);
            disableAbruptBlow(context);
            disableDeceleration(context);
            disableRepeatedBlow(context);
            disableBluetoothButton(context);
            disableBeaconButton(context);
            disableHeartRate(context);
        }
    }

    // Disable all without timer
    public static void disableAllWithoutTimer(Context context){
        // Besides the timer, headphones and the beacon button are also left unchanged.
        if(context != null) {
            disableAbruptBlow(context);
            disableDeceleration(context);
            disableRepeatedBlow(context);
            disableBluetoothButton(context);
            disableHeartRate(context);
        }
    }

    public static void disableTimer(Context context){
        // The time argument is ignored because enabled is false; the disable path writes -1
        // itself.
        setEnabledTimer(context, false, -1, "", false);
    }

    public static void disableAbruptBlow(Context context){
        // All numeric arguments are -1 and ignored by the disable path, which writes its own
        // cleared values.
        setEnabledAbruptBlow(context, false, false, -1, -1, -1);
    }

    public static void disableBluetoothButton(Context context){
        setEnabledBluetoothButton(context, false, false, -1, -1, -1);
    }

    public static void disableBeaconButton(Context context){
        setEnabledBeaconButton(context, false);
    }

    public static void disableDeceleration(Context context){
        // The 40 passed here is also the value the disable path writes to "decelerationThreshold".
        setEnabledDeceleration(context, false, false, -1, -1, -1, 40);
    }

    public static void disableRepeatedBlow(Context context){
        setEnabledRepeatedBlow(context, false, false, -1, -1, -1);
    }

    public static void disableHeartRate(Context context){
        // All seven numeric arguments are -1; none are stored, since only the enable path writes
        // alert time and cardio bounds.
        setEnabledHeartRate(context, false, false, -1, -1, -1, -1, -1);
    }
    // endregion

    public static void activeAll(boolean active, Context context){
        // Uses the "…Active" flags as a saved copy of the user's choice. Passing false clears the
        // "…Enabled" flags but keeps the Active ones, so a later call with true restores the
        // earlier selection; program flags and windows are kept, so restored methods re-arm their
        // alarms.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(active) {
            boolean headphonesActive = sharedPreferences.getBoolean("headphonesActive", false);
            boolean abruptBlowActive = sharedPreferences.getBoolean("abruptBlowActive", false);
            boolean decelerationActive = sharedPreferences.getBoolean("decelerationActive", false);
            boolean repeatedBlowActive = sharedPreferences.getBoolean("repeatedBlowActive", false);
            boolean bluetoothButtonActive = sharedPreferences.getBoolean("bluetoothButtonActive", false);
            boolean heartRateActive = sharedPreferences.getBoolean("heartRateActive", false);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so updateActivationMethods below already sees these values.
            sharedPreferences.edit().putBoolean("headphonesEnabled", headphonesActive).apply();
            sharedPreferences.edit().putBoolean("abruptBlowEnabled", abruptBlowActive).apply();
            sharedPreferences.edit().putBoolean("decelerationEnabled", decelerationActive).apply();
            sharedPreferences.edit().putBoolean("repeatedBlowEnabled", repeatedBlowActive).apply();
            sharedPreferences.edit().putBoolean("bluetoothButtonEnabled", bluetoothButtonActive).apply();
            sharedPreferences.edit().putBoolean("heartRateEnabled", heartRateActive).apply();
        } else {
            // The timer is cleared only here; the true branch does not restore "timerEnabled", so
            // a timer switched off this way stays off, and the beacon button is not touched in
            // either branch.
            sharedPreferences.edit().putBoolean("timerEnabled", false).apply();
            sharedPreferences.edit().putBoolean("headphonesEnabled", false).apply();
            sharedPreferences.edit().putBoolean("abruptBlowEnabled", false).apply();
            sharedPreferences.edit().putBoolean("decelerationEnabled", false).apply();
            sharedPreferences.edit().putBoolean("repeatedBlowEnabled", false).apply();
            sharedPreferences.edit().putBoolean("bluetoothButtonEnabled", false).apply();
            sharedPreferences.edit().putBoolean("heartRateEnabled", false).apply();
        }
        // Alarms and services are brought in line with the flags just written; for example, after
        // false every update takes its disabled branch and cancels its alarms.
        updateActivationMethods(context);
    }

    // region Is running now
    public static boolean isRunning(Context context, int idActivationMethod){
        // The timer (id 6) counts as running whenever it is enabled, with no time check; ids 5 and
        // 30 and any unlisted id return false.
        if(idActivationMethod == 6)
            return isTimerEnabled(context);
        if(idActivationMethod == 1)
            return isRunningHeadphones(context);
        if(idActivationMethod == 3)
            return isRunningAbruptBlow(context);
        if(idActivationMethod == 2)
            return isRunningDeceleration(context);
        if(idActivationMethod == 4)
            return isRunningRepeatedBlow(context);
        if(idActivationMethod == 7)
            return isRunningHeartRate(context);
        return false;
    }

    /**
     * Reads the keys directly rather than through isEnabled and isProgramed, then applies the
     * window rule in isRunningActivationMethod.
     */
    public static boolean isRunningHeadphones(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return  isRunningActivationMethod(sharedPreferences.getBoolean("headphonesEnabled", false),
                sharedPreferences.getBoolean("headphonesProgram", false),
                sharedPreferences.getLong("headphonesTimeIni", -1),
                sharedPreferences.getLong("headphonesTimeEnd", -1));
    }

    public static boolean isRunningAbruptBlow(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return  isRunningActivationMethod(sharedPreferences.getBoolean("abruptBlowEnabled", false),
                sharedPreferences.getBoolean("abruptBlowProgram", false),
                sharedPreferences.getLong("abruptBlowTimeIni", -1),
                sharedPreferences.getLong("abruptBlowTimeEnd", -1));
    }

    public static boolean isRunningDeceleration(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return  isRunningActivationMethod(sharedPreferences.getBoolean("decelerationEnabled", false),
                sharedPreferences.getBoolean("decelerationProgram", false),
                sharedPreferences.getLong("decelerationTimeIni", -1),
                sharedPreferences.getLong("decelerationTimeEnd", -1));
    }

    public static boolean isRunningRepeatedBlow(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return  isRunningActivationMethod(sharedPreferences.getBoolean("repeatedBlowEnabled", false),
                sharedPreferences.getBoolean("repeatedBlowProgram", false),
                sharedPreferences.getLong("repeatedBlowTimeIni", -1),
                sharedPreferences.getLong("repeatedBlowTimeEnd", -1));
    }

    public static boolean isRunningHeartRate(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return  isRunningActivationMethod(sharedPreferences.getBoolean("heartRateEnabled", false),
                sharedPreferences.getBoolean("heartRateProgram", false),
                sharedPreferences.getLong("heartRateTimeIni", -1),
                sharedPreferences.getLong("heartRateTimeEnd", -1));
    }

    /**
     * An enabled immediate-mode method always runs. A programmed one runs only strictly inside its
     * window: with ini = 1000 and end = 2000, now = 1500 gives true, while 1000 or 2000 give
     * false. A programmed method with both times -1 never runs.
     */
    private static boolean isRunningActivationMethod(boolean enabled, boolean isProgramed, long timeIni, long timeEnd){
        if(enabled){
            if(isProgramed){
                long timeNow = Calendar.getInstance().getTimeInMillis();
                return timeIni < timeNow && timeNow < timeEnd;
            } else
                return true;
        } else
            return false;
    }
    // endregion


    // region Test and calibration
    public static void startTest(Context context, int idActivationMethodTesting, AccelerometerListener listener){
        // The test id and listener are set before any service starts, so the accelerometer service
        // can see them from its first reading.
        AccelerometerManager.idActivationMethodTesting = idActivationMethodTesting;
        AccelerometerManager.listenerTest = listener;
        // Init selected service
        if(idActivationMethodTesting == 3 ||
                idActivationMethodTesting == 2 ||
                idActivationMethodTesting == 4){
            startAcceleromoterService(context);
            if(idActivationMethodTesting == 2)
                startDecelerationGpsService(context);
        }
    }

    public static void stopTest(Context context, int idActivationMethodTesting){
        // The statics are cleared first so the service stops routing readings to the test listener
        // even when it keeps running for a live method.
        AccelerometerManager.idActivationMethodTesting = -1;
        AccelerometerManager.listenerTest = null;
        // Stop selected service
        if(idActivationMethodTesting == 3 ||
                idActivationMethodTesting == 2 ||
                idActivationMethodTesting == 4){
            // Stop accelerometer if is necessary
            if(disableAccelerometerService(context))
                stopAcceleromoterService(context);
            // The GPS service is left on while deceleration is running for real.
            if(idActivationMethodTesting == 2 && !isRunningDeceleration(context))
                stopDecelerationGpsService(context);
        }
    }

    public static float getCalibrated(Context context){
        // Returns -1.0f when no calibration has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("accelerometerCalibration", -1.0f);
    }

    public static void startCalibration(Context context, AccelerometerListener listener){
        // Calibration uses test id 20, which none of the dispatch methods here handle, and starts
        // the accelerometer without checking what is already running.
        AccelerometerManager.idActivationMethodTesting = 20;
        AccelerometerManager.listenerTest = listener;
        startAcceleromoterService(context);
    }

    public static void stopCalibration(Context context){
        // Same stop rule as stopTest: clear the statics, then stop the accelerometer only if no
        // motion method is running.
        AccelerometerManager.idActivationMethodTesting = -1;
        AccelerometerManager.listenerTest = null;
        // Stop accelerometer if is necessary
        if(disableAccelerometerService(context))
            stopAcceleromoterService(context);
    }

    public static void setCalibrated(Context context, float calibration){
        // Stored with commit, so the value is written synchronously before the method returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("accelerometerCalibration", calibration).commit();
    }
    // endregion

    // region Services
    // No bluetooth service is started
    public static void startBluetoothService(Context context){

    }

    public static void stopBluetoothService(Context context){

    }

    public static void startHeadphonesService(Context context){
        // On API 26 and above a background start must use startForegroundService, after which the
        // platform expects the started service to call startForeground within a short time.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService(new Intent(context, HeadphonesService.class));
        } else {
            context.startService(new Intent(context, HeadphonesService.class));
        }
    }

    private static void stopHeadphonesService(Context context){
        // stopService on a service that is not running does nothing and simply returns false.
        context.stopService(new Intent(context, HeadphonesService.class));
    }

    public static void startHeartRateService(Context context){
        // Same version switch as startHeadphonesService, for the heart-rate service.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService(new Intent(context, HeartRateService.class));
        } else {
            context.startService(new Intent(context, HeartRateService.class));
        }
    }

    public static void stopHeartRateService(Context context){
        context.stopService(new Intent(context, HeartRateService.class));
    }

    public static void startAcceleromoterService(Context context){
        // Shared by abrupt blow, deceleration, repeated blow, tests and calibration; starting it
        // again while it runs delivers another start command instead of a second instance.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService(new Intent(context, AccelerometerService.class));
        } else {
            context.startService(new Intent(context, AccelerometerService.class));
        }
    }

    private static void stopAcceleromoterService(Context context){
        // Private: outside callers go through the update, test and calibration paths, which first
        // check disableAccelerometerService.
        context.stopService(new Intent(context, AccelerometerService.class));
    }

    public static void startDecelerationGpsService(Context context){
        // Started in immediate deceleration mode and in a deceleration test.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService(new Intent(context, DecelerationGpsService.class));
        } else {
            context.startService(new Intent(context, DecelerationGpsService.class));
        }
    }

    public static void stopDecelerationGpsService(Context context){
        // Public, and unlike the accelerometer stop it is called from updateDeceleration without a
        // running check.
        context.stopService(new Intent(context, DecelerationGpsService.class));
    }
    // endregion

    // region Conditions
    public static boolean disableAccelerometerService(Context context){
        // Returns true only when abrupt blow, deceleration and repeated blow are all not running
        // by isRunningActivationMethod; programmed methods outside their window count as not
        // running.
        if(isRunningAbruptBlow(context))
            return false;
        if(isRunningDeceleration(context))
            return false;
        if(isRunningRepeatedBlow(context))
            return false;
        // All false: Disable
        return true;
    }

    public static boolean disableHeadphonesService(Context context){
        // The inverse of isRunningHeadphones: true when headphones are disabled, or programmed
        // with the current time outside the window.
        if(isRunningHeadphones(context))
            return false;
        else
            return true;
    }

    public static boolean disableHeartRateService(Context context){
        // The inverse of isRunningHeartRate, with the same window rule.
        if(isRunningHeartRate(context))
            return false;
        else
            return true;
    }
    // endregion

    // region Enables (SharedPrefs)
    private static boolean isTimerEnabled(Context context){
        // Enabled-flag readers default to false, so a key that was never written reads as
        // disabled.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("timerEnabled", false);
    }

    private static boolean isHeadphonesEnabled(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("headphonesEnabled", false);
    }

    private static boolean isAbruptBlowEnabled(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("abruptBlowEnabled", false);
    }

    private static boolean isDecelerationEnabled(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("decelerationEnabled", false);
    }

    private static boolean isRepeatedBlowEnabled(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("repeatedBlowEnabled", false);
    }

    private static boolean isBluetoothButtonEnabled(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bluetoothButtonEnabled", false);
    }

    private static boolean isBeaconnEnabled(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("beaconButtonEnabled", false);
    }

    private static boolean isHeartRateEnabled(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("heartRateEnabled", false);
    }

    // Program (SharedPrefs)
    // Headphones: Enabled to true if are programed
    private static boolean isHeadphonesProgramed(Context context){
        // Raw read of the program flag; isProgramed adds the enabled check on top.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("headphonesProgram", false);
    }

    // AbruptBlow: Enabled to true if are programed
    private static boolean isAbruptBlowProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("abruptBlowProgram", false);
    }

    // Deceleration: Enabled to true if are programed
    private static boolean isDecelerationProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("decelerationProgram", false);
    }

    // Repeated Blow: Enabled to true if are programed
    private static boolean isRepeatedBlowProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("repeatedBlowProgram", false);
    }

    // Bluetooth Button: Enabled to true if are programed
    private static boolean isBluetoothButtonProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bluetoothButtonProgram", false);
    }

    // Beacon Button: Enabled to true if are programed
    private static boolean isBeaconhButtonProgramed(Context context){
        // No method in this class writes "beaconButtonProgram", so this returns the stored value
        // or false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("beaconButtonProgram", false);
    }

    // Heart Rate: Enabled to true if are programed
    private static boolean isHeartRateProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("heartRateProgram", false);
    }

    // TimestampIni
    // headphonesTimestampIni
    private static long getHeadphonesTimestampIniProgramed(Context context){
        // Window readers default to -1, the same value the setters write when the window is
        // cleared.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("headphonesTimeIni", -1);
    }

    // abruptBlowTimestampIni
    private static long getAbruptBlowTimestampIniProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("abruptBlowTimeIni", -1);
    }

    // decelerationTimestampIni
    private static long getDecelerationTimestampIniProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("decelerationTimeIni", -1);
    }

    // repeatedBlowTimestampIni
    private static long getRepeatedBlowTimestampIniProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("repeatedBlowTimeIni", -1);
    }

    private static long getBluetoothButtonTimestampIniProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("bluetoothButtonTimeIni", -1);
    }

    private static long getBeaconButtonTimestampIniProgramed(Context context){
        // "beaconButtonTimeIni" is not written by any method in this class, so the default -1 is
        // returned unless it is set elsewhere.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("beaconButtonTimeIni", -1);
    }

    private static long getHeartRateTimestampIniProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("heartRateTimeIni", -1);
    }

    // TimestampEnd
    // headphonesTimestampEnd
    private static long getHeadphonesTimestampEndProgramed(Context context){
        // Same -1 default as the start readers; isRunningActivationMethod compares against these
        // values.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("headphonesTimeEnd", -1);
    }

    // abruptBlowTimestampEnd
    private static long getAbruptBlowTimestampEndProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("abruptBlowTimeEnd", -1);
    }

    // decelerationTimestampEnd
    private static long getDecelerationTimestampEndProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("decelerationTimeEnd", -1);
    }

    // repeatedBlowTimestampEnd
    private static long getRepeatedBlowTimestampEndProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("repeatedBlowTimeEnd", -1);
    }

    // bluetoothButtonTimestampEnd
    private static long getBluetoothButtonTimestampEndProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("bluetoothButtonTimeEnd", -1);
    }

    // beaconButtonTimestampEnd
    private static long getBeaconhButtonTimestampEndProgramed(Context context){
        // Like the start key, "beaconButtonTimeEnd" is not written here.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("beaconButtonTimeEnd", -1);
    }
    // heartRateTimestampEnd
    private static long getHeartRateTimestampEndProgramed(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("heartRateTimeEnd", -1);
    }

    // headphonesTimeAlert
    private static int getHeadphonesTimeAlert(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Disabling never overwrites the stored alert time, so the enabled check is what makes a
        // disabled method report -1.
        if(isHeadphonesEnabled(context))
            return sharedPreferences.getInt("headphonesTimeAlert", -1);
        else
            return -1;
    }

    // abruptBlowTimeAlert
    private static int getAbruptBlowTimeAlert(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(isAbruptBlowEnabled(context))
            return sharedPreferences.getInt("abruptBlowTimeAlert", -1);
        else
            return -1;
    }

    // decelerationTimeAlert
    private static int getDecelerationTimeAlert(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(isDecelerationEnabled(context))
            return sharedPreferences.getInt("decelerationTimeAlert", -1);
        else
            return -1;
    }

    // repeatedBlowTimeAlert
    private static int getRepeatedBlowTimeAlert(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(isRepeatedBlowEnabled(context))
            return sharedPreferences.getInt("repeatedBlowTimeAlert", -1);
        else
            return -1;
    }

    // bluetoothButtonTimeAlert
    private static int getBluetoothButtonTimeAlert(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(isBluetoothButtonEnabled(context))
            return sharedPreferences.getInt("bluetoothButtonTimeAlert", -1);
        else
            return -1;
    }

    // heartRateTimeAlert
    private static int getHeartRateTimeAlert(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Same rule as the other alert getters: -1 while heart rate is disabled or when no alert
        // time was stored.
        if(isHeartRateEnabled(context))
            return sharedPreferences.getInt("heartRateTimeAlert", -1);
        else
            return -1;
    }

    // decelerationThreshold
    public static float getDecelerationThreshold(Context context){
        // Returns 40 for every call; the "decelerationThreshold" value stored by
        // setEnabledDeceleration is not read here.
        return 40;
    }
    // endregion

    // region Utils
    public static int getServiceType(int idActivationMethod){
        // Maps method ids to a second numbering: 6→1, 1→2, 2→3, 3→4, 4→5, 5→6, 7→7, 8→8; id 30 and
        // any other id give -1.
        if(idActivationMethod == 6)
            return 1;
        if(idActivationMethod == 1)
            return 2;
        if(idActivationMethod == 3)
            return 4;
        if(idActivationMethod == 5)
            return 6;
        if(idActivationMethod == 2)
            return 3;
        if(idActivationMethod == 4)
            return 5;
        if(idActivationMethod == 7)
            return 7;
        if(idActivationMethod == 8)
            return 8;
        return -1;
    }
    // endregion
}
