/*
 * Fetches a saved-search response on a background thread. The public static
 * fetchSearchRequestResponse posts the connection request and converts the reply with
 * SavedSearchResponse.fromHttpResponse, so it can also be called without running the task.
 * onPreExecute sends the callback an empty onError, and onPostExecute delivers the result.
 */
package app.jobs.tasks;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.search.response.SavedSearchResponse;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

public class SearchRequestTask extends AsyncTask<VosUserConnectionRequest, Void, SavedSearchResponse> {

    private final ResultCallback<SavedSearchResponse> callback;

    public SearchRequestTask(ResultCallback<SavedSearchResponse> callback) {
        this.callback = callback;
    }

    @Override
    protected SavedSearchResponse doInBackground(VosUserConnectionRequest... params) {
        // Missing input yields an empty response; exceptions are caught inside
        // fetchSearchRequestResponse and yield null.
        if (params == null || params.length == 0 || params[0] == null) {return new SavedSearchResponse();}

        try {
            return fetchSearchRequestResponse(params[0]);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(SavedSearchResponse searchResponse) {
        super.onPostExecute(searchResponse);

        if (callback != null) {
            callback.onSuccess(searchResponse);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (callback != null) {
            callback.onError("");
        }
    }

    public static SavedSearchResponse fetchSearchRequestResponse(VosUserConnectionRequest vosUserConnectionRequest) {
        AppLogger.getInstance().log("VGSM", "getSearchRequestResponse --- VosUserConnectionRequest request:" +
                (vosUserConnectionRequest != null ? vosUserConnectionRequest.toString() : ""));
        // A request without a base HTTP request is never sent, and an empty response is returned
        // instead.
        if (vosUserConnectionRequest == null || vosUserConnectionRequest.getBaseHttpRequest() == null) {
            return new SavedSearchResponse();
        }

        try {
            HttpResponse httpResponse = RequestSender.postRequest(vosUserConnectionRequest, true);
            return SavedSearchResponse.fromHttpResponse(httpResponse, vosUserConnectionRequest);
        }
        catch (Exception e) {
            e.printStackTrace();
            // A failed send or conversion returns null, whereas invalid input above returns an
            // empty response.
            return null;
        }
    }
}
