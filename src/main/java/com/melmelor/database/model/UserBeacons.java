package com.melmelor.database.model;

/**
 * Beacon paired by the user. beaconID is "UUID,MAC" for detected beacons.
 */
public class UserBeacons {

    private Long id;
    private String beaconID;
    private String beaconName;
    private Long userID;

    public UserBeacons() {
    }

    public UserBeacons(Long id, String beaconID, String beaconName, Long userID) {
        this.id = id;
        this.beaconID = beaconID;
        this.beaconName = beaconName;
        this.userID = userID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBeaconID() {
        return beaconID;
    }

    public void setBeaconID(String beaconID) {
        this.beaconID = beaconID;
    }

    public String getBeaconName() {
        return beaconName;
    }

    public void setBeaconName(String beaconName) {
        this.beaconName = beaconName;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

}
