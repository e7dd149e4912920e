/*
 * Exercises VosJobSearchRequest before it is sent. confirmInput clamps the radius, and
 * confirmSearchArea picks an area code from the state, city, county and zip. JobSearchTask answers
 * an unconfirmed area with a locally made 418 response instead of calling the server. The tests
 * also check the JSON from getJobSearchBody, and that copy and parseSinceDate agree with the
 * original request. The class runs under Robolectric so the task's callback can be pumped through
 * ShadowLooper.
 */
package com.dranetro.gsimobilewslib.search.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.download.ResultCallback;
import app.jobs.tasks.JobSearchTask;
import app.search.response.JobSearchResponse;

import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The rules a search request goes through before it is sent: radius bounds, the search area check, the body. */
@RunWith(RobolectricTestRunner.class)
public class SearchAreaRulesTest {

    /**
     * Sets only the location parts and the starting search area; every other field keeps the
     * request's defaults.
     */
    private static VosJobSearchRequest request(String state, String city, String county, String zip, int area) {
        VosJobSearchRequest r = new VosJobSearchRequest();
        r.setState(state);
        r.setCity(city);
        r.setCounty(county);
        r.setZip(zip);
        r.setSearchArea(area);
        return r;
    }

    @Test
    public void radiusIsKeptBetween1And50() {
        VosJobSearchRequest r = request("TX", "Austin", "", "", 2);
        // A radius of 0 is expected to come back as 5, 80 is capped at 50, and 20, being in range,
        // is kept.
        r.setRadius(0);
        r.confirmInput();
        assertEquals(5, r.getRadius());
        r.setRadius(80);
        r.confirmInput();
        assertEquals(50, r.getRadius());
        r.setRadius(20);
        r.confirmInput();
        assertEquals(20, r.getRadius());
    }

    @Test
    public void searchAreaFollowsTheFinestPartGiven() {
        // A zip is given here, so the area is expected to become 3 even though it started at 0.
        VosJobSearchRequest zip = request("TX", "Austin", "", "78701", 0);
        assertTrue(zip.confirmSearchArea());
        assertEquals(3, zip.getSearchArea());

        // With a county set, the area becomes 4 even though a city is also present and the area
        // started at 2.
        VosJobSearchRequest county = request("TX", "Travis County", "Travis", "", 2);
        assertTrue(county.confirmSearchArea());
        assertEquals(4, county.getSearchArea());

        VosJobSearchRequest stateOnly = request("TX", "", "", "", 0);
        // The area is still rewritten to 1 even though the check returns false.
        assertFalse("a state alone is not an area unless state searches are allowed", stateOnly.confirmSearchArea());
        assertEquals(1, stateOnly.getSearchArea());

        assertFalse(request("", "", "", "", 2).confirmSearchArea());
    }

    @Test
    public void anUnconfirmedAreaMakesNoCall() {
        VosJobSearchRequest r = request("", "", "", "", 2);
        // nothing listens on this port: a call would fail as a connection error, not as 418
        r.setBaseHttpRequest(new BaseHttpRequest("https://127.0.0.1:1/jobs", 1000, 1000));
        // A one-element array lets the anonymous callback hand its result out to the test method.
        JobSearchResponse[] got = new JobSearchResponse[1];
        new JobSearchTask(new ResultCallback<JobSearchResponse>() {
            @Override
            public void onSuccess(JobSearchResponse response) { got[0] = response; }

            @Override
            public void onError(String message) { }
        }).execute(r);
        // The loop polls up to 200 times with 10 ms sleeps, about two seconds in all, and runs
        // queued main-looper tasks each time so a posted result can arrive.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(10); } catch (InterruptedException e) { break; }
        }
        // If no result arrives in time, got[0] is still null and this line throws a
        // NullPointerException instead of failing an assertion.
        assertEquals(418, got[0].getHttpResponse().getResponseCode());
        assertEquals("INVALID_LOCATION_DATA", got[0].getHttpResponse().getResponseMessage());
    }

    @Test
    public void emptyKeywordsAndShortCodesInTheBody() throws Exception {
        // The hyphenated ZIP+4 must reach the body as digits only: "78701-1234" becomes
        // "787011234".
        VosJobSearchRequest r = request("TX", "Austin", "", "78701-1234", 3);
        r.setKeywords("  ");
        // "5" is expected to be sent padded to the two digits "05".
        r.setSalaryRange("5");
        JSONObject body = new JSONObject(VosJobSearchRequest.getJobSearchBody(r, false, false));
        assertEquals("", body.getString("Keywords"));
        assertEquals("787011234", body.getString("Zip"));
        assertEquals("05", body.getString("SalaryRange"));

        // KEYWORDS_FILL also becomes empty keywords in the body, and the three-digit salary range
        // "123" falls back to "00".
        r.setKeywords(VosJobSearchRequest.KEYWORDS_FILL);
        r.setSalaryRange("123");
        body = new JSONObject(VosJobSearchRequest.getJobSearchBody(r, false, false));
        assertEquals("", body.getString("Keywords"));
        assertEquals("00", body.getString("SalaryRange"));
    }

    @Test
    public void aCopySendsTheSameSearchAndThePeriodReadsAsADate() {
        VosJobSearchRequest r = request("TX", "Austin", "", "", 2);
        r.setSalaryRange("5");
        r.setJobTime("2");
        r.setJobType(3);
        r.setResumeId(301);
        // The copy must carry the salary range, job time, job type and resume id, or the two
        // bodies would differ.
        assertEquals(VosJobSearchRequest.getJobSearchBody(r, false, false), VosJobSearchRequest.getJobSearchBody(r.copy(), false, false));

        // "WEEK" is expected to produce the date seven days before today, written in US English as
        // the full month name, a two-digit day and a four-digit year.
        r.setSearchPeriod("WEEK");
        assertEquals(java.time.LocalDate.now().minusDays(7).format(java.time.format.DateTimeFormatter.ofPattern("MMMM dd, yyyy", java.util.Locale.US)),
                r.parseSinceDate());
    }
}
