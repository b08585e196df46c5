/*
 * Callback that delivers a list of price contracts through finish, or an error message.
 */
package com.melmelor.services.callbacks;

import com.melmelor.models.ModelPriceContract;

import java.util.ArrayList;

public interface CallbackGetPriceContracts extends CallbackBase {

	void finish(ArrayList<ModelPriceContract> groupList);

}
