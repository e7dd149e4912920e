package com.dranetro.common.callbacks;

/**
 * <p>
 * Interface used for communicating paging data changes
 * between a host component and a child component.
 * </p>
 */
public interface PagingListener {

	/**
	 * Reports the new page number when the user moves between pages.
	 */
	void onPageChanged(int pageNumber);

	void onPageReset(int pageNumber);

}
