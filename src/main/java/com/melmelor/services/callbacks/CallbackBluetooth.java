package com.melmelor.services.callbacks;

/**
 * Called when a registered beacon is seen.
 */
public interface CallbackBluetooth {

    void callbackReturn();

}
