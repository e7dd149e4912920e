/*
 * Runs SearchResultSortTask on a prepared JobSearchResponse and waits for its callback. It checks
 * that results are ordered by distance from the user, with jobs lacking coordinates last, and that
 * the order is left alone when the user's place is 0,0. It also checks DistanceUtils' mile
 * distance and its formatting, plus the post date and distance texts of VosJobSearchHeader.
 */
package app.jobs.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.download.ResultCallback;
import app.response2.HttpResponse;
import app.search.response.JobSearchResponse;
import app.util.dates.DistanceUtils;

import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The distance sort of the result list and the date and distance texts shown on its rows. */
@RunWith(RobolectricTestRunner.class)
public class DistanceSortTest {

    private static VosJobSearchHeader job(String title, String json) throws Exception {
        JSONObject o = new JSONObject(json);
        o.put("JobTitle", title);
        // Each job is parsed from JSON the way a server row would be, so absent Latitude and
        // Longitude keys give a job with no place.
        return VosJobSearchHeader.parseJobHeader(o);
    }

    private static JobSearchResponse sort(GeoCoordinates user, VosJobSearchHeader... jobs) {
        JobSearchResponse results = new JobSearchResponse();
        results.setResults(new ArrayList<>(Arrays.asList(jobs)));
        VosJobSearchRequest request = new VosJobSearchRequest();
        request.setUserLatLng(user);
        results.setRequest(request);
        // The sort reads the results and the user's place from the response and the request
        // attached to it.
        results.setHttpResponse(new HttpResponse());
        // A one-element array lets the anonymous callback hand its result out, since a captured
        // local variable cannot be reassigned.
        JobSearchResponse[] got = new JobSearchResponse[1];
        new SearchResultSortTask(new ResultCallback<JobSearchResponse>() {
            @Override
            public void onSuccess(JobSearchResponse r) { got[0] = r; }

            @Override
            public void onError(String message) { }
        }).execute(results);
        // Idles the main looper and sleeps 10 ms until the callback has fired, giving up after 200
        // rounds (about two seconds). got[0] stays null if the task never finishes.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(10); } catch (InterruptedException e) { break; }
        }
        return got[0];
    }

    @Test
    public void nearestJobsFirstFromTheUsersPlace() throws Exception {
        JobSearchResponse r = sort(new GeoCoordinates(30.2711, -97.7437),
                job("Houston", "{\"Latitude\":29.756,\"Longitude\":-95.365}"),
                job("Nowhere", "{}"),
                job("Round Rock", "{\"Latitude\":30.5083,\"Longitude\":-97.6789}"));
        ArrayList<String> titles = new ArrayList<>();
        for (VosJobSearchHeader h : r.getResults()) titles.add(h.getJobTitle());
        // Round Rock is about 16 miles away and Houston about 146, so Round Rock comes first.
        // Nowhere has no coordinates and sorts last.
        assertEquals(Arrays.asList("Round Rock", "Houston", "Nowhere"), titles);
        // The decimals are stripped before comparing, so the check does not depend on the exact
        // fraction.
        assertEquals("16 miles", r.getResults().get(0).getFormattedDistance(0).replaceAll("\\.\\d+", ""));
        // A job with no place has no distance text.
        assertEquals("", r.getResults().get(2).getFormattedDistance(0));
        // A job a few feet away reads as 0.00 miles, not as the cut mantissa of its E-4 form.
        r = sort(new GeoCoordinates(30.2711, -97.7437), job("Next door", "{\"Latitude\":30.2711,\"Longitude\":-97.74371}"));
        assertEquals("0.00 miles", r.getResults().get(0).getFormattedDistance(0));
    }

    @Test
    public void withoutAUserPlaceTheOrderStays() throws Exception {
        // 0,0 is treated as no user place, so the input order is kept.
        JobSearchResponse r = sort(new GeoCoordinates(0, 0),
                job("Houston", "{\"Latitude\":29.756,\"Longitude\":-95.365}"),
                job("Round Rock", "{\"Latitude\":30.5083,\"Longitude\":-97.6789}"));
        assertEquals("Houston", r.getResults().get(0).getJobTitle());
    }

    @Test
    public void milesBetweenTwoPlaces() {
        double miles = DistanceUtils.distanceMiles(30.2711, -97.7437, 29.756, -95.365);
        assertTrue(String.valueOf(miles), miles > 145 && miles < 148);
        // Identical points format as 0, while a tiny nonzero distance keeps two decimals and shows
        // as 0.00.
        assertEquals("0", DistanceUtils.formatDistance(30.2711, -97.7437, 30.2711, -97.7437));
        assertEquals("0.00", DistanceUtils.formatDistance(30.2711, -97.7437, 30.2711, -97.74371));
    }

    @Test
    public void postDateAndDistanceTexts() throws Exception {
        // An ISO date-time is cut to its date and shown as month/day/year. A missing date gives an
        // empty string, and text that is not a date is returned as it is.
        assertEquals("12/14/2026", job("a", "{\"PostDate\":\"2026-12-14T10:59:02\"}").truncatePostDate());
        assertEquals("", job("b", "{}").truncatePostDate());
        assertEquals("yesterday", job("c", "{\"PostDate\":\"yesterday\"}").truncatePostDate());
        VosJobSearchHeader h = job("d", "{}");
        h.setDistance("12.3456");
        // 12.3456 is truncated, not rounded, to 12.34. The argument 1 switches the unit word to
        // kilometers without converting the number, and a whole 7 gets no decimals.
        assertEquals("12.34 miles", h.getFormattedDistance(0));
        assertEquals("12.34 kilometers", h.getFormattedDistance(1));
        h.setDistance("7");
        assertEquals("7 miles", h.getFormattedDistance(0));
    }
}
