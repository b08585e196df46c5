/*
 * Pairs each catalog item warning kind with a fixed integer code and converts in both directions:
 * the constructor stores the code, getWarningTypeCode reads it back, and getWarningType maps a
 * code to its constant.
 */
package com.garnenix.membersapp.common;

public enum CatalogItemWarningType {
    NO_WARNING(0),
    DUAL_PURPOSE(1),
    PART_B_D(2),
    BLOOD_PRESSURE_MONITOR(3),
    SAFE_PEOPLE_DIABETES(4),
    SAFE_PEOPLE_BLOOD_PRESSURE(5),
    HOME_DELIVERY(6),
    MINIMUM_POUND(7),
    REFRIGERATION_REQUIRED(8),
    IS_RESTRICTED(100);

    /**
     * Code fixed per constant at declaration; IS_RESTRICTED jumps to 100 instead of continuing the
     * 0–8 run.
     */
    private final int warningType;


    CatalogItemWarningType(int warningTypeCode) {
        warningType = warningTypeCode;
    }


    public int getWarningTypeCode() {
        return this.warningType;
    }

    /**
     * Unlisted codes, such as 9 or -1, fall to NO_WARNING, which also covers 0. A new constant
     * needs its own case here, or its code decodes as NO_WARNING.
     */
    public static CatalogItemWarningType getWarningType(int warningTypeCode) {
        switch (warningTypeCode) {
            case 1: {
                return DUAL_PURPOSE;
            }
            case 2: {
                return PART_B_D;
            }
            case 3: {
                return BLOOD_PRESSURE_MONITOR;
            }
            case 4: {
                return SAFE_PEOPLE_DIABETES;
            }
            case 5: {
                return SAFE_PEOPLE_BLOOD_PRESSURE;
            }
            case 6: {
                return HOME_DELIVERY;
            }
            case 7: {
                return MINIMUM_POUND;
            }
            case 8: {
                return REFRIGERATION_REQUIRED;
            }
            case 100: {
                return IS_RESTRICTED;
            }
            default: {
                return NO_WARNING;
            }
        }
    }


}
