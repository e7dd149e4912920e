/*
 * Adds an enabled flag to the user connection request and reports it as enabledOnly in toString.
 */
package com.dranetro.gsimobilewslib.mobile_apply.requests;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

public class VosUserCoverLetterRequest extends VosUserConnectionRequest {

    /**
     * Because it is transient, the flag is skipped by Gson and by Java serialization. It stays
     * false until setEnabled is called.
     */
    private transient boolean enabled = false;

    
    
    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }


    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    @Override
    public String toString() {
        return this.getClass().getName() + "[BaseHttpRequest=" + this.baseHttpRequest + ", strAppName=" + appName + ", strDebugData=" + debugData +
        ", strSid=" + sid + ", strSiteCode=" + siteCode + ", userCoordinates=" + userLatLng + ", enabledOnly=" + enabled + "]";
    }
}
