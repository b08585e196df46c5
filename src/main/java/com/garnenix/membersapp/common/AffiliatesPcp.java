package com.garnenix.membersapp.common;

import java.io.Serializable;
import java.util.List;

/**
 * A primary care provider or treating physician. It keys the encounter TreeMaps, where two
 * physicians with the same name are the same key.
 */
public class AffiliatesPcp implements Comparable<AffiliatesPcp>, Serializable {

    private int id;
    private String name;
    private String specialty;
    /**
     * Boxed: null while the server sent no rating.
     */
    private Float starsRating;
    private List<AffiliatesPcpLocationData> locationData;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public Float getStarsRating() {
        return starsRating;
    }

    public void setStarsRating(float starsRating) {
        this.starsRating = starsRating;
    }

    public List<AffiliatesPcpLocationData> getLocationData() {
        return locationData;
    }

    public void setLocationData(List<AffiliatesPcpLocationData> locationData) {
        this.locationData = locationData;
    }

    /**
     * Orders by name; a missing name sorts first.
     */
    @Override
    public int compareTo(AffiliatesPcp other) {
        if (name == null) {
            return other.name == null ? 0 : -1;
        }
        if (other.name == null) {
            return 1;
        }
        return name.compareTo(other.name);
    }
}
