/*
 * Base request state shared by the user requests: an optional BaseHttpRequest with the URL and
 * timeouts, plus app name, sid, site code, coordinates, flags and a free-form tag. Subclasses add
 * device, client and user fields and their own toString. toJson here concatenates every field into
 * one string and nests the BaseHttpRequest's own toJson output.
 */
package com.dranetro.gsimobilewslib.services.requests;

import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VosUserConnectionRequest implements Serializable {

	private static final long serialVersionUID = 14501234L;

	/**
	 * Not transient, so it is serialized with this object. Its own URL and timeout fields are
	 * transient, though, and come back as null and zero.
	 */
	protected BaseHttpRequest baseHttpRequest;

	/**
	 * Gson writes this field under the key AppName; fields without the annotation keep their Java
	 * names.
	 */
	@SerializedName("AppName")
	protected String appName = null;
	protected boolean systemResource = false;
	protected boolean registeredUser = false;
	protected int requestSource = 0;
	/**
	 * The tag can be any object; toJson and toString emit it through its own toString, and a null
	 * prints as the word null.
	 */
	protected Object tag = null;

	protected String debugData = null;

	protected String sid = null;

	protected GeoCoordinates userLatLng = null;
	protected String siteCode = null;

	protected String criteria = null;

	public VosUserConnectionRequest() {
		// Chains to the one-argument constructor with a null BaseHttpRequest, which stays null
		// until setBaseHttpRequest is called.
		this(null);
	}

	public VosUserConnectionRequest(BaseHttpRequest baseHttpRequest) {
		this.baseHttpRequest = baseHttpRequest;
	}

	public String getAppName() {
		return appName;
	}

	public BaseHttpRequest getBaseHttpRequest() {
		return baseHttpRequest;
	}

	public String getCriteria() {
		return criteria;
	}
	
	public String getDebugData() {
		return debugData;
	}

	public int getRequestSource() {
		return requestSource;
	}
	
	public String getSid() {
		return sid;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public Object getTag() {
		return tag;
	}

	public GeoCoordinates getUserLatLng() {
		return userLatLng;
	}

	public boolean isRegisteredUser() {
		return registeredUser;
	}

	public boolean isSystemResource() {
		return systemResource;
	}

	public void setAppName(String strAppName) {
		appName = strAppName;
	}

	public void setAsRegisteredUser(boolean b) {
		registeredUser = b;
	}

	public void setAsSystemResource(boolean b) {
		systemResource = b;
	}

	public void setBaseHttpRequest(BaseHttpRequest baseHttpRequest) {
		this.baseHttpRequest = baseHttpRequest;
	}

	public void setCriteria(String sCriteria) {
		criteria = sCriteria;
	}

	public void setDebugData(String debugData) {
		this.debugData = debugData;
	}

	public void setRequestSource(int source) {
		requestSource = source;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSiteCode(String sitecode) {
		this.siteCode = sitecode;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setUserLatLng(GeoCoordinates coords) {
		this.userLatLng = coords;
	}

	/**
	 * Null strings become empty quoted strings. userLatLng and tag are inserted unquoted by string
	 * concatenation, so a null appears as the bare word null. The booleans and requestSource are
	 * written as literals. Example: appName "X" with all else default ends with
	 * "AppName":"X",...,"IsSystemResource":false,"requestSource":0,"RegisteredUser":false,"TAG":null}.
	 */
	public String toJson() {
		return "{\"BaseHttpRequest\":" + ((baseHttpRequest != null) ? baseHttpRequest.toJson() : "") + ","
				+ "\"AppName\":\"" + ((appName != null) ? appName : "") + "\","
				+ "\"DebugData\":\"" + ((debugData != null) ? debugData : "") + "\","
				+ "\"Sid\":\"" + ((sid != null) ? sid : "") + "\","
				+ "\"SiteCode\":\"" + ((siteCode != null) ? siteCode : "") + "\","
				+ "\"userCoordinates\":" + (userLatLng) + ","
				+ "\"IsSystemResource\":" + systemResource + ","
				+ "\"requestSource\":" + requestSource + ","
				+ "\"RegisteredUser\":" + registeredUser + ","
				+ "\"TAG\":" + tag + "}";
	}

	public String toString() {
		return getClass().getName() + '[' 
			+ "BaseHttpRequest=" + baseHttpRequest 
			+ ", strAppName=" + appName
			+ ", strDebugData=" + debugData 
			+ ", strSid=" + sid 
			+ ", strSiteCode=" + siteCode 
			+ ", userCoordinates=" + userLatLng
			+ ", bIsSystemResource=" + systemResource 
			+ ", requestSource=" + requestSource 
			+ ", bRegisteredUser=" + registeredUser 
			+ ", TAG=" + tag
			+ ']';
	}

}
