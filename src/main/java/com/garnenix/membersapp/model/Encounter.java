/*
 * Holds a single encounter id, which is 0 until it is set.
 */
package com.garnenix.membersapp.model;

public class Encounter {
    private int encounterId;

    public int getEncounterId() {
        return encounterId;
    }

    public void setEncounterId(int encounterId) {
        this.encounterId = encounterId;
    }
}
