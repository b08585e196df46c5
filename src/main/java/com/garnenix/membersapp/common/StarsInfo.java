/*
 * Holds a star rating with the date it was generated, a validity flag and four completion flags.
 * Everything is filled and read through plain setters and getters, with no logic tying the rating
 * to the flags.
 */
package com.garnenix.membersapp.common;

/**
 * Modelo con la información de estrellas.
 */

public class StarsInfo {

    /**
     * These initializers give a new instance a zero rating, a non-null date string and all four
     * completion flags false, so a reader that runs before any setter sees those values rather
     * than null.
     */
    private double starsRating = 0;
    private String generatedDate = "";
    /**
     * No initializer here, so it starts false like any boolean field until setValid is called.
     */
    private boolean isValid;

    private boolean preventiveCareMeasureCompleted = false;
    private boolean pcpVisitsCompleted = false;
    private boolean ahaCompleted = false;
    private boolean continuityOfCareCompleted = false;

    public double getStarsRating() {
        return starsRating;
    }

    public void setStarsRating(double starsRating) {
        this.starsRating = starsRating;
    }

    public String getGeneratedDate() {
        return generatedDate;
    }

    public void setGeneratedDate(String generatedDate) {
        this.generatedDate = generatedDate;
    }

    public boolean isPreventiveCareMeasureCompleted() {
        return preventiveCareMeasureCompleted;
    }

    public void setPreventiveCareMeasureCompleted(boolean preventiveCareMeasureCompleted) {
        this.preventiveCareMeasureCompleted = preventiveCareMeasureCompleted;
    }

    public boolean isPcpVisitsCompleted() {
        return pcpVisitsCompleted;
    }

    public void setPcpVisitsCompleted(boolean pcpVisitsCompleted) {
        this.pcpVisitsCompleted = pcpVisitsCompleted;
    }

    public boolean isAhaCompleted() {
        return ahaCompleted;
    }

    public void setAhaCompleted(boolean ahaCompleted) {
        this.ahaCompleted = ahaCompleted;
    }

    public boolean isContinuityOfCareCompleted() {
        return continuityOfCareCompleted;
    }

    public void setContinuityOfCareCompleted(boolean continuityOfCareCompleted) {
        this.continuityOfCareCompleted = continuityOfCareCompleted;
    }

    public boolean isValid() {
        return isValid;
    }

    /**
     * The setter is named setValid and the getter isValid, while the field itself is also called
     * isValid; the parameter shadows the field, which is why the assignment goes through this.
     */
    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }
}
