/*
 * Pairs a VosJobSearchRequest with a result count and a visibility flag. It inherits
 * SlideMenuItem's info flag and custom content.
 */
package com.dranetro.common.services.core.menu;

import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

public class SlideMenuSearchItem extends SlideMenuItem {

	private static final long serialVersionUID = -1231230457446704794L;
	
	private Integer count;
	private VosJobSearchRequest search;
	private boolean visibility;

	public SlideMenuSearchItem() {
		this(null, null);
	}

	/**
	 * super() makes info true and customContent "". A null count is stored as 0, so getCount is
	 * non-null after construction. Only a later setCount(null) can make it null.
	 */
	public SlideMenuSearchItem(VosJobSearchRequest jobSearchRequest, Integer count) {
		super();
		// Starts visible, unlike SlideMenuMapPinItem, whose visibility starts false.
		this.visibility = true;
		setSearch(jobSearchRequest);
		setCount(count != null? count.intValue() : 0);
	}
	
	public Integer getCount() {
		return count;
	}

	public VosJobSearchRequest getSearch() {
		return search;
	}

	public boolean getVisibility() {
		return visibility;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setSearch(VosJobSearchRequest search) {
		this.search = search;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}

}
