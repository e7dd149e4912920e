/*
 * Performs a job search against the service and builds a JobSearchResponse from the HTTP reply.
 * The static searchJobs does the work: the task calls it in mode 1, and JobSearchTask calls it in
 * mode 0. The callback receives the result in onPostExecute, after onPreExecute has sent it an
 * empty onError.
 */
package app.jobs.tasks;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.search.response.JobSearchResponse;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

public class JobSearchVosTask extends AsyncTask<VosJobSearchRequest, Void, JobSearchResponse> {

    private final ResultCallback<JobSearchResponse> callback;

    public JobSearchVosTask(ResultCallback<JobSearchResponse> callback) {
        this.callback = callback;
    }

    @Override
    protected JobSearchResponse doInBackground(VosJobSearchRequest... params) {
        // Missing input yields an empty response rather than null, while an exception from
        // searchJobs yields null.
        if (params == null || params.length == 0 || params[0] == null) {return new JobSearchResponse();}

        try {
            return searchJobs(params[0], 1);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JobSearchResponse jobSearchResponse) {
        super.onPostExecute(jobSearchResponse);

        if (callback != null) {
            callback.onSuccess(jobSearchResponse);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (callback != null) {
            callback.onError("");
        }
    }

    /**
     * Take the VosJobSearchRequest and get the JobSearchResponse
     * @param vosJobSearchRequest The request
     * @param searchMode 1 posts the request itself, any other value posts the job search body
     * @return The JobSearchResponse
     */
    public static JobSearchResponse searchJobs(VosJobSearchRequest vosJobSearchRequest, int searchMode) {
        // A null request returns an empty response without any network call.
        if (vosJobSearchRequest == null) {return new JobSearchResponse();}
        AppLogger.getInstance().log("VGSM", "searchVosForJobs --- job search request:" + vosJobSearchRequest);

        HttpResponse baseHttpResponse;
        // Mode 1 posts the request object itself, while any other mode, such as the 0 used by
        // JobSearchTask, posts the body built by getJobSearchBody.
        if (searchMode == 1) {baseHttpResponse = RequestSender.postRequest(vosJobSearchRequest, true);}
        else {baseHttpResponse = RequestSender.postData(vosJobSearchRequest, VosJobSearchRequest.getJobSearchBody(vosJobSearchRequest, false, true));}

        AppLogger.getInstance().log("VGSM", "searchVosForJobs --- baseHttpResponse:" + (baseHttpResponse != null ? baseHttpResponse.toString() : ""));
        JobSearchResponse jobSearchResponse = JobSearchResponse.fromHttpResponse(baseHttpResponse, vosJobSearchRequest);
        // When fromHttpResponse returns null, a fallback response still carries the request and
        // the raw HTTP reply, so searchJobs returns a non-null response unless it throws.
        if (jobSearchResponse == null) {
            jobSearchResponse = new JobSearchResponse();
            jobSearchResponse.setRequest(vosJobSearchRequest);
            jobSearchResponse.setHttpResponse(baseHttpResponse);
        }
        AppLogger.getInstance().log("VGSM", "searchVosForJobs --- response:" + (jobSearchResponse != null ? jobSearchResponse : ""));
        return jobSearchResponse;
    }
}
