package com.garnenix.membersapp.common;

/**
 * A medical specialty. getInstance() holds the specialty the directory screens are showing.
 */
public class Specialty {

    private static Specialty instance;

    private int specialtyId;
    private String name;

    /**
     * Created empty on first access, like User.getInstance().
     */
    public static Specialty getInstance() {
        if (instance == null) {
            instance = new Specialty();
        }
        return instance;
    }

    public void setSpecialtyId(int specialtyId) {
        this.specialtyId = specialtyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
