/*
 * Carries seven boolean flags alongside the shared BaseResponse fields. The flags are set only
 * through plain setters; nothing in this class parses or derives them.
 */
package app.search.response;

import app.response2.BaseResponse;

public class SearchFilters extends BaseResponse
{
	/**
	 * Every flag starts false, so any flag no caller has set reads as false.
	 */
	private boolean hasJobLooking = false;
	private boolean hasOnetCode = false;
	private boolean hasEduLevel = false;
	private boolean hasSalaryRange = false;
	private boolean hasZip = false;
	private boolean hasGeoCode = false;
	private boolean hasIndEmpHistory = false;
	
	/**
	 * The getters and setters are plain field access with no checks or side effects, so the flags
	 * can be set in any order and changed at any time.
	 */
	public boolean isHasEduLevel() {
		return hasEduLevel;
	}

	public boolean isHasGeoCode() {
		return hasGeoCode;
	}

	public boolean isHasIndEmpHistory() {
		return hasIndEmpHistory;
	}

	public boolean isHasJobLooking() {
		return hasJobLooking;
	}

	public boolean isHasOnetCode() {
		return hasOnetCode;
	}

	public boolean isHasSalaryRange() {
		return hasSalaryRange;
	}

	public boolean isHasZip() {
		return hasZip;
	}

	public void setHasEduLevel(boolean hasEduLevel) {
		this.hasEduLevel = hasEduLevel;
	}

	public void setHasGeoCode(boolean hasGeoCode) {
		this.hasGeoCode = hasGeoCode;
	}

	public void setHasIndEmpHistory(boolean hasIndEmpHistory) {
		this.hasIndEmpHistory = hasIndEmpHistory;
	}

	public void setHasJobLooking(boolean hasJobLooking) {
		this.hasJobLooking = hasJobLooking;
	}

	public void setHasOnetCode(boolean hasOnetCode) {
		this.hasOnetCode = hasOnetCode;
	}

	public void setHasSalaryRange(boolean hasSalaryRange) {
		this.hasSalaryRange = hasSalaryRange;
	}

	public void setHasZip(boolean hasZip) {
		this.hasZip = hasZip;
	}

	/**
	 * Prints the BaseResponse fields and then all seven flags, each label with a b prefix. The
	 * flag order here differs from the declaration order.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(SearchFilters.class.getName());
		sb.append("[baseHttpResponse=");
		sb.append(this.httpResponse);
		sb.append(", geoCoordinates=");
		sb.append(this.userLatLng);
		sb.append(", Message=");
		sb.append(this.message);
		sb.append(", bAppMaintenance=");
		sb.append(this.appMaintenance);
		sb.append(", bHasJobLooking=");
		sb.append(this.hasJobLooking);
		sb.append(", bHasEduLevel=");
		sb.append(this.hasEduLevel);
		sb.append(", bHasGeoCode=");
		sb.append(this.hasGeoCode);
		sb.append(", bHasIndEmpHistory=");
		sb.append(this.hasIndEmpHistory);
		sb.append(", bHasOnetCode=");
		sb.append(this.hasOnetCode);
		sb.append(", bHasSalaryRange=");
		sb.append(this.hasSalaryRange);
		sb.append(", bHasZip=");
		sb.append(this.hasZip);
		sb.append("]");
		return sb.toString();
	}

	
}
