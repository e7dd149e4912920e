/*
 * Login request that adds a date stamp, a RAM value and a Guid to the user request fields, and
 * builds the login body as a hand-written JSON string. The date stamp and RAM are transient, so
 * they reach the body only through getLoginBody; Guid carries a Gson key. toString masks the
 * password with asterisks when one is set.
 */
package com.dranetro.gsimobilewslib.services.requests;

import app.html.StringEscaper;

import com.google.gson.annotations.SerializedName;

public class VosUserLoginRequest extends VosUserRequest {

	/**
	 * A non-blank dateStamp takes precedence over the inherited debugData as the DebugData value
	 * in the login body.
	 */
	protected transient String dateStamp = null;
	protected transient String ram = null;
	
	@SerializedName("Guid")
	private String guid = null;

	public String getDateStamp() {
		return dateStamp;
	}

	public String getGuid() {
		return guid;
	}
	
	/**
	 * Builds the login JSON by hand. Every string value passes through escapeJavascript. The
	 * strings other than UserName and Password are trimmed first, and null becomes an empty string.
	 */
	public String getLoginBody() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		// UserName and Password are escaped without trimming or a null check, so leading and
		// trailing spaces are kept as given.
		sb.append("\"UserName\":\"");sb.append(StringEscaper.escapeJavascript(userName));sb.append("\",");
		sb.append("\"Password\":\"");sb.append(StringEscaper.escapeJavascript(credential));sb.append("\",");
		sb.append("\"AppName\":\"");sb.append(((appName != null) ? StringEscaper.escapeJavascript(appName.trim()) : ""));sb.append("\",");
		sb.append("\"ClientVersion\":\"");sb.append(((clientVersion != null) ? StringEscaper.escapeJavascript(clientVersion.trim()) : ""));sb.append("\",");
		sb.append("\"DeviceType\":\"");sb.append(((deviceType != null) ? StringEscaper.escapeJavascript(deviceType.trim()) : ""));sb.append("\",");
		sb.append("\"DeviceID\":\"");sb.append(((deviceId != null) ? StringEscaper.escapeJavascript(deviceId.trim()) : ""));sb.append("\",");
		sb.append("\"Language\":\"");sb.append(((language != null) ? StringEscaper.escapeJavascript(language.trim()) : ""));
		sb.append("\"");
		// DebugData is written at most once. A non-blank dateStamp wins; otherwise a non-blank
		// debugData is used; if both are null or blank, the key is omitted. Example: dateStamp " "
		// and debugData "x" gives ,"DebugData":"x".
		if (dateStamp != null && !"".equals(dateStamp.trim())) {
			sb.append(",\"DebugData\":\"");
			sb.append(StringEscaper.escapeJavascript(dateStamp.trim()));
			sb.append("\"");
		} else if (debugData !=null && !"".equals(debugData.trim())) {
			sb.append(",\"DebugData\":\"");
			sb.append(StringEscaper.escapeJavascript(debugData.trim()));
			sb.append("\"");
		}
		// DeviceRam is added only when ram is non-blank.
		if (ram != null && !"".equals(ram.trim())) {
			sb.append(",\"DeviceRam\":\"");
			// Unlike the other optional values, ram is tested after trimming but written
			// untrimmed, so " 512 " keeps its spaces.
			sb.append(StringEscaper.escapeJavascript(ram));
			sb.append("\"");
		}
		
		sb.append("}");
		return sb.toString();
	}

	public String getRAM() {
		return ram;
	}

	public void setDateStamp(String sDateStamp) {
		dateStamp = sDateStamp;
	}

	public void setGuid(String sGuid) {
		this.guid = sGuid;
	}

	public void setRAM(String ram) {
		this.ram = ram;
	}

	public String toString() {
		return getClass().getName() + '[' 
			+ "BaseHttpRequest=" + baseHttpRequest 
			+ ", strAppName=" + appName 
			+ ", strDebugData=" + debugData 
			+ ", strSid=" + sid 
			+ ", strSiteCode=" + siteCode 
			+ ", userCoordinates=" + userLatLng 
			+ ", UserName=" + userName
			+ ", Password=" + ((credential != null) ? "****" : null) 
			+ ", dType=" + deviceType 
			+ ", clientVer=" + clientVersion 
			+ ", lang=" + language 
			+ ", deviceID=" + deviceId 
			+ ", strRegistrationDateStamp=" + dateStamp
			+ ", strDeviceRam=" + ram
			+ ", strGuid=" + guid
			+ ']';
	}

}
