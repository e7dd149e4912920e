package com.dranetro.gsimobilewslib.mobile_apply.model;

import app.html.HtmlUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

/** POI Address Model. */
public class PoiAddress implements Serializable {

	public static final long serialVersionUID = -9068037056225575254L;

	/** Address line 1 */
	@SerializedName("Address1")
	protected String address1;

	/** Address line 2 */
	@SerializedName("Address2")
	protected String address2;

	/** Name. */
	@SerializedName("Name")
	protected String name;

	/** Phone */
	@SerializedName("Phone")
	protected String phone;

	/** State */
	@SerializedName("State")
	protected String state;

	/** City */
	@SerializedName("City")
	protected String city;

	/** Zip */
	@SerializedName("Zip")
	protected String zip;

	/**
	 * Constructor.
	 */
	public PoiAddress() {
		this(null, null, null, null, null, null, null);
	}

	/**
	 * Constructor.
	 * 
	 * @param strName
	 * @param strAddress1
	 * @param strAddress2
	 * @param strCity
	 * @param strState
	 * @param strZip
	 * @param strPhone
	 */
	public PoiAddress(String strName, String strAddress1, String strAddress2, String strCity, String strState,
			String strZip, String strPhone) {
		this.name = strName;
		this.address1 = strAddress1;
		this.address2 = strAddress2;
		this.city = strCity;
		this.state = strState;
		this.zip = strZip;
		this.phone = strPhone;
	}

	/**
	 * Build a PoiAddress from a JSON object.
	 * 
	 * @param jsonObjParent
	 * @param strKey
	 * @return
	 */
	public static PoiAddress getPoiAddress(JSONObject jsonObjParent, String strKey) {
		// Stays null unless the key maps to a JSON object, so a missing key, a JSON null or a
		// non-object value all give null rather than an empty address.
		PoiAddress poiAddress = null;
		try {
			// The has() check comes first because JSONObject.get throws on a missing key; the
			// catch below would otherwise turn that into a printed stack trace.
			if (jsonObjParent.has(strKey) && jsonObjParent.get(strKey) != null 
					&& jsonObjParent.get(strKey) instanceof JSONObject) {
				JSONObject jsonObj = (JSONObject) jsonObjParent.get(strKey);
				poiAddress = new PoiAddress();
				// Each field is read through HtmlUtil.optString, so absent keys inside the nested
				// object do not abort the build of the address.
				poiAddress.setName(HtmlUtil.optString(jsonObj, "Name"));
				poiAddress.setAddress1(HtmlUtil.optString(jsonObj, "Address1"));
				poiAddress.setAddress2(HtmlUtil.optString(jsonObj, "Address2"));
				poiAddress.setCity(HtmlUtil.optString(jsonObj, "City"));
				poiAddress.setState(HtmlUtil.optString(jsonObj, "State"));
				poiAddress.setZip(HtmlUtil.optString(jsonObj, "Zip"));
				poiAddress.setPhone(HtmlUtil.optString(jsonObj, "Phone"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while reading discards a partly filled address and returns null.
			poiAddress = null;
		}
		return poiAddress;

	}

	/**
	 * Get address line 1.
	 * 
	 * @return
	 */
	public String getAddress1() {
		return address1;
	}

	/**
	 * Get address line 2.
	 * 
	 * @return
	 */
	public String getAddress2() {
		return address2;
	}

	/**
	 * Get the city.
	 * 
	 * @return
	 */
	public String getCity() {
		return city;
	}

	/**
	 * Get the name.
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get phone number.
	 * 
	 * @return
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * Get the state.
	 * 
	 * @return
	 */
	public String getState() {
		return state;
	}

	/**
	 * Get the zip code.
	 * 
	 * @return
	 */
	public String getZip() {
		return zip;
	}

	/**
	 * Set address line 1.
	 * 
	 * @param strAddress1
	 */
	public void setAddress1(String strAddress1) {
		this.address1 = strAddress1;
	}

	/**
	 * Set address line 2.
	 * 
	 * @param strAddress2
	 */
	public void setAddress2(String strAddress2) {
		this.address2 = strAddress2;
	}

	/**
	 * Set the city.
	 * 
	 * @param strCity
	 */
	public void setCity(String strCity) {
		this.city = strCity;
	}

	/**
	 * Set the name.
	 * 
	 * @param strTradeName
	 */
	public void setName(String strTradeName) {
		this.name = strTradeName;
	}

	/**
	 * Set the phone number.
	 * 
	 * @param strPhone
	 */
	public void setPhone(String strPhone) {
		this.phone = strPhone;
	}

	/**
	 * Set the state.
	 * 
	 * @param strState
	 */
	public void setState(String strState) {
		this.state = strState;
	}

	/**
	 * Set the zip code.
	 * 
	 * @param strZip
	 */
	public void setZip(String strZip) {
		this.zip = strZip;
	}

	/**
	 * Get a JSON data string for this object.
	 * 
	 * @return
	 */
	public String toJson() {
		// Values are appended without escaping, so a quote or backslash in any field yields
		// invalid JSON, and a null field is written as the text "null" inside quotes. The keys use
		// the str* names, not the Address1-style names of the serialized form.
		StringBuilder sbJson = new StringBuilder("{");
		sbJson.append("\"strName\":\"");
		sbJson.append(name);
		sbJson.append("\",\"strAddress1\":\"");
		sbJson.append(address1);
		sbJson.append("\",\"strAddress2\":\"");
		sbJson.append(address2);
		sbJson.append("\",\"strCity\":\"");
		sbJson.append(city);
		sbJson.append("\",\"strState\":\"");
		sbJson.append(state);
		sbJson.append("\",\"strZip\":\"");
		sbJson.append(zip);
		sbJson.append("\",\"strPhone\":\"");
		sbJson.append(phone);
		sbJson.append("\"}");

		return sbJson.toString();
	}

	/**
	 * Get a JSON data string for this object.
	 * 
	 * @return
	 */
	public String toJsonObject() {
		// Same keys as toJson, but built through JSONObject so values are escaped; on failure the
		// result is an empty string, not null.
		String strOut = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("strName", name);
			obj.put("strAddress1", address1);
			obj.put("strAddress2", address2);
			obj.put("strCity", city);
			obj.put("strState", state);
			obj.put("strZip", zip);
			obj.put("strPhone", phone);
			strOut = obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
			strOut = "";
		}

		return strOut;
	}
	
	/**
	 * Get a string for this object.
	 * 
	 * @return
	 */
	public String toString() {
		// Lists every field, including phone and address, so the output carries personal data
		// wherever it is logged.
		StringBuilder sbOut = new StringBuilder(this.getClass().getName());
		sbOut.append("[strName=");
		sbOut.append(name);
		sbOut.append(",strAddress1=");
		sbOut.append(address1);
		sbOut.append(",strAddress2=");
		sbOut.append(address2);
		sbOut.append(",strCity=");
		sbOut.append(city);
		sbOut.append(",strState=");
		sbOut.append(state);
		sbOut.append(",strZip=");
		sbOut.append(zip);
		sbOut.append(",strPhone=");
		sbOut.append(phone);
		sbOut.append("]");

		return sbOut.toString();
	}

}
