/*
 * Callback that delivers a list of actions through finish, or an error message.
 */
package com.melmelor.services.callbacks;

import com.melmelor.models.ModelAction;

import java.util.ArrayList;

public interface CallbackGetActions extends CallbackBase {

	void finish(ArrayList<ModelAction> smartControlActionList);

}
