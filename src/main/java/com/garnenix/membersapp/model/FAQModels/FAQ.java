/*
 * Maps one FAQ JSON object through Gson, with each field bound by its SerializedName key.
 */
package com.garnenix.membersapp.model.FAQModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FAQ {

    /**
     * The Integer fields are wrapper types, so any key missing from the JSON leaves them null.
     * Callers that unbox them must check for null first.
     */
    @SerializedName("faqId")
    @Expose
    private Integer faqId;
    /**
     * This id is a String kept beside the numeric faqId. Both are stored exactly as received.
     */
    @SerializedName("faqProtectedId")
    @Expose
    private String faqProtectedId;
    @SerializedName("categoryFAQId")
    @Expose
    private Integer categoryFAQId;
    @SerializedName("sortSequence")
    @Expose
    private Integer sortSequence;
    /**
     * The nested JSON object is deserialized into a Question instance.
     */
    @SerializedName("question")
    @Expose
    private Question question;
    @SerializedName("createdUserId")
    @Expose
    private Integer createdUserId;
    /**
     * The date stays a raw String and is never parsed here, so any formatting is the caller's job.
     */
    @SerializedName("createdDate")
    @Expose
    private String createdDate;

    public Integer getFaqId() {
        return faqId;
    }

    public void setFaqId(Integer faqId) {
        this.faqId = faqId;
    }

    public String getFaqProtectedId() {
        return faqProtectedId;
    }

    public void setFaqProtectedId(String faqProtectedId) {
        this.faqProtectedId = faqProtectedId;
    }

    public Integer getCategoryFAQId() {
        return categoryFAQId;
    }

    public void setCategoryFAQId(Integer categoryFAQId) {
        this.categoryFAQId = categoryFAQId;
    }

    public Integer getSortSequence() {
        return sortSequence;
    }

    public void setSortSequence(Integer sortSequence) {
        this.sortSequence = sortSequence;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public Integer getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(Integer createdUserId) {
        this.createdUserId = createdUserId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

}
