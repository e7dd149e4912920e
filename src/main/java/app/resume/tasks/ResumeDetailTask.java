/*
 * Fetches one resume in the background and delivers it to a callback. onPreExecute first passes
 * the tag to the callback's onError. doInBackground posts the first request, and on a 200 response
 * with a non-blank body parses the JSON object into a Resume stored on the response; a 503 marked
 * service unavailable sets the maintenance flag instead. Exceptions are recorded on the response's
 * HttpResponse, and onPostExecute always passes the response object to onSuccess.
 */
package app.resume.tasks;

import android.os.AsyncTask;

import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;
import app.education.history.Resume;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import org.json.JSONObject;

/**
 * AsyncTask to load a resume
 */
public class ResumeDetailTask extends AsyncTask<VosUserConnectionRequest, Void, ResumeResponse> {
    private final ResultCallback<ResumeResponse> callback;
    protected String tag = "";

    public ResumeDetailTask(String tag, ResultCallback<ResumeResponse> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    protected ResumeResponse doInBackground(VosUserConnectionRequest... params) {
        // Created before the try so the catch block can attach error details to the same object
        // that is returned.
        ResumeResponse rv = new ResumeResponse();

        try {
            // With no usable request nothing is sent, and the empty response is returned.
            if (params != null && params.length > 0 && params[0] != null) {  // should only be 1 param
                //  Retrieve the informationResponse
                HttpResponse httpRv = RequestSender.postRequest(params[0], true);
                // Stored before parsing so that, if JSON parsing throws, the catch block records
                // the exception onto this same HttpResponse.
                rv.setHttpResponse(httpRv);
                rv.setRequest(params[0]);

                // A body of only whitespace counts as empty, and no resume is set on the response.
                if (httpRv != null && httpRv.getResponseCode() == 200 && httpRv.getResponseData() != null && !"".equals(httpRv.getResponseData().trim())) {
                    String json = httpRv.getResponseData().trim();

                    JSONObject jsonObj = new JSONObject(json);

                    //  translate response into Java object
                    if (jsonObj.names() != null) {
                        Resume resume = Resume.fromJson(jsonObj);

                        if (resume != null) {
                            rv.setResume(resume);
                        }
                    }
                }
                else if (rv.getHttpResponse() != null && rv.getHttpResponse().getResponseCode() == 503 && rv.getHttpResponse().getResponseMessage() != null && rv.getHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
                    rv.setAppMaintenance(true);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Keep track of the last exception we received
            if (rv.getHttpResponse() == null) {
                rv.setHttpResponse(new HttpResponse());
            }
            ServiceErrorHandler.recordException(rv.getHttpResponse(), e);
            // The response is also passed to applyMaintenanceFlags after the exception is
            // recorded.
            ServiceErrorHandler.applyMaintenanceFlags(rv);
        }

        return rv;
    }

    @Override
    protected void onPostExecute(ResumeResponse result) {
        super.onPostExecute(result);

        if (this.callback != null) {
            // Now done
            this.callback.onSuccess(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (this.callback != null) {
            // Notify that the request is starting
            this.callback.onError(this.tag == null ? "" : this.tag);
        }
    }
}
