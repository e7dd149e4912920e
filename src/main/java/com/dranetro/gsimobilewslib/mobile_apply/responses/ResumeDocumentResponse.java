/*
 * Reads a single resume document reply, a JSON object with an ID, name, file extension and data
 * string, plus the message and maintenance flag kept on BaseResponse. fromHttpResponse copies each
 * key through a setter. The uriString, uri and request fields are never read from JSON and are
 * filled by callers through their setters. Gson SerializedName annotations tie the four stored
 * fields to the same JSON keys for Gson-based conversion.
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import android.net.Uri;

import app.html.HtmlUtil;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosResumeDocumentRequest;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import app.response2.BaseResponse;
import app.response2.HttpResponse;

public class ResumeDocumentResponse extends BaseResponse {

	@SerializedName("ID")
	private int id;
	
	@SerializedName("Name")
	private String name;
	
	@SerializedName("FileExtension")
	private String fileExtension;
	
	@SerializedName("Data")
	private String data;
	
	/**
	 * Transient fields are skipped by Gson and by Java serialization; uri carries no such marker.
	 */
	private transient String uriString;
	private transient VosResumeDocumentRequest request;
	private Uri uri;
	
	public ResumeDocumentResponse() {
		// -1 marks a missing ID, the same fallback fromHttpResponse uses.
		id = -1;
		name = null;
		fileExtension = null;
		data = null;
		uriString = null;
		request = null;
		uri = null;
	} 	//	end default constructor
	
	public static ResumeDocumentResponse fromHttpResponse(HttpResponse httpResponse) {
		// An empty or missing reply yields the all-default object, with no HttpResponse attached.
		if (null == httpResponse || null == httpResponse.getResponseData() || "".equals(httpResponse.getResponseData().trim())) {
			return new ResumeDocumentResponse();
		} 	//	end if
		ResumeDocumentResponse objResumeDocumentResp = new ResumeDocumentResponse();
		objResumeDocumentResp.setHttpResponse(httpResponse);
		// Fields are set in order, so a JSONException part-way leaves earlier fields filled and
		// later ones at their defaults; for example, a non-numeric ID makes getInt throw before
		// Name is read, leaving ID at -1 and every string null.
		try {
			JSONObject jsonResumeDocumentResp = new JSONObject(httpResponse.getResponseData());
			
			// ID is read only when the key exists; otherwise it stays at the -1 default.
			objResumeDocumentResp.setId((jsonResumeDocumentResp.has("ID") && null != jsonResumeDocumentResp.get("ID")) ? jsonResumeDocumentResp.getInt("ID") : -1);
			objResumeDocumentResp.setName(HtmlUtil.optString(jsonResumeDocumentResp, "Name"));
			objResumeDocumentResp.setFileExtension(HtmlUtil.optString(jsonResumeDocumentResp, "FileExtension"));
			objResumeDocumentResp.setData(HtmlUtil.optString(jsonResumeDocumentResp, "Data"));
			objResumeDocumentResp.setMessage(HtmlUtil.optString(jsonResumeDocumentResp, "Message"));
			objResumeDocumentResp.setAppMaintenance(HtmlUtil.hasTrueBoolean(jsonResumeDocumentResp, "AppMaintenance"));
		} catch (JSONException e) {
			e.printStackTrace();
		} 	//	end try/catch
		return objResumeDocumentResp;
	} 	//	end fromHttpResponse() method

	public String getData() {
		return this.data;
	} 	//	end getData() method

	public String getFileExtension() {
		return this.fileExtension;
	} 	//	end getFileExtension() method
	
	public String getName() {
		return this.name;
	} 	//	end getName() method
	
	public String getUriString() {
		return this.uriString;
	} 	//	end getUriString() method

	public void setData(String data) {
		this.data = data;
	} 	//	end setData() method

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	} 	//	end setFileExtension() method
	
	public void setName(String name) {
		this.name = name;
	} 	//	end setName() method
	
	public void setRequest(VosResumeDocumentRequest request) {
		this.request = request;
	} 	//	end setRequest() method

	public void setUri(Uri uri) {
		this.uri = uri;
	} 	//	end setUri() method

	public void setUriString(String uriString) {
		this.uriString = uriString;
	} 	//	end setUriString() method
	
	public void setId(int id) {
		this.id = id;
	} 	//	end setId() method

	@Override
	public String toString() {
		// Lists request and uriString but not uri, and prints data in full.
		return ResumeDocumentResponse.class.getName() + "[" 
				+ "baseHttpResponse=" + this.httpResponse
				+ ", geoCoordinates=" + this.userLatLng
				+ ", Message=" + this.message 
				+ ", bAppMaintenance=" + this.appMaintenance
				+ ", request=" + this.request
				+ ", ID=" + this.id
				+ ", name=" + this.name
				+ ", fileExtension=" + this.fileExtension
				+ ", data=" + this.data
				+ ", uriString=" + this.uriString
				+ "]";
	} 	//	end toString() method
} 	//	end ResumeDocumentResponse class
