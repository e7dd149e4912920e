package app.response2;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

/**
 * User connection response object
 */
public class UserConnectionResponse extends BaseResponse {

    /**
     * The request and type are final and are set once in the constructor, so they stay fixed for
     * the life of the response.
     */
    private final VosUserConnectionRequest request;
    private final int type;
    /**
     * Constructor
     *
     * @param modServRequest mod-serv request object
     * @param response HTTP response object
     * @param type Connection type
     */
    public UserConnectionResponse(VosUserConnectionRequest modServRequest, HttpResponse response, final int type) {
        // The HTTP response is assigned straight to the inherited field because the no-argument
        // BaseResponse constructor has already set it to null.
        this.request = modServRequest;
        this.type = type;
        this.httpResponse = response;
    }

    /**
     * Get type code.
     * @return
     */
    public int getType() {
        return this.type;
    }

    /**
     * Returns the mod-serv request object that produced this response object.
     */
    public VosUserConnectionRequest getRequest() {
        return this.request;
    }

    @Override
    public String toString() {
        // The ksMessage label here prints the inherited server message field.
        StringBuilder strBuffer = new StringBuilder();
        strBuffer.append(UserConnectionResponse.class.getName());
        strBuffer.append("[");

        strBuffer.append("baseHttpResponse=");
        strBuffer.append(this.httpResponse);

        strBuffer.append(", geoCoordinates=");
        strBuffer.append(this.userLatLng);

        strBuffer.append(", ksMessage=");
        strBuffer.append(this.message);

        strBuffer.append(", request=");
        strBuffer.append(this.request);

        strBuffer.append(", type=");
        strBuffer.append(this.type);

        strBuffer.append(", bAppMaintenance=");
        strBuffer.append(this.appMaintenance);

        strBuffer.append("]");
        return strBuffer.toString();
    }


}
