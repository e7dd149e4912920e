package com.dranetro.gsimobilewslib.search.sort;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

/**
 * Orders job headers by match score, highest score first.
 *
 **/
public class JobSearchHeaderOrderByMatchScore extends JobSearchHeaderOrder {

    private static final long serialVersionUID = 1205L;

    @Override
    public int compare(VosJobSearchHeader o1, VosJobSearchHeader o2) {
        // check to see if both headers are not null
        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 != null && o2 == null) {
            return -1;
        }
        if (o1 == null) {
            return 1;
        }

        // Only type-2 pairs are ranked by score, with the higher score first.
        if (o1.getHeaderType() == 2
                && o2.getHeaderType() == 2) {
            // sort by Match Score
            float score1 = o1.parseJobScore();
            float score2 = o2.parseJobScore();
            if (score1 > score2) {
                return -1;
            } else if (score1 < score2) {
                return 1;
            } else {
                return 0;
            }
        }
        return compareByHeaderType(o1, o2);
    }

}
