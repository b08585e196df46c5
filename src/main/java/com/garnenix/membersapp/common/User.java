/*
 * Holds one user's profile, role, provider search results and two catalog orders as a single
 * mutable object, shared through a static instance. getInstance creates that instance on first
 * use, and clearInstance drops it so the next call starts again from default field values;
 * getInstanceState looks at it without creating one. Orders for the OTC and ATM catalogs live in
 * two separate fields chosen by a MembersCatalogs value, and the static reset helpers clear one of
 * them in place. Some identity getters consult CaregiverManager, so that a caregiver in read-only
 * mode acts with the managed member's ids. clone gives a shallow copy that shares nested objects
 * and lists with the source.
 */
package com.garnenix.membersapp.common;

import android.content.Context;

import com.garnenix.membersapp.common.responses.SecurityQuestion;
import com.garnenix.membersapp.components.GetDiscountResponseModel;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.model.OTCCatalogBalance;
import com.garnenix.membersapp.model.OTCOrder;
import com.garnenix.membersapp.model.OTCProvider;
import com.garnenix.membersapp.otc.MembersCatalogs;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class User implements Cloneable {

    private int userId;

    private int age;

    private String city;

    private int activeOTCCatalogId;

    private String pcp;

    private String pcpNpi;

    private int beneficiaryId;

    private String beneficiaryProtectedId;

    private String displayName;

    private String username;

    private BigInteger totalRewardsPoints;

    private String genderShortName;

    /**
     * Both card image fields start as non-null strings, so callers that read them before any
     * setter runs get a string rather than null.
     */
    private String frontCardImage = "";

    private String backCardImage = "";

    private String mainPhoneNumber;

    private int question1Id;

    private int question3Id;

    private int question2Id;

    /**
     * A float rating kept separately from the double rating inside StarsInfo; each is set on its
     * own, and nothing here keeps them in step.
     */
    private float starsRating;

    private String healthPlan;

    private boolean isVirtualAppointment;

    private String eligibilityStartDate;

    private String cardNumber;

    private boolean isMember;

    private boolean isCaregiver;

    /**
     * This is the raw stored list. getSecurityQuestions never returns it directly but builds a
     * fresh copy with a placeholder in front.
     */
    private List<SecurityQuestion> securityQuestions;

    private Caregiver caregiver;

    private StarsInfo starsInfo;

    private Beneficiary beneficiary;

    private AffiliatesPcp affiliatesPcp;

    private ArrayList<Caregiver> caregivers;

    private ArrayList<Beneficiary> members;

    private ArrayList<UserMessage> messages;

    private ArrayList<Specialty> specialtiesList;
    private ArrayList<TreeMap<String, ArrayList<SpecialtyProviders>>> specialtyProviderByCity;
    private ArrayList<SpecialtyProviders> specialtyProviderByName;
    private SpecialtyProviders providerDetail;

    private List<OTCProvider> OtcProvider;
    private List<OTCCatalogBalance> OtcCatalogBalance;
    /**
     * There are two independent order slots, one per catalog. getOtcOrder and setOtcOrder route
     * between them by MembersCatalogs value, and their list forms keep OTC at index 0 and ATM at
     * index 1.
     */
    private OTCOrder otcOrder;
    private OTCOrder aTuMesaOrder;

    private String medicareBI;

    private int productId;

    private String temporaryProviderId;

    private String temporaryProtectedProviderId;

    /**
     * hasFeature reads this; while it is null, hasFeature reports false for every feature id.
     */
    private Role userRole;

    /**
     * The shared instance behind getInstance. It is null until first requested, and null again
     * after clearInstance.
     */
    private static User instance;

    private GetDiscountResponseModel aTuMesaDiscount;

    private List<CatalogItem> ItemsInCart = new ArrayList<>();

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getEligibilityStartDate() {
        return eligibilityStartDate;
    }

    public void setEligibilityStartDate(String eligibilityStartDate) {
        this.eligibilityStartDate = eligibilityStartDate;
    }

    public String getHealthPlan() {
        return healthPlan;
    }

    public void setHealthPlan(String healthPlan) {
        this.healthPlan = healthPlan;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getUserAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPcp() {
        return pcp;
    }

    public void setPcp(String pcp) {
        this.pcp = pcp;
    }

    public String getPcpNpi() {
        return pcpNpi;
    }

    public void setPcpNpi(String pcpNpi) {
        this.pcpNpi = pcpNpi;
    }

    public boolean isVirtualAppointment() {
        return isVirtualAppointment;
    }

    public void setVirtualAppointment(boolean virtualAppointment) {
        isVirtualAppointment = virtualAppointment;
    }

    public int getActiveOTCCatalogId() {
        return activeOTCCatalogId;
    }

    public void setActiveOTCCatalogId(int activeOTCCatalogId) {
        this.activeOTCCatalogId = activeOTCCatalogId;
    }

    public Role getUserRole() {
        return userRole;
    }

    public void setUserRole(Role role) {
        this.userRole = role;
    }

    /**
     * After this, getInstanceState returns null until getInstance builds a new User with every
     * field back at its default.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Creates the shared user on the first call, so the result is never null. A caller that reads
     * it before the setters run gets defaults such as 0 ids and null strings.
     */
    public static User getInstance(){
        if (instance == null){
            instance = new User();
        }

        return instance;
    }

    /**
     * Unlike getInstance, this never creates a user, so it returns null when none exists; callers
     * can use it to check whether a shared user is present.
     */
    public static User getInstanceState(){
        return instance;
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

    /**
     * In caregiver read-only mode the id comes from the member selected in CaregiverManager
     * instead of from this user's own field. Otherwise it falls through to
     * getBeneficiaryProtectedId.
     */
    public String getBeneficiaryProtectedIdForATuMesa() {
        if (isCaregiverATuMesaMode()) {
            return CaregiverManager.getInstance().getMemberProfileId();
        }
        return getBeneficiaryProtectedId();
    }

    /**
     * Uses the same switch as the protected-id variant: a caregiver in read-only mode gets the
     * managed member's beneficiary id, and everyone else gets beneficiaryId.
     */
    public int getBeneficiaryIdForATuMesa() {
        if (isCaregiverATuMesaMode()) {
            return CaregiverManager.getInstance().getMemberBeneficiaryId();
        }
        return getBeneficiaryId();
    }

    public void setBeneficiaryProtectedId(String beneficiaryProtectedId) {
        this.beneficiaryProtectedId = beneficiaryProtectedId;
    }

    public String getGenderShortName() {
        return genderShortName;
    }

    public void setGenderShortName(String genderShortName) {
        this.genderShortName = genderShortName;
    }

    /**
     * Creates a default Beneficiary on first access, so callers can chain calls without a null
     * check. Passing null to setBeneficiary only makes the next call here build a new one.
     */
    public Beneficiary getBeneficiary() {
        if(beneficiary == null) {
            beneficiary = new Beneficiary();
        }
        return beneficiary;
    }

    public void setBeneficiary(Beneficiary beneficiary) {
        this.beneficiary = beneficiary;
    }

    /**
     * Builds a new list on each call, with a placeholder question of id 0 first and then the
     * stored questions. With two stored questions the result has three entries, and index 1 is the
     * first real one. Changes to the returned list do not reach the stored field, and a null field
     * yields only the placeholder.
     */
    public List<SecurityQuestion> getSecurityQuestions() {

        List<SecurityQuestion> list = new ArrayList<>();

        list.add(0, new SecurityQuestion(0, ""));

        if (securityQuestions != null) {
            list.addAll(securityQuestions);
        }

        return list;
    }

    public void setSecurityQuestions(List<SecurityQuestion> securityQuestions) {
        this.securityQuestions = securityQuestions;
    }

    public String getMainPhoneNumber() {
        return mainPhoneNumber;
    }

    public void setMainPhoneNumber(String mainPhoneNumber) {
        this.mainPhoneNumber = mainPhoneNumber;
    }

    public int getQuestion1Id() {
        return question1Id;
    }

    public void setQuestion1Id(int question1Id) {
        this.question1Id = question1Id;
    }

    public int getQuestion3Id() {
        return question3Id;
    }

    public void setQuestion3Id(int question3Id) {
        this.question3Id = question3Id;
    }

    public int getQuestion2Id() {
        return question2Id;
    }

    public List<OTCProvider> getOtcProvider() {
        return OtcProvider;
    }

    public List<OTCCatalogBalance> getOtcCatalogBalance() {
        return OtcCatalogBalance;
    }

    public void setQuestion2Id(int question2Id) {
        this.question2Id = question2Id;
    }

    public StarsInfo getStarsInfo() {
        return starsInfo;
    }

    public void setStarsInfo(StarsInfo starsInfo) {
        this.starsInfo = starsInfo;
    }

    /**
     * Uses the same lazy rule as getBeneficiary: a default AffiliatesPcp is created on first read,
     * so the result is never null.
     */
    public AffiliatesPcp getAffiliatesPcp() {
        if (affiliatesPcp == null) {
            affiliatesPcp = new AffiliatesPcp();
        }
        return affiliatesPcp;
    }

    public void setAffiliatesPcp(AffiliatesPcp affiliatesPcp) {
        this.affiliatesPcp = affiliatesPcp;
    }

    public ArrayList<Caregiver> getCaregivers() {
        return caregivers;
    }

    public void setCaregivers(ArrayList<Caregiver> caregivers) {
        this.caregivers = caregivers;
    }

    /**
     * Also lazy, so the single Caregiver object is never null here; it is separate from the
     * caregivers list and from the isCaregiver flag.
     */
    public Caregiver getCaregiver() {
        if (caregiver == null) {
            caregiver = new Caregiver();
        }
        return caregiver;
    }

    public void setCaregiver(Caregiver caregiver) {
        this.caregiver = caregiver;
    }

    public String getFrontCardImage() {
        return frontCardImage;
    }

    public void setFrontCardImage(String frontCardImage) {
        this.frontCardImage = frontCardImage;
    }

    public String getBackCardImage() {
        return backCardImage;
    }

    public void setBackCardImage(String backCardImage) {
        this.backCardImage = backCardImage;
    }

    public BigInteger getTotalRewardsPoints() {
        return totalRewardsPoints;
    }

    public void setTotalRewardsPoints(BigInteger totalRewardsPoints) {
        this.totalRewardsPoints = totalRewardsPoints;
    }

    public ArrayList<Beneficiary> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<Beneficiary> members) {
        this.members = members;
    }

    public ArrayList<UserMessage> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<UserMessage> messages) {
        this.messages = messages;
    }

    public ArrayList<Specialty> getSpecialtiesList() {
        return specialtiesList;
    }

    public void setSpecialtiesList(ArrayList<Specialty> specialtiesList) {
        this.specialtiesList = specialtiesList;
    }

    public ArrayList<TreeMap<String, ArrayList<SpecialtyProviders>>> getSpecialtyProviderByCity() {
        return specialtyProviderByCity;
    }

    public void setSpecialtyProviderByCity(ArrayList<TreeMap<String, ArrayList<SpecialtyProviders>>> specialtyProviderByCity) {
        this.specialtyProviderByCity = specialtyProviderByCity;
    }

    public ArrayList<SpecialtyProviders> getSpecialtyProviderByName() {
        return specialtyProviderByName;
    }

    public void setSpecialtyProviderByName(ArrayList<SpecialtyProviders> specialtyProviderByName) {
        this.specialtyProviderByName = specialtyProviderByName;
    }

    public SpecialtyProviders getProviderDetail() {
        return providerDetail;
    }

    public void setProviderDetail(SpecialtyProviders providerDetail) {
        this.providerDetail = providerDetail;
    }

    public void setOtcProvider(List<OTCProvider> otcProvider) {
        OtcProvider = otcProvider;
    }

    public void setOtcCatalogBalance(List<OTCCatalogBalance> otcCatalogBalance) {
        OtcCatalogBalance = otcCatalogBalance;
    }

    /**
     * Picks the order slot for the given catalog. Any other value, including null, yields null,
     * and so does an empty slot.
     */
    public OTCOrder getOtcOrder(MembersCatalogs membersCatalog) {

        if (membersCatalog == MembersCatalogs.OTC_CATALOG) {
            return otcOrder;
        } else if (membersCatalog == MembersCatalogs.ATM_CATALOG) {
            return aTuMesaOrder;
        }

        return null;
    }

    /**
     * Always returns a two-element list in fixed order, OTC first and ATM second, even when either
     * slot is null; setOtcOrder(List) reads it back by those positions.
     */
    public List<OTCOrder> getOtcOrder() {
        List<OTCOrder> otcOrders = new ArrayList<>();
        otcOrders.add(otcOrder);
        otcOrders.add(aTuMesaOrder);
        return otcOrders;
    }

    /**
     * Any other catalog value, including null, leaves both slots unchanged.
     */
    public void setOtcOrder(OTCOrder otcOrder, MembersCatalogs membersCatalog) {
        if (membersCatalog == MembersCatalogs.OTC_CATALOG) {
            this.otcOrder = otcOrder;
        } else if (membersCatalog == MembersCatalogs.ATM_CATALOG) {
            this.aTuMesaOrder = otcOrder;
        }
    }

    /**
     * Needs at least two elements: index 0 goes to the OTC slot and index 1 to the ATM slot. A
     * shorter list throws IndexOutOfBoundsException, and any extra elements are ignored.
     */
    public void setOtcOrder(List<OTCOrder> otcOrders) {
        otcOrder = otcOrders.get(0);
        aTuMesaOrder = otcOrders.get(1);
    }

    public String getMedicareBI() {
        return medicareBI;
    }

    public void setMedicareBI(String medicareBI) {
        this.medicareBI = medicareBI;
    }

    /**
     * Goes through getInstance, so calling it also creates the shared user if none exists. With no
     * role set it returns false; otherwise it stops at the first feature whose id matches and
     * returns true.
     */
    public static boolean hasFeature(int featureId) {
        boolean isFeature = false;
        if (User.getInstance().getUserRole() != null) {
            for (Feature feature : User.getInstance().getUserRole().getFeatures()) {
                if (feature.getId() == featureId) {
                    isFeature = true;
                    break;
                }
            }
        }
        return isFeature;
    }

    /**
     * super.clone already copies every field by reference, so the setter calls below reassign the
     * same objects. The copy shares lists, orders and nested models with the source, and changes
     * through one show in the other. Reading through the lazy getters also creates a Beneficiary,
     * an AffiliatesPcp and a Caregiver on the source if those were still null.
     */
    public User clone() {
        try {
            User cloned = (User) super.clone();
            cloned.setUserId(this.getUserId());
            cloned.setBeneficiaryId(this.getBeneficiaryId());
            cloned.setBeneficiaryProtectedId(this.getBeneficiaryProtectedId());
            cloned.setQuestion1Id(this.getQuestion1Id());
            cloned.setQuestion2Id(this.getQuestion2Id());
            cloned.setQuestion3Id(this.getQuestion3Id());
            cloned.setTotalRewardsPoints(this.getTotalRewardsPoints());
            cloned.setStarsRating(this.getStarsRating());
            cloned.setUsername(this.getUsername());
            cloned.setDisplayName(this.getDisplayName());
            cloned.setGenderShortName(this.getGenderShortName());
            cloned.setMember(this.isMember());
            cloned.setCaregiver(this.isCaregiver());
            cloned.setStarsRating(this.getStarsRating());
            // Reads the field rather than getSecurityQuestions, because the getter would add
            // another placeholder to the front on each clone.
            cloned.setSecurityQuestions(this.securityQuestions);
            cloned.setAffiliatesPcp(this.getAffiliatesPcp());
            cloned.setBeneficiary(this.getBeneficiary());
            cloned.setStarsInfo(this.getStarsInfo());
            cloned.setCaregivers(this.getCaregivers());
            cloned.setMembers(this.getMembers());
            cloned.setCaregiver(this.getCaregiver());
            cloned.setFrontCardImage(this.getFrontCardImage());
            cloned.setBackCardImage(this.getBackCardImage());
            cloned.setMessages(this.getMessages());
            cloned.setSpecialtiesList(this.getSpecialtiesList());
            cloned.setSpecialtyProviderByName(this.getSpecialtyProviderByName());
            cloned.setSpecialtyProviderByCity(this.getSpecialtyProviderByCity());
            cloned.setProviderDetail(this.getProviderDetail());
            cloned.setMainPhoneNumber(this.getMainPhoneNumber());
            cloned.setOtcProvider(this.getOtcProvider());
            cloned.setOtcCatalogBalance(this.getOtcCatalogBalance());
            // Round-trips both order slots through the two-element list form, which leaves OTC and
            // ATM in their own places.
            cloned.setOtcOrder(this.getOtcOrder());
            cloned.setUserRole(this.getUserRole());
            cloned.setAge(this.getUserAge());
            cloned.setCity(this.getCity());
            cloned.setPcp(this.getPcp());
            cloned.setPcpNpi(this.getPcpNpi());
            return cloned;
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable, so this only satisfies the
            // checked exception.
            throw new AssertionError();
        }
    }

    public void setTemporaryProviderId(String temporaryProviderId) {
        this.temporaryProviderId = temporaryProviderId;
    }

    public String getTemporaryProviderId() {
        return temporaryProviderId;
    }

    public void setTemporaryProtectedProviderId(String temporaryProtectedProviderId) {
        this.temporaryProtectedProviderId = temporaryProtectedProviderId;
    }

    public String getTemporaryProtectedProviderId() {
        return temporaryProtectedProviderId;
    }

    // region Payment Method Business Logic

    public static void resetOrder(User user, MembersCatalogs catalog) {
        // Clears the chosen catalog's payment method and both cart collections in place, keeping
        // the order object itself. It does nothing when that catalog has no order, and it skips
        // any cart collection that is null.
        if (user.getOtcOrder(catalog) != null) {
            user.getOtcOrder(catalog).setPaymentMethod(null);
            if (user.getOtcOrder(catalog).getItemsInCart() != null)
                user.getOtcOrder(catalog).getItemsInCart().clear();
            if (user.getOtcOrder(catalog).getItemsInCartMap() != null)
                user.getOtcOrder(catalog).getItemsInCartMap().clear();
        }
    }

    /**
     * A lighter form of resetOrder: only the payment method is cleared, and the cart contents stay
     * as they are.
     */
    public static void resetPaymentMethod(User user, MembersCatalogs catalog) {
        if (user.getOtcOrder(catalog) != null)
            user.getOtcOrder(catalog).setPaymentMethod(null);
    }

    //endregion

    public boolean isCaregiverATuMesaMode() {
        // Both conditions are needed: the user must be flagged as a caregiver here, and
        // CaregiverManager must report read-only mode; either one alone gives false.
        return isCaregiver() && CaregiverManager.getInstance().isInReadOnlyMode();
    }

    public void resetCaregiverATuMesaMode(Context context) {
        // Passes null and the context to CaregiverManager as the selected member profile id; none
        // of this object's own fields are touched.
        CaregiverManager.getInstance().setMemberProfileId(null, context);
    }

    public BigDecimal getOtcOrderTotal() {
        // Covers only the OTC slot, not the ATM order, and returns zero rather than null when no
        // OTC order exists.
        return otcOrder != null ? otcOrder.getTotal() : BigDecimal.ZERO;
    }

    public void setATuMesaDiscount(GetDiscountResponseModel aTuMesaDiscount) {
        this.aTuMesaDiscount = aTuMesaDiscount;
    }

    public GetDiscountResponseModel getATuMesaDiscount() {
        return aTuMesaDiscount;
    }
}
