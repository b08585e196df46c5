package com.garnenix.membersapp.common;

/**
 * A caregiver linked to a beneficiary, or the signed-in caregiver's own contact data. toString()
 * gives the display name.
 */
public class Caregiver {

    private int userId;
    private int beneficiaryId;
    private int beneficiaryContactId;
    private String beneficiaryContactProtectedId;
    private int contactTypeId;
    private String username;
    private String email;
    private String firstName;
    private String lastName;
    private String phone;
    private String secondaryPhone;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String state;
    private String zipCode;
    private String startDate;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setBeneficiaryId(int beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public void setBeneficiaryContactId(int beneficiaryContactId) {
        this.beneficiaryContactId = beneficiaryContactId;
    }

    public String getBeneficiaryContactProtectedId() {
        return beneficiaryContactProtectedId;
    }

    public void setBeneficiaryContactProtectedId(String beneficiaryContactProtectedId) {
        this.beneficiaryContactProtectedId = beneficiaryContactProtectedId;
    }

    public void setContactTypeId(int contactTypeId) {
        this.contactTypeId = contactTypeId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSecondaryPhone() {
        return secondaryPhone;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        this.secondaryPhone = secondaryPhone;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * First and last name separated by a space.
     */
    @Override
    public String toString() {
        return firstName + " " + lastName;
    }
}
