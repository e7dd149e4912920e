/*
 * A non-exact search term built from a value and label, with index and weight zero.
 */
package com.dranetro.common.services.core.search;

public class SimpleSearchTerm extends SearchTerm {

	public SimpleSearchTerm(String value, String label) {
		super();
		setExact(false);
		setValue(value);
		setLabel(label);
	}
}
