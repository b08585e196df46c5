/*
 * Lists the two kinds of benefit service.
 */
package com.garnenix.membersapp.model.Benefits;

/**
 * The trailing comma after the last constant is legal Java.
 */
public enum  BenefitServiceType {
    ROAD_ASSISTANCE,
    HOME_REPAIRS,
}
