/*
 * Sends user feedback in the background and reports a response to an optional listener.
 * sendFeedback posts the request's body, makes sure an HttpResponse exists, and flags maintenance.
 * It then overwrites the response message with the escaped category and comment joined by a pipe,
 * so callers read back what was submitted instead of the server's text. Exceptions become a
 * response holding the recorded error, and onPostExecute passes either outcome to onSuccess.
 */
package app.feedback.task;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.html.StringEscaper;
import app.response2.HttpResponse;
import app.feedback.response.FeedbackResponse;

import com.dranetro.gsimobilewslib.feedback.requests.VosUserFeedbackRequest;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;

public class FeedbackTask extends AsyncTask<VosUserFeedbackRequest, Void, FeedbackResponse> {

    private final ResultCallback<FeedbackResponse> listener;

    public FeedbackTask(ResultCallback<FeedbackResponse> listener) {
        this.listener = listener;
    }

    private FeedbackResponse sendFeedback(VosUserFeedbackRequest feedbackRequest) {

        // This is logged before validation, so a null request still produces a log line with empty
        // request text.
        AppLogger.getInstance().log("VAMr", "provideFeedback - request" + (feedbackRequest != null ? feedbackRequest.toString() : ""));
        if (feedbackRequest != null && feedbackRequest.getBaseHttpRequest() != null) {

            AppLogger.getInstance().log("VAMr", "provideFeedback --- post body:" + (feedbackRequest.getPostBody() != null ? feedbackRequest.getPostBody() : ""));
            FeedbackResponse feedbackResponse = new FeedbackResponse();
            feedbackResponse.setFeedbackRequest(feedbackRequest);
            HttpResponse httpResponse = RequestSender.postData(feedbackRequest, feedbackRequest.getPostBody());
            // An empty HttpResponse replaces null so the message can be set below without another
            // null check.
            if (httpResponse == null) {
                httpResponse = new HttpResponse();
            }
            feedbackResponse.setHttpResponse(httpResponse);

            // This check must stay before the message rewrite below, because it reads the server's
            // own message. After the rewrite, "service unavailable" would only match if the user's
            // text contained it.
            if (feedbackResponse.getHttpResponse() != null && feedbackResponse.getHttpResponse().getResponseCode() == 503
                    && feedbackResponse.getHttpResponse().getResponseMessage() != null && feedbackResponse.getHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")) {
                feedbackResponse.setAppMaintenance(true);
            }

            // The message is the escaped category, then "|", then the escaped comment. A null or
            // blank category with a null comment yields just "|".
            httpResponse.setResponseMessage(
                    (feedbackRequest.getFeedbackCategory() != null && !"".equals(feedbackRequest.getFeedbackCategory().trim()) ? StringEscaper.escapeJavascript(feedbackRequest.getFeedbackCategory()) : "") +
                            "|" +
                            (feedbackRequest.getComment() != null ? StringEscaper.escapeJavascript(feedbackRequest.getComment()) : ""));

            AppLogger.getInstance().log("VAMr", "provideFeedback - response" + feedbackResponse);
            return feedbackResponse;
        }
        return new FeedbackResponse();
    }

    @Override
    protected FeedbackResponse doInBackground(VosUserFeedbackRequest... feedbackRequest) {
        try {
            return sendFeedback(feedbackRequest[0]);
        } catch (Exception ce) {
            ce.printStackTrace();
            FeedbackResponse feedbackResponse = new FeedbackResponse();
            // Ensures an HttpResponse exists to record the exception into, whatever a fresh
            // FeedbackResponse starts with.
            if (feedbackResponse.getHttpResponse() == null) {
                feedbackResponse.setHttpResponse(new HttpResponse());
            }
            ServiceErrorHandler.recordException(feedbackResponse.getHttpResponse(), ce);
            return feedbackResponse;
        }
    }


    @Override
    protected void onPostExecute(FeedbackResponse result){
        super.onPostExecute(result);
        if (listener!=null) {
            listener.onSuccess(result);
        }
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        if (listener!=null) {
            listener.onError("");
        }
    }

}
