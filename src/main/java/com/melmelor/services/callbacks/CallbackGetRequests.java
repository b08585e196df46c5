/*
 * Callback that delivers two separate request lists, open and close, through finish, or an error
 * message.
 */
package com.melmelor.services.callbacks;

import com.melmelor.models.ModelRequest;

import java.util.ArrayList;

public interface CallbackGetRequests extends CallbackBase {

	void finish(ArrayList<ModelRequest> open, ArrayList<ModelRequest> close);

}
