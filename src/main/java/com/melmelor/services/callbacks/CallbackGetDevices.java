/*
 * Callback that delivers a list of devices through finish, or an error message.
 */
package com.melmelor.services.callbacks;

import com.melmelor.models.ModelDevice;

import java.util.ArrayList;

public interface CallbackGetDevices extends CallbackBase {

	void finish(ArrayList<ModelDevice> groupList);

}
