package com.melmelor.services;

/**
 * Conversions for values sent by the web services.
 */
public class ServiceUtils {

    /**
     * 1 is true, any other value false, null stays null.
     */
    public static Boolean intToBoolean(Integer value) {
        if (value == null)
            return null;
        return value == 1;
    }
}
