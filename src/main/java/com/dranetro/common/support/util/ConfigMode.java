/*
 * Primary means the settings singleton does not report staging; the flag is read on every call and
 * never cached.
 */
package com.dranetro.common.support.util;

import com.dranetro.common.debug.AppSettings;

/**
 * Which configuration the app runs against: the primary (production) one, or staging.
 */
public class ConfigMode {

	private ConfigMode() { }

	public static boolean isPrimary() {
		return !AppSettings.getInstance().isStaging();
	}
}
