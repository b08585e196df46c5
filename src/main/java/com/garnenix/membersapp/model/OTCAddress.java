/*
 * Serializable address entry holding a Beneficiary.Address and two phone numbers read from JSON,
 * plus an id and a selection flag that carry no annotations. The address getter creates an empty
 * address on first read when none is set, so it never returns null. A static method copies the
 * entry into the flat OTCBeneficiaryAddress, reading through that getter.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.components.OTCBeneficiaryAddress;

import java.io.Serializable;

/**
 * Java serialization also writes the nested address, so it works only if Beneficiary.Address is
 * itself Serializable.
 */
public class OTCAddress implements Serializable {

    /*
     "beneficiaryAddress": {}
  "primaryPhone": "string",
  "secondaryPhone": "string"
     */

    @SerializedName("beneficiaryAddress")
    @Expose
    private Beneficiary.Address beneficiaryAddress;

    @SerializedName("primaryPhone")
    @Expose
    private String primaryPhone;

    @SerializedName("secondaryPhone")
    @Expose
    private String secondaryPhone;

    /**
     * Has no Gson annotations, unlike the fields above, and is null until set.
     */
    public Integer otcBeneficiaryAddressId;

    /**
     * The first read with no address stores a new empty one on this object. After
     * setBeneficiaryAddress(null), the next read creates a fresh one again.
     */
    public Beneficiary.Address getBeneficiaryAddress() {
        if(beneficiaryAddress == null)
            beneficiaryAddress = new Beneficiary.Address();

        return beneficiaryAddress;
    }

    public void setBeneficiaryAddress(Beneficiary.Address beneficiaryAddress) {
        this.beneficiaryAddress = beneficiaryAddress;
    }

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
     * Selection state with no JSON mapping; it starts false.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Integer getOtcBeneficiaryAddressId() {
        return otcBeneficiaryAddressId;
    }

    public void setOtcBeneficiaryAddressId(Integer otcBeneficiaryAddressId) {
        this.otcBeneficiaryAddressId = otcBeneficiaryAddressId;
    }

    /**
     * Reads the beneficiaryAddress through the getter, so a null address converts as an
     * empty one.
     */
    public static OTCBeneficiaryAddress convertToOTCBeneficiaryAddress(OTCAddress otcAddress) {
        // Takes a non-null source. Reading through the getter stores an empty address on the
        // source when it had none.
        OTCBeneficiaryAddress address = new OTCBeneficiaryAddress();
        // Copied as an Integer, so it may be null.
        address.otcBeneficiaryAddressId = otcAddress.getOtcBeneficiaryAddressId();
        address.address1 = otcAddress.getBeneficiaryAddress().getAddressLine1();
        address.address2 = otcAddress.getBeneficiaryAddress().getAddressLine2();
        // The third address line is what fills city, and country and state take their names rather
        // than codes.
        address.city = otcAddress.getBeneficiaryAddress().getAddressLine3();
        address.country = otcAddress.getBeneficiaryAddress().getCountryName();
        address.state = otcAddress.getBeneficiaryAddress().getStateName();
        address.zipCode = otcAddress.getBeneficiaryAddress().getZipCode();
        address.primaryPhone = otcAddress.getPrimaryPhone();
        address.secondaryPhone = otcAddress.getSecondaryPhone();

        return address;
    }


}
