package com.melmelor.services.callbacks;

import com.melmelor.models.ModelLocation;

/**
 * Success path receives the admin's ModelLocation; failures arrive through error instead.
 */
public interface CallbackGetAdminLocation extends CallbackBase {

	void finish(ModelLocation modelLocation);

}
