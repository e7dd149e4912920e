/*
 * Posts an application-source request body on a background thread and hands the resulting
 * ApplicationErrorResponse to the callback. onPreExecute first calls the callback's onError with
 * "". Later, onPostExecute passes whatever doInBackground returned to onSuccess, which may be null
 * when no request could be sent.
 */
package app.resume.tasks;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.response2.HttpResponse;
import app.download.RequestSender;
import app.download.ResultCallback;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationSourceRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplicationErrorResponse;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;

public class SourceApplicationTask extends AsyncTask<VosUserApplicationSourceRequest,Void, ApplicationErrorResponse> {

    private final ResultCallback<ApplicationErrorResponse> callback;

    public SourceApplicationTask(ResultCallback<ApplicationErrorResponse> callback){
        super();
        this.callback = callback;
    }

    /**
     * Posts the source application with its POST body and wraps the server's reply
     *
     * @param request
     * @return the parsed response, or null if there is no request to send
     */
    private ApplicationErrorResponse submitSourceApplication(VosUserApplicationSourceRequest request){

        // The request is logged before the null check, with "" logged in place of a missing
        // request.
        AppLogger.getInstance().log("VCSManager", "submitVosSourceApplication - request:" + (request != null ? request.toString() : ""));
        // Returns null without posting when the request or its base HTTP request is missing.
        if(request != null && request.getBaseHttpRequest() != null){
            HttpResponse t_response = RequestSender.postData(request, request.getApplicationPostBody());

            // When parse returns null, a fresh empty response is used in its place, so the HTTP
            // data and request are still attached.
            ApplicationErrorResponse t_loginResponse = ApplicationErrorResponse.parse(t_response);
            if(t_loginResponse == null)
                t_loginResponse = new ApplicationErrorResponse();
            t_loginResponse.setHttpResponse(t_response);
            t_loginResponse.setSourceRequest(request);

            // Marks maintenance only for status 503 whose message contains "service unavailable"
            // in any letter case. For example, a 503 with the message "Service Unavailable"
            // matches, while a 503 with the message "Overloaded" does not.
            if(t_loginResponse.getHttpResponse() != null && t_loginResponse.getHttpResponse().getResponseCode() == 503 && t_loginResponse.getHttpResponse().getResponseMessage() != null && t_loginResponse.getHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")){
                t_loginResponse.setAppMaintenance(true);
            }

            AppLogger.getInstance().log("VCSManager", "submitVosSourceApplication - response:" + (t_response != null ? t_response.toString() : ""));

            return t_loginResponse;
        }

        return null;
    }

    /**
     * RUNS IN THE BACKGROUND THREAD
     */
    @Override
    protected ApplicationErrorResponse doInBackground(VosUserApplicationSourceRequest... params) {
        try{
            // If params is empty, the index throws and the catch block below handles it.
            return submitSourceApplication(params[0]);
        }catch(Exception e){
            e.printStackTrace();
            // On failure the callback gets a fresh, non-null response with no HttpResponse
            // attached. The error is recorded against a separate new HttpResponse.
            ApplicationErrorResponse t_response = new ApplicationErrorResponse();
            ServiceErrorHandler.recordException(new HttpResponse(), e);
            return t_response;
        }
    }

    /**
     * This runs in the main loop (UI Thread), updates the app based on the http result
     *
     * @param result
     */
    @Override
    protected void onPostExecute(ApplicationErrorResponse result) {
        super.onPostExecute(result);

        if(callback != null){
            callback.onSuccess(result);
        }

    }

    /**
     * This runs before the background thread starts
     *
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if(callback != null){
            // Always called with "" before the post is sent.
            callback.onError("");
        }
    }
}
