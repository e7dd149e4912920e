/*
 * Result holder for a marked-application call: it carries only the BaseResponse fields plus the
 * request that produced it, which the caller sets and toString prints.
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import app.response2.BaseResponse;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationMarkedRequest;

public class MarkedApplicationResponse extends BaseResponse {
    /**
     * transient excludes the request from Gson and Java serialization, so only this in-memory
     * object holds it.
     */
    private transient VosUserApplicationMarkedRequest markedRequest = null;

    public void setMarkedRequest(VosUserApplicationMarkedRequest markedRequest) {
        this.markedRequest = markedRequest;
    }

    @Override
    public String toString(){
        return new StringBuilder()
                .append(MarkedApplicationResponse.class.getName())
                .append("[baseHttpResponse=").append(httpResponse)
                .append(", geoCoordinates=").append(userLatLng)
                .append(", Message=").append(message)
                .append(", bAppMaintenance=").append(appMaintenance)
                .append(", request=").append(markedRequest)
                .append("]")
                .toString();
    }
}
