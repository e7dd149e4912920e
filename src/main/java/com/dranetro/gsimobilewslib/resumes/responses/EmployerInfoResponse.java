/*
 * Holds employer details returned for a user connection request, together with the common
 * BaseResponse fields. It renders itself either as hand-built JSON through toJson or as a readable
 * string through toString. Both fields start null and are filled only by their setters.
 */
package com.dranetro.gsimobilewslib.resumes.responses;

import com.dranetro.gsimobilewslib.employer.model.EmployerInfo;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.io.Serializable;

import app.response2.BaseResponse;

public class EmployerInfoResponse extends BaseResponse implements Serializable {

	/**
	 * An explicit serialVersionUID, so Java serialization does not derive one from the class
	 * shape.
	 */
	private static final long serialVersionUID = 13915L;
	
	private VosUserConnectionRequest request;
	private EmployerInfo employerInfo;
	
	public EmployerInfoResponse() {
		this.request = null;
		this.employerInfo = null;
	} 	//	end default constructor

	public EmployerInfo getEmployerInfo() {
		return this.employerInfo;
	} 	//	end getEmployerInfo() method

	public VosUserConnectionRequest getRequest() {
		return this.request;
	} 	//	end getRequest() method

	public void setEmployerInfo(EmployerInfo employerInfo) {
		this.employerInfo = employerInfo;
	} 	//	end setEmployerInfo() method

	public void setRequest(VosUserConnectionRequest request) {
		this.request = request;
	} 	//	end setRequest() method

	@Override
	public String toJson() {
		// Keys come out in a fixed order. A null nested object appends nothing after its colon.
		// The message is wrapped in quotes exactly as stored, so a message of Hi yields
		// "Message":"Hi" and a null one yields "Message":"".
		return new StringBuilder()
				.append("{\"BaseHttpResponse\":")
				.append((null != this.httpResponse) ? this.httpResponse.toJson() : "")
				.append(",\"geoCoordinates\":")
				.append((null != this.userLatLng) ? this.userLatLng.toJson() : "")
				.append(",\"Message\":\"")
				.append((null != this.message) ? this.message : "")
				.append("\",\"AppMaintenance\":")
				.append(this.appMaintenance)
				.append(",\"info\":")
				.append((null != this.employerInfo) ? this.employerInfo.toJson() : "")
				.append(",\"request\":")
				.append((null != this.request) ? this.request.toJson() : "")
				.append("}")
				.toString();
	} 	//	end toJson() method
	
	@Override
	public String toString() {
		return new StringBuilder()
				.append(this.getClass().getName())
				.append("[")
				.append("baseHttpResponse=")
				.append(this.httpResponse)
				.append(", geoCoordinates=")
				.append(this.userLatLng)
				.append(", Message=")
				.append(this.message)
				.append(", bAppMaintenance=")
				.append(this.appMaintenance)
				.append(", info=")
				.append(this.employerInfo)
				.append(", request=")
				.append(this.request)
				.append("]")
				.toString();
	} 	//	end toString() method
} 	//	end EmployerInfoResponse class
