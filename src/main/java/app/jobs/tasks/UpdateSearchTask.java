/*
 * Sends several saved job searches in one POST and turns the reply into an UpdateSearchResponse
 * for the callback. runUpdateSearch joins each non-null request's search body into a JSON array
 * text and takes the connection details from the first request. It passes the search keys, in
 * request order, to UpdateSearchResponse.fromHttpResponse. A 503 reply whose message contains
 * "service unavailable" marks the response as app maintenance. Exceptions in doInBackground are
 * recorded on a fresh HttpResponse.
 */
package app.jobs.tasks;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;
import app.search.response.UpdateSearchResponse;

import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.dranetro.gsimobilewslib.search.requests.VosUpdateSearchRequest;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

public class UpdateSearchTask extends AsyncTask<VosUpdateSearchRequest, Void, UpdateSearchResponse> {

    private final ResultCallback<UpdateSearchResponse> callback;

    public UpdateSearchTask(ResultCallback<UpdateSearchResponse> callback) {
        this.callback = callback;
    }

    private UpdateSearchResponse runUpdateSearch (VosUpdateSearchRequest[] searches) {
        AppLogger.getInstance().log("VGSM", "UVJS - START");

        HttpResponse response  = null;
        ArrayList<String> searchKeys = new ArrayList<>();

        // With a null or empty array, no request is sent, and the response is built from a null
        // HttpResponse with an empty key list.
        if(searches != null && searches.length > 0){
            StringBuilder sb = new StringBuilder();
            for(VosJobSearchRequest vjsr : searches) {
                if(vjsr == null) { continue;}
                searchKeys.add(vjsr.getSearchKey());
                // A comma goes before each body and the leading one is removed below. For example,
                // bodies A and B give ",A,B", which becomes "[A,B]".
                sb.append(",");

                String body = VosJobSearchRequest.getJobSearchBody(vjsr, false, false);
                AppLogger.getInstance().log("JSC", "getJobSearchBody - body:" + body);
                sb.append(body);
            }
            String result = sb.toString();
            if (result.indexOf(",") == 0) {
                result = "[" + result.substring(1) + "]";
            }else{
                // This branch runs only when nothing was appended, for example when every entry
                // was null, producing "[]".
                result = "[" +result + "]";
            }

            VosUserConnectionRequest vucr = new VosUserConnectionRequest();
            // The base request, session id and user position are taken from the first request
            // only, and one connection request carries the whole array.
            vucr.setBaseHttpRequest(searches[0].getBaseHttpRequest());
            vucr.setSid(searches[0].getSid());
            vucr.setUserLatLng(searches[0].getUserLatLng());

            response = RequestSender.postData(vucr, result);
        }

        UpdateSearchResponse updateSearchResponse = UpdateSearchResponse.fromHttpResponse(response, searchKeys);
        // A null from parsing is replaced by an empty response, so the HTTP response and the
        // maintenance flag can still be set on it.
        if(updateSearchResponse == null){
            updateSearchResponse = new UpdateSearchResponse();
        }
        updateSearchResponse.setHttpResponse(response);

        // Maintenance needs both the 503 code and the message text; the message is lowercased, so
        // "Service Unavailable" matches as well.
        if(updateSearchResponse.getHttpResponse() != null  && updateSearchResponse.getHttpResponse().getResponseCode() == 503 &&
                updateSearchResponse.getHttpResponse().getResponseMessage() != null &&
                updateSearchResponse.getHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable")){
            updateSearchResponse.setAppMaintenance(true);
        }

        return updateSearchResponse;
    }

    @Override
    protected UpdateSearchResponse doInBackground(VosUpdateSearchRequest... updateSearchRequest) {
        AppLogger.getInstance().log("VosUpdateSearchTask", "doInBackground() --- START");
        try{
            AppLogger.getInstance().log("VosUpdateSearchTask", "doInBackground --- params:" + (updateSearchRequest != null ?"valid VosUpdateSearchRequest[]":"NOT instance of update search array or it is blank"));

            UpdateSearchResponse result = runUpdateSearch(updateSearchRequest);

            AppLogger.getInstance().log("VosUpdateSearchTask", "doInBackground --- response:" + (result != null?result.toString():"null"));

            return result;
        } catch(Exception ex){
            ex.printStackTrace();

            UpdateSearchResponse result = new UpdateSearchResponse();
            // The response is newly constructed, so this check supplies an HttpResponse for
            // recordException to write into if it has none.
            if (result.getHttpResponse() == null) {
                result.setHttpResponse(new HttpResponse());
            }
            ServiceErrorHandler.recordException(result.getHttpResponse(), ex);

            return result;
        }
    }

    @Override
    protected void onPostExecute(UpdateSearchResponse result) {
        super.onPostExecute(result);

        if (callback != null) {
            callback.onSuccess(result);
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
