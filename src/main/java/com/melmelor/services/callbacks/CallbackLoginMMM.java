package com.melmelor.services.callbacks;

/**
 * Callback with two outcomes besides the inherited error: success carrying a token and phone, or a
 * phone-not-found message.
 */
public interface CallbackLoginMMM extends CallbackBase {

	void loginCorrect(String token, String phone);

	void phoneNotFound(String error);

}
