/*
 * Resolves one position through a chain of fallbacks, reusing LocationHelper's stored state
 * instead of asking for new updates.
 */
package com.dranetro.common.api.debug;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;

import java.util.Collections;

/**
 * The device position for requests. Never null: the tracked position, else the last known one,
 * else the default coordinates from resources, else 0,0.
 */
public final class LocationProvider
{
    private LocationProvider()
    {
    }

    public static GeoCoordinates getCoordinates(Context context)
    {
        // Attaching here also lets LocationHelper.isGpsEnabled work once a position has been asked
        // for.
        LocationHelper.attach(context);
        if (LocationHelper.getDeviceCoordinates() != null)
        { return LocationHelper.getDeviceCoordinates(); }

        // Without permission the device is never asked, and the defaults from resources are used.
        if (LocationHelper.hasPermission(context))
        {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            try
            {
                Location best = null;
                // Only enabled providers are asked, and a null manager gives an empty loop.
                for (String provider : (lm == null) ? Collections.<String>emptyList() : lm.getProviders(true))
                {
                    Location l = lm.getLastKnownLocation(provider);
                    // The newest fix wins by time, so a network fix from a minute ago beats a GPS
                    // fix from an hour ago.
                    if (l != null && (best == null || l.getTime() > best.getTime()))
                    { best = l; }
                }
                if (best != null)
                { return new GeoCoordinates(best.getLatitude(), best.getLongitude()); }
            }
            catch (SecurityException ex)
            {
                ex.printStackTrace();
            }
        }

        // Any failure reading or parsing the default texts, such as a blank value, gives 0,0.
        try
        {
            return new GeoCoordinates(Double.parseDouble(AppUtils.getString2(context, StringIds.default_latitude)),
                Double.parseDouble(AppUtils.getString2(context, StringIds.default_longitude)));
        }
        catch (Exception ex)
        {
            return new GeoCoordinates(0, 0);
        }
    }
}
