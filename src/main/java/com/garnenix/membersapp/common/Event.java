/*
 * Mutable model of a calendar event with ids, text, location, dates and a category object, plus a
 * flag that marks events built from a user's own entries. A copy constructor duplicates another
 * Event field by field. getEventFromUserEvent converts an EventUser into an Event that is flagged
 * as a user event and given a fixed Custom category.
 */
package com.garnenix.membersapp.common;

import java.util.Date;

public class Event {

    private int eventId;
    private String eventIdProtected;
    private int contentId;
    private String title;
    private String summary;
    private boolean isResponseRequired;
    private String locationName;
    private int eventCategoryId;
    private int totalOver;
    private Date startDate;
    private Date endDate;
    private String eventCode;
    private EventType eventCategory;
    /**
     * Stays false unless it is set through setUserEvent, the copy constructor or
     * getEventFromUserEvent.
     */
    private boolean isUserEvent = false;

    public Event(){}

    /**
     * Shallow copy: startDate, endDate and eventCategory end up as the same Date and EventType
     * objects, because the getters return the fields themselves, so changing a Date in one event
     * changes it in the other as well.
     */
    public Event(Event copyFrom){
        // The empty constructor changes nothing, and every field is then overwritten from
        // copyFrom.
        this();
        this.eventId = copyFrom.getEventId();
        this.eventIdProtected = copyFrom.getEventIdProtected();
        this.contentId = copyFrom.getContentId();
        this.title = copyFrom.getTitle();
        this.summary = copyFrom.getSummary();
        this.isResponseRequired = copyFrom.isResponseRequired();
        this.locationName = copyFrom.getLocationName();
        this.eventCategoryId = copyFrom.getEventCategoryId();
        this.totalOver = copyFrom.getTotalOver();
        this.startDate = copyFrom.getStartDate();
        this.endDate = copyFrom.getEndDate();
        this.eventCode = copyFrom.getEventCode();
        this.eventCategory = copyFrom.getEventCategory();
        this.isUserEvent = copyFrom.isUserEvent();
    }

    /**
     * Ignores the instance it is called on and builds a new Event: the user event's date becomes
     * the start date, its description becomes the summary and its calendar ids become the event
     * ids.
     */
    public Event getEventFromUserEvent(EventUser userEvent){
        Event output = new Event();
        output.setTitle(userEvent.getTitle());
        output.setEndDate(userEvent.getEndDate());
        output.setStartDate(userEvent.getDate());
        output.setSummary(userEvent.getDescription());
        output.setLocationName(userEvent.getLocation());
        output.setEventId(userEvent.getUserCalendarEventId());
        output.setEventIdProtected(userEvent.getUserCalendarEventProtectedId());
        output.setUserEvent(true);
        // The category object carries id 3 and the name Custom, but the event's own
        // eventCategoryId int is never set and stays 0, as do contentId and totalOver; eventCode
        // stays null and responseRequired stays false.
        EventType eventType = new EventType();
        eventType.setEventCategoryId(3);
        eventType.setName("Custom");
        output.setEventCategory(eventType);
        return output;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getEventIdProtected() {
        return eventIdProtected;
    }

    public void setEventIdProtected(String eventIdProtected) {
        this.eventIdProtected = eventIdProtected;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isResponseRequired() {
        return isResponseRequired;
    }

    public void setResponseRequired(boolean responseRequired) {
        isResponseRequired = responseRequired;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getEventCategoryId() {
        return eventCategoryId;
    }

    public void setEventCategoryId(int eventCategoryId) {
        this.eventCategoryId = eventCategoryId;
    }

    public int getTotalOver() {
        return totalOver;
    }

    public void setTotalOver(int totalOver) {
        this.totalOver = totalOver;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public EventType getEventCategory() { return eventCategory; }

    public void setEventCategory(EventType eventCategory) { this.eventCategory = eventCategory; }

    public boolean isUserEvent() { return isUserEvent; }

    public void setUserEvent(boolean userEvent) { isUserEvent = userEvent; }
}
