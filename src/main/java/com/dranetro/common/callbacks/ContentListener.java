package com.dranetro.common.callbacks;

/**
 * <p>
 * Interface used for communicating search filter data from a
 * child component to the parent listener.
 * </p>
 */
public interface ContentListener {

	/**
	 * Passes an item count along with the name of the view it belongs to.
	 */
	void onContentUpdated(int count, String view);

	void onContentCleared(int count, String view);

}
