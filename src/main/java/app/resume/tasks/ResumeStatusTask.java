/*
 * Sends a resume change to the server as either a delete or a post, and reports any error id and
 * message from the reply. The request's tag must be a non-blank String; it is both the switch for
 * doing anything and the body sent by postData. A request whose debug data contains "delete" uses
 * deleteRequest, whose reply is not parsed. Posted replies go through parseErrorFields, and the
 * results are copied onto an ErrorResponse passed to the callback's onSuccess, after onPreExecute
 * has passed the tag to onError.
 */
package app.resume.tasks;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.html.DigitUtils;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.resumes.responses.ErrorResponse;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.Locale;

import org.json.JSONObject;

/**
 * AsyncTask to post or delete a resume and read the error fields of the response
 */
public class ResumeStatusTask extends AsyncTask<VosUserConnectionRequest, Void, ErrorResponse> {
    private final ResultCallback<ErrorResponse> callback;
    protected String tag = "";

    private boolean forceRefresh = false;

    public ResumeStatusTask(boolean forceRefresh, String tag, ResultCallback<ErrorResponse> callback) {
        this.forceRefresh = forceRefresh;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    protected ErrorResponse doInBackground(VosUserConnectionRequest... params) {
        // The request is attached at once, so it is present on the result even when nothing is
        // sent.
        ErrorResponse rslt = new ErrorResponse();
        rslt.setRequest(params[0]);

        try {
            // Only a String tag is used; any other type, or a missing tag, skips the network call
            // entirely.
            if (params[0] != null && params[0].getTag() != null && params[0].getTag() instanceof String) {
                String daT = ((String) params[0].getTag());
                AppLogger.getInstance().log("URAT", "dib --- daT:" + daT);

                if (!"".equals(daT.trim())) {
                    // The match ignores case, so debug data such as "DELETE resume" selects the
                    // delete branch.
                    if (params[0].getDebugData() != null && params[0].getDebugData().toLowerCase(Locale.US).contains("delete")) {
                        //  Retrieve the informationResponse
                        HttpResponse httpRslt = RequestSender.deleteRequest(params[0]);
                        rslt.setHttpResponse(httpRslt);
                        rslt.setRequest(params[0]);
                    }
                    else {
                        //  Retrieve the informationResponse
                        HttpResponse httpRslt = RequestSender.postData(params[0], daT);
                        rslt.setHttpResponse(httpRslt);

                        // parseErrorFields returns two elements on every path, so the length check
                        // below always passes.
                        String[] errorData = this.parseErrorFields(httpRslt);

                        if (errorData != null) {
                            if (errorData.length >= 2) {
                                if (errorData[0] != null) {
                                    // The id is set only when numeric; an empty first field, from
                                    // a reply without an integer ErrorID, leaves errorId
                                    // unchanged.
                                    if (DigitUtils.isNumeric(errorData[0].trim())) {
                                        //  Set the errorId
                                        rslt.setErrorId(Integer.valueOf(errorData[0].trim()));
                                    }
                                }
                                // Always non-null here, so the message is set even to fallback
                                // text such as "No message body".
                                if (errorData[1] != null) {
                                    //  Set the errorMessage
                                    rslt.setErrorMessage(errorData[1]);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Keep track of the last exception we received
            if (rslt.getHttpResponse() == null) {
                rslt.setHttpResponse(new HttpResponse());
            }
            ServiceErrorHandler.recordException(rslt.getHttpResponse(), e);
        }
        return rslt;
    }

    /**
     * Reads the reply as a JSON object and returns {errorId text, message}. For
     * {"ErrorID":12,"ErrorMessage":"Bad"} it gives {"12", "Bad"}.
     */
    public String[] parseErrorFields(HttpResponse httpResponse) {
        if (httpResponse != null && httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim())) {
            try {
                String[] rv = new String[2];
                String json = httpResponse.getResponseData().trim();

                JSONObject jsonObj = new JSONObject(json);

                // Only a JSON integer is accepted; a quoted "12" fails the instanceof test and
                // yields an empty id.
                if (jsonObj.has("ErrorID") && jsonObj.get("ErrorID") != null && jsonObj.get("ErrorID") instanceof Integer) {
                    rv[0] = String.valueOf(((Integer) jsonObj.get("ErrorID")).intValue());
                }
                else {
                    rv[0] = "";
                }

                if (jsonObj.has("ErrorMessage") && jsonObj.get("ErrorMessage") != null && jsonObj.get("ErrorMessage") instanceof String) {
                    rv[1] = (String) jsonObj.get("ErrorMessage");
                }
                else {
                    // Used when the message key is absent or not a string.
                    rv[1] = "No message body";
                }
                return rv;
            }
            catch (Exception e) {
                // A parse failure falls through to the fallback pair below instead of throwing.
                e.printStackTrace();
            }
        }

        // Returned for a null reply, a blank body or unparseable JSON, giving an empty id and a
        // fixed message.
        return new String[]{"", "FAILED TO READ JSON"};
    }

    @Override
    protected void onPostExecute(ErrorResponse result) {
        super.onPostExecute(result);

        // Both delete and post outcomes reach the callback through onSuccess, including error
        // results.
        if (this.callback != null) {
            // Now done
            this.callback.onSuccess(result);        // includes ErrorResponse
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (this.callback != null) {
            // Notify that the request is starting
            this.callback.onError(this.tag == null ? "" : this.tag);
        }
    }
}
