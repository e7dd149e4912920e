/*
 * Tests how JobSearchResponse and UpdateSearchResponse read an HttpResponse that the reply helper
 * builds from a status code and body text. Job search replies are checked for the 500-header cap,
 * for page text after the list, for non-object entries and for status and blank bodies. The update
 * reply is checked for counts paired in order with the keys passed in.
 */
package app.search.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The job search reply (header list, 500 cap) and the since-last-search reply (counts lined up with their searches). */
@RunWith(RobolectricTestRunner.class)
public class SearchResponsesTest {

    private static HttpResponse reply(int code, String body) {
        HttpResponse r = new HttpResponse();
        r.setResponseCode(code);
        r.setResponseData(body);
        return r;
    }

    /**
     * Builds a JSON array of n minimal job headers, each with the index as Id and Job followed by
     * the index as title; for n of 0 it gives an empty array.
     */
    private static String jobs(int n) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            // The comma is left out before the first element only, so the array stays valid JSON.
            b.append(i == 0 ? "" : ",").append("{\"Id\":\"").append(i).append("\",\"Source\":\"vos\",\"JobTitle\":\"Job ").append(i).append("\"}");
        }
        return b.append("]").toString();
    }

    @Test
    public void keepsTheFirst500Headers() {
        // 501 headers go in and 500 must come out, the first 500 in order, so the one dropped is
        // the last.
        JobSearchResponse r = JobSearchResponse.fromHttpResponse(reply(200, jobs(501)), new VosJobSearchRequest());
        assertEquals(500, r.getResults().size());
        assertEquals("Job 0", r.getResults().get(0).getJobTitle());
        assertEquals("Job 499", r.getResults().get(499).getJobTitle());
    }

    @Test
    public void dropsPageTextAfterTheListAndSkipsNonObjects() {
        VosJobSearchRequest q = new VosJobSearchRequest();
        q.setKeywords("welder");
        JobSearchResponse r = JobSearchResponse.fromHttpResponse(
                reply(200, "[{\"Id\":\"7\",\"JobTitle\":\"Welder\"}, 3, \"x\"]<html><body>proxy</body></html>"), q);
        assertEquals(1, r.getResults().size());
        // Each header is expected to carry the keywords of the request that produced it.
        assertEquals("welder", r.getResults().get(0).getKeywords());
    }

    @Test
    public void unauthorisedOrEmptyRepliesGiveNoList() {
        // A 401 status gives a null list even with a valid body, and so does a blank body, while
        // an empty array gives an empty list, so callers must tell null from empty.
        assertNull(JobSearchResponse.fromHttpResponse(reply(401, jobs(2)), null).getResults());
        assertNull(JobSearchResponse.fromHttpResponse(reply(200, " "), null).getResults());
        assertEquals(0, JobSearchResponse.fromHttpResponse(reply(200, "[]"), null).getResults().size());
    }

    @Test
    public void newJobCountsLineUpWithTheirSearches() {
        // Counts pair with keys by position: the first count goes with the first key.
        UpdateSearchResponse r = UpdateSearchResponse.fromHttpResponse(reply(200, "[2,0,5]"),
                new ArrayList<>(Arrays.asList("k1", "k2", "k3")));
        assertEquals(Arrays.asList(2, 0, 5), r.getCounts());
        assertEquals(Arrays.asList("k1", "k2", "k3"), r.getKeys());

        // more counts than searches: the extra counts get blank keys (and are not saved)
        r = UpdateSearchResponse.fromHttpResponse(reply(200, "[4,1]"), new ArrayList<>(Arrays.asList("k1")));
        assertEquals(Arrays.asList("k1", ""), r.getKeys());

        // a reply that is not a list of numbers keeps the counts read before the fault
        r = UpdateSearchResponse.fromHttpResponse(reply(200, "[3,\"x\",1]"), new ArrayList<>(Arrays.asList("k1", "k2", "k3")));
        // Reading stops at the string x, so only the 3 read before it survives and the 1 after it
        // is lost.
        assertEquals(Arrays.asList(3), r.getCounts());

        // A 401 status gives an empty count list rather than null.
        r = UpdateSearchResponse.fromHttpResponse(reply(401, "[1]"), new ArrayList<>(Arrays.asList("k1")));
        assertEquals(0, r.getCounts().size());
    }
}
