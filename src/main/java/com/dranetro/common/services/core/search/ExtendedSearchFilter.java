/*
 * Extends the basic filter with a label and a code, which are set only through the constructor and
 * cannot change later.
 */
package com.dranetro.common.services.core.search;

/**
 * Encapsulates filters to apply to a dataset.
 */
public class ExtendedSearchFilter extends SearchFilter {

	private String label;
	private String code;

	public ExtendedSearchFilter() {
		// No-arg form: empty label and code, inactive, zero max results.
		this("", "", false, 0);
	}

	public ExtendedSearchFilter(String label, String code, boolean active, int maxResults) {
		setCity("");
		setState(null);
		setRadius(0);
		setActive(active);
		setMaxResults(maxResults);
		this.label = label;
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	public String getLabel() {
		return this.label;
	}
}
