/*
 * Adds client version, device type, device id and language to the connection request. Gson maps
 * each to a capitalized key such as ClientVersion or DeviceID.
 */
package com.dranetro.gsimobilewslib.services.requests;

import com.google.gson.annotations.SerializedName;

public class VosUserServiceRequest extends VosUserConnectionRequest {

	@SerializedName("ClientVersion")
	protected String clientVersion = null;

	/**
	 * These fields are not transient, unlike the same-named fields in RemoteAppConfigRequest. That
	 * class extends the connection request directly and so does not inherit these.
	 */
	@SerializedName("DeviceType")
	protected String deviceType = null;

	@SerializedName("DeviceID")
	protected String deviceId = null;

	@SerializedName("Language")
	protected String language = null;

	public String getClientVersion() {
		return clientVersion;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getLanguage() {
		return language;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setDeviceId(String devId) {
		this.deviceId = devId;
	}

	public void setDeviceType(String devType) {
		this.deviceType = devType;
	}

	public void setLanguage(String lang) {
		this.language = lang;
	}

	/**
	 * Lists the inherited fields but leaves out the flags, requestSource and tag that the parent's
	 * toString shows.
	 */
	public String toString() {
		return getClass().getName() + '[' 
			+ "BaseHttpRequest=" + baseHttpRequest 
			+ ", strAppName=" + appName 
			+ ", strDebugData=" + debugData 
			+ ", strSid=" + sid 
			+ ", strSiteCode=" + siteCode 
			+ ", userCoordinates=" + userLatLng 
			+ ", dType=" + deviceType 
			+ ", clientVer=" + clientVersion
			+ ", lang=" + language
			+ ", deviceID=" + deviceId 
			+ ']';
	}

}
