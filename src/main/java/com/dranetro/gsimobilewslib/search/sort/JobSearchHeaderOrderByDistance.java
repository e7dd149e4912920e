/*
 * Sorts pairs of type-2 job headers by distance, nearest first, and ranks all other pairs by
 * compareByHeaderType. Non-null headers come before null ones.
 */
package com.dranetro.gsimobilewslib.search.sort;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

/**
 * Compare two Job headers to determine which one is closer by distance.
 * Lower number ranked first; negative results occur when o1 is smaller.
 *
 **/
public class JobSearchHeaderOrderByDistance extends JobSearchHeaderOrder {

    private static final long serialVersionUID = 1201L;

    @Override
    public int compare(VosJobSearchHeader o1, VosJobSearchHeader o2) {
        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 != null && o2 == null) {
            return -1;
        }
        if (o1 == null) {
            return 1;
        }
        if (o1.getHeaderType() == 2
                && o2.getHeaderType() == 2) {
            // Missing distances go last: a header with a null distance sorts after one that has a
            // value, and two nulls tie. These checks must come before the trim calls below, which
            // would throw NullPointerException on a null string.
            if (o1.getDistance() != null && o2.getDistance() == null) {
                return -1;
            }
            if (o1.getDistance() == null && o2.getDistance() != null) {
                return 1;
            }
            if (o1.getDistance() == null && o2.getDistance() == null) {
                return 0;
            }
            // A distance that is only whitespace is treated like a missing one and sorts after any
            // non-blank distance.
            if ("".equals(o1.getDistance().trim())
                    && "".equals(o2.getDistance().trim())) {
                return 0;
            } else if (!"".equals(o1.getDistance().trim())
                    && "".equals(o2.getDistance().trim())) {
                return -1;
            } else if ("".equals(o1.getDistance().trim())
                    && !"".equals(o2.getDistance().trim())) {
                return 1;
            } else {
                // Both distances are non-blank here, so the values from parseDistance decide in
                // ascending order; for example, 5 against 12.5 returns -1, which places the 5
                // first.
                double distance1 = o1.parseDistance();
                double distance2 = o2.parseDistance();
                if (distance1 > distance2) {
                    return 1;
                } else if (distance1 < distance2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
        return compareByHeaderType(o1,o2);
    }

}
