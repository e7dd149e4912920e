/*
 * Sorts two type-2 job headers by their post date text and any other pair by compareByHeaderType,
 * with non-null headers before nulls. compare first sets aside null, blank and undashed dates. It
 * then splits the rest on '-' and passes the first differing part to compareTextReversed, which
 * orders that part in descending, case-insensitive text order.
 */
package com.dranetro.gsimobilewslib.search.sort;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

/**
 * Order to sort job headers by post date
 *
 **/
public class JobSearchHeaderOrderByPostDate extends JobSearchHeaderOrder {

    private static final long serialVersionUID = 1206L;

    /**
     * Returns the reverse of compareToIgnoreCase and puts null text after non-null text. The
     * comparison goes by characters, not numeric value: "9" against "10" compares '9' with '1',
     * gets a positive result and so returns -1, which puts "9" first.
     */
    private int compareTextReversed(String pd1, String pd2) {
        if (pd1 == null && pd2 == null) {
            return 0;
        }
        if (pd1 != null && pd2 == null) {
            return -1;
        }
        if (pd1 == null) {
            return 1;
        }
        int result = pd1.compareToIgnoreCase(pd2);
        if (result < 0) {
            return 1;
        }
        if (result > 0) {
            return -1;
        }

        return 0;
    }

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
            // Null post dates sort after present ones, and text that is blank after trimming sorts
            // after non-blank text. The null checks must come first, because trim on null would
            // throw.
            if (o1.getPostDate() != null && o2.getPostDate() == null) {
                return -1;
            }
            if (o1.getPostDate() == null && o2.getPostDate() != null) {
                return 1;
            }
            if (o1.getPostDate() == null && o2.getPostDate() == null) {
                return 0;
            }
            if (!"".equals(o1.getPostDate().trim())
                    && "".equals(o2.getPostDate().trim())) {
                return -1;
            } else if ("".equals(o1.getPostDate().trim())
                    && "".equals(o2.getPostDate().trim())) {
                return 0;
            } else if ("".equals(o1.getPostDate().trim())
                    && !"".equals(o2.getPostDate().trim())) {
                return 1;
            } else {
                String pd1 = o1.getPostDate();
                String pd2 = o2.getPostDate();
                String[] sepPd1 = null, sepPd2 = null;
                // A date with no '-' sorts after one that contains it, and two undashed dates tie.
                if (pd2.contains("-")) {
                    sepPd2 = pd2.split("-");
                }
                if (pd1.contains("-")) {
                    sepPd1 = pd1.split("-");
                }
                if (sepPd1 == null && sepPd2 == null) {
                    return 0;
                } else if (sepPd1 == null) {
                    return 1;
                } else if (sepPd2 == null) {
                    return -1;
                }

                // Parts are compared only when both dates split into exactly three; any other
                // count, or three matching parts, leaves result at 0. String.split drops trailing
                // empty parts, so "a-b-" yields two parts. With first parts 05 and 06,
                // compareToIgnoreCase is negative, so compareTextReversed returns 1 and the 06
                // date comes first.
                int result = 0;
                if (sepPd1.length == 3 && sepPd2.length == 3) {
                    if (!sepPd1[0].equalsIgnoreCase(sepPd2[0])) {
                        // compare the first date parts if they are different
                        String text1 = sepPd1[0];
                        String text2 = sepPd2[0];
                        result = compareTextReversed(text1, text2);
                    } else if (!sepPd1[1].equalsIgnoreCase(sepPd2[1])) {
                        // compare the second parts if the first are the same
                        String text1 = sepPd1[1];
                        String text2 = sepPd2[1];
                        result = compareTextReversed(text1, text2);
                    } else if (!sepPd1[2].equalsIgnoreCase(sepPd2[2])) {
                        // compare the third parts if the first two are the same
                        String text1 = sepPd1[2];
                        String text2 = sepPd2[2];
                        result = compareTextReversed(text1, text2);
                    }
                }
                return result;
            }
        }
        return compareByHeaderType(o1, o2);
    }
}
