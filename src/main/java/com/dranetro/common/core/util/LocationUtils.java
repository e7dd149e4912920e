/*
 * Writes and reads the search coordinates held by the SearchState singleton and compares them with
 * the user coordinates kept there. All methods share that one state, so a setLocation call is seen
 * at once by hasLocation and isDefaultLocation.
 */
package com.dranetro.common.core.util;

import android.content.Context;

import com.dranetro.common.debug.SearchState;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;

/**
 * The search location kept in the shared search state. A blank or unreadable latitude or
 * longitude clears it.
 */
public class LocationUtils {

	private LocationUtils() { }

	public static void setLocation(Context context, String latitude, String longitude) {
		GeoCoordinates coordinates = null;
		try {
			// Both values must be non-blank before parsing; a blank one leaves coordinates null,
			// so the call clears the location instead of keeping the old one.
			if (latitude != null && !"".equals(latitude.trim()) && longitude != null && !"".equals(longitude.trim())) {
				coordinates = new GeoCoordinates(Double.parseDouble(latitude.trim()), Double.parseDouble(longitude.trim()));
			}
		} catch (NumberFormatException e) {
			coordinates = null;
		}
		SearchState.getInstance().setSearchCoordinates(coordinates);
	}

	/** True when a search location is set. */
	public static boolean hasLocation() {
		return SearchState.getInstance().getSearchCoordinates() != null;
	}

	/** True when the search location is the device's own location (no place was chosen). */
	public static boolean isDefaultLocation(Context context) {
		GeoCoordinates search = SearchState.getInstance().getSearchCoordinates();
		GeoCoordinates device = SearchState.getInstance().getUserCoordinates();
		// A null search location counts as the default; otherwise both values must match the
		// device's exactly, compared with plain == on doubles.
		return search == null || (device != null && search.getLat() == device.getLat() && search.getLng() == device.getLng());
	}

	/** Coordinates are usable when present, in range and not the 0,0 placeholder. */
	public static boolean isValid(GeoCoordinates coordinates) {
		return coordinates != null && !(coordinates.getLat() == 0 && coordinates.getLng() == 0)
				&& Math.abs(coordinates.getLat()) <= 90 && Math.abs(coordinates.getLng()) <= 180;
	}
}
