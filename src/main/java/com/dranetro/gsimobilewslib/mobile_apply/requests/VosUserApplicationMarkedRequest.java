/*
 * Extends the user connection request with an application id and a source string, both exposed to
 * Gson under the keys id and source, and adds both to toString.
 */
package com.dranetro.gsimobilewslib.mobile_apply.requests;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.google.gson.annotations.SerializedName;

public class VosUserApplicationMarkedRequest extends VosUserConnectionRequest {

    /**
     * Pins the serialization version of this class.
     */
    private static final long serialVersionUID = 2722402203119571731L;

    @SerializedName("id")
    private int id = -1;
    
    /**
     * Null until setSource is called, so toString prints the word null for it.
     */
    @SerializedName("source")
    private String source = null;
    
    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @return source
     */
    public String getSource() {
        return source;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param source the source to set
     */
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return this.getClass().getName() + "[BaseHttpRequest=" + this.baseHttpRequest + ", strAppName=" + appName + ", strDebugData=" + debugData +
        ", strSid=" + sid + ", strSiteCode=" + siteCode + ", userCoordinates=" + userLatLng + ", source=" + source + ", id=" + id + "]";
    }

}
