package com.dranetro.common.callbacks;

import com.dranetro.common.services.core.search.SearchState;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

/**
 * <p>
 * Interface used for communicating updated data
 * between a job search filter component and a child component.
 * </p>
 */
public interface JobRequestListener {

	/**
	 * Tells the host the request changed, with type identifying which filter component changed it.
	 */
	void onJobRequestUpdated(int type, VosJobSearchRequest request);

	/**
	 * Reports the resulting search state once the request has run.
	 */
	void onJobRequestResult(SearchState searchState);

}
