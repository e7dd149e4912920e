/*
 * Runs one GET for the unread count off the main thread and reports the result to the callback on
 * the main thread. The count, the maintenance flag and the message text all come from the JSON
 * body.
 */
package client.mobile.services.messaging.tasks;

import android.os.AsyncTask;

import app.download.RequestSender;
import app.download.ResultCallback;
import app.html.HtmlUtil;
import app.response.UnreadCountResponse;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.communications.model.NewMessageCount;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import org.json.JSONObject;

/**
 * Fetches the unread message count in the background and always delivers a non-null response.
 * Like the other tasks, onError("") is sent before the work starts and onSuccess after it.
 */
public class MessagesTask extends AsyncTask<VosUserConnectionRequest, Void, UnreadCountResponse> {

    private final ResultCallback<UnreadCountResponse> callback;

    public MessagesTask(ResultCallback<UnreadCountResponse> callback) {
        this.callback = callback;
    }

    @Override
    protected UnreadCountResponse doInBackground(VosUserConnectionRequest... requests) {
        // Created first, so that every path, failures included, returns this same object.
        UnreadCountResponse result = new UnreadCountResponse();
        try {
            // A null or empty array makes requests[0] throw, and the catch below records that like
            // any other failure.
            HttpResponse response = RequestSender.sendGetRequest(requests[0]);
            result.setHttpResponse(response);
            // A blank body leaves the summary null, so a caller has to check for null before
            // reading the count.
            if (response != null && response.getResponseData() != null && !"".equals(response.getResponseData().trim())) {
                JSONObject json = new JSONObject(response.getResponseData());
                NewMessageCount count = new NewMessageCount();
                // optInt falls back to 0 when the field is missing or is not a number.
                count.setNewMessagesCount(json.optInt("NewMessagesCount", 0));
                result.setSummary(count);
                result.setAppMaintenance(HtmlUtil.hasTrueBoolean(json, "AppMaintenance"));
                result.setMessage(HtmlUtil.optString(json, "Message"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The failure may have come before any HttpResponse was set, and an empty one gives
            // recordException a non-null target.
            if (result.getHttpResponse() == null) {
                result.setHttpResponse(new HttpResponse());
            }
            ServiceErrorHandler.recordException(result.getHttpResponse(), ex);
        }
        return result;
    }

    @Override
    protected void onPostExecute(UnreadCountResponse response) {
        super.onPostExecute(response);
        if (callback != null) {
            // Failures arrive here too; the callback learns of them from the HttpResponse, not
            // through a separate path.
            callback.onSuccess(response);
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
