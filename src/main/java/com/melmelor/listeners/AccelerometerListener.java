package com.melmelor.listeners;

/**
 * Events detected by AccelerometerManager.
 */
public interface AccelerometerListener {

    void onFallDetected();

    void onBlowsDetected();

    void onDecelerationDetected();

    void onChangeBlowsStatus(int blowsCount, boolean isDoubleBlows);

    void onCalibrated(float calibrationFinished);

    void onLogChanged(String newLog, int logLevel);

}
