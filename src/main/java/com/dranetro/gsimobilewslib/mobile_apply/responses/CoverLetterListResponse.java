/*
 * Parses the service's list of saved cover letters, a JSON array of objects with Name, ID and
 * Body, into MessageTemplate entries held by a CoverLetterListResponse. The body may first be
 * converted from HTML to text. The caller can attach the request that produced the list, and
 * toString reports it.
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import app.html.HtmlText;
import app.html.HtmlUtil;
import app.response2.BaseResponse;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.mobile_apply.model.MessageTemplate;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserCoverLetterRequest;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverLetterListResponse extends BaseResponse {
    private VosUserCoverLetterRequest coverLetterRequest = null;
    /**
     * Stays null for a null or blank body; any other body yields a non-null list, which is empty
     * when nothing parses.
     */
    private ArrayList<MessageTemplate> coverLetters = null;

    public static CoverLetterListResponse parseCoverLetters(final HttpResponse response, boolean applyDecoding) {
        if (response == null || response.getResponseData() == null || "".equals(response.getResponseData().trim())) {
            return new CoverLetterListResponse();
        }
        CoverLetterListResponse clr = new CoverLetterListResponse();

        MessageTemplate l = null;
        ArrayList<MessageTemplate> clList = new ArrayList<MessageTemplate>();
        HtmlText html = new HtmlText();
        String responseText = null;
        if (response.getResponseData() != null && !response.getResponseData().equalsIgnoreCase("")) {
            responseText = response.getResponseData();
            // With applyDecoding, the whole body goes through HtmlText.htmlToText before JSON
            // parsing, so the parser sees the converted text rather than the raw body.
            if (applyDecoding){
                responseText = html.htmlToText(responseText, true);
            }
            try {
                // A body that is not a JSON array fails here; the exception is printed and the
                // list is returned empty.
                JSONArray jsonArray = new JSONArray(responseText);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.optJSONObject(i) != null) {
                            // Elements that are not JSON objects are skipped.
                            JSONObject json = jsonArray.optJSONObject(i);
                            // names() is null for an object with no keys, so {} is skipped; for
                            // [{"Name":"A","ID":3}, 5, {}] only one template, A with id 3, is
                            // added.
                            if (json.names() != null) {
                                l = new MessageTemplate();
                                l.setName(HtmlUtil.optString(json, "Name"));
                                // ID falls back to -1 when it is absent or not an Integer.
                                l.setId(HtmlUtil.hasValueOfType(json, "ID",Integer.class) ? json.getInt("ID") : -1);
                                l.setBody(HtmlUtil.optString(json, "Body"));
                                clList.add(l);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        clr.setCoverLetters(clList);
        return clr;
    }

    public ArrayList<MessageTemplate> getCoverLetters(){
        return coverLetters;
    }

    public void setCoverLetters(ArrayList<MessageTemplate> coverLetters){
        this.coverLetters = coverLetters;
    }

    public void setCoverLetterRequest(VosUserCoverLetterRequest coverLetterRequest) {
        this.coverLetterRequest = coverLetterRequest;
    }

    @Override
    public String toString(){
        // The list prints through Arrays.toString, e.g. [t1, t2] using each template's toString; a
        // null list prints as empty text.
        return new StringBuilder()
                .append(CoverLetterListResponse.class.getName())
                .append("[baseHttpResponse=").append(httpResponse)
                .append(", geoCoordinates=").append(userLatLng)
                .append(", Message=").append(message)
                .append(", bAppMaintenance=").append(appMaintenance)
                .append(", request=").append(coverLetterRequest)
                .append(", coverLetters=").append(coverLetters!=null ? Arrays.toString(coverLetters.toArray()) : "")
                .append("]")
                .toString();
    }
}
