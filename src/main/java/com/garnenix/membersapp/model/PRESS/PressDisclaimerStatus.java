/*
 * Payload recording whether a beneficiary accepted a disclaimer, with a phone number; its fields
 * carry no SerializedName, so Gson uses the field names as JSON keys.
 */
package com.garnenix.membersapp.model.PRESS;

import com.garnenix.membersapp.common.User;

public class PressDisclaimerStatus {

    public PressDisclaimerStatus(){

    }

    /**
     * Copies both ids from the given user, which must be non-null; the no-argument constructor
     * instead leaves the ids at 0 and null and the flag false.
     */
    public PressDisclaimerStatus(User user, String Mobile, boolean DisclaimerStatus){
        beneficiaryProtectedId = user.getBeneficiaryProtectedId();
        beneficiaryId = user.getBeneficiaryId();
        disclaimerAccepted = DisclaimerStatus;
        phoneNumber = Mobile;
    }
    public int beneficiaryId;
    public boolean disclaimerAccepted;
    public String beneficiaryProtectedId;
    public String phoneNumber;
}
