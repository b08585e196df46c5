package com.melmelor.services.callbacks;

import com.melmelor.models.ModelSmartControlAction;

import java.util.ArrayList;

/**
 * Callback that delivers a list of smart control actions through finish, or an error message.
 */
public interface CallbackSmartControlGetAccions extends CallbackBase {

	void finish(ArrayList<ModelSmartControlAction> smartControlActionList);

}
