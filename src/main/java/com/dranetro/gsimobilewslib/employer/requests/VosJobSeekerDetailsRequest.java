/*
 * Request that adds a single log GUID to the user connection fields inherited from
 * VosUserConnectionRequest; toString lists the inherited values followed by logGuid.
 */
package com.dranetro.gsimobilewslib.employer.requests;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.google.gson.annotations.SerializedName;

public class VosJobSeekerDetailsRequest extends VosUserConnectionRequest{
	/**
	 * Gson reads and writes this field under the JSON name logGuid, and getGuid and setGuid are
	 * its accessors.
	 */
	@SerializedName( "logGuid" )
	private String logGuid = null;
	
	/**
	 * @return the guid
	 */
	public String getGuid() {
		return logGuid;
	}

	/**
	 * @param guid the guid to set
	 */
	public void setGuid(String guid) {
		this.logGuid = guid;
	}
	
	@Override
	public String toString(){
		return getClass().getName() + "[BaseHttpRequest=" + baseHttpRequest 
				+ ", strAppName=" + appName + ", strDebugData=" + debugData + ", strSid=" + sid 
				+ ", strSiteCode=" + siteCode + ", userLocation=" + userLatLng
				+ "logGuid=" + logGuid + "]";
	}
}
