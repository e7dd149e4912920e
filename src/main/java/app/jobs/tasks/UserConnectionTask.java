/*
 * Sends a GET request for the user's search-filter flags and reads them from the JSON body into a
 * SearchFilters object, which is passed to the callback's onSuccess on the UI thread.
 * parseResponse stores the raw HttpResponse first, then reads the Has* flags, the maintenance flag
 * and the message. Exceptions from the request are recorded on the filters' HttpResponse, so the
 * callback receives a SearchFilters object instead of the task failing.
 */
package app.jobs.tasks;

import android.os.AsyncTask;

import app.download.RequestSender;
import app.download.ResultCallback;
import app.html.HtmlUtil;
import app.response2.HttpResponse;
import app.search.response.SearchFilters;

import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import org.json.JSONObject;

public class UserConnectionTask extends AsyncTask<VosUserConnectionRequest, Void, SearchFilters> {

    private final ResultCallback<SearchFilters> callback;

    public UserConnectionTask(ResultCallback<SearchFilters> callback) {
        this.callback = callback;
    }

    private void parseResponse(SearchFilters filters, HttpResponse response) {
        // The response is stored before parsing, so it is kept even when the body is blank or not
        // valid JSON.
        filters.setHttpResponse(response);
        if (response != null && response.getResponseData() != null && !"".equals(response.getResponseData().trim())) {
            try {
                JSONObject json = new JSONObject(response.getResponseData());

                // A flag is true only when the key exists and holds a JSON boolean; a missing key
                // or a value of another type, such as the string "true", gives false.
                filters.setHasEduLevel((json.has("HasEduLevel") && json.get("HasEduLevel") instanceof Boolean) ? json.getBoolean("HasEduLevel") : false);
                filters.setHasGeoCode((json.has("HasGeoCode") && json.get("HasGeoCode") instanceof Boolean) ? json.getBoolean("HasGeoCode") : false);
                filters.setHasIndEmpHistory((json.has("HasIndEmployerHistory") && json.get("HasIndEmployerHistory") instanceof Boolean) ? json.getBoolean("HasIndEmployerHistory") : false);
                filters.setHasJobLooking((json.has("HasJobLooking") && json.get("HasJobLooking") instanceof Boolean) ? json.getBoolean("HasJobLooking") : false);
                filters.setHasOnetCode((json.has("HasOnetCode") && json.get("HasOnetCode") instanceof Boolean) ? json.getBoolean("HasOnetCode") : false);
                filters.setHasSalaryRange((json.has("HasSalaryRange") && json.get("HasSalaryRange") instanceof Boolean) ? json.getBoolean("HasSalaryRange") : false);
                filters.setHasZip((json.has("HasZip") && json.get("HasZip") instanceof Boolean) ? json.getBoolean("HasZip") : false);

                filters.setAppMaintenance(HtmlUtil.hasTrueBoolean(json, "AppMaintenance"));
                filters.setMessage(HtmlUtil.optString(json, "Message"));

            } catch (Exception ex) {
                // A JSON error is printed and ignored, so flags not yet set keep their
                // SearchFilters defaults.
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected SearchFilters doInBackground(VosUserConnectionRequest... searchFilterRequests) {
        SearchFilters result = new SearchFilters();
        try {
            // Only the first request is used; a null or empty argument array throws here, and the
            // error is recorded below.
            HttpResponse response = RequestSender.sendGetRequest(searchFilterRequests[0]);
            parseResponse(result, response);
        } catch (Exception ex) {
            ex.printStackTrace();
            // When the exception came before parseResponse stored a response, a new HttpResponse
            // is created so recordException has somewhere to write.
            if (result.getHttpResponse() == null) {
                result.setHttpResponse(new HttpResponse());
            }
            ServiceErrorHandler.recordException(result.getHttpResponse(), ex);
        }
        return result;
    }

    @Override
    protected void onPostExecute(SearchFilters searchFilters) {
        super.onPostExecute(searchFilters);
        if (callback != null) {
            callback.onSuccess(searchFilters);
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
