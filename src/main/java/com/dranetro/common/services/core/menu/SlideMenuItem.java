/*
 * Holds custom content for a slide menu item and an info flag that depends on which constructor is
 * used.
 */
package com.dranetro.common.services.core.menu;

import java.io.Serializable;

public class SlideMenuItem implements Serializable {

	private static final long serialVersionUID = -1262434075446704794L;

	// members
	private boolean info;
	private String customContent;

	// constructor
	public SlideMenuItem() {
		// With no content given, the item is marked as info and its content is an empty string.
		info = true;
		customContent = "";
	}

	// constructor
	public SlideMenuItem(String customContent) {
		this.customContent = customContent;
		// Supplying content alone marks the item as not info, the opposite of the no-argument
		// default.
		info = false;
	}

	// constructor
	public SlideMenuItem(String customContent, boolean info) {
		this.customContent = customContent;
		this.info = info;
	}

	// getters
	public String getCustomContent() {
		return customContent;
	}

	public boolean isInfo() {
		return info;
	}

	public void setCustomContent(String customContent) {
		this.customContent = customContent;
	}
	
}
