/*
 * Gson model of one submitted rating: creation date as raw text, encounter id and type id, a star
 * count, free-text comments and a list of RateEncounterAnswer entries. Each field is mapped by
 * @SerializedName and none carries @Expose.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.common.RateEncounterAnswer;

import java.util.ArrayList;

public class RatedEncounter {


    /**
     * Kept as the raw string from the JSON; nothing here parses or checks its format.
     */
    @SerializedName("createdDate")
    private String createdDate;

    @SerializedName("encounterId")
    private int encounterId;

    /**
     * Plain int; this class enforces no range on the star count.
     */
    @SerializedName("starsRating")
    private int starsRating;

    @SerializedName("comments")
    private String comments;

    @SerializedName("encounterTypeId")
    private int encounterTypeId;

    /**
     * Left null when the JSON has no answers key.
     */
    @SerializedName("answers")
    private ArrayList<RateEncounterAnswer> answers;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getEncounterId() {
        return encounterId;
    }

    public void setEncounterId(int encounterId) {
        this.encounterId = encounterId;
    }

    public int getStarsRating() {
        return starsRating;
    }

    public void setStarsRating(int starsRating) {
        this.starsRating = starsRating;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getEncounterTypeId() {
        return encounterTypeId;
    }

    public void setEncounterTypeId(int encounterTypeId) {
        this.encounterTypeId = encounterTypeId;
    }

    public ArrayList<RateEncounterAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<RateEncounterAnswer> answers) {
        this.answers = answers;
    }
}
