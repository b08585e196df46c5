package com.melmelor.database.model;

/**
 * Entry of the medical history list, one name per row.
 */
public class HealthMedical {

    private Long id;
    private String name;

    public HealthMedical(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
