/*
 * Wraps a single Country value, from an enum whose only constant is USA, behind a getter and
 * setter.
 */
package com.garnenix.membersapp.common;

public class Countries {
    Country countryName;

    public Country getCountryName() {
        return countryName;
    }

    public void setCountryName(Country countryName) {
        this.countryName = countryName;
    }

    public enum Country {
        USA
    }

}
