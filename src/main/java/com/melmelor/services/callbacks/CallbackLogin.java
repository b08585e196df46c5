/*
 * Callback with two outcomes besides the inherited error: success carrying a language string, or a
 * phone-not-found message.
 */
package com.melmelor.services.callbacks;

public interface CallbackLogin extends CallbackBase {

	void loginCorrect(String lang);

	void phoneNotFound(String error);

}
