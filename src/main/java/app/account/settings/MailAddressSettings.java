/*
 * Holds eight mailing address parts (two address lines, directions, zip, city, state, county and
 * country), each as a string value with its own displayed and required flags. fromJson fills an
 * instance from a named child object in a JSON document, toJson writes the same keys back as JSON
 * text, and toString gives a labelled debug form. copy and clone produce new instances stamped
 * with the source's clone counter before it is incremented. fromJson, toJson, copy and toString
 * each list all 24 value and flag fields, so a new address part has to be added to each of them.
 */
package app.account.settings;

import org.json.JSONObject;

import app.html.HtmlUtil;

public class MailAddressSettings implements Cloneable {
	/**
	 * Every displayed and required flag starts false and stays so until fromJson or a setter
	 * changes it.
	 */
	private boolean mailAddress1Displayed = false;
	private boolean mailAddress1Required = false;
	/**
	 * The address strings start as "" rather than null, so a fresh instance's getters return empty
	 * values. The setters still accept null, which toJson writes as "".
	 */
	private String mailAddress1 = "";
	private boolean mailAddress2Displayed = false;
	private boolean mailAddress2Required = false;
	private String mailAddress2 = "";
	private boolean mailDirectionsDisplayed = false;
	private boolean mailDirectionsRequired = false;
	private String mailDirections = "";
	private boolean mailZipDisplayed = false;
	private boolean mailZipRequired = false;
	private String mailZip = "";
	private boolean mailCityDisplayed = false;
	private boolean mailCityRequired = false;
	private String mailCity = "";
	private boolean mailStateDisplayed = false;
	private boolean mailStateRequired = false;
	private String mailState = "";
	private boolean mailCountyDisplayed = false;
	private boolean mailCountyRequired = false;
	private String mailCounty = "";
	private boolean mailCountryDisplayed = false;
	private boolean mailCountryRequired = false;
	private String mailCountry = "";
	/**
	 * Each copy or clone receives the value this counter had before that call, after which this
	 * instance's value is incremented; toJson and toString leave it out.
	 */
	private int cloneCount = 0;
	
	public MailAddressSettings() {
		super();
	}

	/**
	 * Returns null when jsonObj is null, startingElement is null or blank after trimming, the key
	 * is missing, the value under it is not a JSONObject, or any read throws. Otherwise all 24
	 * value and flag fields are set through HtmlUtil, and cloneCount stays at 0. Example:
	 * {"Mail":"x"} with startingElement "Mail" gives null because the value is a string.
	 */
	public static MailAddressSettings fromJson(JSONObject jsonObj, String startingElement) {
		MailAddressSettings obj = null;
		
		if (jsonObj != null && startingElement != null && !"".equals(startingElement.trim())) {
		
			try {
				// has is checked before get, and instanceof excludes arrays and scalars, so only
				// an object value reaches the reads below.
				if (jsonObj.has(startingElement) && jsonObj.get(startingElement) != null && jsonObj.get(startingElement) instanceof org.json.JSONObject) {
					JSONObject dataObj = (JSONObject) jsonObj.get(startingElement);
					// If an exception is thrown after this instance is created, the catch resets
					// obj, so a half-filled instance is never returned.
					obj = new MailAddressSettings();
					obj.setMailAddress1Displayed(HtmlUtil.hasTrueBoolean(dataObj, "MailAddress1_IsDisplayed"));
					obj.setMailAddress1Required(HtmlUtil.hasTrueBoolean(dataObj, "MailAddress1_IsRequired"));
					obj.setMailAddress1(HtmlUtil.optString(dataObj, "MailAddress1"));
					obj.setMailAddress2Displayed(HtmlUtil.hasTrueBoolean(dataObj, "MailAddress2_IsDisplayed"));
					obj.setMailAddress2Required(HtmlUtil.hasTrueBoolean(dataObj, "MailAddress2_IsRequired"));
					obj.setMailAddress2(HtmlUtil.optString(dataObj, "MailAddress2"));
					obj.setMailDirectionsDisplayed(HtmlUtil.hasTrueBoolean(dataObj, "MailDirections_IsDisplayed"));
					obj.setMailDirectionsRequired(HtmlUtil.hasTrueBoolean(dataObj, "MailDirections_IsRequired"));
					obj.setMailDirections(HtmlUtil.optString(dataObj, "MailDirections"));
					obj.setMailZipDisplayed(HtmlUtil.hasTrueBoolean(dataObj, "MailZip_IsDisplayed"));
					obj.setMailZipRequired(HtmlUtil.hasTrueBoolean(dataObj, "MailZip_IsRequired"));
					obj.setMailZip(HtmlUtil.optString(dataObj, "MailZip"));
					obj.setMailCityDisplayed(HtmlUtil.hasTrueBoolean(dataObj, "MailCity_IsDisplayed"));
					obj.setMailCityRequired(HtmlUtil.hasTrueBoolean(dataObj, "MailCity_IsRequired"));
					obj.setMailCity(HtmlUtil.optString(dataObj, "MailCity"));
					obj.setMailStateDisplayed(HtmlUtil.hasTrueBoolean(dataObj, "MailState_IsDisplayed"));
					obj.setMailStateRequired(HtmlUtil.hasTrueBoolean(dataObj, "MailState_IsRequired"));
					obj.setMailState(HtmlUtil.optString(dataObj, "MailState"));
					obj.setMailCountyDisplayed(HtmlUtil.hasTrueBoolean(dataObj, "MailCounty_IsDisplayed"));
					obj.setMailCountyRequired(HtmlUtil.hasTrueBoolean(dataObj, "MailCounty_IsRequired"));
					obj.setMailCounty(HtmlUtil.optString(dataObj, "MailCounty"));
					obj.setMailCountryDisplayed(HtmlUtil.hasTrueBoolean(dataObj, "MailCountry_IsDisplayed"));
					obj.setMailCountryRequired(HtmlUtil.hasTrueBoolean(dataObj, "MailCountry_IsRequired"));
					obj.setMailCountry(HtmlUtil.optString(dataObj, "MailCountry"));
				}
				
			} catch (Exception ex) {
				// Nothing is rethrown, so the null return is the only failure signal the caller
				// gets.
				ex.printStackTrace();
				// A partially parsed object is discarded
				obj = null;
			}
		}
		
		return obj;
	}

	public String getMailState() {
		return mailState;
	}

	public boolean isMailStateDisplayed() {
		return mailStateDisplayed;
	}

	public boolean isMailStateRequired() {
		return mailStateRequired;
	}

	public String getMailZip() {
		return mailZip;
	}

	public boolean isMailZipRequired() {
		return mailZipRequired;
	}

	public void setMailAddress1(String mailAddress1) {
		this.mailAddress1 = mailAddress1;
	}

	public void setMailAddress1Displayed(boolean mailAddress1Displayed) {
		this.mailAddress1Displayed = mailAddress1Displayed;
	}

	public void setMailAddress1Required(boolean mailAddress1Required) {
		this.mailAddress1Required = mailAddress1Required;
	}

	public void setMailAddress2(String mailAddress2) {
		this.mailAddress2 = mailAddress2;
	}

	public void setMailAddress2Displayed(boolean mailAddress2Displayed) {
		this.mailAddress2Displayed = mailAddress2Displayed;
	}

	public void setMailAddress2Required(boolean mailAddress2Required) {
		this.mailAddress2Required = mailAddress2Required;
	}

	public void setMailCity(String mailCity) {
		this.mailCity = mailCity;
	}

	public void setMailCityDisplayed(boolean mailCityDisplayed) {
		this.mailCityDisplayed = mailCityDisplayed;
	}

	public void setMailCityRequired(boolean mailCityRequired) {
		this.mailCityRequired = mailCityRequired;
	}

	public void setMailCountry(String mailCountry) {
		this.mailCountry = mailCountry;
	}

	public void setMailCountryDisplayed(boolean mailCountryDisplayed) {
		this.mailCountryDisplayed = mailCountryDisplayed;
	}

	public void setMailCountryRequired(boolean mailCountryRequired) {
		this.mailCountryRequired = mailCountryRequired;
	}

	public void setMailCounty(String mailCounty) {
		this.mailCounty = mailCounty;
	}

	public void setMailCountyDisplayed(boolean mailCountyDisplayed) {
		this.mailCountyDisplayed = mailCountyDisplayed;
	}

	public void setMailCountyRequired(boolean mailCountyRequired) {
		this.mailCountyRequired = mailCountyRequired;
	}

	public void setMailDirections(String mailDirections) {
		this.mailDirections = mailDirections;
	}

	public void setMailDirectionsDisplayed(boolean mailDirectionsDisplayed) {
		this.mailDirectionsDisplayed = mailDirectionsDisplayed;
	}

	public void setMailDirectionsRequired(boolean mailDirectionsRequired) {
		this.mailDirectionsRequired = mailDirectionsRequired;
	}

	public void setMailState(String mailState) {
		this.mailState = mailState;
	}

	public void setMailStateDisplayed(boolean mailStateDisplayed) {
		this.mailStateDisplayed = mailStateDisplayed;
	}

	public void setMailStateRequired(boolean mailStateRequired) {
		this.mailStateRequired = mailStateRequired;
	}

	public void setMailZip(String mailZip) {
		this.mailZip = mailZip;
	}

	public boolean isMailZipDisplayed() {
		return mailZipDisplayed;
	}

	public void setMailZipDisplayed(boolean mailZipDisplayed) {
		this.mailZipDisplayed = mailZipDisplayed;
	}

	public void setMailZipRequired(boolean mailZipRequired) {
		this.mailZipRequired = mailZipRequired;
	}

	/**
	 * copy and clone call this on the new instance; because it is public, any caller can also
	 * reset the counter.
	 */
	public void setCloneCount(int cloneCount) {
		this.cloneCount = cloneCount;
	}

	/**
	 * Copies each value and flag onto a fresh instance through the setters. Every field is a
	 * boolean, an int or an immutable String, so the copy shares no mutable state with the source.
	 */
	public MailAddressSettings copy() {
		MailAddressSettings copyObj = new MailAddressSettings();
		
		copyObj.setMailAddress1(this.mailAddress1);
		copyObj.setMailAddress1Displayed(this.mailAddress1Displayed);
		copyObj.setMailAddress1Required(this.mailAddress1Required);
		copyObj.setMailAddress2(this.mailAddress2);
		copyObj.setMailAddress2Displayed(this.mailAddress2Displayed);
		copyObj.setMailAddress2Required(this.mailAddress2Required);
		copyObj.setMailDirections(this.mailDirections);
		copyObj.setMailDirectionsDisplayed(this.mailDirectionsDisplayed);
		copyObj.setMailDirectionsRequired(this.mailDirectionsRequired);
		copyObj.setMailZip(this.mailZip);
		copyObj.setMailZipDisplayed(this.mailZipDisplayed);
		copyObj.setMailZipRequired(this.mailZipRequired);
		copyObj.setMailCity(this.mailCity);
		copyObj.setMailCityDisplayed(this.mailCityDisplayed);
		copyObj.setMailCityRequired(this.mailCityRequired);
		copyObj.setMailState(this.mailState);
		copyObj.setMailStateDisplayed(this.mailStateDisplayed);
		copyObj.setMailStateRequired(this.mailStateRequired);
		copyObj.setMailCounty(this.mailCounty);
		copyObj.setMailCountyDisplayed(this.mailCountyDisplayed);
		copyObj.setMailCountyRequired(this.mailCountyRequired);
		copyObj.setMailCountry(this.mailCountry);
		copyObj.setMailCountryDisplayed(this.mailCountryDisplayed);
		copyObj.setMailCountryRequired(this.mailCountryRequired);
		// Post-increment hands the copy the old count and raises the source's count by one.
		// Example: the first copy of a fresh instance gets 0 and leaves the source at 1, and a
		// second copy gets 1.
		copyObj.setCloneCount((this.cloneCount++));
		
		return copyObj;
	}

	public String getMailAddress1() {
		return mailAddress1;
	}

	public boolean isMailAddress1Displayed() {
		return mailAddress1Displayed;
	}

	public boolean isMailAddress1Required() {
		return mailAddress1Required;
	}

	public String getMailAddress2() {
		return mailAddress2;
	}

	public boolean isMailAddress2Displayed() {
		return mailAddress2Displayed;
	}

	public boolean isMailAddress2Required() {
		return mailAddress2Required;
	}

	/**
	 * Object.clone copies every field, including cloneCount. Because each field is a boolean, an
	 * int or a String, this shallow copy shares no mutable state with the source. If super.clone
	 * throws, the trace is printed and copy() is used instead, which stamps the counter the same
	 * way.
	 */
	@Override
	public Object clone() {
		MailAddressSettings obj = null;
		
		try {
			obj = (MailAddressSettings) super.clone();
			// Overwrites the counter that super.clone carried over and increments the source's
			// counter, matching what copy does.
			obj.setCloneCount((this.cloneCount++));
		} catch (Exception ex) {
			ex.printStackTrace();
			obj = this.copy();
		}
		
		return obj;
	}
	
	/**
	 * Hand-builds a JSON object whose key names match those fromJson reads. Flags are written as
	 * bare true or false, and each string is quoted, with null written as "". Example: a mailZip
	 * of "12345" with mailZipRequired true gives "MailZip_IsRequired":true,"MailZip":"12345".
	 */
	public String toJson() {
		StringBuilder jsonString = new StringBuilder();
		
		jsonString.append("{");
		jsonString.append("\"MailAddress1_IsDisplayed\":").append(mailAddress1Displayed).append(",");
		jsonString.append("\"MailAddress1_IsRequired\":").append(mailAddress1Required).append(",");
		jsonString.append("\"MailAddress1\":\"").append((mailAddress1 != null) ? mailAddress1 : "").append("\",");
		jsonString.append("\"MailAddress2_IsDisplayed\":").append(mailAddress2Displayed).append(",");
		jsonString.append("\"MailAddress2_IsRequired\":").append(mailAddress2Required).append(",");
		jsonString.append("\"MailAddress2\":\"").append((mailAddress2 != null) ? mailAddress2 : "").append("\",");
		jsonString.append("\"MailDirections_IsDisplayed\":").append(mailDirectionsDisplayed).append(",");
		jsonString.append("\"MailDirections_IsRequired\":").append(mailDirectionsRequired).append(",");
		jsonString.append("\"MailDirections\":\"").append((mailDirections != null) ? mailDirections : "").append("\",");
		jsonString.append("\"MailZip_IsDisplayed\":").append(mailZipDisplayed).append(",");
		jsonString.append("\"MailZip_IsRequired\":").append(mailZipRequired).append(",");
		jsonString.append("\"MailZip\":\"").append((mailZip != null) ? mailZip : "").append("\",");
		jsonString.append("\"MailCity_IsDisplayed\":").append(mailCityDisplayed).append(",");
		jsonString.append("\"MailCity_IsRequired\":").append(mailCityRequired).append(",");
		jsonString.append("\"MailCity\":\"").append((mailCity != null) ? mailCity : "").append("\",");
		jsonString.append("\"MailState_IsDisplayed\":").append(mailStateDisplayed).append(",");
		jsonString.append("\"MailState_IsRequired\":").append(mailStateRequired).append(",");
		jsonString.append("\"MailState\":\"").append((mailState != null) ? mailState : "").append("\",");
		jsonString.append("\"MailCounty_IsDisplayed\":").append(mailCountyDisplayed).append(",");
		jsonString.append("\"MailCounty_IsRequired\":").append(mailCountyRequired).append(",");
		jsonString.append("\"MailCounty\":\"").append((mailCounty != null) ? mailCounty : "").append("\",");
		jsonString.append("\"MailCountry_IsDisplayed\":").append(mailCountryDisplayed).append(",");
		jsonString.append("\"MailCountry_IsRequired\":").append(mailCountryRequired).append(",");
		// The last pair ends without a comma, directly before the closing brace.
		jsonString.append("\"MailCountry\":\"").append((mailCountry != null) ? mailCountry : "").append("\"");
		jsonString.append("}");		
		
		return jsonString.toString();
	}

	public boolean isMailCityDisplayed() {
		return mailCityDisplayed;
	}

	public boolean isMailCityRequired() {
		return mailCityRequired;
	}

	public String getMailCountry() {
		return mailCountry;
	}

	public boolean isMailCountryDisplayed() {
		return mailCountryDisplayed;
	}

	public boolean isMailCountryRequired() {
		return mailCountryRequired;
	}

	public String getMailCounty() {
		return mailCounty;
	}

	public boolean isMailCountyDisplayed() {
		return mailCountyDisplayed;
	}

	public boolean isMailCountyRequired() {
		return mailCountyRequired;
	}

	public String getMailDirections() {
		return mailDirections;
	}

	public boolean isMailDirectionsDisplayed() {
		return mailDirectionsDisplayed;
	}

	public boolean isMailDirectionsRequired() {
		return mailDirectionsRequired;
	}

	public String getMailCity() {
		return mailCity;
	}

	/**
	 * Produces labelled debug text using its own b and str prefixes rather than the JSON keys.
	 * Values are appended as they stand, so a null string shows as null here, whereas toJson
	 * writes it as "".
	 */
	@Override
	public String toString() {
		StringBuilder strBldr = new StringBuilder();
		
		strBldr.append(MailAddressSettings.class.getName());
		strBldr.append("[");
		strBldr.append("bMailAddress1IsDisplayed=").append(mailAddress1Displayed);
		strBldr.append(",bMailAddress1IsRequired=").append(mailAddress1Required);
		strBldr.append(",strMailAddress1=").append(mailAddress1);
		strBldr.append(",bMailAddress2IsDisplayed=").append(mailAddress2Displayed);
		strBldr.append(",bMailAddress2IsRequired=").append(mailAddress2Required);
		strBldr.append(",strMailAddress2=").append(mailAddress2);
		strBldr.append(",bMailDirectionsIsDisplayed=").append(mailDirectionsDisplayed);
		strBldr.append(",bMailDirectionsIsRequired=").append(mailDirectionsRequired);
		strBldr.append(",strMailDirections=").append(mailDirections);
		strBldr.append(",bMailZipIsDisplayed=").append(mailZipDisplayed);
		strBldr.append(",bMailZipIsRequired=").append(mailZipRequired);
		strBldr.append(",strMailZip=").append(mailZip);
		strBldr.append(",bMailCityIsDisplayed=").append(mailCityDisplayed);
		strBldr.append(",bMailCityIsRequired=").append(mailCityRequired);
		strBldr.append(",strMailCity=").append(mailCity);
		strBldr.append(",bMailStateIsDisplayed=").append(mailStateDisplayed);
		strBldr.append(",bMailStateIsRequired=").append(mailStateRequired);
		strBldr.append(",strMailState=").append(mailState);
		strBldr.append(",bMailCountyIsDisplayed=").append(mailCountyDisplayed);
		strBldr.append(",bMailCountyIsRequired=").append(mailCountyRequired);
		strBldr.append(",strMailCounty=").append(mailCounty);
		strBldr.append(",bMailCountryIsDisplayed=").append(mailCountryDisplayed);
		strBldr.append(",bMailCountryIsRequired=").append(mailCountryRequired);
		strBldr.append(",strMailCountry=").append(mailCountry);
		strBldr.append("]");
		
		return strBldr.toString();
	}
}
