/*
 * Holds one employment entry of an applicant: employer, address, job, dates, pay, hours, leave and
 * occupation fields as strings, plus the display, city, state, zip, edited and created state
 * inherited from DisplayItem. toJson turns an entry into a JSON string, trimming fields and
 * filling defaults for missing ones, and getFormattedAddress builds a one-line address from the
 * street, city and state. equals, hashCode and toString walk the same fields in the same order.
 * copy builds a new entry field by field through the setters.
 */
package app.education.history;

import app.html.DigitUtils;
import app.html.StringEscaper;
import org.json.JSONObject;

public class EmploymentHistory extends DisplayItem
{

	/** display date format */
	private String dateFormat;
	
	/**
	 * Starts at -1 through the no-argument constructor; toJson sends it as EmpHistId.
	 */
	private int empHistoryId;
	private String employerName;
	private String address1;
	private String address2;
	private String country;
	private String jobTitle;
	private String startDate;
	private String endDate;
	private String salary;
	private String salaryUnit;
	private String hours;
	private String leaveReason;
	private String duties;
	private String employerType;
	private String occCode;
	private boolean inactive;
	private String duration;
	private String language;
	private String fullPartTime;
	private String otherLeaveReason;
	
	/**
	 * Gates whether equals compares occCodeDescription; transient, so default serialization drops
	 * it.
	 */
	private transient boolean edited2;
	
	/**
	 * Description text for occCode; transient, yet hashCode, toString and copy all read it, while
	 * toJson does not send it.
	 */
	private transient String occCodeDescription;
	
	/**
	 * default constructor, uses -1 as EmpHistoryID
	 */
	public EmploymentHistory()
	{
		// Delegates so that every String field starts null, inactive starts false and the id is
		// -1.
		this( -1 );
	}

	/**
	 * 
	 * @param empHistoryID number
	 */
	public EmploymentHistory(int empHistoryID)
	{
		empHistoryId = empHistoryID;
		
		// Every String field starts null; toJson turns these nulls into its defaults instead of
		// failing on them.
		dateFormat = null;
		
		employerName = null;
		address1 = null;
		address2 = null;
		country = null;
		jobTitle = null;
		startDate = null;
		endDate = null;
		salary = null;
		salaryUnit = null;
		hours = null;
		leaveReason = null;
		duties = null;
		employerType = null;
		occCode = null;
		inactive = false;
		duration = null;
		language = null;
		fullPartTime = null;
		otherLeaveReason = null;
		
		edited2 = false;
		
		occCodeDescription = null;
	}
	
	/**
	 * convert object to JSONObject of employment history
	 * @param history object
	 * @return string JSON
	 */
	public static String toJson(EmploymentHistory history)
	{
		// Any exception thrown while building the object, including a NullPointerException from a
		// null history, is printed and turns into an empty string rather than reaching the caller.
		try
		{
			JSONObject object = new JSONObject();
			// Display comes from the inherited display flag; free-text fields go through
			// StringEscaper, while code and date fields are trimmed directly.
			object.put("Display",history.getDisplay());
			object.put("EmpHistId",history.getEmpHistoryId());
			object.put("EmployerName",StringEscaper.replaceDoubleQuotes(history.getEmployerName()));
			object.put("Address1",StringEscaper.replaceDoubleQuotes(history.getAddress1()));
			// Address2 and duties are trimmed when not null.
			object.put("Address2",StringEscaper.replaceDoubleQuotes((history.getAddress2() != null)?history.getAddress2().trim():null));
			object.put("City",StringEscaper.replaceDoubleQuotes(history.getCity()));
			// Trimmed code and date fields fall back to an empty string when null, so their keys
			// are still written; e.g. a state of " IL " is sent as "IL".
			object.put("State",(history.getState() != null)?history.getState().trim():"");
			object.put("Country",(history.getCountry() !=  null)?history.getCountry().trim():"");
			// Zip is handed whole to DigitUtils.extractDigits, with no null check or trim here.
			object.put("Zip",DigitUtils.extractDigits(history.getZip()));
			object.put("JobTitle",StringEscaper.replaceDoubleQuotes(history.getJobTitle()));
			object.put("StartDate",(history.getStartDate() != null)?history.getStartDate().trim():"");
			object.put("EndDate",(history.getEndDate() != null)?history.getEndDate().trim():"");
			object.put("Salary",(history.getSalary() != null)?history.getSalary().trim():"");
			object.put("SalaryUnit",StringEscaper.replaceDoubleQuotes(history.getSalaryUnit()));
			object.put("Hours",(history.getHours() != null)?history.getHours().trim():"");
			object.put("LeaveReason",StringEscaper.replaceDoubleQuotes(history.getLeaveReason()));
			object.put("Duties",StringEscaper.replaceDoubleQuotes((history.getDuties() != null)?history.getDuties().trim():null));
			object.put("EmployerType",StringEscaper.replaceDoubleQuotes(history.getEmployerType()));
			object.put("OccCode",(history.getOccCode() != null)?history.getOccCode().trim():"");
			// DateFormat falls back to "0" rather than an empty string when unset.
			object.put("DateFormat",(history.getDateFormat() != null)?history.getDateFormat().trim():"0");
			// Written as a JSON boolean, not a string.
			object.put("Inactive",history.isInactive());
			object.put("Duration",(history.getDuration() != null)?history.getDuration().trim():"");
			// Language and FullPartTime also replace a blank value, not just null: null or "  "
			// becomes "E", while " F " becomes "F"; FullPartTime falls back to "9" in the same
			// way.
			object.put("Language",(history.getLanguage() != null && !"".equals(history.getLanguage().trim()))?history.getLanguage().trim():"E");
			object.put("FullPartTime",(history.getFullPartTime() != null && !"".equals(history.getFullPartTime().trim()))?history.getFullPartTime().trim():"9");
			object.put("OtherLeaveReason",StringEscaper.replaceDoubleQuotes(history.getOtherLeaveReason()));
			
			return object.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Reached only after an exception, so callers get an empty string, never null.
		return "";		
	}
	
	/**
	 * @return Returns the strHours.
	 */
	public String getHours()
	{
		// Raw value; toJson trims it and sends "" when it is null.
		return hours;
	}
	
	/**
	 * @return Returns the strJobTitle.
	 */
	public String getJobTitle()
	{
		return jobTitle;
	}
	
	
	
	/**
	 * @return Returns the strLanguage.
	 */
	public String getLanguage()
	{
		return language;
	}
	
	/**
	 * @return Returns the strLeaveReason.
	 */
	public String getLeaveReason()
	{
		return leaveReason;
	}
	
	/**
	 * @return Returns the strOccCode.
	 */
	public String getOccCode()
	{
		return occCode;
	}
	
	/**
	 * @return Returns the strOccCodeDescription.
	 */
	public String getOccCodeDescription()
	{
		// Filled only through setOccCodeDescription.
		return occCodeDescription;
	}
	
	/**
	 * @return Returns the strOtherLeaveReason.
	 */
	public String getOtherLeaveReason()
	{
		return otherLeaveReason;
	}
	
	/**
	 * @return Returns the strSalary.
	 */
	public String getSalary()
	{
		return salary;
	}
	
	/**
	 * @return Returns the strSalaryUnit.
	 */
	public String getSalaryUnit()
	{
		return salaryUnit;
	}
	/**
	 * @return Returns the bInactive.
	 */
	public boolean isInactive()
	{
		return inactive;
	}
	
	public String getFormattedAddress()
	{
		// A part counts only when it is non-null and non-blank after trimming; each separator is
		// added only between parts that are present.
		boolean bCity = this.getCity() != null && !"".equals(this.getCity().trim());
		boolean bState = this.getState() != null && !"".equals(this.getState().trim());

		boolean bAdd1 = this.address1 != null &&  !"".equals(this.address1.trim());
		boolean bAdd2 = this.address2 != null &&  !"".equals(this.address2.trim());
		
		// Example: address1 "12 Main St", address2 null, city "Springfield", state "IL" gives "12
		// Main St, Springfield,IL", with no space after the city comma. Both streets and no city
		// or state give "12 Main St Suite 4", and all blank gives "". Country and zip are never
		// included.
		return (bAdd1 ?this.address1.trim():"") + (bAdd1 && bAdd2?" ":"") + (bAdd2?this.address2.trim():"")
				+ ((bAdd1 || bAdd2) && (bState || bCity ) ?", ":"")+ (bCity?this.getCity().trim():"")
				+ (bCity && bState ?",":"") + (bState?this.getState().trim():"");
	}
	
	/**
	 * @param bInactive The bInactive to set.
	 */
	public void setInactive(boolean bInactive)
	{
		this.inactive = bInactive;
	}
	
	/**
	 * @param strAddress1 The strAddress1 to set.
	 */
	public void setAddress1(String strAddress1)
	{
		this.address1 = strAddress1;
	}
	
	/**
	 * @param strAddress2 The strAddress2 to set.
	 */
	public void setAddress2(String strAddress2)
	{
		this.address2 = strAddress2;
	}
	
	/**
	 * @param strCountry The strCountry to set.
	 */
	public void setCountry(String strCountry)
	{
		this.country = strCountry;
	}
	
	/**
	 * @param strDateFormat The strDateFormat to set.
	 */
	public void setDateFormat(String strDateFormat)
	{
		// A null format is sent as "0" by toJson.
		this.dateFormat = strDateFormat;
	}
	
	/**
	 * @param strDuration The strDuration to set.
	 */
	public void setDuration(String strDuration)
	{
		this.duration = strDuration;
	}
	
	/**
	 * @param strDuties The strDuties to set.
	 */
	public void setDuties(String strDuties)
	{
		this.duties = strDuties;
	}
	
	/**
	 * @param strEmployerName The strEmployerName to set.
	 */
	public void setEmployerName(String strEmployerName)
	{
		this.employerName = strEmployerName;
	}
	
	/**
	 * @param strEmployerType The strEmployerType to set.
	 */
	public void setEmployerType(String strEmployerType)
	{
		this.employerType = strEmployerType;
	}
	
	/**
	 * @param strEndDate The strEndDate to set.
	 */
	public void setEndDate(String strEndDate)
	{
		this.endDate = strEndDate;
	}
	
	/**
	 * @param empHistoryId The empHistoryId to set.
	 */
	public void setEmpHistoryId(int empHistoryId)
	{
		// Overwrites the -1 set by the no-argument constructor; equals and hashCode both include
		// the id, so changing it changes both.
		this.empHistoryId = empHistoryId;
	}
	
	/**
	 * @param strStartDate The strStartDate to set.
	 */
	public void setStartDate(String strStartDate)
	{
		this.startDate = strStartDate;
	}

	/**
	 * @param fullPartTime The strFullPartTime to set.
	 */
	public void setFullPartTime(String fullPartTime)
	{
		// A null or blank value makes toJson send "9".
		this.fullPartTime = fullPartTime;
	}
	
	/**
	 * @param strHours The strHours to set.
	 */
	public void setHours(String strHours)
	{
		this.hours = strHours;
	}
	
	/**
	 * @param strJobTitle The strJobTitle to set.
	 */
	public void setJobTitle(String strJobTitle)
	{
		this.jobTitle = strJobTitle;
	}
	
	/**
	 * @param strLanguage The strLanguage to set.
	 */
	public void setLanguage(String strLanguage)
	{
		// A null or blank value makes toJson send "E".
		this.language = strLanguage;
	}
	
	/**
	 * @param strLeaveReason The strLeaveReason to set.
	 */
	public void setLeaveReason(String strLeaveReason)
	{
		this.leaveReason = strLeaveReason;
	}

	/**
	 * @param strOccCode The strOccCode to set.
	 */
	public void setOccCode(String strOccCode)
	{
		this.occCode = strOccCode;
	}
	
	/**
	 * @param strOccCodeDescription The strOccCodeDescription to set.
	 */
	public void setOccCodeDescription(String strOccCodeDescription)
	{
		occCodeDescription = strOccCodeDescription;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this== obj) return(true);
		// Requires an exact class match, so an instance of a subclass never equals an
		// EmploymentHistory.
		if ((obj == null)||(EmploymentHistory.class != obj.getClass())) return(false);
		
		// Fields are compared in declaration order; the supervisor, phone and schedule fields
		// declared at the end take no part.
		EmploymentHistory o= (EmploymentHistory)obj;
		
		// The paired checks on each boolean amount to requiring equal values.
		if (display && !o.display) return false;
		if (!display && o.display) return false;
		
		// Every String field follows the same null-safe pattern: both null, or both non-null and
		// equal by String.equals, with case and whitespace significant.
		if (dateFormat != null )
		{
			if (o.dateFormat == null) return false;
			
			if (!o.dateFormat.equals(dateFormat)) return false;  
		}
		else
		{
			if (o.dateFormat != null ) return false;
		}
		
		if (!(empHistoryId == o.empHistoryId)) return false;

		if (employerName != null )
		{
			if (o.employerName == null) return false;
			
			if (!o.employerName.equals(employerName)) return false;  
		}
		else
		{
			if (o.employerName != null ) return false;
		}
		
		if (address1 != null )
		{
			if (o.address1 == null) return false;
			
			if (!o.address1.equals(address1)) return false;  
		}
		else
		{
			if (o.address1 != null ) return false;
		}

		if (address2 != null )
		{
			if (o.address2 == null) return false;
			
			if (!o.address2.equals(address2)) return false;  
		}
		else
		{
			if (o.address2 != null ) return false;
		}
		
		// city, state and zip are inherited fields read directly rather than through getters.
		if (city != null )
		{
			if (o.city == null) return false;
			
			if (!o.city.equals(city)) return false;  
		}
		else
		{
			if (o.city != null ) return false;
		}
		
		if (state != null )
		{
			if (o.state == null) return false;
			
			if (!o.state.equals(state)) return false;  
		}
		else
		{
			if (o.state != null ) return false;
		}

		if (zip != null )
		{
			if (o.zip == null) return false;
			
			if (!o.zip.equals(zip)) return false;  
		}
		else
		{
			if (o.zip != null ) return false;
		}
		
		if (country != null )
		{
			if (o.country == null) return false;
			
			if (!o.country.equals(country)) return false;  
		}
		else
		{
			if (o.country != null ) return false;
		}
		
		if (jobTitle != null )
		{
			if (o.jobTitle == null) return false;
			
			if (!o.jobTitle.equals(jobTitle)) return false;  
		}
		else
		{
			if (o.jobTitle != null ) return false;
		}
		
		if (startDate != null )
		{
			if (o.startDate == null) return false;
			
			if (!o.startDate.equals(startDate)) return false;  
		}
		else
		{
			if (o.startDate != null ) return false;
		}
		
		if (endDate != null )
		{
			if (o.endDate == null) return false;
			
			if (!o.endDate.equals(endDate)) return false;  
		}
		else
		{
			if (o.endDate != null ) return false;
		}

		if (salary != null )
		{
			if (o.salary == null) return false;
			
			if (!o.salary.equals(salary)) return false;  
		}
		else
		{
			if (o.salary != null ) return false;
		}
		
		if (salaryUnit != null )
		{
			if (o.salaryUnit == null) return false;
			
			if (!o.salaryUnit.equals(salaryUnit)) return false;  
		}
		else
		{
			if (o.salaryUnit != null ) return false;
		}
		
		if (hours != null )
		{
			if (o.hours == null) return false;
			
			if (!o.hours.equals(hours)) return false;  
		}
		else
		{
			if (o.hours != null ) return false;
		}
		
		if (leaveReason != null )
		{
			if (o.leaveReason == null) return false;
			
			if (!o.leaveReason.equals(leaveReason)) return false;  
		}
		else
		{
			if (o.leaveReason != null ) return false;
		}
		
		if (duties != null )
		{
			if (o.duties == null) return false;
			
			if (!o.duties.equals(duties)) return false;  
		}
		else
		{
			if (o.duties != null ) return false;
		}
		
		if (employerType != null )
		{
			if (o.employerType == null) return false;
			
			if (!o.employerType.equals(employerType)) return false;  
		}
		else
		{
			if (o.employerType != null ) return false;
		}
		
		if (occCode != null )
		{
			if (o.occCode == null) return false;
			
			if (!o.occCode.equals(occCode)) return false;  
		}
		else
		{
			if (o.occCode != null ) return false;
		}
		
		// Same paired test as display: the inactive flags must be equal.
		if (inactive && !o.inactive) return false;
		if (!inactive && o.inactive) return false;

		if (duration != null )
		{
			if (o.duration == null) return false;
			
			if (!o.duration.equals(duration)) return false;  
		}
		else
		{
			if (o.duration != null ) return false;
		}
		

		if (language != null )
		{
			if (o.language == null) return false;
			
			if (!o.language.equals(language)) return false;  
		}
		else
		{
			if (o.language != null ) return false;
		}
		

		if (fullPartTime != null )
		{
			if (o.fullPartTime == null) return false;
			
			if (!o.fullPartTime.equals(fullPartTime)) return false;  
		}
		else
		{
			if (o.fullPartTime != null ) return false;
		}
		

		if (otherLeaveReason != null )
		{
			if (o.otherLeaveReason == null) return false;
			
			if (!o.otherLeaveReason.equals(otherLeaveReason)) return false;  
		}
		else
		{
			if (o.otherLeaveReason != null ) return false;
		}

		// occCodeDescription is compared only when this object's edited2 is true; with it false,
		// the descriptions may differ.
		if (edited2)
		{
			if (occCodeDescription != null )
			{
				if (o.occCodeDescription== null) return false;
				
				if (!o.occCodeDescription.equals(occCodeDescription)) return false;  
			}
			else
			{
				if (o.occCodeDescription != null ) return false;
			}
		}
		

		// The inherited edited and created flags must match as well.
		if (edited)
		{
			if (!o.edited) return false;
		}
		else
		{
			if (o.edited) return false;			
		}
		

		if (created)
		{
			if (!o.created) return false;
		}
		else
		{
			if (o.created) return false;			
		}
		

		if (o.created && created )
		{
			return(true);
		}
		else
		{
			return false;
		}
		
	}
	
	/**
	 * @param otherLeaveReason The strOtherLeaveReason to set.
	 */
	public void setOtherLeaveReason(String otherLeaveReason)
	{
		this.otherLeaveReason = otherLeaveReason;
	}
	
	/**
	 * @param strSalary The strSalary to set.
	 */
	public void setSalary(String strSalary)
	{
		this.salary = strSalary;
	}
	
	/**
	 * @param strSalaryUnit The strSalaryUnit to set.
	 */
	public void setSalaryUnit(String strSalaryUnit)
	{
		this.salaryUnit = strSalaryUnit;
	}
	@Override
	public int hashCode()
	{
		// Each step sets hash to 20 * hash + value, because += adds the old hash to 19 * hash;
		// overflow wraps silently. Example: display true gives 1, then a null dateFormat gives 1 +
		// 19 + 0 = 20, and id -1 gives 20 + 380 - 1 = 399.
		int hash= 0;

		// Null strings and false flags contribute 0; true flags contribute 1.
		hash+= display ? 1:0;
		hash += (19 * hash + (null != dateFormat ? dateFormat.hashCode() : 0));
		hash += (19 * hash + empHistoryId);
		hash += (19 * hash + (null != employerName ? employerName.hashCode() : 0));
		hash += (19 * hash + (null != address1 ? address1.hashCode() : 0));
		hash += (19 * hash + (null != address2 ? address2.hashCode() : 0));
		hash += (19 * hash + (null != city ? city.hashCode() : 0));
		hash += (19 * hash + (null != state ? state.hashCode() : 0));
		hash += (19 * hash + (null != zip ? zip.hashCode() : 0));
		hash += (19 * hash + (null != country ? country.hashCode() : 0));
		hash += (19 * hash + (null != jobTitle ? jobTitle.hashCode() : 0));
		hash += (19 * hash + (null != startDate ? startDate.hashCode() : 0));
		hash += (19 * hash + (null != endDate ? endDate.hashCode() : 0));
		hash += (19 * hash + (null != salary ? salary.hashCode() : 0));
		hash += (19 * hash + (null != salaryUnit ? salaryUnit.hashCode() : 0));
		hash += (19 * hash + (null != hours ? hours.hashCode() : 0));
		hash += (19 * hash + (null != leaveReason ? leaveReason.hashCode() : 0));
		hash += (19 * hash + (null != duties ? duties.hashCode() : 0));
		hash += (19 * hash + (null != employerType ? employerType.hashCode() : 0));
		hash += (19 * hash + (null != occCode ? occCode.hashCode() : 0));
		hash += (19 * hash + (inactive ? 1 : 0));
		hash += (19 * hash + (null != duration ? duration.hashCode() : 0));
		hash += (19 * hash + (null != language ? language.hashCode() : 0));
		hash += (19 * hash + (null != fullPartTime ? fullPartTime.hashCode() : 0));
		hash += (19 * hash + (null != otherLeaveReason ? otherLeaveReason.hashCode() : 0));
		hash += (19 * hash + (null != occCodeDescription ? occCodeDescription.hashCode() : 0));
		hash += (19 * hash + (edited ? 1 : 0));
		hash += (19 * hash + (created ? 1 : 0));

		return hash;
	}
	
	/**
	 * create copy of this employment history object
	 * @return copy of this object
	 */
	public EmploymentHistory copy()
	{
		// Starts from the no-argument constructor (id -1) and then overwrites every field through
		// the setters, the id included, so the copy carries this entry's id.
		EmploymentHistory copy = new EmploymentHistory();

		// Strings are immutable, so sharing the references is enough for every field to be
		// independent of the original.
		copy.setDisplay(display);
		copy.setDateFormat(dateFormat );
		
		copy.setEmpHistoryId(empHistoryId );
		copy.setEmployerName(employerName );
		copy.setAddress1(address1 );
		copy.setAddress2(address2 );
		copy.setCity(city);
		copy.setState(state);
		copy.setZip(zip);
		copy.setCountry(country) ;
		copy.setJobTitle(jobTitle);
		copy.setStartDate(startDate);
		copy.setEndDate(endDate) ;
		copy.setSalary(salary) ;
		copy.setSalaryUnit(salaryUnit) ;
		copy.setHours(hours)  ;
		copy.setLeaveReason(leaveReason);
		copy.setDuties(duties) ;
		copy.setEmployerType(employerType);
		copy.setOccCode(occCode) ;
		copy.setInactive(inactive) ;
		copy.setDuration( duration) ;
		copy.setLanguage(language) ;
		copy.setFullPartTime(fullPartTime) ;
		copy.setOtherLeaveReason(otherLeaveReason);
		// The supervisor, phone and schedule fields are carried over here, although equals,
		// hashCode and toString do not read them.
		copy.setSupervisorName(supervisorName);
		copy.setSupervisorPhone(supervisorPhone);
		copy.setEmployerPhone(employerPhone);
		copy.setWorkSchedule(workSchedule);
		
		// The transient description and the inherited edited and created flags are copied too;
		// edited2 stays false from the constructor.
		copy.setOccCodeDescription(occCodeDescription);
		copy.setEdited(edited) ;
		copy.setCreated(created);
		
		return copy;
	}
	
	/**
	 * @return the address1
	 */
	public String getAddress1() {
		return address1;
	}

	/**
	 * @return the address2
	 */
	public String getAddress2() {
		return address2;
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * @return the dateFormat
	 */
	public String getDateFormat() {
		return dateFormat;
	}

	/**
	 * @return the duration
	 */
	public String getDuration() {
		return duration;
	}

	/**
	 * @return the duties
	 */
	public String getDuties() {
		return duties;
	}

	@Override
	public String toString()
	{
		StringBuilder str = new StringBuilder();
		
		// Labels carry str and b prefixes that differ from the field names, e.g. ",strCity=" for
		// city; the supervisor, phone and schedule fields are not printed.
		str.append(EmploymentHistory.class.getName());
		str.append("[bDisplay=").append(display);
		str.append(",strDateFormat=").append(dateFormat);
		str.append(",empHistoryId=").append(empHistoryId);
		str.append(",strEmployerName=").append(employerName);
		str.append(",strAddress1=").append(address1);
		str.append(",strAddress2=").append(address2);
		str.append(",strCity=").append(city);
		str.append(",strState=").append(state);
		str.append(",strZip=").append(zip);
		str.append(",strCountry=").append(country);
		str.append(",strJobTitle=").append(jobTitle);
		str.append(",strStartDate=").append(startDate);
		str.append(",strEndDate=").append(endDate);
		str.append(",strSalary=").append(salary);
		str.append(",strSalaryUnit=").append(salaryUnit);
		str.append(",strHours=").append(hours);
		str.append(",strLeaveReason=").append(leaveReason);
		str.append(",strDuties=").append(duties);
		str.append(",strEmployerType=").append(employerType);
		str.append(",strOccCode=").append(occCode);
		str.append(",bInactive=").append(inactive);
		str.append(",strDuration=").append(duration);
		str.append(",strLanguage=").append(language);
		str.append(",strFullPartTime=").append(fullPartTime);
		str.append(",strOtherLeaveReason=").append(otherLeaveReason);
		str.append(",strOccCodeDescription=").append(occCodeDescription);
		str.append(",bEdited=").append(edited);
		str.append(",bCreated=").append(created);
		str.append("]");
		
		return str.toString();
	}

	/**
	 * @return the employerName
	 */
	public String getEmployerName() {
		return employerName;
	}

	/**
	 * @return the employerType
	 */
	public String getEmployerType() {
		return employerType;
	}

	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * @return the empHistoryId
	 */
	public int getEmpHistoryId() {
		return empHistoryId;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * @return the fullPartTime
	 */
	public String getFullPartTime() {
		return fullPartTime;
	}

							

	/** supervisor, employer phone and work schedule code, kept with the record as entered */
	private String supervisorName;
	/**
	 * Within this class these are set only through the setters below and read only by copy.
	 */
	private String supervisorPhone;
	private String employerPhone;
	private String workSchedule;

	public void setSupervisorName(String supervisorName)
	{ this.supervisorName = supervisorName; }

	public void setSupervisorPhone(String supervisorPhone)
	{ this.supervisorPhone = supervisorPhone; }

	public void setEmployerPhone(String employerPhone)
	{ this.employerPhone = employerPhone; }

	/**
	 * Stored exactly as given, with no trimming or checking.
	 */
	public void setWorkSchedule(String workSchedule)
	{ this.workSchedule = workSchedule; }
}
