/*
 * Fetches one job application's details on a background thread and hands the parsed result to an
 * optional listener on the main thread. doInBackground guards its arguments and delegates to
 * getApplicationDetails. That method posts the request, parses the reply, and attaches the raw
 * HTTP response and the request to the result. Any exception becomes an empty response that
 * carries the recorded error. onPostExecute passes either outcome to onSuccess, so callers must
 * inspect the response to tell success from failure.
 */
package app.apply.task;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationDetailRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;

public class ApplicationDetailTask extends AsyncTask<VosUserApplicationDetailRequest, Void, VosJobApplicationDetailResponse> {

    /**
     * May be null; each callback checks it before use.
     */
    private final ResultCallback<VosJobApplicationDetailResponse> listener;

    public ApplicationDetailTask(ResultCallback<VosJobApplicationDetailResponse> listener) {
        this.listener = listener;
    }

    /**
     * Returns an empty response without any network call when the request or its base HTTP request
     * is null. Otherwise it never returns null, because a failed parse is replaced by an empty
     * response.
     */
    private VosJobApplicationDetailResponse getApplicationDetails(VosUserApplicationDetailRequest applicationDetailRequest) {

        if (applicationDetailRequest != null && applicationDetailRequest.getBaseHttpRequest() != null) {
            AppLogger.getInstance().log("VCSManager", "getJobApplicationDetails - request:" + applicationDetailRequest);
            HttpResponse httpResponse = RequestSender.postRequest(applicationDetailRequest, true);
            VosJobApplicationDetailResponse response = VosJobApplicationDetailResponse.getVosJobApplicationResponse(httpResponse);
            if (response == null) {
                response = new VosJobApplicationDetailResponse();
            }
            // The raw HTTP response and request are attached after parsing so callers can still
            // read the status and error text when parsing produced nothing.
            response.setHttpResponse(httpResponse);
            response.setSearchRequest(applicationDetailRequest);

            // Maintenance mode needs both a 503 status and a message containing "service
            // unavailable" in any letter case. So "Service Unavailable" matches, but a 503 with
            // "Gateway busy" does not.
            if (response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 503
                    && response.getHttpResponse().getResponseMessage() != null && response.getHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
                response.setAppMaintenance(true);
            }

            AppLogger.getInstance().log("VCSManager", "getJobApplicationDetails - response:" + response + "question set:" + (response.getQuestionSet() != null ? response.getQuestionSet().size() : ""));
            return response;
        }

        return new VosJobApplicationDetailResponse();
    }

    @Override
    protected VosJobApplicationDetailResponse doInBackground(VosUserApplicationDetailRequest... applicationDetailRequest) {
        // A null argument array, an empty one, or a null first element returns an empty response
        // instead of throwing.
        if (applicationDetailRequest ==null || applicationDetailRequest.length==0 || applicationDetailRequest[0]==null) {
            return new VosJobApplicationDetailResponse();
        }
        try {
            return getApplicationDetails(applicationDetailRequest[0]);
        } catch (Exception ce) {
            VosJobApplicationDetailResponse response = new VosJobApplicationDetailResponse();
            HttpResponse httpResponse = new HttpResponse();
            ServiceErrorHandler.recordException(httpResponse, ce);
            response.setHttpResponse(httpResponse);
            return response;
        }
    }

    @Override
    protected void onPostExecute(VosJobApplicationDetailResponse result){
        super.onPostExecute(result);
        if (listener!=null) {
            listener.onSuccess(result);
        }
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        if (listener!=null) {
            listener.onError("");
        }
    }

}
