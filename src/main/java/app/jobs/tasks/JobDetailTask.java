/*
 * Sends a job detail request on a background thread, either as a POST or as a DELETE chosen by the
 * searchMode given at construction. It returns the raw HTTP reply wrapped in a JobDetailResponse
 * without parsing the body. A 503 reply whose message mentions service unavailable marks the
 * response as app maintenance. onPreExecute sends an empty onError to the callback before
 * onPostExecute delivers the result.
 */
package app.jobs.tasks;

import android.os.AsyncTask;

import app.search.response.JobDetailResponse;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;

public class JobDetailTask extends AsyncTask<VosJobDetailRequest, Void, JobDetailResponse> {

    private final ResultCallback<JobDetailResponse> callback;
    /**
     * A value of 1 selects POST; every other value selects DELETE.
     */
    private final int searchMode;

    public JobDetailTask(int searchMode, ResultCallback<JobDetailResponse> callback) {
        this.searchMode = searchMode;
        this.callback = callback;
    }

    @Override
    protected JobDetailResponse doInBackground(VosJobDetailRequest... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }

        JobDetailResponse jobDetailResponse = new JobDetailResponse();
        jobDetailResponse.setRequest(params[0]);

        try {
            // mode 1 posts the request, any other mode deletes it
            HttpResponse baseResponse = searchMode == 1 ?
                    RequestSender.postData(params[0], null) : RequestSender.deleteRequest(params[0]);
            jobDetailResponse.setHttpResponse(baseResponse);

            // check for maintenance
            if (jobDetailResponse.getHttpResponse() != null) {
                // For example, code 503 with message "Service Unavailable" matches after
                // lowercasing, while a 503 with a null message does not set maintenance.
                if (jobDetailResponse.getHttpResponse().getResponseCode() == 503) {
                    // service unavailable
                    if (jobDetailResponse.getHttpResponse().getResponseMessage() != null &&
                            jobDetailResponse.getHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
                        jobDetailResponse.setAppMaintenance(true);
                    }
                }
            }
            return jobDetailResponse;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so the callback then gets null instead of a partial
        // response.
        return null;
    }

    @Override
    protected void onPostExecute(JobDetailResponse jobDetailResponse) {
        super.onPostExecute(jobDetailResponse);

        if (callback != null) {
            callback.onSuccess(jobDetailResponse);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (callback != null) {
            callback.onError("");
        }
    }
}
