/*
 * Parameters for one resource load: a required type, an optional id, a filter, a file name, a
 * refresh flag and an optional list of survey options as input. The constructors fill defaults,
 * setters adjust filter, file name and input, and toString prints every field for logging.
 */
package com.dranetro.common.services.geography.model;

import app.application.api.SurveyOption;

import java.util.ArrayList;
import java.util.Arrays;

public class ResourceRequest
{
    private int resourceId;
    private int resourceType;
    private boolean refresh;
    private String filter;
    private String fileName;
    private ArrayList<SurveyOption> input;

    public ResourceRequest ( int nResourceType )
    {
        // Uses -1 as the id when none is given.
        this ( nResourceType, -1 );
    }

    public ResourceRequest ( int nResourceType, int nResourceId )
    {
        this.resourceType = nResourceType;
        this.resourceId = nResourceId;
        // Input starts as null, refresh as false and filter and file name as "", so callers
        // reading them get these values until a setter runs.
        this.input = null;
        this.refresh = false;
        this.filter = "";
        this.fileName = "";
    }

    /**
     * Only the type and the input have getters; id, refresh, filter and file name are shown only
     * through toString.
     */
    public int getResourceType ()
    {
        return ( this.resourceType );
    }

    public ArrayList<SurveyOption> getInput ()
    {
        return ( this.input );
    }

    public void setFileName ( String strFileName )
    {
        this.fileName = strFileName;
    }

    public void setFilter ( String strFilter )
    {
        this.filter = strFilter;
    }

    public void setInput ( ArrayList<SurveyOption> input )
    {
        this.input = input;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append ( ResourceRequest.class.getName() );
        builder.append ( "[ resourceType=" ).append ( this.resourceType );
        builder.append ( ", resourceId=" ).append ( this.resourceId );
        builder.append ( ", bRefresh=" ).append ( this.refresh );
        builder.append ( ", strFilter=" ).append ( this.filter );
        builder.append ( ", strFileName=" ).append ( this.fileName );
        // A null input prints as "[]", the same as an empty list, so the log cannot tell the two
        // apart.
        builder.append ( ", input=" ).append ( ( this.input != null ) ? Arrays.toString ( this.input.toArray () ) : "[]" );
        builder.append ( " ]" );

        return ( builder.toString() );
    }
}
