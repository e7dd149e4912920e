package com.dranetro.common.callbacks;

import android.os.Bundle;

/**
 * <p>
 * Interface used for communicating navigation data between applicable fragments.
 * </p>
 */
public interface NavigationListener {

	/**
	 * The recreate varargs may be empty, so implementations must handle a call with no recreate
	 * flag.
	 */
	void onNavigationRequested(String clazz, String id, boolean... recreate);

	void onNavigationItemSelected(String clazz, int item);

	void onNavigationExtras(int requestCode, Bundle extras);

	/**
	 * Lets a child ask the host whether navigation to the given tag is permitted before attempting
	 * it.
	 */
	boolean isNavigationAllowed(String tag);

	void onNavigationReset();

}
