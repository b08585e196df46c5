package com.melmelor.services.callbacks;

/**
 * Success path carries no data; failures arrive through error instead.
 */
public interface CallbackBasic extends CallbackBase {

    void finish();

}
