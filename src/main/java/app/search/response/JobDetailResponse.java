/*
 * Holds the job detail headers for a detail request, together with that request and the shared
 * fields from BaseResponse. It does no parsing of its own, so callers fill it through the setters.
 */
package app.search.response;

import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;

import java.util.ArrayList;

import app.response2.BaseResponse;

public class JobDetailResponse extends BaseResponse
{
	private ArrayList<VosJobDetailHeader> jobHeaders = null;
	/**
	 * Transient, so Java serialization and transient-aware serializers such as Gson skip it; it is
	 * kept only for callers of getRequest.
	 */
	private transient VosJobDetailRequest request = null;
	
	public ArrayList<VosJobDetailHeader> getJobHeaders() {
		return jobHeaders;
	}
	
	public VosJobDetailRequest getRequest() {
		return request;
	}
	
	public void setJobHeaders(ArrayList<VosJobDetailHeader> jobHeaders) {
		this.jobHeaders = jobHeaders;
	}
	
	public void setRequest(VosJobDetailRequest request) {
		this.request = request;
	}

		/**
		 * Prints the header list under the label searchResults rather than under its field name.
		 */
		@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(JobDetailResponse.class.getName());
		sb.append("[baseHttpResponse=");
		sb.append(this.httpResponse);
		sb.append(", geoCoordinates=");
		sb.append(this.userLatLng);
		sb.append(", Message=");
		sb.append(this.message);
		sb.append(", AppMaintenance=");
		sb.append(this.appMaintenance);
		sb.append(", searchResults=");
		sb.append(this.jobHeaders);
		sb.append(", request=");
		sb.append(this.request);
		sb.append("]");
		return sb.toString();
	}
	
}
