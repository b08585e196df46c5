package com.garnenix.membersapp.common;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

/**
 * One office of a provider. Phones are grouped by type: the list index is the phone type id and
 * each map is keyed by phone id.
 */
public class AffiliatesPcpLocationData implements Serializable {

    private String locationName;
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    private String zipCode;
    private List<TreeMap<Integer, Beneficiary.Phone>> phoneNumbers;
    private List<WorkingHour> workingHours;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public List<TreeMap<Integer, Beneficiary.Phone>> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<TreeMap<Integer, Beneficiary.Phone>> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public List<WorkingHour> getWorkingHours() {
        return workingHours;
    }

    public void setWorkingHours(List<WorkingHour> workingHours) {
        this.workingHours = workingHours;
    }

    /**
     * Office hours of one week day; toString() is the text shown in the lists.
     */
    public static class WorkingHour implements Serializable {

        private int whId;
        private String dayName;
        private String hourFrom;
        private String hourTo;

        public void setWhId(int whId) {
            this.whId = whId;
        }

        public void setDayName(String dayName) {
            this.dayName = dayName;
        }

        public void setHourFrom(String hourFrom) {
            this.hourFrom = hourFrom;
        }

        public void setHourTo(String hourTo) {
            this.hourTo = hourTo;
        }

        /**
         * For example "Monday: 8:00 AM - 5:00 PM".
         */
        @Override
        public String toString() {
            return dayName + ": " + hourFrom + " - " + hourTo;
        }
    }
}
