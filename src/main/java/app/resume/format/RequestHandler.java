/*
 * Posts a connection request and wraps the HTTP outcome in an ErrorResponse. A 503
 * service-unavailable reply sets the app-maintenance flag, and any thrown exception is passed to
 * ServiceErrorHandler.
 */
package app.resume.format;

import app.download.RequestSender;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.resumes.responses.ErrorResponse;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

public class RequestHandler {
    public ErrorResponse fetchResponse(VosUserConnectionRequest request) {
        ErrorResponse response = new ErrorResponse();

        response.setRequest(request);

        try {
            String strTag = (request.getTag() != null && request.getTag() instanceof String ? (String) request.getTag(): "");
            HttpResponse httpResponse = RequestSender.postData(request, strTag);

            // Both the 503 code and a message containing "service unavailable", in any letter
            // case, are needed; a 503 with another message leaves the flag unset.
            if (httpResponse != null && httpResponse.getResponseCode() == 503 && httpResponse.getResponseMessage() != null && httpResponse.getResponseMessage().toLowerCase().contains("service unavailable")) {
                response.setAppMaintenance(true);
            }
            response.setHttpResponse(httpResponse);
        } catch (Exception e) {
            e.printStackTrace();

            // If postData threw, no HttpResponse was stored yet, so a blank one is created for the
            // exception to be recorded in.
            if (response.getHttpResponse() == null) {
                response.setHttpResponse(new HttpResponse());
            }

            ServiceErrorHandler.recordException(response.getHttpResponse(), e);
            ServiceErrorHandler.applyMaintenanceFlags(response);
        }

        return response;
    }
}
