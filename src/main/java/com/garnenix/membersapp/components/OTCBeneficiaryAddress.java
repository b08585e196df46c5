package com.garnenix.membersapp.components;

import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.model.OTCAddress;

/**
 * Delivery address of the beneficiary as the server sends and receives it.
 */
public class OTCBeneficiaryAddress {

    public Integer otcBeneficiaryAddressId;
    public String address1;
    public String address2;
    public String city;
    public String country;
    public String state;
    public String zipCode;
    public String primaryPhone;
    public String secondaryPhone;

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public String getSecondaryPhone() {
        return secondaryPhone;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        this.secondaryPhone = secondaryPhone;
    }

    /**
     * Inverse of OTCAddress.convertToOTCBeneficiaryAddress: the city goes to address line 3.
     */
    public static OTCAddress convertToOtcAddress(OTCBeneficiaryAddress beneficiaryAddress) {
        OTCAddress otcAddress = new OTCAddress();
        otcAddress.setOtcBeneficiaryAddressId(beneficiaryAddress.otcBeneficiaryAddressId);
        Beneficiary.Address address = otcAddress.getBeneficiaryAddress();
        address.setAddressLine1(beneficiaryAddress.address1);
        address.setAddressLine2(beneficiaryAddress.address2);
        address.setAddressLine3(beneficiaryAddress.city);
        address.setCountryName(beneficiaryAddress.country);
        address.setStateName(beneficiaryAddress.state);
        address.setZipCode(beneficiaryAddress.zipCode);
        otcAddress.setPrimaryPhone(beneficiaryAddress.getPrimaryPhone());
        otcAddress.setSecondaryPhone(beneficiaryAddress.getSecondaryPhone());
        return otcAddress;
    }
}
