/*
 * Makes a header row for a detail list: one string serves as both key and data, and the row can
 * carry a reset flag alongside the selected flag.
 */
package com.dranetro.common.services.core.detail;

public class DetailDataHeader extends DetailData {

	private static final long serialVersionUID = 564978012301L;
	private boolean resetEnabled; 
	
	public DetailDataHeader(String data) {
		this(data, false, false);
	}

	/**
	 * The implicit DetailData() call runs first, leaving master key null and type -1. Key and data
	 * are then both set to the same string.
	 */
	public DetailDataHeader(String data, boolean resetEnabled, boolean selected) {
		this.key = data;
		this.data = data;
		this.resetEnabled = resetEnabled;
		this.selected = selected;
	}

	public boolean isResetEnabled() {
		return resetEnabled;
	}

	public void setResetEnabled(boolean resetEnabled) {
		this.resetEnabled = resetEnabled;
	}

}
