/*
 * Callback that delivers a list of locations through finish, or an error message.
 */
package com.melmelor.services.callbacks;

import com.melmelor.models.ModelLocation;

import java.util.ArrayList;

public interface CallbackGetLocations extends CallbackBase {

	void finish(ArrayList<ModelLocation> groupList);

}
