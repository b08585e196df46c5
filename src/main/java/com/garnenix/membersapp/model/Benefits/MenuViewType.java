/*
 * Six int constants for menu row kinds.
 */
package com.garnenix.membersapp.model.Benefits;

public class MenuViewType {

    /**
     * Each value is distinct, and they run from 10 to 60 in steps of ten.
     */
    public static final int BALANCE_DISPLAY = 10;
    public static final int RECENT_TRANSACTIONS = 20;
    public static final int MENU_OPTION = 30;
    public static final int LAST_ORDER = 40;
    public static final int LAST_SERVICE = 50;
    public static final int REQUEST_SERVICE = 60;
}
