/*
 * Keeps the app's location state in static fields shared across screens and wraps the
 * LocationManager calls that feed it. requestLocationUpdates registers a host that is both a
 * Context and a LocationListener. updateCoordinates stores a position here and in SearchState.
 * LocationProvider reads the stored device position through the package-private attach and
 * getDeviceCoordinates. The first Context seen is kept for the life of the process.
 */
package com.dranetro.common.api.debug;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.dranetro.common.debug.SearchState;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;

/**
 * Device location tracking for the service center screens. Coordinates reported here are kept in
 * SearchState: action 4 is a chosen search location, any other action (6 = device tracking) is the
 * device position, which also becomes the search center while none has been chosen.
 */
public final class LocationHelper
{
    /** Updates are asked for at most once a minute, or after 50 meters of movement. */
    private static final long MIN_UPDATE_TIME = 60000L;
    private static final float MIN_UPDATE_DISTANCE = 50f;

    private static Context appContext = null;
    /**
     * The last device position given to updateCoordinates; it is null until one arrives and is
     * never cleared here.
     */
    private static GeoCoordinates deviceCoordinates = null;
    /**
     * True after a successful registration and false after a failed one. Nothing here unregisters,
     * so it stays true until a later attempt fails.
     */
    private static boolean tracking = false;

    private LocationHelper()
    {
    }

    static void attach(Context context)
    {
        // Only the first non-null context is kept, and its application context is preferred, so
        // this static field never holds an activity.
        if (context != null && appContext == null)
        { appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context; }
    }

    static GeoCoordinates getDeviceCoordinates()
    {
        return deviceCoordinates;
    }

    /**
     * True when the GPS provider is on. Before any context has been seen it reports false.
     */
    public static boolean isGpsEnabled()
    {
        LocationManager lm = (appContext == null) ? null : (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Fine or coarse location permission is held. */
    public static boolean hasPermission(Context context)
    {
        // Attaching first means a permission check alone is enough to make isGpsEnabled usable.
        attach(context);
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Registers the host for updates from the best enabled provider (GPS, then network, then
     * passive) and hands it the last known position at once. Without the permission nothing is
     * registered and tracking stays off.
     */
    public static <T extends Context & LocationListener> void requestLocationUpdates(T host)
    {
        attach(host);
        LocationManager lm = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        // With no location service or no permission nothing is registered, and tracking is marked
        // off.
        if (lm == null || !hasPermission(host))
        {
            tracking = false;
            return;
        }

        // Passive is the fallback: it needs no enabled source and only sees positions that other
        // apps asked for.
        String provider = LocationManager.PASSIVE_PROVIDER;
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
        { provider = LocationManager.GPS_PROVIDER; }
        else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        { provider = LocationManager.NETWORK_PROVIDER; }

        try
        {
            // Updates arrive on the main looper, so the host's onLocationChanged runs on the main
            // thread.
            lm.requestLocationUpdates(provider, MIN_UPDATE_TIME, MIN_UPDATE_DISTANCE, host, Looper.getMainLooper());
            tracking = true;
            // When the provider has no fix on record, the host simply waits for the first update.
            Location last = lm.getLastKnownLocation(provider);
            if (last != null)
            { host.onLocationChanged(last); }
        }
        catch (SecurityException | IllegalArgumentException ex)
        {
            // A permission revoked in the meantime, or a provider the device does not have, ends
            // up here and leaves tracking off.
            ex.printStackTrace();
            tracking = false;
        }
    }

    /** Updates are registered and the permission is still held. */
    public static boolean isTrackingEnabled(Context context)
    {
        return tracking && hasPermission(context);
    }

    /** The coordinates differ from the user coordinates in SearchState (or those are not set). */
    public static boolean isCoordinatesChanged(GeoCoordinates coordinates)
    {
        if (coordinates == null)
        { return false; }
        GeoCoordinates current = SearchState.getInstance().getUserCoordinates();
        // The doubles are compared exactly, so a move of any size, however small, counts as a
        // change.
        return current == null || current.getLat() != coordinates.getLat() || current.getLng() != coordinates.getLng();
    }

    public static void updateCoordinates(int action, GeoCoordinates coordinates)
    {
        if (coordinates == null)
        { return; }
        // A chosen location only moves the search center and leaves the device position alone.
        if (action == 4)
        {
            SearchState.getInstance().setSearchCoordinates(coordinates);
            return;
        }
        // Each device fix overwrites both the device and the user coordinates. The search center
        // is filled only while it is still null, so a center chosen with action 4 survives later
        // fixes.
        deviceCoordinates = coordinates;
        SearchState.getInstance().setDeviceCoordinates(coordinates);
        SearchState.getInstance().setUserCoordinates(coordinates);
        if (SearchState.getInstance().getSearchCoordinates() == null)
        { SearchState.getInstance().setSearchCoordinates(coordinates); }
    }
}
