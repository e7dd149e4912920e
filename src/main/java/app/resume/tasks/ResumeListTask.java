/*
 * Downloads the list of resume templates in the background and passes it to a callback.
 * onPreExecute hands the tag to the callback's onError first. doInBackground posts the first
 * request, and on a 200 reply with a non-blank body reads a JSON array, turning each non-empty
 * JSON object into a ResumeTemplate. The collected list is set on a TemplatesResponse, and any
 * exception is recorded on that response's HttpResponse before onPostExecute delivers it to
 * onSuccess.
 */
package app.resume.tasks;

import android.os.AsyncTask;

import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;
import app.education.history.ResumeTemplate;

import com.dranetro.gsimobilewslib.resumes.responses.TemplatesResponse;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AsyncTask to load the list of resume templates
 */
public class ResumeListTask extends AsyncTask<VosUserConnectionRequest, Void, TemplatesResponse> {
    private final ResultCallback<TemplatesResponse> callback;
    protected String tag = "";

    public ResumeListTask(String tag, ResultCallback<TemplatesResponse> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    protected TemplatesResponse doInBackground(VosUserConnectionRequest... params) {
        // Always returned, even when no request is given or an exception occurs.
        TemplatesResponse rv = new TemplatesResponse();

        try {
            if (params != null && params.length > 0 && params[0] != null) {  // should only be 1 param
                // Set before sending, so the request stays attached even if the post throws.
                rv.setRequest(params[0]);

                //  Retrieve the informationResponse
                HttpResponse httpRv = RequestSender.postRequest(params[0], true);
                // Stored before parsing so a parse failure is recorded on this HttpResponse by the
                // catch block.
                rv.setHttpResponse(httpRv);

                if (httpRv != null && httpRv.getResponseCode() == 200 && httpRv.getResponseData() != null && !"".equals(httpRv.getResponseData().trim())) {
                    //  Get the data from the response
                    String json = httpRv.getResponseData();

                    ArrayList<ResumeTemplate> al = new ArrayList<>();

                    // The whole body must be a JSON array; a JSON object here throws, and no
                    // template list is set.
                    JSONArray jsonAry = new JSONArray(json);

                    if (jsonAry.length() > 0) {
                        for (int i = 0; i < jsonAry.length(); i++) {
                            // Entries that are not objects are skipped, so for ["x", {"id":1}, {}]
                            // only the second entry is passed to fromJson, while "{}" is dropped
                            // because names() is null.
                            if (jsonAry.get(i) != null && jsonAry.get(i) instanceof JSONObject) {
                                JSONObject jsonObj = (JSONObject) jsonAry.get(i);

                                if (jsonObj.names() != null) {
                                    ResumeTemplate template = ResumeTemplate.fromJson(jsonObj);

                                    if (template != null) {
                                        al.add(template);
                                    }
                                }
                            }
                        }
                    }

                    // Set even when the array is empty or every entry was skipped, giving the
                    // callback an empty list instead of no list.
                    rv.setTemplates(al);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Keep track of the last exception we received
            if (rv.getHttpResponse() == null) {
                rv.setHttpResponse(new HttpResponse());
            }
            ServiceErrorHandler.recordException(rv.getHttpResponse(), e);
        }

        return rv;
    }

    @Override
    protected void onPostExecute(TemplatesResponse result) {
        super.onPostExecute(result);

        if (this.callback != null) {
            // Now done
            this.callback.onSuccess(result);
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
