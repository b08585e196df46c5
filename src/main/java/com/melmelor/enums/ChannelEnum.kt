/*
 * Lists the app's notification channels with their id, name and description string resources,
 * importance and summary group, and maps a stored id back to an entry.
 */
package com.melmelor.enums

import android.app.NotificationManager
import android.content.Context

import androidx.annotation.StringRes

import com.melmelor.module.R

/**
 * ChannelEnum Enum to handle channel information
 */
enum class ChannelEnum(val id : String, @StringRes val nameResId : Int, @StringRes val descriptionResId : Int, val importance : Int, val summaryGroup : String) {

    /**
     * Four entries use low importance and the same summary group, and all five point both name and
     * description at app_name.
     */
    GENERAL("drs_channel_00", R.string.app_name, R.string.app_name, NotificationManager.IMPORTANCE_LOW, "com.drs.SWAYPPY"),
    HELP_ME("drs_channel_01", R.string.app_name, R.string.app_name, NotificationManager.IMPORTANCE_LOW, "com.drs.SWAYPPY"),
    SMART_CONTROL("drs_channel_02", R.string.app_name, R.string.app_name, NotificationManager.IMPORTANCE_LOW, "com.drs.SWAYPPY"),
    GROUPS("drs_channel_03", R.string.app_name, R.string.app_name, NotificationManager.IMPORTANCE_LOW, "com.drs.SWAYPPY"),
    /**
     * Only this entry uses high importance and a summary group of its own.
     */
    HIGH_IMPORTANCE("drs_channel_04", R.string.app_name, R.string.app_name, NotificationManager.IMPORTANCE_HIGH,"com.drs.SWAYPPY1")
    ;

    fun getDisplayName(context: Context) : String {
        return context.resources.getString(nameResId)
    }

    fun getDisplayDescription(context: Context) : String {
        return context.resources.getString(descriptionResId)
    }

    companion object {
        fun getEnumById(id: String): ChannelEnum {
            // Unknown ids fall back to GENERAL instead of failing; for example, "drs_channel_09"
            // returns GENERAL.
            return values().firstOrNull { it.id == id } ?: GENERAL
        }
    }

}
