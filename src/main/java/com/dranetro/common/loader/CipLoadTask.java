/*
 * Runs one POST request off the main thread and turns its JSON array reply into a list of
 * key/value detail entries. The listener's onError hook receives the query text in onPreExecute
 * before the work starts. doInBackground then sends the request and parses the body, and
 * onPostExecute hands the resulting DetailRequestData, possibly null, to onSuccess. Network and
 * parse exceptions do not escape; they are copied into the result's HttpResponse so the caller
 * still gets a result tied to its request.
 */
package com.dranetro.common.loader;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailRequestData;
import com.dranetro.common.services.resume.model.CipData;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CipLoadTask extends AsyncTask<VosUserConnectionRequest,
        Void, DetailRequestData> {

    protected String query;

    private final ResultCallback<DetailRequestData> listener;

    public CipLoadTask(String txt, ResultCallback<DetailRequestData> onResult)
    {
        query = txt;
        listener = onResult;
    }


    /**
     * Appends one CipData per array element that is a JSONObject, taking CipTitle as data and
     * CipCode as key; a field that is absent or not a string becomes "". Entries failing isValid
     * are dropped, and a body that is not a JSON array throws JSONException to the caller.
     */
    private void parseCipData(String dat, ArrayList<DetailData> cipList) throws JSONException {
        AppLogger.getInstance().i("CFDT", "pr --- dat:" + (dat != null ? dat : ""));

        JSONArray jsonArray = new JSONArray(dat);

        if (jsonArray.length() == 0)
            return; // empty list

        for (int i = 0; i < jsonArray.length(); i++)
        {
            if (jsonArray.get(i) != null && jsonArray.get(i) instanceof JSONObject) {

                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                DetailData cipData = new CipData();
                cipData.setData(
                        jsonObject.has("CipTitle") && jsonObject.get("CipTitle") instanceof String
                                ? jsonObject.getString("CipTitle") : "");
                cipData.setKey(jsonObject.has("CipCode") && jsonObject.get("CipCode") instanceof String
                        ? jsonObject.getString("CipCode") : "");

                if (cipData.isValid()) {
                    cipList.add(cipData);
                }
            }
        }
    }


    @Override
    protected DetailRequestData doInBackground(VosUserConnectionRequest... conReq)
    {
        DetailRequestData ret = null;

        // Only the first request is used; with none there is no result object, and onPostExecute
        // passes null to the listener.
        if (conReq == null || conReq[0] == null)
            return null;

        ret = new DetailRequestData();
        ret.setRequest(conReq[0]);

        try {

            // The response is attached before parsing so that a parse failure still leaves it on
            // the result.
            HttpResponse response = RequestSender.postRequest(conReq[0], true);

            ret.setHttpResponse(response);

            ArrayList<DetailData> cipData = new ArrayList<>();

            if (response != null && response.getResponseData() != null
                    && !"".equals(response.getResponseData())) {
                parseCipData(response.getResponseData(), cipData);
            }

            // An empty or missing body yields an empty list rather than null.
            ret.setKeyValueData(cipData);

        } catch (Exception ex) {
            ex.printStackTrace();

            // These guards keep whatever was stored before the failure; a new HttpResponse is
            // created only when none was stored, so the exception fields below always have a
            // target.
            if (ret.getRequest() == null) {
                ret.setRequest(conReq[0]);
            }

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
