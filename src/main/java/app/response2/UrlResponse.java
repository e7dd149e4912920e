/*
 * Wraps a URL to open, together with an integer service type and a request object, on top of the
 * base fields. Nothing here parses data: both values are set through setters, and the URL is read
 * back with getUrlToLoad.
 */
package app.response2;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

/**
 * URL response object
 */
public class UrlResponse extends BaseResponse {

    /** Url */
    private String strUrlToLoad;
    /**
     * Integer code set through setServiceType and 0 until then; within this class it is read only
     * by toString.
     */
    private int serviceType;

    /** Mod serv request obj */
    protected transient VosUserConnectionRequest request;

    /**
     * Constructor
     */
    public UrlResponse() {
        // The URL starts as null, so getUrlToLoad returns null until setUrlToLoad is called.
        super();
        this.strUrlToLoad   = null;
        this.serviceType    = 0;
        this.request        = null;
    }

    /**
     * Returns the Url to load
     * @return
     */
    public String getUrlToLoad() {
        return this.strUrlToLoad;
    }

    /**
     * Sets the service type
     * @param serviceType
     */
    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Sets the Url to load
     * @param urlToLoad
     */
    public void setUrlToLoad(String urlToLoad) {
        this.strUrlToLoad = urlToLoad;
    }

    /**
     * Prints the base fields, then the request, the service type and the URL.
     */
    @Override
    public String toString() {
        StringBuilder strBuffer = new StringBuilder();
        strBuffer.append(UrlResponse.class.getName());
        strBuffer.append("[");

        strBuffer.append("baseHttpResponse=");
        strBuffer.append(this.httpResponse);

        strBuffer.append(", geoCoordinates=");
        strBuffer.append(this.userLatLng);

        strBuffer.append(", Message=");
        strBuffer.append(this.message);

        strBuffer.append(", AppMaintenance=");
        strBuffer.append(this.appMaintenance);
        
        strBuffer.append(", mRequest=");
        strBuffer.append(this.request);

        strBuffer.append(", serviceType");
        strBuffer.append(this.serviceType);

        strBuffer.append(", strUrlToLoad");
        strBuffer.append(this.strUrlToLoad);
        strBuffer.append("]");
        return strBuffer.toString();
    }

}
