/*
 * Fetches employer information on a background thread. doInBackground posts the connection
 * request, parseResponse turns a 200 JSON body into an EmployerInfo with its job list, and
 * onPostExecute hands the EmployerInfoResponse to the callback on the main thread. Before that
 * work starts, onPreExecute passes an empty string to the callback's onError. Failures while
 * sending or parsing are printed and recorded on the response instead of being thrown, so any
 * non-null first request yields a response object; a missing or null first parameter yields null.
 */
package app.jobs.tasks;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.html.HtmlUtil;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.employer.model.EmployerInfo;
import com.dranetro.gsimobilewslib.resumes.responses.EmployerInfoResponse;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployerInfoTask extends AsyncTask<VosUserConnectionRequest, Void, EmployerInfoResponse> {

    /**
     * Receives both the pre-execute onError call and the final result; when it is null, both calls
     * are skipped.
     */
    private final ResultCallback<EmployerInfoResponse> callback;

    public EmployerInfoTask(ResultCallback<EmployerInfoResponse> callback) {
        this.callback = callback;
    }

    @Override
    protected EmployerInfoResponse doInBackground(VosUserConnectionRequest... params) {
        // Only params[0] is used; any further requests are ignored.
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }

        EmployerInfoResponse infoResponse = new EmployerInfoResponse();
        // The request is attached before sending so that it is present on the response even if
        // sending fails.
        infoResponse.setRequest(params[0]);

        try {
            HttpResponse baseResponse = RequestSender.postRequest(params[0], true);
            infoResponse.setHttpResponse(baseResponse);
            parseResponse(infoResponse);
        }
        catch (Exception e) {
            e.printStackTrace();

            // When postRequest threw before returning, no HttpResponse exists yet. A synthetic one
            // holding the exception's localized message, or an empty string when that message is
            // null, is attached so that recordException and the caller always have one to read.
            if (infoResponse.getHttpResponse() == null) {
                HttpResponse baseHttpResponse = new HttpResponse();
                String responseMessage = "";
                if (e.getLocalizedMessage() != null) {
                    responseMessage = e.getLocalizedMessage();
                }
                baseHttpResponse.setResponseMessage(responseMessage);
                infoResponse.setHttpResponse(baseHttpResponse);
            }

            // record exception
            ServiceErrorHandler.recordException(infoResponse.getHttpResponse(), e);
            // apply any maintenance flags
            ServiceErrorHandler.applyMaintenanceFlags(infoResponse);
        }

        return infoResponse;
    }

    /**
     * Fills infoResponse in place. It returns silently, leaving employer info unset, when the body
     * is missing or blank or the status is not 200. JSON errors are caught inside this method, so
     * the catch in doInBackground only sees failures from sending.
     */
    private void parseResponse(EmployerInfoResponse infoResponse) {
        AppLogger.getInstance().log("EIT", "parseEmpInfoResponse --- START");

        if (infoResponse == null || infoResponse.getHttpResponse() == null ||
                infoResponse.getHttpResponse().getResponseData() == null ||
                "".equals(infoResponse.getHttpResponse().getResponseData().trim())) {
            return;
        }

        if (infoResponse.getHttpResponse().getResponseCode() != 200) {
            return;
        }

        try {
            JSONObject parentJson = new JSONObject(infoResponse.getHttpResponse().getResponseData());

            infoResponse.setAppMaintenance(HtmlUtil.hasTrueBoolean(parentJson, "AppMaintenance"));
            infoResponse.setMessage(HtmlUtil.optString(parentJson, "Message"));

            EmployerInfo info = new EmployerInfo();
            // parseJson fills the supplied instance rather than returning a new one.
            EmployerInfo.parseJson(parentJson, info);

            // A missing or non-array EmpJobList still sets an empty job list, so employer info is
            // only ever set with a non-null list.
            if (parentJson.has("EmpJobList") && parentJson.get("EmpJobList") != null &&
                    parentJson.get("EmpJobList") instanceof JSONArray) {
                AppLogger.getInstance().log("EIT", "parseEmpInfoResponse --- has EmpJobList");
                JSONArray jobArray = parentJson.getJSONArray("EmpJobList");

                if (jobArray.length() > 0) {
                    AppLogger.getInstance().log("EIT", "parseEmpInfoResponse --- has list with a valid size");
                    ArrayList<VosJobSearchHeader> jobs = new ArrayList<>();
                    for (int i = 0; i < jobArray.length(); i++) {
                        // Non-object entries, objects with no keys (names() returns null) and
                        // headers that fail to parse are skipped. For example, an array of three
                        // objects where one is empty yields two jobs.
                        if (jobArray.get(i) != null && jobArray.get(i) instanceof JSONObject) {
                            JSONObject obj = (JSONObject) jobArray.get(i);
                            if (obj.names() != null) {
                                AppLogger.getInstance().log("EIT", "parseEmpInfoResponse --- obj has names - instance:" + obj);
                                VosJobSearchHeader header = VosJobSearchHeader.parseJobHeader(obj);
                                AppLogger.getInstance().log("EIT", "parseEmpInfoResponse --- header:" + (header != null ? header.toString() : "FAILED"));
                                if (header != null) {
                                    jobs.add(header);
                                }
                            }
                        }
                    }
                    info.setJobs(jobs);
                }
                else {
                    info.setJobs(new ArrayList<>());
                }
            }
            else {
                info.setJobs(new ArrayList<>());
            }

            // Set only after the whole body has parsed. If an exception occurs earlier, employer
            // info stays unset, although AppMaintenance and Message may already have been set.
            infoResponse.setEmployerInfo(info);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(EmployerInfoResponse employerInfoResponse) {
        super.onPostExecute(employerInfoResponse);

        if (callback != null) {
            callback.onSuccess(employerInfoResponse);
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
