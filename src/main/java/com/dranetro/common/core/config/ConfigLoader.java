/*
 * Resolves the configuration sub url by preferring a non-blank value saved under the
 * config_sub_url session preference, when the options permit it, and otherwise falling back to the
 * options' value. Both sources are trimmed, so surrounding spaces never reach the request.
 */
package com.dranetro.common.core.config;

import android.content.Context;

import com.dranetro.common.debug.AppUtils;

/**
 * Works out, off the UI thread, the sub url the remote configuration is requested with. A stored
 * value is used only when the options allow it and one was saved; otherwise the options' own sub
 * url is returned.
 */
public class ConfigLoader {

	static final String PREF_CONFIG_SUB_URL = "config_sub_url";

	private final Context context;
	private final ConfigOptions options;

	public ConfigLoader(Context context, ConfigOptions options) {
		this.context = context;
		// Null options become an empty sub url with stored values off, so load then returns "".
		this.options = (options != null) ? options : new ConfigOptions("", false);
	}

	public String load() {
		if (options.isUseStored() && context != null) {
			String stored = AppUtils.SessionPrefs.getPrefString(context, PREF_CONFIG_SUB_URL);
			if (stored != null && !"".equals(stored.trim())) {
				return stored.trim();
			}
		}
		return options.getSubUrl().trim();
	}
}
