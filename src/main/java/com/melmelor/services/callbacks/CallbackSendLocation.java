package com.melmelor.services.callbacks;

/**
 * A group that has already ended reports through groupFinished, not error.
 */
public interface CallbackSendLocation extends CallbackBase {

	void finish();

	void groupFinished();

}
