/*
 * Places swipe-sorted job headers before unmarked ones when both are type-2 headers. Non-null
 * headers come ahead of nulls, and other pairs are ranked by compareByHeaderType.
 */
package com.dranetro.gsimobilewslib.search.sort;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

/**
 * comparator for sorting job headers by marked (swipe sorted) state
 *
 **/
public class JobSearchHeaderOrderByMarkedState extends JobSearchHeaderOrder {

    private static final long serialVersionUID = 1206L;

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
            // Headers with the same isSwipeSorted value return 0, so a stable sort keeps their
            // prior relative order.
            if (o1.isSwipeSorted() == false && o2.isSwipeSorted() == true) {
                return 1;
            }
            if (o1.isSwipeSorted() == true && o2.isSwipeSorted() == false) {
                return -1;
            }
            return 0;
        }
        return compareByHeaderType(o1, o2);
    }

}
