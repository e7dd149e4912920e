/*
 * Builds a OneStopCentersResponse holding office headers, from one of two sources. The static
 * parseOfficeResponse posts the request over the network and turns a single JSON object into one
 * header. loadFromAssets reads a bundled JSON array named after the request's app name and wraps
 * it in a synthetic HttpResponse. It then runs parseHeaders, and sortByDistance, which calls
 * parseCoordinates. That path converts text coordinates to numbers, works out each office's
 * distance in miles from the user, and sorts the list. The assets and request fields, set once in
 * the constructor, serve only the asset path.
 */
package com.dranetro.common.database;

import android.content.Context;
import android.content.res.AssetManager;

import app.download.JsonParser2;
import app.download.RequestSender;
import app.response2.HttpResponse;
import app.search.response.OneStopCentersResponse;
import app.util.dates.DistanceUtils;

import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;
import com.dranetro.gsimobilewslib.search.sort.JobSearchHeaderOrderByDistanceValue;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

public class AssetSearchLoader {
    /**
     * Null when the constructor gets no Context, in which case loadFromAssets returns an empty
     * response without reading anything.
     */
    private AssetManager assets;
    /**
     * Supplies the app name that picks the asset file and the user location used for distances.
     */
    private VosUserConnectionRequest request;

    public AssetSearchLoader(Context context, VosUserConnectionRequest request) {
        assets = context != null ? context.getAssets() : null;
        this.request = request;
    }

    /**
     * Deserializes each non-null element of the JSON array in the response data into an
     * OfficeSearchHeader with JsonParser2. Every path past the null check sets a center list, so
     * sortByDistance can read centers afterwards.
     */
    private void parseHeaders(OneStopCentersResponse response) {
        if (response == null) {
            return;
        }
        if (response.getHttpResponse() != null && response.getHttpResponse().getResponseData() != null && !"".equals(response.getHttpResponse().getResponseData().trim())) {
            ArrayList<OfficeSearchHeader> officeList = new ArrayList<OfficeSearchHeader>();

            // A failure mid-array is caught and the headers parsed so far are kept, because the
            // list is assigned after the catch; for example, an array of three whose third element
            // is malformed yields two centers.
            try {
                JsonParser2 parser = new JsonParser2();
                JsonElement jsonArray = new JsonParser().parse(response.getHttpResponse().getResponseData().trim());
                // Gson's getAsJsonArray throws when the top-level value is not an array; the catch
                // below then leaves an empty list.
                JsonArray array = jsonArray.getAsJsonArray();

                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        if (array.get(i) != null) {
                            officeList.add(parser.fromJson(array.get(i), OfficeSearchHeader.class));
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            response.setCenters(officeList);
        }
        else {
            response.setCenters(new ArrayList<OfficeSearchHeader>());
        }
    }

    /**
     * Gives a header GeoCoordinates only when both latitude and longitude strings are non-blank;
     * other headers keep no coordinates.
     */
    private void parseCoordinates(ArrayList<OfficeSearchHeader> headers) {
        if (headers == null || headers.size() == 0) {
            return;
        }

        // The try wraps the whole loop, so one unparsable value such as "abc" stops the loop and
        // every later header is left without coordinates.
        try {
            for (OfficeSearchHeader header : headers) {
                if (header != null && header.getLatitude() != null && !"".equals(header.getLatitude().trim())
                        && header.getLongitude() != null && !"".equals(header.getLongitude().trim())) {
                    header.setCoordinates(new GeoCoordinates(Double.valueOf(header.getLatitude()), Double.valueOf(header.getLongitude())));
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Static, so it never touches the asset fields. The request and user location are set before
     * the network call, so they are present even when the post or parsing fails. In those cases
     * the centers are not set by this method.
     */
    public static OneStopCentersResponse parseOfficeResponse(VosUserConnectionRequest request) {
        OneStopCentersResponse response = new OneStopCentersResponse();
        response.setRequest(request);
        response.setUserLatLng(request != null ? request.getUserLatLng() : null);
        try {
            HttpResponse httpResponse = RequestSender.postRequest(request, true);
            response.setHttpResponse(httpResponse);
            if (response.getHttpResponse() == null
                    || response.getHttpResponse().getResponseData() == null
                    || "".equals(response.getHttpResponse().getResponseData().trim())) {
                return response;
            }
            // The body must be a JSON object; an array or other text throws here, is caught below
            // and leaves centers unset.
            JSONObject jsonResponse = new JSONObject(response.getHttpResponse().getResponseData());

            ArrayList<OfficeSearchHeader> officeList = new ArrayList<OfficeSearchHeader>();

            OfficeSearchHeader header = new OfficeSearchHeader();

            // Each text field falls back to "" when its key is absent or its value is not a
            // String. For example, "Zip": 12345 sent as a number leaves zip as "", and a JSON null
            // arrives as JSONObject.NULL, which also fails the instanceof test.
            String city = "";
            if (jsonResponse.has("City")) {
                if (jsonResponse.get("City") != null && jsonResponse.get("City") instanceof String) {
                    city = (String) jsonResponse.get("City");
                }
            }
            header.setCity(city);
            String state = "";
            if (jsonResponse.has("State")) {
                if (jsonResponse.get("State") != null && jsonResponse.get("State") instanceof String) {
                    state = (String) jsonResponse.get("State");
                }
            }
            header.setState(state);
            String zip = "";
            if (jsonResponse.has("Zip")) {
                if (jsonResponse.get("Zip") != null && jsonResponse.get("Zip") instanceof String) {
                    zip = (String) jsonResponse.get("Zip");
                }
            }
            header.setZip(zip);
            String onestopId = "";
            if (jsonResponse.has("OnestopId")) {
                if (jsonResponse.get("OnestopId") != null && jsonResponse.get("OnestopId") instanceof String) {
                    onestopId = (String) jsonResponse.get("OnestopId");
                }
            }
            header.setOnestopId(onestopId);
            String hoursOfOperation = "";
            if (jsonResponse.has("HoursOfOperation")) {
                if (jsonResponse.get("HoursOfOperation") != null && jsonResponse.get("HoursOfOperation") instanceof String) {
                    hoursOfOperation = (String) jsonResponse.get("HoursOfOperation");
                }
            }
            header.setHoursOfOperation(hoursOfOperation);
            String officeCode = "";
            if (jsonResponse.has("Office")) {
                if (jsonResponse.get("Office") != null && jsonResponse.get("Office") instanceof String) {
                    officeCode = (String) jsonResponse.get("Office");
                }
            }
            header.setOffice(officeCode);
            String officeName = "";
            if (jsonResponse.has("OfficeName")) {
                if (jsonResponse.get("OfficeName") != null && jsonResponse.get("OfficeName") instanceof String) {
                    officeName = (String) jsonResponse.get("OfficeName");
                }
            }
            header.setOfficeName(officeName);
            String address1 = "";
            if (jsonResponse.has("Address1")) {
                if (jsonResponse.get("Address1") != null && jsonResponse.get("Address1") instanceof String) {
                    address1 = (String) jsonResponse.get("Address1");
                }
            }
            header.setAddressLine1(address1);
            String address2 = "";
            if (jsonResponse.has("Address2")) {
                if (jsonResponse.get("Address2") != null && jsonResponse.get("Address2") instanceof String) {
                    address2 = (String) jsonResponse.get("Address2");
                }
            }
            header.setAddress2(address2);
            String phone = "";
            if (jsonResponse.has("Phone")) {
                if (jsonResponse.get("Phone") != null && jsonResponse.get("Phone") instanceof String) {
                    phone = (String) jsonResponse.get("Phone");
                }
            }
            header.setPhone(phone);
            String fax = "";
            if (jsonResponse.has("Fax")) {
                if (jsonResponse.get("Fax") != null && jsonResponse.get("Fax") instanceof String) {
                    fax = (String) jsonResponse.get("Fax");
                }
            }
            header.setFax(fax);
            String email = "";
            if (jsonResponse.has("Email")) {
                if (jsonResponse.get("Email") != null && jsonResponse.get("Email") instanceof String) {
                    email = (String) jsonResponse.get("Email");
                }
            }
            header.setEmail(email);
            // The two flags accept only JSON booleans; a string such as "true" leaves the default
            // false.
            boolean inactive = false;
            if (jsonResponse.has("inactive")) {
                if (jsonResponse.get("inactive") != null && jsonResponse.get("inactive") instanceof Boolean) {
                    inactive = (Boolean) jsonResponse.get("inactive");
                }
            }
            header.setInactive(inactive);
            boolean displayOnContactUs = false;
            if (jsonResponse.has("col_displayoncontactus")) {
                if (jsonResponse.get("col_displayoncontactus") != null && jsonResponse.get("col_displayoncontactus") instanceof Boolean) {
                    displayOnContactUs = (Boolean) jsonResponse.get("col_displayoncontactus");
                }
            }
            header.setDisplayOnContactUs(displayOnContactUs);
            // Latitude and longitude stay as strings here; only parseCoordinates converts them,
            // and this method does not call it.
            String latitude = "";
            if (jsonResponse.has("Latitude")) {
                if (jsonResponse.get("Latitude") != null && jsonResponse.get("Latitude") instanceof String) {
                    latitude = (String) jsonResponse.get("Latitude");
                }
            }
            header.setLatitude(latitude);
            String longitude = "";
            if (jsonResponse.has("Longitude")) {
                if (jsonResponse.get("Longitude") != null && jsonResponse.get("Longitude") instanceof String) {
                    longitude = (String) jsonResponse.get("Longitude");
                }
            }
            header.setLongitude(longitude);
            // Defaults to 1. Any numeric value is converted to float.
            float geoMatchScore = 1;
            if (jsonResponse.has("GeoMatchScore")) {
                // Integer, long and double JSON values all pass as Number, so 0.85 becomes 0.85f;
                // a quoted "0.85" keeps the default.
                if (jsonResponse.get("GeoMatchScore") != null && jsonResponse.get("GeoMatchScore") instanceof Number) {
                    geoMatchScore = ((Number) jsonResponse.get("GeoMatchScore")).floatValue();
                }
            }
            header.setGeoMatchScore(geoMatchScore);

            // On success the response carries exactly one header.
            officeList.add(header);
            response.setCenters(officeList);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return response;
    }

    /**
     * Reads the asset "<app name in lower case>.json", for example "myapp.json" for app name
     * "MyApp", and presents it as a 200 JSON HttpResponse before parsing and sorting.
     */
    public OneStopCentersResponse loadFromAssets() {
        OneStopCentersResponse response = new OneStopCentersResponse();

        // Without assets, a request or a non-blank app name, the returned response has no HTTP
        // response, request or centers.
        if (assets == null || request == null || request.getAppName() == null || "".equals(request.getAppName().trim())) {
            return response;
        }
        HttpResponse httpResponse = new HttpResponse();
        InputStream is = null;
        ByteArrayOutputStream outstream = null;

        try {
            is = assets.open(request.getAppName().toLowerCase(Locale.US) + ".json");

            if (is != null) {
                outstream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int bytesRead;
                // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
                while ((bytesRead = is.read(buffer)) != -1) {
                    outstream.write(buffer, 0, bytesRead);
                }
                // ByteArrayOutputStream.toString() decodes the bytes with the platform default
                // charset.
                httpResponse.setResponseData(outstream.toString());
                httpResponse.setResponseCode(200);
                httpResponse.setContentType("application/json");
                httpResponse.setResponseMessage("Resource JSON from ANDROID assets");
                // The length is the character count of the decoded text, not the byte count of the
                // asset.
                httpResponse.setLength(outstream.toString().length());
                httpResponse.setDate(System.currentTimeMillis());
                httpResponse.setUrl("file:///android_assets/" + request.getAppName().toLowerCase(Locale.US) + ".json");
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Both streams are closed here; a failure while closing is only logged.
            try {
                if (outstream != null) {
                    outstream.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // These steps run after the finally block, so even a failed read yields a response with
        // the request and an empty center list.
        response.setHttpResponse(httpResponse);
        response.setRequest(request);
        // parseHeaders must fill the centers first, because sortByDistance returns at once on an
        // empty list.
        parseHeaders(response);
        sortByDistance(response);
        return response;
    }

    /**
     * Parses coordinates for every center. When the request carries a user location, it sets each
     * center's distance and reorders the list with JobSearchHeaderOrderByDistanceValue. Without a
     * location the coordinates are still parsed but the order is unchanged.
     */
    public void sortByDistance(OneStopCentersResponse response) {
        if (response.getCenters() == null || response.getCenters().size() <= 0) {
            return;
        }
        // Runs before the user-location check, so coordinates are filled even when no distance can
        // be computed.
        parseCoordinates(response.getCenters());

        if (response.getRequest() == null || response.getRequest().getUserLatLng() == null) {
            return;
        }

        for (OfficeSearchHeader header : response.getCenters()) {
            if (header != null && header.getCoordinates() != null) {
                // A latitude or longitude of exactly 0 counts as missing; for example, latitude 0
                // with longitude -80 gets no distance set here.
                if (header.getCoordinates().getLat() != 0 && header.getCoordinates().getLng() != 0) {
                    // The distance in miles from DistanceUtils.distanceMiles is stored as its
                    // String form, such as "12.5".
                    header.setDistance(String.valueOf(DistanceUtils.distanceMiles(header.getCoordinates().getLat(), header.getCoordinates().getLng(), response.getRequest().getUserLatLng().getLat(), response.getRequest().getUserLatLng().getLng())));
                }
            }
        }

        // The order of headers whose distance was not set depends on how that comparator treats
        // them.
        Collections.sort(response.getCenters(), new JobSearchHeaderOrderByDistanceValue());
    }
}
