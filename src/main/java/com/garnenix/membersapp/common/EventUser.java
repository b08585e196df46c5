package com.garnenix.membersapp.common;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * An event the user created, as read with Gson from the "userEvents" array. Event turns it into a
 * plain Event.
 */
public class EventUser {

    private int userCalendarEventId;
    private String userCalendarEventProtectedId;
    private String title;
    private String description;
    private String location;
    /**
     * The start of the event; the add and edit requests send it as StartDate.
     */
    @SerializedName(value = "startDate", alternate = {"date"})
    private Date date;
    private Date endDate;

    public int getUserCalendarEventId() {
        return userCalendarEventId;
    }

    public String getUserCalendarEventProtectedId() {
        return userCalendarEventProtectedId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public Date getDate() {
        return date;
    }

    public Date getEndDate() {
        return endDate;
    }
}
