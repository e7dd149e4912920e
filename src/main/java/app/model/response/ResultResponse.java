/*
 * Carries the outcome of a service call: the inherited HTTP, location, message and maintenance
 * state, plus an IndGuid string and lists of result and error strings that response parsing fills
 * in.
 */
package app.model.response;

import app.response2.BaseResponse;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

public class ResultResponse extends BaseResponse {
    private VosUserConnectionRequest request = null;
    private String strIndGuid = null;
    /**
     * Both lists stay null until a parser sets them. With FetchTask's parsing, null means the key
     * was absent, and an empty list means the key was present with no string entries.
     */
    private ArrayList<String> errors = null, results = null;

    public ArrayList<String> getErrors() {
        return errors;
    }

    public String getIndGuid() {
        return strIndGuid;
    }

    public ArrayList<String> getResults() {
        return results;
    }

    public void setErrors(ArrayList<String> errors) {
        this.errors = errors;
    }

    public void setIndGuid(String strIndGuid) {
        this.strIndGuid = strIndGuid;
    }

    public void setResults(ArrayList<String> results) {
        this.results = results;
    }

    /**
     * Prints the inherited httpResponse, userLatLng, message and appMaintenance under the labels
     * shown, then this class's own values.
     */
    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();
        output.append(ResultResponse.class.getName());
        output.append("[");
        output.append("baseHttpResponse=");
        output.append(httpResponse);
        output.append(", ");
        output.append("geoCoordinates=");
        output.append(userLatLng);
        output.append(", ");
        output.append("Message=");
        output.append(message);
        output.append(", ");
        output.append("AppMaintenance=");
        output.append(appMaintenance);
        output.append(", ");
        output.append("strIndGuid=");
        output.append(strIndGuid);
        output.append(", ");
        output.append("errors=");
        output.append(errors);
        output.append(", ");
        output.append("results=");
        output.append(results);
        output.append("]");

        return output.toString();
    }
}
