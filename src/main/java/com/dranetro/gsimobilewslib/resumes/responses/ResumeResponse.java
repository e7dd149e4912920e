/*
 * Wraps a single Resume together with the common BaseResponse fields. The resume and request start
 * null until their setters run, and toString prints both after the shared fields.
 */
package com.dranetro.gsimobilewslib.resumes.responses;

import app.education.history.Resume;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.response2.BaseResponse;

public class ResumeResponse extends BaseResponse {
	private Resume resume;
	/**
	 * Transient, so the attached request is dropped when the response is serialized; only toString
	 * shows it.
	 */
	private transient VosUserConnectionRequest request;

	public ResumeResponse() {
		this.resume = null;
		this.request = null;
	} 	//	end default constructor

	public Resume getResume() {
		return this.resume;
	} 	//	end getResume() method
	
	public void setResume(Resume resume) {
		this.resume = resume;
	} 	//	end setResume() method

	public void setRequest(VosUserConnectionRequest request) {
		this.request = request;
	} 	//	end setRequest() method

	@Override
	public String toString() {
		return ResumeResponse.class.getName() + "[" 
				+ "baseHttpResponse=" + this.httpResponse
				+ ", geoCoordinates=" + this.userLatLng
				+ ", Message=" + this.message 
				+ ", bAppMaintenance=" + this.appMaintenance
				+ ", resume=" + this.resume
				+ ", request=" + this.request
				+ "]";
	} 	//	end toString() method
} 	//	end ResumeResponse.java
