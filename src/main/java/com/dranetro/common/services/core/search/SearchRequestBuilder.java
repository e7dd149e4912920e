/*
 * Links the shared search data, held by the SearchState singleton from the debug package, to the
 * job search service types. Two static helpers work on that shared data: one turns the saved
 * salary or zip into a one-field JSON string, and the other refreshes the saved location once a
 * search response arrives. The instance method builds a new request from a certification status
 * report, using the app's default state where the report has none.
 */
package com.dranetro.common.services.core.search;

import android.content.Context;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.gsimobilewslib.search.headers.JobAddressHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import app.html.DigitUtils;
import app.response2.CertStatusResponse;
import app.search.response.JobSearchResponse;

import java.util.Locale;

public class SearchRequestBuilder {

    /**
     * Returns SalaryRange JSON when isSalary is true and ZipCode JSON otherwise. Salary text that
     * fails the numeric check gives null, but a missing or blank zip gives an empty string, so
     * callers must handle both.
     */
    public static String buildSalaryOrZipJson(boolean isSalary) {
        String returnStr = "";
        String strSalaryRange = "";
        String strSalary = "";
        int iSalary = 0;
        if (isSalary) {
            if (SearchState.getInstance().getSearchData() != null
                    && SearchState.getInstance().getSearchData().getSalary() != null) {
                strSalary = SearchState.getInstance().getSearchData().getSalary();
            }
            if (!DigitUtils.isNumeric(strSalary.trim())) {
                return null;
            }
            // The salary is reduced to a two-digit range code in steps of five.
            iSalary = Integer.valueOf(strSalary.trim());
            // Values outside 1..100 map to 00, and 1 to 4 keep their own number, so 3 gives 03.
            // From 5 up, integer division by five applies, so 37 gives 07, 50 gives 10 and 100
            // gives 20.
            if (iSalary <= 0 || iSalary > 100) {
                strSalaryRange = "00";
            }
            else if (iSalary < 5) {
                strSalaryRange = "0" + iSalary;
            }
            else {
                iSalary = iSalary / 5;
                if (iSalary >= 10) {
                    strSalaryRange = String.valueOf(iSalary);
                }
                else  {
                    strSalaryRange = "0" + iSalary;
                }
            }
            AppLogger.getInstance().i("SA", "updateRegisteredUserSystemEntry --- strSalaryRange:" + strSalaryRange);
            returnStr = "{\"" + "SalaryRange" + "\":\"" + strSalaryRange.trim() + "\"}";

        }
        else {
            // A zip is written only when it has non-whitespace text. Backslashes are escaped
            // before quotes so that the backslash added for a quote is not doubled. For example,
            // 12345 gives {"ZipCode":"12345"}.
            returnStr = ((SearchState.getInstance().getSearchData() == null)
                    || (SearchState.getInstance().getSearchData().getZipCode() == null)
                    || ("".equals(SearchState.getInstance().getSearchData().getZipCode().trim()))) ? "" :

                    "{\""  + "ZipCode\":\"" +
                            ((SearchState.getInstance().getSearchData().getZipCode() == null) ?
                                    "" : SearchState.getInstance().getSearchData().getZipCode().trim()
                                            .replace("\\", "\\\\").replace("\"", "\\\""))
                            + "\"}";
        }
        return returnStr;
    }

    /**
     * Sets the shared criteria's location from, in order of preference, the first non-null result
     * job, then the request's area if it reports itself valid, then the app defaults. Null entries
     * in the results are skipped.
     */
    public static void updateLocationFromSearch(Context context, JobSearchResponse response) {

        SearchCriteria sc;
        JobAddressHeader job = null;
        if (SearchState.getInstance().getSearchData() != null) {
            sc = SearchState.getInstance().getSearchData();
        }
        else {
            sc = new SearchCriteria("");
        }
        if (response != null && response.getResults() != null && response.getResults().size() > 0) {
            for (VosJobSearchHeader currentJob : response.getResults()) {
                if (currentJob != null) {
                    job = currentJob;
                    break;
                }
            }
        }
        if (job != null) {
            sc.setCity(job.getCity() != null ? job.getCity() : "");
            sc.setCounty("");
            sc.setState(job.getState() != null ? job.getState() : "");
            sc.setZip(job.getZip() != null ? job.getZip() : "");
            // The default proper state name is set only when the state equals the default state
            // code, trimmed and lower-cased in Locale.US. For any other state the existing proper
            // name stays as it was.
            if (job.getState() != null &&
                    !("".equals(job.getState())) &&
                    AppUtils.getString2(context, StringIds.defaultStateCode).toLowerCase(Locale.US).trim().equals(job.getState().toLowerCase(Locale.US).trim())) {
                // proper name
                sc.setStateProperName(AppUtils.getString2(context, StringIds.defaultStateName));
            }
        }
        else {
            if (response != null && response.getRequest() != null && response.getRequest().isSearchAreaValid()) {
                sc.setCity(response.getRequest().getCity() != null ? response.getRequest().getCity() : "");
                sc.setCounty(response.getRequest().getCounty() != null ? response.getRequest().getCounty() : "");
                sc.setState(response.getRequest().getState() != null ? response.getRequest().getState() : "");
                sc.setZip(response.getRequest().getZip() != null ? response.getRequest().getZip() : "");
                if (response.getRequest().getState() != null &&
                        !("".equals(response.getRequest().getState())) &&
                        AppUtils.getString2(context, StringIds.defaultStateCode).toLowerCase(Locale.US).trim().equals(response.getRequest().getState().toLowerCase(Locale.US).trim())) {
                    // proper name
                    sc.setStateProperName(AppUtils.getString2(context, StringIds.defaultStateName));
                }
            }
            else {
                // With no usable job and no valid request area, fall back to the default state,
                // proper name and city, and empty the zip and county.
                sc.setState(AppUtils.getString2(context, StringIds.defaultStateCode));
                sc.setStateProperName(AppUtils.getString2(context, StringIds.defaultStateName));
                sc.setCity(AppUtils.getString2(context, StringIds.defaultCity));
                sc.setZip("");
                sc.setCounty("");
            }
        }
        // Storing back is what keeps a newly created criteria object. An existing one is simply
        // the same reference set again.
        SearchState.getInstance().setSearchData(sc);
    }

    /**
     * The status result and its report are dereferenced without checks, so both must be non-null.
     * Null report fields become empty strings.
     */
    public VosJobSearchRequest buildSearchRequest(Context context, CertStatusResponse statusResult) {

        String strICA = "";
        String strZip = "";
        int iRadius;
        String strState = "";
        VosJobSearchRequest request = new VosJobSearchRequest();

        strICA = statusResult.getReport().getUserOnet() != null ? statusResult.getReport().getUserOnet() : "";
        strZip = statusResult.getReport().getUserZip() != null ? statusResult.getReport().getUserZip() : "";
        strState = statusResult.getReport().getUserState() != null ? statusResult.getReport().getUserState() : "";

        request.setAppName(AppUtils.getString2(context, StringIds.appName));


        // The occupation code list is sent only when both the code and the zip are non-blank, so a
        // code without a zip is dropped.
        if (strICA != null && !"".equals(strICA.trim()) && strZip != null && !"".equals(strZip.trim())) {
            request.setOnetCodeList(strICA);
        }
        // Radius is raised to at least 5: a report radius of 3 gives 5, while 10 stays 10.
        iRadius = (statusResult.getReport().getRadius() >= 5) ? statusResult.getReport().getRadius() : 5;
        request.setRadius(iRadius);
        request.setSearchArea(3);
        request.generateSinceDate(365);
        // Only an exactly empty state takes the default state code; whitespace-only text is kept
        // as it is.
        request.setState((strState == null || "".equals(strState)) ? AppUtils.getString2(context, StringIds.defaultStateCode) : strState);
        request.setZip(strZip != null ? strZip : "");

        return request;

    }

}
