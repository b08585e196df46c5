/*
 * Outcome of submitting over-the-counter orders: a validity flag, a title and description, and a
 * list of per-order results under the JSON key "orders", with getters, setters and JSON output.
 */
package com.garnenix.membersapp.common.responses;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.common.InvalidOTCOrderResponse;

import java.io.Serializable;
import java.util.List;

public class OTCOrderSubmitResponse implements Serializable {

    @SerializedName("isValid")
    @Expose
    private Boolean  isValid;
    @SerializedName("responseTitle")
    @Expose
    private String responseTitle;
    @SerializedName("responseDescription")
    @Expose
    private String responseDescription;
    /**
     * The list starts null, not empty, so callers must handle null before looping.
     */
    @SerializedName("orders")
    @Expose
    private List<InvalidOTCOrderResponse> invalidOTCOrderResponses = null;

    public List<InvalidOTCOrderResponse> getInvalidOTCOrderResponses() {
        return invalidOTCOrderResponses;
    }

    public void setInvalidOTCOrderResponses(List<InvalidOTCOrderResponse> invalidOTCOrderResponses) {
        // Stores the given list reference as is; later changes to that list show through this
        // object.
        this.invalidOTCOrderResponses = invalidOTCOrderResponses;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public String getResponseTitle() {
        return responseTitle;
    }

    public void setResponseTitle(String responseTitle) {
        this.responseTitle = responseTitle;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public String toJson() {
        // A default Gson instance leaves out null fields, so an unset list or flag is absent from
        // the output, and the list is written under the key "orders".
        return new Gson().toJson(this);
    }

}
