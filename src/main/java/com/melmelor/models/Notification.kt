/*
 * Models a notification whose annotated fields are filled from JSON by Gson, while the others hold
 * local display settings; derived getters decide whether it is shown, which channel it uses and
 * which large icon bitmap it has.
 */
package com.melmelor.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.melmelor.base.MelmeLorApplication
import com.melmelor.enums.ChannelEnum
import com.google.gson.annotations.SerializedName
import kotlin.text.Regex

class Notification {

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("master")
    var master: String? = null

    @SerializedName("slave")
    var slave: String? = null

    @SerializedName("idGroup")
    var idGroup: Int = 0

    @SerializedName("userInRange")
    var userInRange: Int = 0

    @SerializedName("type")
    var type: String = "generic"

    @SerializedName("idUser")
    var idUser: String = ""

    var methodId: Int = -1
    var largeIcon: ByteArray? = null
    var largeIconRes: Int = -1
    var timeStamp: Long = System.currentTimeMillis()
    var isUserInRange: Boolean = false
    var sound: Boolean = true
    var cancelable: Boolean = true

    var channelId: String = "drs_channel_00"
    var group: String? = null
    var notificationGroup: String = "com.drs.SWAYPPY"
    var priority: Int = -1
    var isConnected: Boolean = false

    /**
     * During construction userInRange is still 0, so this sets isUserInRange to false; init() has
     * to be called again after userInRange is assigned.
     */
    init {
        init()
    }

    fun init() {
        isUserInRange = userInRange == 1
    }

    /**
     * The whole type must match, so "groupstart" passes but "groupstart2" does not; the empty last
     * alternative also lets an empty type pass.
     */
    val isNeedToShow: Boolean get() {
        return Regex("generic|usergroupdisconnect|usergroupconnect|usergrouprange|usergroupalarm|groupends|usergroupout|usergroupleft|grouprequestpending|groupaccepted|groupstart|methodActivated|").matches(type)
    }

    val channelEnum: ChannelEnum get() {
        return ChannelEnum.getEnumById(channelId)
    }

    val bitmapLargeIcon: Bitmap? get() {
        // A value of -1 means no resource is set, and a resource id takes precedence over
        // largeIcon bytes.
        if (largeIconRes != -1)
            return BitmapFactory.decodeResource(MelmeLorApplication.getAppContext().resources, largeIconRes)
        else if (largeIcon != null)
            return BitmapFactory.decodeByteArray(largeIcon, 0, largeIcon!!.size)
        // Reached only when neither a resource nor bytes are set.
        return null
    }
}
