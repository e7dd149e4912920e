/*
 * Adds map pin fields (visibility, RID, industry group, description) to SlideMenuItem. Each is set
 * separately through its setter.
 */
package com.dranetro.common.services.core.menu;

public class SlideMenuMapPinItem extends SlideMenuItem {

	private static final long serialVersionUID = -1262430457116704794L;

	// members
	private boolean visibility;
	private int RID;
	private String industryGroup;
	/**
	 * Kept apart from the inherited customContent; setting one never changes the other.
	 */
	private String description;

	// constructor
	public SlideMenuMapPinItem() {
		// The implicit SlideMenuItem() call runs first, so the inherited info flag is true and
		// customContent is "". The pin starts hidden with RID 0.
		visibility = false;
		RID = 0;
		industryGroup = ""; 
		description = ""; 
	}

	public String getDescription() {
		return description;
	}

	public String getIndustryGroup() {
		return industryGroup;
	}

	public int getRID() {
		return RID;
	}

	public boolean getVisibility() {
		return visibility;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIndustryGroup(String industryGroup) {
		this.industryGroup = industryGroup;
	}

	public void setRID(int rID) {
		RID = rID;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}


	
}
