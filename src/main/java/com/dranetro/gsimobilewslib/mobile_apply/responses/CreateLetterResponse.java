/*
 * Result holder for a create-letter call: it keeps the originating request and a result code, and
 * toString reports both along with the BaseResponse fields.
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import app.response2.BaseResponse;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserCreateLetterRequest;

public class CreateLetterResponse extends BaseResponse {
    /**
     * -1 until set, and there is no setter in this class; transient keeps this field and the
     * request out of Gson and Java serialization.
     */
    private transient int createResult = -1;
    private transient VosUserCreateLetterRequest createLetterRequest = null;

    public void setCreateLetterRequest(VosUserCreateLetterRequest createLetterRequest) {
        this.createLetterRequest = createLetterRequest;
    }

    @Override
    public String toString(){
        return new StringBuilder().append(CreateLetterResponse.class.getName()).append("[baseHttpResponse=").append(httpResponse).append(", geoCoordinates=").append(userLatLng).append(", Message=").append(message).append(", bAppMaintenance=").append(appMaintenance).append(", request=").append(createLetterRequest).append(", result=").append(createResult).append("]").toString();
    }
}
