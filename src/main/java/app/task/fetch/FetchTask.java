/*
 * Runs a connection request on a background thread through Android's AsyncTask and delivers a
 * ResultResponse to a ResultCallback. onPreExecute calls the callback's onError with an empty
 * string as the task starts. doInBackground then posts the first request and passes the HTTP body
 * to parseResponse, and onPostExecute hands the result to onSuccess. parseResponse fills in
 * results, errors, IndGuid, AppMaintenance and Message from the JSON body.
 */
package app.task.fetch;

import android.os.AsyncTask;

import app.download.ResultCallback;
import app.download.RequestSender;
import app.html.HtmlUtil;
import com.dranetro.common.debug.AppLogger;
import app.model.response.ResultResponse;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchTask extends AsyncTask<VosUserConnectionRequest, Void, ResultResponse> {
    private final ResultCallback<ResultResponse> callback;

    public FetchTask(ResultCallback<ResultResponse> callback) {
        this.callback = callback;
    }

    /**
     * Does nothing when the result, its HttpResponse or the body is null or blank. When Result or
     * Errors is present as an array, it becomes a list of only its string entries, so ["a",1,"b"]
     * gives [a, b] and [] gives an empty list; an absent key leaves that list null. A parse
     * exception is printed and swallowed, and whatever was set before it remains.
     */
    private void parseResponse(ResultResponse result) {
        AppLogger.getInstance().log("RT", "parseApplication --- R:" + (result != null ? result.toString(): ""));
        if (result != null && result.getHttpResponse() != null && result.getHttpResponse().getResponseData() != null && !"".equals(result.getHttpResponse().getResponseData().trim())) {
            try {
                JSONObject json = new JSONObject(result.getHttpResponse().getResponseData());

                if (json.has("Result") && json.get("Result") != null && json.get("Result") instanceof JSONArray) {
                    JSONArray array = (JSONArray) json.get("Result");
                    String obj = null;
                    ArrayList<String> list = new ArrayList<String>();

                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            if (array.get(i) != null && array.get(i) instanceof String) {
                                obj = (String) array.get(i);
                                list.add(obj);
                            }
                        }
                    }

                    result.setResults(list);
                }

                if (json.has("Errors") && json.get("Errors") != null && json.get("Errors") instanceof JSONArray) {
                    JSONArray array = (JSONArray) json.get("Errors");
                    String obj = null;
                    ArrayList<String> list = new ArrayList<String>();

                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            if (array.get(i) != null && array.get(i) instanceof String) {
                                obj = (String) array.get(i);
                                list.add(obj);
                            }
                        }
                    }

                    result.setErrors(list);
                }

                // These three are set on every body that parses, replacing earlier values with
                // whatever HtmlUtil returns, even when the keys are absent.
                result.setIndGuid(HtmlUtil.optString(json, "IndGuid"));
                result.setAppMaintenance(HtmlUtil.hasTrueBoolean(json, "AppMaintenance"));
                result.setMessage(HtmlUtil.optString(json, "Message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected ResultResponse doInBackground(VosUserConnectionRequest... arguments) {
        // Only the first request is sent. With no arguments, or with a null first argument, a new
        // ResultResponse with no HttpResponse is returned.
        if (arguments != null && arguments.length != 0 && arguments[0] != null) {
            ResultResponse result = new ResultResponse();
            String postTag;

            try {
                postTag = arguments[0].getTag() != null && arguments[0].getTag()
                        instanceof String ? (String) arguments[0].getTag(): "";
                result.setHttpResponse(RequestSender.postData(arguments[0], postTag));
                parseResponse(result);
            } catch (Exception e) {
                e.printStackTrace();
                // parseResponse handles its own exceptions, so this catch covers the tag lookup
                // and postData. In that case nothing may be stored yet, so a blank HttpResponse is
                // created for ServiceErrorHandler.
                if (result.getHttpResponse() == null) {
                    result.setHttpResponse(new HttpResponse());
                }

                ServiceErrorHandler.recordException(result.getHttpResponse(), e);
            }

            return result;
        }

        return new ResultResponse();
    }

    /**
     * onSuccess receives every result, including empty ones and ones where the request threw.
     */
    @Override
    protected void onPostExecute(ResultResponse result) {
        super.onPostExecute(result);
        callback.onSuccess(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onError("");
    }
}
