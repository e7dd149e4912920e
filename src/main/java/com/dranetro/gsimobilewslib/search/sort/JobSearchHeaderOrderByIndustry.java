/*
 * Sorts two type-2 job headers by their onet code text in ascending, case-insensitive order, and
 * any other pair by compareByHeaderType. Null headers come first here.
 */
package com.dranetro.gsimobilewslib.search.sort;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

/**
 * Order to sort job headers by O*NET code
 *
 **/
public class JobSearchHeaderOrderByIndustry extends JobSearchHeaderOrder {

    private static final long serialVersionUID = 1203L;

    @Override
    public int compare(VosJobSearchHeader o1, VosJobSearchHeader o2) {
        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 != null && o2 == null) {
            return 1;
        }
        if (o1 == null) {
            return -1;
        }
        if (o1.getHeaderType() == 2
                && o2.getHeaderType() == 2) {
            // A null onet code sorts before a non-null one, the reverse of how the employer and
            // title orders treat a missing field. Two nulls tie.
            if (o1.getOnetCode() != null && o2.getOnetCode() == null) {
                return 1;
            }
            if (o1.getOnetCode() == null && o2.getOnetCode() != null) {
                return -1;
            }
            if (o1.getOnetCode() == null && o2.getOnetCode() == null) {
                return 0;
            }
            return o1.getOnetCode().compareToIgnoreCase(o2.getOnetCode());
        }
        return compareByHeaderType(o1, o2);
    }

}
