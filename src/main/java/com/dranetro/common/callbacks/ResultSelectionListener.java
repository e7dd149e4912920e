package com.dranetro.common.callbacks;

/**
 * <p>
 * Interface used by child components for notifying the parent with
 * details when a related search result has been selected or removed.
 * </p>
 */
public interface ResultSelectionListener {

	/**
	 * Passes the id of the view that raised the selection, so one parent can tell several child
	 * components apart.
	 */
	void onResultSelected(int viewId, String type, String value);

	void onResultRemoved(int viewId);

}
