package com.dranetro.common.callbacks;

/**
 * <p>
 * Interface used for communicating events and data changes
 * between a save search-related host and a child component.
 * </p>
 */
public interface SaveSearchListener {

	/**
	 * Carries the filter, its source and its location as strings, plus whether the search should
	 * be saved.
	 */
	void onSearchSaved(String searchFilter, String from, String location, boolean saveSearch);

}
