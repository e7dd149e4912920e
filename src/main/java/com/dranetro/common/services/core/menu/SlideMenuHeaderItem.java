/*
 * Menu item of a given type that can hold an OfficeSearchHeader. The header is null until
 * setSearchHeader is called.
 */
package com.dranetro.common.services.core.menu;

import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;

public class SlideMenuHeaderItem extends SlideMenuBaseItem {
	
	private OfficeSearchHeader searchHeader;

	/**
	 * The implicit base constructor leaves label and description empty and type 0, which the given
	 * type then replaces.
	 */
	public SlideMenuHeaderItem(int type) {
		searchHeader = null;
		this.type = type;
	}

	public OfficeSearchHeader getSearchHeader() {
		return searchHeader;
	}

	public void setSearchHeader(OfficeSearchHeader searchHeader) {
		this.searchHeader = searchHeader;
	}
	
}
