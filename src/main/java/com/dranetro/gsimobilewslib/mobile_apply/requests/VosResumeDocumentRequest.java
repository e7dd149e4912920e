/*
 * Carries one integer id on top of the inherited user connection request fields, with a toString
 * that lists the inherited fields and the id for debugging.
 */
package com.dranetro.gsimobilewslib.mobile_apply.requests;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

public class VosResumeDocumentRequest extends VosUserConnectionRequest {

    /**
     * Stays -1 until setId is called.
     */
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
    public String toString() {
        return this.getClass().getName() + "[BaseHttpRequest=" + this.baseHttpRequest + ", strAppName=" + appName + ", strDebugData=" + debugData +
        ", strSid=" + sid + ", strSiteCode=" + siteCode + ", userCoordinates=" + userLatLng + ", id=" + id + "]";
    }
}
