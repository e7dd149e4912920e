/*
 * Base map marker holding a type code, a site description, an optional key and an optional LatLng
 * position.
 */
package com.dranetro.common.services.geography.model;

import com.google.android.gms.maps.model.LatLng;

public class MapPin
{
    /**
     * Type code passed by MapJobPin to this constructor.
     */
    public static final int JOB_PIN = 1;

    protected String key;
    protected int type;
    protected String siteDescription;
    protected LatLng location;

    public MapPin ( String strSiteDescription, int nType )
    {
        this.siteDescription = strSiteDescription;
        this.type = nType;
        // Key and location begin as null; only the key has a setter here, and location is assigned
        // by subclasses through the protected field.
        this.key = null;
        this.location = null;
    }

    // Subclasses provide equals, hashCode and toString
    @Override
    public boolean equals ( Object obj )
    {
        throw null;
    }

    public String getKey ()
    {
        return ( this.key );
    }

    public int getType ()
    {
        return ( this.type );
    }

    @Override
    public int hashCode ()
    {
        throw null;
    }

    public void setKey ( String strKey )
    {
        this.key = strKey;
    }

    @Override
    public String toString()
    {
        throw null;
    }
}
