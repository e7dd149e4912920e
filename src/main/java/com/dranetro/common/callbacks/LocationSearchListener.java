package com.dranetro.common.callbacks;

import com.dranetro.common.services.core.search.SearchFilter;

/**
 * <p>
 * Interface used for communicating location search data from a
 * child component to the parent listener.
 * </p>
 */
public interface LocationSearchListener {

	/**
	 * Hands the chosen location filter back to the parent listener.
	 */
	void onLocationSearchResult(SearchFilter filter);

	void onLocationSearchCleared(int filterType);

}
