package com.dranetro.common.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.apply.task.MarkApplicationTask;
import app.response.UnreadCountResponse;
import app.response.PostsResponse;
import client.mobile.services.messaging.tasks.MessagesTask;
import app.monitor.task.MonitorPostsTask;
import app.search.response.UpdateSearchResponse;
import app.search.response.JobDetailResponse;
import app.search.response.JobSearchResponse;
import app.search.response.SavedSearchResponse;
import app.jobs.tasks.EmployerInfoTask;
import app.jobs.tasks.JobDetailSearchTask;
import app.jobs.tasks.JobDetailTask;
import app.jobs.tasks.JobSearchTask;
import app.jobs.tasks.SearchRequestTask;
import app.jobs.tasks.UpdateSearchTask;
import app.jobs.tasks.JobSearchConnectionTask;
import app.download.ServiceMode;
import app.response2.LoginResponse;
import client.mobile.services.session.responses.PageContentResponse;
import app.net.tasks.VosLoginTask;
import app.net.tasks.ScanCardTask;
import app.html.DigitUtils;
import client.mobile.services.session.time.StampGenerator;

import com.dranetro.common.RawIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.core.config.ConfigLoader;
import com.dranetro.common.core.config.ConfigOptions;
import com.dranetro.common.registration.RegistrationUtils;
import com.dranetro.common.menu2.MenuEntry;
import com.dranetro.common.login.LoginCredentials;
import com.dranetro.common.login.SessionInfo;
import com.dranetro.common.database.DatabaseFacade;
import com.dranetro.common.database.FilterDataLoader;
import com.dranetro.common.debug.AppLogger;
import app.logging.AppResources;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.DebugHelper;
import com.dranetro.common.debug.DeviceInfo;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.core.util.LocationUtils;
import com.dranetro.common.debug.RootDetector;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.debug.ActivityNavigator;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.web.BridgeCallback;
import com.dranetro.common.core.web.PageFetcher;
import com.dranetro.common.core.web.WebSession;
import com.dranetro.common.activity.ServiceCenterActivity;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.location.picker.SearchResultMapFragment;
import com.dranetro.common.login.ui.JobPinDetailFragment;
import com.dranetro.common.login.ui.LoginFragment;
import com.dranetro.common.appfeedback.AppMenuFragment;
import com.dranetro.common.appfeedback.ResultHistoryFragment;
import com.dranetro.common.appfeedback.SearchOptionsFragment;
import com.dranetro.common.appfeedback.SearchResultListFragment;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataBundle;
import com.dranetro.common.services.core.menu.SlideMenuItem;
import com.dranetro.common.services.core.menu.SlideMenuSearchItem;
import com.dranetro.common.services.core.search.QueryValidation;
import com.dranetro.common.services.core.search.SearchCriteria;
import com.dranetro.common.services.core.search.SearchHistory;
import com.dranetro.common.services.core.search.SystemQueryItem;
import com.dranetro.common.services.geography.model.MapJobPin;
import com.dranetro.common.services.geography.model.PostalAddress;
import com.dranetro.common.services.storage.model.SearchSummary;
import com.dranetro.common.dialog.BaseDialog;
import com.dranetro.common.widgets.dialogs.JobHeaderDialog;
import com.dranetro.common.widgets.dialogs.LocationDialog;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.dialog.RememberKeysDialog;
import com.dranetro.common.dialog.SalaryFilterDialog;
import com.dranetro.common.widgets.dialogs.SessionExpiredDialog;
import com.dranetro.common.widgets.layout.LayoutUtils;
import com.dranetro.common.widgets.menu.MenuItemList;
import com.dranetro.common.dialog2.SearchListener;
import com.dranetro.common.dialog2.RegistrationHelpDialog;
import com.dranetro.gsimobilewslib.communications.model.MonitorPosts;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationMarkedRequest;
import com.dranetro.gsimobilewslib.resumes.responses.EmployerInfoResponse;
import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.dranetro.gsimobilewslib.search.requests.VosUpdateSearchRequest;
import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserLoginRequest;

import java.io.InputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Main activity class for app Start Screen.
 */
public class StartActivity extends ServiceCenterActivity
    implements JobBrowserCallbacks, SearchListener {

    /**
     * Set when a result with request code 5110 comes back with -1 (RESULT_OK). onPostResume then
     * runs event 10 through onItemSelected and clears the flag. onPause and onStop also clear it,
     * so the flag acts only on the resume that directly follows that result and is dropped if the
     * activity leaves the screen first.
     */
    private boolean markCompletePending = false;

    /** True until the first session set-up has shown the login and started authentication. */
    boolean firstStart = true;
    /** Set once the session has been (re)started, so onStart resumes it. */
    boolean sessionActive = false;
    /** Network state read when the session is set up. */
    boolean hasNetworkConnection = true;
    /**
     * Kept so that generateSessionSupportDialog can dismiss the last session-expired dialog before
     * it shows a new one; at most one is held at a time.
     */
    private SessionExpiredDialog sessionExpiredDialog = null;
    /**
     * Same role as sessionExpiredDialog, for the location prompt of type 11.
     */
    private LocationDialog locationDialog = null;

    /**
     * Only the twelve module codes listed here reach DeviceUtils.setAccessibilityBoundary, always
     * with true; any other code is ignored. onRangeChanged calls this for menu types 5 and 6, and
     * both are in the list.
     */
    private void handleAccessibilityAddModule(int moduleCode, String data) {
        if (moduleCode == 0 || moduleCode == 40 || moduleCode == 39 || moduleCode == 1 || moduleCode == 2
                || moduleCode == 5 || moduleCode == 6 || moduleCode == 20 || moduleCode == 21
                || moduleCode == 33 || moduleCode == 29 || moduleCode == 19) {
            DeviceUtils.setAccessibilityBoundary(this, true, moduleCode, data);
        }
    }

    /**
     * Called from getStartupJobs when there is no location or only the default one. With the login
     * module present it passes the stored search coordinates on; without it, it may show the
     * location prompt instead.
     */
    private void applyAddressDetail() {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAddressDetail --- START");
        if (hasModule(LoginFragment.class.getName())) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAddressDetail - AddressDetails --  splash is visible");
            int mode;
            GeoCoordinates coordinates;
            // Valid coordinates go on as mode 2 with their value; anything else goes on as mode 0
            // with null, so onCoordinatesChanged never receives invalid coordinates from here.
            if (LocationUtils.isValid(SearchState.getInstance().getSearchCoordinates())) {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAddressDetail --- coordinates are acceptable");
                mode = 2;
                coordinates = SearchState.getInstance().getSearchCoordinates();
            } else {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAddressDetail --- coordinates are a no-go");
                mode = 0;
                coordinates = null;
            }
            onCoordinatesChanged(mode, coordinates);
        } else if (AppSettings.getInstance().isLocationPromptEnabled()) {
            generateSessionSupportDialog(11);
        }
    }

    /**
     * Handles server lists of a user's jobs, split by request source: 5 is treated as favorites
     * and 7 as recently viewed. Each non-null header is marked as a system resource, with the
     * favorite flag true for 5 and false for 7, and the list goes to onSystemServicesSelected
     * under the same code. A null or empty result list still sends an empty list; any other
     * request source sends nothing.
     */
    final void applyAltSessionResxResult(JobSearchResponse response) {
        // onCancelled runs before the state check, so it runs even when the response is then
        // dropped because the activity can no longer be used.
        onCancelled();
        if (isStateInvalid()) {
            return;
        }
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAltSessionResxResult --- getRegisteredUserData --- FAVORITES");
        // The response is used only when parseTaskResponse returns false and the request that
        // produced it is known, because the request source decides which list this is.
        if (!parseTaskResponse(response, false, false) && response != null && response.getRequest() != null) {
            ArrayList<VosJobSearchHeader> list = new ArrayList<>();
            if (response.getRequest().getRequestSource() == 5) {
                if (response.getResults() != null && response.getResults().size() > 0) {
                    AppLogger.getInstance().info("SA",
                            "02-13-2020-T-11:00am - applyAltSessionResxResult --- getRegisteredUserData --- FAVORITES");
                    for (VosJobSearchHeader header : response.getResults()) {
                        // Null entries are skipped, so the list can be shorter than the result
                        // count.
                        if (header == null) {
                            continue;
                        }
                        header.setAsSystemResource(true);
                        header.setAsFavorite(true);
                        list.add(header);
                    }
                }
                onSystemServicesSelected(5, list);
            } else if (response.getRequest().getRequestSource() == 7) {
                if (response.getResults() != null && response.getResults().size() > 0) {
                    AppLogger.getInstance().info("SA",
                            "02-13-2020-T-11:00am - applyAltSessionResxResult --- getRegisteredUserData--- RECENT");
                    for (VosJobSearchHeader header : response.getResults()) {
                        if (header == null) {
                            continue;
                        }
                        header.setAsSystemResource(true);
                        header.setAsFavorite(false);
                        list.add(header);
                    }
                }
                onSystemServicesSelected(7, list);
            }
        }
    }

    /**
     * Decides what follows a login response. The checks run in a fixed order: a null response,
     * maintenance, an expired app, a dump user (isDumpUser), HTTP 401, statuses of 500 and above,
     * then a response with a session id (success) or without one (failure picked by authId). Only
     * the success path returns early; every other path ends with updateLoginUI(20) and
     * updateFragmentUI(5, 25).
     */
    final void applyAuthenticationResult(LoginResponse response) {
        // Slot 1 of taskStates is cleared before anything else, even when the activity then turns
        // out to be unusable; the length check guards against an array shorter than the six slots
        // built in onCreate and initSession.
        boolean[] flags = taskStates;
        // Never changes; at showLoginOptions it makes the second argument true for employers and
        // staff and false for everyone else.
        boolean hasRole = true;
        if (flags != null && flags.length >= 6) {
            flags[1] = false;
        }
        AppLogger.getInstance().info("SA",
                new StringBuilder().append("02-13-2020-T-11:00am - applyAuthenticationResult --- vosUserLoginResponse:")
                .append(response != null ? response.toString() : "").toString());
        System.out.println(new StringBuilder().append("applyAuthenticationResult --- vosUserLoginResponse:")
                .append(response != null ? response.toString() : "").toString());
        onCancelled();
        if (isStateInvalid()) {
            return;
        }
        AppLogger logger;
        String message;
        if (response != null) {
            if (response.isAppMaintenance()) {
                System.out.println("AuthLog: vosUserLoginResponse.isAppMaintenance()");
                // The server's message is used when it is non-blank, otherwise the default
                // maintenance text; the title joins two strings with a space. The maintenance call
                // passes false as the third argument where the expired-app call passes true.
                onNavigationRequested(response.getMessage() != null && !"".equals(response.getMessage().trim()) ? response.getMessage()
                        : AppResources.getString(this, StringIds.maintenanceDefault),
                        AppResources.getString(this, StringIds.alertTitleStart) + " " + AppResources.getString(this, StringIds.alertTitleEnd),
                        false, true);
            } else if (response.getHttpResponse().isAppExpired()) {
                System.out.println("AuthLog: vosUserLoginResponse.getHttpResponse().getAppExpired()");
                onNavigationRequested(AppResources.getString(this, StringIds.appExpiredMessage),
                        AppResources.getString(this, StringIds.alertTitleStart) + " " + AppResources.getString(this, StringIds.alertTitleEnd),
                        true, true);
            } else if (!response.isDumpUser()) {
                // Any response whose HTTP status is not 401, including one with no HTTP response
                // at all, is handled in this branch.
                if (response.getHttpResponse() == null || response.getHttpResponse().getResponseCode() != 401) {
                    if (response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() >= 500) {
                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- GSE");
                        // For status 500 and up, dialog 4 is shown for 503 or when the response
                        // message contains "interrupt" or "socket" in any case; every other server
                        // error shows dialog 2. Example: 502 with the message "Socket closed"
                        // lowercases to contain "socket" and shows dialog 4, while 500 with
                        // "Internal error" shows dialog 2.
                        if (response.getHttpResponse().getResponseCode() != 503 && (response.getHttpResponse().getResponseMessage() == null
                                || !response.getHttpResponse().getResponseMessage().toLowerCase(Locale.US).contains("interrupt"))
                                && (response.getHttpResponse().getResponseMessage() == null
                                || !response.getHttpResponse().getResponseMessage().toLowerCase(Locale.US).contains("socket"))) {
                            logger = AppLogger.getInstance();
                            message = "02-13-2020-T-11:00am - applyAuthenticationResult --- SLT";
                            logger.info("SA", message);
                            showMessageDialog(2);
                        } else {
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- STO");
                            showMessageDialog(4);
                        }
                    } else {
                        // A non-blank session id marks the login as accepted; the response goes to
                        // handleResponse before anything else reads it.
                        if (response.getSid() != null && !"".equals(response.getSid().trim())) {
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- has _id");
                            handleResponse(response);
                            if (response.isRegisteredUser()) {
                                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- is registered");
                                System.out.println("AuthLog: applyAuthenticationResult --- is registered");
                                // The account token is replaced only by a non-blank guid, so a
                                // registered login without one keeps the earlier token.
                                if (response.getGuid() != null && !"".equals(response.getGuid().trim())) {
                                    AppSettings.getInstance().setAccountToken(response.getGuid());
                                }
                                AppLogger.getInstance().info("SA",
                                        new StringBuilder()
                                        .append("02-13-2020-T-11:00am - applyAuthenticationResult --- user type:")
                                        .append(response.getUserType() != null ? response.getUserType() : "").toString());
                                // The login is stored with the current time and a type of 2 for
                                // registered users and 1 for guests.
                                AppResources.Prefs.saveLogin(this, response, System.currentTimeMillis(), 2);
                            } else {
                                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- user type:guest");
                                System.out.println("AuthLog: applyAuthenticationResult --- user type:guest");
                                AppResources.Prefs.saveLogin(this, response, System.currentTimeMillis(), 1);
                            }
                            int employer;
                            // The user type is matched after lowercasing in the English locale and
                            // trimming, so " E " counts as employer and "S" as staff; any other
                            // value, or null, leaves both at 0.
                            if (response.getUserType() != null && "e".equals(response.getUserType().toLowerCase(Locale.ENGLISH).trim())) {
                                employer = 1;
                            } else {
                                employer = 0;
                            }
                            int staff;
                            if (response.getUserType() != null && "s".equals(response.getUserType().toLowerCase(Locale.ENGLISH).trim())) {
                                staff = 1;
                            } else {
                                staff = 0;
                            }
                            // Only staff fetch quick registration data here, and only when field
                            // intake or quick registration on launch is on.
                            if (staff != 0) {
                                AppLogger.getInstance().info("SA",
                                        "02-13-2020-T-11:00am - applyAuthenticationResult --- getQuickRegData if needed");
                                System.out.println("applyAuthenticationResult --- getQuickRegData if needed");
                                if (AppSettings.getInstance().isFieldIntakeActive() || AppSettings.getInstance().isUseQuickRegOnLaunch()) {
                                    AppLogger.getInstance().info("SA",
                                            "02-13-2020-T-11:00am - applyAuthenticationResult --- isFieldIntakeActive, isUseQuickRegOnLaunch");
                                    // The fetch is skipped when a valid quick registration stub is
                                    // already stored.
                                    if (!AppResources.Prefs.hasValidQuickRegStub(this)) {
                                        AppLogger.getInstance().info("SA",
                                                "02-13-2020-T-11:00am - applyAuthenticationResult --- hasValidQuickRegStub");
                                        getQuickRegData(false);
                                    }
                                }
                            }
                            // When both start-search flags are already set, the startup flow has
                            // run before: the mini login tag goes to isNavigationAllowed and
                            // fragment event 19 is sent to module 1 instead of calling home again.
                            if (SearchState.getInstance().isStartSearch() && SearchState.getInstance().isStartSearchUpdates()) {
                                isNavigationAllowed("MiniLoginFG");
                                updateFragmentUI(1, 19);
                            } else {
                                LoginCredentials rememberMe = AppResources.Prefs.getRememberMe(this);
                                PrintStream out;
                                String line;
                                // The remember-me checks apply only to registered users with
                                // remember-me enabled; guests, and users without the feature, go
                                // straight to callHome.
                                if (response.isRegisteredUser() && AppSettings.getInstance().isRememberMeEnabled()) {
                                    // With no stored credentials the login options are shown, and
                                    // this path goes no further.
                                    if (!rememberMe.hasLoginCredentials()) {
                                        AppLogger.getInstance().info("SA",
                                                "02-13-2020-T-11:00am - applyAuthenticationResult --- no recollection");
                                        System.out.println("AuthLog: applyAuthenticationResult --- no recollection");
                                        showLoginOptions(response, employer == 0 && staff == 0 ? false : hasRole);
                                    } else {
                                        AppLogger.getInstance().info("SA",
                                                "02-13-2020-T-11:00am - applyAuthenticationResult --- isRemembered");
                                        System.out.println("AuthLog: applyAuthenticationResult --- isRemembered");
                                        String userName;
                                        // The user name and credential come from the request that
                                        // produced this response, with empty strings when missing,
                                        // so they can be compared with what remember-me stored.
                                        if (response.getLoginRequest() != null && response.getLoginRequest().getUserName() != null) {
                                            userName = response.getLoginRequest().getUserName();
                                        } else {
                                            userName = "";
                                        }
                                        String credential;
                                        if (response.getLoginRequest() != null && response.getLoginRequest().getCredential() != null) {
                                            credential = response.getLoginRequest().getCredential();
                                        } else {
                                            credential = "";
                                        }
                                        // Credentials that differ from the stored ones show
                                        // RememberKeysDialog, whose confirm continues with
                                        // callHome. The old session dialog is dismissed first so
                                        // only one is up, and nothing is shown when the activity
                                        // can no longer be used.
                                        if (!rememberMe.matchesCredentials(userName, credential)) {
                                            AppLogger.getInstance().info("SA",
                                                    "02-13-2020-T-11:00am - applyAuthenticationResult --- remembered differently");
                                            System.out.println("AuthLog: applyAuthenticationResult --- remembered differently");
                                            if (!isStateInvalid()) {
                                                dismissDialog(sessionDialog);
                                                (sessionDialog = new RememberKeysDialog(this, new RememberKeysDialog.KeysListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        StartActivity.this.callHome();
                                                    }
                                                }, userName, credential, response.getScanCardId())).show();
                                            }
                                        } else if (AppSettings.getInstance().isSecureLoginEnabled() && (employer != 0 || staff != 0)) {
                                            continueSecureLogin(false);
                                            processStaffSlideIn(false);
                                        } else {
                                            AppLogger.getInstance().info("SA",
                                                    "02-13-2020-T-11:00am - applyAuthenticationResult --- call home");
                                            out = System.out;
                                            line = "AuthLog: applyAuthenticationResult --- call home";
                                            out.println(line);
                                            callHome();
                                        }
                                    }
                                } else {
                                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- gst ch");
                                    out = System.out;
                                    line = "AuthLog: applyAuthenticationResult --- gst ch";
                                    out.println(line);
                                    callHome();
                                }
                            }
                            // These updates and the return end the success path, which skips the
                            // updateFragmentUI(5, 25) call that the failure paths reach.
                            updateListUI(8, "", false);
                            updateLoginUI(20);
                            return;
                        }
                        // A response with no session id and no HTTP response at all is reported as
                        // status 400.
                        if (response.getHttpResponse() == null) {
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- bad request");
                            onResultRemoved(400);
                        } else {
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- final condition");
                            // The authId picks the outcome: 0, 1 and 3 report 401; 2, 4 and 5 show
                            // dialog 23; any other value reports 426 when that was the HTTP status
                            // and 400 otherwise. Example: authId 7 with HTTP 200 reports 400.
                            int failureCode = response.getAuthId();
                            if (failureCode == 0 || failureCode == 1) {
                                onResultRemoved(401);
                            } else if (failureCode == 2) {
                                showMessageDialog(23);
                            } else if (failureCode == 3) {
                                onResultRemoved(401);
                            } else if (failureCode == 4 || failureCode == 5) {
                                showMessageDialog(23);
                            } else if (response.getHttpResponse().getResponseCode() == 426) {
                                onResultRemoved(426);
                            } else {
                                onResultRemoved(400);
                            }
                        }
                    }
                } else {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- unauthorized");
                    onResultRemoved(401);
                }
            } else {
                // A dump user gets dialog 23, the same dialog as authIds 2, 4 and 5.
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- WP");
                showMessageDialog(23);
            }
        } else {
            // A null response gets dialog 2, the same as most server errors.
            logger = AppLogger.getInstance();
            message = "02-13-2020-T-11:00am - applyAuthenticationResult --- no login response";
            logger.info("SA", message);
            showMessageDialog(2);
        }
        // Reached by every path except the session-id success path and the early stop for an
        // unusable activity.
        updateLoginUI(20);
        updateFragmentUI(5, 25);
    }

    /**
     * Opens module 20 when an HTTP 200 response carries a non-blank company name, passing the
     * whole response as research_target together with the header height. Nothing opens when the
     * employer research module is already present, and a blank company shows dialog 2.
     */
    final void applyEmployerInfoResult(EmployerInfoResponse response) {
        onCancelled();
        if (isStateInvalid()) {
            return;
        }
        // parseTaskResponse is asked first; a response it handles, or one without HTTP 200, gets
        // nothing further here.
        if (!parseTaskResponse(response, false, false) && response != null && response.getHttpResponse() != null
                && response.getHttpResponse().getResponseCode() == 200) {
            if (response.getEmployerInfo() != null && response.getEmployerInfo().getCompany() != null
                    && !"".equals(response.getEmployerInfo().getCompany().trim())) {
                if (!hasModule("EmployerResearchFG")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("header_height", LayoutUtils.getDimension(this, ViewIds.headerHeight));
                    bundle.putSerializable("research_target", response);
                    onNavigationExtras(20, bundle);
                }
            } else {
                showMessageDialog(2);
            }
        }
    }

    /**
     * Stores search counts returned for saved searches. Unlike most apply methods it does not call
     * onCancelled. Maintenance and expiry go to onNavigationRequested, 401 shows the
     * session-expired dialog through onNavigationReset, and only a response with non-empty counts
     * and keys reaches the database step.
     */
    final void applyJobCountResult(UpdateSearchResponse response) {
        AppLogger.getInstance().info("SA",
                new StringBuilder().append("02-13-2020-T-11:00am - applyJobCountResult r:")
                .append(response != null ? response.toString() : "").toString());
        if (isStateInvalid()) {
            return;
        }
        // The checks run in the order maintenance, expiry, 401, counts; a null response matches
        // none of them and does nothing.
        if (response != null && response.isAppMaintenance()) {
            onNavigationRequested(response.getMessage() != null && !"".equals(response.getMessage().trim()) ? response.getMessage()
                    : AppResources.getString(this, StringIds.maintenanceDefault),
                    AppResources.getString(this, StringIds.alertTitleStart) + " " + AppResources.getString(this, StringIds.alertTitleEnd),
                    false, true);
        } else if (response != null && response.getHttpResponse() != null && response.getHttpResponse().isAppExpired()) {
            onNavigationRequested(AppResources.getString(this, StringIds.appExpiredMessage),
                    AppResources.getString(this, StringIds.alertTitleStart) + " " + AppResources.getString(this, StringIds.alertTitleEnd), true,
                    true);
        } else if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 401) {
            onNavigationReset();
        } else if (response != null && response.getCounts() != null && response.getCounts().size() > 0
                && response.getKeys() != null && response.getKeys().size() > 0) {
            handleResponse(response);
            // The database writes run on a new thread, which gives up before the first write when
            // the activity's context is gone.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (StartActivity.this.isContextMissing()) {
                        return;
                    }
                    // Counts and keys are parallel lists read at the same index, so the keys list
                    // must be at least as long as the counts list. Each non-blank key is saved
                    // with its count and a timestamp from StampGenerator(2); a failure on one
                    // entry is printed and the loop goes on. Example: keys ["a", " ", "b"] with
                    // counts [4, 0, 9] saves a=4 and b=9.
                    for (int index = 0; index < response.getCounts().size(); index++) {
                        if (response.getKeys().get(index) != null && !"".equals(((String) response.getKeys().get(index)).trim())) {
                            SearchSummary summary = new SearchSummary();
                            summary.setDate(new StampGenerator().generate(2));
                            summary.setSearchKey((String) response.getKeys().get(index));
                            summary.setCount((Integer) response.getCounts().get(index));
                            try {
                                DatabaseFacade.saveJobCount(StartActivity.this.getApplicationContext(), summary);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Shows details for a job picked from the history or result list modules. When
     * parseTaskResponse handles the response, session action 0 is logged and the method stops;
     * otherwise action 1 is logged and only HTTP 200 goes on. Without either module nothing
     * happens.
     */
    final void applyJobDetailTaskResult(JobDetailResponse response) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobDetailTaskResult --- START");
        onCancelled();
        if (isStateInvalid()) {
            return;
        }
        if (parseTaskResponse(response, false, true)) {
            logSessionAction(0);
            return;
        }
        logSessionAction(1);
        if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 200) {
            boolean hasHistory = hasModule("ResultHistoryFG");
            VosJobSearchHeader header = null;
            // The two labels choose among three exits: break fromRequest rebuilds a header from
            // the request and reports it, break notifyState reports a null header, and falling
            // through opens module 19 with the detail and returns.
            notifyState: {
                fromRequest: {
                    Bundle bundle;
                    // The two branches below differ only in which module must be present; the
                    // history module is checked first and, when present, the result list module is
                    // not needed.
                    if (hasHistory) {
                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobDetailTaskResult --- hasModule: ResultHistoryFG");
                        // With no headers in the response there is no detail to show: the header
                        // is rebuilt from the request when there is one, otherwise
                        // notifyJobDetailsState gets null.
                        if (response.getJobHeaders() == null || response.getJobHeaders().size() <= 0) {
                            if (response.getRequest() != null) {
                                break fromRequest;
                            }
                            break notifyState;
                        }
                        // An open job detail module ends the method without opening another one.
                        if (hasModule("JobDetailFG")) {
                            return;
                        }
                        // Each non-null header overwrites the one before, so the last non-null
                        // header is kept. Example: headers [A, null, B] keep B; a list of only
                        // nulls leaves the header null, and module 19 opens with null.
                        Iterator<VosJobDetailHeader> iterator = response.getJobHeaders().iterator();
                        while (iterator.hasNext()) {
                            VosJobSearchHeader candidate = (VosJobDetailHeader) iterator.next();
                            if (candidate == null) {
                                continue;
                            }
                            header = candidate;
                        }
                        // The favorite and system-resource flags are copied from the request onto
                        // the chosen header.
                        if (header != null && response.getRequest() != null) {
                            header.setAsFavorite(response.getRequest().getIsFavorite());
                            header.setAsSystemResource(response.getRequest().isSystemResource());
                        }
                        bundle = new Bundle();
                    } else {
                        // Without the history module, the result list module must be present or
                        // nothing happens.
                        if (!hasModule("SearchResultListFG")) {
                            return;
                        }
                        AppLogger.getInstance().info("SA",
                                "02-13-2020-T-11:00am - applyJobDetailTaskResult --- hasModule: SearchResultListFG");
                        if (response.getJobHeaders() == null || response.getJobHeaders().size() <= 0) {
                            if (response.getRequest() != null) {
                                break fromRequest;
                            }
                            break notifyState;
                        }
                        if (hasModule("JobDetailFG")) {
                            return;
                        }
                        Iterator<VosJobDetailHeader> iterator = response.getJobHeaders().iterator();
                        while (iterator.hasNext()) {
                            VosJobSearchHeader candidate = (VosJobDetailHeader) iterator.next();
                            if (candidate == null) {
                                continue;
                            }
                            header = candidate;
                        }
                        if (header != null && response.getRequest() != null) {
                            header.setAsFavorite(response.getRequest().getIsFavorite());
                            header.setAsSystemResource(response.getRequest().isSystemResource());
                        }
                        bundle = new Bundle();
                    }
                    bundle.putSerializable("immediate_details", header);
                    bundle.putInt("header_height", LayoutUtils.getDimension(this, ViewIds.headerHeight));
                    // show_research is true unless the employer research module is already
                    // present.
                    bundle.putBoolean("show_research", !hasModule("EmployerResearchFG"));
                    onNavigationExtras(19, bundle);
                    return;
                }
                // Reached only through break fromRequest, where the request is known to be
                // non-null.
                header = response.getRequest().regenerate();
            }
            notifyJobDetailsState(header);
        }
    }

    /**
     * Shows details requested from the employer side (onJobSaved mode 40). parseDetailResponse
     * shows any error, and only HTTP 200 goes on. With headers, the first non-null header opens as
     * module 19 with research allowed when employer research is absent and history is present, or
     * as module 38 without research when employer research is present. With no headers, the header
     * rebuilt from the request, or null, is reported.
     */
    final void applyEmployerJobDetailResult(JobDetailResponse response) {
        onCancelled();
        if (isStateInvalid()) {
            return;
        }
        if (!parseDetailResponse(response) && response != null && response.getHttpResponse() != null
                && response.getHttpResponse().getResponseCode() == 200) {
            ArrayList<VosJobDetailHeader> list = response.getJobHeaders();
            VosJobSearchHeader header = null;
            if (list != null && response.getJobHeaders().size() > 0) {
                boolean hasHistory = hasModule("ResultHistoryFG");
                Bundle bundle;
                int moduleCode;
                if (!hasModule("EmployerResearchFG")) {
                    // Without the history module, the headers are shown as a plain result list
                    // instead of a detail view.
                    if (!hasHistory) {
                        // The headers are wrapped in a search response that shares the same HTTP
                        // response, and updateResultsUI gets startup false and moveMap false, so
                        // the map camera stays and post monitoring does not start.
                        JobSearchResponse searchResponse = new JobSearchResponse();
                        searchResponse.setHttpResponse(response.getHttpResponse());
                        searchResponse.setResults(new ArrayList<>(response.getJobHeaders()));
                        updateResultsUI(searchResponse, false, false);
                        return;
                    }
                    // A present job detail module tag goes to isNavigationAllowed before the new
                    // detail opens.
                    if (hasModule("JobDetailFG")) {
                        isNavigationAllowed("JobDetailFG");
                    }
                    // Unlike applyJobDetailTaskResult, this loop stops at the first non-null
                    // header. Example: [null, A, B] picks A.
                    Iterator<VosJobDetailHeader> iterator = response.getJobHeaders().iterator();
                    while (iterator.hasNext()) {
                        VosJobSearchHeader candidate = (VosJobDetailHeader) iterator.next();
                        if (candidate != null) {
                            header = candidate;
                            break;
                        }
                    }
                    if (header != null && response.getRequest() != null) {
                        header.setAsFavorite(response.getRequest().getIsFavorite());
                        header.setAsSystemResource(response.getRequest().isSystemResource());
                    }
                    bundle = new Bundle();
                    bundle.putInt("header_height", LayoutUtils.getDimension(this, ViewIds.headerHeight));
                    bundle.putSerializable("immediate_details", header);
                    bundle.putBoolean("show_research", true);
                    moduleCode = 19;
                } else {
                    // The employer research job detail tag goes to isNavigationAllowed before
                    // module 38 opens.
                    if (hasModule("EmployerResearchJobDetailFG")) {
                        isNavigationAllowed("EmployerResearchJobDetailFG");
                    }
                    Iterator<VosJobDetailHeader> iterator = response.getJobHeaders().iterator();
                    while (iterator.hasNext()) {
                        VosJobSearchHeader candidate = (VosJobDetailHeader) iterator.next();
                        if (candidate != null) {
                            header = candidate;
                            break;
                        }
                    }
                    if (header != null && response.getRequest() != null) {
                        header.setAsFavorite(response.getRequest().getIsFavorite());
                        header.setAsSystemResource(response.getRequest().isSystemResource());
                    }
                    bundle = new Bundle();
                    bundle.putInt("header_height", LayoutUtils.getDimension(this, ViewIds.headerHeight));
                    bundle.putSerializable("immediate_details", header);
                    bundle.putBoolean("show_research", false);
                    moduleCode = 38;
                }
                onNavigationExtras(moduleCode, bundle);
            } else {
                // With no headers, the request is rebuilt into a header when present; otherwise
                // header is still null here.
                notifyJobDetailsState(response.getRequest() != null ? response.getRequest().regenerate() : header);
            }
        }
    }

    /**
     * Handles a user-started search. Slot 2 of taskStates is cleared first. After
     * parseTaskResponse passes the response, a non-startup request with results and a valid search
     * area is saved with its count, and the results go on to updateResultsUI with the map camera
     * moved.
     */
    final void applyJobSearchResult(JobSearchResponse response) {
        boolean[] flags = taskStates;
        if (flags != null && flags.length >= 6) {
            flags[2] = false;
        }
        onCancelled();
        if (isStateInvalid()) {
            return;
        }
        if (parseTaskResponse(response, false, false)) {
            return;
        }
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobSearchResult --- START");
        // The search is recorded in history only when no search data is stored.
        if (SearchState.getInstance().getSearchData() == null) {
            SearchHistory.record(this, response);
        }
        if (response != null && response.getResults() != null && response.getResults().size() > 0 && response.getRequest() != null
                && response.getRequest().isSearchAreaValid() && !response.getRequest().isStartup()) {
            // The state name is replaced by its normalized form only when that form is non-blank,
            // so a name that cannot be normalized keeps its raw value.
            String state = AppResources.StateNames.normalize(this, response.getRequest().getState());
            if (state != null && !"".equals(state.trim())) {
                response.getRequest().setState(state);
            }
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobSearchResult --- has search request:" + response.getRequest().toString());
            // The request and the count are saved on separate background threads by
            // preserveSearchRequest and pushCountToDB.
            preserveSearchRequest(response.getRequest());
            pushCountToDB(SearchSummary.fromResults(response));
        }
        updateResultsUI(response, false, true);
    }

    /**
     * Updates the unread-message badge, then continues the flow. startup true goes on to
     * getStartupJobs; otherwise the login tag goes to isNavigationAllowed when a valid session has
     * finished its startup search, or login UI 17 is sent. A present app menu is refreshed with
     * event 17 in both cases.
     */
    final void applyMessagesResult(UnreadCountResponse response, boolean startup) {
        AppLogger.getInstance().info("SA",
                new StringBuilder().append("02-13-2020-T-11:00am - applyMessagesResult --- bStartup:").append(startup)
                .append(",response:").append(response != null ? response.toString() : "").toString());
        int visible = 0;
        // A missing response or summary counts as 0 unread, and the stored message count is then
        // left unchanged instead of being set to 0.
        int unreadCount = response != null && response.getSummary() != null ? response.getSummary().getNewMessagesCount() : 0;
        if (response != null && response.getSummary() != null) {
            SearchState.getInstance().setMessageCount(response.getSummary().getNewMessagesCount());
        }
        boolean loggedIn = AppResources.Prefs.isLoggedIn(this);
        // 8 is View.GONE and 0 is View.VISIBLE: the badge shows only for a logged-in user with at
        // least one unread message. It is set before the state check, so it changes even when the
        // rest is skipped.
        setViewVisibility(ViewIds.messageBadge, !loggedIn || unreadCount <= 0 ? 8 : visible);
        if (isStateInvalid()) {
            return;
        }
        AppLogger logger = AppLogger.getInstance();
        if (startup) {
            logger.info("SA", "02-13-2020-T-11:00am - applyMessagesResult --- start up path");
            getStartupJobs();
        } else {
            logger.info("SA", "02-13-2020-T-11:00am - applyMessagesResult --- not startup, check if conditions are right");
            if (SearchState.getInstance().isStartSearch() && SearchState.getInstance().isStartSearchUpdates()
                    && AppResources.Prefs.isSessionValid(this)) {
                isNavigationAllowed(LoginFragment.class.getName());
            } else {
                updateLoginUI(17);
            }
        }
        if (hasModule("AppMenuFG")) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyMessagesResult ---has menu");
            AppMenuFragment menuFragment = (AppMenuFragment) getSupportFragmentManager().findFragmentByTag("AppMenuFG");
            if (menuFragment != null) {
                menuFragment.updateMenuUI(17);
            }
        }
    }

    /**
     * Reports changes to the user's saved jobs. An HTTP 200 response replaces the posts held in
     * SearchState, with an empty list for null. Posts are counted as removed or modified by their
     * status description; if any were, a dialog lists the counts and offers to dismiss, review the
     * favorites, or remove the removed jobs.
     */
    final void applyPostMonitoringResult(PostsResponse response) {
        onCancelled();
        if (isStateInvalid()) {
            return;
        }
        // handleResponse runs for every response, including null and non-200 ones.
        handleResponse(response);
        if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 200) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult ope vmr:" + response.toString());
            SearchState.getInstance().setMonitorPosts(response.getPosts() != null ? response.getPosts() : new ArrayList<>());
            if (response.getHttpResponse().getResponseCode() != 200) {
                return;
            }
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- OK");
            if (SearchState.getInstance().getMonitorPosts() != null && SearchState.getInstance().getMonitorPosts().size() > 0) {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- > 0");
                int removed = 0;
                int modified = 0;
                for (MonitorPosts posts : SearchState.getInstance().getMonitorPosts()) {
                    // A post is counted only with a non-blank id, source and status description.
                    // The description is compared lowercased in the US locale and trimmed, so
                    // "Removed " counts as removed; a removed post is not also tested for
                    // modified.
                    if (posts != null && posts.getId() != null && !"".equals(posts.getId().trim())
                            && posts.getSource() != null && !"".equals(posts.getSource().trim())
                            && posts.getPostStatusDescription() != null
                            && !"".equals(posts.getPostStatusDescription().trim())) {
                        if (posts.getId() != null && !"".equals(posts.getId().trim())
                                && "removed".equals(posts.getPostStatusDescription().toLowerCase(Locale.US).trim())) {
                            removed++;
                            continue;
                        }
                        if (posts.getId() != null && !"".equals(posts.getId().trim())
                                && "modified".equals(posts.getPostStatusDescription().toLowerCase(Locale.US).trim())) {
                            modified++;
                        }
                    }
                }
                // Nothing is shown when no post was removed or modified.
                if (removed == 0 && modified == 0) {
                    return;
                }
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- tallied up");
                StringBuilder builder = new StringBuilder();
                if (modified > 0) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- md");
                    // The count is put in front of the pattern, which is formatted with three
                    // arguments: subject, verb and verb form, singular for a count of 1 and plural
                    // otherwise. Example: modified = 3 formats "3 " plus the pattern with the
                    // plural subject, the modified verb and the plural verb.
                    String pattern = modified + " " + AppResources.getString(this, StringIds.postsChangedPattern);
                    builder.append(modified == 1
                            ? MessageFormat.format(pattern, AppResources.getString(this, StringIds.singularSubject),
                            AppResources.getString(this, StringIds.modifiedVerb), AppResources.getString(this, StringIds.singularVerb))
                            : MessageFormat.format(pattern, AppResources.getString(this, StringIds.pluralSubject),
                            AppResources.getString(this, StringIds.modifiedVerb), AppResources.getString(this, StringIds.pluralVerb)));
                    // A blank line separates the modified sentence from the removed one when both
                    // appear.
                    builder.append("\n\n");
                }
                if (removed > 0) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- rmd");
                    String pattern = removed + " " + AppResources.getString(this, StringIds.postsChangedPattern);
                    Object[] arguments = new Object[3];
                    String text;
                    if (removed == 1) {
                        arguments[0] = AppResources.getString(this, StringIds.singularSubject);
                        arguments[1] = AppResources.getString(this, StringIds.removedVerb);
                        arguments[2] = AppResources.getString(this, StringIds.singularVerb);
                        text = MessageFormat.format(pattern, arguments);
                    } else {
                        arguments[0] = AppResources.getString(this, StringIds.pluralSubject);
                        arguments[1] = AppResources.getString(this, StringIds.removedVerb);
                        arguments[2] = AppResources.getString(this, StringIds.pluralVerb);
                        text = MessageFormat.format(pattern, arguments);
                    }
                    builder.append(text);
                }
                // Any open alert is dismissed first, and the state is checked again after that,
                // before the new dialog is built.
                dismissDialog(alertDialog);
                if (isStateInvalid()) {
                    return;
                }
                AlertDialog.Builder dialogBuilder = new MessageDialogBuilder(this, -1,
                        AppResources.getString(this, StringIds.postsChangedTitle), builder.toString(), false);
                dialogBuilder.setPositiveButton(AppResources.getString(this, StringIds.dismissLabel),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- mdt act");
                // Review calls processPosts(false), which loads the favorites list again.
                dialogBuilder.setNegativeButton(AppResources.getString(this, StringIds.reviewLabel),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StartActivity.this.processPosts(false);
                    }
                });
                // The remove button exists only when at least one post was removed; it calls
                // processPosts(true), which removes those jobs from the server favorites.
                if (removed > 0) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- rmt act");
                    dialogBuilder.setNeutralButton(AppResources.getString(this, StringIds.removeLabel),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StartActivity.this.processPosts(true);
                        }
                    });
                }
                // The shown dialog is kept in alertDialog so the next alert can dismiss it.
                alertDialog = dialogBuilder.show();
            }
        }
    }

    /**
     * Takes a job detail response and forwards its request's debug data: to the result list as
     * action 13 and to a present history module as action 9. Requests whose tag is the string
     * "monitor", in any case and spacing, end before those updates.
     */
    final void applyProcessedHeaderResults(JobDetailResponse response) {
        onCancelled();
        if (isStateInvalid()) {
            return;
        }
        // The debug data check compares with the empty string without trimming, so data made only
        // of spaces passes.
        if (!parseTaskResponse(response, false, true) && response != null && response.getRequest() != null
                && response.getRequest().getDebugData() != null
                && !"".equals(response.getRequest().getDebugData())) {
            AppLogger.getInstance().info("SA",
                    "02-13-2020-T-11:00am - applyProcessedHeaderResults --- processResultHeaderAction --- request:"
                    + response.getRequest().toString());
            if (response.getRequest().getTag() != null && response.getRequest().getTag() instanceof String
                    && "monitor".equals(((String) response.getRequest().getTag()).toLowerCase(Locale.US).trim())) {
                return;
            }
            updateListUI(13, response.getRequest().getDebugData(), false);
            if (hasModule("ResultHistoryFG")) {
                ResultHistoryFragment historyFragment = (ResultHistoryFragment) getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
                if (historyFragment != null) {
                    historyFragment.updateListFragmentUI(9, response.getRequest().getDebugData());
                }
            }
        }
    }

    /**
     * Merges previous searches from the server with the local ones. Only an HTTP 200 response to a
     * request of source 6 adds server entries, each marked as a system resource and wrapped as a
     * menu search item with 0. Any other response that parseTaskResponse leaves to this method
     * still goes on with an empty server list, so the local searches are shown anyway.
     */
    final void applySearchRequestResults(SavedSearchResponse response) {
        onCancelled();
        if (isStateInvalid()) {
            return;
        }
        AppLogger.getInstance().info("SA",
                new StringBuilder().append("02-13-2020-T-11:00am - applySearchRequestResults - r:")
                .append(response != null ? response.toString() : "").toString());
        if (!parseTaskResponse(response, false, false)) {
            ArrayList<SlideMenuItem> list = new ArrayList<>();
            if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 200
                    && response.getRequest() != null && response.getRequest().getRequestSource() == 6) {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applySearchRequestResults --- PREVIOUS_ACTIVITY");
                if (response.getSearchRequests() != null && response.getSearchRequests().size() > 0) {
                    AppLogger.getInstance().info("SA",
                            "02-13-2020-T-11:00am - applySearchRequestResults --- PREVIOUS_ACTIVITY has data collection");
                    for (VosJobSearchRequest request : response.getSearchRequests()) {
                        if (request != null) {
                            request.setAsSystemResource(true);
                            list.add(new SlideMenuSearchItem(request, Integer.valueOf(0)));
                        }
                    }
                }
            }
            // The list passes through a MenuItemList before gatherPreviousSearchesLocal reads it
            // back with getItems.
            MenuItemList menuItems = new MenuItemList();
            menuItems.setItems(list);
            gatherPreviousSearchesLocal(menuItems.getItems());
        }
    }

    /**
     * Starts applying for a job. A header without a non-blank apply URL shows dialog 30. Role
     * codes decide the rest: 2 (isStaff) and 3 (isEmployer) show dialog 80 or 81; everyone else
     * goes to mobile apply, the apply URL or a sign-in prompt, depending on whether the job is
     * preferred, whether the user has role 1 (isJobSeeker), and two feature flags.
     */
    private void applyServices(VosJobDetailHeader header) {
        AppLogger.getInstance().info("SA",
                new StringBuilder().append("02-13-2020-T-11:00am - applyServices - START,detail:")
                .append(header != null ? header.toString() : "").toString());
        // onCompleted(false, false, "") also runs on this early stop, as on the other exits that
        // end without opening anything.
        if (isStateInvalid()) {
            onCompleted(false, false, "");
            return;
        }
        AlertDialog.Builder builder;
        if (header != null && header.getApplyURL() != null && !"".equals(header.getApplyURL().trim())) {
            // The header is stored in SearchState before any branch, so markComplete and
            // onJobStatusChanged case 37 can read it later.
            SearchState.getInstance().setJobDetailHeader(header);
            SessionInfo role = AppResources.Prefs.getUserRole(this);
            boolean isStaff = role.hasUserType(2);
            boolean isEmployer = role.hasUserType(3);
            boolean isJobSeeker = role.hasUserType(1);
            if (!isStaff && !isEmployer) {
                // For a preferred job, role 1 with mobile apply enabled uses doMobileApply;
                // otherwise external apply opens the URL; with neither flag the sign-in prompt
                // follows.
                if (header.isPreferred()) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyServices - not staff or employer; preferred");
                    if (AppResources.Prefs.isFlagSet(this, StringIds.mobileApplyEnabled) && isJobSeeker) {
                        doMobileApply(header);
                        return;
                    }
                    if (AppResources.Prefs.isFlagSet(this, StringIds.externalApplyEnabled)) {
                        updateListUI(14, header.getId(), false);
                        IntentLauncher.openSupportLink(this, header.getApplyURL(), 2);
                        return;
                    }
                } else {
                    // For other jobs, role 1 opens the URL at once when the job has a non-blank
                    // id, and ends with only onCompleted when it does not.
                    if (isJobSeeker) {
                        if (header.getId() == null || "".equals(header.getId().trim())) {
                            onCompleted(false, false, "");
                            return;
                        }
                        updateListUI(14, header.getId(), false);
                        IntentLauncher.openSupportLink(this, header.getApplyURL(), 2);
                        return;
                    }
                    // Users without role 1 have the apply URL stored before the flag check,
                    // whether or not it is then opened.
                    SearchState.getInstance().setLastApplyUrl(header.getApplyURL());
                    if (AppResources.Prefs.isFlagSet(this, StringIds.externalApplyEnabled)) {
                        onResult(true, "|continueWithoutSigningInToURL");
                        IntentLauncher.openSupportLink(this, header.getApplyURL(), 2);
                        return;
                    }
                }
                showSignInToApply();
                return;
            }
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyServices - is staff or employer");
            dismissDialog(alertDialog);
            onCompleted(false, false, "");
            if (isFinishing()) {
                return;
            }
            // Dialog 80 is for role 2 and 81 for role 3; role 2 wins when both are held.
            builder = new MessageDialogBuilder(this, isStaff ? 80 : 81, "", false);
        } else {
            dismissDialog(alertDialog);
            onCompleted(false, false, "");
            if (isFinishing()) {
                return;
            }
            builder = new MessageDialogBuilder(this, 30, "<APPLY_UNAVAILABLE>", false);
        }
        alertDialog = builder.show();
    }

    /**
     * Stores the ids of the user's saved jobs, then goes on to findLocationInClientDB. The ids are
     * trimmed and only non-blank ones are kept; applyStartupJobSearchResult later marks startup
     * results whose id matches one of them.
     */
    final void applySessionResourceResult(JobSearchResponse response) {
        onCancelled();
        if (isStateInvalid()) {
            return;
        }
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applySessionResourceResult --- START");
        if (!parseTaskResponse(response, false, false)) {
            ArrayList<String> list = new ArrayList<>();
            if (response != null && response.getResults() != null && response.getResults().size() > 0) {
                for (VosJobSearchHeader header : response.getResults()) {
                    if (header != null && header.getId() != null && !"".equals(header.getId().trim())) {
                        list.add(header.getId().trim());
                    }
                }
            }
            // The stored list is replaced as a whole, so an empty response clears the earlier ids.
            SearchState.getInstance().setSavedIds(list);
            findLocationInClientDB();
        }
    }

    /**
     * Handles the startup search. Slot 2 of taskStates is cleared first, the search is always
     * recorded in history, and the start-search flag is set once a response exists. Results whose
     * id equals a saved id are marked as favorite system resources before updateResultsUI runs
     * with startup true, which can start post monitoring.
     */
    final void applyStartupJobSearchResult(JobSearchResponse response) {
        boolean[] flags = taskStates;
        if (flags != null && flags.length >= 6) {
            flags[2] = false;
        }
        onCancelled();
        if (isStateInvalid()) {
            return;
        }
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - applyStartupJobSearchResult --- START");
        SearchHistory.record(this, response);
        if (!parseTaskResponse(response, false, false)) {
            logSessionAction(1);
            if (response != null) {
                SearchState.getInstance().withStartSearch(true);
                updateLoginUI(17);
                if (response.getResults() != null && response.getResults().size() > 0 && SearchState.getInstance().getSavedIds() != null
                        && SearchState.getInstance().getSavedIds().size() > 0) {
                    for (VosJobSearchHeader header : response.getResults()) {
                        if (header != null && header.getId() != null && !"".equals(header.getId().trim())) {
                            // Each result is compared with every saved id by exact equality; the
                            // saved ids were trimmed when stored, while the result id is compared
                            // as it is. Example: saved ["12", "40"] and result id "40" marks that
                            // result.
                            for (String favoriteId : SearchState.getInstance().getSavedIds()) {
                                if (favoriteId != null && !"".equals(favoriteId.trim()) && header.getId().equals(favoriteId)) {
                                    header.setAsFavorite(true);
                                    header.setAsSystemResource(true);
                                }
                            }
                        }
                    }
                }
            }
            updateResultsUI(response, true, true);
        } else {
            logSessionAction(0);
        }
    }

    /**
     * A logged-in user with messaging enabled fetches message counts first through MessagesTask
     * with a SyncCallback; anyone else goes straight to getStartupJobs. The request passes -1 for
     * both numeric arguments.
     */
    private void callHome() {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - callHome --- START");
        if (AppResources.Prefs.isLoggedIn(this) && AppSettings.getInstance().isMessagingEnabled()) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - callHome --- logged in --- get messages");
            new MessagesTask(new SyncCallback(this))
                    .execute(new VosUserConnectionRequest[]{VosRequestFactory.getMessagesRequest(this, -1, -1)});
        } else {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - callHome --- logged in --- skip messages");
            getStartupJobs();
        }
    }

    /**
     * Chooses the login module from the client code string. The three listed codes open module 39,
     * 41 or 40 every time; any other code opens module 0 only when no LoginFragment is already
     * present.
     */
    private void showLoginModule(Bundle bundle) {
        // Single sign-on clients have their own login modules.
        String clientCode = AppResources.getString(this, StringIds.clientCode);
        int moduleCode;
        switch (clientCode) {
            case "35000000-sso":
                moduleCode = 39;
                break;
            case "02000000-sso":
                moduleCode = 41;
                break;
            case "19000000-sso":
                moduleCode = 40;
                break;
            default:
                if (!hasModule(LoginFragment.class.getName())) {
                    onNavigationExtras(0, bundle);
                }
                return;
        }
        onNavigationExtras(moduleCode, bundle);
    }

    /**
     * Fetches message counts again with a MessagesCallback; onActivityResult calls it when the
     * message center returns result 123411.
     */
    private void refreshMessageCount() {
        new MessagesTask(new StartActivity$MessagesCallback(this))
                .execute(new VosUserConnectionRequest[]{VosRequestFactory.getMessagesRequest(this, -1, -1)});
    }

    /**
     * Removes a job from the server-side favorites (41) or recently viewed (42). A null header, a
     * logged-out user or any other code does nothing. The logged event name follows which, and the
     * job detail request built for that code goes through onJobDetailRequested.
     */
    private void clearSystemJobHeader(int which, VosJobSearchHeader header) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - clearSystemJobHeader --- START");
        if (header != null && AppResources.Prefs.isLoggedIn(this)) {
            if (which != 41 && which != 42) {
                return;
            }
            onResult(true, new StringBuilder().append("|").append(which == 42 ? "deleteRecentlyViewed" : "deleteFavorite")
                    .toString());
            AppLogger.getInstance().info("SA",
                    "02-13-2020-T-11:00am - clearSystemJobHeader --- which" + which + ", system resource:"
                    + header.toString());
            onJobDetailRequested(VosRequestFactory.getJobDetailRequest(this, which, header));
        }
    }

    /**
     * Loads the app configuration off the UI thread and passes it to getRemoteConfiguration on the
     * UI thread. When the context is already gone the loader is skipped and an empty string is
     * passed; null from the loader also becomes empty. Nothing is passed back when handler is null
     * or the state is invalid.
     */
    private void configureApp() {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - configureApp --- START");
        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01J");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean terminated = StartActivity.this.isContextMissing();
                String configuration = "";
                if (!terminated) {
                    configuration = new ConfigLoader(StartActivity.this.getApplicationContext(),
                            new ConfigOptions("", false)).load();
                }
                if (StartActivity.this.handler != null && !StartActivity.this.isStateInvalid()) {
                    String loaded = configuration;
                    StartActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01K");
                            StartActivity activity = StartActivity.this;
                            String value = loaded;
                            activity.getRemoteConfiguration(value == null ? "" : value);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Checks the stored search address against a filter list before the startup search. Address
     * precision picks the value and filter type: 2 city (11), 3 zip (13), 4 county (12), anything
     * else the state itself (10). A background thread loads the list for that state and type; if
     * the value is not in it, the location is cleared to empty latitude and longitude. The startup
     * search follows either way; a missing or non-locatable address searches at once.
     */
    private void findLocationInClientDB() {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- START");
        PostalAddress address = SearchState.getInstance().getSearchLocationDetails();
        if (address != null && address.isLocatable()) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- details:" + address.toString());
            int addressType = address.getPrecision();
            // The state is normalized once and trimmed wherever it is used; null becomes an empty
            // string.
            String identifier = AppResources.StateNames.normalize(this, address.getState());
            AppLogger.getInstance().info("SA",
                    new StringBuilder().append("02-13-2020-T-11:00am - findLocationInClientDB --- identifier:")
                    .append(identifier != null ? identifier.trim() : "").toString());
            int filterType = 10;
            DetailData data;
            // Example: precision 3 with state "X" and zip "12345" builds DetailData("X", "12345",
            // 13) and filter type 13.
            if (addressType != 2) {
                if (addressType != 3) {
                    if (addressType != 4) {
                        data = new DetailData(identifier != null ? identifier.trim() : "", identifier != null ? identifier.trim() : "", 10);
                    } else {
                        data = new DetailData(identifier != null ? identifier.trim() : "", address.getCounty(), 12);
                        filterType = 12;
                    }
                } else {
                    data = new DetailData(identifier != null ? identifier.trim() : "", address.getZip(), 13);
                    filterType = 13;
                }
            } else {
                data = new DetailData(identifier != null ? identifier.trim() : "", address.getCity(), 11);
                filterType = 11;
            }
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- data:" + data.toString());
            // The filter request uses the raw state from the address, not the normalized
            // identifier used in the DetailData.
            MenuEntry resourceRequest = new MenuEntry(address.getState(), false, filterType);
            // Paired with the onCancelled call in the UI-thread step at the end.
            onCompleted(true, true, "");
            DetailData target = data;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String targetData = target.getData();
                    boolean found = false;
                    // A blank target value skips the lookup, so found stays false and the location
                    // is cleared.
                    if (targetData != null && !"".equals(target.getData().trim())) {
                        AppLogger.getInstance().info("SA",
                                "02-13-2020-T-11:00am - findLocationInClientDB --- has value assigned to internal field");
                        DetailDataBundle bundle;
                        if (!StartActivity.this.isContextMissing()) {
                            bundle = new FilterDataLoader(StartActivity.this.getApplicationContext(), resourceRequest)
                                    .gatherFilterData(false, true);
                        } else {
                            // With the context gone, an empty bundle of the same resource type is
                            // used, so found stays false.
                            bundle = new DetailDataBundle(resourceRequest.getResourceType());
                        }
                        AppLogger.getInstance().info("SA",
                                new StringBuilder().append("02-13-2020-T-11:00am - findLocationInClientDB --- bundle:")
                                .append(bundle != null ? bundle.toString() : "").toString());
                        if (bundle != null && bundle.getKeyValueData() != null && bundle.getKeyValueData().size() > 0) {
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- retrieved filter list");
                            for (DetailData entry : bundle.getKeyValueData()) {
                                if (entry != null && entry.getData() != null && !"".equals(entry.getData().trim())) {
                                    String entryData = entry.getData();
                                    Locale locale = Locale.US;
                                    // Entries are compared lowercased in the US locale and
                                    // trimmed, so "Dallas " matches "dallas". The loop does not
                                    // stop at a match; found just stays true.
                                    if (entryData.toLowerCase(locale).trim().equals(target.getData().toLowerCase(locale).trim())) {
                                        found = true;
                                    }
                                }
                            }
                        }
                    }
                    // The result reaches the UI thread through handler.post and then
                    // runOnUiThread, with the state checked before posting and again inside the
                    // posted step.
                    if (StartActivity.this.handler != null && !StartActivity.this.isStateInvalid()) {
                        boolean inClientList = found;
                        StartActivity.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (StartActivity.this.isStateInvalid()) {
                                    return;
                                }
                                StartActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        StartActivity.this.onCancelled();
                                        if (inClientList) {
                                            AppLogger.getInstance().info("SA",
                                                    "02-13-2020-T-11:00am - findLocationInClientDB --- in client list");
                                        } else {
                                            AppLogger.getInstance().info("SA",
                                                    "02-13-2020-T-11:00am - findLocationInClientDB --- NOT in client list");
                                            LocationUtils.setLocation(StartActivity.this, "", "");
                                        }
                                        StartActivity activity = StartActivity.this;
                                        // The startup search runs with startup true, so it goes
                                        // through runStartupSearch.
                                        activity.getSearchWorker(VosRequestFactory.startupSearchRequest(activity), true);
                                    }
                                });
                            }
                        });
                    }
                }
            }).start();
        } else {
            getSearchWorker(VosRequestFactory.startupSearchRequest(this), true);
        }
    }

    /**
     * Opens the previous-searches module (18). Server entries, if any, are copied first; on a
     * background thread the local searches are then loaded from the database into the same list
     * and prepared as menu items. The UI step runs onCancelled to pair with the onCompleted called
     * here and opens the module with the items as a SystemQueryItem. A null list, as passed for
     * logged-out users, gives only local entries.
     */
    private void gatherPreviousSearchesLocal(ArrayList<SlideMenuItem> items) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - gatherPreviousSearchesLocal --- START");
        onCompleted(true, false, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread does nothing when the state is invalid or handler is null.
                if (!StartActivity.this.isStateInvalid() && StartActivity.this.handler != null) {
                    ArrayList list = new ArrayList<>();
                    ArrayList given = items;
                    if (given != null && given.size() > 0) {
                        list.addAll(items);
                    }
                    if (StartActivity.this.isContextMissing()) {
                        return;
                    }
                    // Local searches are added after any server entries.
                    DatabaseFacade.loadPreviousSearches(StartActivity.this.getApplicationContext(), list);
                    MenuItemList menuItems = new MenuItemList(list);
                    menuItems.prepare(StartActivity.this.getApplicationContext());
                    StartActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            StartActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    StartActivity.this.onCancelled();
                                    if (StartActivity.this.isStateInvalid()) {
                                        return;
                                    }
                                    if (menuItems.getItems() != null) {
                                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - run runOnUiThread r:" + menuItems.toString());
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("header_height",
                                                LayoutUtils.getDimension(StartActivity.this,
                                                ViewIds.headerHeight));
                                        bundle.putSerializable("system_query_history", new SystemQueryItem(menuItems.getItems()));
                                        StartActivity.this.onNavigationExtras(18, bundle);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Opens the job summary module (16) with jobsCount, positions and a disclaimerHeight in
     * pixels, but only while sessionActive is set and the state is valid. positions sums
     * getPositions over non-null results. The height comes from the screen for view states 0 to 3,
     * otherwise from the measured list or map module views; the labeled block done lets each
     * fallback store its value and skip the rest.
     */
    private void generateJobsNotification() {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification --- START");
        if (sessionActive && !isStateInvalid()) {
            Bundle bundle = new Bundle();
            JobSearchResponse response = SearchState.getInstance().getJobSearchResponse();
            // key and value start as "positions" and 0. With no results they stay so, and the
            // bundle gets jobsCount 0 and positions 0 but no disclaimerHeight; with results, key
            // becomes "disclaimerHeight" and value 0 is the fallback height.
            String key = "positions";
            int value = 0;
            done: {
                if (response != null && SearchState.getInstance().getJobSearchResponse().getResults() != null
                        && SearchState.getInstance().getJobSearchResponse().getResults().size() > 0) {
                    int positions = 0;
                    for (VosJobSearchHeader header : SearchState.getInstance().getJobSearchResponse().getResults()) {
                        if (header != null) {
                            positions += header.getPositions();
                        }
                    }
                    bundle.putInt("jobsCount", SearchState.getInstance().getJobSearchResponse().getResults().size());
                    bundle.putInt("positions", positions);
                    int viewState = SearchState.getInstance().getViewState();
                    key = "disclaimerHeight";
                    int disclaimerHeight;
                    AppLogger logger;
                    String message;
                    // Example with an 1800-pixel screen and a 150-pixel header: view states 0 and
                    // 1 give 1800 − 600 − 150 = 1050, state 2 gives 1800 − 150 = 1650, and state 3
                    // gives 600 − 150 = 450. Missing metrics or a height of 0 store 0.
                    if (viewState >= 0 && SearchState.getInstance().getViewState() <= 3) {
                        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(this);
                        if (metrics == null || metrics.heightPixels <= 0) {
                            logger = AppLogger.getInstance();
                            message = "02-13-2020-T-11:00am - generateJobsNotification ---- use metrics based on view state resulted in 0";
                            logger.info("SA", message);
                            bundle.putInt(key, value);
                        } else {
                            AppLogger.getInstance().info("SA",
                                    "02-13-2020-T-11:00am - generateJobsNotification ---- use metrics based on view state");
                            int state = SearchState.getInstance().getViewState();
                            int available;
                            if (state != 0 && state != 1) {
                                if (state != 2) {
                                    if (state != 3) {
                                        AppLogger.getInstance().info("SA",
                                                "02-13-2020-T-11:00am - generateJobsNotification ---- something went wrong with the assignment to the bundle");
                                    } else {
                                        available = metrics.heightPixels / 3;
                                        disclaimerHeight = available - LayoutUtils.getDimension(this, ViewIds.headerHeight);
                                        bundle.putInt("disclaimerHeight", disclaimerHeight);
                                    }
                                } else {
                                    available = metrics.heightPixels;
                                    disclaimerHeight = available - LayoutUtils.getDimension(this, ViewIds.headerHeight);
                                    bundle.putInt("disclaimerHeight", disclaimerHeight);
                                }
                            } else {
                                int heightPixels = metrics.heightPixels;
                                available = heightPixels - heightPixels / 3;
                                disclaimerHeight = available - LayoutUtils.getDimension(this, ViewIds.headerHeight);
                                bundle.putInt("disclaimerHeight", disclaimerHeight);
                            }
                        }
                    } else if (!hasModule("SearchResultListFG") || !hasModule("SearchResultMapFG")) {
                        logger = AppLogger.getInstance();
                        message = "02-13-2020-T-11:00am - generateJobsNotification ---- no dimensions to analyze or parse";
                        logger.info("SA", message);
                        bundle.putInt(key, value);
                    } else {
                        Fragment listFragment = (SearchResultListFragment) getSupportFragmentManager().findFragmentByTag("SearchResultListFG");
                        Fragment mapFragment = (SearchResultMapFragment) getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
                        // A list view already laid out with a positive height gives the value
                        // directly.
                        if (listFragment != null && listFragment.getView() != null && listFragment.getView().getHeight() > 0) {
                            AppLogger.getInstance().info("SA",
                                    "02-13-2020-T-11:00am - generateJobsNotification ---- fragment height of searchResultList will determine disclaimerHeight");
                            disclaimerHeight = listFragment.getView().getHeight();
                            bundle.putInt("disclaimerHeight", disclaimerHeight);
                        } else {
                            DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(this);
                            int height;
                            AppLogger heightLogger;
                            String heightMessage;
                            if (mapFragment != null && mapFragment.getView() != null) {
                                View view = mapFragment.getView();
                                int containerId = ViewIds.resultsContainer;
                                if (view.findViewById(containerId) != null && mapFragment.getView().getLayoutParams() != null
                                        && mapFragment.getView().getVisibility() != 8) {
                                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT. A map that fills
                                    // its parent leaves the list container's layout height: its
                                    // own value, the screen height when that is also MATCH_PARENT,
                                    // or 0 when it cannot be read.
                                    int mapHeight = ((RelativeLayout.LayoutParams) mapFragment.getView().getLayoutParams()).height;
                                    if (mapHeight == -1) {
                                        if (listFragment != null && listFragment.getView() != null
                                                && listFragment.getView().findViewById(containerId) != null
                                                && listFragment.getView().findViewById(containerId).getLayoutParams() != null) {
                                            height = ((RelativeLayout.LayoutParams) listFragment.getView().findViewById(containerId)
                                                    .getLayoutParams()).height;
                                            if (height == -1) {
                                                AppLogger.getInstance().info("SA",
                                                        "02-13-2020-T-11:00am - generateJobsNotification ---- MATCH_PARENT, use metrics height pixels value");
                                                if (metrics != null) {
                                                    value = metrics.heightPixels;
                                                }
                                                bundle.putInt(key, value);
                                                break done;
                                            }
                                            heightLogger = AppLogger.getInstance();
                                            heightMessage = "02-13-2020-T-11:00am - generateJobsNotification ---- map layout parameter is MATCH_PARENT, using list height";
                                            heightLogger.info("SA", heightMessage);
                                            bundle.putInt("disclaimerHeight", height);
                                            break done;
                                        }
                                        logger = AppLogger.getInstance();
                                        message = "02-13-2020-T-11:00am - generateJobsNotification ---- metric determination resulted in 0";
                                        logger.info("SA", message);
                                        bundle.putInt(key, value);
                                        break done;
                                    }
                                    // A fixed map height is subtracted from the screen height.
                                    // Example: 1800 minus a 600-pixel map gives 1200; a screen
                                    // height of 0 keeps 0.
                                    AppLogger.getInstance().info("SA",
                                            "02-13-2020-T-11:00am - generateJobsNotification ---- metrics subtract mapHeight");
                                    int heightPixels = metrics.heightPixels;
                                    if (heightPixels > 0) {
                                        value = heightPixels - mapHeight;
                                    }
                                    bundle.putInt(key, value);
                                    break done;
                                }
                            }
                            // Without a usable map view, the list container's layout height is
                            // used, with MATCH_PARENT meaning the full screen height; without the
                            // container or its params the value is 0.
                            if (listFragment != null && listFragment.getView() != null) {
                                View view = listFragment.getView();
                                int containerId = ViewIds.resultsContainer;
                                if (view.findViewById(containerId) != null
                                        && listFragment.getView().findViewById(containerId).getLayoutParams() != null) {
                                    height = ((RelativeLayout.LayoutParams) listFragment.getView().findViewById(containerId)
                                            .getLayoutParams()).height;
                                    if (height != -1) {
                                        heightLogger = AppLogger.getInstance();
                                        heightMessage = "02-13-2020-T-11:00am - generateJobsNotification ---- fragment height of searchResultList is not MATCH_PARENT";
                                        heightLogger.info("SA", heightMessage);
                                        bundle.putInt("disclaimerHeight", height);
                                    } else {
                                        AppLogger.getInstance().info("SA",
                                                "02-13-2020-T-11:00am - generateJobsNotification ---- fragment height of searchResultList is MATCH_PARENT");
                                        disclaimerHeight = metrics.heightPixels;
                                        bundle.putInt("disclaimerHeight", disclaimerHeight);
                                    }
                                } else {
                                    logger = AppLogger.getInstance();
                                    message = "02-13-2020-T-11:00am - generateJobsNotification ---- layout params resulted in 0 condition";
                                    logger.info("SA", message);
                                    bundle.putInt(key, value);
                                }
                            } else {
                                logger = AppLogger.getInstance();
                                message = "02-13-2020-T-11:00am - generateJobsNotification ---- layout params resulted in 0 condition";
                                logger.info("SA", message);
                                bundle.putInt(key, value);
                            }
                        }
                    }
                } else {
                    bundle.putInt("jobsCount", 0);
                    bundle.putInt(key, value);
                }
            }
            // Every path adds the header height before module 16 opens.
            bundle.putInt("header_height", LayoutUtils.getDimension(this, ViewIds.headerHeight));
            onNavigationExtras(16, bundle);
        }
    }

    /**
     * Shows one of two dialogs and ignores any other type. Type 10 shows the session-expired
     * dialog, whose confirm calls onRangeChanged(0, 1), the login-again dialog. Type 11 shows the
     * location prompt, whose confirm calls onCoordinatesChanged(0, null). The previous dialog of
     * the same kind is dismissed and the new one kept in its field, so repeated calls do not stack
     * them.
     */
    private void generateSessionSupportDialog(int type) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - generateSessionSupportDialog --- START");
        if (isStateInvalid()) {
            return;
        }
        BaseDialog dialog;
        if (type == 10) {
            dismissDialog(sessionExpiredDialog);
            SessionExpiredDialog expiredDialog = new SessionExpiredDialog(this, new SessionExpiredDialog.Listener() {
                @Override
                public void onConfirm() {
                    StartActivity.this.onRangeChanged(0, 1);
                }
            });
            dialog = expiredDialog;
            sessionExpiredDialog = expiredDialog;
        } else {
            if (type != 11) {
                return;
            }
            dismissDialog(locationDialog);
            LocationDialog promptDialog = new LocationDialog(this, new LocationDialog.Listener() {
                @Override
                public void onConfirm() {
                    StartActivity.this.onCoordinatesChanged(0, null);
                }
            });
            dialog = promptDialog;
            locationDialog = promptDialog;
        }
        dialog.show();
    }

    /**
     * Loads full details for a job header. Only a preferable header with a non-blank preference
     * string goes on: that string is saved as the last job header, the detail search starts on the
     * thread pool, and the header is saved as a recent action on a background thread.
     */
    private void getJobHeaderDetail(VosJobSearchHeader header) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getJobHeaderDetail --- START");
        if (header != null && header.isPreferable() && header.toPreferenceString() != null && !"".equals(header.toPreferenceString().trim())) {
            AppResources.Prefs.putPreference(this, StringIds.lastJobHeaderKey, header.toPreferenceString());
            new JobDetailSearchTask(new StartActivity$JobHeaderDetailCallback(this))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new VosJobDetailRequest[]{VosRequestFactory.jobDetailRequest(this, header)});
            // Read on the calling thread before the background thread starts, and passed to the
            // save.
            boolean hasSession = AppResources.Prefs.hasStoredSession(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (StartActivity.this.isContextMissing()) {
                        return;
                    }
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getJobHeaderDetail --- run --- saveRecentUserAction");
                    DatabaseFacade.saveRecentUserAction(StartActivity.this.getApplicationContext(), header, hasSession);
                }
            }).start();
        }
    }

    /**
     * Saves the last job detail locally on a FavoriteSaveTask thread; with no last detail, only
     * the event is logged.
     */
    private void getLocalDetailWorker() {
        AppLogger.getInstance().info("SA",
                new StringBuilder()
                .append("02-13-2020-T-11:00am - GLDW getLocalDetailWorker --- START --- vosJobDetail:")
                .append(SearchState.getInstance().getLastJobDetail() != null ? (Object) SearchState.getInstance().getLastJobDetail()
                : "").toString());
        onResult(true, "|getLocalDetails");
        if (SearchState.getInstance().getLastJobDetail() != null) {
            VosJobDetailHeader header = SearchState.getInstance().getLastJobDetail();
            new Thread(new FavoriteSaveTask(this, header)).start();
        }
    }

    /**
     * Fetches quick registration data. With local data a RegistrationFormTask thread reads it,
     * after onCompleted; otherwise a request of type 1 goes to a QuickRegDataTask thread. next is
     * passed through unchanged: moveToNextQuickReg passes true, the other callers false.
     */
    private void getQuickRegData(boolean next) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- START");
        if (AppSettings.getInstance().hasLocalQuickRegData()) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- need a refresh from local data");
            onCompleted(true, false, "");
            new Thread(new StartActivity$RegistrationFormTask(this, next)).start();
        } else {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- need a refresh");
            VosUserConnectionRequest request = VosRequestFactory.quickRegRequest(this, 1);
            new Thread(new StartActivity$QuickRegDataTask(this, request, next)).start();
        }
    }

    /**
     * Starts the server request for a menu list: 6 fetches previous searches, 7 recently viewed
     * jobs, and any other code (5 from the menu and from processPosts) favorites. Each logs its
     * own event name first; favorites and recently viewed use the same task type with different
     * callbacks.
     */
    private void getRegisteredUserData(int which) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - GRUD --- which:" + which);
        if (which != 6) {
            if (which != 7) {
                onResult(true, "|getFavorites");
                new JobSearchConnectionTask(new AltSessionResultCallback(this))
                        .execute(new VosJobSearchRequest[]{VosRequestFactory.userJobsRequest(this, which)});
            } else {
                onResult(true, "|getRecentlyViewed");
                new JobSearchConnectionTask(new AltSessionUpdateCallback(this))
                        .execute(new VosJobSearchRequest[]{VosRequestFactory.userJobsRequest(this, which)});
            }
        } else {
            onResult(true, "|getPreviousSearches");
            VosUserConnectionRequest request = VosRequestFactory.previousSearchesRequest(this, which);
            AppLogger.getInstance().info("SAct", "GRUD --- request:" + request.toString());
            new SearchRequestTask(new StartActivity$PreviousSearchesCallback(this)).execute(new VosUserConnectionRequest[]{request});
        }
    }

    /**
     * A null request is ignored. Startup searches go through runStartupSearch; a user search first
     * passes the employer research and history tags to isNavigationAllowed, then runs a
     * JobSearchTask with a JobSearchCallback on the thread pool.
     */
    private void getSearchWorker(VosJobSearchRequest request, boolean startup) {
        AppLogger.getInstance().info("SA",
                new StringBuilder().append("02-13-2020-T-11:00am - getSearchWorker --- START -- r:")
                .append(request != null ? request.toString() : "").toString());
        if (request == null) {
            return;
        }
        if (startup) {
            runStartupSearch(request);
        } else {
            isNavigationAllowed("EmployerResearchFG");
            isNavigationAllowed("ResultHistoryFG");
            new JobSearchTask(new JobSearchCallback(this))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new VosJobSearchRequest[]{request});
        }
    }

    /**
     * Begins the startup steps after login. A stored non-default location sends the search
     * coordinates as mode 3 when they are valid and nothing when they are not; no location, or the
     * default one, goes through applyAddressDetail. servicesStartup follows in every case.
     */
    private void getStartupJobs() {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getStartupJobs --- START");
        if (LocationUtils.hasLocation() && !LocationUtils.isDefaultLocation(this)) {
            AppLogger.getInstance().info("SA",
                    "02-13-2020-T-11:00am - getStartupJobs --- Has a location and it is not the default --- validate and then Go ahead and search if applicable");
            if (LocationUtils.isValid(SearchState.getInstance().getSearchCoordinates())) {
                onCoordinatesChanged(3, SearchState.getInstance().getSearchCoordinates());
            }
        } else {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getStartupJobs --- no location OR default location");
            applyAddressDetail();
        }
        servicesStartup();
    }

    /**
     * Asks the user to sign in before applying. The dialog's sign-in button calls
     * onRangeChanged(0, 0): with a stored session that logs in again through onResultSelected,
     * otherwise it opens module 5.
     */
    private void showSignInToApply() {
        dismissDialog(alertDialog);
        if (isStateInvalid()) {
            return;
        }
        onResult(true, "|signInToViewApplyURL");
        onCompleted(false, false, "");
        AlertDialog.Builder builder = new MessageDialogBuilder(this, 37);
        builder.setNegativeButton(AppResources.getString(this, StringIds.signInLabel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StartActivity.this.onRangeChanged(0, 0);
                dialog.dismiss();
            }
        });
        alertDialog = builder.show();
    }

    /**
     * Sets up or resumes the session screen. The loading overlay is made visible (0) or invisible
     * (4) during set-up and gone (8) at the end. A rooted device gets a message and the activity
     * finishes after 5000 ms. When the startup search has already run and the stored session is
     * valid, the current screen is kept; otherwise a login module is shown and startAuthentication
     * runs, as a first launch when firstStart is set or the configuration state is 0.
     */
    private void initSession(boolean showOverlay) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- START");
        // A null taskStates is rebuilt with six false slots, the size the apply methods check
        // before clearing a slot.
        if (taskStates == null) {
            taskStates = new boolean[]{false, false, false, false, false, false};
        }
        int overlayId = ViewIds.loadingView;
        if (findViewById(overlayId) != null) {
            findViewById(overlayId).setVisibility(showOverlay ? 0 : 4);
        }
        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01D");
        // The connection state read here decides, in startAuthentication and onResultSelected,
        // whether the network path or the offline path is used.
        hasNetworkConnection = DeviceInfo.isConnected(this);
        WebSession.initialize(this);
        requestSessionState(13);
        requestSessionState(15);
        if (isRootedDevice()) {
            System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01E");
            AppLogger.getInstance().info("SA", "initSession --- isRootedDevice");
            // finish runs 5000 ms later through a Handler, so the message stays on screen until
            // then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StartActivity.this.finish();
                }
            }, 5000L);
        } else {
            System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01F");
            if (SearchState.getInstance().isStartSearch() && SearchState.getInstance().isStartSearchUpdates()
                    && AppResources.Prefs.isSessionValid(this)) {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- no conditions were met, continue with app");
                isNavigationAllowed(LoginFragment.class.getName());
                SessionInfo role = AppResources.Prefs.getUserRole(this);
                // The message badge is hidden unless the user holds role 1 and messaging is
                // enabled.
                if (!role.hasUserType(1) || !AppSettings.getInstance().isMessagingEnabled()) {
                    setViewVisibility(ViewIds.messageBadge, 8);
                }
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- reset jobs in list");
                updateListUI(8, "", true);
                // Without a network, users without role 2 get the 503 connection dialog.
                if (!hasNetworkConnection && !role.hasUserType(2)) {
                    showConnectionErrorDialog(503, false);
                }
            } else {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- a configuration condition was met");
                updateListUI(8, "", false);
                Bundle bundle = new Bundle();
                if (!firstStart && AppSettings.getInstance().getConfigurationState() != 0) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- isConfigured");
                    if (!hasModule(LoginFragment.class.getName())) {
                        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01G");
                        AppLogger.getInstance().info("SA",
                                "02-13-2020-T-11:00am - initSession --- generated login screen, access remember me if applicable");
                        bundle.putBoolean("bMenuSignIn", true);
                        bundle.putBoolean("bLoginHelp", true);
                        bundle.putBoolean("bHideCopyright", true);
                        bundle.putInt("header_height", LayoutUtils.getDimension(this, ViewIds.headerHeight));
                        showLoginModule(bundle);
                        // The stored session is cleared after the login module opens and before
                        // authentication starts.
                        AppResources.Prefs.clearSession(this);
                        startAuthentication(false);
                    }
                } else {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- configured false and first start is true");
                    bundle.putInt("header_height", LayoutUtils.getDimension(this, ViewIds.headerHeight));
                    showLoginModule(bundle);
                    // firstStart is cleared before startAuthentication, so later passes take the
                    // configured branch.
                    firstStart = false;
                    startAuthentication(true);
                }
            }
        }
        // The overlay is set to gone only if it is still visible.
        if (findViewById(overlayId) != null && findViewById(overlayId).getVisibility() == 0) {
            findViewById(overlayId).setVisibility(8);
        }
    }

    /**
     * Opens a session for quick registration with an empty user name and credential, through
     * VosLoginTask type 1 and a QuickRegSessionCallback. No resource streams are passed, unlike
     * the credential login in onResultSelected.
     */
    private void initializeSessionForQuickReg() {
        VosUserLoginRequest request = VosRequestFactory.credentialLoginRequest(this, "", "");
        AppLogger.getInstance().info("SA",
                new StringBuilder().append("02-13-2020-T-11:00am - initializeSessionForQuickReg --- data:")
                .append(request != null ? request.toString() : "").toString());
        new VosLoginTask(1, new StartActivity$QuickRegSessionCallback(this)).execute(request, null);
    }

    /**
     * Asks RootDetector about the device; on a rooted device it logs an event and shows dialog 120
     * before the caller schedules finish.
     */
    private boolean isRootedDevice() {
        boolean rooted = RootDetector.isRooted(this);
        AppLogger.getInstance().info("SA", "isRootedDeviceResult --- isRootedDevice: " + rooted);
        if (rooted) {
            onResult(true, "|isRootedDevice");
            showMessageDialog(120);
        }
        return rooted;
    }

    /**
     * Fetches changes to the user's saved jobs on the thread pool; updateResultsUI calls it after
     * a startup search for a logged-in user with saved ids when post monitoring is enabled.
     */
    private void monitorPosts() {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - monitorPosts --- START");
        new MonitorPostsTask(new PostMonitoringCallback(this))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new VosUserConnectionRequest[]{VosRequestFactory.monitorPostsRequest(this)});
    }

    /**
     * Moves into quick registration. A valid stored stub that initializes opens the native
     * registration screen. Otherwise, with field intake or quick registration on launch enabled,
     * the data is fetched with next true; with neither, only onCompleted runs.
     */
    final void moveToNextQuickReg() {
        AppLogger.getInstance().info("SA", "moveToNextQuickReg --- START");
        onCompleted(true, false, "");
        if (AppResources.Prefs.hasValidQuickRegStub(this) && RegistrationUtils.initQuickRegistration(this)) {
            AppLogger.getInstance().info("SA", "moveToNextQuickReg --- showQuickRegUI");
            IntentLauncher.openNativeRegistration(this, LayoutUtils.getDimension(this, ViewIds.headerHeight));
        } else {
            AppLogger.getInstance().info("SA", "moveToNextQuickReg --- no data stored in preferences");
            if (AppSettings.getInstance().isFieldIntakeActive() || AppSettings.getInstance().isUseQuickRegOnLaunch()) {
                getQuickRegData(true);
            }
        }
    }

    /**
     * Shows any error for a job detail response and tells the caller whether it fully handled it.
     * It returns true only for maintenance, an expired app, or HTTP 401 and 404, which show the
     * session-expired dialog. Other failures show a dialog and return false: 400, and 500 and up
     * except 503, show 2; 503 shows 4; a missing response or HTTP response shows 13. Example: 502
     * shows dialog 2 and returns false, and the caller's check for 200 then stops it.
     */
    private boolean parseDetailResponse(JobDetailResponse response) {
        AppLogger.getInstance().info("SA",
                new StringBuilder().append("02-13-2020-T-11:00am - parseDetailResponse --- r:")
                .append(response != null ? response.toString() : "").toString());
        int messageCode;
        if (response != null && response.getHttpResponse() != null) {
            if (response.isAppMaintenance()) {
                onNavigationRequested(response.getMessage() != null && !"".equals(response.getMessage().trim()) ? response.getMessage()
                        : AppResources.getString(this, StringIds.maintenanceDefault),
                        AppResources.getString(this, StringIds.alertTitleStart) + " " + AppResources.getString(this, StringIds.alertTitleEnd),
                        false, true);
                return true;
            }
            if (response.getHttpResponse().isAppExpired()) {
                onNavigationRequested(AppResources.getString(this, StringIds.appExpiredMessage),
                        AppResources.getString(this, StringIds.alertTitleStart) + " " + AppResources.getString(this, StringIds.alertTitleEnd),
                        true, true);
                return true;
            }
            if (response.getHttpResponse().getResponseCode() == 401 || response.getHttpResponse().getResponseCode() == 404) {
                onNavigationReset();
                return true;
            }
            if (response.getHttpResponse().getResponseCode() == 400) {
                showMessageDialog(2);
                return false;
            }
            if (response.getHttpResponse().getResponseCode() != 503) {
                if (response.getHttpResponse().getResponseCode() < 500) {
                    return false;
                }
                showMessageDialog(2);
                return false;
            }
            messageCode = 4;
        } else {
            messageCode = 13;
        }
        showMessageDialog(messageCode);
        return false;
    }

    /**
     * Saves request.copy() to the database on a background thread; an exception is printed and
     * otherwise ignored, and nothing is saved once the context is gone.
     */
    private void preserveSearchRequest(VosJobSearchRequest request) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - preserveSearchRequest --- START");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (StartActivity.this.isContextMissing()) {
                        return;
                    }
                    DatabaseFacade.saveSearchRequest(StartActivity.this.getApplicationContext(), request.copy());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Acts on the dialog from applyPostMonitoringResult. remove true takes each stored post with a
     * non-blank id and source and a post status of 1, turns it into a job header with obtain, and
     * removes each from the server favorites (41). remove false loads the favorites list (code 5).
     * remove true with no stored posts only logs the event.
     */
    private void processPosts(boolean remove) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - processPosts --- START");
        onResult(true, "|processPosts");
        if (remove && SearchState.getInstance().getMonitorPosts() != null && SearchState.getInstance().getMonitorPosts().size() > 0) {
            ArrayList list = new ArrayList<>();
            for (MonitorPosts posts : SearchState.getInstance().getMonitorPosts()) {
                if (posts != null && posts.getId() != null && !"".equals(posts.getId()) && posts.getSource() != null
                        && !"".equals(posts.getSource().trim()) && posts.getPostStatus() == 1 && (posts.getPostStatus()
                        == 1 || posts.getPostStatusDescription() != null
                        && "removed".equals(posts.getPostStatusDescription().toLowerCase(Locale.US).trim()))) {
                    list.add(posts.obtain());
                }
            }
            if (list.size() > 0) {
                AppLogger.getInstance().report("SA", "processPosts --- has daT");
                // The raw list holds what obtain returned and is read back as job search headers.
                for (VosJobSearchHeader header : (ArrayList<VosJobSearchHeader>) list) {
                    clearSystemJobHeader(41, header);
                }
            }
        } else if (!remove) {
            getRegisteredUserData(5);
        }
    }

    /**
     * Saves a search count to the database on a background thread, with the same context check and
     * exception handling as preserveSearchRequest.
     */
    private void pushCountToDB(SearchSummary summary) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - pushCountToDB --- START");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (StartActivity.this.isContextMissing()) {
                        return;
                    }
                    DatabaseFacade.pushCount(StartActivity.this.getApplicationContext(), summary);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Secure login for staff and employers. Unconfirmed, a secured device asks for its lock screen
     * credentials (result 31131) and an unsecured one opens the security settings to set a lock
     * (result 7777, which runs proceedAfterLogin again). Once confirmed, the login goes on to
     * callHome.
     */
    private void continueSecureLogin(boolean confirmed) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - continueSecureLogin --- confirmed:" + confirmed);
        if (confirmed) {
            callHome();
            return;
        }
        // The confirmed path above reaches callHome without this check; only the confirmation
        // request needs a usable activity.
        if (isStateInvalid()) {
            return;
        }
        KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard confirmation intent is asked for only on a secured device; without a
        // keyguard service, on an unsecured device, or when the intent is null, the security
        // settings open instead.
        Intent confirm = keyguard != null && keyguard.isKeyguardSecure() ? keyguard.createConfirmDeviceCredentialIntent(null, null) : null;
        if (confirm != null) {
            startActivityForResult(confirm, 31131);
        } else {
            ActivityNavigator.openSecuritySettings(this, 7777);
        }
    }

    /**
     * After an in-app application the job is marked as applied, as mark-to-apply does, and the
     * calendar prompt for the job follows.
     */
    private void markComplete() {
        VosJobDetailHeader header = SearchState.getInstance().getJobDetailHeader();
        if (header != null) {
            onResult(true, "|markComplete");
            new MarkApplicationTask()
                    .execute(new VosUserApplicationMarkedRequest[]{VosRequestFactory.markedRequest(this, header)});
        }
        // The calendar prompt runs even when no job header is stored and nothing was marked.
        promptToAddEvent();
    }

    /**
     * A configured app shows the login again without reloading the configuration: the
     * remember-me step and the login options the configuration turns on.
     */
    private void showLogin() {
        // The remember-me step runs first, then login UI events 27, 29, 30 and 24 in that order.
        determineRememberMeStep();
        updateLoginUI(27);
        updateLoginUI(29);
        updateLoginUI(30);
        updateLoginUI(24);
    }

    /** Drops the signed-in user's data held in memory (resumes, profile, templates). */
    private void clearSession() {
        SessionManager.getInstance().clear();
    }

    /** Undoes endSession from the last stop, so modules are handled again. */
    private void resumeSession() {
        active = true;
    }

    /**
     * Continues after login or after the security settings return (7777). With secure login on,
     * role 3 is asked for device confirmation, and role 2 is asked too and also gets
     * processStaffSlideIn(false); role 3 is checked first, so a user holding both takes that
     * branch. Anyone else goes to callHome.
     */
    private void proceedAfterLogin() {
        SessionInfo role = AppResources.Prefs.getUserRole(this);
        if (AppSettings.getInstance().isSecureLoginEnabled() && role.hasUserType(3)) {
            continueSecureLogin(false);
        } else if (AppSettings.getInstance().isSecureLoginEnabled() && role.hasUserType(2)) {
            continueSecureLogin(false);
            processStaffSlideIn(false);
        } else {
            callHome();
        }
    }

    /**
     * Marks the session active and starts it again. expired true drops the user data held in
     * memory; expired, or an expired stored session, clears the stored session, the logged-in and
     * registered settings and both start-search flags, and sets firstStart, so initSession shows
     * the login and runs the first-launch authentication.
     */
    private void restartSession(boolean expired) {
        sessionActive = true;
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - restartSession --- START");
        if (expired) {
            clearSession();
        }
        if (expired || AppResources.Prefs.isExpired(this)) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - restartSession --- isExpired");
            AppResources.Prefs.clearSession(this);
            AppSettings.getInstance().setLoggedIn(false);
            AppSettings.getInstance().setRegistered(false);
            SearchState.getInstance().withStartSearch(false).setStartSearchUpdates(false);
            firstStart = true;
        }
        initSession(true);
    }

    /**
     * Runs the startup search on the thread pool with a StartupJobSearchCallback, separate from
     * the JobSearchCallback used for user searches.
     */
    private void runStartupSearch(VosJobSearchRequest request) {
        AppLogger.getInstance().info("SA",
                new StringBuilder().append("02-13-2020-T-11:00am - runStartupSearch ---- START, data:")
                .append(request != null ? request.toString() : "").toString());
        new JobSearchTask(new StartupJobSearchCallback(this))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new VosJobSearchRequest[]{request});
    }

    /**
     * Starts the services after login with login UI events 28 and 18. A logged-in user gets a
     * favorites request (code 5); anyone else goes to findLocationInClientDB at once. With
     * previous searches enabled they load on a SearchRequestsTask thread; otherwise slot 3 of
     * taskStates is cleared and login UI 17 is sent. The start-search-updates flag is set on both
     * paths.
     */
    private void servicesStartup() {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - servicesStartup --- START");
        updateLoginUI(28);
        updateLoginUI(18);
        if (AppResources.Prefs.isLoggedIn(this)) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - servicesStartup --- get registered favorites");
            new JobSearchConnectionTask(new StartActivity$SessionResourceCallback(this))
                    .execute(new VosJobSearchRequest[]{VosRequestFactory.userJobsRequest(this, 5)});
        } else {
            findLocationInClientDB();
        }
        if (AppSettings.getInstance().isPreviousSearchEnabled()) {
            onResult(true, "|requestPreviousSearchData");
            SearchState.getInstance().setStartSearchUpdates(true);
            new Thread(new StartActivity$SearchRequestsTask(this)).start();
        } else {
            updateTaskState(3, false);
            SearchState.getInstance().setStartSearchUpdates(true);
            updateLoginUI(17);
        }
    }

    /**
     * Asks the server for fresh counts of the given saved searches. The factory builds the update
     * requests; a null or empty array sends nothing, and otherwise all of them run in one
     * UpdateSearchTask on the thread pool.
     */
    @SuppressLint("InlinedApi")
    final void updateJobCount(List<VosJobSearchRequest> list) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - updateJobCount --- START");
        VosUpdateSearchRequest[] requests = VosRequestFactory.updateSearchRequests(this, list);
        if (requests != null && requests.length != 0) {
            new UpdateSearchTask(new StartActivity$JobCountCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requests);
        }
    }

    /**
     * Shows search results. The response is stored in SearchState before parseTaskResponse, so
     * even a response it handles replaces the old one. On success it opens the summary module,
     * refreshes the map through onProgress(3), moves the map camera to the search coordinates at
     * zoom 10 when moveMap is set, refreshes the list, and reports the first located result's
     * coordinates as mode 5.
     */
    private void updateResultsUI(JobSearchResponse response, boolean startup, boolean moveMap) {
        AppLogger.getInstance().info("SA",
                new StringBuilder().append("02-13-2020-T-11:00am - updateResultsUI --- START --- vosJobSearchResponse:")
                .append(response != null ? response.toString() : "").toString());
        SearchState.getInstance().setJobSearchResponse(response);
        if (!parseTaskResponse(response, false, true)) {
            logSessionAction(1);
            isNavigationAllowed("AppMenuFG");
            generateJobsNotification();
            onProgress(3);
            if (moveMap && hasModule("SearchResultMapFG")) {
                SearchResultMapFragment mapFragment = (SearchResultMapFragment) getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
                if (mapFragment != null) {
                    mapFragment.moveCamera(1, SearchState.getInstance().getSearchCoordinates(), true, 10.0F);
                }
            }
            updateListUI(8, "", true);
            if (response != null && response.getResults() != null && response.getResults().size() > 0) {
                VosJobSearchHeader header = null;
                for (VosJobSearchHeader candidate : response.getResults()) {
                    // A result with a latitude or longitude of exactly 0 counts as having no
                    // location and is skipped.
                    if (candidate != null && candidate.getLongitude() != 0.0F && candidate.getLatitude() != 0.0F) {
                        header = candidate;
                        break;
                    }
                }
                if (header != null) {
                    onCoordinatesChanged(5, new GeoCoordinates(header.getLatitude(), header.getLongitude()));
                }
            }
            // Post monitoring starts only after a startup search, for a logged-in user with saved
            // ids and the feature enabled.
            if (startup && AppResources.Prefs.isLoggedIn(this) && SearchState.getInstance().getSavedIds() != null
                    && SearchState.getInstance().getSavedIds().size() > 0 && AppSettings.getInstance().isPostMonitoringEnabled()) {
                monitorPosts();
            }
        } else {
            logSessionAction(0);
        }
    }

    /**
     * Gives the map module a fresh list built from header.copy() of each non-null stored result,
     * or an empty list when there are none. Nothing happens without the map module.
     */
    @Override
    public void onSearchRefresh() {
        if (hasModule("SearchResultMapFG")) {
            ArrayList<VosJobSearchHeader> list = new ArrayList<>();
            if (SearchState.getInstance().getJobSearchResponse() != null && SearchState.getInstance().getJobSearchResponse().getResults() != null
                    && SearchState.getInstance().getJobSearchResponse().getResults().size() > 0) {
                for (VosJobSearchHeader header : SearchState.getInstance().getJobSearchResponse().getResults()) {
                    if (header != null) {
                        list.add(header.copy());
                    }
                }
            }
            SearchResultMapFragment mapFragment = (SearchResultMapFragment) getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
            if (mapFragment != null) {
                mapFragment.setResults(list);
            }
        }
    }

    /**
     * A job picked from the list goes to onJobStatusChanged with system false, so codes 41 and 42
     * take the local removal path.
     */
    @Override
    public void onJobSelected(int which, VosJobSearchHeader header) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onJobHeaderIntent --- START");
        onJobStatusChanged(which, header, false);
    }

    /**
     * An expanded validation of page 1, 2 or 3 requests that search type and passes both search
     * options tags to isNavigationAllowed; other pages are only logged. An unexpanded one opens
     * module 34 with the page as validation_type.
     */
    @Override
    public void onJobRequestResult(com.dranetro.common.services.core.search.SearchState validation) {
        if (validation == null) {
            return;
        }
        if (validation.getExpanded()) {
            int type = validation.getPage();
            if (type != 1 && type != 2 && type != 3) {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - queryValidation --- unsupported");
            } else {
                new JobSearchConnectionTask(new JobSearchUpdateCallback(this))
                        .execute(new VosUserConnectionRequest[]{VosRequestFactory.getJobSearchTypeRequest(this, validation.getPage())});
                isNavigationAllowed("SmartSearchOptionsFG");
                isNavigationAllowed("SearchOptionsFG");
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("validation_type", validation.getPage());
            onNavigationExtras(34, bundle);
        }
    }

    @Override
    public void onContentUpdated(int mode, String data) {
        AppLogger logger = AppLogger.getInstance();
        StringBuilder builder = new StringBuilder().append("02-13-2020-T-11:00am - requestSessionAction - START mode:")
                .append(mode).append(", strData:");
        String empty = "";
        logger.info("SA", builder.append(data != null ? data : "").toString());
        // null data ends the method at once; an empty string is allowed. Modes without a branch
        // below do nothing.
        if (data == null) {
            return;
        }
        // Modes 4 and 5 open registration and user support. Modes 7, 9 and 10 are passed on to the
        // modules, 7 (select a job and scroll to it) as the result list's action 14. Modes 53 and
        // 54 show the office selection, or load offices if none are cached.
        if (mode != 4) {
            if (mode != 5) {
                if (mode != 7) {
                    // Mode 56 serves role 1 only: a stored non-blank scan card id shows session
                    // dialog 8, and without one a ScanCardTask fetches it.
                    if (mode == 56) {
                        SessionInfo role = AppResources.Prefs.getUserRole(this);
                        if (role.hasUserType(1)) {
                            if (role.getScanCardId() != null && !"".equals(role.getScanCardId().trim())) {
                                showSessionDialog(8);
                                return;
                            }
                            new ScanCardTask(new StartActivity$TaskResponseCallback(this))
                                    .execute(new VosUserConnectionRequest[]{VosRequestFactory.scanCardRequest(this)});
                        }
                        return;
                    }
                    if (mode == 72) {
                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - requestSessionAction --- daT:" + data);
                        // Example: data "Mon-Fri" gives "Mon-Fri" plus a line break and the
                        // check-hours text; blank data gives the check-hours text alone.
                        String message = new StringBuilder().append(!"".equals(data.trim()) ? data + "\n" : empty)
                                .append(AppResources.getString(this, StringIds.checkHoursMessage)).toString();
                        onResult(true, "|checkHours");
                        dismissDialog(alertDialog);
                        if (isStateInvalid()) {
                            return;
                        }
                        alertDialog = new MessageDialogBuilder(this, 72, message, false).show();
                        return;
                    }
                    if (mode == 200) {
                        updateSystemEntries(true);
                        return;
                    }
                    // Mode 411 clears the stored session and opens a quick registration session
                    // when quick registration on launch is on; otherwise it goes to mode 101,
                    // which opens registration.
                    if (mode == 411) {
                        if (AppSettings.getInstance().isUseQuickRegOnLaunch()) {
                            AppResources.Prefs.clearSession(this);
                            AppLogger.getInstance().info("SA",
                                    "02-13-2020-T-11:00am - requestSessionAction --- 2 initializeSessionForQuickReg");
                            initializeSessionForQuickReg();
                            return;
                        }
                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - requestSessionAction --- no quick registration on launch");
                        onContentUpdated(101, "");
                        return;
                    }
                    if (mode != 9 && mode != 10) {
                        if (mode != 53 && mode != 54) {
                            switch (mode) {
                                case 99:
                                    if (hasModule("AppFeedbackFG")) {
                                        isNavigationAllowed("AppFeedbackFG");
                                    }
                                    return;
                                case 100:
                                    showSessionDialog(0);
                                    return;
                                case 101:
                                    onStateChanged(4);
                                    return;
                                default:
                                    return;
                            }
                        }
                        // With cached offices, the stored selection is marked again by comparing
                        // trimmed ids without regard to case; offices without an id are
                        // unselected. Without a stored selection the flags stay as they were. The
                        // list is shown either way.
                        if (SearchState.getInstance().getOneStopCenterResponse() != null
                                && SearchState.getInstance().getOneStopCenterResponse().getCenters() != null
                                && SearchState.getInstance().getOneStopCenterResponse().getCenters().size() > 0) {
                            OfficeSearchHeader selected = AppResources.Prefs.getSelectedOffice(this);
                            if (selected != null && selected.getOnestopId() != null && !"".equals(selected.getOnestopId().trim())) {
                                for (OfficeSearchHeader office : SearchState.getInstance()
                                        .getOneStopCenterResponse().getCenters()) {
                                    if (office == null) {
                                        continue;
                                    }
                                    if (office.getOnestopId() != null && !"".equals(office.getOnestopId().trim())) {
                                        office.setSelected(office.getOnestopId().equalsIgnoreCase(selected.getOnestopId().trim()));
                                        continue;
                                    }
                                    office.setSelected(false);
                                }
                            }
                            displayServiceCenters();
                            return;
                        }
                        searchForServiceCenters(mode);
                        return;
                    }
                }
                // Modes 7, 9 and 10 reach the list here; 7 becomes action 14.
                updateListUI(mode == 7 ? 14 : mode, data, false);
            } else {
                onResult(true, "|openUserSupport");
                IntentLauncher.openUserSupport(this, LayoutUtils.getDimension(this, ViewIds.headerHeight));
            }
        } else {
            onResult(true, "|openRegistration");
            IntentLauncher.openRegistration(this, LayoutUtils.getDimension(this, ViewIds.headerHeight));
        }
    }

    @Override
    public void onNavigationReset() {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - stopSession --- START");
        // Every session reset shows the session-expired dialog (type 10).
        generateSessionSupportDialog(10);
    }

    @Override
    public void onProgress(int perspective) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onPerspectiveChange --- TOP");
        // Perspective 3 refreshes the map results before the parent class handles the change.
        if (perspective == 3) {
            onSearchRefresh();
        }
        super.onProgress(perspective);
    }

    /**
     * Stores an office choice. Only code 50 with a non-blank office id acts: the office is saved
     * as selected and each cached office is marked selected exactly when its trimmed id matches,
     * ignoring case. update true then sends fragment event 18 to module 1.
     */
    @Override
    public void onHeaderSelected(int code, OfficeSearchHeader office, boolean update) {
        AppLogger.getInstance().info("SA",
                new StringBuilder().append("02-13-2020-T-11:00am - onServiceDataRequested --- header:")
                .append(office != null ? office.toString() : "").toString());
        if (office != null && office.getOnestopId() != null && !"".equals(office.getOnestopId().trim()) && code == 50) {
            AppResources.Prefs.setSelectedOffice(this, office);
            if (SearchState.getInstance().getOneStopCenterResponse() != null && SearchState.getInstance().getOneStopCenterResponse().getCenters() != null
                    && SearchState.getInstance().getOneStopCenterResponse().getCenters().size() > 0 && office.getOnestopId() != null
                    && !"".equals(office.getOnestopId().trim())) {
                for (OfficeSearchHeader candidate : SearchState.getInstance().getOneStopCenterResponse().getCenters()) {
                    if (candidate == null) {
                        continue;
                    }
                    if (candidate.getOnestopId() != null && !"".equals(candidate.getOnestopId().trim()) && office.getOnestopId().trim().equalsIgnoreCase(candidate.getOnestopId().trim())) {
                        candidate.setSelected(true);
                        continue;
                    }
                    candidate.setSelected(false);
                }
            }
            if (update) {
                updateFragmentUI(1, 18);
            }
        }
    }

    /**
     * Mode 39 loads job details through getJobHeaderDetail. Mode 40 loads employer-side details on
     * the thread pool, but only for a preferable header; other modes are ignored.
     */
    @Override
    public void onJobSaved(int mode, VosJobSearchHeader header) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - requestJobHeaderData --- mode:" + mode);
        if (mode != 39) {
            if (mode == 40) {
                AppLogger.getInstance().info("SA",
                        "02-13-2020-T-11:00am - onJobHeaderDataRequested --- VosJobSearchHeader --- JOB_HEADER_GET_DETAILS_EMP");
                if (!header.isPreferable()) {
                    return;
                }
                new JobDetailSearchTask(new StartActivity$JobDetailCallback(this))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new VosJobDetailRequest[]{VosRequestFactory.employerJobDetailRequest(this, header)});
            }
        } else {
            AppLogger.getInstance().info("SA",
                    "02-13-2020-T-11:00am - onJobHeaderDataRequested --- VosJobSearchHeader --- JOB_HEADER_GET_DETAILS --- header:"
                    + header.toString());
            getJobHeaderDetail(header);
        }
    }

    /**
     * Handles dialog events. 10 runs markComplete when an application detail is stored and mark
     * complete is enabled; 11 shows dialog 83; 47 applies a sort order; 51 shows the configured
     * alert. Other events do nothing.
     */
    @Override
    public void onItemSelected(int event, int value) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogEventResult --- START");
        if (event != 10) {
            AlertDialog.Builder builder;
            if (event != 11) {
                if (event == 47) {
                    onResult(true, "|sortSelection");
                    // A present search options module refreshes its own label; without it the sort
                    // order is written straight to SearchState. The list gets action 11 with the
                    // value in both cases.
                    if (hasModule("SearchOptionsFG")) {
                        SearchOptionsFragment optionsFragment = (SearchOptionsFragment) getSupportFragmentManager().findFragmentByTag("SearchOptionsFG");
                        if (optionsFragment != null) {
                            optionsFragment.refreshFilterLabel(event, value);
                        }
                    } else {
                        SearchState.getInstance().setSortOrder(value);
                    }
                    updateListUI(11, String.valueOf(value), false);
                    return;
                }
                if (event != 51) {
                    return;
                }
                String title = AppSettings.getInstance().getAlertTitle();
                String message = AppSettings.getInstance().getAlertMessage();
                dismissDialog(alertDialog);
                if (isStateInvalid()) {
                    return;
                }
                // The configured alert shows only when title and message are both non-blank; the
                // previous alert is dismissed before this check in any case.
                if (title == null || message == null || "".equals(title.trim()) || "".equals(message.trim())) {
                    return;
                }
                builder = new MessageDialogBuilder(this, 38, title, message, false);
            } else {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogEventResult --- mark incomplete");
                builder = new MessageDialogBuilder(this, 83, false);
            }
            alertDialog = builder.show();
        } else {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogEventResult --- mark complete");
            if (SearchState.getInstance().getApplicationDetail() != null && AppSettings.getInstance().isMarkCompleteEnabled()) {
                markComplete();
            }
        }
    }

    /**
     * Handles options on a job detail. 20 requests employer information when the job has a
     * non-blank id and employer research is enabled; 35 shares the job; 37 starts applying; 38
     * marks the job as applied for a logged-in user, storing the header first. Other options do
     * nothing.
     */
    @Override
    public void onJobDetailLoaded(int option, VosJobDetailHeader header) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onJobDetailOptionsSelected --- START");
        if (option != 20) {
            if (option != 35) {
                if (option != 37) {
                    if (option == 38 && !isStateInvalid() && AppResources.Prefs.isLoggedIn(this)) {
                        AppLogger.getInstance().info("SA",
                                "02-13-2020-T-11:00am - onJobDetailOptionsSelected --- Session.IEventFilters.MARK_TO_APPLY");
                        SearchState.getInstance().setJobDetailHeader(header);
                        new MarkApplicationTask()
                                .execute(new VosUserApplicationMarkedRequest[]{VosRequestFactory.markedRequest(this,
                                header)});
                    }
                } else {
                    applyServices(header);
                }
            } else {
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - useJobHeader --- Share");
                onResult(true, "|shareJob");
                IntentLauncher.shareJob(this, header);
            }
        } else {
            AppLogger.getInstance().info("SA",
                    new StringBuilder().append("02-13-2020-T-11:00am - useJobHeader --- vd: ")
                    .append(header != null ? header.toString() : "").toString());
            if (header != null && header.getId() != null && !"".equals(header.getId().trim())
                    && AppSettings.getInstance().isEmployerResearchEnabled()) {
                onResult(true, "|getEmployerInfo");
                new EmployerInfoTask(new EmployerInfoCallback(this))
                        .execute(new VosUserConnectionRequest[]{VosRequestFactory.employerInfoRequest(this, header.getId())});
            }
        }
    }

    /**
     * Removes a job from the local lists on a LocalJobClearTask thread, after onCompleted. A null
     * header does nothing. The logged event name is recently viewed for 44 and favorite for every
     * other code.
     */
    public void clearLocalJobHeader(int which, VosJobSearchHeader header) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - clearLocalJobHeader --- START, which:" + which);
        if (header == null) {
            return;
        }
        onResult(true, new StringBuilder().append("|").append(which == 44 ? "clearLocalRecentlyViewed" : "clearLocalFavorite")
                .toString());
        onCompleted(true, false, "");
        new Thread(new LocalJobClearTask(this, which, header)).start();
    }

    /**
     * Opens a module from the navigation menu after passing dismissTag to isNavigationAllowed. 2
     * opens module 2 unless the search options module is present, 13 shows session dialog 4, 7 to
     * 9 open the module of the same code, and 10 loads filter data of type 16. Every module opened
     * here gets the header height; other codes do nothing.
     */
    @Override
    public void onNavigationItemSelected(String dismissTag, int moduleCode) {
        isNavigationAllowed(dismissTag);
        AppLogger.getInstance().info("SA",
                new StringBuilder().append("02-13-2020-T-11:00am - navigateToModule --- strDismissTag:")
                .append(dismissTag == null ? "" : dismissTag).append(", moduleCode:").append(moduleCode).toString());
        Bundle bundle = new Bundle();
        bundle.putInt("header_height", LayoutUtils.getDimension(this, ViewIds.headerHeight));
        if (moduleCode != 2) {
            if (moduleCode != 13) {
                int target;
                switch (moduleCode) {
                    case 7:
                        target = 7;
                        break;
                    case 8:
                        target = 8;
                        break;
                    case 9:
                        target = 9;
                        break;
                    case 10:
                        onLocationSearchCleared(16);
                        return;
                    default:
                        return;
                }
                onNavigationExtras(target, bundle);
            } else {
                showSessionDialog(4);
            }
        } else if (!hasModule("SearchOptionsFG")) {
            onNavigationExtras(2, bundle);
        }
    }

    /**
     * Handles menu items by type. Some open screens through IntentLauncher and some open modules;
     * types 4, 8 and 9 leave the switch and reach showSessionDialog with sections 6, 9 and 7.
     * Types 13 and 25 only log.
     */
    @Override
    public void onRangeChanged(int type, int actionCode) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - type:" + type + ", actionCode:" + actionCode);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        // A login fragment that is being removed blocks all menu actions.
        if (fragment != null && fragment.isRemoving()) {
            return;
        }
        int requestCode;
        int headerHeight;
        boolean showHeader;
        boolean showActions;
        String viewName;
        AppLogger logger;
        String message;
        int section;
        switch (type) {
            case 0:
                {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.LOGIN_ALTERNATIVE");
                    System.out.println("AuthLog: LOGIN_ALTERNATIVE AND actionCode = " + actionCode);
                    AlertDialog.Builder builder;
                    String label;
                    DialogInterface.OnClickListener listener;
                    // Type 0 by action: 1 asks to log in again and resets the session on confirm;
                    // 3 shows the same dialog, whose button re-enters with action 1 and so asks a
                    // second time; any other action logs in again with the stored session or opens
                    // module 5.
                    if (actionCode != 1) {
                        if (actionCode != 3) {
                            System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: default");
                            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - reset");
                            // A stored session logs in again with authWhich 1 and an empty key and
                            // sign.
                            if (AppResources.Prefs.hasStoredSession(this)) {
                                System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: default ... if");
                                onResultSelected(1, "", "");
                                return;
                            }
                            System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: default ... else");
                            Bundle bundle = new Bundle();
                            bundle.putInt("header_height",
                                    LayoutUtils.getDimension(this, ViewIds.headerHeight));
                            onNavigationExtras(5, bundle);
                            return;
                        }
                        System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: case 3");
                        dismissDialog(alertDialog);
                        if (isStateInvalid()) {
                            return;
                        }
                        builder = new MessageDialogBuilder(this, 42);
                        label = AppResources.getString(this, StringIds.loginAgainLabel);
                        listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StartActivity.this.onRangeChanged(0, 1);
                                dialog.dismiss();
                            }
                        };
                    } else {
                        System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: case 1");
                        dismissDialog(alertDialog);
                        if (isStateInvalid()) {
                            return;
                        }
                        builder = new MessageDialogBuilder(this, 42);
                        label = AppResources.getString(this, StringIds.loginAgainLabel);
                        listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirm resets the whole session: the menu, history, search
                                // history and options modules are removed, the stored session and
                                // login flags are cleared, the badge is hidden, firstStart is set,
                                // and initSession(false) runs without the overlay, which leads to
                                // the first-launch login.
                                StartActivity.this.removeFragments(new String[]{"AppMenuFG", "ResultHistoryFG", "SearchHistoryFG",
                                        "SearchOptionsFG"});
                                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - OMIS - init");
                                AppResources.Prefs.clearSession(StartActivity.this);
                                AppSettings.getInstance().setLoggedIn(false);
                                AppSettings.getInstance().setRegistered(false);
                                SearchState.getInstance().withStartSearch(false).setStartSearchUpdates(false);
                                StartActivity.this.setViewVisibility(ViewIds.messageBadge, 8);
                                StartActivity.this.firstStart = true;
                                StartActivity.this.onResult(true, "|LoginFG");
                                new Bundle()
                                        .putInt("header_height",
                                        LayoutUtils.getDimension(StartActivity.this, ViewIds.headerHeight));
                                StartActivity.this.initSession(false);
                                dialog.dismiss();
                            }
                        };
                    }
                    builder.setNegativeButton(label, listener);
                    alertDialog = builder.show();
                    return;
                }
            case 1:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.RESUMES");
                onResult(true, "|ResumeSelected");
                // Resumes open only for a logged-in user; the resume builder is opened instead of
                // the resume list when it is enabled.
                if (AppResources.Prefs.isLoggedIn(this)) {
                    if (AppSettings.getInstance().isResumeBuilderEnabled()) {
                        IntentLauncher.openResumeBuilder(this,
                                LayoutUtils.getDimension(this, ViewIds.headerHeight));
                        return;
                    }
                    IntentLauncher.openResumes(this, LayoutUtils.getDimension(this, ViewIds.headerHeight),
                            true);
                }
                return;
            case 2:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.QR_PASS");
                onResult(true, "|ScanCardSelected");
                onContentUpdated(56, "");
                return;
            case 3:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - TERM");
                onResult(true, "|showTerminalSelected");
                // 0 is PackageManager.PERMISSION_GRANTED. Without the camera permission, it is
                // requested with code 6868 and the terminal does not open here.
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
                    IntentLauncher.openTerminal(this, LayoutUtils.getDimension(this, ViewIds.headerHeight));
                    return;
                }
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 6868);
                return;
            case 4:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.TWITTER");
                section = 6;
                break;
            case 5:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.FAVORITES");
                onResult(true, "|FavoritesSelected");
                // Types 5 and 6 also go to handleAccessibilityAddModule. Logged-in users get the
                // server lists; others get local data.
                handleAccessibilityAddModule(type, "");
                if (AppResources.Prefs.isLoggedIn(this)) {
                    getRegisteredUserData(type);
                    return;
                }
                onSystemServicesSelected(type, null);
                return;
            case 6:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.PREVIOUS_ACTIVITY");
                onResult(true, "|PreviousSearchesSelected");
                handleAccessibilityAddModule(type, "");
                if (AppResources.Prefs.isLoggedIn(this)) {
                    getRegisteredUserData(type);
                    return;
                }
                gatherPreviousSearchesLocal(null);
                return;
            case 7:
                onResult(true, "|RecentlyViewedSelected");
                if (AppResources.Prefs.isLoggedIn(this)) {
                    getRegisteredUserData(type);
                    return;
                }
                onSystemServicesSelected(type, null);
                return;
            case 8:
                section = 9;
                break;
            case 9:
                section = 7;
                break;
            case 10:
                {
                    onResult(true, "|FeedbackSelected");
                    Bundle bundle = new Bundle();
                    bundle.putInt("header_height", LayoutUtils.getDimension(this, ViewIds.headerHeight));
                    onNavigationExtras(21, bundle);
                    return;
                }
            case 11:
                onResult(true, "|showContactsSelected");
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.CONTACTS");
                // Contacts and reemployment (case 26) open the same cert UI with different view
                // names, request codes and header and action flags.
                requestCode = 6111;
                headerHeight = LayoutUtils.getDimension(this, ViewIds.headerHeight);
                showHeader = true;
                showActions = false;
                viewName = "VOS_WC_JOB_CONTACTS";
                IntentLauncher.openCertUi(this, viewName, requestCode, headerHeight, showHeader, showActions);
                return;
            case 12:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - CERT");
                onResult(true, "|showCertificationSelected");
                // Request code 1007 comes back through onActivityResult, where an OK result runs
                // the stored search again.
                IntentLauncher.openCertUi(this, "FILE_CLAIM", 1007,
                        LayoutUtils.getDimension(this, ViewIds.headerHeight), false, false);
                return;
            case 13:
                logger = AppLogger.getInstance();
                message = "02-13-2020-T-11:00am - onMenuItemSelected - WEARABLE - not currently implemented, possibly in the future...";
                logger.info("SA", message);
                return;
            case 14:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - CUSTOM_CONTENT");
                showSessionDialog(5);
                return;
            case 16:
                onResult(true, "|MessageCenterSelected");
                IntentLauncher.openMessageCenter(this);
                return;
            case 21:
                onResult(true, "|ManageEmployerJobsSelected");
                IntentLauncher.openMainScreen(this);
                return;
            case 22:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.SOSA");
                onResult(true, "|ResumeSelected");
                // Logs the same event name as resumes and opens only for a logged-in user when the
                // feature is available.
                if (AppResources.Prefs.isLoggedIn(this) && AppResources.Features.isSosaAvailable(this)) {
                    IntentLauncher.openSosa(this, LayoutUtils.getDimension(this, ViewIds.headerHeight));
                }
                return;
            case 24:
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - FIELD_INTAKE");
                onResult(true, "|showFieldIntake");
                // A valid quick registration stub opens field intake at once; otherwise the data
                // is fetched first.
                if (AppResources.Prefs.hasValidQuickRegStub(this)) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - VALID QR");
                    RegistrationUtils.initQuickRegistration(this);
                    IntentLauncher.openFieldIntake(this, LayoutUtils.getDimension(this, ViewIds.headerHeight));
                    return;
                }
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - INVALID - alert or fetch new");
                getQuickRegData(false);
                return;
            case 25:
                logger = AppLogger.getInstance();
                message = "02-13-2020-T-11:00am - onMenuItemSelected - OFFLINE_DOCS - show view with update docs details";
                logger.info("SA", message);
                return;
            case 26:
                onResult(true, "|showReemploymentSelected");
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.REEMPLOYMENT");
                requestCode = 6112;
                headerHeight = LayoutUtils.getDimension(this, ViewIds.headerHeight);
                showHeader = false;
                showActions = true;
                viewName = "REEMPLOYMENT_ACTIVITIES";
                IntentLauncher.openCertUi(this, viewName, requestCode, headerHeight, showHeader, showActions);
                return;
            default:
                return;
        }
        showSessionDialog(section);
    }

    @Override
    protected void startAuthentication(boolean firstLaunch) {
        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01I");
        // With a network, a first launch loads the configuration and any other launch shows the
        // login again; without one the parent class's version runs.
        if (hasNetworkConnection) {
            if (firstLaunch) {
                System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01J");
                configureApp();
            } else {
                showLogin();
            }
        } else {
            super.startAuthentication(firstLaunch);
        }
    }

    @Override
    public void onCodeSelected(int code, String data) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- START");
        // Dispatches dialog navigation codes: 2 loads custom content for non-blank data on a
        // CustomContentTask thread, 6 continues after login, 9 opens or updates the occupation
        // detail module, 14 loads filter data of type 14, 21 passes the feedback tag to
        // isNavigationAllowed, 31 opens legacy resumes for a logged-in user, 401 opens module 5 in
        // mode 401 or updates the mini login, and 9999 logs non-blank data as an event.
        if (code != 2) {
            if (code != 6) {
                if (code != 9) {
                    if (code != 14) {
                        if (code != 21) {
                            if (code != 31) {
                                if (code != 401) {
                                    if (code == 9999 && data != null && !"".equals(data.trim())) {
                                        onResult(true, data);
                                    }
                                } else if (!hasModule("MiniLoginFG")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("header_height",
                                            LayoutUtils.getDimension(this, ViewIds.headerHeight));
                                    bundle.putInt("mode", 401);
                                    onNavigationExtras(5, bundle);
                                } else {
                                    updateFragmentUI(5, code);
                                }
                            } else if (AppResources.Prefs.isLoggedIn(this)) {
                                onResult(true, "|openResumesFromMarkToApplyBrowser (Legacy Resumes)");
                                IntentLauncher.openLegacyResumes(this,
                                        LayoutUtils.getDimension(this, ViewIds.headerHeight));
                            }
                        } else {
                            isNavigationAllowed("AppFeedbackFG");
                        }
                    } else {
                        onLocationSearchCleared(14);
                    }
                } else if (!hasModule("OccupationDetailFG")) {
                    onNavigationItemSelected(null, 9);
                } else {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- update data in this container");
                    updateFragmentUI(9, 17);
                }
            } else {
                proceedAfterLogin();
            }
        } else {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- SLIDE_MENU_SHOW_CUSTOM_CONTENT");
            if (data != null && !"".equals(data.trim())) {
                MenuEntry request = new MenuEntry(data, false, 0);
                onCompleted(true, false, "");
                new Thread(new StartActivity$CustomContentTask(this, request)).start();
            }
        }
    }

    @Override
    public void onPageReset(int result) {
        // Results 1, 2, 3 and 8 show dialog 2001, or 2002 for 8; 4 opens the salary filter dialog;
        // 5 to 7 load filter type 13 with the default text. The smart search validation tag goes
        // to isNavigationAllowed after every result, unknown ones included.
        switch (result) {
            case 1:
            case 2:
            case 3:
            case 8:
                dismissDialog(alertDialog);
                if (!isStateInvalid()) {
                    alertDialog = new MessageDialogBuilder(this, result == 8 ? 2002 : 2001).show();
                }
                break;
            case 4:
                onResult(true, "|salaryFilterSelected|selectSalaryRange");
                dismissDialog(messageDialog);
                (messageDialog = new SalaryFilterDialog(this)).show();
                break;
            case 5:
            case 6:
            case 7:
                loadFilterData(13, AppResources.getString(this, StringIds.defaultFilterText), true);
                break;
            default:
                break;
        }
        isNavigationAllowed("SmartSearchValidationFG");
    }

    @Override
    public void onJobStatusChanged(int which, VosJobSearchHeader header, boolean system) {
        AppLogger.getInstance().info("SA",
                new StringBuilder().append("02-13-2020-T-11:00am - updateSessionHeaders --- START --- which:")
                .append(which).append(", header:")
                .append(header != null ? header.toString() : "no good, this header is incomplete").toString());
        // Acts on a job by code. 35 shares the last job detail rather than the header passed in;
        // 36 saves a preferable header, by server request when logged in and locally otherwise,
        // and returns for any other header; 37 applies with the stored detail header; 41 to 44
        // remove the job.
        switch (which) {
            case 35:
                IntentLauncher.shareJob(this, SearchState.getInstance().getLastJobDetail());
                break;
            case 36:
                if (header != null && header.isPreferable()) {
                    if (AppResources.Prefs.isLoggedIn(this)) {
                        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - updateSessionHeaders --- check system");
                        fetchJobDetail(VosRequestFactory.systemHeaderRequest(this, header));
                        break;
                    }
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - updateSessionHeaders --- local");
                    getLocalDetailWorker();
                    break;
                }
                return;
            case 37:
                applyServices(SearchState.getInstance().getJobDetailHeader());
                break;
            case 41:
            case 42:
                // Codes 41 and 42 go to the server only for a non-null header that came from a
                // system list.
                if (header != null && system) {
                    clearSystemJobHeader(which, header);
                    break;
                }
                // otherwise falls through to the local removal
            case 43:
            case 44:
                clearLocalJobHeader(which, header);
                break;
            default:
                break;
        }
    }

    /**
     * Runs a user search. A given request is prepared, tagged "UserJobSearch" and has the
     * "no_keyword" marker cleared. Without one, stored search data with a formatted address and
     * precision 2 to 4 builds a default request with radius search off; anything else shows dialog
     * 40. Filters from the stored criteria are then copied on, the base URL is set, and the search
     * runs as a non-startup search.
     */
    @Override
    public void onSearchRequested(boolean useDefault, VosJobSearchRequest request, boolean closeModules) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - search --- START, stamp:" + AppResources.Prefs.getTimestamp(this));
        if (request != null) {
            VosRequestFactory.prepareSearchRequest(this, request);
            request.setDebugData("UserJobSearch");
            // The marker is compared after trimming and replaced by an empty string.
            if (request.getKeywords() != null && "no_keyword".equals(request.getKeywords().trim())) {
                request.setKeywords("");
            }
        } else {
            int searchType;
            if (SearchState.getInstance().getSearchData() != null) {
                searchType = SearchState.getInstance().getSearchData().getPrecision();
            } else {
                searchType = 0;
            }
            if (SearchState.getInstance().getSearchData() == null || SearchState.getInstance().getSearchData().getFormattedAddress(false) == null
                    || searchType < 2 || searchType > 4) {
                if (searchType == 1) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - search --- state search configuration");
                }
                showMessageDialog(40);
                return;
            }
            request = VosRequestFactory.defaultSearchRequest(this, useDefault);
            request.setRadiusSearch(false);
        }
        SearchCriteria criteria = SearchState.getInstance().getSearchData();
        // Job time is copied when non-blank and cleared otherwise; job type is copied only when
        // positive.
        if (criteria != null && criteria.getJobTime() != null && !"".equals(criteria.getJobTime().trim())) {
            request.setJobTime(criteria.getJobTime());
        } else {
            request.setJobTime("");
        }
        request.setJobType(criteria != null && criteria.getJobType() > 0 ? criteria.getJobType() : 0);
        String salaryRange;
        // A numeric salary above 20 is divided by 5 with integer division; 20 or below is kept as
        // written, and anything else becomes "00". Example: "45" becomes "9", "15" stays "15", and
        // "n/a" becomes "00".
        if (criteria != null && criteria.getSalary() != null && DigitUtils.isNumeric(criteria.getSalary().trim())) {
            int parseInt = Integer.parseInt(criteria.getSalary().trim());
            salaryRange = parseInt > 20 ? String.valueOf(parseInt / 5) : criteria.getSalary();
        } else {
            salaryRange = "00";
        }
        request.setSalaryRange(salaryRange);
        // The resume id is set only from a valid resume and is 0 otherwise.
        if (criteria != null && criteria.getResume() != null && criteria.getResume().isValid()) {
            request.setResumeId(criteria.getResume().getId());
        } else {
            request.setResumeId(0);
        }
        // closeModules also sends list action 1001 and passes the options and menu tags to
        // isNavigationAllowed.
        if (closeModules) {
            updateListUI(1001, "", false);
            isNavigationAllowed("SearchOptionsFG");
            isNavigationAllowed("AppMenuFG");
        }
        // The request gets the service URL for the site code with "/jobs" appended and the values
        // 30000 and 15000 for BaseHttpRequest.
        String url = ServiceMode.getServiceUrl(this, VosRequestFactory.getSiteCode(this)) + "/jobs";
        request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 15000));
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - search --- valid request:" + request.toString());
        getSearchWorker(request, false);
    }

    /**
     * Shows the privacy statement. Apps whose name contains one of three fixed strings use the
     * privacy URL from resources; others use the URL from AppSettings. A blank URL does nothing,
     * and a URL without either of two path fragments shows dialog 65. Otherwise the page is
     * fetched on a background thread and shown in a RegistrationHelpDialog on the UI thread.
     */
    @Override
    public void onCancel() {
        Context applicationContext = getApplicationContext();
        int appNameId = StringIds.appName;
        String policyUrl;
        // The ternary yields 1 when the app name contains any of the three strings and 0
        // otherwise, so the condition is just that test.
        if ((!AppResources.getString(applicationContext, appNameId).contains("EmployMiami")
                && !AppResources.getString(getApplicationContext(), appNameId).contains("SWFL Works")
                && !AppResources.getString(getApplicationContext(), appNameId).contains("JobsLA") ? 0 : 1) != 0) {
            policyUrl = AppResources.getString(getApplicationContext(), StringIds.privacyPolicyUrl);
        } else {
            policyUrl = AppSettings.getInstance().getPrivacyPolicyUrl();
        }
        if (policyUrl != null && !"".equals(policyUrl.trim())) {
            AppLogger.getInstance().info("SA",
                    "02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected --- GUS TEST:"
                    + AppSettings.getInstance().getServerName() + ", strPrivacyPolicy:" + policyUrl);
            Locale locale = Locale.US;
            // The URL is lowercased in the US locale before the two fragments are looked for.
            if (!policyUrl.toLowerCase(locale).contains("vosnet/security") && !policyUrl.toLowerCase(locale).contains("feature/gus2")) {
                AppLogger.getInstance().info("SA",
                        "02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected -- strPrivacyPolicy is not a security aspx page");
                showMessageDialog(65);
            } else {
                // Paired with the onCancelled call in the UI-thread step.
                onCompleted(true, false, "");
                MenuEntry pageRequest = new MenuEntry(policyUrl, true, 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (StartActivity.this.isContextMissing()) {
                            return;
                        }
                        PageContentResponse content = new PageFetcher(StartActivity.this.getApplicationContext(), pageRequest)
                                .fetch();
                        if (StartActivity.this.handler != null && !StartActivity.this.isStateInvalid()) {
                            StartActivity.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    StartActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            StartActivity.this.onCancelled();
                                            AppLogger logger = AppLogger.getInstance();
                                            StringBuilder builder = new StringBuilder()
                                                    .append("02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected -- RESULT:");
                                            PageContentResponse logged = content;
                                            logger.info("SA", builder.append(logged != null ? logged.toString() : "NULL").toString());
                                            PageContentResponse checked = content;
                                            // The dialog opens only when the fetch returned a
                                            // non-blank URL and response data.
                                            if (checked != null && checked.getUrl() != null && !"".equals(content.getUrl().trim())
                                                    && content.getHttpResponse() != null && content.getHttpResponse().getResponseData() != null) {
                                                if (StartActivity.this.isStateInvalid()) {
                                                    return;
                                                }
                                                StartActivity activity = StartActivity.this;
                                                activity.dismissDialog(activity.optionsDialog);
                                                StartActivity.this.onResult(true, "|displayPrivacyStatement");
                                                StartActivity.this.optionsDialog = new RegistrationHelpDialog(StartActivity.this,
                                                        new BridgeCallback() {
                                                    // A result from the page shows dialog 2; an error
                                                    // opens the given URL with 3000.
                                                    @Override
                                                    public void onResult(String value) {
                                                        StartActivity activity = StartActivity.this;
                                                        activity.dismissDialog(activity.alertDialog);
                                                        StartActivity.this.alertDialog = new MessageDialogBuilder(StartActivity.this,
                                                                2, false).show();
                                                    }

                                                    @Override
                                                    public void onError(String url) {
                                                        IntentLauncher.openSupportLink(StartActivity.this, url, 3000);
                                                    }
                                                }, true, false, true, false);
                                                // A style rule hiding three page elements is put in
                                                // front of the fetched page before it is loaded with
                                                // the page URL.
                                                StartActivity.this.optionsDialog.configure("#gui_header, #gui_nav_header, #contentinfo{display:none}  "
                                                        + content.getHttpResponse().getResponseData(), true, content.getUrl());
                                                StartActivity.this.optionsDialog.show();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Shows a job header in a dialog whose button removes the job. A favorite is removed with code
     * 41 and anything else with 42; a system resource goes to the server through
     * clearSystemJobHeader and a local one to clearLocalJobHeader. A null header shows dialog 34
     * first.
     */
    public void notifyJobDetailsState(VosJobSearchHeader header) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - notifyJobDetailsState --- START");
        if (header == null) {
            showMessageDialog(34);
        }
        if (isStateInvalid()) {
            return;
        }
        onResult(true, "|showJobHeaderAlert");
        new JobHeaderDialog(this, header, 0, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                if (dialog instanceof JobHeaderDialog) {
                    JobHeaderDialog headerDialog = (JobHeaderDialog) dialog;
                    if (headerDialog.getHeader() != null) {
                        // The favorite event is logged for every removal; the recently viewed path
                        // logs its own event as well.
                        StartActivity.this.onResult(true, "|deleteFavorite");
                        int which;
                        if (headerDialog.getHeader().isFavorite()) {
                            boolean systemResource = headerDialog.getHeader().isSystemResource();
                            which = 41;
                            if (!systemResource) {
                                StartActivity.this.clearLocalJobHeader(which, headerDialog.getHeader());
                            } else {
                                StartActivity.this.clearSystemJobHeader(which, headerDialog.getHeader());
                            }
                        } else {
                            StartActivity.this.onResult(true, "|deleteRecentlyViewed");
                            boolean systemResource = headerDialog.getHeader().isSystemResource();
                            which = 42;
                            if (!systemResource) {
                                StartActivity.this.clearLocalJobHeader(which, headerDialog.getHeader());
                            } else {
                                StartActivity.this.clearSystemJobHeader(which, headerDialog.getHeader());
                            }
                        }
                    }
                }
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onLocationSearchCleared(int type) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getSearchFilterData --- START, type:" + type);
        String empty = "";
        // Type 15 uses the military branch, and type 17 uses the selected occupation, returning
        // without a valid selection. All other types use the search state or the default filter
        // text.
        if (type != 15) {
            String filterText;
            if (type != 17) {
                filterText = SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getState() != null
                        && !"".equals(SearchState.getInstance().getSearchData().getState().trim())
                        ? SearchState.getInstance().getSearchData().getState() : AppResources.getString(this, StringIds.defaultFilterText);
            } else {
                onResult(true, "|getOnet");
                if (SearchState.getInstance().getSearchData() == null || SearchState.getInstance().getSearchData().getSocSelection() == null
                        || !SearchState.getInstance().getSearchData().getSocSelection().hasSelectedSocs()) {
                    return;
                }
                DetailData data = SearchState.getInstance().getSearchData().getSocSelection().getFirstValidSoc();
                if (data == null || !data.isValid()) {
                    return;
                }
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - getSearchFilterData --- filter data:" + data.getData().trim());
                filterText = data.getData().trim();
            }
            loadFilterData(type, filterText, false);
        } else {
            onResult(true, "|getMOC");
            // Type 15 without a stored MOC selection does nothing; a null branch name is passed as
            // an empty string.
            if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getMocSelection() != null) {
                loadFilterData(type, SearchState.getInstance().getSearchData().getMocSelection().getBranchName() != null
                        ? SearchState.getInstance().getSearchData().getMocSelection().getBranchName() : empty, false);
            }
        }
    }

    /**
     * Routes results from other screens. 31131 is the device-credential confirmation: -1
     * (RESULT_OK) goes on to callHome, anything else shows error 1125. 7777 comes back from the
     * security settings and runs proceedAfterLogin again, which asks for confirmation anew. Result
     * code 10010 or request code 50507 restarts the session as expired. The parent class receives
     * every result at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        System.out.println("AuthLog: int requestCode = " + requestCode + " , int resultCode = " + resultCode);
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onActivityResult --- rc1:" + requestCode + ", rc2:" + resultCode);
        if (requestCode == 31131) {
            System.out.println("rp_lgn: StartActivity::onActivityResult --- KEYGUARD_CONFIRM_REQUEST_CODE");
            System.out.println("AuthLog: StartActivity::onActivityResult --- KEYGUARD_CONFIRM_REQUEST_CODE");
            if (resultCode == -1) {
                continueSecureLogin(true);
            } else {
                showErrorDialog(1125);
            }
        } else if (requestCode == 7777) {
            System.out.println("AuthLog: if(requestCode == KEYGUARD_REGISTER_REQUEST_CODE)");
            proceedAfterLogin();
        } else if (resultCode != 10010 && requestCode != 50507) {
            // The remaining requests act only on their listed result: 9123 with 123411 refreshes
            // message counts, 3532 OK opens registration, 1007 OK reruns the stored search or a
            // default one, 5110 OK sets markCompletePending, and 9696 OK only logs the returned
            // URI.
            if (requestCode == 9123) {
                System.out.println("AuthLog: if(requestCode == MSG_CENTER_REQUEST_CODE)");
                if (resultCode == 123411) {
                    System.out.println("AuthLog: if(requestCode == GET_MESSAGE_COUNT)");
                    refreshMessageCount();
                }
            } else if (requestCode == 3532 && resultCode == -1) {
                System.out.println("AuthLog: if(requestCode == REQUEST_CODE_REGISTRATION)");
                onStateChanged(4);
            } else if (requestCode == 1007 && resultCode == -1) {
                System.out.println("AuthLog: if(requestCode == REQUEST_CODE_UI_SEARCH)");
                VosJobSearchRequest request;
                if (SearchState.getInstance().getSearchRequest() != null) {
                    request = SearchState.getInstance().getSearchRequest();
                } else {
                    onResult(true, "|WrappedView search");
                    request = null;
                }
                onSearchRequested(true, request, false);
            } else if (requestCode == 5110 && resultCode == -1) {
                System.out.println("AuthLog: if(requestCode == REQUEST_CODE_MARKED)");
                markCompletePending = true;
            } else if (requestCode == 9696 && resultCode == -1) {
                System.out.println("AuthLog: if(requestCode == REQUEST_CODE_BARCODE)");
                try {
                    Uri data;
                    if (intent != null) {
                        data = intent.getData();
                    } else {
                        // Without an intent, the URI stored in SearchState is logged instead.
                        data = SearchState.getInstance().getUri();
                    }
                    AppLogger.getInstance().info("SA",
                            new StringBuilder().append("02-13-2020-T-11:00am - oar --- ds:")
                            .append(data != null ? data.toString() : "").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            System.out.println("AuthLog: if(requestCode == SESSION_TIMEOUT_RESULT_CODE)");
            restartSession(true);
        }
        System.out.println("AuthLog: if(requestCode == outside the realm)");
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        onResult(true, "|configurationChanged");
        // currentPerspective is set to -1, a value no view state takes in this code, before the
        // stored view state is applied again through onProgress.
        currentPerspective = -1;
        onProgress(SearchState.getInstance().getViewState());
    }

    /**
     * Builds the screen. A saved state restores the start-search flags, the location, the view
     * state and the session id; a fresh start clears them. After the content view is set, module 3
     * opens, followed by a login module unless both saved start-search flags were true.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int accessible = 1;
        updateLifecycleState(1);
        AccessibilityManager systemService = (AccessibilityManager) getSystemService("accessibility");
        boolean enabled = systemService.isEnabled();
        boolean touchExplorationEnabled = systemService.isTouchExplorationEnabled();
        int searchFlag = 0;
        // accessible stays 1 only when accessibility and touch exploration are both enabled, which
        // gives view state 2 instead of 0.
        if (!enabled || !touchExplorationEnabled) {
            accessible = 0;
        }
        int accessibleViewState = 2;
        String empty = "";
        boolean startSearchUpdates;
        if (bundle != null) {
            System.out.println("AuthLog: StartActivity OnCreate... savedInstanceState!=null");
            int savedStartSearch = bundle.getBoolean("bStartSearch", false) ? 1 : 0;
            startSearchUpdates = bundle.getBoolean("bStartSearchUpdates", false);
            LocationUtils.setLocation(this, bundle.getString("Latitude") != null ? bundle.getString("Latitude") : "",
                    bundle.getString("Longitude") != null ? bundle.getString("Longitude") : empty);
            SearchState state = SearchState.getInstance();
            if (accessible != 0) {
                searchFlag = 2;
            }
            // The saved view state falls back to 2 or 0 according to accessibility; searchFlag
            // then takes the saved start-search value for the login check below.
            state.withViewState(bundle.getInt("view_state", searchFlag)).withSessionId(bundle.getString("strSID")).setSearchFlags(savedStartSearch != 0, startSearchUpdates);
            searchFlag = savedStartSearch;
        } else {
            LocationUtils.setLocation(this, "", "");
            SearchState.getInstance().withViewState(accessible == 0 ? 0 : accessibleViewState).withSessionId(null).setSearchFlags(false, false);
            startSearchUpdates = false;
        }
        // taskStates always gets six slots, the size the apply methods check before clearing a
        // slot.
        taskStates = new boolean[]{false, false, false, false, false, false};
        queryDisplayConfiguration();
        if (AppSettings.getInstance().isDebugEnabled()) {
            DebugHelper.applyStrictModePolicies(new boolean[]{true, true, true});
        }
        setContentView(LayoutUtils.createContentView(this, this));
        Bundle moduleBundle = new Bundle();
        int headerId = ViewIds.headerHeight;
        moduleBundle.putInt("header_height", LayoutUtils.getDimension(this, headerId));
        onNavigationExtras(3, moduleBundle);
        // searchFlag is 0 on a fresh start, so the login module is always shown then.
        if (searchFlag == 0 || !startSearchUpdates) {
            new Bundle().putInt("header_height", LayoutUtils.getDimension(this, headerId));
            showLoginModule(moduleBundle);
        }
    }

    @Override
    protected void onPause() {
        markCompletePending = false;
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onPostResume --- START");
        super.onPostResume();
        // The first resume after creation finds sessionActive false and starts the session;
        // restartSession sets the flag, so later resumes skip this.
        if (!sessionActive) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onPostResume --- now active");
            restartSession(false);
        }
        // The mark-complete event runs only when the OK result arrived just before this resume.
        if (markCompletePending) {
            onResult(true, "|Mark Complete");
            onItemSelected(10, 0);
            markCompletePending = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onStart --- START");
        // Only a session that has already started is resumed and set up again here; on the very
        // first start onPostResume starts it instead. While firstStart is set, the user data held
        // in memory is also dropped.
        if (sessionActive) {
            AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onStart --- active");
            resumeSession();
            if (firstStart) {
                clearSession();
            }
            initSession(true);
        }
    }

    @Override
    protected void onStop() {
        markCompletePending = false;
        super.onStop();
    }

    @Override
    public void onSelected(int code) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogTriggeredUpdate --- START");
        // Handles dialog updates: 1 and 3 show dialogs 25 and 24 with a close button, 49 calls
        // home, 55 opens menu section 7 through onRangeChanged(9, -1), 57 hides the keyboard, and
        // 98 calls home unless secure login is on.
        if (code != 1 && code != 3) {
            if (code != 49) {
                if (code == 55) {
                    onRangeChanged(9, -1);
                    return;
                }
                if (code == 57) {
                    onResult(true, "|hideKeyboard");
                    DeviceUtils.hideKeyboard(this);
                    return;
                }
                if (code != 98) {
                    return;
                }
                // With secure login, code 98 sets both start-search flags, clears firstStart,
                // opens module 1 and passes the login tag to isNavigationAllowed instead of
                // calling home.
                if (AppSettings.getInstance().isSecureLoginEnabled()) {
                    SearchState.getInstance().setSearchFlags(true, true);
                    firstStart = false;
                    onNavigationExtras(1, null);
                    isNavigationAllowed(LoginFragment.class.getName());
                    return;
                }
                AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogTriggeredUpdate --- call home");
            }
            callHome();
        } else {
            dismissDialog(alertDialog);
            if (isStateInvalid()) {
                return;
            }
            AlertDialog.Builder builder = new MessageDialogBuilder(this, code == 1 ? 25 : 24);
            builder.setNegativeButton(AppResources.getString(this, StringIds.closeLabel),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StartActivity.this.onResult(true, "|dismissCustomContent");
                    StartActivity activity = StartActivity.this;
                    activity.dismissDialog(activity.searchDialog);
                    dialog.dismiss();
                }
            });
            alertDialog = builder.show();
        }
    }

    @Override
    public void onJobDetailRequested(VosJobDetailRequest request) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - processResultHeaderAction --- START");
        // Sends the request as JobDetailTask type 0 with a ProcessedHeaderCallback; execute uses
        // AsyncTask's default serial executor, unlike the searches here, which use the thread
        // pool.
        new JobDetailTask(0, new ProcessedHeaderCallback(this)).execute(new VosJobDetailRequest[]{request});
    }

    @Override
    public void onNotificationCountChanged(int type) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - requestUserNotification --- START");
        // Type 0 shows session dialog 2, type 1 message dialog 35, and any other type is used
        // directly as the message code.
        if (type != 0) {
            showMessageDialog(type == 1 ? 35 : type);
        } else {
            showSessionDialog(2);
        }
    }

    @Override
    public void onResultSelected(int authWhich, String key, String sign) {
        super.onResultSelected(authWhich, key, sign);
        System.out.println("AuthLog: authWhich = " + authWhich);
        System.out.println("AuthLog: strKey = " + key);
        System.out.println("AuthLog: strSign = " + (sign != null ? "<hidden>" : "null"));
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - StartActivity --- START");
        // In a debuggable build "qikkey" enables debug mode. "qikkey ucon" with sign "testing"
        // enables it with those values. Neither case logs in; a released build logs them in as
        // any other name.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (key == null || !debuggable || !"qikkey".equals(key.toLowerCase(Locale.US).trim())) {
            if (key != null && debuggable) {
                Locale locale = Locale.US;
                if ("qikkey ucon".equals(key.toLowerCase(locale).trim()) && sign != null
                        && "testing".equals(sign.toLowerCase(locale).trim())) {
                    DebugHelper.handleQikkeyCommand(this, "qikkey ucon", "testing");
                    onResult(true, "|snazzyQwikKey OR snazzyQwikLogs");
                    updateLoginUI(20);
                    updateFragmentUI(5, 25);
                    return;
                }
            }
            System.out.println("AuthLog: strSign = " + (sign != null ? "<hidden>" : "null"));
            // Without a network, an enabled OFFLINE_ENABLED flag authenticates offline and
            // anything else shows the 503 connection dialog; no request is sent.
            if (!hasNetworkConnection) {
                System.out.println("AuthLog: !bHasNetworkConnection = true");
                if (AppResources.Prefs.getFlag(this, "OFFLINE_ENABLED", false)) {
                    System.out.println("AuthLog: OFFLINE_PREF_KEY");
                    authenticateOffline(key, sign);
                    return;
                }
                System.out.println("AuthLog: MAINTENANCE");
                showConnectionErrorDialog(503, true);
                return;
            }
            // The login request carries the key and sign together with the stored criteria and sid
            // preferences.
            VosUserLoginRequest request = VosRequestFactory.credentialLoginRequest(this, key, sign,
                    AppResources.Prefs.getPreference(this, "criteria"), AppResources.Prefs.getPreference(this, "sid"));
            AppLogger.getInstance().info("SA",
                    new StringBuilder().append("02-13-2020-T-11:00am - StartActivity --- data:")
                    .append(request != null ? request.toString() : "").toString());
            // Four raw streams go with the request: two bundled ones and two found by name from
            // the client code, "vos" plus the code plus "_current" or "_next".
            String clientCode = AppResources.getString(this, StringIds.clientCode);
            int currentId = getResources().getIdentifier("vos" + clientCode + "_current", "raw", getPackageName());
            int nextId = getResources().getIdentifier("vos" + clientCode + "_next", "raw", getPackageName());
            InputStream[] streams = {getResources().openRawResource(RawIds.bundledPrimary),
                    getResources().openRawResource(RawIds.bundledSecondary),
                    getResources().openRawResource(currentId), getResources().openRawResource(nextId)};
            new VosLoginTask(1, new LoginCallback(this)).execute(request, streams);
            return;
        }
        DebugHelper.handleQikkeyCommand(this, "qikkey", sign);
        onResult(true, "|snazzyQwikKey OR snazzyQwikLogs");
        System.out.println("AuthLog: qikkey");
        updateLoginUI(20);
        updateFragmentUI(5, 25);
    }

    @Override
    public void onJobRequestUpdated(int code, VosJobSearchRequest request) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onQueryDataSelected --- START");
        // Code 45 deletes a locally saved search on a background thread and ignores server ones;
        // code 52 stores the request in SearchState and runs it with closeModules true. Other
        // codes do nothing.
        if (code != 45) {
            if (code == 52) {
                AppLogger.getInstance().info("SA",
                        new StringBuilder().append("02-13-2020-T-11:00am - onQueryDataSelected --- sdat0:")
                        .append(SearchState.getInstance().getSearchData() != null
                        ? SearchState.getInstance().getSearchData().toString() : "").toString());
                SearchState.getInstance().setSearchRequest(request);
                onSearchRequested(false, request, true);
            }
        } else if (!request.isSystemResource()) {
            onResult(true, "|deleteLocalSearch");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (StartActivity.this.isContextMissing()) {
                        return;
                    }
                    // The delete is given the activity itself as context, where the other database
                    // calls here use the application context.
                    DatabaseFacade.deleteSearch(StartActivity.this, request);
                }
            }).start();
        }
    }

    @Override
    public void onStateChanged(int type) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogIntentRequest --- START");
        // Type 4 opens registration and type 5 user support; other types do nothing.
        if (type != 4) {
            if (type == 5) {
                onResult(true, "|openUserSupport");
                IntentLauncher.openUserSupport(this, LayoutUtils.getDimension(this, ViewIds.headerHeight));
            }
        } else {
            onResult(true, "|openRegistration");
            IntentLauncher.openRegistration(this, LayoutUtils.getDimension(this, ViewIds.headerHeight));
        }
    }

    /**
     * Only the first pin is used, and only when it has jobs. A present pin detail module gets the
     * pin data in place; otherwise module 6 opens with the pin and its job count.
     */
    @Override
    public void onMapPinsLoaded(ArrayList<MapJobPin> pins) {
        AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - displayData --- START");
        if (pins == null) {
            return;
        }
        if (pins.size() > 0) {
            int pinCount = 0;
            if (pins.get(0) != null && pins.get(0).getJobs() != null && pins.get(0).getJobs().size() > 0) {
                if (hasModule("JobPinDetailFG")) {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - displayData --- found instance");
                    JobPinDetailFragment pinFragment = (JobPinDetailFragment) getSupportFragmentManager().findFragmentByTag("JobPinDetailFG");
                    if (pinFragment != null) {
                        pinFragment.setPinData(pins.get(0));
                    }
                } else {
                    AppLogger.getInstance().info("SA", "02-13-2020-T-11:00am - displayData --- found no active instance on the stack");
                    Bundle bundle = new Bundle();
                    bundle.putInt("header_height", LayoutUtils.getDimension(this, ViewIds.headerHeight));
                    bundle.putSerializable("MapJobPin", pins.get(0));
                    bundle.putInt("pinCount",
                            pins.get(0) != null && pins.get(0).getJobs() != null ? pins.get(0).getJobs().size() : pinCount);
                    onNavigationExtras(6, bundle);
                }
            }
        }
    }
}
