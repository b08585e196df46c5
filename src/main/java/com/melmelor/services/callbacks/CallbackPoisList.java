package com.melmelor.services.callbacks;

import com.melmelor.models.ModelPoi;

import java.util.ArrayList;

/**
 * Callback that delivers three lists of ModelPoi through one finish call, named POIS, LOCATION and
 * VEHICLES, or an error message.
 */
public interface CallbackPoisList extends CallbackBase {
	void finish(ArrayList<ModelPoi> POIS, ArrayList<ModelPoi> LOCATION, ArrayList<ModelPoi> VEHICLES);
}
