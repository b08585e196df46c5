/*
 * Keeps the state of a multi-page registration wizard in one shared instance. That state is the
 * current step, the flags that pick the flow, and the values entered on each page. nextStep and
 * prevStep move the step by one and map it to a new fragment through getStep1 to getStep7. Each of
 * those resets the fields of its own page and the pages after it, so stepping back and then
 * forward discards the later input. Callers set the flow with initialize and setMemberRegistration
 * before stepping, and must call setSecurityQuestions before getSecurityQuestions.
 */
package com.garnenix.membersapp.profile;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.responses.SecurityQuestion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Three page orders exist. With any process flag set: terms of use, affiliate number, affiliate
 * data, then caregiver data for the become-caregiver flow only. With no flag and member
 * registration: register type, terms of use, affiliate number, affiliate data, affiliate profile,
 * security questions. With no flag and no member registration: the same first four pages, then
 * caregiver data, affiliate profile, security questions.
 */
public class RegisterManager {
    /**
     * 0 means no page yet. Neither stepping method bounds it, so prevStep at 0 makes it -1 and
     * returns null.
     */
    private int step = 0;
    /**
     * Created on first getInstance. cleanInstance drops it, so the next getInstance starts with
     * all fields at their defaults.
     */
    private static RegisterManager instance;
    private boolean isMemberRegistration;

    private String affiliateCardNumber = "";
    /**
     * No getStep method and not cleanData reset this field. It changes only through
     * setAffiliateName or cleanInstance.
     */
    private String affiliateName = "";
    private String affiliateDob = "";
    private String affiliateZipCode = "";
    private String affiliatePhone = "";

    private String username = "";
    private String email = "";
    private String password = "";

    private SecurityQuestion question1;
    private SecurityQuestion question2;
    private SecurityQuestion question3;

    private String answer1 = "";
    private String answer2 = "";
    private String answer3 = "";

    private String caregiverFirstname = "";
    private String caregiverLastname = "";
    private String caregiverZipCode = "";
    private String caregiverPhone = "";

    /**
     * Null until setSecurityQuestions is called.
     */
    private List<SecurityQuestion> securityQuestions;
    private boolean isBecomeCaregiverProcess;
    private boolean isBecomeAffiliateProcess;
    private boolean isAddAffiliateProcess;

    private RegisterManager() {
    }

    public static RegisterManager getInstance() {
        if (instance == null) {
            instance = new RegisterManager();
        }

        return instance;
    }

    /**
     * Unlike getInstance, this never creates an instance, so it returns null before first use or
     * after cleanInstance.
     */
    public static RegisterManager getInstanceState() {
        return instance;
    }

    public static void cleanInstance() {
        instance = null;
    }

    public int getCurrentStep() {
        return this.step;
    }

    /**
     * Only the step and the three process flags are reset. isMemberRegistration and the entered
     * data stay as they are; the data is wiped when the next nextStep reaches step 1 and calls
     * cleanData.
     */
    public void initialize(boolean isCaregiver, boolean isAffiliate, boolean isAddAffiliate) {
        this.step = 0;
        setBecomeCaregiverProcess(isCaregiver);
        setBecomeAffiliateProcess(isAffiliate);
        setAddAffiliateProcess(isAddAffiliate);
    }

    /**
     * The step is raised before the lookup, so the first call after initialize returns page 1. A
     * null result means the flow has no page at that step: step 4 when becoming or adding an affiliate, step
     * 5 when becoming a caregiver, step 7 in member registration, and any step past 7.
     */
    public Fragment nextStep() {
        this.step++;
        Fragment fragment = null;

        switch (this.step) {
            case 1:
                fragment = getStep1();
                break;
            case 2:
                fragment = getStep2();
                break;
            case 3:
                fragment = getStep3();
                break;
            case 4:
                fragment = getStep4();
                break;
            case 5:
                fragment = getStep5();
                break;
            case 6:
                fragment = getStep6();
                break;
            case 7:
                fragment = getStep7();
                break;
            default:
                break;
        }

        return fragment;
    }

    /**
     * Going back rebuilds the earlier page and runs its resets again. For example, going from step
     * 3 to step 2 in a process flow clears the affiliate date of birth, zip code and phone and
     * every later field. Reaching step 1 wipes all fields through cleanData. Steps 0 and below
     * match no case and give null.
     */
    public Fragment prevStep() {
        this.step--;
        Fragment fragment = null;

        switch (this.step) {
            case 1:
                fragment = getStep1();
                break;
            case 2:
                fragment = getStep2();
                break;
            case 3:
                fragment = getStep3();
                break;
            case 4:
                fragment = getStep4();
                break;
            case 5:
                fragment = getStep5();
                break;
            case 6:
                fragment = getStep6();
                break;
            case 7:
                fragment = getStep7();
                break;
        }

        return fragment;
    }

    private Fragment getStep1() {
        Fragment fragment = null;
        // This runs whenever page 1 is produced, from either direction, so every field except
        // affiliateName is reset.
        cleanData();

        // Any of the three process flags skips the register-type choice and opens with terms of
        // use.
        if (isBecomeCaregiverProcess() || isBecomeAffiliateProcess() || isAddAffiliateProcess()) {
            return new TermsOfUseFragment();
        }

        fragment = new RegisterTypeFragment();

        return fragment;
    }

    private Fragment getStep2() {
        Fragment fragment = null;

        // Of the affiliate fields, only affiliateCardNumber is kept here; everything entered later
        // is cleared.
        if (isBecomeCaregiverProcess() || isBecomeAffiliateProcess() || isAddAffiliateProcess()) {
            //next fragment -> affiliate-number
            this.affiliateDob = "";
            this.affiliateZipCode = "";
            this.affiliatePhone = "";

            this.username = "";
            this.email = "";
            this.password = "";
            this.question1 = null;
            this.question2 = null;
            this.question3 = null;
            this.answer1 = "";
            this.answer2 = "";
            this.answer3 = "";
            this.caregiverFirstname = "";
            this.caregiverLastname = "";
            this.caregiverZipCode = "";
            this.caregiverPhone = "";
            fragment = new AffiliateNumberFragment();
        } else if (isMemberRegistration) {//member registration -> terms-of-use step
            cleanData();

            return new TermsOfUseFragment();
        } else {
            cleanData();

            return new TermsOfUseFragment();
        }

        return fragment;
    }

    private Fragment getStep3() {
        Fragment fragment = null;

        // In process flows this page keeps every affiliate field and clears account, security and
        // caregiver fields. In the other flows step 3 is the affiliate-number page and also clears
        // the date of birth, zip code and phone.
        if (isBecomeCaregiverProcess() || isBecomeAffiliateProcess() || isAddAffiliateProcess()) {
            //next fragment -> affiliate-data
            this.username = "";
            this.email = "";
            this.password = "";
            this.question1 = null;
            this.question2 = null;
            this.question3 = null;
            this.answer1 = "";
            this.answer2 = "";
            this.answer3 = "";
            this.caregiverFirstname = "";
            this.caregiverLastname = "";
            this.caregiverZipCode = "";
            this.caregiverPhone = "";
            fragment = new AffiliateDataFragment();
        } else {
            //next fragment -> affiliate-number
            this.affiliateDob = "";
            this.affiliateZipCode = "";
            this.affiliatePhone = "";

            this.username = "";
            this.email = "";
            this.password = "";
            this.question1 = null;
            this.question2 = null;
            this.question3 = null;
            this.answer1 = "";
            this.answer2 = "";
            this.answer3 = "";
            this.caregiverFirstname = "";
            this.caregiverLastname = "";
            this.caregiverZipCode = "";
            this.caregiverPhone = "";
            fragment = new AffiliateNumberFragment();
        }

        return fragment;
    }

    private Fragment getStep4() {
        Fragment fragment = null;

        // The caregiver flag is tested first, so if it is set together with an affiliate flag,
        // step 4 still returns the caregiver page.
        if (isBecomeCaregiverProcess()) {
            //next fragment -> caregiver-data, prefilled from the current beneficiary
            this.username = "";
            this.email = "";
            this.password = "";
            this.question1 = null;
            this.question2 = null;
            this.question3 = null;
            this.answer1 = "";
            this.answer2 = "";
            this.answer3 = "";
            // Names are taken from the current user's beneficiary. TextUtils.isEmpty is true for
            // both null and empty, and either case becomes "--".
            this.caregiverFirstname = TextUtils.isEmpty(User.getInstance().getBeneficiary().getFirstName()) ? "--" : User.getInstance().getBeneficiary().getFirstName();
            this.caregiverLastname = TextUtils.isEmpty(User.getInstance().getBeneficiary().getLastName()) ? "--" : User.getInstance().getBeneficiary().getLastName();
            // Only the first address is read, since the loop breaks after one pass. With no
            // addresses the body never runs and caregiverZipCode keeps its value, which is "" when
            // arriving from step 3.
            for (Beneficiary.Address address : User.getInstance().getBeneficiary().getAddresses()) {
                    this.caregiverZipCode = !TextUtils.isEmpty(address.getZipCode()) ? address.getZipCode() : "--";
                    break;
            }
            this.caregiverPhone = "";
            fragment = new CaregiverDataFragment();
        } else if (isBecomeAffiliateProcess() || isAddAffiliateProcess()) {
            // The become-affiliate and add-affiliate flows have no page after affiliate data.
            fragment = null;
        } else {
            //next fragment -> affiliate-data
            this.username = "";
            this.email = "";
            this.password = "";
            this.question1 = null;
            this.question2 = null;
            this.question3 = null;
            this.answer1 = "";
            this.answer2 = "";
            this.answer3 = "";
            this.caregiverFirstname = "";
            this.caregiverLastname = "";
            this.caregiverZipCode = "";
            this.caregiverPhone = "";
            fragment = new AffiliateDataFragment();
        }

        return fragment;
    }

    private Fragment getStep5() {
        Fragment fragment = null;

        // The caregiver flag is checked before the member flag, so the become-caregiver flow has
        // no page at step 5.
        if (isBecomeCaregiverProcess()) {
            fragment = null;
        } else if (isMemberRegistration) {
            //next fragment -> affiliate-profile
            this.question1 = null;
            this.question2 = null;
            this.question3 = null;
            this.answer1 = "";
            this.answer2 = "";
            this.answer3 = "";
            this.caregiverFirstname = "";
            this.caregiverLastname = "";
            this.caregiverZipCode = "";
            this.caregiverPhone = "";
            fragment = new AffiliateProfileFragment();
        } else {
            //next fragment -> caregiver-data
            this.username = "";
            this.email = "";
            this.password = "";
            this.question1 = null;
            this.question2 = null;
            this.question3 = null;
            this.answer1 = "";
            this.answer2 = "";
            this.answer3 = "";
            fragment = new CaregiverDataFragment();
        }

        return fragment;
    }

    private Fragment getStep6() {
        Fragment fragment = null;

        // Member step 6 clears only the caregiver fields. The other branch clears the questions
        // and answers but keeps the account and caregiver fields.
        if (isMemberRegistration) {
            //next fragment -> security-questions
            this.caregiverFirstname = "";
            this.caregiverLastname = "";
            this.caregiverZipCode = "";
            this.caregiverPhone = "";
            fragment = new SecurityQuestionsFragment();
        } else {
            //next fragment -> affiliate-profile
            this.question1 = null;
            this.question2 = null;
            this.question3 = null;
            this.answer1 = "";
            this.answer2 = "";
            this.answer3 = "";
            fragment = new AffiliateProfileFragment();
        }

        return fragment;
    }

    private Fragment getStep7() {
        Fragment fragment = null;

        // Member registration has only six pages, so step 7 returns null; the other flow ends here
        // on security questions.
        if (isMemberRegistration) {
            fragment = null;
        } else {
            //next fragment -> security-questions
            fragment = new SecurityQuestionsFragment();
        }

        return fragment;
    }

    public String getAffiliateName() {
        return this.affiliateName;
    }

    public void setAffiliateName(String name) {
        this.affiliateName = name;
    }

    public boolean isMemberRegistration() {
        return isMemberRegistration;
    }

    public void setMemberRegistration(boolean memberRegistration) {
        isMemberRegistration = memberRegistration;
    }

    public String getAffiliateCardNumber() {
        return affiliateCardNumber;
    }

    public void setAffiliateCardNumber(String affiliateCardNumber) {
        this.affiliateCardNumber = affiliateCardNumber;
    }

    public String getAffiliateDob() {
        return affiliateDob;
    }

    public void setAffiliateDob(String affiliateDob) {
        this.affiliateDob = affiliateDob;
    }

    public String getAffiliateZipCode() {
        return affiliateZipCode;
    }

    public void setAffiliateZipCode(String affiliateZipCode) {
        this.affiliateZipCode = affiliateZipCode;
    }

    public String getAffiliatePhone() {
        return affiliatePhone;
    }

    public void setAffiliatePhone(String affiliatePhone) {
        this.affiliatePhone = affiliatePhone;
    }

    public List<SecurityQuestion> getSecurityQuestions() {
        // A new list is built on each call, so the extra first entry, made from 0 and an empty
        // string, never enters the stored list. Three stored questions give four entries. addAll
        // throws NullPointerException if setSecurityQuestions was never called.
        List<SecurityQuestion> securityQuestionList = new ArrayList<>();
        securityQuestionList.add(0, new SecurityQuestion(0, ""));

        securityQuestionList.addAll(securityQuestions);

        return securityQuestionList;
    }

    public void setSecurityQuestions(List<SecurityQuestion> securityQuestions) {
        // The caller's list is kept by reference, so later changes to it show up in
        // getSecurityQuestions.
        this.securityQuestions = securityQuestions;
    }

    public String getUsername() {
        return username;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public SecurityQuestion getQuestion1() {
        return question1;
    }

    public void setQuestion1(SecurityQuestion question1) {
        this.question1 = question1;
    }

    public SecurityQuestion getQuestion2() {
        return question2;
    }

    public void setQuestion2(SecurityQuestion question2) {
        this.question2 = question2;
    }

    public SecurityQuestion getQuestion3() {
        return question3;
    }

    public void setQuestion3(SecurityQuestion question3) {
        this.question3 = question3;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    public String getCaregiverFirstname() {
        return caregiverFirstname;
    }

    public void setCaregiverFirstname(String caregiverFirstname) {
        this.caregiverFirstname = caregiverFirstname;
    }

    public String getCaregiverLastname() {
        return caregiverLastname;
    }

    public void setCaregiverLastname(String caregiverLastname) {
        this.caregiverLastname = caregiverLastname;
    }

    public String getCaregiverZipCode() {
        return caregiverZipCode;
    }

    public void setCaregiverZipCode(String caregiverZipCode) {
        this.caregiverZipCode = caregiverZipCode;
    }

    public String getCaregiverPhone() {
        return caregiverPhone;
    }

    public void setCaregiverPhone(String caregiverPhone) {
        this.caregiverPhone = caregiverPhone;
    }

    /**
     * Resets every entered field to "" or null, except affiliateName. The step and the flags are
     * left untouched.
     */
    private void cleanData() {
        this.affiliateCardNumber = "";
        this.affiliateDob = "";
        this.affiliateZipCode = "";
        this.affiliatePhone = "";

        this.username = "";
        this.email = "";
        this.password = "";
        this.question1 = null;
        this.question2 = null;
        this.question3 = null;
        this.answer1 = "";
        this.answer2 = "";
        this.answer3 = "";
        this.caregiverFirstname = "";
        this.caregiverLastname = "";
        this.caregiverZipCode = "";
        this.caregiverPhone = "";
    }

    public boolean isBecomeCaregiverProcess() {
        return isBecomeCaregiverProcess;
    }

    public void setBecomeCaregiverProcess(boolean becomeCaregiverProcess) {
        isBecomeCaregiverProcess = becomeCaregiverProcess;
    }

    public boolean isBecomeAffiliateProcess() {
        return isBecomeAffiliateProcess;
    }

    public void setBecomeAffiliateProcess(boolean becomeAffiliateProcess) {
        isBecomeAffiliateProcess = becomeAffiliateProcess;
    }

    public boolean isAddAffiliateProcess() {
        return isAddAffiliateProcess;
    }

    public void setAddAffiliateProcess(boolean addAffiliateProcess) {
        isAddAffiliateProcess = addAffiliateProcess;
    }
}
