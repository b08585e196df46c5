package com.garnenix.membersapp.common;

/**
 * Category of a calendar event, read with the event from the "eventCategory" object.
 */
public class EventType {

    private int eventCategoryId;
    private String name;

    public void setEventCategoryId(int eventCategoryId) {
        this.eventCategoryId = eventCategoryId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
