/*
 * Defines a serializable comparator that ranks job search headers only by the integer from
 * getHeaderType, and offers that rank to subclasses as a fallback. compare puts null headers ahead
 * of non-null ones and then calls compareByHeaderType. Each subclass here overrides compare,
 * compares its own field only when both headers are type 2, and otherwise reuses
 * compareByHeaderType. So all of them share the same order between different header types.
 */
package com.dranetro.gsimobilewslib.search.sort;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Base comparator for job search headers. Orders headers by their header type.
 *
 **/
public class JobSearchHeaderOrder implements Comparator<VosJobSearchHeader>,
        Serializable {
    /**
     * A fixed serialization id, so a serialized comparator can be read back as long as this class
     * stays compatible.
     */
    private static final long serialVersionUID = 1200L;

    /**
     * Looks up the pair of header types in a fixed table of cases. Traced pair by pair, the ranks
     * form the order 3, 1, 2, 4, 0; for example, type 1 against type 4 returns -1, so type 1 comes
     * first. Equal types fall to the final 0, and so does any type outside 0 to 4. A pair where
     * either header is null also gets 0, since every case requires both to be non-null.
     */
    protected int compareByHeaderType(VosJobSearchHeader o1, VosJobSearchHeader o2) {

        // These cases have type 2 as the first header. Their mirrored cases, with type 2 second,
        // sit at the end of the table and return the opposite sign.
        if (o1 != null && o1.getHeaderType() == 2
                && o2 != null && o2.getHeaderType() == 0) {
            return -1;
        }

        if (o1 != null && o1.getHeaderType() == 2
                && o2 != null && o2.getHeaderType() == 1) {
            return 1;
        }

        if (o1 != null && o1.getHeaderType() == 2
                && o2 != null && o2.getHeaderType() == 3) {
            return 1;
        }

        if (o1 != null && o1.getHeaderType() == 2
                && o2 != null && o2.getHeaderType() == 4) {
            return -1;
        }

        if (o1 != null && o1.getHeaderType() == 0
                && o2 != null && o2.getHeaderType() == 0) {
            return 0;
        }

        if (o1 != null && o1.getHeaderType() == 0
                && o2 != null && o2.getHeaderType() == 1) {
            return 1;
        }

        if (o1 != null && o1.getHeaderType() == 0
                && o2 != null && o2.getHeaderType() == 3) {
            return 1;
        }

        if (o1 != null && o1.getHeaderType() == 0
                && o2 != null && o2.getHeaderType() == 4) {
            return 1;
        }

        if (o1 != null && o1.getHeaderType() == 1
                && o2 != null && o2.getHeaderType() == 0) {
            return -1;
        }

        if (o1 != null && o1.getHeaderType() == 1
                && o2 != null && o2.getHeaderType() == 1) {
            return 0;
        }

        if (o1 != null && o1.getHeaderType() == 1
                && o2 != null && o2.getHeaderType() == 3) {
            return 1;
        }

        if (o1 != null && o1.getHeaderType() == 1
                && o2 != null && o2.getHeaderType() == 4) {
            return -1;
        }

        if (o1 != null && o1.getHeaderType() == 3
                && o2 != null && o2.getHeaderType() == 0) {
            return -1;
        }

        if (o1 != null && o1.getHeaderType() == 3
                && o2 != null && o2.getHeaderType() == 1) {
            return -1;
        }

        if (o1 != null && o1.getHeaderType() == 3
                && o2 != null && o2.getHeaderType() == 3) {
            return 0;
        }

        if (o1 != null && o1.getHeaderType() == 3
                && o2 != null && o2.getHeaderType() == 4) {
            return -1;
        }

        if (o1 != null && o1.getHeaderType() == 4
                && o2 != null && o2.getHeaderType() == 0) {
            return -1;
        }

        if (o1 != null && o1.getHeaderType() == 4
                && o2 != null && o2.getHeaderType() == 1) {
            return 1;
        }

        if (o1 != null && o1.getHeaderType() == 4
                && o2 != null && o2.getHeaderType() == 3) {
            return 1;
        }

        if (o1 != null && o1.getHeaderType() == 4
                && o2 != null && o2.getHeaderType() == 4) {
            return 0;
        }

        if (o1 != null && o1.getHeaderType() == 0
                && o2 != null && o2.getHeaderType() == 2) {
            return 1;
        }

        if (o1 != null && o1.getHeaderType() == 1
                && o2 != null && o2.getHeaderType() == 2) {
            return -1;
        }

        if (o1 != null && o1.getHeaderType() == 3
                && o2 != null && o2.getHeaderType() == 2) {
            return -1;
        }

        if (o1 != null && o1.getHeaderType() == 4
                && o2 != null && o2.getHeaderType() == 2) {
            return 1;
        }

        // Reached for two type-2 headers, which have no case of their own, and for any unlisted
        // type or null argument.
        return 0;
    }

    @Override
    public int compare(VosJobSearchHeader o1, VosJobSearchHeader o2) {
        if (o1 == null && o2 == null) {
            return 0;
        }
        // A non-null first header sorts after a null one here, so nulls come first under this base
        // order.
        if (o1 != null && o2 == null) {
            return 1;
        }
        if (o1 == null) {
            return -1;
        }
        return compareByHeaderType(o1, o2);
    }
}
