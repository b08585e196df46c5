package com.melmelor.bridge;

/**
 * Called when the accept button of a CustomDialog is pressed.
 */
public interface DialogCallback {

    void onButtonClicked();

}
