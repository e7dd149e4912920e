/*
 * Parses job headers with VosJobSearchHeader.parseJobHeader, sorts them with each result-order
 * comparator, and compares the order of the titles. Each header is built from a small JSON object
 * holding only the field its comparator reads.
 */
package com.dranetro.gsimobilewslib.search.sort;

import static org.junit.Assert.assertEquals;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The result-list orders offered by the sort dialog (and the salary and match orders), on headers parsed as the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class ResultOrderTest {

    /**
     * Sets both JobTitle and Id to the given title, so every header is unique and can be named in
     * the expected list.
     */
    private static VosJobSearchHeader job(String title, String json) throws Exception {
        JSONObject o = new JSONObject(json);
        o.put("JobTitle", title);
        o.put("Id", title);
        return VosJobSearchHeader.parseJobHeader(o);
    }

    /**
     * Sorts a fresh list and returns only the titles, so each test can state its expected order as
     * plain strings.
     */
    private static List<String> sorted(Comparator<VosJobSearchHeader> order, VosJobSearchHeader... jobs) {
        List<VosJobSearchHeader> list = new ArrayList<>(Arrays.asList(jobs));
        Collections.sort(list, order);
        List<String> titles = new ArrayList<>();
        for (VosJobSearchHeader h : list) titles.add(h.getJobTitle());
        return titles;
    }

    @Test
    public void postDateNewestFirstUndatedLast() throws Exception {
        // The empty PostDate is expected last; the 23:00 post on the middle day falls between the
        // other two.
        assertEquals(Arrays.asList("new", "mid", "old", "undated"), sorted(new JobSearchHeaderOrderByPostDate(),
                job("old", "{\"PostDate\":\"2026-11-30T08:00:00\"}"),
                job("undated", "{\"PostDate\":\"\"}"),
                job("new", "{\"PostDate\":\"2026-12-14T08:00:00\"}"),
                job("mid", "{\"PostDate\":\"2026-12-09T23:00:00\"}")));
    }

    @Test
    public void employerAlphabeticalIgnoringCase() throws Exception {
        // "lone Oak" must land between "Bluebonnet" and "Riverbend"; a case-sensitive ordinal
        // compare would put the lower-case "l" after "R" and move it last.
        assertEquals(Arrays.asList("b", "a", "c"), sorted(new JobSearchHeaderOrderByEmployer(),
                job("a", "{\"Employer\":\"lone Oak\"}"),
                job("b", "{\"Employer\":\"Bluebonnet\"}"),
                job("c", "{\"Employer\":\"Riverbend\"}")));
    }

    @Test
    public void salaryAndMatchScoreHighestFirst() throws Exception {
        // One salary is a JSON number and one is the string "110000"; both must be read as
        // amounts, and a job with no salary goes last.
        assertEquals(Arrays.asList("high", "mid", "none"), sorted(new JobHeaderOrderBySalary(),
                job("mid", "{\"MaximumSalary\":45000}"),
                job("none", "{}"),
                job("high", "{\"MaximumSalary\":\"110000\"}")));
        assertEquals(Arrays.asList("best", "some"), sorted(new JobSearchHeaderOrderByMatchScore(),
                job("some", "{\"JobScore\":50}"),
                job("best", "{\"JobScore\":100}")));
    }

    @Test
    public void distanceNearestFirstUnknownLast() throws Exception {
        // Distance is set after parsing, as text; the empty string stands for an unknown distance
        // and must sort after both known ones.
        VosJobSearchHeader far = job("far", "{}"), near = job("near", "{}"), unknown = job("unknown", "{}");
        far.setDistance("12.5");
        near.setDistance("0.8");
        unknown.setDistance("");
        assertEquals(Arrays.asList("near", "far", "unknown"), sorted(new JobSearchHeaderOrderByDistance(), unknown, far, near));
    }
}
