/*
 * Receives Firebase data messages, converts the string payload to JSON and then into a
 * Notification with Gson, optionally posts a visible notification, and then acts on the
 * notification's type string. Group events are rebroadcast as a GroupsPush on the
 * "groups.intent.filter" action. A group ending also deletes the stored group, and a group
 * acceptance re-fetches the user's groups into the application's database. Other types trigger a
 * contracts download or start SocketService. Any exception thrown while parsing or dispatching is
 * logged and the message is dropped.
 */
package com.melmelor.services.fcm

import android.content.Intent
import android.os.Build
import android.util.Log
import com.melmelor.base.MelmeLorApplication
import com.melmelor.database.DatabaseHelper
import com.melmelor.database.model.GGroup
import com.melmelor.managers.GroupsManager
import com.melmelor.managers.NotificationsManager
import com.melmelor.models.Notification
import com.melmelor.services.ServiceGroupsManager
import com.melmelor.services.SocketService
import com.melmelor.services.callbacks.CallbackGetGroupsUser
import com.melmelor.services.fcm.models.GroupsPush
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.e(TAG, "=====from: " + remoteMessage.from)

        val data = remoteMessage.data

        if (data.isNotEmpty()) {
            Log.e(TAG, "Data payload: " + remoteMessage.data)

            try {
                // The data map holds only string values, so every Notification field arrives as a
                // JSON string before Gson maps it.
                val json = JSONObject(data as Map<*, *>)
                val notification = GsonBuilder().create().fromJson(json.toString(), Notification::class.java)
                notification.init()

                if (notification.isNeedToShow) {
                    NotificationsManager.createNotification(notification, null)
                }

                // Dispatch runs whether or not a visible notification was posted, and it runs
                // inside the try, so its synchronous failures are logged too.
                handleNotificationAction(notification)
            } catch (e: Exception) {
                Log.e(TAG, "Exeption: ", e)
            }

        }
    }

    private fun handleNotificationAction(notification: Notification) {
        when (notification.type) {
            "usergroupdisconnect", "usergroupconnect", "usergroupleft", "grouprequestpending", "usergroupalarm", "usergrouprange", "groupstart" ->
                // Groups
                groupsAction(notification)
            "groupends" -> {
                // Listeners get the broadcast before the local row is deleted.
                groupsAction(notification)

                // Only NumberFormatException is caught here; any other failure in the lookup or
                // delete reaches the catch in onMessageReceived.
                try {
                    val databaseHelper = DatabaseHelper(this)
                    databaseHelper.deleteGroup(databaseHelper.getGroup(notification.idGroup))
                } catch (e: NumberFormatException) {
                    Log.e(TAG, "fail: ", e)
                }

                backToGroupListActivity()
            }
            "usergroupout" -> backToGroupListActivity()
            "groupaccepted" -> {
                groupsAction(notification)
                // The fetch is asynchronous, so the callback runs later, outside the try in
                // onMessageReceived.
                ServiceGroupsManager.getGroupsUser(
                    this,
                    object : CallbackGetGroupsUser {
                        // Only the active list replaces the stored groups; listHistory is not
                        // used. GroupsManager is reinitialised after the write so it reads the new
                        // rows.
                        override fun finish(listActives: ArrayList<GGroup>, listHistory: ArrayList<GGroup>) {
                            val appD2 = application as MelmeLorApplication
                            val databaseHelper2 = appD2.databaseHelper

                            //Save actives
                            databaseHelper2.deleteAndInsertListGroups(listActives)
                            GroupsManager.reinitializeAll(applicationContext)
                        }

                        override fun error(message: String) {
                            Log.e(TAG, "ERROR IN PUSH")
                        }
                    })
                backToGroupListActivity()
            }
            "updatecontracts" -> {
                (applicationContext as MelmeLorApplication).downloadContracts()
            }

            "startsmartcontrol" -> {
                // The master and slave values reach SocketService as intent extras.
                val pushUuid = notification.master
                val slave = notification.slave
                val intent = Intent(this, SocketService::class.java)
                intent.putExtra("extraPushUuid", pushUuid)
                intent.putExtra("extraPushSlaveUuid", slave)

                // From Android O onward, a service started from the background must use
                // startForegroundService, and the service must then call startForeground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }
            }

        }
    }

    private val getGroupsListActivity = "com.slashmobility.melmelor.activities.ActivityGroups"
    private val groupsMapActivity = "com.slashmobility.melmelor.activities.ActivityGroupsGroupMapUser"

    private fun backToGroupListActivity() {
    }

    private fun groupsAction(notification: Notification) {
        val push = GroupsPush(notification)
        // Receivers get this only if they register for the same action string.
        val i = Intent("groups.intent.filter")
        i.putExtra("extraPushGroupModel", push)
        applicationContext.sendBroadcast(i)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The refreshed token is only logged here.
        Log.e(TAG, "=====token refreshed")
    }

    companion object {
        private val TAG = "MyFirebaseMessagingService"
    }
}
