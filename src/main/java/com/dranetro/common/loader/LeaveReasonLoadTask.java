/*
 * Fetches leave reasons with one POST request on a background thread and delivers them as
 * key/value detail entries. onPreExecute first calls the listener's onError with the query text,
 * or "" when it is null. doInBackground posts the request and parses the JSON array body, and
 * onPostExecute passes the result, or null, to onSuccess. Exceptions are caught and recorded in
 * the result's HttpResponse instead of propagating.
 */
package com.dranetro.common.loader;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailRequestData;
import com.dranetro.common.services.resume.model.LeaveReason;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveReasonLoadTask extends AsyncTask<VosUserConnectionRequest,
        Void, DetailRequestData> {

    protected String query;

    private final ResultCallback<DetailRequestData> listener;

    public LeaveReasonLoadTask(String txt, ResultCallback<DetailRequestData> onResult)
    {
        query = txt;
        listener = onResult;
    }


    /**
     * Builds a LeaveReason(5) for each JSONObject element, setting the key from Id and the data
     * from Description only when each is a string, so absent fields keep whatever the constructor
     * set. Elements that are not objects, and reasons failing isValid, are skipped; input that is
     * not a JSON array throws JSONException.
     */
    private void parseLeaveReasons(String dat, ArrayList<DetailData> cipList) throws JSONException {
        AppLogger.getInstance().i("RFDT", "pr --- dat:" + (dat != null ? dat : ""));

        JSONArray jsonArray = new JSONArray(dat);

        if (jsonArray.length() == 0)
            return; // empty list

        for (int i = 0; i < jsonArray.length(); i++)
        {
            if (jsonArray.get(i) != null && jsonArray.get(i) instanceof JSONObject) {

                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                DetailData reason = new LeaveReason(5);
                if (jsonObject.has("Id") && jsonObject.get("Id") != null && jsonObject.get("Id") instanceof String) {
                    reason.setKey(jsonObject.getString("Id"));
                }
                if (jsonObject.has("Description") && jsonObject.get("Description") != null && jsonObject.get("Description") instanceof String) {
                    reason.setData(jsonObject.getString("Description"));
                }

                if (reason.isValid()) {
                    cipList.add(reason);
                }
            }
        }
    }


    @Override
    protected DetailRequestData doInBackground(VosUserConnectionRequest... conReq)
    {
        DetailRequestData ret = null;

        // Only conReq[0] is sent; a null array or a null first request returns null without
        // contacting the server.
        if (conReq == null || conReq[0] == null)
            return null;

        ret = new DetailRequestData();
        ret.setRequest(conReq[0]);

        try {

            HttpResponse response = RequestSender.postRequest(conReq[0], true);

            // Stored before parsing so a JSONException still leaves the server response on the
            // result.
            ret.setHttpResponse(response);

            ArrayList<DetailData> cipData = new ArrayList<>();

            if (response != null && response.getResponseData() != null
                    && !"".equals(response.getResponseData())) {
                parseLeaveReasons(response.getResponseData(), cipData);
            }

            // Reached only when nothing threw; a blank body gives an empty list.
            ret.setKeyValueData(cipData);

        } catch (Exception ex) {
            ex.printStackTrace();

            if (ret.getRequest() == null) {
                ret.setRequest(conReq[0]);
            }

            // Created only when the request threw or returned null, so the exception details below
            // always have a response to land in.
            if (ret.getHttpResponse() == null)
                ret.setHttpResponse(new HttpResponse());

            ret.getHttpResponse().setException(ex.getClass().getName());
            ret.getHttpResponse().setGeneralMessage(ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : "");
            ret.getHttpResponse().setResponseMessage(ex.getMessage() != null ? ex.getMessage() : "");
        }

        return ret;
    }


    @Override
    protected void onPostExecute(DetailRequestData result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onSuccess(result);
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onError(query != null ? query : "");
        }
    }
}
