/*
 * Gson target for the reply to a new Flexicard request, exposing the case ids, status, transaction
 * id, error code, validity flag and response texts through read-only getters.
 */
package com.garnenix.membersapp.interfaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlexicardRequestNewFlexicardResponseModel {

    @Expose
    @SerializedName("caseId")
    private String caseId;
    @Expose
    @SerializedName("caseProtectedId")
    private String caseProtectedId;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("trxID")
    private int trxID;
    @Expose
    @SerializedName("errorCode")
    private String errorCode;
    /**
     * Gson only sets the keys it finds. A reply without isValid leaves this false, a missing
     * status or trxID leaves 0, and missing strings stay null.
     */
    @Expose
    @SerializedName("isValid")
    private boolean isValid;
    @Expose
    @SerializedName("responseTitle")
    private String responseTitle;
    @Expose
    @SerializedName("responseDescription")
    private String responseDescription;

    public String getCaseId() {
        return caseId;
    }

    public String getCaseProtectedId() {
        return caseProtectedId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Named getIsValid rather than isValid, so callers must use this exact name.
     */
    public boolean getIsValid() {
        return isValid;
    }

    public int getTrxID() {
        return trxID;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getResponseTitle() {
        return responseTitle;
    }

    public String getResponseDescription() {
        return responseDescription;
    }
}
