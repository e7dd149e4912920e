/*
 * DetailDataBundle tagged with a type chosen at construction, with a string form that shows that
 * type and the inherited key/value data.
 */
package com.dranetro.common.services.geography.model;

import com.dranetro.common.services.core.detail.DetailDataBundle;

public class LocationDataBundle extends DetailDataBundle
{
    private static final long serialVersionUID = -1262404134014149201L;

    public LocationDataBundle ( int nType )
    {
        this.type = nType;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append ( this.getClass ().getName () );
        // keyValueData is appended through its own toString, so the output format follows that
        // collection.
        builder.append ( "[type=" ).append ( this.type ).append ( ", data=" ).append ( this.keyValueData ).append ( "]" );
        return ( builder.toString () );
    }
}
