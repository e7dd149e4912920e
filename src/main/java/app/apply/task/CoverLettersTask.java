/*
 * Loads the user's cover letters off the main thread and delivers the result to an optional
 * listener. getCoverLetters posts the request, parses the list, and attaches the HTTP response and
 * request to the result. doInBackground wraps that call so any exception turns into a response
 * carrying the error. onPostExecute hands either result to onSuccess.
 */
package app.apply.task;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserCoverLetterRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterListResponse;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;

public class CoverLettersTask extends AsyncTask<VosUserCoverLetterRequest, Void, CoverLetterListResponse> {

    private final ResultCallback<CoverLetterListResponse> listener;

    public CoverLettersTask(ResultCallback<CoverLetterListResponse> listener) {
        this.listener = listener;
    }

    private CoverLetterListResponse getCoverLetters(VosUserCoverLetterRequest coverLetterRequest) {

        // This is logged before the validity check, so a null request still produces a log line
        // with empty request text.
        AppLogger.getInstance().log("VCSManager", "getCoverLetters - request:" + (coverLetterRequest != null ? coverLetterRequest.toString() : ""));
        if (coverLetterRequest != null && coverLetterRequest.getBaseHttpRequest() != null) {
            HttpResponse httpResponse = RequestSender.postRequest(coverLetterRequest, true);
            // The false flag is passed straight to parseCoverLetters. A null parse result is
            // replaced, so this path never returns null.
            CoverLetterListResponse response = CoverLetterListResponse.parseCoverLetters(httpResponse, false);
            if (response == null) {
                response = new CoverLetterListResponse();
            }
            response.setHttpResponse(httpResponse);
            response.setCoverLetterRequest(coverLetterRequest);

            // Same maintenance rule as the other tasks: status 503 together with a message
            // containing "service unavailable", ignoring case.
            if (response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 503
                    && response.getHttpResponse().getResponseMessage() != null && response.getHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
                response.setAppMaintenance(true);
            }

            AppLogger.getInstance().log("VCSManager", "getCoverLetters - response:" + response);
            return response;
        }

        return new CoverLetterListResponse();
    }

    @Override
    protected CoverLetterListResponse doInBackground(VosUserCoverLetterRequest... coverLetterRequest) {
        try {
            // There is no argument guard here, unlike ApplicationDetailTask. Calling execute()
            // with no arguments throws ArrayIndexOutOfBoundsException, which the catch below turns
            // into an error response.
            return getCoverLetters(coverLetterRequest[0]);
        } catch (Exception ce) {
            ce.printStackTrace();
            CoverLetterListResponse response = new CoverLetterListResponse();
            HttpResponse httpResponse = new HttpResponse();
            ServiceErrorHandler.recordException(httpResponse, ce);
            response.setHttpResponse(httpResponse );
            return response;
        }
    }

    @Override
    protected void onPostExecute(CoverLetterListResponse result){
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
