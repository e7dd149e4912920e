/*
 * Builds a VosUserFeedbackRequest, turns it into JSON with toJson, and reads the text back with
 * Gson's JsonParser to check each field. A failed parse would fail the test, so the checks also
 * prove the body is valid JSON.
 */
package com.dranetro.gsimobilewslib.feedback.requests;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

/** The body POSTed to /feedback. */
public class VosUserFeedbackRequestTest {

    @Test
    public void bodyIsJsonWithTheCommentEscapedAndTheReplyFlagAsAString() {
        VosUserFeedbackRequest r = new VosUserFeedbackRequest();
        r.setUserEmail("jane@mail.example.org");
        r.setFeedbackCategory("Map");
        // The comment holds double quotes and backslashes, which JSON must escape, plus a forward
        // slash, which it need not escape. The round trip must give back the exact original text.
        r.setComment("The \"Near me\" button\\filter at C:\\jobs/new");
        r.setReplyRequest(true);
        JsonObject body = JsonParser.parseString(r.toJson()).getAsJsonObject();
        assertEquals("The \"Near me\" button\\filter at C:\\jobs/new", body.get("Comment").getAsString());
        // The reply flag is sent as the string "true", not as a JSON boolean.
        assertEquals("true", body.get("ReplyRequest").getAsString());
        assertEquals("jane@mail.example.org", body.get("UserEmail").getAsString());
        assertEquals("Map", body.get("FeedbackCategory").getAsString());
        assertEquals("", body.get("AppName").getAsString());   // unset values are sent empty, not "null"

        // The second pass reuses the same request and checks that false becomes "false" and a null
        // comment becomes an empty string.
        r.setReplyRequest(false);
        r.setComment(null);
        body = JsonParser.parseString(r.toJson()).getAsJsonObject();
        assertEquals("false", body.get("ReplyRequest").getAsString());
        assertEquals("", body.get("Comment").getAsString());
    }
}
