package com.ixderen.pinlocklib.exceptions;

/**
 * This exception is to indicate to the developer that a authentication pin has not been set yet.
 */
public class PinLockNotSetException extends Exception {
    /**
     * Takes no arguments, so every instance carries the same fixed message.
     */
    public PinLockNotSetException() {
        super("Authentication security pin has not been set.");
    }
}
