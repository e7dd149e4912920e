package com.dranetro.gsimobilewslib.employer.model;

import app.html.HtmlUtil;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A data object holding an employer's contact and profile details and its jobs.
 */
public class EmployerInfo implements Serializable {
	private static final long serialVersionUID = 1411511L;

	private String empId = null;
	public String getEmpID() { return empId; }
	public void setEmpID(final String empId) { this.empId = empId; }

	private String company = null;
	public String getCompany() { return company; }
	public void setCompany(final String company) { this.company = company; }

	private String phoneNumber = null;
	public String getPhoneNumber() { return phoneNumber; }
	public void setPhoneNumber(final String phoneNumber) { this.phoneNumber = phoneNumber; }

	private String phoneNumberExt = null;
	public String getPhoneNumberExt() { return phoneNumberExt; }
	public void setPhoneNumberExt(final String phoneNumberExt) { this.phoneNumberExt = phoneNumberExt; }

	private String altPhoneNumber = null;
	public String getAltPhoneNumber() { return altPhoneNumber; }
	public void setAltPhoneNumber(final String altPhoneNumber) { this.altPhoneNumber = altPhoneNumber; }

	private String faxNumber = null;
	public String getFaxNumber() { return faxNumber; }
	public void setFaxNumber(final String faxNumber) { this.faxNumber = faxNumber; }

	private String mailAddress1 = null;
	public String getMailAddress1() { return mailAddress1; }
	public void setMailAddress1(final String mailAddress1) { this.mailAddress1 = mailAddress1; }

	private String mailAddress2 = null;
	public String getMailAddress2() { return mailAddress2; }
	public void setMailAddress2(final String mailAddress2) { this.mailAddress2 = mailAddress2; }

	private String mailAddress3 = null;
	public String getMailAddress3() { return mailAddress3; }
	public void setMailAddress3(final String mailAddress3) { this.mailAddress3 = mailAddress3; }

	private String mailCity = null;
	public String getMailCity() { return mailCity; }
	public void setMailCity(final String mailCity) { this.mailCity = mailCity; }

	private String mailState = null;
	public String getMailState() { return mailState; }
	public void setMailState(final String mailState) { this.mailState = mailState; }

	private String mailZip = null;
	public String getMailZip() { return mailZip; }
	public void setMailZip(final String mailZip) { this.mailZip = mailZip; }

	private String mailCountry = null;
	public String getMailCountry() { return mailCountry; }
	public void setMailCountry(final String mailCountry) { this.mailCountry = mailCountry; }

	private String url = null;
	public String getUrl() { return url; }
	public void setUrl(final String url) { this.url = url; }

	private String products = null;
	public String getProducts() { return products; }
	public void setProducts(final String products) { this.products = products; }

	private String employerSizeDesc = null;
	public String getEmployerSizeDesc() { return employerSizeDesc; }
	public void setEmployerSizeDesc(final String employerSizeDesc) { this.employerSizeDesc = employerSizeDesc; }

	private String appUrl = null;
	public String getAppUrl() { return appUrl; }
	public void setAppUrl(final String appUrl) { this.appUrl = appUrl; }

	private String disabledFriendly = null;
	public String getDisabledFriendly() { return disabledFriendly; }
	public void setDisabledFriendly(final String disabledFriendly) { this.disabledFriendly = disabledFriendly; }

	private String nonProfit = null;
	public String getNonProfit() { return nonProfit; }
	public void setNonProfit(final String nonProfit) { this.nonProfit = nonProfit; }

	private String dba = null;
	public String getDba() { return dba; }
	public void setDba(final String dba) { this.dba = dba; }

	private String commonName = null;
	public String getCommonName() { return commonName; }
	public void setCommonName(final String commonName) { this.commonName = commonName; }

	private String ncrc = null;
	public String getNcrc() { return ncrc; }
	public void setNcrc(final String ncrc) { this.ncrc = ncrc; }

	private String minorityOwned = null;
	public String getMinorityOwned() { return minorityOwned; }
	public void setMinorityOwned(final String minorityOwned) { this.minorityOwned = minorityOwned; }

	private String womanOwned = null;
	public String getWomanOwned() { return womanOwned; }
	public void setWomanOwned(final String womanOwned) { this.womanOwned = womanOwned; }

	private ArrayList<VosJobSearchHeader> jobs = null;
	public ArrayList<VosJobSearchHeader> getJobs() { return jobs; }
	public void setJobs(final ArrayList<VosJobSearchHeader> jobs) { this.jobs = jobs; }

	/**
	 * 7 includes city, state, and zip;<br/>
	 * 6 includes city and state;<br/>
	 * 5 includes state and zip;<br/>
	 * 4 includes city and zip;<br/>
	 * 3 includes zip only;<br/>
	 * 2 includes city only;<br/>
	 * 1 includes state only;<br/>
	 * -1 means no location is to be displayed.<br/>
	 *
	 * @return -1 to 7 representing which, if any, of the location properties should be displayed.
	 */
	private int locationCode () {
		// The cases are checked from the most complete combination down, so the first match wins;
		// a value made only of spaces counts as missing.
		if (null != mailCity && null != mailState && null != mailZip && !"".equals(mailCity.trim()) &&
				!"".equals(mailState.trim()) && !"".equals(mailZip.trim())) return 7;
		if (null != mailCity && !"".equals(mailCity.trim()) && null != mailState && !"".equals(mailState.trim())) return 6;
		if (null != mailState && !"".equals(mailState.trim()) && null != mailZip && !"".equals(mailZip.trim())) return 5;
		if (null != mailCity && !"".equals(mailCity.trim()) && null != mailZip && !"".equals(mailZip.trim())) return 4;
		if (null != mailZip && !"".equals(mailZip.trim())) return 3;
		if (null != mailCity && !"".equals(mailCity.trim())) return 2;
		if (null != mailState && !"".equals(mailState.trim())) return 1;
		return -1;
	}

	/**
	 * Returns an array list of JSON representations of this EmployerInfo objects JobSearchHeader objects.
	 * @return An array list of JSON representations of this EmployerInfo objects JobSearchHeader objects.
	 */
	private ArrayList<String> jobJsonList () {
		final ArrayList<String> list = new ArrayList<>();
		// Null entries in the job list are skipped, so the result can be shorter than the list.
		if (null != jobs && jobs.size() > 0) for (final VosJobSearchHeader job: jobs) if (null != job) list.add(job.toJson());
		return list;
	}

	/**
	 * Sets fields in a passed EmployerInfo object with fields from a passed JSON object.
	 * @param jo A JSON object (Org.Json format) of an EmployerInfo object to set an EmployerInfo object with.
	 * @param ei An EmployerInfo object to set with a JSON object.
	 */
	public static void parseJson (final JSONObject jo, final EmployerInfo ei) {
		// A null JSON object leaves the target unchanged, but a null target with a non-null object
		// throws inside the try and is only printed.
		if (null == jo) return;
		try {
			ei.setEmpID(HtmlUtil.optString(jo, "EmpID"));
			ei.setCompany(HtmlUtil.optString(jo, "Company"));
			ei.setPhoneNumber(HtmlUtil.optString(jo, "PhoneNumber"));
			// The JSON key is PhoneExt even though the field is phoneNumberExt; toJson writes the
			// same key back.
			ei.setPhoneNumberExt(HtmlUtil.optString(jo, "PhoneExt"));
			ei.setFaxNumber(HtmlUtil.optString(jo, "FaxNumber"));
			ei.setAltPhoneNumber(HtmlUtil.optString(jo, "AltPhoneNumber"));
			ei.setMailAddress1(HtmlUtil.optString(jo, "MailAddress1"));
			ei.setMailAddress2(HtmlUtil.optString(jo, "MailAddress2"));
			ei.setMailAddress3(HtmlUtil.optString(jo, "MailAddress3"));
			ei.setMailCity(HtmlUtil.optString(jo, "MailCity"));
			ei.setMailState(HtmlUtil.optString(jo, "MailState"));
			ei.setMailZip(HtmlUtil.optString(jo, "MailZip"));
			ei.setMailCountry(HtmlUtil.optString(jo, "MailCountry"));
			ei.setUrl(HtmlUtil.optString(jo, "Url"));
			ei.setProducts(HtmlUtil.optString(jo, "Products"));
			ei.setEmployerSizeDesc(HtmlUtil.optString(jo, "EmployerSizeDesc"));
			ei.setAppUrl(HtmlUtil.optString(jo, "AppUrl"));
			ei.setDisabledFriendly(HtmlUtil.optString(jo, "DisabledFriendly"));
			ei.setNonProfit(HtmlUtil.optString(jo, "NonProfit"));
			ei.setDba(HtmlUtil.optString(jo, "Dba"));
			ei.setCommonName(HtmlUtil.optString(jo, "CommonName"));
			ei.setNcrc(HtmlUtil.optString(jo, "Ncrc"));
			// The JSON keys are MinorityOwn and WomanOwn, the same short names the JSON writers
			// use.
			ei.setMinorityOwned(HtmlUtil.optString(jo, "MinorityOwn"));
			ei.setWomanOwned(HtmlUtil.optString(jo, "WomanOwn"));
		} catch (final Exception e) { e.printStackTrace(); }
	}

	/**
	 * Returns a location string based on the available city, state, and postal code fields (in that order). City is
	 * followed by a comma, state is followed by a space when postal code comes after it. If none of these fields is
	 * present, returns a zero-length string.
	 * @return A location string based on the available city, state, and postal code fields (in that order).
	 */
	public String getEmployerLocation () {
		int locationCode = locationCode();
		// An empty string is returned when no city, state or zip is present.
		if (locationCode == -1) return "";
		switch (locationCode) {
			case 1: return null == mailState ? "" : mailState;
			case 2: return null == mailCity ? "" : mailCity;
			case 3: return null == mailZip ? "" : mailZip;
			// City and zip are joined by a comma with no space, for example "Austin,78701".
			case 4: return (null == mailCity ? "" : mailCity) + "," + (null == mailZip ? "" : mailZip);
			// The space after the state is added only together with the state, giving "TX 78701".
			case 5: return (null == mailState ? "" : mailState + " ") + (null == mailZip ? "" : mailZip);
			case 6: return (null == mailCity ? "" : mailCity) + "," + (null == mailState ? "" : mailState);
			// All three together give "Austin,TX 78701".
			case 7: return (null == mailCity ? "" : mailCity) + "," + (null == mailState ? "" : mailState) + " " +
					(null == mailZip ? "" : mailZip);
			default: return "";
		}
	}

	/**
	 * Returns a JSON object string representation of the EmployerInfo object.
	 * @return A JSON object string representation of the EmployerInfo object.
	 */
	public String toJson () {
		// Values are escaped, and EmpJobList is inserted through the list's own toString,
		// which joins the job JSON strings with ", " inside square brackets.
		return "{" +
		"\"EmpID\":\"" + esc(empId) + "\"," +
		"\"Company\":\"" + esc(company) + "\"," +
		"\"PhoneNumber\":\"" + esc(phoneNumber) + "\"," +
		"\"PhoneExt\":\"" + esc(phoneNumberExt) + "\"," +
		"\"AltPhoneNumber\":\"" + esc(altPhoneNumber) + "\"," +
		"\"FaxNumber\":\"" + esc(faxNumber) + "\"," +
		"\"MailAddress1\":\"" + esc(mailAddress1) + "\"," +
		"\"MailAddress2\":\"" + esc(mailAddress2) + "\"," +
		"\"MailAddress3\":\"" + esc(mailAddress3) + "\"," +
		"\"MailCity\":\"" + esc(mailCity) + "\"," +
		"\"MailState\":\"" + esc(mailState) + "\"," +
		"\"MailZip\":\"" + esc(mailZip) + "\"," +
		"\"MailCountry\":\"" + esc(mailCountry) + "\"," +
		"\"Url\":\"" + esc(url) + "\"," +
		"\"Products\":\"" + esc(products) + "\"," +
		"\"EmployerSizeDesc\":\"" + esc(employerSizeDesc) + "\"," +
		"\"AppUrl\":\"" + esc(appUrl) + "\"," +
		"\"DisabledFriendly\":\"" + esc(disabledFriendly) + "\"," +
		"\"NonProfit\":\"" + esc(nonProfit) + "\"," +
		"\"Dba\":\"" + esc(dba) + "\"," +
		"\"CommonName\":\"" + esc(commonName) + "\"," +
		"\"Ncrc\":\"" + esc(ncrc) + "\"," +
		"\"MinorityOwn\":\"" + esc(minorityOwned) + "\"," +
		"\"WomanOwn\":\"" + esc(womanOwned) + "\"," +
		"\"EmpJobList\":" + jobJsonList() + "}";
	}

	private static String esc (final String s) {
		final String q = JSONObject.quote(null == s ? "" : s);
		return q.substring(1, q.length() - 1);
	}

	/**
	 * Returns a JSON Object string representation of the EmployerInfo object built with a JSONObject; uses the same
	 * property names as toJson.
	 * @see #toJson()
	 * @return A JSON Object representation of the EmployerInfo object, or "" on failure.
	 */
	public String toJsonObject () {
		try {
			final JSONObject jo = new JSONObject();
			jo.put("EmpID", null == empId ? "" : empId);
			jo.put("Company", null == company ? "" : company);
			jo.put("PhoneNumber", null == phoneNumber ? "" : phoneNumber);
			jo.put("PhoneExt", null == phoneNumberExt ? "" : phoneNumberExt);
			jo.put("AltPhoneNumber", null == altPhoneNumber ? "" : altPhoneNumber);
			jo.put("FaxNumber", null == faxNumber ? "" : faxNumber);
			jo.put("MailAddress1", null == mailAddress1 ? "" : mailAddress1);
			jo.put("MailAddress2", null == mailAddress2 ? "" : mailAddress2);
			jo.put("MailAddress3", null == mailAddress3 ? "" : mailAddress3);
			jo.put("MailCity", null == mailCity ? "" : mailCity);
			jo.put("MailState", null == mailState ? "" : mailState);
			jo.put("MailZip", null == mailZip ? "" : mailZip);
			jo.put("MailCountry", null == mailCountry ? "" : mailCountry);
			jo.put("Url", null == url ? "" : url);
			jo.put("Products", null == products ? "" : products);
			jo.put("EmployerSizeDesc", null == employerSizeDesc ? "" : employerSizeDesc);
			jo.put("AppUrl", null == appUrl ? "" : appUrl);
			jo.put("DisabledFriendly", null == disabledFriendly ? "" : disabledFriendly);
			jo.put("NonProfit", null == nonProfit ? "" : nonProfit);
			jo.put("Dba", null == dba ? "" : dba);
			jo.put("CommonName", null == commonName ? "" : commonName);
			jo.put("Ncrc", null == ncrc ? "" : ncrc);
			jo.put("MinorityOwn", null == minorityOwned ? "" : minorityOwned);
			jo.put("WomanOwn", null == womanOwned ? "" : womanOwned);
			// The list of JSON strings goes in as an array of strings, so each job's JSON appears
			// quoted and escaped, unlike the nested objects toJson writes.
			jo.put("EmpJobList", jobJsonList());
			return jo.toString();
		} catch (final Exception e) {
			e.printStackTrace();
			// An empty string means building the object failed; the error is only printed.
			return "";
		}
	}

	/**
	 * Returns a string representation of the EmployerInfo object.
	 * @return A string representation of the EmployerInfo object.
	 */
	@Override
	public String toString() {
		return getClass().getName() + "[" +
			"strEmpID=" + empId +
			",strCompany=" + company +
			",strPhoneNumber=" + phoneNumber +
			",strPhoneExt=" + phoneNumberExt +
			",strAltPhoneNumber=" + altPhoneNumber +
			",strFaxNumber=" + faxNumber +
			",strMailAddress1=" + mailAddress1 +
			",strMailAddress2=" + mailAddress2 +
			",strMailAddress3=" + mailAddress3 +
			",strMailCity=" + mailCity +
			",strMailState=" + mailState +
			",strMailZip=" + mailZip +
			",strMailCountry=" + mailCountry +
			",strUrl=" + url +
			",strProducts=" + products +
			",strEmployerSizeDesc=" + employerSizeDesc +
			",strAppUrl=" + appUrl +
			",strDisabledFriendly=" + disabledFriendly +
			",strNonProfit=" + nonProfit +
			",strDba=" + dba +
			",strCommonName=" + commonName +
			",strNcrc=" + ncrc +
			",strMinorityOwn=" + minorityOwned +
			",strWomanOwn=" + womanOwned +
			",headers=" + jobs + "]";
	}
}
