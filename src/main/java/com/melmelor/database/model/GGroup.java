/*
 * Holds one group record as boxed fields, where null means an unset value, and adds a few views
 * derived from those fields. getActionRageForView turns the stored range into display text,
 * picking metres, kilometres or a localized fallback by size. hasStarted and hasFinished compare
 * the start and end timestamps with the current clock. parseGroupLocationToLatLongObj packs the
 * stored coordinates into a map LatLng. These helpers unbox the fields they read, so those fields
 * must be set first or the helper throws NullPointerException. DaoSession registers this class
 * with GGroupDao.
 */
package com.melmelor.database.model;

import android.content.Context;

import com.melmelor.module.R;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * Serializable, so every field below, all boxed types or strings, goes into the serialized form.
 */
public class GGroup implements Serializable {

    /**
     * Long key kept apart from idGGroup; it is null until a constructor or setId sets it.
     */
    private Long id;

    private Integer idGGroup;

    private String idAdmin;

    private String name;

    private Integer positionType;

    /**
     * Read by getActionRageForView as a count of metres and unboxed there, so it must be non-null
     * before that call.
     */
    private Integer actionRange;

    private  Integer state;

    private Double latitudePosition;

    private Double longitudePosition;

    /**
     * Compared with System.currentTimeMillis() in hasStarted, so it is read as epoch milliseconds;
     * timestampEnd is treated the same way in hasFinished.
     */
    private Long timestampIni;

    private Long timestampEnd;

    private Boolean repeatMonday;

    private Boolean repeatTuesday;

    private Boolean repeatWednesday;

    private Boolean  repeatThursday;

    private Boolean  repeatFriday;

    private Boolean repeatSaturday;

    private Boolean  repeatSunday;

    private Boolean  adminVisible;

    private Boolean  userNotConnectivity;

    private Boolean  userNotRange;

    private Boolean  adminNotHelpMe;

    private Boolean  adminNotRange;

    private Boolean  adminNotConnectivity;

    private Integer notifications;

    private Integer pendingLinks;

    /**
     * Leaves every field null, including id.
     */
    public GGroup() {

    }

    public GGroup(Long id) {
        this.id = id;
    }

    /**
     * Sets every field except pendingLinks, which stays null until setPendingLinks is called.
     */
    public GGroup(Long id, Integer idGGroup, String idAdmin, String name, Integer positionType,
                  Integer actionRange, Integer state, Double latitudePosition,
                  Double longitudePosition, Long timestampIni, Long timestampEnd, Boolean repeatMonday,
                  Boolean repeatTuesday, Boolean repeatWednesday, Boolean repeatThursday, Boolean repeatFriday,
                  Boolean repeatSaturday, Boolean repeatSunday, Boolean adminVisible,
                  Boolean userNotConnectivity, Boolean userNotRange, Boolean adminNotHelpMe,
                  Boolean adminNotRange, Boolean adminNotConnectivity, Integer notifications) {
        this.id = id;
        this.idGGroup = idGGroup;
        this.idAdmin = idAdmin;
        this.name = name;
        this.positionType = positionType;
        this.actionRange = actionRange;
        this.state = state;
        this.latitudePosition = latitudePosition;
        this.longitudePosition = longitudePosition;
        this.timestampIni = timestampIni;
        this.timestampEnd = timestampEnd;
        this.repeatMonday = repeatMonday;
        this.repeatTuesday = repeatTuesday;
        this.repeatWednesday = repeatWednesday;
        this.repeatThursday = repeatThursday;
        this.repeatFriday = repeatFriday;
        this.repeatSaturday = repeatSaturday;
        this.repeatSunday = repeatSunday;
        this.adminVisible = adminVisible;
        this.userNotConnectivity = userNotConnectivity;
        this.userNotRange = userNotRange;
        this.adminNotHelpMe = adminNotHelpMe;
        this.adminNotRange = adminNotRange;
        this.adminNotConnectivity = adminNotConnectivity;
        this.notifications = notifications;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIdGGroup() {
        return idGGroup;
    }

    public void setIdGGroup(Integer idGGroup) {
        this.idGGroup = idGGroup;
    }

    public String getIdAdmin() {
        return idAdmin;
    }

    public void setIdAdmin(String idAdmin) {
        this.idAdmin = idAdmin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPositionType() {
        return positionType;
    }

    public void setPositionType(Integer positionType) {
        this.positionType = positionType;
    }

    public Integer getActionRange() {
        return actionRange;
    }

    /**
     * Returns the range as text. Below 1000 it is the whole number, a space and the localized
     * metres label, so 850 gives "850 " plus that label. From 1000 up to 40074999 it is divided by
     * 1000.0 and formatted with at most two decimals plus " Km", so 2500 gives "2.5 Km" and 1000
     * gives "1 Km". From 40075000 upward it is the localized fallback string. A null actionRange
     * throws NullPointerException at the first comparison.
     */
    public String getActionRageForView(Context ctx){
        String actionRangeStr;

        if(actionRange < 1000){
            actionRangeStr = Integer.toString(actionRange) + " " + ctx.getString(R.string.groups_group_detail_meters);
        } else if(actionRange >= 1000 && actionRange < 40075000) {
            // Dividing by 1000.0 rather than 1000 keeps the fraction, so 1234 becomes 1.234 and
            // prints as 1.23 rather than 1.
            Double rangeKm = (double) (actionRange / 1000.0);
            // The #.## pattern drops trailing zeros, and the output uses the default locale's
            // decimal separator.
            actionRangeStr = new DecimalFormat("#.##").format(rangeKm) + " Km";
        } else {
            actionRangeStr = ctx.getString(R.string.groups_new_group_position_without_radio);
        }

        return actionRangeStr;
    }

    public void setActionRange(Integer actionRange) {
        this.actionRange = actionRange;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Double getLatitudePosition() {
        return latitudePosition;
    }

    public void setLatitudePosition(Double latitudePosition) {
        this.latitudePosition = latitudePosition;
    }

    public Double getLongitudePosition() {
        return longitudePosition;
    }

    public void setLongitudePosition(Double longitudePosition) {
        this.longitudePosition = longitudePosition;
    }

    public Long getTimestampIni() {
        return timestampIni;
    }

    public void setTimestampIni(Long timestampIni) {
        this.timestampIni = timestampIni;
    }

    public Long getTimestampEnd() {
        return timestampEnd;
    }

    public void setTimestampEnd(Long timestampEnd) {
        this.timestampEnd = timestampEnd;
    }

    /**
     * True once timestampIni is at or before the current time. With a start one minute ahead the
     * difference is 60000, which is above zero, so it returns false; at or past the start it stays
     * true. A null timestampIni throws NullPointerException.
     */
    public Boolean hasStarted(){
        Boolean hasStarted=true;

        Long actualTimestamp=System.currentTimeMillis();
        Long difference=timestampIni-actualTimestamp;

        if(difference>0L){
            hasStarted=false;
        }

        return hasStarted;
    }

    /**
     * Same test against timestampEnd: true when the end time is now or already past, false while
     * it is still ahead; a null timestampEnd throws NullPointerException.
     */
    public Boolean hasFinished(){
        Boolean hasFinished=true;

        Long actualTimestamp=System.currentTimeMillis();
        Long difference=timestampEnd-actualTimestamp;

        if(difference>0L){
            hasFinished=false;
        }

        return hasFinished;
    }

    public Boolean getRepeatMonday() {
        return repeatMonday;
    }

    public void setRepeatMonday(Boolean repeatMonday) {
        this.repeatMonday = repeatMonday;
    }

    public Boolean getRepeatTuesday() {
        return repeatTuesday;
    }

    public void setRepeatTuesday(Boolean repeatTuesday) {
        this.repeatTuesday = repeatTuesday;
    }

    public Boolean getRepeatWednesday() {
        return repeatWednesday;
    }

    public void setRepeatWednesday(Boolean repeatWednesday) {
        this.repeatWednesday = repeatWednesday;
    }

    public Boolean getRepeatThursday() {
        return repeatThursday;
    }

    public void setRepeatThursday(Boolean repeatThursday) {
        this.repeatThursday = repeatThursday;
    }

    public Boolean getRepeatFriday() {
        return repeatFriday;
    }

    public void setRepeatFriday(Boolean repeatFriday) {
        this.repeatFriday = repeatFriday;
    }

    public Boolean getRepeatSaturday() {
        return repeatSaturday;
    }

    public void setRepeatSaturday(Boolean repeatSaturday) {
        this.repeatSaturday = repeatSaturday;
    }

    public Boolean getRepeatSunday() {
        return repeatSunday;
    }

    public void setRepeatSunday(Boolean repeatSunday) {
        this.repeatSunday = repeatSunday;
    }

    public Boolean getAdminVisible() {
        return adminVisible;
    }

    public void setAdminVisible(Boolean adminVisible) {
        this.adminVisible = adminVisible;
    }

    public Boolean getUserNotConnectivity() {
        return userNotConnectivity;
    }

    public void setUserNotConnectivity(Boolean userNotConnectivity) {
        this.userNotConnectivity = userNotConnectivity;
    }

    public Boolean getUserNotRange() {
        return userNotRange;
    }

    public void setUserNotRange(Boolean userNotRange) {
        this.userNotRange = userNotRange;
    }

    public Boolean getAdminNotHelpMe() {
        return adminNotHelpMe;
    }

    public void setAdminNotHelpMe(Boolean adminNotHelpMe) {
        this.adminNotHelpMe = adminNotHelpMe;
    }

    public Boolean getAdminNotRange() {
        return adminNotRange;
    }

    public void setAdminNotRange(Boolean adminNotRange) {
        this.adminNotRange = adminNotRange;
    }

    public Boolean getAdminNotConnectivity() {
        return adminNotConnectivity;
    }

    public void setAdminNotConnectivity(Boolean adminNotConnectivity) {
        this.adminNotConnectivity = adminNotConnectivity;
    }

    public Integer getNotifications() {
        return notifications;
    }

    public void setNotifications(Integer notifications) {
        this.notifications = notifications;
    }

    public Integer getPendingLinks() {
        return pendingLinks;
    }

    public void setPendingLinks(Integer pendingLinks) {
        this.pendingLinks = pendingLinks;
    }

    /**
     * Unboxes both coordinates into a new LatLng, so either one being null throws
     * NullPointerException; LatLng itself clamps latitude to -90..90 and wraps longitude into
     * -180..180.
     */
    public LatLng parseGroupLocationToLatLongObj(){
        LatLng latLng = new LatLng(latitudePosition, longitudePosition);
        return latLng;
    }
}
