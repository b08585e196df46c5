/*
 * Holds one Flexicard request as Gson reads it from the history response, with each field bound to
 * its JSON key. Outside this class it is only read through getters.
 */
package com.garnenix.membersapp.Benefits.Flexicard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlexicardRequest implements Serializable {

    @Expose
    @SerializedName("beneficiaryId")
    private int beneficiaryId;

    @Expose
    @SerializedName("caseId")
    private String caseId;

    @Expose
    @SerializedName("caseProtectedId")
    private String caseProtectedId;

    /**
     * Turned into a label by FlexicardHelper.getCategoryFromCode, so only 0, 7634, 7636 and 7637
     * show text.
     */
    @Expose
    @SerializedName("categoryCode")
    private int categoryCode;

    /**
     * Turned into a label by FlexicardHelper.getStatusFromCode; only 0 to 4 show text.
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("createdUserId")
    private int createdUserId;

    /**
     * The history adapter parses this as yyyy-MM-dd'T'HH:mm:ss and shows an empty date if the
     * parse fails.
     */
    @Expose
    @SerializedName("createdDate")
    private String createdDate;

    @Expose
    @SerializedName("modifiedDate")
    private String modifiedDate;

    /**
     * Sets only four fields; beneficiaryId and createdUserId stay 0, and caseProtectedId and
     * modifiedDate stay null.
     */
    public FlexicardRequest(String caseId, int categoryCode, int status, String createdDate) {
        this.caseId = caseId;
        this.categoryCode = categoryCode;
        this.status = status;
        this.createdDate = createdDate;
    }

    public int getBeneficiaryId() {
        return beneficiaryId;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getCaseProtectedId() {
        return caseProtectedId;
    }

    public int getCategoryCode() {
        return categoryCode;
    }

    public int getStatus() {
        return status;
    }

    public int getCreatedUserId() {
        return createdUserId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }
}
