/*
 * Mutable snapshot of location availability: separate enabled flags for three providers plus an
 * overall flag, the chosen best provider name and the last Location. Setters can be called in any
 * order; the flag setters return this so calls can be chained, for example setProviderEnabled(1,
 * true).setLocationEnabled(false). Every field starts as false or null until set.
 */
package com.dranetro.common.services.geography.model;

import android.location.Location;

public class LocationStatus
{
    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;
    private boolean passiveEnabled = false;
    private String bestProvider = null;
    private boolean locationEnabled = false;
    private Location location = null;

    public String getBestProvider ()
    {
        return ( this.bestProvider );
    }

    public Location getLocation ()
    {
        return ( this.location );
    }

    /**
     * A null name or one that is blank after trimming counts as no provider, so "  " gives false.
     */
    public boolean hasBestProvider ()
    {
        return ( this.bestProvider != null && !"".equals ( this.bestProvider.trim() ) );
    }

    // 1 = GPS, 2 = network, 3 = passive; any other value sets the overall location flag
    public LocationStatus setProviderEnabled ( int nLocationProvider, boolean bEnabled )
    {
        switch ( nLocationProvider )
        {
            case 1:
            {
                this.gpsEnabled = bEnabled;
                break;
            }

            case 2:
            {
                this.networkEnabled = bEnabled;
                break;
            }

            case 3:
            {
                this.passiveEnabled = bEnabled;
                break;
            }

            // Any unmatched code, such as 0 or 4, lands here, so it changes the same flag as
            // setLocationEnabled rather than being ignored.
            default:
            {
                this.locationEnabled = bEnabled;
                break;
            }
        }

        // Returning this allows chaining.
        return ( this );
    }

    public void setBestProvider ( String strBestProvider )
    {
        this.bestProvider = strBestProvider;
    }

    public void setLocation ( Location location )
    {
        this.location = location;
    }

    public LocationStatus setLocationEnabled ( boolean bEnabled )
    {
        this.locationEnabled = bEnabled;
        return ( this );
    }

    /**
     * The printed labels differ from the field names (passiveEnabled is shown as
     * bPassiveProvider), which matters when searching logs.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder ();

        builder.append ( LocationStatus.class.getName () );
        builder.append ( "[bPassiveProvider=" ).append ( this.passiveEnabled );
        builder.append ( ",bGpsEnabled=" ).append ( this.gpsEnabled );
        builder.append ( ",bNetworkEnabled=" ).append ( this.networkEnabled );
        builder.append ( ",bLocationEnabled=" ).append ( this.locationEnabled );
        builder.append ( ",bestProvider=" ).append ( this.bestProvider );
        builder.append ( ",location=" ).append ( this.location );
        builder.append ( "]" );

        return ( builder.toString() );
    }
}
