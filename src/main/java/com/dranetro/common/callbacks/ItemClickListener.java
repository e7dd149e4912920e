package com.dranetro.common.callbacks;

/**
 * <p>
 * Interface for adapter and list view clicks.
 * </p>
 */
public interface ItemClickListener {

	/**
	 * The int type says which kind of item was clicked, not its position in the list.
	 */
	void onItemClicked(int type);

}
