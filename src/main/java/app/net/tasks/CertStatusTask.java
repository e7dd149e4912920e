/*
 * Posts one connection request off the main thread and turns the JSON reply into a
 * CertStatusResponse. The result carries the raw HTTP response, the request, a maintenance flag, a
 * message and a WeeklyCertStatusReport. doInBackground does all the network and parsing work, and
 * the framework then hands its result to onPostExecute, which passes it to the callback's
 * onSuccess. Before the work starts, onPreExecute calls the callback's onError with an empty
 * string.
 */
package app.net.tasks;

import android.os.AsyncTask;

import app.download.RequestSender;
import app.download.ResultCallback;
import app.html.HtmlUtil;
import app.response2.CertStatusResponse;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.model.WeeklyCertStatusReport;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import org.json.JSONObject;

public class CertStatusTask extends AsyncTask<VosUserConnectionRequest, Void, CertStatusResponse> {

    /**
     * May be null; both UI-thread hooks check it and then do nothing.
     */
    private final ResultCallback<CertStatusResponse> callback;

    public CertStatusTask(ResultCallback<CertStatusResponse> resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    protected CertStatusResponse doInBackground(VosUserConnectionRequest[] vosUserConnectionRequestArr) {
        CertStatusResponse certStatusResponse = new CertStatusResponse();
        // A null array, an empty array or a null first element never reaches the network: the
        // caller gets a response with a synthetic HTTP code of 400 and no request or report set.
        if (vosUserConnectionRequestArr == null || vosUserConnectionRequestArr.length <= 0 || vosUserConnectionRequestArr[0] == null) {
            HttpResponse httpResponse = new HttpResponse();
            httpResponse.setResponseCode(400);
            certStatusResponse.setHttpResponse(httpResponse);
            return certStatusResponse;
        }
        try {
            // Only the first request is sent, and any further elements are ignored. The HTTP
            // response is stored before parsing, so a JSON error caught below is recorded against
            // the real response rather than a new one.
            HttpResponse postRequest = RequestSender.postRequest(vosUserConnectionRequestArr[0], true);
            certStatusResponse.setHttpResponse(postRequest);
            certStatusResponse.setRequest(vosUserConnectionRequestArr[0]);
            // A null response, a null body or a whitespace-only body skips parsing, so the report
            // stays null while the HTTP response is still returned.
            if (!(postRequest == null || postRequest.getResponseData() == null || "".equals(postRequest.getResponseData().trim()))) {
                WeeklyCertStatusReport weeklyCertStatusReport = new WeeklyCertStatusReport();
                JSONObject jSONObject = new JSONObject(postRequest.getResponseData());
                certStatusResponse.setAppMaintenance(HtmlUtil.hasTrueBoolean(jSONObject, "AppMaintenance"));
                certStatusResponse.setMessage(HtmlUtil.optString(jSONObject, "Message"));
                weeklyCertStatusReport.setInstructions(HtmlUtil.optString(jSONObject, "ReemploymentStrategyInstructions"));
                weeklyCertStatusReport.setStats(HtmlUtil.optString(jSONObject, "ReemploymentStatistics"));
                weeklyCertStatusReport.setPeriodStats(HtmlUtil.optString(jSONObject, "Last7DaysStatistics"));
                weeklyCertStatusReport.setStatsToday(HtmlUtil.optString(jSONObject, "TodaysStatistics"));
                weeklyCertStatusReport.setUserState(HtmlUtil.optString(jSONObject, "UserState"));
                weeklyCertStatusReport.setUserZip(HtmlUtil.optString(jSONObject, "UserZip"));
                weeklyCertStatusReport.setUserOnet(HtmlUtil.optString(jSONObject, "UserOnet"));
                // Radius is copied only when the parsed JSON value is an Integer: 25 is kept,
                // while "25" or 25.5 leave the report's radius unset.
                if (jSONObject.has("Radius") && jSONObject.get("Radius") != null && (jSONObject.get("Radius") instanceof Integer)) {
                    weeklyCertStatusReport.setRadius((Integer) jSONObject.get("Radius"));
                }
                certStatusResponse.setReport(weeklyCertStatusReport);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the failure came before any HTTP response was stored, an empty one is attached so
            // the error can still be recorded on it.
            if (certStatusResponse.getHttpResponse() == null) {
                certStatusResponse.setHttpResponse(new HttpResponse());
            }
            ServiceErrorHandler.recordException(certStatusResponse.getHttpResponse(), e);
        }
        return certStatusResponse;
    }

    @Override
    protected void onPostExecute(CertStatusResponse certStatusResponse) {
        ResultCallback<CertStatusResponse> resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onSuccess(certStatusResponse);
        }
    }

    @Override
    protected void onPreExecute() {
        ResultCallback<CertStatusResponse> resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onError("");
        }
    }
}
