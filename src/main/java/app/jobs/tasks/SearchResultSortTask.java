/*
 * Computes a distance text from the request's user position to each job result on a background
 * thread, then sorts the result list in place with the JobSearchHeaderOrderByDistance comparator.
 * The same response object is handed to the callback's onSuccess on the UI thread. The response
 * comes back unsorted when it has no results, or when the user position is missing or has a zero
 * latitude or longitude.
 */
package app.jobs.tasks;

import android.os.AsyncTask;

import app.download.ResultCallback;
import app.util.dates.DistanceUtils;
import app.search.response.JobSearchResponse;

import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.sort.JobSearchHeaderOrderByDistance;

import java.util.Collections;

public class SearchResultSortTask extends AsyncTask<JobSearchResponse, Void, JobSearchResponse> {

    private final ResultCallback<JobSearchResponse> callback;

    public SearchResultSortTask(ResultCallback<JobSearchResponse> callback) {
        this.callback = callback;
    }

    @Override
    protected JobSearchResponse doInBackground(JobSearchResponse... responses) {
        // Only the first argument is used; a null or empty argument array yields null, which
        // onPostExecute then passes to onSuccess.
        if (responses == null || responses.length == 0 || responses[0] == null) {
            return null;
        }

        if (responses[0].getResults() == null || responses[0].getResults().size() == 0) {
            return responses[0];
        }

        GeoCoordinates userLatLng = null;
        if(responses[0].getRequest() != null) {
            userLatLng = responses[0].getRequest().getUserLatLng();
        }

        // A zero latitude or longitude is treated as "no location", so the list keeps its received
        // order instead of being sorted on distances that were never computed.
        if (userLatLng == null || userLatLng.getLat() == 0 || userLatLng.getLng() == 0) {
            return responses[0];
        }

        for (VosJobSearchHeader sc : responses[0].getResults()) {
            // Results with a zero coordinate keep whatever distance they already had, and they
            // still take part in the sort below.
            if (sc == null || sc.getLatitude() == 0 || sc.getLongitude() == 0) {
                continue;
            }

            String distance = DistanceUtils.distanceMilesText(userLatLng.getLat(), userLatLng.getLng(),
                    sc.getLatitude(), sc.getLongitude());
            sc.setDistance(distance);
        }

        // The response's own list is reordered, so anyone holding that list sees the new order.
        Collections.sort(responses[0].getResults(), new JobSearchHeaderOrderByDistance());
        return responses[0];
    }

    @Override
    protected void onPostExecute(JobSearchResponse searchFilters) {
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
