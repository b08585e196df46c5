package com.melmelor.services.callbacks;

/**
 * Result of a client function: the data, or the error text, with the success flag.
 */
public interface CallbackClientReturn<T> {

    void callbackReturn(T data, Boolean success);

}
