package com.melmelor.services.callbacks;

/**
 * Called when a fall is detected.
 */
public interface CallbackDrop {

    void callbackReturn();

}
