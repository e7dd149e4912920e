package com.dranetro.gsimobilewslib.mobile_apply.requests;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Models the json post body for creating a cover letter.  This class defines
 * a cover letter data structure for communication with a VOS hosted
 * webservice.
 */
public class VosUserCreateLetterRequest extends VosUserConnectionRequest {

    /**
     * -1 stands for a letter that has not been saved; toJson sends it to the server as 0.
     */
    @SerializedName("ID")
    private int id = -1;
    
    @SerializedName("Name")
    private String name = "";
    
    @SerializedName("Body")
    private String body = "";

    
    
    
    public VosUserCreateLetterRequest() {
        
    }
    
    
    /**
     * @return the body
     */
    public String getBody() {
        return body;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Convenience method for fetching the POST body; same as toJson.
     * @return the json post body
     */
    public String getPostBody() {
        return this.toJson();
    }
    
    
    /**
     * @param body the body to set
     */
    public void setBody(String body) {
        this.body = body;
    }


    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }


    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    
    

    
    @Override
    public String toJson() {
        StringBuffer json = new StringBuffer("{");
        // The -1 placeholder becomes 0, while any other id, including negative ones, is sent as it
        // is.
        json.append("\"ID\":").append(id == -1 ? 0 : id).append(",");
        // The name and body are written between quotes without escaping, so line breaks or quotes
        // in the letter text give invalid JSON.
        json.append("\"Name\":\"").append((name != null ? name : "")).append("\",");
        json.append("\"Body\":\"").append((body != null ? body : "")).append("\"");
        json.append("}");
        return json.toString();
    }

    
    
    @Override
    public String toString() {
        return this.getClass().getName() + "[BaseHttpRequest=" + this.baseHttpRequest + ", strAppName=" + appName + ", strDebugData=" + debugData +
        ", strSid=" + sid + ", strSiteCode=" + siteCode + ", userCoordinates=" + userLatLng 
        + ", name=" + name 
        + ", body=" + body 
        + ", id=" + id 
        + "]";
    }
}
