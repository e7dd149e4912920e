/*
 * Runs a validated job search on a background thread. doInBackground checks the request's input
 * and decides whether the search area allows a service call. It then either calls
 * JobSearchVosTask.searchJobs in mode 0 or builds a local INVALID_LOCATION_DATA response with code
 * 418. A returned response that lacks a request gets this one attached, with a search key
 * generated if none is set. The callback receives the result in onPostExecute, after onPreExecute
 * has sent it an empty onError.
 */
package app.jobs.tasks;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.search.response.JobSearchResponse;
import app.download.ResultCallback;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;

import java.util.Locale;

public class JobSearchTask extends AsyncTask<VosJobSearchRequest, Integer, JobSearchResponse> {

    private final ResultCallback<JobSearchResponse> callback;

    public JobSearchTask(ResultCallback<JobSearchResponse> callback) {
        this.callback = callback;
    }

    @Override
    protected JobSearchResponse doInBackground(VosJobSearchRequest... params) {
        if (params == null || params.length == 0 || params[0] == null) {return null;}
        AppLogger.getInstance().log("VJST", "doInBackground --- request" + (params[0] != null ? params[0].toString() : ""));

        try {
            // confirm that input is healthy
            params[0].confirmInput();

            JobSearchResponse jobSearchResponse;

            AppLogger.getInstance().log("VJST", "DIB --- ptk --- START");
            AppLogger.getInstance().log("VJST", "getJobSearchResponse --- START");
            // a local search with state searches allowed and a state set uses that flag, a startup request
            // tagged to skip validation always uses the service, otherwise the search area has to be confirmed
            final boolean bSearchArea = ((params[0].getSearchArea() == 1) &&
                    params[0].getAllowStateSearches()) && (params[0].getState() != null && !"".equals(params[0].getState().trim())) ?
                    params[0].getAllowStateSearches() :
                    (params[0].isStartup() && (params[0].getTag() != null && params[0].getTag() instanceof String &&
                            "ignore_validation".equals(((String) params[0].getTag()).toLowerCase(Locale.US).trim())) ||
                            params[0].confirmSearchArea());

            jobSearchResponse = getSearchResponse(bSearchArea, params[0]);
            if (jobSearchResponse != null) {
                AppLogger.getInstance().log("VJST", "doInBackground --- response is not null, attempt to save");
                if (jobSearchResponse.getRequest() == null) {
                    // A key is generated only when it is missing or blank, and only when the
                    // response came back without its own request.
                    if (params[0].getSearchKey() == null || "".equals(params[0].getSearchKey().trim())) {
                        params[0].generateSearchKey(true);
                    }
                    jobSearchResponse.setRequest(params[0]);
                }

            }
            AppLogger.getInstance().log("VJST", "doInBackground --- no exception");
            return jobSearchResponse;
        }
        catch (Exception e) {
            e.printStackTrace();
            JobSearchResponse jobSearchResponse = new JobSearchResponse();
            HttpResponse httpResponse = new HttpResponse();

            // record the exception
            ServiceErrorHandler.recordException(httpResponse, e);

            jobSearchResponse.setHttpResponse(httpResponse);
            jobSearchResponse.setRequest(params[0]);
            return jobSearchResponse;
        }
    }

    /**
     * When bUseService is false, the response is built locally without any network call and has no
     * request; doInBackground attaches the request afterwards.
     */
    private JobSearchResponse getSearchResponse(boolean bUseService, VosJobSearchRequest request) {
        AppLogger.getInstance().log("VJST", "getJobSearchResponse --- bUseService:" + bUseService + ", request:" + (request != null ? request.toString() : "NULL OR BLANK"));
        if (bUseService) {
            // valid request - get the response
            AppLogger.getInstance().log("VJST", "getJobSearchResponse --- get response");
            return JobSearchVosTask.searchJobs(request, 0);
        } else {
            // invalid location data - return an appropriate response
            AppLogger.getInstance().log("VJST", "getJobSearchResponse --- INVALID LOCATION");
            JobSearchResponse jobSearchResponse = new JobSearchResponse();
            HttpResponse httpResponse = new HttpResponse();
            httpResponse.setConnectionTimedOut(false);
            httpResponse.setException("INVALID_LOCATION_DATA_EXCEPTION");
            // Callers can recognize this local response by code 418 together with the
            // INVALID_LOCATION_DATA exception and messages.
            httpResponse.setResponseCode(418);
            httpResponse.setResponseMessage("INVALID_LOCATION_DATA");
            httpResponse.setGeneralMessage("INVALID_LOCATION_DATA");
            jobSearchResponse.setHttpResponse(httpResponse);
            return jobSearchResponse;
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
}
