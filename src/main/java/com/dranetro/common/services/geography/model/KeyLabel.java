/*
 * Immutable key/label pair whose equality and hash cover both fields null-safely, and whose string
 * form is the label alone, so it can be shown directly wherever toString is used for display.
 */
package com.dranetro.common.services.geography.model;

public class KeyLabel
{
    private String key;
    private String label;

    public KeyLabel ( String strKey, String strLabel )
    {
        this.key = strKey;
        this.label = strLabel;
    }

    public String getKey ()
    {
        return ( this.key );
    }

    public String getLabel ()
    {
        return ( this.label );
    }

    /**
     * Two nulls count as equal for both key and label, and the exact-class check means an instance
     * of a subclass never equals a plain KeyLabel.
     */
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

        if ( KeyLabel.class != obj.getClass () )
        {
            return ( false );
        }

        KeyLabel other = (KeyLabel) obj;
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

        boolean bReturn = true;
        if ( ( this.label == null ) && ( other.label == null ) )
        {
            bReturn = true;
        }
        else if ( ( this.label == null ) || ( other.label == null ) || !this.label.equals ( other.label ) )
        {
            bReturn = false;
        }

        return ( bReturn );
    }

    /**
     * Folds the same two fields that equals compares, treating null as 0, so equal pairs always
     * hash alike.
     */
    @Override
    public int hashCode ()
    {
        final int nPrime = 31;
        int nResult = 1;

        nResult = nPrime * nResult + ( ( this.key == null ) ? 0 : this.key.hashCode () );

        nResult = nPrime * nResult + ( ( this.label == null ) ? 0 : this.label.hashCode () );
        return ( nResult );
    }

    /**
     * Returns null when the label is null, not the text "null".
     */
    @Override
    public String toString ()
    {
        return ( this.label );
    }
}
