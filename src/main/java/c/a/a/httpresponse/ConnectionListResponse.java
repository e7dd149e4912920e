/*
 * Pairs a list of ApplicationItem summaries with the request they answer, on top of BaseResponse;
 * both start null, so getSummaries returns null until setSummaries is called.
 */
package c.a.a.httpresponse;

import app.application.form.ApplicationItem;
import app.response2.BaseResponse;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

public class ConnectionListResponse extends BaseResponse
{
	private VosUserConnectionRequest request;
	private ArrayList<ApplicationItem> summaries;
	
	public ConnectionListResponse() {
		super();
		this.request = null;
		this.summaries = null;
	}
	
	public ArrayList<ApplicationItem> getSummaries() {
		return summaries;
	}
	public void setSummaries(ArrayList<ApplicationItem> summaries) {
		this.summaries = summaries;
	}
	public void setRequest(VosUserConnectionRequest request) {
		this.request = request;
	}

}
