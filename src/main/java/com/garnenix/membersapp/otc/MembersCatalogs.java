/*
 * Identifies the two catalogs whose orders and checkout rules differ.
 */
package com.garnenix.membersapp.otc;

public enum MembersCatalogs {
    OTC_CATALOG,
    ATM_CATALOG
}
