/*
 * Holds a classification id and a count for a hospitalization.
 */
package com.garnenix.membersapp.model.Hospitalizations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable because Hospitalization holds it in a field, and Java serialization
 * needs every non-transient field it writes to be serializable too.
 */
public class Classification implements Serializable {

    @Expose
    @SerializedName("classificationId")
    private int classificationId;
    @Expose
    @SerializedName("count")
    private int count;

    public int getClassificationId() {
        return classificationId;
    }

    public void setClassificationId(int classificationId) {
        this.classificationId = classificationId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
