/*
 * Creates a cover letter by posting the request's body, then reports the outcome to an optional
 * listener. No response body is parsed. The result carries only the raw HTTP response, the
 * originating request and a maintenance flag, so callers judge success from the HTTP status.
 * Exceptions in the background step become a response holding the recorded error, and
 * onPostExecute passes either result to onSuccess.
 */
package app.apply.task;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserCreateLetterRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.CreateLetterResponse;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;

public class CreateCoverLetterTask extends AsyncTask<VosUserCreateLetterRequest, Void, CreateLetterResponse> {

    private final ResultCallback<CreateLetterResponse> listener;

    public CreateCoverLetterTask(ResultCallback<CreateLetterResponse> listener) {
        this.listener = listener;
    }

    private CreateLetterResponse createCoverLetter(VosUserCreateLetterRequest createRequest) {

        if (createRequest != null && createRequest.getBaseHttpRequest() != null) {
            AppLogger.getInstance().log("VosCSManager", "createCoverLetter - request:" + createRequest);
            // The response is built before sending so the result of postData can be stored on it
            // directly. Only the request's own post body is sent.
            CreateLetterResponse response = new CreateLetterResponse();
            response.setHttpResponse(RequestSender.postData(createRequest, createRequest.getPostBody()));
            response.setCreateLetterRequest(createRequest);

            // Maintenance is flagged only for status 503 whose message, lower-cased, contains
            // "service unavailable".
            if (response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 503
                    && response.getHttpResponse().getResponseMessage() != null && response.getHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
                response.setAppMaintenance(true);
            }
            AppLogger.getInstance().log("", "createCoverLetter - response:" + response);
            return response;
        }

        return new CreateLetterResponse();
    }

    @Override
    protected CreateLetterResponse doInBackground(VosUserCreateLetterRequest... createRequest) {
        try {
            // An empty argument list throws inside the try and ends up as an error response
            // instead of escaping the task.
            return createCoverLetter(createRequest[0]);
        } catch (Exception ce) {
            ce.printStackTrace();
            CreateLetterResponse response = new CreateLetterResponse();
            HttpResponse httpResponse = new HttpResponse();
            ServiceErrorHandler.recordException(httpResponse, ce);
            response.setHttpResponse(httpResponse);
            return response;
        }
    }

    @Override
    protected void onPostExecute(CreateLetterResponse result){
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
