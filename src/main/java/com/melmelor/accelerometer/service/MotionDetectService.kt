package com.melmelor.accelerometer.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.melmelor.accelerometer.R
import com.melmelor.accelerometer.callback.CallbackDrop
import com.melmelor.accelerometer.database.AccelerometerDatabase
import com.melmelor.accelerometer.database.entity.FreeFallReading
import com.melmelor.accelerometer.enums.Actions
import com.melmelor.accelerometer.utils.FreeFallPolicyManager
import com.melmelor.accelerometer.utils.createNotification
import com.melmelor.accelerometer.utils.getFormatedDate
import com.melmelor.accelerometer.utils.log

import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Foreground service for fall detection. START registers an accelerometer listener; a run of
 * readings that FreeFallPolicyManager accepts is one fall: when it ends, the fall is stored in the
 * Room database, broadcast locally with ACTION_NEW_FALL_DETECTED and reported to the callback.
 * STOP ends the service. Both actions go through startForeground first, since the service is
 * started with startForegroundService for either.
 */
class MotionDetectService : Service(), SensorEventListener {

    companion object {
        var callback: CallbackDrop? = null
        val ACTION_NEW_FALL_DETECTED = "com.melmelor.accelerometer.NEW_FALL_DETECTED"
        private const val NOTIFICATION_ID = 4001
    }

    private val freeFallPolicyManager = FreeFallPolicyManager()
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private var sensorManager: SensorManager? = null
    private var isListening = false

    /** Sensor time (ns) and wall time (ms) of the first reading of the fall in progress. */
    private var fallStartNanos = 0L
    private var fallStartMillis = 0L

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground()
        when (intent?.action) {
            Actions.STOP.name -> {
                stopListening()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stopForeground(STOP_FOREGROUND_REMOVE)
                } else {
                    stopForeground(true)
                }
                stopSelf()
                return START_NOT_STICKY
            }
            else -> startListening()
        }
        return START_STICKY
    }

    override fun onDestroy() {
        stopListening()
        executor.shutdown()
        super.onDestroy()
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return
        if (freeFallPolicyManager.isValidFall(event)) {
            if (fallStartNanos == 0L) {
                fallStartNanos = event.timestamp
                fallStartMillis = System.currentTimeMillis()
            }
        } else if (fallStartNanos != 0L) {
            val duration = (event.timestamp - fallStartNanos) / 1000000L
            val startMillis = fallStartMillis
            fallStartNanos = 0L
            fallStartMillis = 0L
            onFallDetected(duration, startMillis)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    private fun onFallDetected(duration: Long, startMillis: Long) {
        val reading = FreeFallReading(null, Date(), duration, startMillis)
        log("Fall detected at " + getFormatedDate(reading.createdDate) + ", " + duration + " ms")
        val dao = AccelerometerDatabase.getInstance(applicationContext).freeFallReadingDao()
        executor.execute { dao.insert(reading) }
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_NEW_FALL_DETECTED))
        callback?.callbackReturn()
    }

    private fun startListening() {
        if (isListening) return
        val manager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (sensor == null) {
            log("No accelerometer on this device")
            return
        }
        sensorManager = manager
        isListening = manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
    }

    private fun stopListening() {
        if (isListening) {
            sensorManager?.unregisterListener(this)
            isListening = false
        }
        fallStartNanos = 0L
        fallStartMillis = 0L
    }

    private fun startForeground() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val stopIntent = Intent(this, MotionDetectService::class.java).setAction(Actions.STOP.name)
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        val stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, pendingFlags)
        val notification = createNotification(
            this,
            notificationManager,
            title = getString(R.string.fall_detection_title),
            ticket = getString(R.string.fall_detection_title),
            description = getString(R.string.fall_detection_running),
            isCancelable = false,
            pendingIntent = stopPendingIntent
        )
        startForeground(NOTIFICATION_ID, notification)
    }
}
