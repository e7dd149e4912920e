/*
 * Map pin of type JOB_PIN that groups a list of job search headers under one marker. Its site
 * description is fixed to "MapJobPin", while key and location come from the MapPin fields.
 * Equality and hashing cover type, key, site description, location and the job list, so two pins
 * with the same key and place but different jobs are different objects to a HashSet or HashMap.
 */
package com.dranetro.common.services.geography.model;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.io.Serializable;
import java.util.ArrayList;

public class MapJobPin extends MapPin implements Serializable
{
    private static final long serialVersionUID = -1262404375446704794L;

    private ArrayList<VosJobSearchHeader> jobs;

    public MapJobPin ()
    {
        // Each pin starts with an empty, non-null job list and a null key and location from the
        // MapPin constructor.
        super ( "MapJobPin", MapPin.JOB_PIN );

        this.jobs = new ArrayList<> ();
    }

    @Override
    public boolean equals ( Object obj )
    {
        if ( this == obj )
        {
            return ( true );
        }

        if ( obj == null )
        {
            return ( false );
        }

        // Requires the exact same class, so subclasses of MapJobPin never compare equal to it.
        if ( this.getClass () != obj.getClass () )
        {
            return ( false );
        }

        MapJobPin other = (MapJobPin) obj;
        if ( this.type != other.type )
        {
            return ( false );
        }

        if ( this.key == null )
        {
            if ( other.key != null )
            {
                return ( false );
            }
        }
        else if ( !this.key.equals ( other.key ) )
        {
            return ( false );
        }

        if ( this.siteDescription == null )
        {
            if ( other.siteDescription != null )
            {
                return ( false );
            }
        }
        else if ( !this.siteDescription.equals ( other.siteDescription ) )
        {
            return ( false );
        }

        if ( this.location == null )
        {
            if ( other.location != null )
            {
                return ( false );
            }
        }
        else if ( !this.location.equals ( other.location ) )
        {
            return ( false );
        }

        // A null list equals only another null list; otherwise ArrayList.equals compares the
        // headers element by element in order.
        boolean bReturn = true;
        if ( ( this.jobs == null ) && ( other.jobs == null ) )
        {
            bReturn = true;
        }
        else if ( ( this.jobs == null ) || ( other.jobs == null ) || !this.jobs.equals ( other.jobs ) )
        {
            bReturn = false;
        }

        return ( bReturn );
    }

    /**
     * Returns the stored list itself, so adding to it changes this pin's equality and hash; a pin
     * mutated while held in a hashed collection can no longer be found there.
     */
    public ArrayList<VosJobSearchHeader> getJobs ()
    {
        return ( this.jobs );
    }

    @Override
    public int hashCode ()
    {
        final int nPrime = 31;
        // Starts from 0 and mixes the same five fields that equals checks, null counting as 0, so
        // equal pins always give equal hashes.
        int nResult = 0;

        nResult = nPrime * nResult + ( ( this.key == null ) ? 0 : this.key.hashCode () );
        nResult = nPrime * nResult + this.type;
        nResult = nPrime * nResult + ( ( this.siteDescription == null ) ? 0 : this.siteDescription.hashCode () );
        nResult = nPrime * nResult + ( ( this.location == null ) ? 0 : this.location.hashCode () );
        nResult = nPrime * nResult + ( ( this.jobs == null ) ? 0 : this.jobs.hashCode () );

        return ( nResult );
    }

    /**
     * Stores the given reference without copying, and null is accepted; equals and hashCode both
     * handle a null list.
     */
    public void setJobs ( ArrayList<VosJobSearchHeader> marketJobs )
    {
        this.jobs = marketJobs;
    }

    /**
     * Location is not included in the output even though it takes part in equals.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder ();

        builder.append ( this.getClass ().getName () );
        builder.append ( "[key=" ).append ( this.key );
        builder.append ( ",type=" ).append ( this.type );
        builder.append ( ",siteDescription=" ).append ( this.siteDescription );
        builder.append( ",jobs=" ).append ( this.jobs );
        builder.append ( "]" );

        return ( builder.toString () );
    }
}
