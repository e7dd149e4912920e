/*
 * Turns an error body from the mobile-apply service into an ApplicationErrorResponse. parse reads
 * the JSON object's ErrorID, ErrorMessage and NextSteps into this class, and its Message and
 * AppMaintenance into the inherited BaseResponse fields. The caller may attach the request that
 * failed with setSourceRequest, and only toString reads it.
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import app.html.HtmlUtil;
import app.response2.BaseResponse;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationSourceRequest;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ApplicationErrorResponse extends BaseResponse {
    /**
     * -1 means no ErrorID was read; parse leaves it at -1 both for a blank body and when the key
     * is missing or not an Integer.
     */
    @SerializedName("ErrorID")       private int errorId = -1;
    @SerializedName("NextSteps")     private String nextSteps = "";
    @SerializedName("ErrorMessage")  private String errorMessage = "";

    /**
     * transient keeps the request out of Gson and Java serialization, and it is never read from
     * the body.
     */
    private transient VosUserApplicationSourceRequest sourceRequest = null;

    public static ApplicationErrorResponse parse(final HttpResponse response){
        // A null or blank body gives a bare instance with the defaults and no attached
        // HttpResponse.
        if (response==null || response.getResponseData()==null || "".equals(response.getResponseData().trim())){
            return new ApplicationErrorResponse();
        }
        ApplicationErrorResponse err = new ApplicationErrorResponse();

        // The response is attached before parsing, so it is kept even when the JSON below is
        // malformed.
        err.setHttpResponse(response);
        try {
            JSONObject json = new JSONObject(response.getResponseData());
            err.setErrorId(HtmlUtil.hasValueOfType(json, "ErrorID", Integer.class) ? json.getInt("ErrorID"): -1);
            err.setErrorMessage(HtmlUtil.optString(json, "ErrorMessage"));
            err.setNextSteps(HtmlUtil.optString(json, "NextSteps"));
            err.setMessage(HtmlUtil.optString(json, "Message"));
            err.setAppMaintenance(HtmlUtil.hasTrueBoolean(json, "AppMaintenance"));
        }catch(Exception e){
            // A parse failure is printed and swallowed; setters that ran before it keep their
            // values, so the result can be partly filled.
            e.printStackTrace();
        }

        return err;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getNextSteps() {
        return nextSteps;
    }

    public void setErrorId(int errorID) {
        this.errorId = errorID;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setNextSteps(String nextSteps) {
        this.nextSteps = nextSteps;
    }

    public void setSourceRequest(VosUserApplicationSourceRequest sourceRequest) {
        this.sourceRequest = sourceRequest;
    }

    @Override
    public String toString(){
        return new StringBuilder()
                .append(ApplicationErrorResponse.class.getName())
                .append("[baseHttpResponse=").append(httpResponse)
                .append(", geoCoordinates=").append(userLatLng)
                .append(", Message=").append(message)
                .append(", bAppMaintenance=").append(appMaintenance)
                .append(", errorID=").append(errorId)
                .append(", nextSteps=").append(nextSteps)
                .append(", errorMessage=").append(errorMessage)
                .append(", request=").append(sourceRequest)
                .append("]")
                .toString();
    }
}
