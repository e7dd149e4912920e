package com.dranetro.common.callbacks;

import com.dranetro.common.services.geography.model.LocationData;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;

/**
 * <p>
 * Interface used for communicating location data changes
 * between a host component and a child component.
 * </p>
 */
public interface LocationDataListener {

	/**
	 * Reports when location data has loaded; errors tells whether the load failed, and the data
	 * may then hold nothing useful.
	 */
	void onLocationLoaded(int type, boolean errors, LocationData data);

	void onCoordinatesChanged(int type, GeoCoordinates coordinates);

	/**
	 * Unlike the other callbacks, this one asks the host for data: it returns the host's current
	 * office header.
	 */
	OfficeSearchHeader getLocationHeader();

}
