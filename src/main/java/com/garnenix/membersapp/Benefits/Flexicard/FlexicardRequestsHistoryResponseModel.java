/*
 * Gson model for the Flexicard request history response. The history screen checks isValid and
 * then hands the requests list to its adapter. Fields are filled only by deserialization, since
 * the class has no constructor or setters.
 */
package com.garnenix.membersapp.Benefits.Flexicard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

public class FlexicardRequestsHistoryResponseModel implements Serializable {

    /**
     * False makes the history screen show the generic error instead of a list.
     */
    @Expose
    @SerializedName("isValid")
    private boolean isValid;

    @Expose
    @SerializedName("trxID")
    private int trxID;

    @Expose
    @SerializedName("errorCode")
    @Nullable
    private String errorCode;

    @Expose
    @SerializedName("responseTitle")
    @Nullable
    private String responseTitle;

    @Expose
    @SerializedName("responseDescription")
    @Nullable
    private boolean responseDescription;

    /**
     * May be null; getFlexiCardRequest returns it unchanged.
     */
    @Expose
    @SerializedName("requests")
    @Nullable
    private List<FlexicardRequest> requests;

    public boolean isValid() {
        return isValid;
    }

    public int isTrxID() {
        return trxID;
    }

    @Nullable
    public List<FlexicardRequest> getFlexiCardRequest(){
        return requests;
    }

    @Nullable
    public String getErrorCode() {
        return errorCode;
    }

    @Nullable
    public String getResponseTitle() {
        return responseTitle;
    }

    public boolean isResponseDescription() {
        return responseDescription;
    }
}
