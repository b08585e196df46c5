package com.garnenix.membersapp.common;

import java.util.ArrayList;
import java.util.Date;

/**
 * The events of one calendar day, for the list by day. The date is the start of the event that
 * opened the group.
 */
public class EventGroup {

    private final Date date;
    private final ArrayList<Event> events = new ArrayList<>();

    public EventGroup(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public void addEvent(Event event) {
        events.add(event);
    }
}
