/*
 * Mutable profile record for one user: identity, member and caregiver flags, plan, primary care
 * details, location, age, rewards total and coverage dates, each with a plain getter and setter.
 * No setter checks or converts its input, so whatever is stored comes back unchanged. Primitive
 * fields read as 0, 0.0 or false until set, while the object fields read as null.
 */
package com.garnenix.membersapp.common.responses;

import java.math.BigInteger;

public class BasicProfileResponse {
    private String username;
    private String displayName;
    private boolean isMember;
    private boolean isCaregiver;
    /**
     * A numeric id, kept apart from the string id in beneficiaryProtectedId below; the two are
     * never linked or checked against each other here.
     */
    private int beneficiaryId;
    private String beneficiaryProtectedId;
    private int userId;
    private float starsRating;
    private String cardNumber;
    /**
     * BigInteger allows a points total beyond the long range; its accessors are named
     * getTotalRewardsPoints and setTotalRewardsPoints, with an extra "s" that the field name
     * lacks.
     */
    private BigInteger totalRewardPoints;
    private String genderShortName;
    private String healthPlan;
    private String pcp;
    private String pcpNpi;
    private String city;
    private int age;
    private String medicareBeneficiaryIdentifier;
    private boolean isVirtualVisit;
    /**
     * Start and end dates are kept as raw strings and never parsed, so their format is whatever
     * the caller stores.
     */
    private String beneficiaryStartDate;
    private String beneficiaryEndDate;
    private int productId;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public float getStarsRating() {
        return starsRating;
    }

    public void setStarsRating(float starsRating) {
        this.starsRating = starsRating;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The boolean flags use two accessor styles: isMember, setMember and isCaregiver, setCaregiver
     * here, but getIsVirtualVisit and setIsVirtualVisit further down.
     */
    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public boolean isCaregiver() {
        return isCaregiver;
    }

    public void setCaregiver(boolean caregiver) {
        isCaregiver = caregiver;
    }

    public int getBeneficiaryId() {
        return beneficiaryId;
    }

    public void setBeneficiaryId(int beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public String getBeneficiaryProtectedId() {
        return beneficiaryProtectedId;
    }

    public void setBeneficiaryProtectedId(String beneficiaryProtectedId) {
        this.beneficiaryProtectedId = beneficiaryProtectedId;
    }

    public BigInteger getTotalRewardsPoints() {
        return totalRewardPoints;
    }

    public void setTotalRewardsPoints(BigInteger totalRewardPoints) {
        this.totalRewardPoints = totalRewardPoints;
    }

    public String getGenderShortName() {
        return genderShortName;
    }

    public void setGenderShortName(String genderShortName) {
        this.genderShortName = genderShortName;
    }

    public String getHealthPlan() {
        return healthPlan;
    }

    public void setHealthPlan(String healthPlan) {
        this.healthPlan = healthPlan;
    }

    public String getPcp() {
        return pcp;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPcp(String pcp) {
        this.pcp = pcp;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getMedicareBeneficiaryIdentifier() {
        return medicareBeneficiaryIdentifier;
    }

    public void setMedicareBeneficiaryIdentifier(String medicareBeneficiaryIdentifier) {
        this.medicareBeneficiaryIdentifier = medicareBeneficiaryIdentifier;
    }

    public boolean getIsVirtualVisit() {
        return isVirtualVisit;
    }

    public void setIsVirtualVisit(boolean isVirtualVisit) {
        this.isVirtualVisit = isVirtualVisit;
    }

    public String getPcpNpi() {
        return pcpNpi;
    }

    public void setPcpNpi(String pcpNpi) {
        this.pcpNpi = pcpNpi;
    }

    public String getBeneficiaryStartDate() {
        return beneficiaryStartDate;
    }

    public void setBeneficiaryStartDate(String beneficiaryStartDate) {
        this.beneficiaryStartDate = beneficiaryStartDate;
    }

    public String getBeneficiaryEndDate() {
        return beneficiaryEndDate;
    }

    public void setBeneficiaryEndDate(String beneficiaryEndDate) {
        this.beneficiaryEndDate = beneficiaryEndDate;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
