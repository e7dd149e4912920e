/*
 * User request that carries a ready-made post body string alongside the inherited user fields; the
 * body is stored and returned as-is, and toString appends it to the inherited values.
 */
package com.dranetro.gsimobilewslib.feedback.requests;

import com.dranetro.gsimobilewslib.services.requests.VosUserRequest;

public class VosUserFeedbackRatingRequest extends VosUserRequest{
	/**
	 * transient keeps this field out of Java serialization and out of Gson's default output, so it
	 * is reachable only through getPostBody and setPostBody.
	 */
	private transient String postBody = null;

	/**
	 * @return the postBodyJson
	 */
	public String getPostBody() {
		return postBody;
	}

	/**
	 * @param postBodyJson the postBodyJson to set
	 */
	public void setPostBody(String postBodyJson) {
		this.postBody = postBodyJson;
	}

	@Override
	public String toString(){
		return getClass().getName() + "[BaseHttpRequest=" + baseHttpRequest 
				+ ", strAppName=" + appName + ", strDebugData=" + debugData + ", strSid=" + sid 
				+ ", strSiteCode=" + siteCode + ", userCoordinates=" + userLatLng + ", UserName=" + userName
				+ ", Password=" + credential + ", dType=" + deviceType + ", clientVer=" + clientVersion
				+ ", lang=" + language + ", deviceID=" + deviceId
				+ ", strPostBody=" + postBody + "]";
	}
}
