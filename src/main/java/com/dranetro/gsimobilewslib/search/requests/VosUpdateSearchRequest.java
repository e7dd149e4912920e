/*
 * Job search request that differs from its parent only by switching on the update flag at
 * construction. Its toString lists the inherited fields, including that flag.
 */
package com.dranetro.gsimobilewslib.search.requests;

public class VosUpdateSearchRequest extends VosJobSearchRequest {

    public VosUpdateSearchRequest() {
        super();
        // Assigned after super() so it replaces whatever value the parent constructor left in
        // update.
        update = true;
    }

    @Override
    public String toString() {
        // Labels keep prefixes such as str and b that the fields themselves lack; values are
        // printed as-is, with null fields showing as "null".
        return getClass().getName() + "[BaseHttpRequest=" + baseHttpRequest + ", strAppName=" + appName + ", strDebugData="
                + debugData + ", strSid=" + sid + ", strSiteCode=" + siteCode + ", userCoordinates=" + userLatLng
                + ", requestSource=" + requestSource + ", bRegisteredUser=" + registeredUser + ", strCity=" + city
                + ", strCounty=" + county + ", strState=" + state + ", strZip=" + zip + ", radius=" + radius
                + ", bIsSystemResource=" + systemResource + ", searchArea=" + searchArea + ", strKeywords=" + keywords
                + ", strAndOrExact=" + andOrExact + ", strSearchFields=" + searchFields + ", strSocGroupList=" + socGroupList
                + ", strOnetCodeList=" + onetCodeList + ", bVeteranJobsLimited=" + veteranJobsOnly + ", strSinceDate="
                + sinceDate + ", salaryRange=" + salaryRange + ", jobTime=" + jobTime + ", jobType=" + jobType
                + ", resumeId=" + resumeId + ", strSearchPeriod=" + searchPeriod + ", bLimited=" + limited + ", latLng="
                + latLng + ", strMocCode=" + mocCode + ", bIsRadiusSearch=" + radiusSearch + ", bIsStartup=" + startup
                + ", bIsAdvancedSearch=" + advancedSearch + ", bIsMocSearch=" + mocSearch + ", strSearchKey=" + searchKey
                + ", rowId=" + rowId + ", bIsUpdate=" + update + "]";
    }

}
