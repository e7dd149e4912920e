/*
 * Sorts office search headers by their distance text, nearest first, and places null headers, null
 * distances and blank distances last. It does not look at a header type and, unlike the job header
 * orders, is not Serializable.
 */
package com.dranetro.gsimobilewslib.search.sort;

import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;

import java.util.Comparator;

/**
 * Comparator used to sort office search headers by distance
 *
 **/
public class JobSearchHeaderOrderByDistanceValue implements
        Comparator<OfficeSearchHeader> {

    @Override
    public int compare(OfficeSearchHeader o1, OfficeSearchHeader o2) {
        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o2 == null) {
            return -1;
        }
        if (o1 == null) {
            return 1;
        }
        if (o1.getDistance() == null && o2.getDistance() == null) {
            return 0;
        }
        if (o1.getDistance() == null) {
            return 1;
        }
        if (o2.getDistance() == null) {
            return -1;
        }
        if ("".equals(o1.getDistance().trim())
                && "".equals(o2.getDistance().trim())) {
            return 0;
        }
        if ("".equals(o1.getDistance().trim())) {
            return 1;
        }
        if ("".equals(o2.getDistance().trim())) {
            return -1;
        }
        // Both distances are non-blank here, and trimmed text such as " 3.5 " becomes 3.5. Text
        // that is not a number makes Double.valueOf throw NumberFormatException, and the exception
        // leaves compare with no result.
        double distance1 = Double.valueOf(o1.getDistance().trim());
        double distance2 = Double.valueOf(o2.getDistance().trim());
        if (distance1 > distance2) {
            return 1;
        } else if (distance2 > distance1) {
            return -1;
        }
        return 0;

    }

}
