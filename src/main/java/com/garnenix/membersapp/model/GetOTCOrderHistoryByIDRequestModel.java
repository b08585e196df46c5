/*
 * Request for the history of one OTC order, carrying a protected beneficiary id, a notification
 * type and an order number in public fields with accessors.
 */
package com.garnenix.membersapp.model;

public class GetOTCOrderHistoryByIDRequestModel {

    public String beneficiaryIdProtected;
    public Integer notificationTypeId;
    public String orderNumber;

    public String getBeneficiaryIdProtected() {
        return beneficiaryIdProtected;
    }

    public void setBeneficiaryIdProtected(String beneficiaryIdProtected) {
        this.beneficiaryIdProtected = beneficiaryIdProtected;
    }

    /**
     * Unboxes the Integer to int, so call it only after a non-null notificationTypeId has been
     * set.
     */
    public int getNotificationTypeId() {
        return notificationTypeId;
    }

    public void setNotificationTypeId(Integer notificationTypeId) {
        this.notificationTypeId = notificationTypeId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
