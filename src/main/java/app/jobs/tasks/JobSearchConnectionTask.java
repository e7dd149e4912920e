/*
 * Runs a job search from a user connection request on a background thread. doInBackground builds a
 * VosJobSearchRequest that mirrors the connection request's HTTP request, location and source,
 * posts the original request, and passes the reply to parseSearchResponse. parseSearchResponse
 * expects the reply to be a JSON array of job headers. The returned JobSearchResponse always
 * carries the mirrored request and reaches the callback through onPostExecute, after onPreExecute
 * has sent an empty onError.
 */
package app.jobs.tasks;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.search.response.JobSearchResponse;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobSearchConnectionTask extends AsyncTask<VosUserConnectionRequest, Void, JobSearchResponse> {

    private final ResultCallback<JobSearchResponse> callback;

    public JobSearchConnectionTask(ResultCallback<JobSearchResponse> callback) {
        this.callback = callback;
    }

    @Override
    protected JobSearchResponse doInBackground(VosUserConnectionRequest... params) {
        // instantiate search vars
        HttpResponse searchResponse;
        // The mirrored search request is attached before sending so that callers can read it even
        // if posting fails.
        JobSearchResponse jobSearchResponse = new JobSearchResponse();
        VosJobSearchRequest request = new VosJobSearchRequest();
        request.setBaseHttpRequest(params[0].getBaseHttpRequest());
        request.setUserLatLng(params[0].getUserLatLng());
        request.setRequestSource(params[0].getRequestSource());
        // The tag keeps the original connection request reachable from the search request.
        request.setTag(params[0]);
        jobSearchResponse.setRequest(request);

        try {
            // search for matches
            AppLogger.getInstance().log("SST", "DIB --- request:" + (params[0] != null ? params[0].toString() : ""));
            searchResponse = RequestSender.postRequest(params[0], true);
            jobSearchResponse.setHttpResponse(searchResponse);
            // The location comes from the mirrored request, which copied it from params[0].
            jobSearchResponse.setUserLatLng(request.getUserLatLng());

            // attempt to parse results as an array
            parseSearchResponse(searchResponse, jobSearchResponse);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions from sending are only printed, so the response is returned with whatever had
        // been set before the failure.
        return jobSearchResponse;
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
     * Fills jobSearchResponse in place. A null, blank, 401 or "unauthorized access" reply returns
     * with results and count left untouched, while any parse failure sets a count of 0 and an
     * empty list.
     */
    private void parseSearchResponse(HttpResponse searchResponse, JobSearchResponse jobSearchResponse) {
        AppLogger.getInstance().log("SST", "getJobSearchResponse --- START, searchResponse:" + (searchResponse != null ? searchResponse.toString() : ""));

        // validate
        if (searchResponse == null ||
                searchResponse.getResponseData() == null ||
                "".equals(searchResponse.getResponseData().trim()) ||
                searchResponse.getResponseData().toLowerCase(Locale.US).contains("unauthorized access") ||
                searchResponse.getResponseCode() == 401) {
            return;
        }

        AppLogger.getInstance().log("SST", "getJobSearchResponse --- attempt to parse response data:" + searchResponse.getResponseData());

        // attempt to parse results as a json array
        try {
            JSONArray data = new JSONArray(searchResponse.getResponseData());
            AppLogger.getInstance().log("SST", "getJobSearchResponse --- has array");

            final ArrayList<VosJobSearchHeader> headerList;
            if (data.length() > 0) {
                AppLogger.getInstance().log("SST", "getJobSearchResponse --- array has a population greater than 0");

                // jobsFound counts the raw array entries, including those parseJobHeader rejects.
                // For example, 10 entries with 2 returning null give jobsFound 10 and 8 results.
                jobSearchResponse.setJobsFound(data.length());
                headerList = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    VosJobSearchHeader header;
                    if (data.get(i) != null) {
                        // A non-object entry makes this cast throw, and the catch below then
                        // discards the whole list and sets the count to 0.
                        header = VosJobSearchHeader.parseJobHeader((JSONObject) data.get(i));
                        if (header != null) {
                            headerList.add(header);
                        }
                    }
                }

                // Above 500 parsed headers, the results are replaced by a copy() of each header.
                // For example, 501 headers give 501 copies, so the list is not shortened.
                if (headerList.size() > 500) {
                    AppLogger.getInstance().log("SST", "getJobSearchResponse --- size too large for client application, reduce");
                    final ArrayList<VosJobSearchHeader> shells = new ArrayList<>();

                    for (VosJobSearchHeader header : headerList) {
                        if (header != null) {
                            shells.add(header.copy());
                        }
                    }

                    jobSearchResponse.setResults(shells);
                    // The early return prevents the original header list from overwriting the
                    // copies.
                    return;
                }
                else {
                    AppLogger.getInstance().log("SST", "getJobSearchResponse --- goldie locks");
                }
            } else {
                AppLogger.getInstance().log("SST", "getJobSearchResponse --- array is empty");
                jobSearchResponse.setJobsFound(0);
                headerList = new ArrayList<>();
            }

            // Reached both for 1 to 500 headers and for an empty array.
            jobSearchResponse.setResults(headerList);
        }
        catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().log("SST", "getJobSearchResponse --- catch on attempt to parse");
            jobSearchResponse.setJobsFound(0);
            jobSearchResponse.setResults(new ArrayList<>());
        }
    }
}
