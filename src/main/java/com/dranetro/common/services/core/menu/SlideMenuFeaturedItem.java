/*
 * Carries a headline and description with a featured flag, all fixed at construction because the
 * class has no setters.
 */
package com.dranetro.common.services.core.menu;

public class SlideMenuFeaturedItem {
	
	private String headline;
	private String description;
	private boolean featured;
	
	public SlideMenuFeaturedItem(String headline, String description,
			boolean featured) {
		super();
		this.headline = headline;
		this.description = description;
		this.featured = featured;
	}
	
	public String getHeadline() {
		return headline;
	}

	public String getDescription() {
		return description;
	}
	
	/**
	 * The featured flag has no getter, so this string is the only place its value appears outside
	 * the class.
	 */
	public String toString() {
		return SlideMenuFeaturedItem.class.getName() + "[bFeaturedContent=" + featured + "]";
	}
	
	
}
