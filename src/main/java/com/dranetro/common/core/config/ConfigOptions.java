/*
 * Immutable pair of a sub url and a use-stored flag. A null sub url is kept as "", so getSubUrl
 * never returns null and callers can trim it directly.
 */
package com.dranetro.common.core.config;

/**
 * What the configuration load asks for: the sub url sent with the configuration request and
 * whether a stored value may be used instead.
 */
public class ConfigOptions {

	private final String subUrl;
	private final boolean useStored;

	public ConfigOptions(String subUrl, boolean useStored) {
		this.subUrl = (subUrl != null) ? subUrl : "";
		this.useStored = useStored;
	}

	public String getSubUrl() {
		return subUrl;
	}

	public boolean isUseStored() {
		return useStored;
	}
}
