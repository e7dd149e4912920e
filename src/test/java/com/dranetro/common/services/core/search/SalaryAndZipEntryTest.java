/*
 * Checks the JSON fragment that SearchRequestBuilder.buildSalaryOrZipJson builds from the shared
 * SearchState's criteria: passing true asks for the salary range and false for the zip code.
 * freshSearch resets the singleton first, so an earlier salary or zip never leaks into a test.
 */
package com.dranetro.common.services.core.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dranetro.common.debug.SearchState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The salary range and zip code the smart search sends to the server (salary-input / geo-input). */
@RunWith(RobolectricTestRunner.class)
public class SalaryAndZipEntryTest {

    @Before
    public void freshSearch() {
        ReflectionHelpers.setStaticField(SearchState.class, "instance", null);
        SearchState.getInstance().setSearchData(new SearchCriteria(""));
    }

    /**
     * Sets the salary and returns the salary fragment in one step.
     */
    private static String salary(String value) {
        SearchState.getInstance().getSearchData().setSalary(value);
        return SearchRequestBuilder.buildSalaryOrZipJson(true);
    }

    @Test
    public void salaryBecomesATwoDigitRangeInStepsOfFive() {
        // As asserted, 50 gives 10 and 100 gives 20 (the value over five), 3 gives 03, 9 gives 01,
        // and both 0 and 105 give 00. A value with letters yields null instead of a fragment.
        assertEquals("{\"SalaryRange\":\"03\"}", salary("3"));
        assertEquals("{\"SalaryRange\":\"01\"}", salary("9"));
        assertEquals("{\"SalaryRange\":\"10\"}", salary("50"));
        assertEquals("{\"SalaryRange\":\"20\"}", salary("100"));
        assertEquals("{\"SalaryRange\":\"00\"}", salary("0"));
        assertEquals("{\"SalaryRange\":\"00\"}", salary("105"));
        assertNull(salary("50K"));
    }

    @Test
    public void zipIsSentOnlyWhenGivenAndEscaped() {
        // With no zip code set, the result is an empty string rather than a fragment.
        assertEquals("", SearchRequestBuilder.buildSalaryOrZipJson(false));
        SearchState.getInstance().getSearchData().setZipCode(" 78701 ");
        // Spaces around the zip code are trimmed.
        assertEquals("{\"ZipCode\":\"78701\"}", SearchRequestBuilder.buildSalaryOrZipJson(false));
        SearchState.getInstance().getSearchData().setZipCode("7\"8");
        // A quote inside the zip code is escaped in the JSON.
        assertEquals("{\"ZipCode\":\"7\\\"8\"}", SearchRequestBuilder.buildSalaryOrZipJson(false));
    }
}
