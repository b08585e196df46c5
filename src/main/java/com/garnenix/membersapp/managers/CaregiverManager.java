/*
 * Holds, in one process-wide instance, the member a caregiver is viewing together with that
 * member's display values. Read-only mode is derived only from whether a member profile id is set.
 * Setting that id also clears the profile, health, rewards, services and directory flags through
 * Helper, and it empties EventsManager's event stores. The other fields are plain values that
 * callers set and read.
 */
package com.garnenix.membersapp.managers;

import android.content.Context;

import com.garnenix.membersapp.common.Helper;

import java.math.BigInteger;

public class CaregiverManager {
    /**
     * Created lazily by getInstance on first use and never replaced afterwards.
     */
    private static CaregiverManager instance = null;

    private String memberProfileId = null;
    /**
     * The primitive fields default to 0 until set, and totalRewardsPoints stays null until set.
     */
    private int memberBeneficiaryId;
    private String displayName;
    private String username;
    private BigInteger totalRewardsPoints;
    private float starsRating;
    private String genderShortName;

    private CaregiverManager() {
    }

    public static CaregiverManager getInstance() {
        if (instance == null) {
            instance = new CaregiverManager();
        }
        return instance;
    }

    /**
     * Returns true exactly when memberProfileId is non-null, so passing null to setMemberProfileId
     * leaves read-only mode.
     */
    public boolean isInReadOnlyMode(){
        return memberProfileId != null;
    }

    public String getMemberProfileId() {
        //If no member profile null
        return memberProfileId;
    }

    public void setMemberProfileId(String memberProfileId, Context context) {
        this.memberProfileId = memberProfileId;
        Helper.clearProfileFlags(context);
        Helper.cleanHealthFlags(context);
        Helper.clearRewardsFlags(context);
        Helper.clearServicesFlags(context);
        Helper.clearDirectoryFlags(context);
        // resetInstance empties the event stores but keeps the same EventsManager, so its month
        // adapter and selected date carry over to the new member.
        EventsManager.getInstance().resetInstance();
    }

    public int getMemberBeneficiaryId() {
        return memberBeneficiaryId;
    }

    public void setMemberBeneficiaryId(int memberBeneficiaryId) {
        this.memberBeneficiaryId = memberBeneficiaryId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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


    public String getGenderShortName() {
        return genderShortName;
    }

    public void setGenderShortName(String genderShortName) {
        this.genderShortName = genderShortName;
    }

}
