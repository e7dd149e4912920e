/*
 * Static helpers that push menu choices into the shared SearchState singleton and the saved
 * session preferences. openDefaultServiceCenter copies the first selected center from the stored
 * one-stop response into session prefs. updateSearchLocation writes location data into the current
 * search criteria, creating default criteria first when none exist.
 */
package com.dranetro.common.menu2;

import android.content.Context;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.services.core.search.SearchCriteria;
import com.dranetro.common.services.geography.model.LocationData;
import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;

public final class MenuActions {
    public static void openDefaultServiceCenter(Context context) {
        AppLogger.getInstance().info("SA", "proceedWithDefaultMenuAction --- find top level service center for menu card");
        OfficeSearchHeader defaultServiceCenter = null;
        // Takes the first center flagged as selected; the loop dereferences the response and its
        // center list without null checks.
        for (OfficeSearchHeader center : SearchState.getInstance().getOneStopCenterResponse().getCenters()) {
            if (center.isSelected()) {
                defaultServiceCenter = center;
                break;
            }
        }
        AppLogger.getInstance().info("SA", "proceedWithDefaultMenuAction --- Set details of service center, including the Id of the office, header:" + (defaultServiceCenter != null ? defaultServiceCenter.toString() : ""));
        // When no center is selected, only the log line is written and nothing is saved.
        if (defaultServiceCenter != null) {
            AppUtils.SessionPrefs.saveSelectedCenter(context, defaultServiceCenter);
        }
    }

    public static void updateSearchLocation(Context context, int zipCityOrganization, LocationData locationData) {
        if (SearchState.getInstance().getSearchData() != null) {
            SearchState.getInstance().getSearchData().applyLocationData(zipCityOrganization, locationData);
        } else {
            // New criteria receive the same location data and then become the shared search data,
            // so later calls take the first branch.
            SearchCriteria criteria = SearchCriteria.createDefault(context);
            criteria.applyLocationData(zipCityOrganization, locationData);
            SearchState.getInstance().setSearchData(criteria);
        }
    }
}
