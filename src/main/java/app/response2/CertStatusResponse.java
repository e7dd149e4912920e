/*
 * Carries the result of a weekly certification status call: the report object and the request that
 * produced it, on top of the base message, maintenance flag, coordinates and HTTP response.
 * Nothing here parses data; callers set the report and the request through the setters.
 */
package app.response2;

import com.dranetro.gsimobilewslib.services.model.WeeklyCertStatusReport;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

/**
 * Weekly certification status response
 *
 */
public class CertStatusResponse extends BaseResponse {

    /** Certification report */
    private WeeklyCertStatusReport report;

    /** Request */
    private VosUserConnectionRequest request;

    /**
     * Constructor
     */
    public CertStatusResponse() {
        // Both start as null, so getReport returns null until setReport is called.
        super();
        this.report         = null;
        this.request        = null;
    }

    /**
     * Gets the certification report
     * @return
     */
    public WeeklyCertStatusReport getReport() {
        return this.report;
    }

    /**
     * Sets the certification report
     * @param report
     */
    public void setReport(WeeklyCertStatusReport report) {
        this.report = report;
    }

    /**
     * Sets the request
     * @param request
     */
    public void setRequest(VosUserConnectionRequest request) {
        this.request = request;
    }

    /**
     * Prints the base fields followed by the report and the request, each through its own
     * toString.
     */
    @Override
    public String toString() {
        StringBuilder strBuffer = new StringBuilder();
        strBuffer.append(CertStatusResponse.class.getName());
        strBuffer.append("[");

        strBuffer.append("baseHttpResponse=");
        strBuffer.append(this.httpResponse);

        strBuffer.append(", geoCoordinates=");
        strBuffer.append(this.userLatLng);

        strBuffer.append(", Message=");
        strBuffer.append(this.message);

        strBuffer.append(", AppMaintenance=");
        strBuffer.append(this.appMaintenance);
        
        strBuffer.append(", report=");
        strBuffer.append(this.report);

        strBuffer.append(", request=");
        strBuffer.append(this.request);
        strBuffer.append("]");
        return strBuffer.toString();
    }

}
