/*
 * Small helpers shared by the accelerometer module: a debug logger with a fixed tag and a date
 * formatter. It also has a builder that returns a high-priority notification without posting it.
 * On Oreo and later the builder first registers the channel, so the caller can post the result on
 * that channel id.
 */
package com.melmelor.accelerometer.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.os.Build
import android.util.Log

import com.melmelor.accelerometer.R

import java.text.SimpleDateFormat
import java.util.Date

fun log(message: String) {
    // Messages go to debug level under one fixed tag, so they can be filtered together.
    Log.d("accelerometer-module:", message)
}

fun getFormatedDate(date: Date): String {

    // The pattern uses the device's default locale and time zone, and HH gives 24-hour time.
    val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    return df.format(date)
}

fun createNotification(
    context: Context,
    notificationManager: NotificationManager,
    notificationChannelId: String = "com.melmelor.module",
    title: String = "",
    ticket: String = "",
    description: String = "",
    isCancelable: Boolean = true,
    pendingIntent: PendingIntent? = null
): Notification {

    // Channels exist from Oreo on. The channel gets the given id, a name made of the id plus
    // ".notify", and high importance.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        val importance = NotificationManager.IMPORTANCE_HIGH
        val notificationChannel = NotificationChannel(notificationChannelId, "$notificationChannelId.notify", importance)

        val audioAttributes =
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)

        // The notification title doubles as the channel description.
        notificationChannel.description = title
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.RED
        notificationChannel.enableVibration(true)

        notificationManager.createNotificationChannel(notificationChannel)
    }

    // The builder must target the same id registered above so the notification lands on that
    // channel.
    val builder: Notification.Builder = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        Notification.Builder(context, notificationChannelId)
    } else {
        Notification.Builder(context)
    }
    builder.setAutoCancel(isCancelable)
        .setContentTitle(title)
        .setContentText(description)
        .setSmallIcon(R.drawable.notification)
        .setTicker(ticket)

    // Priority ranks the notification on versions before Oreo; from Oreo on, the channel
    // importance applies instead.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
        builder.setPriority(Notification.PRIORITY_HIGH)
    }

    // When a PendingIntent is given, it is attached as a "Stop" action button, not as the content
    // intent.
    pendingIntent?.let { intent ->
        builder.addAction(android.R.drawable.ic_media_pause, "Stop", intent)
    }

    // The notification is only built; posting it is up to the caller.
    return builder.build()

}
