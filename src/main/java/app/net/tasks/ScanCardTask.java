/*
 * Posts one connection request in the background, then reads a scan card id, a maintenance flag
 * and a message from the JSON reply into a BaseResponse. The id is stored as the response's tag.
 * The callback gets onError with an empty string before the work and onSuccess with the result
 * after it.
 */
package app.net.tasks;

import android.os.AsyncTask;

import app.download.RequestSender;
import app.download.ResultCallback;
import app.html.HtmlUtil;
import app.response2.BaseResponse;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import org.json.JSONObject;

public class ScanCardTask extends AsyncTask<VosUserConnectionRequest, Void, BaseResponse> {
    final ResultCallback<BaseResponse> callback;

    public ScanCardTask(ResultCallback<BaseResponse> callback) {
        this.callback = callback;
    }

    /**
     * Works on the response in place; a null response, a missing HTTP response, a missing body or
     * a whitespace-only body leaves it untouched. JSON errors are printed and swallowed, so any
     * fields set before the failure stay set.
     */
    private void parseScanCardResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            if (baseResponse.getHttpResponse() == null || baseResponse.getHttpResponse().getResponseData() == null) {
                return;
            }

            String responseData = baseResponse.getHttpResponse().getResponseData();
            if (!"".equals(responseData.trim())) {
                try {
                    JSONObject jsonObject = new JSONObject(baseResponse.getHttpResponse().getResponseData());
                    // The tag becomes an empty string when ScanCardId is absent or not a JSON
                    // string; for example, a numeric 42 gives an empty tag.
                    baseResponse.setTag(jsonObject.has("ScanCardId") && (jsonObject.get("ScanCardId") instanceof String)
                            ? jsonObject.getString("ScanCardId") : "");
                    baseResponse.setAppMaintenance(HtmlUtil.hasTrueBoolean(jsonObject, "AppMaintenance"));
                    baseResponse.setMessage(HtmlUtil.optString(jsonObject, "Message"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected BaseResponse doInBackground(VosUserConnectionRequest[] vosUserConnectionRequestArr) {
        BaseResponse baseResponse = new BaseResponse();
        try {
            // The argument array is not checked: a null or empty array throws inside the try and
            // ends in the catch path, with an empty HttpResponse carrying the recorded exception.
            baseResponse.setHttpResponse(RequestSender.postRequest(vosUserConnectionRequestArr[0], true));
            parseScanCardResponse(baseResponse);
        } catch (Exception e) {
            e.printStackTrace();
            if (baseResponse.getHttpResponse() == null) {
                baseResponse.setHttpResponse(new HttpResponse());
            }
            ServiceErrorHandler.recordException(baseResponse.getHttpResponse(), e);
        }
        return baseResponse;
    }

    @Override
    protected void onPostExecute(BaseResponse baseResponse) {
        super.onPostExecute(baseResponse);

        if (this.callback != null) {
            this.callback.onSuccess(baseResponse);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.callback != null) {
            this.callback.onError("");
        }
    }
}
