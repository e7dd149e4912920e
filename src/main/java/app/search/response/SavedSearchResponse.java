/*
 * Rebuilds a user's saved job searches from an HTTP reply. fromHttpResponse walks the JSON array
 * and hands each qualifying object to parseSearchRequest, which maps its keys onto a
 * VosJobSearchRequest and supplies defaults for anything missing. The HTTP reply and the
 * connection request are attached before any parsing, so they are present whatever happens later.
 * After parsing, a 503 reply whose message mentions service unavailable marks the response as app
 * maintenance, and the resulting list is set even when it is empty.
 */
package app.search.response;

import app.html.HtmlUtil;
import com.dranetro.common.debug.AppLogger;

import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.response2.BaseResponse;
import app.response2.HttpResponse;

public class SavedSearchResponse extends BaseResponse
{
	private ArrayList<VosJobSearchRequest> searchRequests = null;
	/**
	 * Transient, so it stays out of serialization; it is held only for callers of getRequest.
	 */
	private transient VosUserConnectionRequest request = null;
		
	public static SavedSearchResponse fromHttpResponse(HttpResponse httpResponse, VosUserConnectionRequest connRequest)
	{
		SavedSearchResponse response = new SavedSearchResponse();
		response.setHttpResponse(httpResponse);
		response.setRequest(connRequest);
		
		ArrayList<VosJobSearchRequest> searchRequests = new ArrayList<VosJobSearchRequest>();
		
		// Parsing runs only for non-blank data. Otherwise the list stays empty, but the
		// maintenance check below still runs.
		if(httpResponse != null && httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim()))
        {
            
        	AppLogger.getInstance().log("VGSM", "getSearchRequestResponse --- have response data");
            
            try 
            {
                JSONArray jO = new JSONArray(httpResponse.getResponseData());
                if(jO.length() > 0)
                {
                    AppLogger.getInstance().log("VGSM", "getSearchRequestResponse --- found JSON array and length is greater than 0");
                    
                    for(int i =0; i < jO.length(); i++)
                    {
                        if(jO.get(i) != null && jO.get(i) instanceof JSONObject)
                        {
                            JSONObject jobJO = (JSONObject)jO.get(i);
                            // Only objects that have a SinceDate key are treated as saved
                            // searches; all other entries are passed over.
                            if(jobJO.names() != null && jobJO.has("SinceDate"))
                            {
                                // parseSearchRequest returns null when reading an object throws,
                                // and that null is added to the list as it is.
                                searchRequests.add(parseSearchRequest(jobJO));
                            }
                        }
                    }
                }
            } 
            catch (Exception e){
            	// A malformed array is printed and swallowed, and any entries added before the
            	// failure stay in the list.
            	e.printStackTrace();
            }
        } 
		
		if(response.getHttpResponse() != null)
		{
			// The check uses the status code and the reply message, not the body, so it applies
			// even when no data came back. Example: code 503 with the message Service Unavailable
			// sets appMaintenance to true, while code 503 with any other message does not.
			if(response.getHttpResponse().getResponseCode() == 503)
			{
				if(response.getHttpResponse().getResponseMessage() != null && response.getHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable"))
				{
					response.setAppMaintenance(true);
				}
			}
		}
		
		response.setSearchRequests(searchRequests);
        AppLogger.getInstance().log("VGSM", "getSearchRequestResponse --- response:" + response);
		
        return response;
	}
	
	/**
	 * Maps one saved-search JSON object onto a new VosJobSearchRequest. Each key is read only when
	 * HtmlUtil.hasValueOfType reports it with the expected type, and otherwise a default is used.
	 * Any exception is printed and turns into a null return.
	 */
	public static VosJobSearchRequest parseSearchRequest(JSONObject jO)
    {
        try
        {
            VosJobSearchRequest response = new VosJobSearchRequest();
                
            response.setState(HtmlUtil.hasValueOfType(jO, "State", String.class) ?  jO.getString("State") : "");
            response.setCounty(HtmlUtil.hasValueOfType(jO, "County", String.class) ? jO.getString("County") : "");
            response.setCity(HtmlUtil.hasValueOfType(jO, "City", String.class) ? jO.getString("City") : "");
            response.setZip(HtmlUtil.hasValueOfType(jO, "Zip", String.class) ? jO.getString("Zip") : "");
            // Numeric defaults differ by field: Radius falls back to 5 and SearchArea to 1, while
            // JobType and ResumeId below fall back to 0.
            response.setRadius(HtmlUtil.hasValueOfType(jO, "Radius", Integer.class) ? jO.getInt("Radius") : 5);
            response.setSearchArea(HtmlUtil.hasValueOfType(jO, "SearchArea", Integer.class) ? jO.getInt("SearchArea") : 1);
            response.setKeywords(HtmlUtil.hasValueOfType(jO, "Keywords", String.class) ? jO.getString("Keywords") : "");
            response.setAndOrExact(HtmlUtil.hasValueOfType(jO, "AndOrExact", String.class) ? jO.getString("AndOrExact") : "");
            response.setSearchFields(HtmlUtil.hasValueOfType(jO, "SearchFields", String.class) ? jO.getString("SearchFields") : "");
            response.setSocGroupList(HtmlUtil.hasValueOfType(jO, "SocGroupList", String.class) ? jO.getString("SocGroupList") : "");
            response.setOnetCodeList(HtmlUtil.hasValueOfType(jO, "OnetCodeList", String.class) ? jO.getString("OnetCodeList") : "");
            response.setMocCode(HtmlUtil.hasValueOfType(jO, "MocCode", String.class) ? jO.getString("MocCode") : "");
            // Boolean fields such as VeteranJobsOnly and Limited default to false, and the string
            // fields default to an empty string.
            response.setVeteranJobsOnly(HtmlUtil.hasValueOfType(jO, "VeteranJobsOnly", Boolean.class) ? jO.getBoolean("VeteranJobsOnly") : false);
            response.setSalaryRange(HtmlUtil.hasValueOfType(jO, "SalaryRange", String.class) ? jO.getString("SalaryRange") : "");
            response.setJobTime(HtmlUtil.hasValueOfType(jO, "JobTime", String.class) ? jO.getString("JobTime") : "");
            response.setJobType(HtmlUtil.hasValueOfType(jO, "JobType", Integer.class) ? jO.getInt("JobType") : 0);
            response.setResumeId(HtmlUtil.hasValueOfType(jO, "ResumeId", Integer.class) ? jO.getInt("ResumeId") : 0);
            response.setLimited(HtmlUtil.hasValueOfType(jO, "Limited", Boolean.class) ? jO.getBoolean("Limited") : false);
            // fromHttpResponse requires a SinceDate key, but if its value is not a string it still
            // becomes an empty string here.
            response.setSinceDate(HtmlUtil.hasValueOfType(jO, "SinceDate", String.class) ? jO.getString("SinceDate") : "");
            response.setDebugData(HtmlUtil.hasValueOfType(jO, "DebugData", String.class) ? jO.getString("DebugData") : "");
            response.setAppName(HtmlUtil.hasValueOfType(jO, "AppName", String.class) ? jO.getString("AppName") : "");
            return response;
            
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
	
	public ArrayList<VosJobSearchRequest> getSearchRequests() {
		return searchRequests;
	}
	
	public VosUserConnectionRequest getRequest() {
		return request;
	}
	
	public void setSearchRequests(ArrayList<VosJobSearchRequest> searchRequests) {
		this.searchRequests = searchRequests;
	}
	
	public void setRequest(VosUserConnectionRequest request) {
		this.request = request;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(SavedSearchResponse.class.getName());
		sb.append("[baseHttpResponse=");
		sb.append(this.httpResponse);
		sb.append(", geoCoordinates=");
		sb.append(this.userLatLng);
		sb.append(", Message=");
		sb.append(this.message);
		sb.append(", AppMaintenance=");
		sb.append(this.appMaintenance);
		sb.append(", request=");
		sb.append(this.request);
		sb.append(", requests=");
		sb.append(this.searchRequests);
		sb.append("]");
		return sb.toString();
	}
	
}
