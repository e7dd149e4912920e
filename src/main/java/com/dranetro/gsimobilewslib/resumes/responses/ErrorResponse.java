/*
 * Carries an error code and message on top of the common BaseResponse fields; both are filled
 * through setters after construction. The request that led to the error can be attached so that
 * toString shows it.
 */
package com.dranetro.gsimobilewslib.resumes.responses;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.response2.BaseResponse;

public class ErrorResponse extends BaseResponse {
	
	/**
	 * Only the constructor sets it, and this class has no getter for it; it is transient, so
	 * serialization leaves it out.
	 */
	protected transient int initialErrorId;
	
	protected int errorId;
	
	protected String errorMessage;

	private transient VosUserConnectionRequest request;
	
	public ErrorResponse() {
		this(-1);
	} 	//	end default constructor
	
	public ErrorResponse(int initialErrorId) {
		this.initialErrorId = initialErrorId;
		// errorId starts at -1 whatever initialErrorId is, so the two can differ until setErrorId
		// runs.
		this.errorId = -1;
		this.errorMessage = null;
		this.request = null;
	} 	//	end constructor

	public int getErrorId() {
		return this.errorId;
	} 	//	end getErrorId() method

	public String getErrorMessage() {
		return this.errorMessage;
	} 	//	end getErrorMessage() method

	public void setErrorId(int errorId) {
		this.errorId = errorId;
	} 	//	end setErrorId() method

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	} 	//	end setErrorMessage() method
	
	public void setRequest(VosUserConnectionRequest request) {
		this.request = request;
	} 	//	end setRequest() method
	
	@Override
	public String toString() {
		return ErrorResponse.class.getName() + "[" 
				+ "baseHttpResponse=" + this.httpResponse
				+ ", geoCoordinates=" + this.userLatLng
				+ ", Message=" + this.message 
				+ ", bAppMaintenance=" + this.appMaintenance
				+ ", errorID=" + this.errorId
				+ ", strErrorMessage=" + this.errorMessage
				+ ", request=" + this.request
				+ "]";
	} 	//	end toString() method


}
