/*
 * Holds an FAQ response: a result code, a validity flag and the list of FAQ entries.
 */
package com.garnenix.membersapp.model.FAQModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FAQResponseModel {

    @SerializedName("result")
    @Expose
    private Integer result;
    /**
     * A Boolean, not a boolean, so a missing key leaves it null, and unboxing getIsValid in a
     * condition would then throw NullPointerException.
     */
    @SerializedName("isValid")
    @Expose
    private Boolean isValid;
    /**
     * Starts null and stays null if the JSON has no such key, so callers must check for null
     * before iterating.
     */
    @SerializedName("frequentlyAskedQuestions")
    @Expose
    private List<FAQ> frequentlyAskedQuestions = null;

    public List<FAQ> getFrequentlyAskedQuestions() {
        return frequentlyAskedQuestions;
    }

    public void setFrequentlyAskedQuestions(List<FAQ> frequentlyAskedQuestions) {
        this.frequentlyAskedQuestions = frequentlyAskedQuestions;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

}
