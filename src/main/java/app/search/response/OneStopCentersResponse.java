/*
 * Fills a OneStopCentersResponse with office records parsed from the HTTP reply it already holds.
 * The caller sets the HTTP response first and then calls parseOneStopCenters. That method returns
 * nothing and works only by writing the parsed list back through setCenters. Each JSON object
 * becomes one OfficeSearchHeader, and absent or wrongly typed fields are replaced by blanks, false
 * or zero.
 */
package app.search.response;

import app.html.HtmlUtil;
import com.dranetro.common.debug.AppLogger;

import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.response2.BaseResponse;

public class OneStopCentersResponse extends BaseResponse
{
	private ArrayList<OfficeSearchHeader> centers = null;
	/**
	 * Transient and protected; it is stored only for callers and is not read by the parsing in
	 * this class.
	 */
	protected transient VosUserConnectionRequest request = null;
	
	public static void parseOneStopCenters(OneStopCentersResponse response) throws JSONException
	{
		// A null response is simply ignored, because there is nowhere to store even an empty list.
		if(response == null)
		{
			return;
		}
		
		if(response.getHttpResponse() == null || 
		   response.getHttpResponse().getResponseData() == null || 
		   "".equals(response.getHttpResponse().getResponseData().trim()))
		{
			
			// A missing or blank reply yields an empty list rather than null, so after this method
			// runs normally, getCenters can be iterated without a null check.
			response.setCenters(new ArrayList<OfficeSearchHeader>());
			return;
		}
		
		AppLogger.getInstance().log("VGSManager", "searchForOneStopCenters - response=" + response.getHttpResponse().getResponseData());
        
        // Malformed JSON makes this constructor throw JSONException, which propagates to the
        // caller and leaves centers as it was.
        JSONArray mainJA = new JSONArray(response.getHttpResponse().getResponseData().trim());
                
        ArrayList<OfficeSearchHeader> centers = new ArrayList<OfficeSearchHeader>();
        
        if(mainJA.length() > 0)
        {
            for(int i=0; i<mainJA.length(); i++)
            {
                // Only object entries are used and other entries are skipped. An object with no
                // keys is dropped after its header has been created.
                if(mainJA.get(i) != null && mainJA.get(i) instanceof JSONObject)
                {
                	OfficeSearchHeader onestop = new OfficeSearchHeader();
                    JSONObject tempJO = (JSONObject) mainJA.get(i);
                    if(tempJO.names() != null)
                    {
                        // Each field is read only when HtmlUtil.hasValueOfType reports the key
                        // with the given type. Otherwise the string fields get an empty string and
                        // the two flags get false.
                        onestop.setOnestopId(HtmlUtil.hasValueOfType(tempJO,"OnestopId", String.class) ? tempJO.getString("OnestopId") : "");
                        onestop.setHoursOfOperation(HtmlUtil.hasValueOfType(tempJO,"HoursOfOperation", String.class) ? tempJO.getString("HoursOfOperation") : "");
                        onestop.setOffice(HtmlUtil.hasValueOfType(tempJO,"Office", String.class) ? tempJO.getString("Office") : "");
                        onestop.setOfficeName(HtmlUtil.hasValueOfType(tempJO,"OfficeName", String.class) ? tempJO.getString("OfficeName") : "");
                        onestop.setAddress2(HtmlUtil.hasValueOfType(tempJO,"Address2", String.class) ? tempJO.getString("Address2") : "");
                        onestop.setPhone(HtmlUtil.hasValueOfType(tempJO,"Phone", String.class) ? tempJO.getString("Phone") : "");
                        onestop.setFax(HtmlUtil.hasValueOfType(tempJO,"Fax", String.class) ? tempJO.getString("Fax") : "");
                        onestop.setEmail(HtmlUtil.hasValueOfType(tempJO,"Email", String.class) ? tempJO.getString("Email") : "");
                        // The two flag keys, inactive and col_displayoncontactus, are lower case
                        // in the JSON, unlike the other keys.
                        onestop.setInactive(HtmlUtil.hasValueOfType(tempJO,"inactive", Boolean.class) ? tempJO.getBoolean("inactive") : false);
                        onestop.setDisplayOnContactUs(HtmlUtil.hasValueOfType(tempJO,"col_displayoncontactus", Boolean.class) ? tempJO.getBoolean("col_displayoncontactus") : false);
                        onestop.setLatitude(HtmlUtil.hasValueOfType(tempJO,"Latitude", String.class) ? tempJO.getString("Latitude") : "");
                        onestop.setLongitude(HtmlUtil.hasValueOfType(tempJO,"Longitude", String.class) ? tempJO.getString("Longitude") : "");
                        // Any numeric stored value is converted to float; otherwise
                        // the score defaults to 0.
                        onestop.setGeoMatchScore(tempJO.opt("GeoMatchScore") instanceof Number ? ((Number)tempJO.get("GeoMatchScore")).floatValue() : 0f);
                        onestop.setCity(HtmlUtil.hasValueOfType(tempJO,"City", String.class) ? tempJO.getString("City") : "");
                        onestop.setState(HtmlUtil.hasValueOfType(tempJO,"State", String.class) ? tempJO.getString("State") : "");
                        onestop.setZip(HtmlUtil.hasValueOfType(tempJO,"Zip", String.class) ? tempJO.getString("Zip") : "");
                        // The JSON key Address1 feeds setAddressLine1, while Address2 went to
                        // setAddress2 above.
                        onestop.setAddressLine1(HtmlUtil.hasValueOfType(tempJO,"Address1", String.class) ? tempJO.getString("Address1") : "");
                        centers.add(onestop);
                    }
                }
            }
        }
        
        // Replaces any earlier list. Centers keep the JSON order, and entries skipped above leave
        // no gaps.
        response.setCenters(centers);
	}
	
	public VosUserConnectionRequest getRequest() {
		return request;
	}

	
	public ArrayList<OfficeSearchHeader> getCenters() {
		return centers;
	}

	
	public void setRequest(VosUserConnectionRequest request) {
		this.request = request;
	}

	
	public void setCenters(ArrayList<OfficeSearchHeader> centers) {
		this.centers = centers;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(OneStopCentersResponse.class.getName());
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
		sb.append(", searchResults=");
		sb.append(this.centers);
		sb.append("]");
		return sb.toString();
	}
	
}
