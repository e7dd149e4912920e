package com.dranetro.gsimobilewslib.geo.responses;

/**
 * Status values of a geocoding web API response.
 */
public enum GeocodeWebApiResponse$Status{
        /**
         * The constant names equal the status strings, so valueOf can map a status text straight
         * to a constant.
         */
        OK,
        ZERO_RESULTS,
        OVER_QUERY_LIMIT, 
        REQUEST_DENIED,
        INVALID_REQUEST
}
