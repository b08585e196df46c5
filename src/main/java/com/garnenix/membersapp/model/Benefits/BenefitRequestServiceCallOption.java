/*
 * An AdapterItemView row holding one phone number.
 */
package com.garnenix.membersapp.model.Benefits;

import com.garnenix.membersapp.AdapterItemView;

public class BenefitRequestServiceCallOption implements AdapterItemView {

    private String phoneNumber;

    /**
     * The number is stored unchanged and cannot be replaced afterwards.
     */
    public BenefitRequestServiceCallOption(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
