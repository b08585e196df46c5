/*
 * Holds the three Integer filters sent with an FAQ request.
 */
package com.garnenix.membersapp.model.FAQModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FAQRequestModel {
    /**
     * All three fields start null. Gson omits null fields unless it is configured with
     * serializeNulls, so any filter left unset is absent from the JSON instead of sent as null.
     */
    @SerializedName("categoryId")
    @Expose
    private Integer categoryId;
    /**
     * Setting a field to null later also drops it from the output under the same Gson default.
     */
    @SerializedName("lineOfBusinessId")
    @Expose
    private Integer lineOfBusinessId;
    @SerializedName("applicationDomainId")
    @Expose
    private Integer applicationDomainId;

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getLineOfBusinessId() {
        return lineOfBusinessId;
    }

    public void setLineOfBusinessId(Integer lineOfBusinessId) {
        this.lineOfBusinessId = lineOfBusinessId;
    }

    public Integer getApplicationDomainId() {
        return applicationDomainId;
    }

    public void setApplicationDomainId(Integer applicationDomainId) {
        this.applicationDomainId = applicationDomainId;
    }
}
