/*
 * Detects falls, repeated blows, decelerations and a steady calibration reading from accelerometer
 * samples, using static state shared by the whole app. isSupported must run before startListening,
 * because only isSupported assigns the sensorManager that startListening dereferences. Each sample
 * reaches the anonymous listener's onSensorChanged, which runs the fall, calibration, blow and
 * deceleration checks in that order under the class lock. Results go to getListener by activation
 * method id: 3 for fall, 20 for calibration, 4 for blows and 2 for deceleration. Raw samples and
 * detector traces go through sendLog.
 */
package com.melmelor.managers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.Log;

import com.melmelor.base.MelmeLorApplication;
import com.melmelor.listeners.AccelerometerListener;
import com.melmelor.utils.DateParserManager;

import java.util.List;

/**
 * Listens to the accelerometer and detects falls, repeated blows and decelerations.
 */
public class AccelerometerManager {
    /**
     * Passed to registerListener as a sampling period in microseconds; it is not one of the
     * SENSOR_DELAY constants 0 to 3, so the platform treats it as a requested period.
     */
    private static final int SAMPLING_PERIOD_US = 100;
    private static final String TAG = "AccelerometerManager";
    /**
     * Number of consecutive samples within plus or minus CALIBRATION_OFFSET of calibrationValue
     * needed before onCalibrated fires.
     */
    private static final long COUNT_CALIBRATION = 40;
    private static final float CALIBRATION_OFFSET = 0.2f; // +o- m/s2
    /**
     * Nanoseconds, like event.timestamp: 3 s must pass between two reported decelerations.
     */
    private static final long TIME_OFFSET_INTER_DECELERATIONS = 3000000000l;
    /**
     * The repose start time is recorded only once more than 4 repose samples have been counted,
     * that is, on the fifth.
     */
    private static final int COUNT_START_REPOSE = 4;
    private static final float GRAVITY_CONSTANT = 9.80665f;
    /**
     * Magnitudes in m/s²: free fall starts at a linear acceleration of 5 or less, and the ground
     * hit is taken once it drops below 2 after free fall.
     */
    private static final float FALL_THRESHOLD_FREE_FALL = 5;
    private static final float FALL_THRESHOLD_HIT_GROUND = 2;
    /**
     * A magnitude above 13 m/s² counts as a blow, but only after the reading has stabilized.
     */
    private static final float THRESHOLD_BLOWS = 13;
    private static final long FALL_TIME_OFFSET_INTER_FALLS = 1000000000l;
    private static final long FALL_TIME_INTER_MOVEMENTS = 3000000000l;
    private static final long FALL_TIME_REPOSE = 4000000000l;
    /**
     * Strict comparison: with 70 repose and 30 non-repose samples, the ratio is 70 and the fall is
     * confirmed; exactly 65 is not enough.
     */
    private static final int FALL_REPOSE_PERCENTATGE = 65; // Se considera caida si hay un 65% de reposo
    /**
     * A sample counts as repose when its magnitude lies within gravity plus or minus 2, from about
     * 7.81 to 11.81 m/s².
     */
    private static final float FALL_REPOSE_OFFSET = 2f;
    /**
     * When this equals the id passed to getListener and listenerTest is set, that method's events
     * go to listenerTest instead of listener.
     */
    public static int idActivationMethodTesting = -1;
    
    private static Boolean supported;
	public static AccelerometerListener listener;
	public static AccelerometerListener listenerTest;
	private static boolean running = false;

    /**
     * Returns the test listener when the given activation method is the one being tested,
     * otherwise the regular listener.
     */
    public static AccelerometerListener getListener(int idActivationMethod) {
        if (idActivationMethodTesting == idActivationMethod && listenerTest != null)
            return listenerTest;
        else
            return listener;
    }

	/**
	 * A null message is dropped. Id -1 marks a raw sample line; it goes to listener, or to
	 * listenerTest only when listener is null. Other ids are routed by getListener.
	 */
	public static void sendLog(int idActivationMethod, String message) {
        if (message != null) {
            if (idActivationMethod == -1) {
                if (listener != null) listener.onLogChanged(message, idActivationMethod);
                else if (listenerTest != null) listenerTest.onLogChanged(message, idActivationMethod);
            } else {
                AccelerometerListener l = getListener(idActivationMethod);
                if (l != null) l.onLogChanged(message, idActivationMethod);
            }
        }
    }

	public static boolean isListening() {
		return running;
	}

	/**
	 * running is cleared before unregistering, and any exception from unregisterListener is
	 * printed and swallowed.
	 */
	public static void stopListening() {
		running = false;
		try {
			if (sensorManager != null && sensorEventListener != null) {
				sensorManager.unregisterListener(sensorEventListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call obtains the SensorManager and sets supported to true without checking for an
	 * accelerometer; later calls return the cached flag.
	 */
	public static boolean isSupported(Context context) {
		if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            supported = true;
		}
		return supported;
	}

	/**
	 * Uses the first accelerometer listed. If there is none, nothing changes: running and listener
	 * keep their previous values.
	 */
	public static void startListening(AccelerometerListener accelerometerListener) {
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

        if (sensors.size() > 0) {
			sensor = sensors.get(0);
            sensorMaxAccelerationOnAxis = sensor.getMaximumRange();
            // All three axes are set to the range, so the result is the range times √3; for
            // example, 19.6 gives about 33.9 m/s².
            sensorMaxAccelerationLinear = getLinearAcceleration(sensorMaxAccelerationOnAxis, sensorMaxAccelerationOnAxis, sensorMaxAccelerationOnAxis);
			// running takes the value returned by registerListener, so a failed registration
			// leaves it false.
			running = sensorManager.registerListener(sensorEventListener, sensor, SAMPLING_PERIOD_US);
            listener = accelerometerListener;
		}
	}

	/**
	 * Euclidean magnitude of the three axes; a device at rest reads about 9.81 m/s².
	 */
	public static float getLinearAcceleration(float x, float y, float z) {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * The listener that listens to events from the accelerometer sensor.
	 */
	private static SensorEventListener sensorEventListener = new SensorEventListener() {
        private int count = 0;
        private float prevRes = 0;
        private int countStabilized = 0;
        private boolean stabilized = false;
        // freeFall and hitGround stay latched once set, and only resetSensor clears them; together
        // they mark the stages of a fall in progress.
        private boolean freeFall = false;
        private boolean hitGround = false;
        private boolean fallRespose = false;
        private long fallTimeIniResponse = 0;
        private int fallCountRepose = 0;
        private int fallCountNoRepose = 0;
        private long lastFallTime = 0;
        private long timeRepose = 0;
        private long time1 = 0;
        private long time2 = 0;
        private boolean timeFall = false;
        private boolean falling = false;
        //BLOWS
        private long timeBlow1 = 0;
        private long timeBlow2 = 0;
        private long timeBlow3 = 0;
        private long timeBlow4 = 0;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Every detector's state is read and changed under the class monitor for each event.
            synchronized (AccelerometerManager.class) {
                getLinearAcceleration(x, y, z);

                // Treats event.timestamp as nanoseconds on the elapsedRealtime clock and shifts it
                // to wall-clock milliseconds: current time minus elapsed time plus timestamp /
                // 1,000,000.
                sendLog(-1, DateParserManager.dateToString(System.currentTimeMillis() - SystemClock.elapsedRealtime() + event.timestamp / 1000000, "HH:mm:ss:SSS") + ": x: " + x + " y: " + y + " z: " + z + " - Linear: " + getLinearAcceleration(x, y, z) + "m/s2");

                // Fall checks are skipped for 500 ms after stopFall sets time2. While time2 is 0,
                // they always run.
                if (System.currentTimeMillis() >= time2 + 500) {
                    //FALL
                    if (!freeFall)
                        freeFall = isFreeFall(x, y, z);
                    if (freeFall && !hitGround) {
                        // The first sample below 2 m/s² after free fall records its timestamp,
                        // which opens the 4 s repose window checked below.
                        hitGround = isHitGround(x, y, z);
                        if (hitGround)
                            fallTimeIniResponse = event.timestamp;

                        // In free fall before any ground hit, a sample above 8 m/s² abandons the
                        // whole fall.
                        if (getLinearAcceleration(x, y, z) > 8) resetSensor();
                    }
                    // falling toggles each time the magnitude crosses 2 m/s²: startFall records
                    // time1 and stopFall measures the duration.
                    if (getLinearAcceleration(x, y, z) < 2 && !falling) {
                        falling = true;
                        startFall();
                        sendLog(3, "FALL: Start fall");
                    } else if (getLinearAcceleration(x, y, z) > 2 && falling) {
                        falling = false;
                        stopFall();
                        sendLog(3, "FALL: Stop fall");
                    }

                    if (freeFall && hitGround) {
                        int nRepose = fallCountRepose;
                        // After 4 s from the ground hit, the repose ratio decides the outcome. For
                        // example, 50 repose and 20 other samples give 5000 / 70 = 71, which is
                        // above 65 and marks repose; otherwise the state is reset.
                        if (fallTimeIniResponse != 0 && event.timestamp - fallTimeIniResponse > FALL_TIME_REPOSE) {
                            sendLog(3, "FALL: Repose: " + fallCountRepose + " - No repose: " + fallCountNoRepose + " PER: " + (fallCountRepose * 100) / (fallCountRepose + fallCountNoRepose) + "%\n");
                            if ((fallCountRepose * 100) / (fallCountRepose + fallCountNoRepose) > FALL_REPOSE_PERCENTATGE)
                                fallRespose = true;
                            else
                                resetSensor();
                        }
                        if (!(GRAVITY_CONSTANT + FALL_REPOSE_OFFSET < getLinearAcceleration(x, y, z)) && !(GRAVITY_CONSTANT - FALL_REPOSE_OFFSET > getLinearAcceleration(x, y, z)))
                            fallCountRepose = ++fallCountRepose;
                        else {
                            fallCountNoRepose = ++fallCountNoRepose;
                            // Once repose has started, a non-repose sample more than 3 s after
                            // timeRepose resets the fall. For example, a movement 3.5 s after
                            // repose began discards it.
                            if (timeRepose != 0) {
                                if (event.timestamp - timeRepose > FALL_TIME_INTER_MOVEMENTS)
                                    resetSensor();
                            }
                        }

                        if (timeRepose == 0) {
                            if (fallCountRepose > COUNT_START_REPOSE) {
                                timeRepose = event.timestamp;
                                sendLog(3, "FALL: Repose Fall init: " + timeRepose / 1000000 + "ms");
                            }
                        }
                    }

                    // A fall is reported only if more than 1 s has passed since the last one. The
                    // state is reset either way, so each confirmed sequence is handled once.
                    if (freeFall && hitGround && fallRespose) {
                        if (event.timestamp - lastFallTime > FALL_TIME_OFFSET_INTER_FALLS) {
                            lastFallTime = event.timestamp;
                            sendLog(3, "FALL: ¡¡¡¡¡¡¡¡¡¡ FALL DETECTED !!!!!!!!!!");
                            getListener(3).onFallDetected();
                        }
                        resetSensor();
                    }
                }

                //CALIBRATED
                if (calibrationValue + CALIBRATION_OFFSET > getLinearAcceleration(x, y, z) && calibrationValue - CALIBRATION_OFFSET < getLinearAcceleration(x, y, z)) {
                    countCalibration = ++countCalibration;
                    if (countCalibration >= COUNT_CALIBRATION) {
                        getListener(20).onCalibrated(calibrationValue);
                        countCalibration = 0;
                    }
                } else {
                    calibrationValue = getLinearAcceleration(x, y, z);
                    countCalibration = 0;
                }

                //BLOWS BLOWS INTEGRATION
                if (!freeFall && getLinearAcceleration(x, y, z) > THRESHOLD_BLOWS && stabilized) {
                    Log.e(TAG, "Slide detected - Time: " + event.timestamp + " result: " + getLinearAcceleration(x, y, z));
                    count = 0;
                    stabilized = false;
                    countStabilized = 0;
                    logicBlows(event.timestamp);
                    resetSensor();
                }
                else if ((int) (getLinearAcceleration(x, y, z)) == 9) {
                    countStabilized = ++countStabilized;
                    // Equality sets stabilized once on the fifth consecutive steady sample; later
                    // steady samples only keep counting.
                    if (countStabilized == 5) {
                        stabilized = true;
                    }
                } else {
                    countStabilized = 0;
                }

                // Runs on every sample so that partial blow sequences expire even when no new blow
                // arrives.
                updateBlows(event.timestamp);

                logicDeceleration(getLinearAcceleration(x, y, z), event.timestamp);
            }
        }

        public boolean isFreeFall(float x, float y, float z) {
            return getLinearAcceleration(x, y, z) <= FALL_THRESHOLD_FREE_FALL;
        }

        public boolean isHitGround(float x, float y, float z) {
            return getLinearAcceleration(x, y, z) < FALL_THRESHOLD_HIT_GROUND;
        }

        private void startFall() {
            time1 = System.currentTimeMillis();
        }

        // Acts only after free fall and ground hit, and only once per sequence. A drop lasting 0.2
        // s or less cancels the fall; for example, time1 1000 and time2 1150 give 0.15 s. When the
        // fall is not cancelled, time2 stays set and gates fall checks for 500 ms; on cancellation
        // resetSensor zeroes it.
        private void stopFall() {
            if (freeFall && hitGround && !timeFall) {
                time2 = System.currentTimeMillis();
                double timeSeconds = (double) (time2 - time1) / 1000;
                timeFall = timeSeconds <= 0.2;
                if (timeFall) {
                    sendLog(3, "FALL: " + timeSeconds + "s <= 0.20s) - Fall cancelled");
                    resetSensor();
                }
            }
        }

        // Clears only fall state. The falling flag, lastFallTime, blow timestamps, calibration and
        // stabilization counters are kept.
        public void resetSensor() {
            freeFall = false;
            hitGround = false;
            fallRespose = false;
            fallTimeIniResponse = 0;
            fallCountRepose = 0;
            fallCountNoRepose = 0;
            count = 0;
            prevRes = 0;
            timeRepose = 0;
            time1 = 0;
            time2 = 0;
            timeFall = false;
        }

        // Expiry windows, all in nanoseconds: with one blow, 2 s from blow 1; with two blows, also
        // 2 s from blow 1; with three, 2.3 s from blow 3. The status reported is the next expected
        // blow number with false.
        private void updateBlows(long time) {
            if (timeBlow1 != 0 && timeBlow2 == 0 && time - timeBlow1 > 2000000000) {
                Log.e(TAG, "reset 1");
                sendLog(4, "BLOWS: Reset 1 blow: " + (time - timeBlow1) / 1000000 + "ms > 2000ms");
                getListener(4).onChangeBlowsStatus(2, false);
                resetBlows();
            } else if (timeBlow2 != 0 && timeBlow3 == 0 && time - timeBlow1 > 2000000000) {
                Log.e(TAG, "reset 2");
                sendLog(4, "BLOWS: Reset 2 blow: " + (time - timeBlow1) / 1000000 + "ms > 2000ms");
                getListener(4).onChangeBlowsStatus(3, false);
                resetBlows();
            } else if (timeBlow3 != 0 && timeBlow4 == 0 && time - timeBlow3 > 2300000000l) {
                Log.e(TAG, "reset 3");
                sendLog(4, "BLOWS: Reset 3 blow: " + (time - timeBlow3) / 1000000 + "ms > 2300ms");
                getListener(4).onChangeBlowsStatus(4, false);
                resetBlows();
            }
        }

        // Each blow fills the next free timestamp. The fourth must come at least 0.8 s after the
        // third: for example, 0.5 s resets the sequence, while 1.2 s reports the blows. timeBlow4
        // is never assigned, so the sequence always resets after a fourth blow.
        private void logicBlows(long time) {
            if (timeBlow1 == 0) {
                timeBlow1 = time;
                Log.e(TAG, "Blow 1 - " + timeBlow1);
                sendLog(4, "BLOWS: 1 blow: " + time / 1000000 + "ms");
                getListener(4).onChangeBlowsStatus(1, true);
            } else if (timeBlow1 != 0 && timeBlow2 == 0) {
                timeBlow2 = time;
                Log.e(TAG, "Blow 2 - " + timeBlow2);
                sendLog(4, "BLOWS: 2 blow: " + time / 1000000 + "ms");
                getListener(4).onChangeBlowsStatus(2, true);
            } else if (timeBlow2 != 0 && timeBlow3 == 0) {
                timeBlow3 = time;
                Log.e(TAG, "Blow 3 - " + timeBlow3);
                sendLog(4, "BLOWS: 3 blow: " + time / 1000000 + "ms");
                getListener(4).onChangeBlowsStatus(3, true);
            } else if (timeBlow3 != 0 && timeBlow4 == 0) {
                if (time - timeBlow3 < 800000000l) {
                    Log.e(TAG, "reset 4");
                    sendLog(4, "BLOWS: Reset 4 blow: " + (time - timeBlow3) / 1000000 + "ms < 800ms");
                    getListener(4).onChangeBlowsStatus(4, false);
                    resetBlows();
                } else {
                    Log.e(TAG, "BLOWS CORRECT!!!");
                    sendLog(4, "BLOWS: 4 blow: 800ms <= " + (time - timeBlow3) / 1000000 + "ms <= 2300ms");
                    sendLog(4, "BLOWS: ¡¡¡¡¡¡¡¡¡¡ BLOWS DETECTED !!!!!!!!!! " + time / 1000000 + "ms");
                    getListener(4).onBlowsDetected();
                    getListener(4).onChangeBlowsStatus(4, true);
                    resetBlows();
                }
            }
        }

        private void resetBlows() {
            timeBlow1 = 0;
            timeBlow2 = 0;
            timeBlow3 = 0;
            timeBlow4 = 0;
        }

        // 0 means no deceleration has been reported yet, so the first one above the threshold
        // fires without a time check.
        private long lastDeceleration = 0;

        // The threshold is read from ActivationMethodManager on every sample. The check fires when
        // the magnitude reaches it and more than 3 s have passed since the last report.
        private void logicDeceleration(float acceleration, long longDeceleration) {
            float accelerationMax = ActivationMethodManager.getDecelerationThreshold(MelmeLorApplication.getAppContext());
            if (acceleration >= accelerationMax && (lastDeceleration == 0 || longDeceleration - lastDeceleration > TIME_OFFSET_INTER_DECELERATIONS)) {
                sendLog(2, "DECELERATION: ¡¡¡¡¡¡¡¡¡¡ DECELERATION DETECTED !!!!!!!!!! " + acceleration + " >= " + accelerationMax);
                getListener(2).onDecelerationDetected();
                lastDeceleration = longDeceleration;
            }
        }

        // Count of consecutive samples near calibrationValue, and the reference magnitude they are
        // compared with; both are used by the calibration check.
        private int countCalibration = 0;
        private float calibrationValue = 0;
    };

	/** The sensor manager. */
	private static SensorManager sensorManager;

	/** The accelerometer sensor. */
	private static Sensor sensor;

    /**
	 * The maximum sensor value that can be read. This depends on the device's
	 * sensors.
	 */
    private static float sensorMaxAccelerationOnAxis = 0l;
    /**
     * Set in startListening from the sensor range, as the linear magnitude when all three axes are
     * at maximum.
     */
    private static float sensorMaxAccelerationLinear = 0l;

}
