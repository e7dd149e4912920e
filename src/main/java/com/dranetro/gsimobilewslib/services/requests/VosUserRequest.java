/*
 * Adds a user name, a password and a registered flag to the service request. Gson maps userName
 * and credential to the keys UserName and Password.
 */
package com.dranetro.gsimobilewslib.services.requests;

import com.google.gson.annotations.SerializedName;

public class VosUserRequest extends VosUserServiceRequest {

	@SerializedName("UserName")
	protected String userName = null;

	@SerializedName("Password")
	protected String credential = null;

	/**
	 * Has no SerializedName, so Gson uses the field name. It is separate from the inherited
	 * registeredUser flag, and nothing here links the two.
	 */
	private boolean registered = false;

	public String getCredential() {
		return credential;
	}

	public boolean getRegistered() {
		return registered;
	}

	public String getUserName() {
		return userName;
	}

	public void setCredential(String credential) {
		this.credential = credential;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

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
			+ ", UserName=" + userName
			+ ", Credential=" + credential
			+ ", bRegistered=" + registered
			+ ']';
	}

}
