package com.dranetro.common.callbacks;

import com.dranetro.common.services.geography.model.MapJobPin;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import java.util.ArrayList;

/**
 * <p>
 * Interface used for communicating events and data changes
 * between a job search-related host and a child component.
 * </p>
 */
public interface JobSearchListener {

	/**
	 * The first parameter is a boolean even though it is named string; callers pass flags here,
	 * not text.
	 */
	void onSearchRequested(boolean string, VosJobSearchRequest request, boolean boolValue);

	/**
	 * Delivers the full list of pins loaded for the map in one call.
	 */
	void onMapPinsLoaded(ArrayList<MapJobPin> mapPins);

	void onSearchRefresh();

}
