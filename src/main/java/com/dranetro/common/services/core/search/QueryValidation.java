/*
 * An immutable holder of a search type code and a runnable flag, both fixed at construction.
 */
package com.dranetro.common.services.core.search;

/**
 * Result of validating a search query: the search type it asks for and whether it can be run.
 */
public class QueryValidation {

	private final int type;
	private final boolean valid;

	public QueryValidation(int type, boolean valid) {
		this.type = type;
		this.valid = valid;
	}

	public int getType() {
		return type;
	}

	public boolean isValid() {
		return valid;
	}
}
