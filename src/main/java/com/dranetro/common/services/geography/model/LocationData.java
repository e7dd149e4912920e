/*
 * DetailData whose type is set from a constructor argument, with a short form for entries that
 * carry only a key and data.
 */
package com.dranetro.common.services.geography.model;

import com.dranetro.common.services.core.detail.DetailData;

public class LocationData extends DetailData
{
    private static final long serialVersionUID = 232978012301L;

    /**
     * Defaults the display text to "" and the type to -1.
     */
    public LocationData ( String strKey, String strData )
    {
        this ( strKey, strData, "", -1 );
    }

    public LocationData ( String strKey, String strData, String strDisplay, int nType )
    {
        super ( strKey, strData, strDisplay );

        this.type = nType;
    }
}
