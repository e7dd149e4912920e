/*
 * Wraps an ApplicantProfile returned by a resume details call, alongside the common BaseResponse
 * fields. The profile and the originating request both start null and are set afterwards through
 * their setters.
 */
package com.dranetro.gsimobilewslib.resumes.responses;

import app.education.history.ApplicantProfile;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.response2.BaseResponse;

public class ResumeDetailsResponse extends BaseResponse {
	private ApplicantProfile details;
	/**
	 * Transient, so the request is kept out of serialized output; in this class only toString
	 * shows it.
	 */
	private transient VosUserConnectionRequest request;

	public ResumeDetailsResponse() {
		this.details = null;
		this.request = null;
	} 	//	end default constructor

	public ApplicantProfile getDetails() {
		return this.details;
	} 	//	end getDetails() method
	
	public void setDetails(ApplicantProfile details) {
		this.details = details;
	} 	//	end setDetails() method

	public void setRequest(VosUserConnectionRequest request) {
		this.request = request;
	} 	//	end setRequest() method

	@Override
	public String toString() {
		return ResumeDetailsResponse.class.getName() + "[" 
				+ "baseHttpResponse=" + this.httpResponse
				+ ", geoCoordinates=" + this.userLatLng
				+ ", Message=" + this.message 
				+ ", bAppMaintenance=" + this.appMaintenance
				+ ", details=" + this.details
				+ ", request=" + this.request
				+ "]";
	} 	//	end toString() method
}
