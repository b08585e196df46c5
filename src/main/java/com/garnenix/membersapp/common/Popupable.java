/*
 * Single-method contract for objects that can be told to close their popup.
 */
package com.garnenix.membersapp.common;

public interface Popupable {
    public void closePopup();
}
