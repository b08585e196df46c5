/*
 * Turns the camera flash into a torch, either steadily or blinking at a fixed interval, using only
 * static state shared by every caller. The light is on exactly while `cam` holds an open camera in
 * torch mode with preview running, and `disableFlash` releases that camera. For blinking,
 * `activeFlash` starts a chain of one-shot `CountDownTimer`s whose `onFinish` toggles the light
 * and starts the next timer for as long as `mFlashActive` stays true. `desactiveFlash` cancels the
 * pending timer, clears the flag and turns the light off.
 */
package com.melmelor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.util.Log;

public class FlashManager {
    private static String TAG = FlashManager.class.getSimpleName();

    /**
     * Keeps the blink chain going. It is set by `activeFlash` and cleared only by
     * `desactiveFlash`, so it can be true while the light is briefly off.
     */
    private static boolean mFlashActive = false;

    /**
     * Non-null only while the torch is lit and the camera is held open.
     */
    private static Camera cam = null;
    private static CountDownTimer countDownTimer = null;

    /**
     * Enable flash.
     *
     * @param context
     * @param intervalMilliseconds - If is <= 0 then CountDownTimer is turn off
     */
    public static void activeFlash(Context context, final Integer intervalMilliseconds) {
        Log.i(TAG, "activeFlash:estado=" + isActiveFlash());
        // This checks `cam`, not `mFlashActive`, so during the off half of a blink the call goes
        // through and restarts the cycle.
        if (!isActiveFlash()) {
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                mFlashActive = true;
                // Cancels any earlier timer so that two chains never toggle the same camera.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                enableFlash();
                // A null, zero or negative interval leaves the torch on steadily. With 500, the
                // torch goes on, off after 500 ms, on again after 1000 ms, and so on.
                if (intervalMilliseconds != null && intervalMilliseconds > 0){
                    newCountDownTimer(intervalMilliseconds);
                }
            }
        }
    }

    /**
     * Desable flash.
     *
     * @param context
     */
    public static void desactiveFlash(Context context) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        mFlashActive = false;
        disableFlash();
    }

    private static void newCountDownTimer(final int intervalMilliseconds) {
        // The tick equals the total, so each timer does its work only in `onFinish`, once per
        // interval.
        countDownTimer = new CountDownTimer(intervalMilliseconds, intervalMilliseconds) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Vacío
            }
            @Override
            public void onFinish() {
                if (mFlashActive) {
                    if (cam != null) {
                        disableFlash();
                    } else {
                        enableFlash();
                    }
                    // Schedules the next toggle. The chain ends at the first finish after
                    // `mFlashActive` turns false.
                    newCountDownTimer(intervalMilliseconds);
                }
            }
        }.start();
    }


    private static boolean isActiveFlash() {
        return cam != null;
    }

    private static void enableFlash() {
        // `Camera.open` throws if the camera is still held, so any open camera is released first.
        if (cam != null){
            disableFlash();
        }
        try {
            cam = Camera.open();
            Camera.Parameters p = cam.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            cam.setParameters(p);
            cam.startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (cam != null){
                cam.release();
            }
            cam = null;
        }
    }

    private static void disableFlash() {
        if (cam != null) {
            // Preview is stopped before release, which turns the torch off.
            cam.stopPreview();
            cam.release();
            cam = null;
        }
    }
}
