/*
 * Loads a user's resume access data in the background and hands the result to a callback on the
 * main thread. onPreExecute passes the task's tag to the callback's onError before any work
 * starts. doInBackground then hands the single request to fetchResumes, which posts it and turns
 * the HTTP result into an ApplyAccessResponse. Thrown exceptions are caught and become a response
 * carrying the recorded error, so onPostExecute can deliver a non-null result to onSuccess.
 */
package app.resume.tasks;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserResumeRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyAccessResponse;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;

/**
 * Mobile Resume Task
 */
public class MobileResumeTask extends AsyncTask<VosUserResumeRequest, Void, ApplyAccessResponse> {
    /**
     * Passed to the callback's onError in onPreExecute; the one-argument constructor sets it to an
     * empty string.
     */
    private final String tag;
    /**
     * May be null, in which case both callback hooks are skipped and the result is dropped.
     */
    private final ResultCallback<ApplyAccessResponse> callback;

    public MobileResumeTask(ResultCallback<ApplyAccessResponse> callback) {
        this("", callback);
    }

    public MobileResumeTask(String tag, ResultCallback<ApplyAccessResponse> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * Sends the request and builds the response, falling back to an empty ApplyAccessResponse when
     * the request or its base HTTP request is missing, so callers never get null.
     */
    private ApplyAccessResponse fetchResumes(VosUserResumeRequest request) {
        AppLogger.getInstance().log("VosCSManager", "getUserResumes - request:" + (request != null ? request.toString() : ""));

        if (request != null && request.getBaseHttpRequest() != null) {
            //  We have a request, now send http message
            HttpResponse httpResponse = RequestSender.postRequest(request, true);

            //  Fill in the data from the response
            ApplyAccessResponse response = ApplyAccessResponse.fromHttpResponse(httpResponse);

            // fromHttpResponse may give no object, and a fresh one is used so the raw HTTP result
            // and request can still be attached.
            if (response == null) {
                response = new ApplyAccessResponse();
            }
            response.setHttpResponse(httpResponse);
            response.setRequest(request);

            // A 503 whose status message contains "service unavailable" in any case, for example
            // "Service Unavailable", is treated as server maintenance rather than a plain failure.
            if (response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 503 && response.getHttpResponse().getResponseMessage() != null && response.getHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
                response.setAppMaintenance(true);
            }

            AppLogger.getInstance().log("", "getUserResumes - response:" + response);

            return response;
        }

        return new ApplyAccessResponse();
    }

    @Override
    protected ApplyAccessResponse doInBackground(VosUserResumeRequest... params) {
        ApplyAccessResponse rv = null;

        // Indexing params[0] on an empty array throws inside this try, so even that case ends up
        // as an error response.
        try {
            //  There should be only one param
            VosUserResumeRequest vosUserResumeRequest = params[0];

            rv = this.fetchResumes(vosUserResumeRequest);
        }
        catch (Exception e) {
            // The new HttpResponse holds the exception details, letting the callback read the
            // failure the same way it reads server errors.
            rv = new ApplyAccessResponse();
            HttpResponse httpResponse = new HttpResponse();
            ServiceErrorHandler.recordException(httpResponse, e);
            rv.setHttpResponse(httpResponse);
        }
        return rv;
    }

    @Override
    protected void onPostExecute(ApplyAccessResponse result) {
        super.onPostExecute(result);

        // Runs on the main thread, delivering both successful and failed results through
        // onSuccess.
        if (this.callback != null) {
            // Now done
            this.callback.onSuccess(result);        // includes ApplyAccessResponse
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (this.callback != null) {
            // Notify that the request is starting
            this.callback.onError(this.tag);
        }
    }
}
