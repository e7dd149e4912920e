/*
 * Turns a web service reply holding a JSON array of document records into a list of DocumentInfo
 * objects carried on a BaseResponse. fromHttpResponse is the entry point: it checks the raw body,
 * builds the response, then reads each array element field by field into a new DocumentInfo, using
 * defaults where a number is absent. The request that produced the reply can be attached
 * afterwards with setRequest, and only toString shows it.
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import app.html.HtmlUtil;

import com.dranetro.gsimobilewslib.mobile_apply.model.DocumentInfo;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserResumeRequest;

import java.util.ArrayList;
import java.util.Arrays;

import app.response2.BaseResponse;
import app.response2.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyAccessResponse extends BaseResponse {

	private ArrayList<DocumentInfo> accessList;
	/**
	 * Transient, so the attached request is left out when the response is serialized.
	 */
	private transient VosUserResumeRequest request;
	
	public ApplyAccessResponse() {
		// Delegates with a null list, which fromHttpResponse replaces through setAccessList.
		this( null );
	} 	//	end default constructor
		
	public ApplyAccessResponse(ArrayList<DocumentInfo> accessList) {
		this.accessList = accessList;
		request = null;
	}
	
	public static ApplyAccessResponse fromHttpResponse(HttpResponse httpResponse) {
		// A null reply, a null body or a body that is blank after trimming gives a response with
		// an empty, non-null list and no HttpResponse attached.
		if (null == httpResponse || null == httpResponse.getResponseData() || "".equals(httpResponse.getResponseData().trim())) {
			return new ApplyAccessResponse(new ArrayList<DocumentInfo>());
		} 	//	end if
		
		ApplyAccessResponse objResp = new ApplyAccessResponse();
		objResp.setHttpResponse(httpResponse);
		
		ArrayList<DocumentInfo> listDocInfo = new ArrayList<DocumentInfo>();
		try {
			JSONArray jsonAccess = new JSONArray(httpResponse.getResponseData().trim());
			if (jsonAccess.length() > 0) {
				for (int i = 0; i < jsonAccess.length(); i++) {
					// Elements that are not JSON objects, such as nested arrays or plain values,
					// are skipped.
					if (null != jsonAccess.get(i) && jsonAccess.get(i) instanceof JSONObject) {
						JSONObject jsonObj = (JSONObject)jsonAccess.get(i);
						
						// names() is null for an object with no keys, so an element of {} adds no
						// entry.
						if (null == jsonObj.names()) {
							continue;
						} 	//	end if
						
						DocumentInfo objDocInfo = new DocumentInfo();
						
						objDocInfo.setAccess(HtmlUtil.optString(jsonObj, "Access"));
						objDocInfo.setAccessText(HtmlUtil.optString(jsonObj, "AccessText"));
						
						// Views falls back to 0 and ID to -1 whenever HtmlUtil.hasValueOfType does
						// not confirm an Integer under that key, so getInt is only reached after
						// that check.
						objDocInfo.setViews((HtmlUtil.hasValueOfType(jsonObj, "Views", Integer.class)) ? jsonObj.getInt("Views") : 0);
						
						objDocInfo.setName(HtmlUtil.optString(jsonObj, "Name"));
						objDocInfo.setId((HtmlUtil.hasValueOfType(jsonObj, "ID", Integer.class)) ? jsonObj.getInt("ID") : -1);
						
						objDocInfo.setCanUse(HtmlUtil.hasTrueBoolean(jsonObj, "CanUse"));
						objDocInfo.setCanEdit(HtmlUtil.hasTrueBoolean(jsonObj, "CanEdit"));
						objDocInfo.setCanNotUseReason(HtmlUtil.optString(jsonObj, "CanNotUseReason"));
						
						listDocInfo.add(objDocInfo);
					} 	//	end if
				} 	//	end for each DocumentInfo
			} 	//	end if contains DocumentInfo elements
		} catch (Exception Exc) {
			Exc.printStackTrace();
		} 	//	end try/catch
		objResp.setAccessList(listDocInfo);
		
		return objResp;
	} 	//	end fromHttpResponse() method

	public ArrayList<DocumentInfo> getAccessList() {
		return accessList;
	}

	public void setAccessList(ArrayList<DocumentInfo> accessList) {
		this.accessList = accessList;
	}

	public void setRequest(VosUserResumeRequest request) {
		this.request = request;
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		
		strBuilder.append(ApplyAccessResponse.class.getName()).append("[");
		
		strBuilder.append("baseHttpResponse=").append(this.httpResponse);
		
		strBuilder.append(", geoCoordinates=").append(this.userLatLng);
		
		strBuilder.append(", Message=").append(this.message);	
		strBuilder.append(", bAppMaintenance=").append(this.appMaintenance);
		
		strBuilder.append(", request=").append(this.request);
		
		strBuilder.append(", headers=").append((null == this.accessList) ? "" :  Arrays.toString(this.accessList.toArray()));
		
		strBuilder.append("]");
		
		return strBuilder.toString();	
	} 	//	end toString() method
}
