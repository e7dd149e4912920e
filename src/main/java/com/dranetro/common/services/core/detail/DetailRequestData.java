package com.dranetro.common.services.core.detail;

import app.response2.BaseResponse;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

/**
 * Carries the connection request alongside the entries returned in a response.
 */
public class DetailRequestData extends BaseResponse {

	/**
	 * Transient, so the request is dropped when this object is serialized and reads back as null.
	 */
	private transient VosUserConnectionRequest request = null;
	private ArrayList<DetailData> keyValueData = null;
	
	
	/**
	 * @return the keyValueData
	 */
	public ArrayList<DetailData> getKeyValueData() {
		return keyValueData;
	}

	/**
	 * @param keyValueData the keyValueData to set
	 */
	public void setKeyValueData(ArrayList<DetailData> keyValueData) {
		this.keyValueData = keyValueData;
	}

	/**
	 * @return the request
	 */
	public VosUserConnectionRequest getRequest() {
		return request;
	}

	/**
	 * @param request the request to set
	 */
	public void setRequest(VosUserConnectionRequest request) {
		this.request = request;
	}

}
