/*
 * Turns app notification models into posted Android notifications. createNotification first runs
 * prepareNotification, which fills in title, message and id from the model's type string. It then
 * runs showNotification, which registers a channel on Oreo and later, builds the notification
 * through getAndroidNotification, and posts it with a group summary on Nougat and later. Ids come
 * either from fixed values per type or from a counter kept in default SharedPreferences.
 * getNotification and createNotificationChannel form a separate path that builds, but does not
 * post, a notification on one fixed channel.
 */
package com.melmelor.managers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.melmelor.base.MelmeLorApplication
import com.melmelor.database.DatabaseHelper
import com.melmelor.models.Notification
import com.melmelor.module.R

import java.util.Date

/**
 * All members live in the companion object, so calls go through the class name and no instance
 * state exists; the only shared state is the preference counter.
 */
class NotificationsManager {
    companion object {
        /**
         * Preference key under which the last generated notification id is stored.
         */
        private const val SHARED_PREFERENCE_ID_NOTIFICATION = "sharedPreferenceIdNotification"
        private const val CHANNEL_ID = "drs_channel_04"
        /**
         * Every group summary is posted under this one id, so each new summary replaces the
         * previous one.
         */
        val SUMMARY_ID = 9999

        /** Creates a notification */
        fun createNotification(notification: Notification)
        {
            // A null intent lets showNotification fall back to getNotificationIntent.
            var intent: Intent? = null

            createNotification(notification, intent)
        }

        /** Creates a notification */
        fun createNotification(notification: Notification, intent: Intent?) {
            // Preparation must come first, because showNotification posts nothing unless title and
            // message are set.
            showNotification(prepareNotification(notification), intent)
        }

        /** Shows a prepared notification */
        @Suppress("DEPRECATION")
        private fun showNotification(notification: Notification?, intent: Intent?) {
            notification?.let {
                // Models left with a null title or message, such as methodActivated with an
                // unmapped method id, are dropped and no notification appears.
                if(notification.title != null && notification.message != null) {

                    val context: Context = MelmeLorApplication.getAppContext()

                    var notificationIntent: Intent? = intent
                    if(notificationIntent == null) {
                        // getNotificationIntent returns null for every type, so without an intent
                        // from the caller the notification gets no content intent.
                        notificationIntent = getNotificationIntent(notification.type)
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The channel is registered from channelEnum before posting, because on
                        // Oreo and later a notification on an unregistered channel is not shown.
                        createChannel(notification)
                    }

                    val notificationObject = getAndroidNotification(notification, notificationIntent)

                    // Group summaries exist only from Nougat on, so older versions get null here,
                    // and the else branch below never reads it.
                    val summaryNotification : android.app.Notification? = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        NotificationCompat.Builder(context,notification.channelId)
                            .setSmallIcon(R.drawable.notification)
                            .setColor(ContextCompat.getColor(context, R.color.red))
                            .setGroup(notification.notificationGroup)
                            .setGroupSummary(true)
                            .setAutoCancel(true)
                            .build()
                    } else {
                        null
                    }

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val notificationManager = NotificationManagerCompat.from(context)

                        notificationManager.notify(notification.id, notificationObject)
                        // The !! holds because this branch runs under the same version check that
                        // made the summary non-null.
                        notificationManager.notify(SUMMARY_ID,summaryNotification!!)
                    } else {
                        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(notification.id, notificationObject)
                    }
                }
            }
        }

        /** Creates notification channel for oreo or higher */
        @Suppress("DEPRECATION")
        @RequiresApi(Build.VERSION_CODES.O)
        fun createChannel(notification: Notification) {

            val context: Context = MelmeLorApplication.getAppContext()

            // Channel properties come from channelEnum, while the builder in
            // getAndroidNotification targets notification.channelId.
            val name = context.getString(notification.channelEnum.nameResId)
            val description = context.getString(notification.channelEnum.descriptionResId)
            val importance = notification.channelEnum.importance

            val channel = NotificationChannel(notification.channelEnum.id, name, importance)
            channel.description = description

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(channel)
        }

        /** Gets an android notification object from a prepared notification */
        fun getAndroidNotification(notification: Notification, intent: Intent?) : android.app.Notification
        {
            val context: Context = MelmeLorApplication.getAppContext()

            val id = notification.id
            val priority = notification.priority
            val title = notification.title
            val message = notification.message
            val bitmapLargeIcon = notification.bitmapLargeIcon
            val isCancelable = notification.cancelable
            val sound = notification.sound

            // Sets the fixed look used on this path. Grouping by notificationGroup ties the
            // notification to the summary posted in showNotification.
            val notificationBuilder = NotificationCompat.Builder(context, notification.channelId)
                .setSmallIcon(R.drawable.notification)
                .setColor(ContextCompat.getColor(context, R.color.red))
                .setLights(Color.RED, 500, 500)
                .setWhen(Date().time)
                .setGroup(notification.notificationGroup)

            val defaultSoundUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // Sound is added only when the model asks for it and the device has a default
            // notification tone.
            if(defaultSoundUri != null && sound)
                notificationBuilder.setSound(defaultSoundUri)

            // Priority steers ranking on versions before Oreo; on Oreo and later the channel
            // importance governs instead.
            notificationBuilder.setPriority(priority)

            notificationBuilder.setAutoCancel(isCancelable)

            intent?.let {
                // Using the notification id as the request code keeps the PendingIntents of
                // different notifications apart. With FLAG_UPDATE_CURRENT, a repeated id updates
                // the extras of the existing PendingIntent.
                notificationBuilder.setContentIntent(PendingIntent.getActivity(context, id, it, pendingIntentFlags()))
            }

            title?.let{
                notificationBuilder.setContentTitle(it)
            }

            if(bitmapLargeIcon != null)
                notificationBuilder.setLargeIcon(bitmapLargeIcon)

            message?.let{
                // The message is parsed as HTML twice: once for the collapsed text and once for
                // the expanded BigTextStyle body.
                notificationBuilder.setContentText(HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY))
                notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)))
            }

            return notificationBuilder.build()
        }

        /** Sets the title, message and id for a notification */
        fun prepareNotification(notification: Notification) : Notification
        {
            val context: Context = MelmeLorApplication.getAppContext()

            // These are the defaults, so an unmatched type keeps its raw type string as both title
            // and message.
            var title: String? = notification.type
            var message = notification.type
            // generateId runs for every type, so the preference counter advances even when a
            // branch below overrides the id or the type is generic.
            var id = generateId(notification.type)

            when (notification.type) {

                "usergrouprange" -> {
                    // Range notifications pick their texts by isUserInRange and always use id 2,
                    // so a newer in or out notice replaces the older one.
                    if(!notification.isUserInRange) {
                        title = context.getString(R.string.push_title_3_out)
                        message = context.getString(R.string.push_message_3_out, notification.idUser, getGroupName(notification.idGroup))
                    } else {
                        title = context.getString(R.string.push_title_3_in)
                        message = context.getString(R.string.push_message_3_in, notification.idUser, getGroupName(notification.idGroup))
                    }
                    id = 2
                }
                "usergroupconnect" -> {
                    title = context.getString(R.string.push_title_2)
                    message = context.getString(R.string.push_message_2, notification.idUser, getGroupName(notification.idGroup))
                    // Connect and disconnect both use id 1, so each replaces the other on screen.
                    id = 1
                }
                "usergroupdisconnect" -> {
                    title = context.getString(R.string.push_title_1)
                    message = context.getString(R.string.push_message_1, notification.idUser, getGroupName(notification.idGroup))
                    id = 1
                }
                "usergroupalarm" -> {
                    title = context.getString(R.string.push_title_4)
                    message = context.getString(R.string.push_message_4, notification.idUser, getGroupName(notification.idGroup))
                }
                "methodActivated" -> {
                    // The title depends on methodId. An unmapped id yields null, and the
                    // notification is then not shown.
                    title = getNotificationMethodTitle(notification.methodId)
                    message = context.getString(R.string.send_alarm_alarm_sended)
                    // All methodActivated notifications share id 0.
                    id = 0
                }
                "groupends" -> {
                    title = context.getString(R.string.push_title_5)
                    message = context.getString(R.string.push_message_5, getGroupName(notification.idGroup))
                }
                "usergroupleft" -> {
                    title = context.getString(R.string.push_title_6)
                    message = context.getString(R.string.push_message_6, notification.idUser, getGroupName(notification.idGroup))
                }
                "groupaccepted" -> {
                    title = context.getString(R.string.push_title_7)
                    message = context.getString(R.string.push_message_7, getGroupName(notification.idGroup))
                }
                "groupstart" -> {
                    title = context.getString(R.string.push_title_8)
                    message = context.getString(R.string.push_message_8, getGroupName(notification.idGroup))
                }
                "grouprequestpending" -> {
                    title = context.getString(R.string.push_title_9)
                    message = context.getString(R.string.push_message_9, getGroupName(notification.idGroup))
                }
                "usergroupout" -> {
                    title = context.getString(R.string.push_title_10)
                    message = context.getString(R.string.push_message_10, getGroupName(notification.idGroup))
                }
                "generic" -> {
                    // Generic notifications keep whatever id, title and message the caller set.
                    return notification
                }
            }

            // The model is changed in place and is also returned.
            notification.id = id
            notification.title = title
            notification.message = message

            return notification
        }

        fun getNotificationMethodTitle(methodId: Int): String? {
            val context: Context = MelmeLorApplication.getAppContext()

            // Method 4, and any value outside 1–3 and 5–8, maps to null.
            return when (methodId) {
                1 -> context.getString(R.string.notification_alarm_headphones)
                2 -> context.getString(R.string.notification_alarm_deceleration)
                3 -> context.getString(R.string.notification_alarm_abrupt_blow)
                5 -> context.getString(R.string.notification_alarm_bluetooth_button)
                6 -> context.getString(R.string.notification_alarm_timer)
                7 -> context.getString(R.string.notification_alarm_heart_rate)
                8 -> context.getString(R.string.help_me_menu_assistance)
                else -> null
            }
        }

        /** Gets group name by group id, or id if name is not found */
        fun getGroupName(idGroup: Int): String {

            val context: Context = MelmeLorApplication.getAppContext()

            // Falls back to the numeric id as text; for example, idGroup 42 with no stored name
            // yields "42".
            var groupName: String = idGroup.toString()

            // An idGroup of -1 skips the database and returns "-1".
            if(idGroup != -1) {
                val databaseHelper = DatabaseHelper(context)

                // A NumberFormatException from the lookup is ignored, and the id text is kept.
                try {
                    val group = databaseHelper.getGroup(idGroup)
                    group?.let {
                        if (it.name != null) {
                            groupName = it.name.orEmpty()
                        }
                    }
                } catch (ex: java.lang.NumberFormatException) {
                }
            }

            return groupName
        }

        /** generates a automatic id for a simple notification */
        private fun generateId(type: String) : Int {
            // Request-pending notifications always use id 3 and leave the counter untouched, so a
            // newer one replaces the older.
            return if(type == "grouprequestpending") {
                //request pending id
                3
            } else {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MelmeLorApplication.getAppContext())
                // The counter starts at 10 when unset, so the first generated id is 11, above the
                // fixed ids 0 to 3. apply writes to disk asynchronously, but the in-memory value
                // changes at once.
                val value = sharedPreferences.getInt(SHARED_PREFERENCE_ID_NOTIFICATION, 10) + 1
                sharedPreferences.edit().putInt(SHARED_PREFERENCE_ID_NOTIFICATION, value)
                    .apply()
                value
            }
        }

        /**
         * Builds, without posting, a notification on CHANNEL_ID, the same id as
         * ChannelEnum.HIGH_IMPORTANCE. On Oreo and later that channel must exist, for example
         * through createNotificationChannel, for the result to show.
         */
        fun getNotification(context: Context, notification: Notification, intent: Intent?,
                            sourceActivityClass: Class<*>?
        ): android.app.Notification {
            val id = notification.id
            val priority = notification.priority
            val title = notification.title
            val message = notification.message
            val bitmapLargeIcon = notification.bitmapLargeIcon
            val isCancelable = notification.cancelable
            val sound = notification.sound

            // Unlike getAndroidNotification, this builder sets no accent color and no group, and
            // it uses green lights.
            val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification)
                .setLights(Color.GREEN, 500, 500)
                .setWhen(Date().time)

            val defaultSoundUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            if(defaultSoundUri != null && sound)
                notificationBuilder.setSound(defaultSoundUri)

            notificationBuilder.setPriority(priority)

            notificationBuilder.setAutoCancel(isCancelable)

            (intent ?: sourceActivityClass?.let { Intent(context, it) })?.let {
                // The content intent is the given intent, or else one that opens
                // sourceActivityClass; with neither, no content intent is set.
                val stackBuilder = TaskStackBuilder.create(context)
                // Adding the parent stack makes Back from the opened activity go through its
                // manifest parents.
                sourceActivityClass?.let { activityClass -> stackBuilder.addParentStack(activityClass) }
                stackBuilder.addNextIntent(it)
                // The notification id again serves as the request code.
                notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(id, pendingIntentFlags()))
            }

            title?.let{
                notificationBuilder.setContentTitle(it)
            }

            if(bitmapLargeIcon != null)
                notificationBuilder.setLargeIcon(bitmapLargeIcon)

            message?.let{
                notificationBuilder.setContentText(HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY))
                notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)))
            }

            return notificationBuilder.build()
        }

        fun createNotificationChannel(context: Context) {
            // Registers the channel used by getNotification, with low importance and a fixed name
            // and description.
            val channel = NotificationChannel(
                CHANNEL_ID,
                "DrS",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "DrS Notifications"
            }
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            notificationManager!!.createNotificationChannel(channel)
        }

        /**
         * FLAG_IMMUTABLE exists from Marshmallow on, and Android 12 and later require a mutability
         * flag on every PendingIntent.
         */
        private fun pendingIntentFlags(): Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT

        private fun getNotificationIntent(type: String): Intent? {
            // Returns null for every type, so showNotification gets an intent only from its
            // caller.
            return null
        }
    }
}
