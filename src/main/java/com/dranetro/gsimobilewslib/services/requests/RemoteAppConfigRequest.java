/*
 * Request that adds a transient device type and device id to the connection request fields. Its
 * body is a hand-built JSON object of DeviceType, DeviceID and DebugData, with null values written
 * as empty strings.
 */
package com.dranetro.gsimobilewslib.services.requests;

public class RemoteAppConfigRequest extends VosUserConnectionRequest {

	protected transient String deviceType = null;

	protected transient String deviceId = null;

	public String getBody() {
		// Returns exactly the toJson text, so a subclass that overrides toJson also changes the
		// body.
		return toJson();
	}
	
	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceId(String devId) {
		this.deviceId = devId;
	}

	public void setDeviceType(String devType) {
		this.deviceType = devType;
	}

	/**
	 * Only these three keys are written; the inherited app name, sid, site code, coordinates and
	 * flags are left out of the body.
	 */
	public String toJson() {
		return "{\"DeviceType\":\"" + ((deviceType != null) ? deviceType : "") + "\","
				+ "\"DeviceID\":\"" + ((deviceId != null) ? deviceId : "") + "\","
				+ "\"DebugData\":\"" + ((debugData != null) ? debugData : "") + "\""
				+ "}";
	}

	public String toString() {
		return getClass().getName() + '[' 
			+ "BaseHttpRequest=" + baseHttpRequest 
			+ ", strDebugData=" + debugData 
			+ ", strAppName=" + appName
			+ ", strSid=" + sid 
			+ ", strSiteCode=" + siteCode 
			+ ", userCoordinates=" + userLatLng 
			+ ", strDeviceType=" + deviceType 
			+ ", strDeviceId=" + deviceId
			+ ']';
	}
}
