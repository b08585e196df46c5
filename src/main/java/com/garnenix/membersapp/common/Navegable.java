/*
 * Two no-argument callbacks, onContinue and onCancel, that every implementer must define.
 */
package com.garnenix.membersapp.common;

public interface Navegable {
    void onContinue();

    void onCancel();
}
