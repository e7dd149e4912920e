/*
 * Loads a single job's detail on a background thread. doInBackground delegates to searchJobDetail,
 * which posts the request and lets applyDetailResponse parse the JSON body into one
 * VosJobDetailHeader. searchJobDetail then copies the request's favorite flag onto the first
 * header. onPostExecute delivers the JobDetailResponse to the callback, after onPreExecute has
 * sent it an empty onError.
 */
package app.jobs.tasks;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.search.response.JobDetailResponse;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.html.HtmlUtil;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class JobDetailSearchTask extends AsyncTask<VosJobDetailRequest, Void, JobDetailResponse> {

    private final ResultCallback<JobDetailResponse> callback;

    public JobDetailSearchTask(ResultCallback<JobDetailResponse> callback) {
        this.callback = callback;
    }

    @Override
    protected JobDetailResponse doInBackground(VosJobDetailRequest... params) {
        try {
            // A null or empty argument list, or a null first request, makes the callback receive
            // null.
            if (params == null || params.length <= 0) {return null;}
            if (params[0] == null) {return null;}

            // return the response object
            return searchJobDetail(params[0]);
        }
        catch (Exception e) {
            e.printStackTrace();

            // After an exception the caller gets an empty response with no request or HTTP
            // response attached.
            JobDetailResponse jobDetailResponse = new JobDetailResponse();

            // record the exception
            ServiceErrorHandler.recordException(new HttpResponse(), e);

            return jobDetailResponse;
        }
    }

    /**
     * Static, so it depends only on its argument and the shared sender, not on task state.
     */
    private static JobDetailResponse searchJobDetail(VosJobDetailRequest vosJobDetailRequest) {
        JobDetailResponse jobDetailResponse = new JobDetailResponse();

        HttpResponse httpResponse = RequestSender.postRequest(vosJobDetailRequest, true);

        jobDetailResponse.setRequest(vosJobDetailRequest);
        jobDetailResponse.setHttpResponse(httpResponse);

        AppLogger.getInstance().log("JSM", "searchVosForJobDetails request:" + (vosJobDetailRequest != null ? vosJobDetailRequest.toString() : "null") + ", " + jobDetailResponse);

        applyDetailResponse(vosJobDetailRequest, httpResponse, jobDetailResponse);

        // Applies the request's favorite flag to the first header only; the size check keeps
        // get(0) in range. The cast relies on applyDetailResponse having stored VosJobDetailHeader
        // entries.
        if (jobDetailResponse.getJobHeaders() != null && jobDetailResponse.getJobHeaders().size() > 0 &&
                vosJobDetailRequest != null) {
            ((VosJobDetailHeader) jobDetailResponse.getJobHeaders().get(0)).setAsFavorite(vosJobDetailRequest.getIsFavorite());
        }

        return jobDetailResponse;
    }

    /**
     * Writes the parsed results into detailResponse. A missing, blank, 401 or "unauthorized
     * access" reply sets an empty header list, and a parseable body sets a one-element list. If
     * parsing throws, or parseDetailHeader returns null, the early return leaves the header list
     * as it already was.
     */
    private static void applyDetailResponse(VosJobDetailRequest request, HttpResponse response, JobDetailResponse detailResponse) {
        // parse job detail(s)
        ArrayList<VosJobDetailHeader> headerList;

        // Lowercasing with Locale.US keeps the text match independent of the device locale.
        if (response == null || response.getResponseData() == null ||
                "".equals(response.getResponseData().trim()) || response.getResponseData().
                toLowerCase(Locale.US).contains("unauthorized access") ||
                response.getResponseCode() == 401) {
            // blank or invalid response data
            // if necessary, set header list to a blank list
            headerList = new ArrayList<>();
        } else {
            AppLogger.getInstance().log("GJDT", "response:" + response.getResponseData());
            try {
                JSONObject jsonObject = new JSONObject(response.getResponseData());

                detailResponse.setAppMaintenance(HtmlUtil.hasTrueBoolean(jsonObject, "AppMaintenance"));
                detailResponse.setMessage(HtmlUtil.optString(jsonObject, "Message"));

                VosJobDetailHeader header = VosJobDetailHeader.parseDetailHeader(jsonObject);
                if (header != null) {
                    if (request != null) {
                        header.populate(request);
                    }
                    if (request != null) {
                        header.setAsFavorite(request.getIsFavorite());
                    }
                    headerList = new ArrayList<>();
                    AppLogger.getInstance().log("GJDT", "detail:" + header);
                    headerList.add(header);
                    detailResponse.setJobHeaders(headerList);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // This return skips the empty-list assignment below, so a body that fails to parse
            // does not overwrite the headers with an empty list.
            return;
        }

        detailResponse.setJobHeaders(headerList);
    }

    @Override
    protected void onPostExecute(JobDetailResponse jobSearchResponse) {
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
