/*
 * Fetches remote app configuration on a background thread by posting a RemoteAppConfigRequest
 * together with caller-supplied input streams. It fills an AppConfigResponse from the reply and
 * applies maintenance flags to it. Both results and failures reach the callback through onSuccess,
 * and onError is called with an empty string before the work starts.
 */
package app.net.tasks;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.AppConfigResponse;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.RemoteAppConfigRequest;

import java.io.InputStream;

public class RemoteConfigTask extends AsyncTask<Object, Integer, AppConfigResponse> {
    private final ResultCallback<AppConfigResponse> callback;

    public RemoteConfigTask(ResultCallback<AppConfigResponse> resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    protected AppConfigResponse doInBackground(Object... objArr) {
        // With no arguments or a null first argument the task returns null, and onPostExecute
        // passes that null to onSuccess.
        if (objArr == null || objArr.length == 0 || objArr[0] == null) {
            return null;
        }
        AppConfigResponse appConfigResponse = new AppConfigResponse();
        // Arguments are positional: index 0 must be a RemoteAppConfigRequest and index 1 an
        // InputStream array. A different type at index 0 throws here, before the try block, so the
        // catch below does not handle it.
        RemoteAppConfigRequest remoteAppConfigRequest = (RemoteAppConfigRequest) objArr[0];
        try {
            AppLogger dbg = AppLogger.getInstance();
            String str = "";
            dbg.log("RCT", "GCS - daT1:" + remoteAppConfigRequest.toString());
            // Without a base HTTP request the task returns a fresh response with no HTTP response
            // attached and no maintenance flags applied.
            if (remoteAppConfigRequest.getBaseHttpRequest() == null) {
                return new AppConfigResponse();
            }
            String body = remoteAppConfigRequest.getBody();
            AppLogger.getInstance().log("RCT", "GCS -- daT2: " + (body == null ? str : body));
            // Index 1 is read here; if the array has only one element the access throws, and the
            // catch path builds the response instead.
            HttpResponse postWithStreams = RequestSender.postWithStreams(remoteAppConfigRequest, remoteAppConfigRequest.getBody(), (InputStream[]) objArr[1]);
            appConfigResponse.setHttpResponse(postWithStreams);
            appConfigResponse.setAppConfigRequest(remoteAppConfigRequest);
            AppConfigResponse.populateFromResponse(appConfigResponse, postWithStreams);

            ServiceErrorHandler.applyMaintenanceFlags(appConfigResponse);
            AppLogger.getInstance().log("RCT", "GCS -- daT3: " + appConfigResponse);
            return appConfigResponse;
        } catch (Exception e) {
            e.printStackTrace();
            // When the request failed before a response was stored, an empty HttpResponse is
            // attached so recordException has a response to write the failure into.
            if (appConfigResponse.getHttpResponse() == null) {
                AppLogger.getInstance().log("RCT", "GCS - no base HTTP response");
                appConfigResponse.setHttpResponse(new HttpResponse());
            }
            ServiceErrorHandler.recordException(appConfigResponse.getHttpResponse(), e);
            ServiceErrorHandler.applyMaintenanceFlags(appConfigResponse);
            return appConfigResponse;
        }
    }

    @Override
    protected void onPostExecute(AppConfigResponse appConfigResponse) {
        super.onPostExecute(appConfigResponse);
        ResultCallback<AppConfigResponse> resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onSuccess(appConfigResponse);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ResultCallback<AppConfigResponse> resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onError("");
        }
    }
}
