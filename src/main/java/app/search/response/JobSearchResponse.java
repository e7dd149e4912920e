/*
 * Turns the raw HTTP reply of a job search into a JobSearchResponse. fromHttpResponse screens out
 * empty or unauthorized replies, parses the JSON array into VosJobSearchHeader objects, copies
 * settings from the originating request onto each one, and caps the stored list. The HTTP reply
 * and the request are copied onto the response on every path, so callers can read them even when
 * no jobs were parsed. The Gson names JobsFound and Results tie the two data fields to their
 * serialized keys.
 */
package app.search.response;

import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.response2.BaseResponse;
import app.response2.HttpResponse;

public class JobSearchResponse extends BaseResponse
{
	@SerializedName("JobsFound")
	private int jobsFound = 0;
	
	@SerializedName("Results")
	private ArrayList<VosJobSearchHeader> results = null;
	
	private transient boolean startup = false;
	
	/**
	 * Transient, so the request stays out of serialization and is held only for callers of
	 * getRequest.
	 */
	private transient VosJobSearchRequest request = null;
		
	public static JobSearchResponse fromHttpResponse(HttpResponse httpResponse, VosJobSearchRequest request)
	{
		JobSearchResponse response = new JobSearchResponse();
		
		// A reply counts as failed when it is missing, blank after trimming, contains unauthorized
		// access in any letter case, or has status 401. The early return leaves results null and
		// jobsFound zero.
		if(httpResponse == null ||
		   httpResponse.getResponseData() == null || 
		   "".equals(httpResponse.getResponseData().trim()) ||
		   httpResponse.getResponseData().toLowerCase(Locale.US).contains("unauthorized access") ||
		   httpResponse.getResponseCode() == 401)
		{
		    response.setJobsFound(0);
		    if(request != null && request.getLatLng() != null)
		    {
		    	// This path stores the request's own coordinates object, whereas the normal path
		    	// below builds a fresh GeoCoordinates from its lat and lng.
		    	response.setUserLatLng(request.getLatLng());
		    }
		    response.setHttpResponse(httpResponse);
		    response.setRequest(request);
		    return response;
		}
		
		response.setHttpResponse(httpResponse);
		response.setRequest(request);
		
		if(request != null && request.getLatLng() != null)
		{
			response.setUserLatLng(new GeoCoordinates(request.getLatLng().getLat(),request.getLatLng().getLng()));
		}
		
		ArrayList<VosJobSearchHeader> results = new ArrayList<VosJobSearchHeader>();
		
		try
        {
        	JSONArray jO;
        	
			// Drop any HTML the server appended after the JSON payload
			if(httpResponse.getResponseData().contains("<html>"))
			{
				// For example, data of the form [{...}]<html>... is cut to [{...}]. If the data
				// starts with <html>, the substring is empty, the JSONArray constructor throws,
				// and the catch below leaves results null and jobsFound zero.
				jO = new JSONArray(httpResponse.getResponseData().substring(0,httpResponse.getResponseData().indexOf("<html>")));	
			}
			else
			{
			
				jO = new JSONArray(httpResponse.getResponseData());
			}
			
            if(jO.length() > 0)
            {
                for(int i=0; i<jO.length(); i++)
                {
                    // Entries that are not objects, objects with no keys, and headers that
                    // parseJobHeader returns as null are all skipped without error.
                    if(jO.get(i) != null && jO.get(i) instanceof JSONObject)
                    {
                        JSONObject jobJO = (JSONObject) jO.get(i);
                        if(jobJO.names() != null)
                        {
                            VosJobSearchHeader jSh = VosJobSearchHeader.parseJobHeader(jobJO);
                            
                            if(jSh != null)
                            {
                                
                                // Copies the system-resource flag, the match mode and the keywords
                                // from the request onto each header, skipping any of them that is
                                // null.
                                if(request != null)
                                {
                                	jSh.setAsSystemResource(request.isSystemResource());
                                }
                                if(request != null && request.getAndOrExact() != null)
                                {
                                	jSh.setAndOrExact(request.getAndOrExact());
                                }
                                if(request != null && request.getKeywords() != null)
                                {
                                	jSh.setKeywords(request.getKeywords());
                                }
                                results.add(jSh);
                            }
                        }
                    }
                }
            }
            
            // Keep at most the first 500 results; jobsFound still reports the full count
            if(results.size() > 0)
            {
                // Example: 620 parsed headers store the first 500 in their original order, while
                // jobsFound is set to 620 below.
                if(results.size() <= 500)
                {
                	response.setResults(results);
                }
                else if(results.size() > 500)
                {
                    ArrayList<VosJobSearchHeader> tmp1 = new ArrayList<VosJobSearchHeader>();
                    for(int i = 0 ; i < 500; i++)
                    {
                        tmp1.add(results.get(i));
                    }
                    response.setResults(tmp1);
                }
            }
            else
            {
            	// An empty parse stores an empty list rather than null, so results is left null
            	// only by the failed-reply return or by a caught exception.
            	ArrayList<VosJobSearchHeader> tmp1 = new ArrayList<VosJobSearchHeader>();
            	response.setResults(tmp1);
            }
            response.setJobsFound(results.size());
        }catch(Exception e){
        	// Any parse failure is printed and swallowed, and the response is still returned with
        	// its HTTP reply, request and coordinates already set.
        	e.printStackTrace();
        }
		
		return response;
	}
	
	public VosJobSearchRequest getRequest() {
		return request;
	}
	
	public ArrayList<VosJobSearchHeader> getResults() {
		return results;
	}
	
	
	public void setJobsFound(int jobsFound) {
		this.jobsFound = jobsFound;
	}
	
	public void setResults(ArrayList<VosJobSearchHeader> results) {
		this.results = results;
	}
	
	public void setRequest(VosJobSearchRequest request) {
		this.request = request;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(JobSearchResponse.class.getName());
		sb.append("[baseHttpResponse=");
		sb.append(this.httpResponse);
		sb.append(", geoCoordinates=");
		sb.append(this.userLatLng);
		sb.append(", Message=");
		sb.append(this.message);
		sb.append(", AppMaintenance=");
		sb.append(this.appMaintenance);
		sb.append(", mRequest=");
		sb.append(this.request);
		sb.append(", jobsFound=");
		sb.append(this.jobsFound);
		sb.append(", results=");
		sb.append(this.results);
		sb.append(", bIsStartup=");
		sb.append(this.startup);
		sb.append("]");
		return sb.toString();
	}
}
