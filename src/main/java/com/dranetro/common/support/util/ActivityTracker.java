/*
 * Stores the current wall-clock time in milliseconds, as a string, in the session preferences
 * under paused_ plus the activity's full class name; a null activity records nothing.
 */
package com.dranetro.common.support.util;

import android.app.Activity;

import com.dranetro.common.debug.AppUtils;

/**
 * Records when an activity last went to the background, under the activity's class name.
 */
public class ActivityTracker {

	static final String PREF_PAUSED_PREFIX = "paused_";

	private ActivityTracker() { }

	public static void markPaused(Activity activity) {
		if (activity == null) {
			return;
		}
		AppUtils.SessionPrefs.setStringPref(activity, PREF_PAUSED_PREFIX + activity.getClass().getName(),
				String.valueOf(System.currentTimeMillis()));
	}
}
