/*
 * Wraps one ApplicationForm detail and the request it answers in a BaseResponse.
 */
package c.a.a.httpresponse;

import app.application.form.ApplicationForm;
import app.response2.BaseResponse;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

public class UserConnectionResponse extends BaseResponse
{
	private ApplicationForm detail;
	private VosUserConnectionRequest request;
	
	public UserConnectionResponse() {
		super();
		this.request = null;
		this.detail = null;
	}
	
	public ApplicationForm getDetail() {
		return detail;
	}
	public void setDetail(ApplicationForm detail) {
		this.detail = detail;
	}

	public void setRequest(VosUserConnectionRequest request) {
		this.request = request;
	}
	
	/**
	 * Also prints userLatLng, message, appMaintenance and httpResponse, which are inherited from
	 * BaseResponse; detail and request print through their own toString, or as null when unset.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(UserConnectionResponse.class.getName())
			.append("[").append("geoCoordinates=").append(this.userLatLng)
			.append(", ").append("Message=").append(this.message)
			.append(", ").append("bAppMaintenance=").append(this.appMaintenance)
			.append(", ").append("request=").append(this.request)
			.append(", ").append("detail=").append(this.detail)
			.append(", ").append("baseHttpResponse=").append(this.httpResponse)
			.append("]");
		return sb.toString();
	}
}
