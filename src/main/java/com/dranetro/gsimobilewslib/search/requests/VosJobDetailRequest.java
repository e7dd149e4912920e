/*
 * Carries the details of one job in transient fields on top of the inherited search-area request.
 * populate copies a VosJobSearchHeader into these fields, turning a null header or null strings
 * into "" and numbers into 0, and regenerate builds a fresh VosJobSearchHeader from them in the
 * other direction. The two are not exact inverses: lat, lng and highlight are filled only by
 * populate or the setters and are not passed back, while source and isFavorite are passed back but
 * never filled by populate. The location checks use the inherited city, state and zip.
 */
package com.dranetro.gsimobilewslib.search.requests;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

public class VosJobDetailRequest extends VosSearchAreaRequest {

	//Transient fields are not passed to the server
	private transient String id = "";
	private transient String displayId = "";
	private transient String lat = "";
	private transient String lng = "";
	
	/**
	 * Both salaries default to 0 and are copied as they are by populate and regenerate, with no
	 * check that min is below max.
	 */
	private transient float minSalary = 0f;
	private transient float maxSalary = 0f;
	private transient String source = "";	
	private transient String andOrExact = "";
	/**
	 * Starts as null, unlike the other strings; populate and regenerate both turn null into "".
	 */
	private transient String appliedDate = null;
	/**
	 * Defaults to -1 and is left alone by populate and regenerate, so it changes only through
	 * setHighlight.
	 */
	private transient int highlight = -1;

	private transient String jobTitle = "";
	private transient String employer = "";
	private transient String postDate = "";
	private transient String status = "";
	private transient String keywords = "";
	private transient String onetCode = "";
	
	private transient String unitDescription = "";
	private transient String hours = "";
	private transient float jobScore = 0f;
	private transient int positions = 0;
	/**
	 * Has three states, with null meaning unknown; regenerate treats null as not a favorite.
	 */
	private transient Boolean isFavorite = null;
	private transient int kwr = 0;
	
	public VosJobDetailRequest() {
		;
	}

	public String getAndOrExact() {
		return andOrExact;
	}

	public String getAppliedDate() {
		return appliedDate;
	}

	public String getDisplayId() {
		return displayId;
	}
	
	public String getEmployer() {
		return employer;
	}
	
	public int getHighlight() {
		return highlight;
	}
	
	public String getHours() {
		return hours;
	}

	public String getId() {
		return id;
	}

	public Boolean getIsFavorite() {
		return isFavorite;
	}
	
	public float getJobScore() {
		return jobScore;
	}
	
	public String getJobTitle() {
		return jobTitle;
	}
	
	public String getKeywords() {
		return keywords;
	}
	
	public int getKwr() {
		return kwr;
	}
	
	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
	
	public float getMaxSalary() {
		return maxSalary;
	}

	public float getMinSalary() {
		return minSalary;
	}
	
	public String getOnetCode() {
		return onetCode;
	}

	public int getPositions() {
		return positions;
	}

	public String getPostDate() {
		return postDate;
	}

	public String getSource() {
		return source;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getUnitDescription() {
		return unitDescription;
	}
	
	/**
	 * True only when lat and lng are both non-null and non-blank after trimming. The "" defaults
	 * keep it false until populate or setLat/setLng fill them.
	 */
	public boolean hasCoordinates() {
		return (getLat() != null && getLng() != null && !"".equals(getLat().trim()) && !"".equals(getLng().trim()));
	}

	public boolean hasLocationData(int locationType) {
		// type 1 checks the zip code, any other type checks city and state
		if(locationType != 1) {
			// equalsIgnoreCase("") matches only the empty string, so a city of " " still counts as
			// present.
			return (getCity() != null && !getCity().equalsIgnoreCase("") && getState() != null && !getState().equalsIgnoreCase(""));
		} else {
			// The zip is not trimmed, so a zip of "  " passes.
			return (getZip() != null && !"".equals(getZip()));
		}
	}	

	/**
	 * Overwrites every copied field even when jobRequestModel is null, leaving "" strings and 0
	 * numbers, so calling it with null clears earlier data. source, isFavorite and highlight are
	 * not touched.
	 */
	public void populate(VosJobSearchHeader jobRequestModel) {
		id = (jobRequestModel != null && jobRequestModel.getId() != null ? jobRequestModel.getId() : "");
		displayId = (jobRequestModel != null && jobRequestModel.getDisplayId() != null ? jobRequestModel.getDisplayId() : "");
		postDate = (jobRequestModel != null && jobRequestModel.getPostDate() != null ? jobRequestModel.getPostDate() : "");

		jobTitle = (jobRequestModel != null && jobRequestModel.getJobTitle() != null ? jobRequestModel.getJobTitle() : "");
		employer = (jobRequestModel != null && jobRequestModel.getEmployer() != null ? jobRequestModel.getEmployer() : "");
		city = (jobRequestModel != null && jobRequestModel.getCity() != null ? jobRequestModel.getCity() : "");
		state = (jobRequestModel != null && jobRequestModel.getState() != null ? jobRequestModel.getState() : "");
		zip = (jobRequestModel != null && jobRequestModel.getZip() != null ? jobRequestModel.getZip() : "");
		
		// Converted with String.valueOf rather than a null check, so whatever getLatitude returns
		// becomes text, and hasCoordinates then tests that text.
		lat = (jobRequestModel != null ? String.valueOf(jobRequestModel.getLatitude()) : "");
		lng = (jobRequestModel != null ? String.valueOf(jobRequestModel.getLongitude()) : "");		
		
		unitDescription = (jobRequestModel != null && jobRequestModel.getSalaryUnitDescription() != null ? jobRequestModel.getSalaryUnitDescription() : "");		
		minSalary =  (jobRequestModel != null ? jobRequestModel.getMinSalary() : 0f);
		maxSalary =  (jobRequestModel != null ? jobRequestModel.getMaxSalary() : 0f);
		positions = (jobRequestModel != null ? jobRequestModel.getPositions() : 0);
		
		jobScore = (jobRequestModel != null ? jobRequestModel.getJobScore() : 0f);
		// Falls back to "" here, so appliedDate is no longer null after populate.
		appliedDate = (jobRequestModel != null && jobRequestModel.getAppliedDate() != null ? jobRequestModel.getAppliedDate() : "");
		
		onetCode = (jobRequestModel != null && jobRequestModel.getOnetCode() != null ? jobRequestModel.getOnetCode() : "");		
		status = (jobRequestModel != null && jobRequestModel.getStatus() != null ? jobRequestModel.getStatus() : "");

		kwr = (jobRequestModel != null ? jobRequestModel.getKwr() : 0);
		keywords = (jobRequestModel != null && jobRequestModel.getKeywords() != null ? jobRequestModel.getKeywords() : "");
		andOrExact = (jobRequestModel != null && jobRequestModel.getAndOrExact() != null ? jobRequestModel.getAndOrExact() : "");
		hours = (jobRequestModel != null && jobRequestModel.getHours() != null ? jobRequestModel.getHours() : "");
	}

	/**
	 * Returns a new header on each call. Every string field falls back to "" when null, numeric
	 * fields are copied as they are, and a null isFavorite becomes false; lat, lng and highlight
	 * are not set on the result.
	 */
	public VosJobSearchHeader regenerate() {
		VosJobSearchHeader regeneratedModel = new VosJobSearchHeader();

		regeneratedModel.setId((id == null ? "" : id));
		regeneratedModel.setDisplayId((displayId == null ? "" : displayId));
		regeneratedModel.setPostDate((postDate == null ? "" : postDate));

		regeneratedModel.setJobTitle((jobTitle == null ? "" : jobTitle));
		regeneratedModel.setEmployer((employer == null ? "" : employer));

		regeneratedModel.setCity((city == null ? "" : city));
		regeneratedModel.setState((state == null ? "" : state));
		regeneratedModel.setZip((zip == null ? "" : zip));

		regeneratedModel.setSource((source == null ? "" : source));

		regeneratedModel.setMinSalary(minSalary);
		regeneratedModel.setMaxSalary(maxSalary);
		regeneratedModel.setSalaryUnitDescription(unitDescription == null ? "" : unitDescription);
		regeneratedModel.setPositions(positions);

		regeneratedModel.setJobScore(jobScore);
		regeneratedModel.setAppliedDate((appliedDate == null ? "" : appliedDate));

		regeneratedModel.setOnetCode((onetCode == null ? "" : onetCode));
		regeneratedModel.setStatus((status == null ? "" : status));

		regeneratedModel.setKwr(kwr);
		regeneratedModel.setKeywords((keywords == null ? "" : keywords));
		regeneratedModel.setAndOrExact((andOrExact == null ? "" : andOrExact));

		regeneratedModel.setHours((hours == null ? "" : hours));
		regeneratedModel.setAsFavorite((isFavorite != null ? isFavorite.booleanValue() : false));
		
		// systemResource comes from the inherited request state and is passed through unchanged.
		regeneratedModel.setAsSystemResource(systemResource);
		
		return regeneratedModel;
	}

	public void setAndOrExact(String andOrExact) {
		this.andOrExact = andOrExact;
	}
	
	public void setAppliedDate(String appliedDate) {
		this.appliedDate = appliedDate;
	}
	
	public void setDisplayId(String displayId) {
		this.displayId = displayId;
	}

	public void setEmployer(String employer) {
		this.employer = employer;
	}

	public void setHighlight(int highlight) {
		this.highlight = highlight;
	}
	
	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsFavorite(Boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
	
	public void setJobScore(float jobScore) {
		this.jobScore = jobScore;
	}
	
	public void setJobTitle(String title) {
		this.jobTitle = title;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setKwr(int kwr) {
		this.kwr = kwr;
	}
	
	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
	
	public void setMaxSalary(float maxSalary) {
		this.maxSalary = maxSalary;
	}

	public void setMinSalary(float minSalary) {
		this.minSalary = minSalary;
	}

	public void setOnetCode(String onetCode) {
		this.onetCode = onetCode;
	}
	
	public void setPositions(int positions) {
		this.positions = positions;
	}

	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setUnitDescription(String unitDescription) {
		this.unitDescription = unitDescription;
	}
	
	/**
	 * Prints the inherited request fields first, then the job fields; id, lat, lng, appliedDate,
	 * highlight and isFavorite are left out.
	 */
	@Override
	public String toString() {
		StringBuilder rtnVal = new StringBuilder();
		rtnVal.append(getClass().getName()).append("[");
		rtnVal.append("BaseHttpRequest=").append(baseHttpRequest);
		rtnVal.append(", strAppName=").append(appName);
		rtnVal.append(", strDebugData=").append(debugData);
		rtnVal.append(", strSid=").append(sid);
		rtnVal.append(", strSiteCode=").append(siteCode);
		rtnVal.append(", userCoordinates=").append(userLatLng);
		rtnVal.append(", city=").append(city);
		rtnVal.append(", county=").append(county);
		rtnVal.append(", state=").append(state);
		rtnVal.append(", zip=").append(zip);
		rtnVal.append(", radius=").append(radius);
		
		rtnVal.append("source=").append(source);
		rtnVal.append(", displayId=").append(displayId);
		rtnVal.append(", minimumSalary=").append(minSalary);
		rtnVal.append(", maxSalary=").append(maxSalary);
		rtnVal.append(", unitDescription").append(unitDescription);
		rtnVal.append(", jobTitle=").append(jobTitle);
		rtnVal.append(", employer=").append(employer);
		rtnVal.append(", postDate=").append(postDate);
		rtnVal.append(", onetCode").append(onetCode);
		rtnVal.append(", hours=").append(hours);
		rtnVal.append(", positions=").append(positions);
		rtnVal.append(", jobScore=").append(jobScore);
		rtnVal.append(", status").append(status);
		rtnVal.append(", kwr=").append(kwr);
		rtnVal.append(", andOrExact=").append(andOrExact);
		rtnVal.append(", keywords=").append(keywords);
		rtnVal.append("]");

		return rtnVal.toString();
	}	
}
