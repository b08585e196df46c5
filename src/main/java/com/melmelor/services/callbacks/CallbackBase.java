/*
 * Common parent of the callback interfaces, reporting a failure as a message string.
 */
package com.melmelor.services.callbacks;

public interface CallbackBase {

    void error(String error);

}
