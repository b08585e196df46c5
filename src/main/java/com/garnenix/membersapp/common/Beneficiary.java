package com.garnenix.membersapp.common;

import com.garnenix.membersapp.model.OtcBalance;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Member data loaded piece by piece by the handlers (profile, health, services, rewards). Lists
 * stay null until their handler stores them.
 */
public class Beneficiary {

    private int benId;
    private String benProtectedId;
    private String affiliateNumber;
    private String displayName;
    private String firstName;
    private String middleName;
    private String lastName;
    private String birthDate;
    private String age;
    private String genderName;
    private String genderShortName;
    private String userEmail;
    private String username;
    private String planStartDate;
    private float starsRating;
    private BigInteger totalRewardsPoints;

    private List<Phone> phoneNumbers;
    private List<Address> addresses;
    private ArrayList<Drugs> drugs;
    private ArrayList<Drugs> prescriptedMedications;
    private ArrayList<HealthConditions> healthConditions;

    private ArrayList<TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>>> beneficiaryEncounters;
    private ArrayList<TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>>> beneficiaryPcpEncounters;
    private ArrayList<TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>>> beneficiarySpecialistEncounters;
    private BeneficiaryEncounter encounter;
    private ArrayList<BeneficiaryPreventiveCare> pendingMeasures = new ArrayList<>();
    private ArrayList<BeneficiaryPreventiveCare> completedMeasures = new ArrayList<>();
    private ArrayList<LabResult> labResults;

    private ArrayList<RewardActivity> activitiesList;
    private ArrayList<TreeMap<String, ArrayList<BeneficiaryCompletedActivity>>> completedActivities;
    private ArrayList<Reward> redeemedRewards;
    private ArrayList<Reward> rewardsList;

    private BeneficiaryProduct product;
    private ArrayList<ProductBenefit> myExpensesSummary;
    private BeneficiaryExpenses expenses;
    private ArrayList<BeneficiaryPreAuthorization> preAuthorizations;
    private ArrayList<ReferralItem> referrals;
    private List<Reimbursement> reimbursements;
    private List<EOBItem> eobItems;
    private String eobDocBase64;
    private OtcBalance otcBalance;
    private TroopBalance troopBalance;
    private VisionCoverage visionCoverage;

    /**
     * The signed-in user's own beneficiary, the same object as User.getInstance().getBeneficiary().
     */
    public static Beneficiary getInstance() {
        return User.getInstance().getBeneficiary();
    }

    /**
     * The id from the personal information once it is loaded; before that, the beneficiary id of
     * the signed-in user's basic profile.
     */
    public int getBeneficiaryId() {
        return benId != 0 ? benId : User.getInstance().getBeneficiaryId();
    }

    public int getBenId() {
        return benId;
    }

    public void setBenId(int benId) {
        this.benId = benId;
    }

    public String getBenProtectedId() {
        return benProtectedId;
    }

    public void setBenProtectedId(String benProtectedId) {
        this.benProtectedId = benProtectedId;
    }

    public String getAffiliateNumber() {
        return affiliateNumber;
    }

    public void setAffiliateNumber(String affiliateNumber) {
        this.affiliateNumber = affiliateNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public String getGenderShortName() {
        return genderShortName;
    }

    public void setGenderShortName(String genderShortName) {
        this.genderShortName = genderShortName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPlanStartDate() {
        return planStartDate;
    }

    public void setPlanStartDate(String planStartDate) {
        this.planStartDate = planStartDate;
    }

    public float getStarsRating() {
        return starsRating;
    }

    public void setStarsRating(float starsRating) {
        this.starsRating = starsRating;
    }

    public BigInteger getTotalRewardsPoints() {
        return totalRewardsPoints;
    }

    public void setTotalRewardsPoints(BigInteger totalRewardsPoints) {
        this.totalRewardsPoints = totalRewardsPoints;
    }

    public List<Phone> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<Phone> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    public ArrayList<Drugs> getDrugs() {
        return drugs;
    }

    public void setDrugs(ArrayList<Drugs> drugs) {
        this.drugs = drugs;
    }

    public ArrayList<Drugs> getPrescriptedMedications() {
        return prescriptedMedications;
    }

    public void setPrescriptedMedications(ArrayList<Drugs> prescriptedMedications) {
        this.prescriptedMedications = prescriptedMedications;
    }

    public ArrayList<HealthConditions> getHealthConditions() {
        return healthConditions;
    }

    public void setHealthConditions(ArrayList<HealthConditions> healthConditions) {
        this.healthConditions = healthConditions;
    }

    public ArrayList<TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>>> getBeneficiaryEncounters() {
        return beneficiaryEncounters;
    }

    public void setBeneficiaryEncounters(ArrayList<TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>>> beneficiaryEncounters) {
        this.beneficiaryEncounters = beneficiaryEncounters;
    }

    public ArrayList<TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>>> getBeneficiaryPcpEncounters() {
        return beneficiaryPcpEncounters;
    }

    public void setBeneficiaryPcpEncounters(ArrayList<TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>>> beneficiaryPcpEncounters) {
        this.beneficiaryPcpEncounters = beneficiaryPcpEncounters;
    }

    public ArrayList<TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>>> getBeneficiarySpecialistEncounters() {
        return beneficiarySpecialistEncounters;
    }

    public void setBeneficiarySpecialistEncounters(ArrayList<TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>>> beneficiarySpecialistEncounters) {
        this.beneficiarySpecialistEncounters = beneficiarySpecialistEncounters;
    }

    public BeneficiaryEncounter getEncounter() {
        return encounter;
    }

    public void setEncounter(BeneficiaryEncounter encounter) {
        this.encounter = encounter;
    }

    public ArrayList<BeneficiaryPreventiveCare> getPendingMeasures() {
        return pendingMeasures;
    }

    public void setPendingMeasures(ArrayList<BeneficiaryPreventiveCare> pendingMeasures) {
        this.pendingMeasures = pendingMeasures;
    }

    public ArrayList<BeneficiaryPreventiveCare> getCompletedMeasures() {
        return completedMeasures;
    }

    public void setCompletedMeasures(ArrayList<BeneficiaryPreventiveCare> completedMeasures) {
        this.completedMeasures = completedMeasures;
    }

    public ArrayList<LabResult> getLabResults() {
        return labResults;
    }

    public void setLabResults(ArrayList<LabResult> labResults) {
        this.labResults = labResults;
    }

    /**
     * Replaces the stored result whose protected sample id is sampleId, keeping its position, or
     * appends the result when no stored one matches.
     */
    public void reloadLabResult(LabResult labResult, String sampleId) {
        if (labResults == null) {
            labResults = new ArrayList<>();
        }
        for (int i = 0; i < labResults.size(); i++) {
            if (sampleId.equals(labResults.get(i).getSampleProtectedId())) {
                labResults.set(i, labResult);
                return;
            }
        }
        labResults.add(labResult);
    }

    /**
     * Attaches the tests to the stored result whose protected sample id is sampleId. Nothing is
     * stored when no result matches.
     */
    public void setLabResultDetail(String sampleId, ArrayList<LaboratoryTest> laboratoryTests) {
        if (labResults == null) {
            return;
        }
        for (LabResult labResult : labResults) {
            if (sampleId.equals(labResult.getSampleProtectedId())) {
                labResult.setLaboratoryTests(laboratoryTests);
            }
        }
    }

    public ArrayList<RewardActivity> getActivitiesList() {
        return activitiesList;
    }

    public void setActivitiesList(ArrayList<RewardActivity> activitiesList) {
        this.activitiesList = activitiesList;
    }

    public ArrayList<TreeMap<String, ArrayList<BeneficiaryCompletedActivity>>> getCompletedActivities() {
        return completedActivities;
    }

    public void setCompletedActivities(ArrayList<TreeMap<String, ArrayList<BeneficiaryCompletedActivity>>> completedActivities) {
        this.completedActivities = completedActivities;
    }

    public ArrayList<Reward> getRedeemedRewards() {
        return redeemedRewards;
    }

    public void setRedeemedRewards(ArrayList<Reward> redeemedRewards) {
        this.redeemedRewards = redeemedRewards;
    }

    public ArrayList<Reward> getRewardsList() {
        return rewardsList;
    }

    public void setRewardsList(ArrayList<Reward> rewardsList) {
        this.rewardsList = rewardsList;
    }

    public BeneficiaryProduct getProduct() {
        return product;
    }

    public void setProduct(BeneficiaryProduct product) {
        this.product = product;
    }

    public List<ProductBenefit> getMyExpensesSummary() {
        return myExpensesSummary;
    }

    public void setMyExpensesSummary(ArrayList<ProductBenefit> myExpensesSummary) {
        this.myExpensesSummary = myExpensesSummary;
    }

    public void setExpenses(BeneficiaryExpenses expenses) {
        this.expenses = expenses;
    }

    public ArrayList<BeneficiaryPreAuthorization> getPreAuthorizations() {
        return preAuthorizations;
    }

    public void setPreAuthorizations(ArrayList<BeneficiaryPreAuthorization> preAuthorizations) {
        this.preAuthorizations = preAuthorizations;
    }

    public ArrayList<ReferralItem> getReferralItems() {
        return referrals;
    }

    public void setReferrals(ArrayList<ReferralItem> referrals) {
        this.referrals = referrals;
    }

    public List<Reimbursement> getReimbursements() {
        return reimbursements;
    }

    public void setReimbursements(List<Reimbursement> reimbursements) {
        this.reimbursements = reimbursements;
    }

    public List<EOBItem> getEobItems() {
        return eobItems;
    }

    public void setEobItems(List<EOBItem> eobItems) {
        this.eobItems = eobItems;
    }

    public String getEobDocBase64() {
        return eobDocBase64;
    }

    public void setEobDocBase64(String eobDocBase64) {
        this.eobDocBase64 = eobDocBase64;
    }

    public OtcBalance getOtcBalance() {
        return otcBalance;
    }

    public void setOtcBalance(OtcBalance otcBalance) {
        this.otcBalance = otcBalance;
    }

    public TroopBalance getTroopBalance() {
        return troopBalance;
    }

    public void setTroopBalance(TroopBalance troopBalance) {
        this.troopBalance = troopBalance;
    }

    public VisionCoverage getVisionCoverage() {
        return visionCoverage;
    }

    public void setVisionCoverage(VisionCoverage visionCoverage) {
        this.visionCoverage = visionCoverage;
    }

    /**
     * Postal address. Gson also reads it from the "beneficiaryAddress" of OTC orders, so the field
     * names are the JSON keys.
     */
    public static class Address implements Serializable {

        private String addressLine1;
        private String addressLine2;
        private String addressLine3;
        private int addressTypeId;
        private String addressTypeName;
        private int countryId;
        private String countryName;
        private int stateId;
        private String stateName;
        private String zipCode;
        private boolean isPrimary;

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

        public String getAddressLine3() {
            return addressLine3;
        }

        public void setAddressLine3(String addressLine3) {
            this.addressLine3 = addressLine3;
        }

        public int getAddressTypeId() {
            return addressTypeId;
        }

        public void setAddressTypeId(int addressTypeId) {
            this.addressTypeId = addressTypeId;
        }

        public void setAddressTypeName(String addressTypeName) {
            this.addressTypeName = addressTypeName;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setStateId(int stateId) {
            this.stateId = stateId;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        public boolean isPrimary() {
            return isPrimary;
        }

        public void setPrimary(boolean primary) {
            isPrimary = primary;
        }
    }

    public static class Phone implements Serializable {

        private int phoneId;
        private String phoneNumber;
        private String extension;
        private int phoneTypeId;
        private String phoneTypeName;
        private boolean isPrimary;

        public void setPhoneId(int phoneId) {
            this.phoneId = phoneId;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public int getPhoneTypeId() {
            return phoneTypeId;
        }

        public void setPhoneTypeId(int phoneTypeId) {
            this.phoneTypeId = phoneTypeId;
        }

        public String getPhoneTypeName() {
            return phoneTypeName;
        }

        public void setPhoneTypeName(String phoneTypeName) {
            this.phoneTypeName = phoneTypeName;
        }

        public boolean isPrimary() {
            return isPrimary;
        }

        public void setPrimary(boolean primary) {
            isPrimary = primary;
        }
    }

    public static class Drugs implements Serializable {

        private int drugId;
        private String drugName;
        private int drugQuantity;
        private String drugStrength;
        /**
         * Dosage-form code; UIHelper.getDrugIconId picks the icon from it.
         */
        private String drugType;
        private String dispenseDate;

        public void setDrugId(int drugId) {
            this.drugId = drugId;
        }

        public String getDrugName() {
            return drugName;
        }

        public void setDrugName(String drugName) {
            this.drugName = drugName;
        }

        public int getDrugQuantity() {
            return drugQuantity;
        }

        public void setDrugQuantity(int drugQuantity) {
            this.drugQuantity = drugQuantity;
        }

        public String getDrugStrength() {
            return drugStrength;
        }

        public void setDrugStrength(String drugStrength) {
            this.drugStrength = drugStrength;
        }

        public String getDrugType() {
            return drugType;
        }

        public void setDrugType(String drugType) {
            this.drugType = drugType;
        }

        public String getDispenseDate() {
            return dispenseDate;
        }

        public void setDispenseDate(String dispenseDate) {
            this.dispenseDate = dispenseDate;
        }
    }

    public static class HealthConditions {

        private int beneficiaryChronicDiagnosisId;
        private String diagnosisTitle;
        private String diagnosisDescription;

        public void setBeneficiaryChronicDiagnosisId(int beneficiaryChronicDiagnosisId) {
            this.beneficiaryChronicDiagnosisId = beneficiaryChronicDiagnosisId;
        }

        public String getDiagnosisTitle() {
            return diagnosisTitle;
        }

        public void setDiagnosisTitle(String diagnosisTitle) {
            this.diagnosisTitle = diagnosisTitle;
        }

        public String getDiagnosisDescription() {
            return diagnosisDescription;
        }

        public void setDiagnosisDescription(String diagnosisDescription) {
            this.diagnosisDescription = diagnosisDescription;
        }
    }
}
