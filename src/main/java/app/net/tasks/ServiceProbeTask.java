/*
 * Checks whether a service address responds by posting a connection request built from it off the
 * main thread, and reports the outcome as a UrlResponse. The response carries the URL to load, the
 * integer given to the constructor as its service type, the HTTP response, and a maintenance flag
 * for a 503 service-unavailable reply.
 */
package app.net.tasks;

import android.os.AsyncTask;

import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;
import app.response2.UrlResponse;

import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.Locale;

public class ServiceProbeTask extends AsyncTask<String, Integer, UrlResponse> {

    private final ResultCallback<UrlResponse> callback;
    /**
     * When non-blank, this value wins over the address passed to execute as the URL to load.
     */
    private final String defaultValue;
    private final int statusCode;

    public ServiceProbeTask(String str, int i, ResultCallback<UrlResponse> resultCallback) {
        this.defaultValue = str;
        this.statusCode = i;
        this.callback = resultCallback;
    }


    /**
     * Picks the URL to load: the constructor value, untrimmed, when it is non-blank; otherwise the
     * argument, trimmed, when non-blank; otherwise an empty string. With a blank constructor value
     * and " abc " as the argument, the result is "abc".
     */
    private UrlResponse buildResult(String str) {
        UrlResponse urlResponse = new UrlResponse();
        urlResponse.setServiceType(this.statusCode);
        String str2 = "";
        if (this.defaultValue != null && !str2.equals(this.defaultValue.trim())) {
            str2 = this.defaultValue;
        } else if (str != null && !str2.equals(str.toLowerCase(Locale.US).trim())) {
            str2 = str.trim();
        }
        urlResponse.setUrlToLoad(str2);
        return urlResponse;
    }

    @Override
    protected UrlResponse doInBackground(String... strArr) {
        // A null, empty or blank address skips the network and returns a result built from the
        // constructor value alone.
        if (strArr != null && strArr.length > 0 && strArr[0] != null && !"".equals(strArr[0].trim())) {
            UrlResponse buildResult = buildResult(strArr[0].trim());
            try {
                BaseHttpRequest baseHttpRequest = new BaseHttpRequest(strArr[0]);
                VosUserConnectionRequest connectionRequest = new VosUserConnectionRequest(baseHttpRequest);

                HttpResponse response = RequestSender.postRequest(connectionRequest, false);
                buildResult.setHttpResponse(response);
                // Maintenance is flagged only when the code is 503 and the message contains
                // "service unavailable" in any letter case; other replies do not set it.
                if (buildResult.getHttpResponse() != null && buildResult.getHttpResponse().getResponseCode() == 503 && buildResult.getHttpResponse().getResponseMessage() != null && buildResult.getHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
                    buildResult.setAppMaintenance(true);
                }
            } catch (Exception e2) {
                // Network errors are printed and dropped; the result is still returned with its
                // URL, but possibly with no HTTP response.
                e2.printStackTrace();
            }
            return buildResult;
        }
        return buildResult("");
    }

    @Override
    protected void onPostExecute(UrlResponse urlResponse) {
        super.onPostExecute(urlResponse);
        ResultCallback<UrlResponse> resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onSuccess(urlResponse);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ResultCallback<UrlResponse> resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onError("");
        }
    }
}
