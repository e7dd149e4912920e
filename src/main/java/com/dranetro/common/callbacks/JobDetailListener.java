package com.dranetro.common.callbacks;

import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;

/**
 * <p>
 * Interface used for communicating events and data changes
 * between a job detail-related host and a child component.
 * </p>
 */
public interface JobDetailListener {

	/**
	 * The int type lets one listener serve several lists or screens that share the same job header
	 * model.
	 */
	void onJobSelected(int type, VosJobSearchHeader item);

	void onJobSaved(int type, VosJobSearchHeader item);

	void onJobDetailLoaded(int type, VosJobDetailHeader header);

	/**
	 * Reports a change in a job's status, with the new state passed as the boolean flag.
	 */
	void onJobStatusChanged(int type, VosJobSearchHeader item, boolean statusFlag);

	/**
	 * Asks the host to run a detail request on behalf of the child component.
	 */
	void onJobDetailRequested(VosJobDetailRequest request);

}
