/*
 * Marks an application by sending a PUT request in the background. It builds a response holding
 * the raw HTTP result, the request and a maintenance flag. It takes no listener and overrides no
 * main-thread callbacks, so it does not deliver its result to any callback itself.
 */
package app.apply.task;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationMarkedRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.MarkedApplicationResponse;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;

public class MarkApplicationTask extends AsyncTask<VosUserApplicationMarkedRequest, Void, MarkedApplicationResponse> {

    private MarkedApplicationResponse markApplication(VosUserApplicationMarkedRequest markedRequest) {

        if (markedRequest != null && markedRequest.getBaseHttpRequest() != null) {
            AppLogger.getInstance().log("VCSManager", "externalMarkToApply - request:" + markedRequest);
            // Uses a PUT instead of a POST and passes no separate body argument. The reply body is
            // not parsed.
            HttpResponse httpResponse = RequestSender.putRequest( markedRequest);
            MarkedApplicationResponse response = new MarkedApplicationResponse();
            response.setHttpResponse(httpResponse);
            response.setMarkedRequest(markedRequest);
            // The maintenance flag requires a 503 status and a message that contains "service
            // unavailable", ignoring case.
            if (response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 503
                    && response.getHttpResponse().getResponseMessage() != null && response.getHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
                response.setAppMaintenance(true);
            }

            AppLogger.getInstance().log("VCSManager", "externalMarkToApply - response:" + response);
            return response;
        }

        return new MarkedApplicationResponse();
    }

    @Override
    protected MarkedApplicationResponse doInBackground(VosUserApplicationMarkedRequest... markedRequest) {
        try {
            // With no arguments, the index access throws and the catch returns an empty response
            // whose HttpResponse holds the recorded exception.
            return markApplication(markedRequest[0]);
        } catch (Exception ce) {
            ce.printStackTrace();
            MarkedApplicationResponse response = new MarkedApplicationResponse();
            HttpResponse httpResponse = new HttpResponse();
            ServiceErrorHandler.recordException(httpResponse, ce);
            response.setHttpResponse(httpResponse);
            return response;
        }
    }

}
