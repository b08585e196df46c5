/*
 * Holds one shared instance that walks a three-screen validation flow and carries the affiliate
 * data entered along the way. Each nextStep call advances a counter and builds a new fragment:
 * card number, then affiliate data validation, then the QR code. Screens read and write the same
 * fields through getInstance. cleanInstance drops that instance so the flow can restart.
 */
package com.garnenix.membersapp;

import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.otc.fragments.OTCQRCodeFragment;
import com.garnenix.membersapp.otc.validationFragments.CardNumberFragment;
import com.garnenix.membersapp.otc.validationFragments.ValidateAffiliateDataFragment;

public class UserValidationManager {
    private static UserValidationManager userValidationManager;
    /**
     * Counts nextStep calls. It starts at 0, so the first call yields screen 1.
     */
    private int step = 0;
    /**
     * The fields start as empty strings, not null.
     */
    private String affiliateCardNumber = "";
    private String affiliateDob = "";
    private String affiliateZipCode = "";
    private String affiliatePhone = "";

    public static UserValidationManager getUserValidationManager() {
        return userValidationManager;
    }

    /**
     * Replaces the shared instance. Passing null has the same effect as cleanInstance.
     */
    public static void setUserValidationManager(UserValidationManager userValidationManager) {
        UserValidationManager.userValidationManager = userValidationManager;
    }

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards.
     */
    public static UserValidationManager getInstance(){
        if (userValidationManager == null){
            userValidationManager = new UserValidationManager();
        }
        return userValidationManager;
    }

    /**
     * The next getInstance call builds a fresh instance with step 0 and empty fields.
     */
    public static void cleanInstance(){
        userValidationManager = null;
    }

    public Fragment nextStep(){
        Fragment fragment = null;
        // Increments before switching and never resets. For example, a fourth call makes step 4,
        // which matches no case, so it returns null.
        step++;
        switch (step){
            case 1:
                fragment = getStep1();
                break;
            case 2:
                fragment = getStep2();
                break;
            case 3 :
                fragment = getStep3();
                break;
        }
        return fragment;
    }

    private Fragment getStep1(){
        return new CardNumberFragment();
    }

    private Fragment getStep2(){
        return new ValidateAffiliateDataFragment();
    }

    private Fragment getStep3(){
        return new OTCQRCodeFragment();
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
}
