/*
 * Holds a city, state, state proper name, county and zip, either set one by one or copied from a
 * geocoded Address. From whichever parts are non-blank it builds a short display string, a
 * precision code and a locatable flag. All three treat a null or whitespace-only part as missing
 * and require a state, except the city-only display branch, which needs a city and state but not a
 * zip.
 */
package com.dranetro.common.services.geography.model;

public class PostalAddress
{
    protected transient String city;
    protected transient String state;
    protected transient String stateProperName;
    protected transient String county;
    protected transient String zip;

    public PostalAddress ()
    {
        this.city = null;
        this.state = null;
        this.stateProperName = null;
        this.county = null;
        this.zip = null;
    }

    /**
     * With a usable Address, every missing part becomes "" rather than null, and state and
     * stateProperName both take the admin area. With no result or no Address inside it, every part
     * is null.
     */
    public PostalAddress ( AddressResult resultAddress )
    {
        if ( ( resultAddress != null ) && ( resultAddress.getAddress () != null ) )
        {
            this.zip = ( ( resultAddress.getAddress ().getPostalCode () != null ) ? resultAddress.getAddress ().getPostalCode () : "" );
            this.state = ( ( resultAddress.getAddress ().getAdminArea () != null ) ? resultAddress.getAddress ().getAdminArea () : "" );
            this.stateProperName = ( ( resultAddress.getAddress ().getAdminArea () != null ) ? resultAddress.getAddress ().getAdminArea () : "" );
            this.county = ( ( resultAddress.getAddress ().getSubAdminArea () != null ) ? resultAddress.getAddress ().getSubAdminArea () : "" );
            this.city = ( ( ( resultAddress.getAddress ().getLocality () != null ) ? resultAddress.getAddress ().getLocality () : "" ) );
        }
        else
        {
            this.city = null;
            this.state = null;
            this.stateProperName = null;
            this.county = null;
            this.zip = null;
        }
    }

    public String getCity ()
    {
        return ( city );
    }

    public String getCounty()
    {
        return ( this.county );
    }

    public String getFormattedAddress ( boolean bCityOnly )
    {
        String strAddress = "";

        // With city "Austin", state "TX" and zip "78701", bCityOnly true gives "Austin,TX 78701"
        // and false gives "Austin,TX". A null zip here still leaves the trailing space, as in
        // "Austin,TX ".
        if ( ( bCityOnly ) && ( this.city != null ) && !"".equals ( this.city.trim () ) && ( this.state != null ) && !"".equals ( this.state.trim () ) )
        {
            strAddress = new StringBuilder ().append ( this.city ).append ( "," ).append ( this.state ).append ( " " ).append ( ( this.zip != null ) ? this.zip : "" ).toString ();
        }
        else if ( ( this.city != null ) && !"".equals ( this.city.trim () ) && ( this.state != null ) && !"".equals ( this.state.trim () ) )
        {
            strAddress = new StringBuilder ().append ( this.city ).append ( "," ).append ( this.state  ).toString ();
        }
        else if ( ( this.county != null ) && !"".equals ( this.county.trim () ) && ( this.state != null ) && !"".equals ( this.state.trim () ) )
        {
            strAddress = new StringBuilder ().append ( this.county ).append ( "," ).append ( this.state  ).toString ();
        }
        else if ( ( this.state != null ) && !"".equals ( this.state.trim () ) && ( this.zip != null ) && !"".equals ( this.zip.trim () ) )
        {
            strAddress = new StringBuilder ().append ( this.state ).append ( " " ).append ( this.zip  ).toString ();
        }
        else if ( ( this.state != null ) && !"".equals ( this.state.trim () ) )
        {
            strAddress = new StringBuilder ().append ( this.state ).toString ();
        }

        return ( strAddress );
    }

    /**
     * The checks run in a fixed order, so zip plus state wins over city plus state. A full address
     * with city, state and zip returns 3, a city and state alone return 2, and a blank state
     * always returns -1.
     */
    public int getPrecision ()
    {
        if ( ( this.zip != null ) && !"".equals ( this.zip.trim () ) && ( this.state != null ) && !"".equals ( this.state.trim () ) )
        {
            return ( 3 );
        }
        else if ( ( this.city != null ) && !"".equals ( this.city.trim () ) && ( this.state != null ) && !"".equals ( this.state.trim () ) )
        {
            return ( 2 );
        }
        else if ( ( this.county != null ) && !"".equals ( this.county.trim () ) && ( this.state != null ) && !"".equals ( this.state.trim () ) )
        {
            return ( 4 );
        }
        else if ( ( this.state != null ) && !"".equals ( this.state.trim () ) )
        {
            return ( 1 );
        }

        return ( -1 );
    }

    public String getState ()
    {
        return ( state );
    }

    public String getStateProperName ()
    {
        return ( stateProperName );
    }

    public String getZip ()
    {
        return ( zip );
    }

    public void setCity ( String city )
    {
        this.city = city;
    }

    public void setCounty ( String county )
    {
        this.county = county;
    }

    public void setState ( String state )
    {
        this.state = state;
    }

    public void setStateProperName ( String strStateProperName )
    {
        this.stateProperName = strStateProperName;
    }

    public void setZip ( String zip )
    {
        this.zip = zip;
    }

    /**
     * True when the state and at least one of county, zip or city are non-blank. That is exactly
     * the set of cases where getPrecision returns 2, 3 or 4, so a state-only address is not
     * locatable.
     */
    public boolean isLocatable ()
    {
        boolean bReturn = false;

        if ( ( this.county != null ) && !"".equals ( this.county.trim () ) && ( this.state != null ) && !"".equals ( this.state.trim () ) )
        {
            bReturn = true;
        }
        else if ( ( this.zip != null ) && !"".equals ( this.zip.trim () ) && ( this.state != null ) && !"".equals ( this.state.trim () ) )
        {
            bReturn = true;
        }
        else if ( ( this.city != null ) && !"".equals ( this.city.trim () ) && ( this.state != null ) && !"".equals ( this.state.trim () ) )
        {
            bReturn = true;
        }

        return ( bReturn );
    }

    @Override
    public String toString ()
    {
        StringBuilder builder = new StringBuilder ();

        builder.append ( this.getClass ().getName () );
        builder.append ( "[strCity=" ).append ( this.city );
        builder.append ( ",strCounty=" ).append ( this.county );
        builder.append ( ",strState=" ).append ( this.state );
        builder.append ( ",strZip=" ).append ( this.zip );
        builder.append ( ", strStateProperName=" ).append( this.stateProperName );
        builder.append ( "]" );
        return ( builder.toString () );
    }
}
