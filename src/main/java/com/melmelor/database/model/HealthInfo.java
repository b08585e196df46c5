package com.melmelor.database.model;

/**
 * Entry of the health information list, one name per row.
 */
public class HealthInfo {

    private Long id;
    private String name;

    public HealthInfo(Long id, String name) {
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
