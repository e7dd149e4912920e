/*
 * Finds service centers, picks one for the session and handles location, permission, click and
 * notification callbacks. Center searches run either on a thread loading a local resource
 * (SearchRunnable) or through ServiceCenterTask with SearchCallback, and both chains end on the UI
 * thread in applyServiceCentersToSession. When no saved selection matches a listed center,
 * ApplyCentersRunnable sorts the list by distance and SelectFirstCenterRunnable saves the first
 * named center. Shared state sits in the SearchState singleton, AppUtils.SessionPrefs and the
 * inherited handler and taskStates. Background results reach the UI through handler then
 * runOnUiThread, with isStateInvalid() rechecked there.
 */
package com.dranetro.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.download.RequestSender;
import app.response2.HttpResponse;
import app.jobs.tasks.JobDetailTask;
import app.jobs.tasks.ServiceCenterTask;
import app.search.response.JobDetailResponse;
import app.search.response.OneStopCentersResponse;

import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.ContentListener;
import com.dranetro.common.callbacks.LocationDataListener;
import com.dranetro.common.callbacks.NotificationListener;
import com.dranetro.common.appfeedback.SmartSearchOptionsFragment;
import com.dranetro.common.location.picker.LocationPickerFragment;
import com.dranetro.common.location.picker.SearchResultMapFragment;
import com.dranetro.common.login.ui.LoginFragment;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.database.AssetSearchLoader;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.api.debug.LocationHelper;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.menu2.MenuActions;
import com.dranetro.common.services.core.search.SearchCriteria;
import com.dranetro.common.services.core.search.SearchRequestBuilder;
import com.dranetro.common.services.geography.model.AddressResult;
import com.dranetro.common.services.geography.model.LocationData;
import com.dranetro.common.services.geography.model.PostalAddress;
import com.dranetro.common.dialog.MessageDialog;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.Locale;

public abstract class ServiceCenterActivity extends StartActivity2
    implements
    LocationListener,
    LocationDataListener,
    View.OnClickListener,
    NotificationListener,
    ContentListener
{
    /**
     * Created at most once by onContentCleared mode 3000; while it is non-null, later notice
     * requests show nothing.
     */
    protected MessageDialog menuDialog = null;

    /**
     * Apply parsed results from the Job Detail Task to the UI.
     *
     * @param response detail task result
     */
    final void applyDetailResults(final JobDetailResponse response)
    {
        onCancelled(); // either way, task is cancelled (not considered
                       // running)

        if (isStateInvalid())
        { return; }

        AppLogger.getInstance().log("SCFA", "applyDetailTaskResults --- START");
        // A false return from parseTaskResponse is the only path that uses the response further; a
        // true return ends the method.
        if (!parseTaskResponse(response, false, false))
        {
            // A 200 code and non-empty debug data on the request are needed before
            // updateListUI(12, ...) gets the trimmed text; the emptiness test uses the untrimmed
            // value, so "  " passes and an empty string is sent.
            if (response != null && response.getHttpResponse() != null
                && response.getHttpResponse().getResponseCode() == 200)
            {
                AppLogger.getInstance().log("SCFA", "applyDetailTaskResults ---- getDetailWorker --- system");
                if (response.getRequest() != null
                    && response.getRequest().getDebugData() != null
                    && !"".equals(response.getRequest().getDebugData()))
                { updateListUI(12, response.getRequest().getDebugData().trim(), false); }
            }
        }
    }


    /*
     * 
     * @see
     * com.dranetro.common.callbacks.LocationDataListener#onLocationLoaded(int,
     * boolean, com.dranetro.common.services.geography.model.LocationData)
     */
    @Override
    public void onLocationLoaded(int action, boolean hasChanges, LocationData ld)
    {
        // Only action 13 with changes stores a zip code; action 13 without changes falls into the
        // else branch like any other action.
        if (action == 13 && hasChanges)
        {
            // zipcode
            if (SearchState.getInstance().getSearchData() == null)
            { SearchState.getInstance().setSearchData(new SearchCriteria()); }
            // A null LocationData stores an empty zip; updateSystemEntries(false) then builds and
            // sends the zip input as request type 1, returning early if that input is blank.
            SearchState.getInstance().getSearchData().setZipCode(ld == null ? "" : ld.getData());
            updateSystemEntries(false);
        }
        else
        {
            AppLogger.getInstance().log("SCFA", "onUpdateLocationSelection --- pd:" + (ld == null ? "" : ld.toString()));
            MenuActions.updateSearchLocation(this,
                action,
                ld);

            updateFragmentUI(2, 46);

            // update search details
            if (hasModule("LocationDetailFG"))
            {
                LocationPickerFragment lpf = (LocationPickerFragment) getSupportFragmentManager().findFragmentByTag("LocationDetailFG");
                if (lpf != null)
                { lpf.showLocationValue(action, ld == null ? "" : ld.getData()); }
            }
        }
    }


    @Override
    public com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader getLocationHeader()
    {
        // Reads the active center through getActiveCenter, not the getSelectedCenter used
        // elsewhere in this class.
        AppLogger.getInstance().log("SCFA", "requestServicesLocationData --- START");
        return AppUtils.SessionPrefs.getActiveCenter(this);
    }


    /**
     * Handles an intent request: modes 0 to 2 perform a contact action, mode 3000 shows a notice dialog.
     */
    @Override
    public void onContentCleared(int mode, String str)
    {
        AppLogger.getInstance().log("", "processIntentRequest --- mode:" + mode + ", option string:"
                                        + (str == null ? "" : str));
        // Modes 0 to 2 pass str and the mode unchanged to performContactAction; every mode other
        // than these and 3000 is ignored.
        switch (mode)
        {
            case 0:
            case 1:
            case 2:
                IntentLauncher.performContactAction(this, str, mode);
                break;
                // show notice dialog
            case 3000:
                // Only the dialog branch checks the state; contact actions run regardless.
                if (isStateInvalid())
                { return; }

                if (menuDialog == null)
                { (menuDialog = new MessageDialog(this, str)).show(); }
                break;
            default:
                break;
        }
    }


    /**
     * Applies a center search result on the UI thread, where both search chains end. A saved
     * selection whose name matches a listed one is flagged in the list and shown at once; without
     * one, the list is sorted by distance on a new thread and its first named center becomes the
     * selection. A failed parse or empty list ends in onNavigationExtras(1, null), except for
     * modes 54 and 53, which return without navigating.
     */
    protected void applyServiceCentersToSession(final OneStopCentersResponse result, final int mode)
    {
        AppLogger.getInstance().log("SCFA", "applyServiceCentersToSession --- START, result:"
                                            + (result == null ? "" : result.toString()));
        // Slot 4 is cleared before the state check, so it resets even when the result is then
        // dropped.
        if (taskStates != null && taskStates.length >= 5)
        { taskStates[4] = false; } // service positions have been received

        onCancelled(); // either way, task is cancelled (not considered
                       // running)

        if (isStateInvalid())
        { return; }

        // A true return from parseTaskResponse takes the else branch and logs session action 0
        // instead of 1.
        if (!parseTaskResponse(result, false, false))
        {
            logSessionAction(1);

            if (result != null && result.getCenters() != null && result.getCenters().size() > 0)
            {
                if (AppLogger.getInstance().isDebugEnabled())
                {
                    for (final OfficeSearchHeader ossh : result.getCenters())
                    {
                        AppLogger.getInstance().log("SCFA",
                            "applyServiceCentersToSession --- center:"
                                               + (ossh == null ? "" : ossh.toString()));
                    }
                }

                // The saved selection counts only when its office name is non-blank after
                // trimming; otherwise the sorted list's first named center is chosen below.
                final OfficeSearchHeader selected = AppUtils.SessionPrefs.getSelectedCenter(this);
                if (selected != null && selected.getOfficeName() != null
                    && !"".equals(selected.getOfficeName().trim()))
                {
                    AppLogger.getInstance().log("SCFA", "applyServiceCentersToSession --- has selection");
                    // update the selected reference to be the same as
                    // the listed instance
                    for (final OfficeSearchHeader listref : result.getCenters())
                    {
                        // Names are compared trimmed and case-insensitively, e.g. saved " North "
                        // matches listed "north"; the untrimmed empty check lets a name of spaces
                        // through, but it cannot match the non-blank saved name.
                        if (listref != null && listref.getOfficeName() != null
                            && !"".equals(listref.getOfficeName())
                            && listref.getOfficeName().trim().equalsIgnoreCase(selected.getOfficeName().trim()))
                        {
                            // Only the first match is flagged; later duplicates stay unselected.
                            listref.setSelected(true);
                            break;
                        }
                    }

                    // The list is stored in SearchState by selectServiceCenterUI; the saved
                    // selection itself is not rewritten here.
                    selectServiceCenterUI(result); // let UI handle
                                                   // applying selection

                    return;
                }

                // obtain the very first dynamically as selected
                onCompleted(true, true, "");

                // Sorting runs off the UI thread; the chain through PostApplyRunnable and
                // SelectFirstCenterRunnable ends in onCancelled and selectServiceCenterUI, which
                // navigates, so returning here keeps navigation from running twice.
                new Thread(new ApplyCentersRunnable(this, result)).start();

                return;
            }

            // With an empty or missing list, modes 54 and 53 stop here; any other mode, such as -1
            // from proceedWithDefaultMenuAction, reaches the fallback navigation.
            if (mode == 54 || mode == 53)
            { return; }
        }
        else
        {
            // A failed parse follows the same mode rule: 54 and 53 return, others navigate.
            logSessionAction(0);
            // do not update view model with invalid data

            if (mode == 54 || mode == 53)
            { return; }
        }

        // failed to find, always provide access
        onNavigationExtras(1, null);
    }


    /**
     * Start location updates when GPS is not enabled or the app has the location permission; the location will
     * be updated in the {@link #onLocationChanged(Location)} callback function
     *
     * @see LocationHelper#isGpsEnabled()
     * @see LocationHelper#hasPermission
     */
    protected void startLocationUpdates()
    {
        // Example: with GPS off, updates are requested whatever the permission; with GPS on, only
        // when hasPermission is true.
        if (!LocationHelper.isGpsEnabled() || LocationHelper.hasPermission(this))
        {
            AppLogger.getInstance().log("SCFA", "onStart ---- starting loc");
            LocationHelper.requestLocationUpdates(this);
        }
    }


    /**
     * Shows session dialog 1 when the stored response has centers, first supplying user
     * coordinates from the default latitude and longitude strings if none are known.
     */
    protected void displayServiceCenters()
    {
        AppLogger.getInstance().log("SCFA", "displayServiceCenters --- START");
        if (SearchState.getInstance().getOneStopCenterResponse() == null
            || SearchState.getInstance().getOneStopCenterResponse().getCenters() == null
            || SearchState.getInstance().getOneStopCenterResponse().getCenters().size() == 0)
        { return; }

        // Defaults go through updateCoordinates with action 6, the same action
        // onCoordinatesChanged uses for device tracking.
        if (SearchState.getInstance().getUserCoordinates() == null)
        {
            try
            {
                double lat = Double.parseDouble(AppUtils.getString2(this, StringIds.default_latitude));
                double lng = Double.parseDouble(AppUtils.getString2(this, StringIds.default_longitude));
                LocationHelper.updateCoordinates(6,
                    new GeoCoordinates(lat, lng));
            }
            catch (Exception ex)
            {
                // Any failure, such as a default that is not a number, falls back to 0, 0 so a
                // coordinate pair is still passed.
                ex.printStackTrace();
                LocationHelper.updateCoordinates(6,
                    new GeoCoordinates(0, 0));
            }
        }

        // The stored response is checked again after the coordinate update and before the dialog
        // opens.
        if (SearchState.getInstance().getOneStopCenterResponse() == null
            || SearchState.getInstance().getOneStopCenterResponse().getCenters() == null
            || SearchState.getInstance().getOneStopCenterResponse().getCenters().size() == 0)
        { return; }

        showSessionDialog(1);
    }


    /**
     * The detail result comes back through DetailCallback, DetailResultRunnable and
     * ApplyDetailRunnable to applyDetailResults; an error only calls onCompleted(true, false, "").
     */
    protected void fetchJobDetail(final VosJobDetailRequest detailRequest)
    {
        AppLogger.getInstance().log("SCFA", "getDetailWorker --- START");
        new JobDetailTask(1, new DetailCallback(this)).execute(detailRequest);
    }


    /**
     * Chooses how to open the menu from the saved center and the job search flag: no named saved
     * center defers to proceedWithDefaultMenuAction, a set flag navigates at once, and otherwise
     * the nearest office is looked up on a background thread before navigating.
     */
    protected void openMenu()
    {
        AppLogger.getInstance().log("SCFA", "openMenu --- START");
        final OfficeSearchHeader centerSelection = AppUtils.SessionPrefs.getSelectedCenter(this);
        AppLogger.getInstance().log("SCFA", "openMenu --- service center:"
                                            + (centerSelection == null ? ""
                                                                      : centerSelection.toString()));
        if (centerSelection == null || centerSelection.getOfficeName() == null
            || "".equals(centerSelection.getOfficeName().trim()))
        {
            AppLogger.getInstance().log("SCFA", "openMenu --- proceed with default, no action necessary");
            proceedWithDefaultMenuAction();

            return;
        }

        if (SearchState.getInstance().isJobSearchFlag())
        {
            AppLogger.getInstance().log("SCFA", "openMenu --- addMenuFragment");
            onNavigationExtras(1, null);
        }
        else
        {
            AppLogger.getInstance().log("SCFA", "openMenu --- get center to select");
            // onCompleted(true, true, "") is called before the lookup, and onCancelled follows it
            // on the UI thread once the result is handled.
            onCompleted(true, true, "");

            // The request is built on the calling thread and captured by the background thread,
            // which passes it to parseOfficeResponse.
            final VosUserConnectionRequest request = VosRequestFactory.getNearestOfficeRequest(this, "");
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    final OneStopCentersResponse result = AssetSearchLoader.parseOfficeResponse(request);
                    // Without a handler the result is dropped and no navigation follows.
                    if (handler == null)
                    { return; }
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (isStateInvalid())
                            { return; }

                            AppLogger.getInstance().log("SCFA",
                                "openMenu --- data:"
                                                   + (result == null ? ""
                                                                    : result.toString()));

                            // Only the first list entry is examined and it needs a non-blank name;
                            // otherwise flag and selection stay unchanged but navigation still
                            // follows.
                            if (result != null && result.getCenters() != null && result.getCenters().size() > 0
                                && result.getCenters().get(0) != null
                                && result.getCenters().get(0).getOfficeName() != null
                                && !"".equals(result.getCenters().get(0).getOfficeName().trim()))
                            {
                                SearchState.getInstance().withJobSearchFlag(true);
                                // The flag is set even when the context is missing and the center
                                // is not saved.
                                if (!isContextMissing())
                                {
                                    AppUtils.SessionPrefs.saveSelectedCenter(getApplicationContext(), result.getCenters().get(0));
                                }
                            }

                            // Posted in any case, so onNavigationExtras(1, null) runs whether or
                            // not a center was found.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (isStateInvalid())
                                    { return; }

                                    onCancelled();
                                    onNavigationExtras(1, null);
                                }
                            });
                        }
                    });
                }
            }).start();
        }
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        if (v == null)
        { return; }

        // Clicks are ignored while a login fragment is being removed.
        Fragment fgLogin =
            getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        if (fgLogin != null && fgLogin.isRemoving())
        { return; }

        // The menu image responds only while visible; a hidden one falls to the final else and
        // returns.
        if (v.getId() == ViewIds.imgMenu && v.getVisibility() == View.VISIBLE)
        {
            AppLogger.getInstance().log("SCFA", "onClick --- imgMenu");
            System.out.println("Got you sucka");
            onResult(true, "|SlideMenuBtn Touched");
            openMenu();
            updateListUI(15, "", false);
        }
        else if (v.getId() == ViewIds.btnOpenSearch)
        {
            onResult(true, "|OpenSearchFGBtn Touched");
            Bundle args = new Bundle();
            // The header bar height goes into the bundle under header_height for navigation 2.
            args.putInt("header_height", ViewFactory2.getViewHeight(this, ViewIds.headerBar));
            onNavigationExtras(2, args);
        }
        else
        {
            // Unhandled views return before updateCoreLayoutParams, so layout params change only
            // after one of the two handled clicks.
            return;
        }

        updateCoreLayoutParams(5);
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * android.location.LocationListener#onLocationChanged(android.location.Location)
     */
    @Override
    public void onLocationChanged(Location location)
    {
        AppLogger.getInstance().log("SCFA", "onLocationChanged --- START --- " + (location == null ? "" : location.toString()));
        if (location == null)
        { return; }
        // Device fixes use action 6, which passes them to updateCoordinates only when
        // isCoordinatesChanged and isTrackingEnabled both hold.
        onCoordinatesChanged(6, new GeoCoordinates(location.getLatitude(), location.getLongitude()));
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * android.location.LocationListener#onProviderDisabled(java.lang.String)
     */
    @Override
    public void onProviderDisabled(String provider)
    {
        AppLogger.getInstance().log("SCFA", "onProviderDisabled --- START, p:" + (provider == null ? "" : provider));
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * android.location.LocationListener#onProviderEnabled(java.lang.String)
     */
    @Override
    public void onProviderEnabled(String provider)
    {
        AppLogger.getInstance().log("SCFA", "onProviderEnabled --- START, p:" + (provider == null ? "" : provider));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults)
    {
        // Android delivers empty arrays when the request is interrupted; that returns before
        // updateLoginUI(24).
        if (grantResults.length == 0 || permissions.length == 0)
        { return; }

        if (requestCode == 5555)
        {
            // For 5555 results are only logged; 0 is PackageManager.PERMISSION_GRANTED, so every
            // other value is reported as denied.
            for (Integer rc : grantResults)
            {
                if (rc != null)
                {
                    AppLogger.getInstance().log(
                        "SCFA",
                        "onRequestPermissionsResult " + rc + ":" + (rc == 0 ? "GRANTED" : "DENIED"));
                }
            }
        }
        else if (requestCode == 4114)
        {
            // For 4114, a single granted entry is enough to start location updates.
            boolean found = false;
            for (Integer rc : grantResults)
            {
                if (rc != null && rc == 0)
                {
                    found = true;
                    break;
                }
            }
            if (found)
            {
                startLocationUpdates();
            }
        }


        // Runs for every request code once both arrays are non-empty.
        updateLoginUI(24);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.location.LocationListener#onStatusChanged(java.lang.String, int, android.os.Bundle)
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
        AppLogger.getInstance().log("SCFA",
            "onStatusChanged --- START, p:" + (provider == null ? "" : provider) + ", s:"
                                           + status);
    }


    /**
     * With no stored centers it starts a search with request type -1; otherwise it opens the
     * default center and navigates at once.
     */
    protected void proceedWithDefaultMenuAction()
    {
        AppLogger.getInstance().log("SCFA", "proceedWithDefaultMenuAction --- START");

        if (SearchState.getInstance().getOneStopCenterResponse() == null
            || SearchState.getInstance().getOneStopCenterResponse().getCenters() == null
            || SearchState.getInstance().getOneStopCenterResponse().getCenters().size() <= 0)
        {
            AppLogger.getInstance().log("SCFA", "proceedWithDefaultMenuAction --- searchForServiceCenters NEXT");
            // -1 becomes the mode, which is neither 54 nor 53, so a result that reaches
            // applyServiceCentersToSession empty or unparsed still ends in onNavigationExtras(1,
            // null).
            searchForServiceCenters(-1);
        }
        else
        {
            MenuActions.openDefaultServiceCenter(this);
            onNavigationExtras(1, null);
        }
    }


    /**
     * Starts a center search; requestType goes into the offices request and is carried as the mode
     * to applyServiceCentersToSession on either path.
     */
    protected void searchForServiceCenters(final int requestType)
    {
        AppLogger.getInstance().log("SCFA", "searchForServiceCenters --- START");
        onResult(true, "|searchForServiceCenters");

        // The local path sets slot 4 and calls onCompleted(true, false, "") before its thread
        // starts; the web path does neither up front, and SearchCallback.onError sets slot 4 on
        // failure.
        if (AppUtils.JobDomainHelper.hasLocalCenterResource(this))
        {
            // will employ a resource based search for the service center
            // locations
            AppLogger.getInstance().log("SCFA", "searchForServiceCenters --- has local service center resource");
            if (taskStates != null && taskStates.length >= 5)
            { taskStates[4] = true; } // service positions are being loaded --
                                      // loading will be set false when finish
                                      // response is received

            onCompleted(true, false, "");

            final VosUserConnectionRequest request = VosRequestFactory.getOfficesRequest(this, requestType);
            // SearchRunnable loads on a new thread and relays through SearchResultRunnable on the
            // handler and ApplySearchRunnable on the UI thread.
            new Thread(new SearchRunnable(this, request, requestType)).start();
        }
        else
        {
            AppLogger.getInstance().log("SCFA", "searchForServiceCenters --- service centers via web resource");
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // queueing behind them on the serial executor.
            new ServiceCenterTask(new SearchCallback(this, requestType))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, VosRequestFactory.getOfficesRequest(this, requestType));
        }
    }


    /**
     * Stores the result in SearchState, opens the center display for a request tag of Integer 54
     * or 53, then navigates with onNavigationExtras(1, null) in every case; result must not be
     * null.
     */
    protected void selectServiceCenterUI(OneStopCentersResponse result)
    {
        SearchState.getInstance().setOneStopCenterResponse(result);

        if (result.getRequest() != null && result.getRequest().getTag() != null
            && result.getRequest().getTag() instanceof Integer)
        {
            Integer actID = (Integer) result.getRequest().getTag();
            // A tag of another type, or none, skips the display step.
            if (actID == 54 || actID == 53)
            {
                AppLogger.getInstance().log("SCFA", "selectServiceCenterUI ---- displayServiceCenters screen now");
                // displayServiceCenters reads the response just stored in SearchState, so the
                // order of these calls matters.
                displayServiceCenters();
            }
        }

        onNavigationExtras(1, null);
    }


    /**
     * Builds the salary or zip input, sends it with a PUT on a background thread, then on the UI
     * thread calls onCompleted(false, false, "") and refreshes the location and smart search
     * modules.
     */
    protected void updateSystemEntries(final boolean isSalary)
    {
        final String scInput = SearchRequestBuilder.buildSalaryOrZipJson(isSalary);
        // Blank input sends nothing and skips both onCompleted calls.
        if (scInput == null || "".equals(scInput.trim()))
        { return; }

        // isSalary true gives request type 0, false gives 1.
        final VosUserConnectionRequest request = VosRequestFactory.getGeoOrSalaryInputRequest(this, scInput, (isSalary ? 0 : 1));

        AppLogger.getInstance().log("SCFA", "updateSystemEntries ---- " + request.toString());
        onCompleted(true, true, "");

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final HttpResponse response = RequestSender.putRequest(request);

                // Without a handler the response is dropped and onCompleted(false, false, "")
                // never runs.
                if (handler == null)
                { return; }
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isStateInvalid())
                        { return; }

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // State is checked again because it can change between the handler
                                // post and the UI-thread run.
                                if (isStateInvalid())
                                { return; }

                                onCompleted(false, false, "");
                                AppLogger.getInstance().log("SCFA", "runOnUiThread --- response:" + response.toString());

                                // notify location module so the view can be
                                // updated
                                if (hasModule("LocationSelectionFG"))
                                {
                                    isNavigationAllowed("LocationSelectionFG");
                                }

                                // The location module is notified for any code, but smart search
                                // options reload only after a 200.
                                if (response.getResponseCode() == 200)
                                {
                                    // notify the dialog module so new result
                                    // set
                                    // can be used
                                    if (hasModule("SmartSearchOptionsFG"))
                                    {
                                        SmartSearchOptionsFragment ssof = (SmartSearchOptionsFragment) getSupportFragmentManager().findFragmentByTag("SmartSearchOptionsFG");
                                        if (ssof != null)
                                        { ssof.reload(); }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }


    /**
     * Shows an info dialog built from info and an optional message, dismissing the previous
     * infoDialog first and keeping the new one in its place.
     */
    @Override
    public void onNotificationShown(String info, String ERROR_TITLE)
    {
        AppLogger.getInstance().log("SCFA", "showDetailInfo --- START");
        // Returns when info is null, or when info is blank and the message is null or blank; a
        // blank info with a non-blank message still shows.
        if (info == null || ("".equals(info.trim()) && (ERROR_TITLE == null || "".equals(ERROR_TITLE.trim()))))
        { return; }

        // Dismissed before the state check, so an old dialog closes even when no new one is shown.
        dismissDialog(infoDialog);

        if (isStateInvalid())
        { return; }

        onResult(true, "|showJobDetailInfo|viewResultLegend");

        final AlertDialog.Builder ad = new MessageDialogBuilder(this);

        // the title is the text before the optional message, when the message is part of it
        int start = ERROR_TITLE != null ? info.indexOf(ERROR_TITLE) : -1;
        // Example: info "Job A: failed" with message "failed" gives start 7 and title "Job A: ".
        String strTitleOutput = (start != -1) ? info.substring(0, start) : "";
        // If the message is not in info, or starts it so the prefix is empty, the whole info
        // becomes the title.
        String strTitle = (!strTitleOutput.equals("")) ? strTitleOutput : info;

        AppLogger.getInstance().log("SCFA",
            "showDetailInfo --- strTitle:" + strTitle + ", strTitleOutput:" + strTitleOutput + ", strOptional:" + ERROR_TITLE);

        // A title of "<Title>" after trimming leaves the dialog untitled.
        if (!"<Title>".equals(strTitle.trim()))
        { ad.setTitle(strTitle); }

        if (ERROR_TITLE != null && !"".equals(ERROR_TITLE.trim()))
        { ad.setMessage(ERROR_TITLE); }
        ad.setPositiveButton(AppUtils.getString2(this, StringIds.label_dialog_okay),
            new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });

        ad.setCancelable(true);

        // Kept so the next call can dismiss it.
        infoDialog = ad.show();
    }


    @Override
    public void onCoordinatesChanged(int actionID, GeoCoordinates data)
    {
        /*
         * actionID : 0, 2, 3 - move the search results map
         * 
         * 4 - coordinates without a located address, stored as the search location
         * 
         * 5 - map control movement
         * 
         * 6 - device tracking update
         */
        AppLogger.getInstance().log("SCFA",
            "updateLocationDetails --- type:" + actionID + ", coordinates" + (data == null ? "" : data.toString())
                                           + " --- START");
        // IDs without a case, such as 1, are only logged.
        switch (actionID)
        {
            case 0:
            case 2:
            case 3:
            {
                // update the search results map view
                if (hasModule("SearchResultMapFG"))
                {
                    // Each of 0, 2 and 3 passes its own ID and false to moveCamera, unlike case 5,
                    // which always passes 3 and true.
                    SearchResultMapFragment srmf = (SearchResultMapFragment)
                                                                           getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
                    if (srmf != null)
                    { srmf.moveCamera(actionID, data, false, 16); }
                }
                break;
            }
            case 4:
            {
                // A null point is ignored for 4, since its latitude and longitude are read below.
                if (data == null)
                { return; }

                // The point is put in an Address with only latitude and longitude set, passed with
                // 4 to AddressResult, and stored as the search location before updateCoordinates
                // is called with it.
                final Address address = new Address(Locale.US);
                address.setLatitude(data.getLat());
                address.setLongitude(data.getLng());
                PostalAddress pa = new PostalAddress(new AddressResult(address, 4));
                SearchState.getInstance().setSearchLocation(pa);

                LocationHelper.updateCoordinates(actionID, data);
                break;
            }
            case 5:
            {
                // Map movement is ignored while a login fragment is present or the map fragment is
                // absent.
                if (hasModule(LoginFragment.class.getName()) || !hasModule("SearchResultMapFG"))
                { break; }

                final SearchResultMapFragment srmf = (SearchResultMapFragment)
                                                                               getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
                if (srmf != null)
                { srmf.moveCamera(3, data, true, 16); }

                break;
            }
            case 6:
            {
                // this is a tracking change, validate that a tracking session is active
                if (LocationHelper.isCoordinatesChanged(data) && LocationHelper.isTrackingEnabled(this))
                {
                    AppLogger.getInstance().log("SCFA",
                        "updateLocationDetails --- coordinates are different - c:"
                                                   + (data == null ? ""
                                                                  : data.toString())
                                                   + ", uc:"
                                                   + (SearchState.getInstance().getUserCoordinates() == null ? ""
                                                                                                            : SearchState.getInstance()
                                                                                                                .getUserCoordinates()
                                                                                                                .toString()));
                    LocationHelper.updateCoordinates(actionID, data);
                }
            }
        }
    }
}
