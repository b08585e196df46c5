/*
 * Holds one preventive-care entry of a beneficiary: two integer identifiers, a code, a title, a
 * description and an accomplished flag. The class has no logic beyond its getters and setters.
 * Unset ints read as 0 and unset strings read as null.
 */
package com.garnenix.membersapp.common;

public class BeneficiaryPreventiveCare {

    private int beneficiaryFiveStarsId;
    private int fiveStarsId;
    private String fiveStarsCode;
    private String title;
    /**
     * The field is named isAccomplished, but the bean-style accessors are isAccomplished() and
     * setAccomplished(). Field-based serializers therefore see the name isAccomplished, while
     * property-based ones see accomplished.
     */
    private boolean isAccomplished;
    private String description;

    public int getBeneficiaryFiveStarsId() {
        return beneficiaryFiveStarsId;
    }

    public void setBeneficiaryFiveStarsId(int beneficiaryFiveStarsId) {
        this.beneficiaryFiveStarsId = beneficiaryFiveStarsId;
    }

    public int getFiveStarsId() {
        return fiveStarsId;
    }

    public void setFiveStarsId(int fiveStarsId) {
        this.fiveStarsId = fiveStarsId;
    }

    public String getFiveStarsCode() {
        return fiveStarsCode;
    }

    public void setFiveStarsCode(String fiveStarsCode) {
        this.fiveStarsCode = fiveStarsCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAccomplished() {
        return isAccomplished;
    }

    /**
     * Writes the field directly, since the parameter name accomplished does not shadow
     * isAccomplished.
     */
    public void setAccomplished(boolean accomplished) {
        isAccomplished = accomplished;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
