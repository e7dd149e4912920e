/*
 * Job seeker search request that adds a since-date and keywords to the area fields of
 * VosSearchAreaRequest. toJson builds the request body by hand, while the Gson annotations name
 * the same two fields for reflective serialization.
 */
package com.dranetro.gsimobilewslib.employer.requests;

import com.dranetro.gsimobilewslib.search.requests.VosSearchAreaRequest;
import com.google.gson.annotations.SerializedName;

public class VosJobSeekerRequest extends VosSearchAreaRequest{
	/**
	 * Both fields start as empty strings rather than null; toJson also maps a null stored by a
	 * setter to "".
	 */
	@SerializedName( "SinceDate" )
	private String sinceDate = "";
	@SerializedName( "Keywords" )
	private String keywords = "";
	
	/**
	 * @return the keywords
	 */
	public String getKeywords() {
		return keywords;
	}
	
	/**
	 * @return the sinceDate
	 */
	public String getSinceDate() {
		return sinceDate;
	}
	/**
	 * @param keywords the keywords to set
	 */
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	/**
	 * @param sinceDate the sinceDate to set
	 */
	public void setSinceDate(String sinceDate) {
		this.sinceDate = sinceDate;
	}
	
	@Override
	public String toJson() {
		// Only SinceDate, Keywords, City, State and Zip are written; the inherited county and
		// radius appear in toString but not in this body. For example, keywords nurse gives
		// "Keywords":"nurse".
		return "{" 
		+"\"SinceDate\":\""+ (sinceDate == null? "" : sinceDate ) + "\""
		+",\"Keywords\":\""+ (keywords == null? "" : keywords ) + "\""
		+",\"City\":\""+ (city == null? "" : city ) + "\""
		+",\"State\":\""+ (state == null? "" : state ) + "\""
		+",\"Zip\":\""+ (zip == null? "" : zip ) + "\""
		+"}";
	}
	
	@Override
	public String toString(){
		return getClass().getName() + "[BaseHttpRequest=" + baseHttpRequest 
				+ ", strAppName=" + appName + ", strDebugData=" + debugData + ", strSid=" + sid 
				+ ", strSiteCode=" + siteCode + ", userCoordinates=" + userLatLng + ", strCity=" + city
				+ ", county=" + county + ", strState=" + state + ", strZip=" + zip + ", radius=" + radius
				+ ", strSinceDate=" + sinceDate + ", keywords=" + keywords + "]";
	}
}
