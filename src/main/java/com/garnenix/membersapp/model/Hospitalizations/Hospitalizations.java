/*
 * Holds the list of hospitalization records and a validity flag from the response. It is
 * Serializable so it can be passed on together with its Hospitalization entries.
 */
package com.garnenix.membersapp.model.Hospitalizations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Hospitalizations implements Serializable {

    /**
     * Starts null, and Gson leaves it null when the key is missing, so check for null before
     * iterating. The list keeps the JSON order, and Collections.sort with
     * Hospitalization.compareTo puts the newest admissions first.
     */
    @Expose
    @SerializedName("hospitalizations")
    private List<Hospitalization> hospitalizations = null;
    @Expose
    @SerializedName("isValid")
    private boolean isValid;

    public List<Hospitalization> getHospitalizations() {
        return hospitalizations;
    }

    public void setHospitalizations(List<Hospitalization> hospitalizations) {
        this.hospitalizations = hospitalizations;
    }

    /**
     * The doubled Is comes from prefixing the field name isValid.
     */
    public boolean isIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

}
