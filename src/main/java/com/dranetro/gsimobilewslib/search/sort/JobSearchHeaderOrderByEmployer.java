/*
 * Sorts two type-2 job headers alphabetically by employer name, ignoring case, and any other pair
 * by compareByHeaderType. Non-null headers come before null ones.
 */
package com.dranetro.gsimobilewslib.search.sort;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

/**
 * Order to sort job headers by employer name
 *
 **/
public class JobSearchHeaderOrderByEmployer extends JobSearchHeaderOrder {

    private static final long serialVersionUID = 1202L;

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
            // A null employer sorts after a named one, and two nulls tie. Names are then compared
            // with compareToIgnoreCase, so "acme" comes before "Beta", even though plain compareTo
            // would put lowercase letters after uppercase ones.
            if (o1.getEmployer() != null && o2.getEmployer() == null) {
                return -1;
            }
            if (o1.getEmployer() == null && o2.getEmployer() != null) {
                return 1;
            }
            if (o1.getEmployer() == null && o2.getEmployer() == null) {
                return 0;
            }
            return o1.getEmployer().compareToIgnoreCase(o2.getEmployer());
        }
        return compareByHeaderType(o1, o2);
    }
}
