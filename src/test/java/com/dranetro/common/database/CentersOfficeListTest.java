/*
 * Checks that AssetSearchLoader reads the bundled office list and orders service centers by
 * distance from the user's position, which is held on the request. The first test builds the
 * offices request through VosRequestFactory, sets a position, loads from assets, and compares the
 * order of names and the first distance. The second test passes a hand-made list to
 * sortByDistance, first without a user position and then with one. Both tests compare order
 * through names, which joins every office name into one string.
 */
package com.dranetro.common.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.search.response.OneStopCentersResponse;

import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.efmobile.StartSignInTest;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/** The bundled office list and the nearest-first order of service centers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CentersOfficeListTest {

    /**
     * Drops the "Workforce Center - " prefix and ends each name with ';', so a whole order
     * compares as one string; for example, two centers give "San Marcos;Austin Central;".
     */
    private static String names(OneStopCentersResponse r) {
        StringBuilder sb = new StringBuilder();
        for (OfficeSearchHeader h : r.getCenters()) sb.append(h.getOfficeName().replace("Workforce Center - ", "")).append(';');
        return sb.toString();
    }

    @Test
    public void theBundledListIsReadAndSortedNearestFirst() {
        Context ctx = RuntimeEnvironment.getApplication();
        VosUserConnectionRequest request = VosRequestFactory.getOfficesRequest(ctx, -1);
        request.setUserLatLng(new GeoCoordinates(29.88, -97.94)); // in San Marcos
        OneStopCentersResponse r = new AssetSearchLoader(ctx, request).loadFromAssets();
        assertEquals("San Marcos;Austin Central;Round Rock;Houston Downtown;Dallas Uptown (closed);", names(r));
        // The distance comes back as text, so it is parsed before being compared to within 0.1.
        assertEquals(0.2, Double.parseDouble(r.getCenters().get(0).getDistance()), 0.1);
    }

    @Test
    public void officesWithoutAPlaceSortLastAndNothingIsSortedWithoutTheUsersPlace() {
        OneStopCentersResponse r = new OneStopCentersResponse();
        r.setCenters(new ArrayList<>(Arrays.asList(office("Nowhere", "0", "0"), office("Far", "32.78", "-96.80"), office("Near", "30.27", "-97.74"))));
        VosUserConnectionRequest request = new VosUserConnectionRequest();
        r.setRequest(request);
        // With no user position on the request, sortByDistance leaves the given order alone; this
        // call needs neither a context nor a request in the loader.
        new AssetSearchLoader(null, null).sortByDistance(r);
        assertEquals("Nowhere;Far;Near;", names(r));
        request.setUserLatLng(new GeoCoordinates(30.5, -97.7));
        new AssetSearchLoader(null, null).sortByDistance(r);
        // Once a position is set, the office at "0","0" goes last and its distance stays empty,
        // while the others run nearest first.
        assertEquals("Near;Far;Nowhere;", names(r));
        assertEquals("", r.getCenters().get(2).getDistance());
    }

    private static OfficeSearchHeader office(String name, String lat, String lng) {
        OfficeSearchHeader h = new OfficeSearchHeader();
        h.setOfficeName(name);
        h.setLatitude(lat);
        h.setLongitude(lng);
        return h;
    }
}
