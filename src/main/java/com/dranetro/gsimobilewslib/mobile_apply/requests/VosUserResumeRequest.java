/*
 * Adds a job order id to the user connection request and includes it in toString alongside the
 * inherited connection fields.
 */
package com.dranetro.gsimobilewslib.mobile_apply.requests;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

public class VosUserResumeRequest extends VosUserConnectionRequest {

    /**
     * Because it is transient, Gson and Java serialization both leave this field out. It stays -1
     * until setJobOrderId is called.
     */
    private transient int jobOrderId = -1;

    
    
    /**
     * @return the jobOrderId
     */
    public int getJobOrderId() {
        return jobOrderId;
    }


    /**
     * @param jobOrderId the jobOrderId to set
     */
    public void setJobOrderId(int jobOrderId) {
        this.jobOrderId = jobOrderId;
    }


    @Override
    public String toString() {
        return this.getClass().getName() + "[BaseHttpRequest=" + this.baseHttpRequest + 
        ", strAppName=" + appName + 
        ", strDebugData=" + debugData +
        ", strSid=" + sid + 
        ", strSiteCode=" + siteCode + 
        ", userCoordinates=" + userLatLng + 
        "jobOrderId=" + jobOrderId 
        + ", ]";
    }
}
