/*
 * Callback that delivers a list of SmsSos records through finish, or an error message.
 */
package com.melmelor.services.callbacks;

import com.melmelor.database.model.SmsSos;

import java.util.ArrayList;

public interface CallbackGetSmsSos extends CallbackBase {

	void finish(ArrayList<SmsSos> smsSosList);

}
