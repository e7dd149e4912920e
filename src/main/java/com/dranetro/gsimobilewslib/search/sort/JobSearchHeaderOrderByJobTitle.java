/*
 * Sorts two type-2 job headers alphabetically by job title, ignoring case, and any other pair by
 * compareByHeaderType.
 */
package com.dranetro.gsimobilewslib.search.sort;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

/**
 * Order to sort job headers by job title
 *
 **/
public class JobSearchHeaderOrderByJobTitle extends JobSearchHeaderOrder {

    private static final long serialVersionUID = 1204L;

    @Override
    public int compare(VosJobSearchHeader o1, VosJobSearchHeader o2) {
        if (o1 == null && o2 == null) {
            return 0;
        }
        // A null header sorts before a non-null one, the same as in the base compare.
        if (o1 != null && o2 == null) {
            return 1;
        }
        if (o1 == null) {
            return -1;
        }
        if (o1.getHeaderType() == 2
                && o2.getHeaderType() == 2) {
            // A null title, by contrast, sorts after a present title, and two null titles tie.
            // Only when both titles exist does compareToIgnoreCase decide.
            if (o1.getJobTitle() != null && o2.getJobTitle() == null) {
                return -1;
            }
            if (o1.getJobTitle() == null && o2.getJobTitle() != null) {
                return 1;
            }
            if (o1.getJobTitle() == null && o2.getJobTitle() == null) {
                return 0;
            }
            return o1.getJobTitle().compareToIgnoreCase(o2.getJobTitle());
        }
        return compareByHeaderType(o1, o2);
    }
}
