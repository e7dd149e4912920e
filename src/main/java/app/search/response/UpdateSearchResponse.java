/*
 * Turns the HTTP reply of a saved-search update into a list of integer counts, paired with a list
 * of keys supplied by the caller. fromHttpResponse screens out empty or unauthorized replies,
 * reads each array element as an int, and then pads the keys so there are at least as many keys as
 * counts. summarize gives a short log form of the two lists.
 */
package app.search.response;

import com.dranetro.common.debug.AppLogger;

import com.dranetro.gsimobilewslib.search.requests.VosUpdateSearchRequest;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import app.response2.BaseResponse;
import app.response2.HttpResponse;

public class UpdateSearchResponse extends BaseResponse
{
	private ArrayList<Integer> counts = null;
	private ArrayList<String> keys = null;
	private VosUpdateSearchRequest request = null;
	
	
	public static UpdateSearchResponse fromHttpResponse(HttpResponse httpResponse, ArrayList<String> keys)
	{
		UpdateSearchResponse response = new UpdateSearchResponse();
		response.setHttpResponse(httpResponse);
		
		// Uses the same failure test as the job search parser: missing, blank, unauthorized access
		// in any letter case, or status 401. The result then has no counts and holds the caller's
		// keys, or an empty list when keys is null.
		if(httpResponse == null ||
		   httpResponse.getResponseData() == null || 
		   "".equals(httpResponse.getResponseData().trim()) ||
		   httpResponse.getResponseData().toLowerCase(Locale.US).contains("unauthorized access") ||
		   httpResponse.getResponseCode() == 401)
		{
			response.setCounts(new ArrayList<Integer>());
			response.setKeys(keys != null ? keys : new ArrayList<String>());
			return response;
		}
		
		AppLogger.getInstance().log("JSC", "getUpdateSearchResponse - response is not blank:" + httpResponse);
		
		ArrayList<Integer> counts = new ArrayList<Integer>();
                
        try {
            
            JSONArray jsonArray = new JSONArray(httpResponse.getResponseData());
            if(jsonArray.length() > 0)
            {
                for(int i = 0 ; i < jsonArray.length(); i++)
                {
                    if(jsonArray.get(i) != null)
                    {
                        // getInt throws JSONException for an element it cannot read as a number,
                        // which ends the loop. Example: [4, "x", 7] leaves counts as [4].
                        counts.add(jsonArray.getInt(i));
                    }
                }
            }
            
        } catch (JSONException e){
        	e.printStackTrace();
        	AppLogger.getInstance().log("JSC", "getUpdateSearchResponse - JSON EXCEPTION");
        }
        
        AppLogger.getInstance().log("JSC", "getUpdateSearchResponse - response" + response);
        
        response.setCounts(counts);
        
        AppLogger.getInstance().log("JSC", "getUpdateSearchResponse - response is not null and count collection size is:" + counts.size());
        
        if(keys == null)
        {
            // A null keys argument becomes a new empty list, which the padding below then fills
            // entirely with blanks.
            keys = new ArrayList<String>();
        }
        
        // Pad keys with blanks so there is one key per count
        if(keys.size() < counts.size())
        {
            // Example: keys ["a"] with counts [4, 2, 9] gives missing = 2 and keys ["a", "", ""].
            // A key list longer than the counts is left as is.
            int missing = counts.size() - keys.size();
            for(int i = 0 ; i < missing; i++)
            {
                // The blanks are added to the list the caller passed in, so that list itself
                // grows.
                keys.add("");
            }
        }
        
        response.setKeys(keys);
        response.setCounts(counts);
        
        AppLogger.getInstance().log("JSC", "getUpdateSearchResponse - response" + response.summarize());
        
		return response;
	}
	
	public ArrayList<Integer> getCounts() {
		return counts;
	}
	
	public ArrayList<String> getKeys() {
		return keys;
	}
	
	public void setCounts(ArrayList<Integer> counts) {
		this.counts = counts;
	}
	
	public void setKeys(ArrayList<String> keys) {
		this.keys = keys;
	}
	
	/**
	 * Null lists print as empty text, so the summary never shows null.
	 */
	public String summarize()
	{
		StringBuilder sb = new StringBuilder(UpdateSearchResponse.class.getName());
		sb.append("[count=");
		sb.append((this.counts != null ? this.counts.toString() : ""));
		sb.append(", keys=");
		sb.append((this.keys != null ? this.keys.toString() : ""));
		sb.append("]");
		return sb.toString();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(UpdateSearchResponse.class.getName());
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
		sb.append(", count=");
		sb.append(this.counts);
		sb.append(", keys=");
		sb.append(this.keys);
		sb.append("]");
		return sb.toString();
	}
	
}
