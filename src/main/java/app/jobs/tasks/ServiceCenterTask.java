/*
 * Posts a service-center request, parses the centers from the HTTP reply, turns each center's
 * latitude and longitude strings into coordinates, then computes a distance to the user's position
 * and sorts the list, all inside doInBackground. The result goes to the callback's onSuccess on
 * the UI thread. fetchServiceCenters has to run before parseCoordinates, because the centers list
 * only exists after parsing, and the distance loop needs the coordinates that parseCoordinates
 * sets. An exception in doInBackground becomes a new response with a fresh HttpResponse recorded
 * by ServiceErrorHandler, so the callback gets a response object instead of the task failing.
 */
package app.jobs.tasks;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;
import app.util.dates.DistanceUtils;
import app.search.response.OneStopCentersResponse;

import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;
import com.dranetro.gsimobilewslib.search.sort.JobSearchHeaderOrderByDistanceValue;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;
import java.util.Collections;

public class ServiceCenterTask extends AsyncTask<VosUserConnectionRequest, Void, OneStopCentersResponse> {

    private final ResultCallback<OneStopCentersResponse> callback;

    public ServiceCenterTask(ResultCallback<OneStopCentersResponse> callback) {
        this.callback = callback;
    }

    /**
     * With a null request or a null base HTTP request, this returns an empty response without
     * making any HTTP call. A parse failure is printed and swallowed, so the response keeps its
     * HTTP data plus whatever centers parsing produced before the exception.
     */
    private OneStopCentersResponse fetchServiceCenters(VosUserConnectionRequest request) {
        AppLogger.getInstance().log("VGSManager", "getServiceCenters - request:" + (request != null?request.toString():""));
        OneStopCentersResponse result = new OneStopCentersResponse();
        if (request == null || request.getBaseHttpRequest() == null) {
            return result;
        }
        result.setHttpResponse(RequestSender.postRequest(request, true));
        result.setRequest(request);
        try {
            OneStopCentersResponse.parseOneStopCenters(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        AppLogger.getInstance().log("VGSManager", "getServiceCenters - response:" + result);
        return result;
    }

    //Parses each center's latitude/longitude strings into coordinates
    private void parseCoordinates(ArrayList<OfficeSearchHeader> sites) {
        if (sites == null || sites.size() == 0) {
            return;
        }

        // The try wraps the whole loop, so a malformed number (Double.valueOf throws
        // NumberFormatException) stops parsing for that center and every later one, while earlier
        // centers keep their coordinates. Blank or missing strings are skipped without stopping
        // the loop.
        try {
            for (OfficeSearchHeader sc : sites) {
                if (sc != null) {
                    if (sc.getLatitude() != null && !"".equals(sc.getLatitude().trim())
                            && sc.getLongitude() != null && !"".equals(sc.getLongitude().trim())) {
                        sc.setCoordinates(new GeoCoordinates(Double.valueOf(sc.getLatitude()), Double.valueOf(sc.getLongitude())));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected OneStopCentersResponse doInBackground(VosUserConnectionRequest... request) {
        try{
            if (request == null || request.length == 0 || request[0] == null) {
                return new OneStopCentersResponse();
            }

            OneStopCentersResponse result = fetchServiceCenters(request[0]);
            // The request is set again here even though fetchServiceCenters already stores it,
            // because that method's early return for a missing base HTTP request leaves it unset.
            result.setRequest(request[0]);

            if (result.getCenters() != null && result.getCenters().size() > 0) {
                parseCoordinates(result.getCenters());

                //Sort by distance from the user's location
                if (result.getRequest() != null && result.getRequest().getUserLatLng() != null) {
                    for (OfficeSearchHeader sc : result.getCenters()) {
                        // Centers whose strings were blank or unparsable have no coordinates and
                        // get no computed distance, yet they stay in the list that is sorted
                        // below.
                        if (sc == null || sc.getCoordinates() == null || sc.getCoordinates().getLat() == 0 || sc.getCoordinates().getLng() == 0) {
                            continue;
                        }

                        // distanceMiles returns a number, which is stored as its String.valueOf
                        // text, unlike the formatted distance text used for job results.
                        String distance = String.valueOf(DistanceUtils.distanceMiles(sc.getCoordinates().getLat(), sc.getCoordinates().getLng(),
                                result.getRequest().getUserLatLng().getLat(), result.getRequest().getUserLatLng().getLng()));
                        sc.setDistance(distance);
                    }
                    Collections.sort(result.getCenters(), new JobSearchHeaderOrderByDistanceValue());
                }
            }

            return result;
        } catch(Exception ex){
            // A new HttpResponse is created to hold the recorded exception, so the callback can
            // read the failure from it.
            OneStopCentersResponse result = new OneStopCentersResponse();
            HttpResponse httpResponse = new HttpResponse();
            ServiceErrorHandler.recordException(httpResponse, ex);
            result.setHttpResponse(httpResponse);
            return result;
        }

    }

    @Override
    protected void onPostExecute(OneStopCentersResponse result) {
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
