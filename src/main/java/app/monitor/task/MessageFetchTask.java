/*
 * Runs one GET request for messages on a background thread, turns the JSON body into a
 * MessagesResponse and hands it to the callback on the main thread. doInBackground fills the
 * response in a fixed order: the folder type from the request, then the HTTP result, then the
 * maintenance flag, the message text, the messages and finally the mailboxes. No failure escapes
 * the task. Each one is logged and recorded on the response's HttpResponse, so the receiver tells
 * success from failure by looking there.
 */
package app.monitor.task;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.html.HtmlUtil;
import app.response2.HttpResponse;
import app.response.MessagesResponse;

import com.dranetro.gsimobilewslib.communications.model.DetailMessage;
import com.dranetro.gsimobilewslib.communications.model.JobRecipient;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the messages of one folder (or one message) off the main thread. Like the other tasks,
 * onError is sent before the work starts, here with the folder title for the progress display,
 * and onSuccess with the parsed response for every outcome.
 */
public class MessageFetchTask extends AsyncTask<VosUserConnectionRequest, Void, MessagesResponse> {

    /**
     * Passed unchanged to the callback before the request starts.
     */
    private final String title;
    private final ResultCallback<MessagesResponse> listener;

    public MessageFetchTask(String title, ResultCallback<MessagesResponse> listener) {
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected MessagesResponse doInBackground(VosUserConnectionRequest... request) {
        MessagesResponse response = new MessagesResponse();
        // Without a usable request no call is made: the result has an empty HttpResponse,
        // messageType stays -1 and both lists stay null.
        if (request == null || request.length == 0 || request[0] == null) {
            response.setHttpResponse(new HttpResponse());
            return response;
        }
        AppLogger.getInstance().log("MFT", "dib --- START");
        // The folder the request was made for decides where the result is shown.
        response.setMessageType(request[0].getRequestSource());
        try {
            HttpResponse httpResponse = RequestSender.sendGetRequest(request[0]);
            response.setHttpResponse(httpResponse);
            // A missing or blank body is never parsed, so both lists stay null instead of being
            // set to empty lists.
            if (httpResponse != null && httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim())) {
                JSONObject json = new JSONObject(httpResponse.getResponseData());
                response.setAppMaintenance(HtmlUtil.hasTrueBoolean(json, "AppMaintenance"));
                response.setMessage(HtmlUtil.optString(json, "Message"));

                ArrayList<DetailMessage> messages = new ArrayList<>();
                JSONArray list = json.optJSONArray("Messages");
                for (int i = 0; list != null && i < list.length(); i++) {
                    // Entries that are not objects are skipped, and each object is turned back
                    // into text because DetailMessage.parse takes a string.
                    if (list.get(i) instanceof JSONObject) {
                        messages.add(DetailMessage.parse(list.get(i).toString()));
                    }
                }
                response.setMessages(messages);

                ArrayList<JobRecipient> mailboxes = new ArrayList<>();
                JSONArray boxes = json.optJSONArray("Mailboxes");
                for (int i = 0; boxes != null && i < boxes.length(); i++) {
                    if (!(boxes.get(i) instanceof JSONObject)) {
                        continue;
                    }
                    JSONObject record = (JSONObject) boxes.get(i);
                    JobRecipient box = new JobRecipient();
                    box.setRecipientName(HtmlUtil.optString(record, "RecipientName"));
                    box.setRecipientId(HtmlUtil.optString(record, "RecipientID"));
                    // JobId is read only when HtmlUtil reports it as an Integer; any other value,
                    // or a missing one, becomes 0.
                    box.setJobId(HtmlUtil.hasValueOfType(record, "JobId", Integer.class) ? record.getInt("JobId") : 0);
                    box.setJobTitle(HtmlUtil.optString(record, "JobTitle"));
                    mailboxes.add(box);
                }
                response.setMailboxes(mailboxes);
            }
        } catch (Exception e) {
            // Whatever was set before the failure stays set. For example, an error while reading
            // the mailboxes keeps the messages but leaves the mailboxes null.
            AppLogger.getInstance().log("MFT", "dib --- e:" + e);
            e.printStackTrace();
            // If sendGetRequest itself threw, no HttpResponse was set yet, so an empty one gives
            // recordException a non-null target.
            if (response.getHttpResponse() == null) {
                response.setHttpResponse(new HttpResponse());
            }
            ServiceErrorHandler.recordException(response.getHttpResponse(), e);
        }
        return response;
    }

    @Override
    protected void onPostExecute(MessagesResponse result) {
        super.onPostExecute(result);
        // onSuccess delivers the result whatever happened; with a null listener the result is
        // simply dropped.
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onError(title);
        }
    }
}
