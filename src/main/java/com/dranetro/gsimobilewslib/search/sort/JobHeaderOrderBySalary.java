/*
 * Sorts job headers with non-null ones ahead of nulls, and two type-2 headers in falling order of
 * parseMaxSalary; any other pair falls back to the header-type rank in compareByHeaderType.
 */
package com.dranetro.gsimobilewslib.search.sort;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

/**
 * Orders job headers by maximum salary, highest first.
 *
 **/
public class JobHeaderOrderBySalary extends JobSearchHeaderOrder {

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
        // sort by salary
        if (o1.getHeaderType() == 2 && o2.getHeaderType() == 2) {
            // If either parsed value is NaN, none of the three tests below holds, so the call
            // falls through to compareByHeaderType, which returns 0 for two type-2 headers.
            float sal0 = o1.parseMaxSalary();
            float sal1 = o2.parseMaxSalary();
            if (sal0 > sal1) return -1;
            if (sal0 < sal1) return 1;
            if (sal0 == sal1) return 0;
        }
        return compareByHeaderType(o1, o2);
    }
}
