/*
 * Serializable holder for an item's numeric id, its protected id string and its creation date,
 * which is kept as an unparsed string.
 */
package com.garnenix.membersapp.common;

import java.io.Serializable;

public class EOBItem implements Serializable {
    /**
     * Fixed value, so serialized instances still deserialize after compatible changes to this
     * class.
     */
    private static final long serialVersionUID = -2866430659596642193L;
    private long id;
    private String protectedId;
    private String createdDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProtectedId() {
        return protectedId;
    }

    public void setProtectedId(String protectedId) {
        this.protectedId = protectedId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
