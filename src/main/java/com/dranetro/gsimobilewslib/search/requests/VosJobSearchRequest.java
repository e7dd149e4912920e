/*
 * Holds the parameters of a job search on top of the location fields inherited from
 * VosSearchAreaRequest, and turns them into the JSON body for the search service. getJobSearchBody
 * reads a request through its getters, strips unsafe characters from free-text fields, keeps only
 * the digits of the zip, swaps null strings for defaults and pads the salary range to two
 * characters. generateSearchKey builds a lowercase key from city, state, zip, keywords and radius,
 * using the KEY_FILL and KEYWORDS_FILL markers for blanks. generateSinceDate writes sinceDate as a
 * timestamp, and parseSinceDate reads it back as a "Month dd, yyyy" label, falling back to
 * searchPeriod when sinceDate is blank.
 */
package com.dranetro.gsimobilewslib.search.requests;

import app.html.DigitUtils;
import app.html.StringEscaper;

import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * VOS job search parameters.  Extends the search area model.
 */
public class VosJobSearchRequest extends VosSearchAreaRequest {
	
	private static final long		serialVersionUID		= 14536934L;

										
	public static final int 		DEFAULT_RETURN_COUNT 	= 100;

	
	/**
	 * Written into the search key for a city, state or zip that is null or blank, so every key
	 * keeps its five underscore-separated slots.
	 */
	public static final String		KEY_FILL 				= "XnoVal";
									
	/**
	 * Keyword slot of the search key when keywords are blank; getJobSearchBody also treats
	 * keywords equal to this value, in any letter case, as empty, so a key's keyword part fed back
	 * as keywords sends no keywords.
	 */
	public static final String		KEYWORDS_FILL			= "No_keywords";
	
	
	@SerializedName("Keywords")			protected String 		keywords				= null;
	
	@SerializedName("AndOrExact")		protected String 		andOrExact				= null;
	
	/**
	 * Sent trimmed as SearchFields; a null value is sent as an empty string.
	 */
	@SerializedName("SearchFields") 	protected String 		searchFields 			= "TD";
	
	@SerializedName("SOCGroupList") 	protected String 		socGroupList 			= null;  
	
	@SerializedName("MOCCode") 			protected String 		mocCode 				= null;  
	
	@SerializedName("OnetCodeList") 	protected String 		onetCodeList 			= null;  
	
	@SerializedName("VeteranJobsOnly")	protected boolean		veteranJobsOnly			= false;
	
	@SerializedName("Limited") 			protected boolean 		limited 				= false;
	
	/**
	 * generateSinceDate writes it in yyyy-MM-dd'T'HH:mm:ss.SSSZ form; parseSinceDate expects the
	 * year before the first dash, a two-digit month after it and the day at characters 8 and 9.
	 */
	@SerializedName("SinceDate") 		protected String 		sinceDate 				= null;  
	
	/**
	 * getJobSearchBody always sends exactly two characters: a trimmed one-character value gets a
	 * leading zero ("5" becomes "05"), a two-character value passes unchanged, and null, blank or
	 * longer values become "00".
	 */
	@SerializedName("SalaryRange") 		protected String 		salaryRange 			= null;  

	@SerializedName("JobTime") 			protected String 		jobTime					= null;  
	
	/**
	 * Only positive values are sent; zero or negative goes out as 0, and resumeId follows the same
	 * rule.
	 */
	@SerializedName("JobType") 			protected int			jobType					= 0;
	
	@SerializedName("ResumeId") 		protected int			resumeId				= 0;
	
	/**
	 * hasValidCoordinates treats this as missing when it is null or when either coordinate is
	 * exactly zero.
	 */
	protected GeoCoordinates	latLng							= null;  //user's lat and lng 
	
	protected boolean 		radiusSearch							= false; //search by radius
	
	protected boolean 		startup				= false;  
	
	protected boolean 		advancedSearch		= false;  
	
	protected boolean		mocSearch			= false;
	
	/**
	 * Read by parseSinceDate only when sinceDate is null or blank; formatSearchPeriod accepts
	 * WEEK, MONTH, DAY, YEAR or a day count.
	 */
	protected String		searchPeriod			= "";
	
	/**
	 * -1 marks no row; getRowId returns it boxed, so it is never null.
	 */
	protected int			rowId					= -1;
									
	protected Date			date					= null;
	
	/**
	 * Filled by generateSearchKey when called with true.
	 */
	protected String		searchKey				= null;
	
	/**
	 * Read back through the no-argument setUpdate().
	 */
	protected boolean		update					= false;
	

	
	/**
	 * Builds a new instance field by field through the setters, so latLng and date end up as the
	 * same objects in the original and the copy.
	 */
	public VosJobSearchRequest copy() {
		VosJobSearchRequest	objCopy = new VosJobSearchRequest();
		
		objCopy.setBaseHttpRequest(this.baseHttpRequest);
		objCopy.setAppName(this.appName); 
		objCopy.setAsSystemResource(this.systemResource);
		objCopy.setAsRegisteredUser(this.registeredUser);
		objCopy.setTag(this.tag);
		objCopy.setRequestSource(this.requestSource);
		objCopy.setDebugData(this.debugData);
		
		objCopy.setSid(this.sid);
		objCopy.setSiteCode(this.siteCode);
		objCopy.setUserLatLng(this.userLatLng);
		objCopy.setAllowStateSearches(this.allowStateSearches);
		objCopy.setCity(this.city);
		objCopy.setCounty(this.county);
		objCopy.setRadius(this.radius);
		objCopy.setSearchArea(this.searchArea);
		objCopy.setState(this.state);
		objCopy.setZip(this.zip);
		objCopy.setKeywords(this.keywords);
		objCopy.setAndOrExact(this.andOrExact);
		objCopy.setSearchFields(this.searchFields);
		objCopy.setSocGroupList(this.socGroupList);
		objCopy.setMocCode(this.mocCode);
		objCopy.setOnetCodeList(this.onetCodeList);
		objCopy.setVeteranJobsOnly(this.veteranJobsOnly);
		objCopy.setLimited(this.limited);
		objCopy.setSinceDate(this.sinceDate);
		objCopy.setSalaryRange(this.salaryRange);
		objCopy.setJobTime(this.jobTime);
		objCopy.setJobType(this.jobType);
		objCopy.setResumeId(this.resumeId);
		
		objCopy.setLatLng(this.latLng);
		objCopy.setRadiusSearch(this.radiusSearch);
		objCopy.setIsStartup(this.startup);
		objCopy.setIsAdvancedSearch(this.advancedSearch);
		objCopy.setIsMocSearch(this.mocSearch);
		objCopy.setSearchPeriod(this.searchPeriod);
		objCopy.setRowId(this.rowId);
		objCopy.setDate(this.date); 
		objCopy.setSearchKey(this.searchKey);
		objCopy.setUpdate(this.update);
									return objCopy;
	}
	
	/**
	 * Joins city, state, zip, keywords and radius with underscores, lowercases under US rules and
	 * trims the whole. Location parts are trimmed one by one, but keywords are kept with their
	 * inner and trailing spaces. For example city " Austin ", state "TX", null zip and null
	 * keywords give "austin_tx_xnoval_no_keywords_" followed by the radius. With bSetKey true the
	 * same string is also stored in searchKey.
	 */
	public String generateSearchKey(boolean bSetKey) {
		StringBuilder objSearchKey = new StringBuilder();
		
		objSearchKey.append((this.getCity() != null && !"".equals(this.getCity().trim())) ? this.getCity().trim() : KEY_FILL);
		objSearchKey.append("_");
		objSearchKey.append((this.getState() != null && !"".equals(this.getState().trim())) ? this.getState().trim() : KEY_FILL);
		objSearchKey.append("_");
		objSearchKey.append((this.getZip() != null && !"".equals(this.getZip().trim())) ? this.getZip().trim() : KEY_FILL);
		objSearchKey.append("_");
		objSearchKey.append((this.getKeywords() != null && !"".equals(this.getKeywords().trim())) ? this.getKeywords() : KEYWORDS_FILL);
		objSearchKey.append("_");
		objSearchKey.append(this.getRadius());
		
		if (bSetKey)
			this.setSearchKey(objSearchKey.toString().toLowerCase(Locale.US).trim());
		
									return objSearchKey.toString().toLowerCase(Locale.US).trim();
	}
	
	/**
	 * Stores the formatted moment iDays back; if formatting throws, sinceDate becomes an empty
	 * string.
	 */
	public void generateSinceDate(int iDays) {
		this.setSinceDate(this.formatDaysAgo(iDays));
	} 
	
	
	/**
	 * Moves the current local time back by the magnitude of iDays, so 7 and -7 both give a moment
	 * one week ago, and 0 goes back one day rather than leaving the current time.
	 */
	private String formatDaysAgo(int iDays) {
		try { 
			Calendar objCalendar = Calendar.getInstance(); 
			
			objCalendar.setTime(new Date(System.currentTimeMillis())); 
			
			if (iDays > 0)
				objCalendar.add(Calendar.DAY_OF_YEAR, (iDays * -1));
			else if (iDays == 0)
				objCalendar.add(Calendar.DAY_OF_YEAR, -1);
			else
				objCalendar.add(Calendar.DAY_OF_YEAR, iDays);
			
									// Z writes the default time zone's numeric offset, and the
									// Locale.US formatter keeps the digits ASCII.
									return (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)).format(objCalendar.getTime());
		}
		catch(Exception e) {
			e.printStackTrace();
									return "";
		}
	}
	
	
	public String getAndOrExact() {
									return andOrExact;
	}

	
	public Date getDate() {
		return date;
	}

	
	public String getJobTime() {
									return jobTime;
	}

	
	public int getJobType() {
									return jobType;
	}

	
	public String getKeywords() {
		return keywords;
	}

	
	public GeoCoordinates getLatLng() {
									return latLng;
	}

	
	public String getMocCode() {
									return mocCode;
	}

	
	public String getOnetCodeList() {
									return onetCodeList;
	}

	
	public int getResumeId() {
									return resumeId;
	}

	
	/**
	 * Boxes the int field, so callers always get a non-null Integer.
	 */
	public Integer getRowId() {
									return rowId;
	}

	
	public String getSalaryRange() {
									return salaryRange;
	}

	
	public String getSearchFields() {
									return searchFields;
	}

	
	public String getSearchKey() {
									return searchKey;
	}

	
	public String getSearchPeriod() {
									return searchPeriod;
	}

	
	public String getSinceDate() {
									return sinceDate;
	}

	
	public String getSocGroupList() {
									return socGroupList;
	}

	
	public boolean hasValidCoordinates() {
									// A zero on either axis counts as invalid, so a point lying
									// exactly on the equator or the prime meridian is treated the
									// same as a null latLng.
									return this.latLng != null && this.latLng.getLng() != 0.0f && this.latLng.getLat() != 0.0f;
	}

	
	public boolean isAdvancedSearch() {
									return advancedSearch;
	}

	
	public boolean isLimited() {
									return limited;
	}

	
	public boolean isMocSearch() {
									return mocSearch;
	}
	
	
	/**
	 * Static, so it takes the request to serialize. bArray wraps the object in a one-element JSON
	 * array, and bDebug adds DebugData only when debug data is set. Any exception is printed and
	 * the method returns an empty string.
	 */
	public static String getJobSearchBody(VosJobSearchRequest objJobSearchRequest, boolean bArray, boolean bDebug) {
		try {
			JSONObject objJsonReq = new JSONObject();  
			
			objJsonReq.put("State",					((objJobSearchRequest.getState() != null) ? StringEscaper.stripUnsafeChars(objJobSearchRequest.getState(), false) : ""));
			objJsonReq.put("City",					((objJobSearchRequest.getCity() != null) ? StringEscaper.stripUnsafeChars(objJobSearchRequest.getCity(), false) : ""));
			objJsonReq.put("County",				((objJobSearchRequest.getCounty() != null) ? StringEscaper.stripUnsafeChars(objJobSearchRequest.getCounty(), false) : ""));
			// Only the digits of the zip are sent, through DigitUtils.extractDigits.
			objJsonReq.put("Zip",					(objJobSearchRequest.getZip() != null) ? DigitUtils.extractDigits(objJobSearchRequest.getZip()) : "");  
			objJsonReq.put("Radius",				objJobSearchRequest.getRadius());
			objJsonReq.put("SearchArea",			objJobSearchRequest.getSearchArea());  
			
				// Null, blank or KEYWORDS_FILL keywords in any letter case are sent as empty, so a
				// value taken back from a search key never becomes a literal search term.
				if ((objJobSearchRequest.getKeywords() == null) || "".equals(objJobSearchRequest.getKeywords().trim()) || KEYWORDS_FILL.equalsIgnoreCase(objJobSearchRequest.getKeywords().trim()))
					objJsonReq.put("Keywords",			"");
				else
					objJsonReq.put("Keywords",			StringEscaper.stripUnsafeChars(objJobSearchRequest.getKeywords().trim(), false));
				
				// The remaining string fields are trimmed and a null becomes an empty string.
				objJsonReq.put("AndOrExact",			((objJobSearchRequest.getAndOrExact() != null) ? objJobSearchRequest.getAndOrExact().trim() : ""));
				objJsonReq.put("SearchFields",			((objJobSearchRequest.getSearchFields() != null) ? objJobSearchRequest.getSearchFields().trim() : ""));
				objJsonReq.put("SOCGroupList",			((objJobSearchRequest.getSocGroupList() != null) ? objJobSearchRequest.getSocGroupList().trim() : ""));
				objJsonReq.put("OnetCodeList",			((objJobSearchRequest.getOnetCodeList() != null) ? objJobSearchRequest.getOnetCodeList().trim() : ""));
				objJsonReq.put("VeteranJobsOnly", 		objJobSearchRequest.isVeteranJobsOnly());
				objJsonReq.put("Limited",				objJobSearchRequest.isLimited());
				objJsonReq.put("SinceDate",				((objJobSearchRequest.getSinceDate() != null) ? objJobSearchRequest.getSinceDate().trim() : ""));
				
				//Salary range is always sent as two digits
				objJsonReq.put("SalaryRange",			((objJobSearchRequest.getSalaryRange() != null && !"".equals(objJobSearchRequest.getSalaryRange().trim()) && objJobSearchRequest.getSalaryRange().trim().length() == 1) ? "0" + objJobSearchRequest.getSalaryRange().trim() : (objJobSearchRequest.getSalaryRange() != null && !"".equals(objJobSearchRequest.getSalaryRange().trim()) && objJobSearchRequest.getSalaryRange().trim().length() == 2) ? objJobSearchRequest.getSalaryRange().trim() : "00"));
				// JobTime is the one string field whose null default is "0" rather than "".
				objJsonReq.put("JobTime",				((objJobSearchRequest.getJobTime() != null) ? objJobSearchRequest.getJobTime().trim() : "0"));
				objJsonReq.put("JobType",				((objJobSearchRequest.getJobType() > 0) ?  objJobSearchRequest.getJobType() : 0));
				objJsonReq.put("ResumeId",				((objJobSearchRequest.getResumeId() > 0) ?  objJobSearchRequest.getResumeId() : 0));
			
			if (bDebug && objJobSearchRequest.getDebugData() != null)
				objJsonReq.put("DebugData",			objJobSearchRequest.getDebugData().trim());

			
			// The string concatenation writes the JSONObject through its toString form.
			if (bArray)
				return "[" + objJsonReq + "]";			
			else 
				return objJsonReq.toString();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}

	
	/**
	 * Takes characters 8 and 9 of a value laid out as yyyy-MM-dd. It only checks the length and
	 * that the value is not blank, so anything shorter than 10 characters gives "".
	 */
	private String extractDay(String strSinceDate) {
		return ((strSinceDate != null && !"".equals(strSinceDate.trim()) && strSinceDate.length() >= 10) ? strSinceDate.substring(8, 10) : "");
	}
	
	
	/**
	 * Reads the two characters after the first dash as the month number. For example "03" gives
	 * "March"; a string that is too short, non-numeric or outside 1 to 12 gives "".
	 */
	private String parseMonthName() {
		if (this.sinceDate == null || "".equals(this.sinceDate.trim()) || !sinceDate.contains("-"))
									return "";
		
		// Guards the substring: the string must reach the two characters after the dash, or
		// substring would throw.
		if (this.sinceDate.length() < (this.sinceDate.indexOf("-") + 3))
									return "";  
		
		String strMonthCode = this.sinceDate.substring(this.sinceDate.indexOf("-") + 1, (this.sinceDate.indexOf("-") + 3));
		
		if (!DigitUtils.isNumeric(strMonthCode))
									return "";
		
		switch (Integer.valueOf(strMonthCode.trim()).intValue()) {
				case 1:  			return "January";
					
				case 2:  			return "February";
					
				case 3:  			return "March";
					
				case 4:  			return "April";
					
				case 5:  			return "May";
					
				case 6:  			return "June";
					
				case 7:  			return "July";
					
				case 8:  			return "August";
					
				case 9:  			return "September";
					
				case 10:  			return "October";
					
				case 11:  			return "November";
					
				case 12:  			return "December";
					
				default:  			break;
		}
		
									return "";
	}
	
	
	/**
	 * Goes back 7, 30, 1 or 365 days for WEEK, MONTH, DAY or YEAR, or N days for a numeric string
	 * N. Any other non-blank value leaves the current date unchanged. Returns an empty string if
	 * parsing or formatting throws.
	 */
	private String formatSearchPeriod(String strSearchPeriod) {
		if (strSearchPeriod == null || "".equals(strSearchPeriod.trim()))
									return "";
		
		try {
			Calendar objCalendar = Calendar.getInstance(); 
			
			objCalendar.setTime(new Date(System.currentTimeMillis()));
			
			if ("WEEK".equals(strSearchPeriod.trim()))
				objCalendar.add(Calendar.DAY_OF_YEAR, -7);
			else if ("MONTH".equals(strSearchPeriod.trim()))
				objCalendar.add(Calendar.DAY_OF_YEAR, -30);
			else if ("DAY".equals(strSearchPeriod.trim()))
				objCalendar.add(Calendar.DAY_OF_YEAR, -1);
			else if ("YEAR".equals(strSearchPeriod.trim()))
				objCalendar.add(Calendar.DAY_OF_YEAR, -365);
			else if (DigitUtils.isNumeric(strSearchPeriod))
				objCalendar.add(Calendar.DAY_OF_YEAR, (Integer.valueOf(strSearchPeriod.trim()).intValue() * -1));  
			
									// "MMMM dd, yyyy" with Locale.US produces the same "March 07,
									// ..." layout that parseSinceDate builds from sinceDate, so
									// both branches give matching labels.
									return (new SimpleDateFormat("MMMM dd, yyyy", Locale.US)).format(objCalendar.getTime());
		}
		catch(Exception e) {
			e.printStackTrace();
									return "";
		}
		
	}
	
	
	/**
	 * For alternate searches:  WEEK, MONTH, DAY, YEAR
	 */
	public String parseSinceDate() {
		//NOTE: Use the @SerializedName("SinceDate") if it has been set; otherwise SearchPeriod...
		
		if (this.sinceDate != null && !"".equals(this.sinceDate.trim())) {
			// A non-blank sinceDate with no dash falls through to the empty result, and
			// searchPeriod is not consulted in that case.
			if (this.sinceDate.contains("-")) {
				
									// The year is everything before the first dash. A
									// generateSinceDate value with month 03 and day 07 gives
									// "March 07, " followed by its year.
									return (this.parseMonthName() + " " + this.extractDay(this.sinceDate) + ", " + this.sinceDate.substring(0, this.sinceDate.indexOf("-")));
			}
		}
		else if (this.searchPeriod != null && !"".equals(this.searchPeriod.trim()))
									return this.formatSearchPeriod(this.searchPeriod);
		
									// Reached when both fields are blank or sinceDate has no dash.
									return "";
	}

	
	public boolean isRadiusSearch() {
									return radiusSearch;
	}

	
	public boolean isStartup() {
									return startup;
	}


	public boolean isVeteranJobsOnly() {
		return veteranJobsOnly;
	}

	public void setAndOrExact(String andOrExact) {
		this.andOrExact = andOrExact;
	}

	
	public void setDate(Date date) {
		this.date = date;
	}

	
	public void setIsAdvancedSearch(boolean bAdvancedSearch) {
		this.advancedSearch = bAdvancedSearch;
	}

	
	public void setIsMocSearch(boolean bMocSearch) {
		this.mocSearch = bMocSearch;
	}

	
	public void setIsStartup(boolean bStartup) {
		this.startup = bStartup;
	}

	
	public void setJobTime(String jobPeriod) {
		this.jobTime = jobPeriod;
	}

	
	public void setJobType(int jobType) {
		this.jobType = jobType;
	}

	
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	
	public void setLatLng(GeoCoordinates latLng) {
		this.latLng = latLng;
	}

	
	public void setLimited(boolean limited) {
		this.limited = limited;
	}

	
	public void setMocCode(String mocCode) {
		this.mocCode = mocCode;
	}

	
	public void setOnetCodeList(String onetCodeList) {
		this.onetCodeList = onetCodeList;
	}

	
	public void setRadiusSearch(boolean radiusSearch) {
		this.radiusSearch = radiusSearch;
	}

	
	public void setResumeId(int resumeId) {
		this.resumeId = resumeId;
	}

	
	public void setRowId(Integer rowId) {
		this.rowId = rowId;
	}

	
	public void setSalaryRange(String salaryRange) {
		this.salaryRange = salaryRange;
	}

	
	public void setSearchFields(String searchFields) {
		this.searchFields = searchFields;
	}

	
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	
	public void setSearchPeriod(String searchPeriod) {
		this.searchPeriod = searchPeriod;
	}

	
	public void setSinceDate(String sinceDate) {
		this.sinceDate = sinceDate;
	}

	
	public void setSocGroupList(String socGroupList) {
		this.socGroupList = socGroupList;
	}

	
	public void setUpdate(boolean update) {
		this.update = update;
	}

	
	/**
	 * The only reader of the update flag, despite its setter-style name.
	 */
	public boolean setUpdate() {
									return update;
	}

	
	public void setVeteranJobsOnly(boolean veteranJobsOnly) {
		this.veteranJobsOnly = veteranJobsOnly;
	}
	

	@Override
	public String toString() {
		// Lists the same inherited and own fields that copy transfers, in the same order, as
		// label=value pairs.
		return getClass().getName() + "[" + "BaseHttpRequest=" + this.baseHttpRequest 	+ ", strAppName=" + this.appName 								+ ", bIsSystemResource=" + this.systemResource 			+ ", bRegisteredUser=" + this.registeredUser	 									+ ", objTag=" + this.tag 													+ ", requestSource=" + this.requestSource	 						+ ", strDebugData=" + this.debugData 							+ ", strSid=" + this.sid								 			+ ", strSiteCode=" + this.siteCode 									+ ", userCoordinates=" + this.userLatLng 	+ ", bAllowStateSearches=" + this.allowStateSearches	+ ", city=" + this.city 									+ ", county=" + this.county 									+ ", radius=" + this.radius 												+ ", searchArea=" + this.searchArea    			+ ", state=" + this.state 													+ ", zip=" + this.zip   															+ ", keywords=" + this.keywords   + ", andOrExact=" 		+ this.andOrExact				+ ", searchFields=" + this.searchFields		+ ", socGroupList=" + this.socGroupList					+ ", strMocCode=" + this.mocCode 								+ ", onetCodeList=" + this.onetCodeList   		+ ", veteranJobsLimited=" + this.veteranJobsOnly    					+ ", limited=" + this.limited
		+ ", sinceDate=" + this.sinceDate   	+ ", salaryRange=" + this.salaryRange 								+ ", jobTime=" + this.jobTime 									+ ", jobType=" + this.jobType 										+ ", resumeId=" + this.resumeId  									+ ", latLng=" + this.latLng 								+ ", bIsRadiusSearch=" + this.radiusSearch 					+ ", bIsStartup=" + this.startup         									+ ", bIsAdvancedSearch=" + this.advancedSearch 	+ ", bIsMocSearch=" + this.mocSearch  									+ ", searchPeriod=" + this.searchPeriod	   					+ ", rowId=" + this.rowId 												+ ", date=" + this.date               			+ ", searchKey=" + this.searchKey 									+ ", bIsUpdate=" + this.update 																			+ "]";
	}
	
}
