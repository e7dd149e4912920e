/*
 * Holds an application id with the inherited user connection fields and renders them either as a
 * hand-built JSON string or as a readable toString. toJson writes the connection fields first and
 * the id last, so the string a caller gets always ends with the id key.
 */
package com.dranetro.gsimobilewslib.mobile_apply.requests;

import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Models the json or other post body required to make an application detail
 * request to the VOS hosted webservice
 */
public class VosUserApplicationDetailRequest extends VosUserConnectionRequest implements Serializable {

    /**
     * Pins the serialization version, so serialized instances stay compatible as long as the
     * fields do not change.
     */
    private static final long serialVersionUID = 2722402240019571731L;

    /**
     * The Gson name matches the key that toJson writes, so Gson output and the hand-built string
     * agree on this field.
     */
    @SerializedName("id")
    private int id = -1;

    
    
    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }


    @Override
    public String toJson() {
        // The JSON is built by hand rather than through Gson. Null string fields become empty
        // strings, while the coordinates, flags, request source and tag are appended through their
        // string form without surrounding quotes.
        StringBuffer json = new StringBuffer("{");
        BaseHttpRequest baseHttpRequest = this.baseHttpRequest;
        json.append("\"BaseHttpRequest\":").append((baseHttpRequest != null ? baseHttpRequest.toJson() : "")).append(",");
        json.append("\"AppName\":\"").append((appName != null ? appName : "")).append("\",");
        json.append("\"DebugData\":\"").append((debugData != null ? debugData : "")).append("\",");
        json.append("\"Sid\":\"").append((sid != null ? sid : "")).append("\",");
        json.append("\"SiteCode\":\"").append((siteCode != null ? siteCode : "")).append("\",");
        json.append("\"userCoordinates\":").append(userLatLng).append(",");
        json.append("\"IsSystemResource\":").append(systemResource).append(",");
        json.append("\"requestSource\":").append(requestSource).append(",");
        json.append("\"RegisteredUser\":").append(registeredUser).append(",");
        json.append("\"TAG\":").append(tag).append(",");
        json.append("\"id\":").append(id);
        json.append("}");
        return json.toString();
    }

    
    @Override
    public String toString() {
        return this.getClass().getName() + "[BaseHttpRequest=" + this.baseHttpRequest + ", strAppName=" + appName + ", strDebugData=" + debugData +
        ", strSid=" + sid + ", strSiteCode=" + siteCode + ", userCoordinates=" + userLatLng + ", id=" + id + "]";
    }

}
