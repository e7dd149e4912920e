/*
 * Holds a job's hiring requirements as nine optional strings and renders them as JSON in two ways.
 * toJson concatenates the text directly, while toJsonObject fills an org.json JSONObject and
 * returns its string form, which escapes quotes and control characters. Both methods use
 * lower-camel keys such as minimumAge and minimumEducation. The Gson annotations use capitalized
 * names such as MinimumAge, so Gson output and these methods do not share key names.
 */
package com.dranetro.gsimobilewslib.mobile_apply.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class MarkToApplyRequirements implements Serializable{
	private static final long serialVersionUID = 2544362881714921658L;
	/**
	 * Every field is a String, including MinimumAge and TestRequired, so whatever value arrives is
	 * kept and sent back as text.
	 */
	@SerializedName(value="MinimumAge")
	private String minAge = null;
	@SerializedName(value="AgeReason")
	private String ageReason = null;
	@SerializedName(value="TestRequired")
	private String testRequired = null;
	@SerializedName(value="TestDescription")
	private String testDescription = null;
	@SerializedName(value="HiringRequirements")
	private String hiringRequirements = null;
	@SerializedName(value="MinimumEducation")
	private String minEducation = null;
	@SerializedName(value="MinimumExperience")
	private String minExperience = null;
	@SerializedName(value="DriversLicense")
	private String driversLicense = null;
	@SerializedName(value="Skills")
	private String skills = null;
	
	public String getAgeReason() {
		return ageReason;
	}
	public String getDriversLicense() {
		return driversLicense;
	}
	public String getHiringRequirements() {
		return hiringRequirements;
	}
	public String getMinAge() {
		return minAge;
	}
	public String getMinEducation() {
		return minEducation;
	}
	public String getMinExperience() {
		return minExperience;
	}
	public String getSkills() {
		return skills;
	}
	public String getTestDescription() {
		return testDescription;
	}
	public String getTestRequired() {
		return testRequired;
	}
	public void setAgeReason(String ageReason) {
		this.ageReason = ageReason;
	}
	public void setDriversLicense(String driversLicense) {
		this.driversLicense = driversLicense;
	}
	public void setHiringRequirements(String hiringRequirements) {
		this.hiringRequirements = hiringRequirements;
	}
	public void setMinAge(String minAge) {
		this.minAge = minAge;
	}
	public void setMinEducation(String minEducation) {
		this.minEducation = minEducation;
	}
	public void setMinExperience(String minExperience) {
		this.minExperience = minExperience;
	}
	public void setSkills(String skills) {
		this.skills = skills;
	}
	public void setTestDescription(String testDescription) {
		this.testDescription = testDescription;
	}
	public void setTestRequired(String testRequired) {
		this.testRequired = testRequired;
	}
	
	public String toJson(){
		 // Each null field becomes "", so all nine keys are always present, in the fixed order of
		 // this concatenation.
		 return "{"
                 +"\"minimumAge\":\""+(minAge==null?"":minAge)
                 +"\",\"ageReason\":\""+(ageReason==null?"":ageReason)
                 +"\",\"testRequired\":\""+(testRequired==null?"":testRequired)
                 +"\",\"testDescription\":\""+(testDescription==null?"":testDescription)
                 +"\",\"hiringRequirements\":\""+(hiringRequirements==null?"":hiringRequirements)
                 +"\",\"minimumEducation\":\""+(minEducation==null?"":minEducation)
                 +"\",\"minimumExperience\":\""+(minExperience==null?"":minExperience)
                 +"\",\"driversLicense\":\""+(driversLicense==null?"":driversLicense)
                 +"\",\"skills\":\""+(skills==null?"":skills)
                 +"\"}";
	}
	public String toJsonObject(){
		 // Nulls are replaced with "" because JSONObject.put with a null value removes the key
		 // instead of storing it, which would drop that key from the output.
		 JSONObject ajCompetencyObj = new JSONObject();
		 try{
			 ajCompetencyObj.put("minimumAge", minAge == null ? "" : minAge);
			 ajCompetencyObj.put("ageReason", ageReason == null ? "" : ageReason);
			 ajCompetencyObj.put("testRequired", testRequired == null ? "" : testRequired);
			 ajCompetencyObj.put("testDescription", testDescription == null ? "" : testDescription);
			 ajCompetencyObj.put("hiringRequirements", hiringRequirements == null ? "" : hiringRequirements);
			 ajCompetencyObj.put("minimumEducation", minEducation == null ? "" : minEducation);
			 ajCompetencyObj.put("minimumExperience", minExperience == null ? "" : minExperience);
			 ajCompetencyObj.put("driversLicense", driversLicense == null ? "" : driversLicense);
			 ajCompetencyObj.put("skills", skills == null ? "" : skills);
			 return ajCompetencyObj.toString();
		 }catch(Exception e){
			 // If filling the object fails, the stack trace is printed and the method returns ""
			 // rather than "{}", so callers may receive a blank string.
			 e.printStackTrace();
		 }
		 return "";
	}
	
	@Override
	public String toString() {
		return getClass().getName() + "[minimumAge=" + minAge 
				+ ",ageReason=" + ageReason 
				+ ",testRequired=" + testRequired
				+ ",testDescription=" + testDescription 
				+ ",hiringRequirements=" + hiringRequirements
				+ ",minimumEducation=" + minEducation
				+ ",minimumExperience=" + minExperience
				+ ",driversLicense=" + driversLicense
				+ ",skills=" + skills + "]";
	}
	
}
