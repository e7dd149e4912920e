/*
 * Carries the list of ResumeTemplate objects for a user connection request, along with the common
 * BaseResponse fields. Both fields stay null until their setters run, so callers must null-check
 * the result of getTemplates.
 */
package com.dranetro.gsimobilewslib.resumes.responses;

import app.education.history.ResumeTemplate;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

import app.response2.BaseResponse;

public class TemplatesResponse extends BaseResponse {
	/**
	 * Unlike the sibling responses, this request field is not transient and has a getter, so
	 * serializers that skip transient fields still include it.
	 */
	private VosUserConnectionRequest request;
	private ArrayList<ResumeTemplate> templates;
	
	public TemplatesResponse() {
		this.request = null;
		this.templates = null;
	} 	//	end default constructor
	
	public ArrayList<ResumeTemplate> getTemplates() {
		return this.templates;
	} 	//	end getTemplates() method

	public void setTemplates(ArrayList<ResumeTemplate> templates) {
		// The list is stored by reference, so later changes the caller makes to it show through
		// getTemplates.
		this.templates = templates;
	} 	//	end setTemplates() method
	
	public VosUserConnectionRequest getRequest() {
		return this.request;
	} 	//	end getRequest() method

	public void setRequest(VosUserConnectionRequest request) {
		this.request = request;
	} 	//	end setRequest() method

	@Override
	public String toString() {
		return TemplatesResponse.class.getName() + "[" 
				+ "baseHttpResponse=" + this.httpResponse
				+ ", geoCoordinates=" + this.userLatLng
				+ ", Message=" + this.message 
				+ ", bAppMaintenance=" + this.appMaintenance
				+ ", request=" + this.request
				+ ", templates=" + this.templates
				+ "]";
	} 	//	end toString() method
}
