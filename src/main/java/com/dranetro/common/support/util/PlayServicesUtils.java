/*
 * Asks GoogleApiAvailability for the device's status and treats only SUCCESS as available; a null
 * context or any other result code gives false.
 */
package com.dranetro.common.support.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether Google Play services (maps) can be used on this device.
 */
public class PlayServicesUtils {

	private PlayServicesUtils() { }

	public static boolean isAvailable(Context context) {
		if (context == null) {
			return false;
		}
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}
}
