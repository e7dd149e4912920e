package app.response2;

import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.google.gson.annotations.SerializedName;

/**
 * Parent class for all mod serv responses.
 *
 */
public class BaseResponse {

    /** Mod serv response message; the server handles some errors at application level */
    @SerializedName("Message")
    protected String message;

    /** True when the server is performing application maintenance */
    @SerializedName("AppMaintenance")
    protected boolean appMaintenance;

    /** User's geographic coordinates (latitude, longitude) at the time the mod-serv request was made. */
    protected transient GeoCoordinates userLatLng;

    /** User defined object */
    protected Object tag;

    /** Associated http response */
    protected transient HttpResponse httpResponse;

    /**
     * Constructor
     */
    public BaseResponse() {
        // Chains to the one-argument constructor so that all defaults are set in one place.
        this(null);
    }

    /**
     * Constructor
     * @param httpResponse
     */
    public BaseResponse(HttpResponse httpResponse) {
        this.message     = null;
        this.appMaintenance = false;
        this.userLatLng  = null;
        this.tag         = null;
        // The HTTP response is transient, like the coordinates, so Gson only serializes the
        // message, the maintenance flag and the tag.
        this.httpResponse   = httpResponse;
    }

    /**
     * Gets original associated http response at the moment the request completed
     * @return
     */
    public HttpResponse getHttpResponse() {
        return httpResponse;
    }

    /**
     * Gets the server message received with this response
     */
    public String getMessage() {
        return message;
    }

    /**
     * User defined object
     * @return
     */
    public Object getTag() {
        return tag;
    }

    /**
     * User's geographic coordinates (latitude, longitude) at the time the mod-serv request was made.
     */
    public GeoCoordinates getUserLatLng() {
        return userLatLng;
    }

    /**
     * Determines if the server is performing application maintenance.
     * @return
     */
    public boolean isAppMaintenance() {
        return appMaintenance;
    }

    /**
     * Sets the application maintenance flag
     * @param flag
     */
    public void setAppMaintenance(boolean flag) {
        appMaintenance = flag;
    }

    /**
     * Sets the http response object associated with the mod serv response.
     * @param httpResponse
     */
    public void setHttpResponse(HttpResponse httpResponse) {
        this.httpResponse = httpResponse;
    }

    /**
     * Sets the server message received with this response
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Tags the response with a user defined object.
     * @param tag
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Sets the user's geographic coordinates (latitude, longitude) that were present when the mod-serv request was made.
     * @param latLng
     */
    public void setUserLatLng(GeoCoordinates latLng) {
        this.userLatLng = latLng;
    }

    /**
     * Returns the base response in pseudo-JSON format
     * @return
     */
    public String toJson() {
        StringBuilder strBuffer = new StringBuilder();
        strBuffer.append("{");
        strBuffer.append("\"BaseHttpResponse\":");
        // When the HTTP response or the coordinates are null, nothing is appended after the colon.
        // The output then holds an empty value and is not valid JSON.
        strBuffer.append((this.httpResponse != null) ? this.httpResponse.toJson() : "");

        strBuffer.append(",\"geoCoordinates\":");
        strBuffer.append((this.userLatLng != null) ? this.userLatLng.toJson() : "");

        // The message is appended without escaping. A null message prints as "null" in quotes.
        strBuffer.append(",\"ksMessage\":\"");
        strBuffer.append(this.message);

        strBuffer.append("\",\"AppMaintenance\":");
        strBuffer.append(this.appMaintenance);
        strBuffer.append("}");
        return strBuffer.toString();
    }

    @Override
    public String toString() {
        StringBuilder strBuffer = new StringBuilder();
        // Uses the runtime class name, so a subclass that does not override this method still
        // prints its own name.
        strBuffer.append(getClass().getName());
        strBuffer.append("[");

        strBuffer.append("baseHttpResponse=");
        strBuffer.append(this.httpResponse);

        strBuffer.append(", geoCoordinates=");
        strBuffer.append(this.userLatLng);

        strBuffer.append(", Message=");
        strBuffer.append(this.message);

        strBuffer.append(", AppMaintenance=");
        strBuffer.append(this.appMaintenance);

        strBuffer.append("]");
        return strBuffer.toString();
    }

}
