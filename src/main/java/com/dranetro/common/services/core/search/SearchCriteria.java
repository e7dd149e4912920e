package com.dranetro.common.services.core.search;

import android.content.Context;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.services.geography.model.LocationData;
import com.dranetro.common.services.geography.model.PostalAddress;
import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.services.occ.model.SelectedOnets;
import com.dranetro.common.services.occ.model.SelectedSocs;
import com.dranetro.gsimobilewslib.mobile_apply.model.DocumentInfo;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import java.util.ArrayList;

/**
 * Criteria to apply to the search results.
 */
public class SearchCriteria extends PostalAddress {

	/**
	 * Fields marked transient are not written by Java serialization. After deserialization they
	 * hold null or zero, not the constructor defaults.
	 */
	private transient String keywords;
	private transient int radius;
	private transient String searchPeriod;
	private transient String sinceDate;
	private transient String andOrExact;
	private transient String searchFields;
	private String salary;
	private transient SelectedSocs socSelection;
	private transient SelectedOnets occSelection;
	private transient MocData mocSelection;
	private String experienceLevel;
	private int resultCount;
	private DocumentInfo mobileApplyData;
	private String zipCode;
	private String jobTime;
	private int jobType;
	private DocumentInfo resume;

	public SearchCriteria() {
		this("");
	}

	/**
	 * Starts with null location fields and selections, radius 5, match mode "O", fields "TD" and
	 * period "7".
	 */
	public SearchCriteria(String keywords) {
		city = null;
		state = null;
		stateProperName = null;
		county = null;
		zip = null;
		mocSelection = null;
		occSelection = null;
		socSelection = null;
		radius = 5;
		this.keywords = keywords;
		this.andOrExact = "O";
		this.searchFields = "TD";
		this.searchPeriod = String.valueOf(7);
		sinceDate = null;
		salary = null;
		this.experienceLevel = null;
		this.resultCount = 0;
		this.mobileApplyData = null;
		this.zipCode = null;
	}

	/**
	 * Unlike the constructor, this fills the location with the app's default state and city, and
	 * uses empty strings instead of nulls.
	 */
	public static SearchCriteria createDefault(Context context) {
        SearchCriteria criteria = new SearchCriteria("");
        criteria.setState(AppUtils.getString2(context, StringIds.defaultStateCode));
        criteria.setStateProperName(AppUtils.getString2(context, StringIds.defaultStateName));
        criteria.setCity(AppUtils.getString2(context, StringIds.defaultCity));
        criteria.setZip("");
        criteria.setCounty("");
        criteria.setKeywords("");
        criteria.setRadius(5);
        criteria.setAndOrExact("O");
        criteria.setSearchFields("TD");
        criteria.setSearchPeriod(String.valueOf(7));
        criteria.setZipCode("");
        return criteria;
	}

	public MocData getMocSelection() {
		return mocSelection;
	}

	public void setMocSelection(MocData mocSelectionData) {
		this.mocSelection = mocSelectionData;
	}

	public SelectedOnets getOccSelection() {
		return occSelection;
	}

	public void setOccSelection(SelectedOnets occSelectionData) {
		this.occSelection = occSelectionData;
	}

	public SelectedSocs getSocSelection() {
		return socSelection;
	}

	public void setSocSelection(SelectedSocs socSelectionData) {
		this.socSelection = socSelectionData;
	}

	/**
	 * @param salary
	 *            the salary to set
	 */
	public void setSalary(String salary) {
		this.salary = salary;
	}

	/**
	 * @return the salary
	 */
	public String getSalary() {
		return salary;
	}

	/**
	 * @return the radius
	 */
	public int getRadius() {
		return radius;
	}

	/**
	 * @param radius
	 *            the radius to set
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}

	/**
	 * @return the searchFields
	 */
	public String getSearchFields() {
		return searchFields;
	}

	/**
	 * @param searchFields
	 *            the searchFields to set
	 */
	public void setSearchFields(String searchFields) {
		this.searchFields = searchFields;
	}

	/**
	 * @return the searchPeriod
	 */
	public String getSearchPeriod() {
		return searchPeriod;
	}

	/**
	 * @param searchPeriod
	 *            the searchPeriod to set
	 */
	public void setSearchPeriod(String searchPeriod) {
		this.searchPeriod = searchPeriod;
	}

	/**
	 * Apply data from a search request to the current search criteria.
	 * 
	 * @param request
	 *            the search request.
	 */
	public void applySearchRequest(VosJobSearchRequest request) {
		searchPeriod = request.getSearchPeriod();
		andOrExact = request.getAndOrExact();
		radius = request.getRadius();
		keywords = request.getKeywords();
		searchFields = request.getSearchFields();
		sinceDate = request.getSinceDate();
		city = ((this.city != null) ? this.city : "");
		county = ((this.county != null) ? this.county : "");
		state = ((this.state != null) ? this.state : "");
		zip = ((this.zip  != null) ? this.zip  : "");
		// All occupation and military selections are reset to empty objects, never to null.
		this.mocSelection = new MocData();
		this.socSelection = new SelectedSocs(new ArrayList<>());
		this.occSelection = new SelectedOnets(new ArrayList<>());
	}

	/**
	 * Updates the location fields from the selected data.
	 * 
	 * @param type
	 *      10 for a state, 11 for a city, 12 for a county, 13 for a zip code;
	 *      other values change nothing.
	 * @param data
	 *      the selected item to store as current location data.
	 */
	public void applyLocationData(int type, LocationData data) {
		// Each location level clears the finer levels below it. Null data or null data values
		// become "".
		switch(type) {
		case 10: {
			state = data != null && data.getData() != null ? data.getData() : "";
			stateProperName = data != null && data.getKey() != null ? data.getKey() : "";
			// Choosing a state resets city and county, and the zip after the switch.
			city = "";
			county = "";
			break;
		}
		case 11: {
			city = data != null && data.getData() != null ? data.getData() : "";
			county = "";
			break;
		}
		case 12: {
			county = data != null && data.getData() != null ? data.getData() : "";
			// City and county exclude each other. Each one also clears the zip below.
			city = "";
			break;
		}
		case 13: {
            zip = data != null && data.getData() != null ? data.getData() : "";
			city = "";
			county = "";
			// Returns early so the zip just set is not cleared by the shared reset below. City and
			// county are cleared, and the state is kept.
			return;
		}
		default: {
			// Unknown types return before the zip reset, so nothing changes.
			return;
		}
		}
		// Reached only from the state, city and county cases.
		zip = "";
	}

	/**
	 *	Match mode for keyword search.
	 * @param andOrExact
	 */
	public void setAndOrExact(String andOrExact) {
		this.andOrExact = andOrExact;
	}

	/**
	 * Experience level string.
	 */
	public void setExperienceLevel(String experienceLevel) {
		this.experienceLevel = experienceLevel;
	}

	/**
	 * Number of results.
	 */
	public void setResultCount(int count) {
		this.resultCount = count;
	}

	/**
	 *	Keywords to search for.
	 */
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	/**
	 *	Date since.
	 */
	public void setSinceDate(String sinceDate) {
		this.sinceDate = sinceDate;
	}

	/**
	 * Mobile apply data.
	 */
	public void setMobileApplyData(DocumentInfo data) {
		this.mobileApplyData = data;
	}

	/**
	 * Match mode for keyword search.
	 * @return the andOrExact
	 */
	public String getAndOrExact() {
		return andOrExact;
	}

	/**
	 * @return the zipCode
	 */
	public String getZipCode() {
		return zipCode;
	}

	/**
	 * @param zipCode
	 *            the zipCode to set
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	/**
	 * @return the experienceLevel
	 */
	public String getExperienceLevel() {
		return experienceLevel;
	}

	/**
	 *	Get number of results.
	 * @return the resultCount
	 */
	public int getResultCount() {
		return resultCount;
	}

	/**
	 * Keywords for keyword search.
	 * @return the keywords
	 */
	public String getKeywords() {
		return keywords;
	}

	@Override
	public String toString() {
		// Leaves out salary, experience, result count and apply data.
		return SearchCriteria.class.getName() + "[" + "strCity=" + city + "," + "strCounty=" + county + "," + "strState=" + state + "," +
				"strStateProperName=" + stateProperName + "," + "strZip=" + zip + "," + "strKeywords=" + keywords + "," +
				"radius=" + radius + "," + "strSearchPeriod=" + searchPeriod + "," +
				"strAndOrExact=" + andOrExact + "," +
				"socSelectionData=" + socSelection + "," + "occSelectionData=" + occSelection + "," + "mocSelectionData=" + mocSelection + "]";
	}

	/**
	 * @return the mobileApplyData
	 */
	public DocumentInfo getMobileApplyData() {
		return mobileApplyData;
	}

	/**
	 * Job time (full or part time) code to filter by; blank for any.
	 */
	public String getJobTime() {
		return jobTime;
	}

	public void setJobTime(String jobTime) {
		this.jobTime = jobTime;
	}

	/**
	 * Job type id to filter by; 0 for any.
	 */
	public int getJobType() {
		return jobType;
	}

	public void setJobType(int jobType) {
		this.jobType = jobType;
	}

	/**
	 * Resume whose profile the search matches; a resume that is not valid means none.
	 */
	public DocumentInfo getResume() {
		return resume;
	}

	public void setResume(DocumentInfo resume) {
		this.resume = resume;
	}
}
