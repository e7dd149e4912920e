/*
 * Pairs a geocoder Address with an integer rank; PostalAddress reads only the Address, through
 * getAddress.
 */
package com.dranetro.common.services.geography.model;

import android.location.Address;

public class AddressResult
{
    private Address address;
    private int rank;

    public AddressResult ( Address toAdd, int rank )
    {
        this.address = toAdd;
        this.rank = rank;
    }

    public Address getAddress ()
    {
        return ( address );
    }
}
