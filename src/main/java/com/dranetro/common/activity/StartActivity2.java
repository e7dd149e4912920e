/*
 * Runs the start screen: it fetches remote configuration, offers remember-me, biometric and
 * offline sign-in, sends app feedback, checks whether a job can be applied to and loads filter
 * data for the search modules. Network calls run as tasks whose callbacks post to the inherited
 * handler and then to the UI thread, where handleFeedbackResponse and parseJobApplicationResponse
 * recheck isStateInvalid before acting. Dialogs are kept in fields, chiefly activeDialog, so each
 * new one can dismiss the previous one first. All LoginFragment updates go through updateLoginUI,
 * which does nothing when that module or fragment is absent.
 */
package com.dranetro.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.os.CancellationSignal;

import app.apply.task.ApplicationDetailTask;
import app.feedback.task.FeedbackTask;
import app.feedback.response.FeedbackResponse;
import app.response2.AppConfigResponse;
import app.response2.BaseResponse;
import app.response2.LoginResponse;
import app.net.tasks.RemoteConfigTask;
import app.html.StringEscaper;
import app.resume.format.HtmlResumeFormatter;

import com.dranetro.common.AppConstants;
import com.dranetro.common.ColorRes;
import com.dranetro.common.RawIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.LocationSearchListener;
import com.dranetro.common.callbacks.OccupationDataListener;
import com.dranetro.common.callbacks.ResultSelectionListener;
import com.dranetro.common.callbacks.SaveSearchListener;
import com.dranetro.common.login.ui.LoginFragment;
import com.dranetro.common.appfeedback.ResultHistoryFragment;
import com.dranetro.common.appfeedback.SearchOptionsFragment;
import com.dranetro.common.appfeedback.SocSelectionFragment;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataBundle;
import com.dranetro.common.services.core.search.SearchFilter;
import com.dranetro.common.services.core.search.SystemServicesItem;
import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.SelectedOnets;
import com.dranetro.common.services.occ.model.SocData;
import com.dranetro.common.services.occ.model.SelectedSocs;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.database.FilterDataLoader;
import com.dranetro.common.menu2.MenuEntry;
import com.dranetro.common.login.LoginCredentials;
import com.dranetro.common.registration.RegistrationUtils;
import com.dranetro.common.marker.SelectionUpdater;
import com.dranetro.common.debug.ActivityNavigator;
import com.dranetro.common.support.util.ActivityTracker;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.support.util.ConfigMode;
import com.dranetro.common.debug.DebugHelper;
import com.dranetro.common.debug.DeviceInfo;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.debug.MemoryInfo;
import com.dranetro.common.support.util.PlayServicesUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.dialog.BaseDialog;
import com.dranetro.common.ui.dialog.BiometricPromptDialog;
import com.dranetro.common.dialog.ConfirmDialog;
import com.dranetro.common.dialog.ConfirmationDialog;
import com.dranetro.common.dialog.DecisionDialog;
import com.dranetro.common.dialog.FormDialog;
import com.dranetro.common.dialog.MessageDialog;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.dialog.RememberKeysDialog;
import com.dranetro.common.dialog.YesNoDialog;
import com.dranetro.common.dialog2.LogonOptionsDialog;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.services.requests.RemoteAppConfigRequest;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StartActivity2 extends ModuleHostActivity implements ResultSelectionListener,
        SaveSearchListener, OccupationDataListener, LocationSearchListener {

    /**
     * Starts true and is overwritten with PlayServicesUtils.isAvailable each time
     * requestSessionState(15) runs, including from the Retry button of the connection error
     * dialog.
     */
    protected boolean playServicesOk = true;
    /**
     * The feedback form opened by onSearchSaved; onStop always dismisses it, onPause only when the
     * activity is finishing.
     */
    protected FormDialog feedbackDialog = null;
    /**
     * Dismissed together with feedbackDialog in onPause, when finishing, and in onStop.
     */
    protected RememberKeysDialog sessionDialog = null;
    /**
     * Shared slot for the current alert: exit, connection error, error, offline question,
     * application result and biometric dialogs are stored here. Each flow dismisses the previous
     * occupant before showing its own.
     */
    protected AlertDialog activeDialog = null;
    /**
     * Holds the DecisionDialog from determineRememberMeStep, which dismisses it again at the start
     * of its next run.
     */
    protected BaseDialog rememberMeDialog = null;
    /**
     * Key-driven message from requestSessionState(14); nothing in this class resets it, so once it
     * is set, later calls with step 14 show no further message.
     */
    protected MessageDialog messageDialogField = null;
    /**
     * Dismissed by showErrorDialog before it shows its own dialog.
     */
    protected AlertDialog backgroundDialog = null;
    /**
     * Cleared by processStaffSlideIn.
     */
    protected boolean authenticationState = false;

    /**
     * Both certificate-error handlers finish the activity. The 426 dialog in onResultRemoved wires
     * OK to this one and dismissal to the next; pressing OK also dismisses the dialog, so every
     * way of closing it ends the activity.
     */
    private void onCertErrorOk(DialogInterface dialog, int which) {

        finish(); // Close the app
    }

    private void onCertErrorDismiss(DialogInterface dialog)  {

        finish(); // Close the app
    }

    /**
     * Logs the four inputs, with null shown as NONE, and starts a FeedbackTask. Its
     * FeedbackCallback routes a successful result through the handler and UI thread to
     * handleFeedbackResponse; that callback ignores a failed request, so the user then sees no
     * message.
     */
    private void sendFeedbackRequest(String strEmail, String strCategory, String strComment, boolean bReplyRequest) {

        AppLogger.getInstance().info("SA",
                "sendFeedbackData --- strEmail:" + (strEmail != null ? strEmail : "NONE")
                        + ", strCategory:" + (strCategory != null ? strCategory : "NONE")
                        + ", strComment:" + (strComment != null ? strComment : "NONE")
                        + ", bReplyRequest:" + bReplyRequest);

        // Only the comment passes through StringEscaper.escapeQuotes; the email and category reach
        // the request factory unchanged.
        new FeedbackTask(new FeedbackCallback(this)).execute(
                VosRequestFactory.createFeedbackRequest(this, strEmail, strCategory, StringEscaper.escapeQuotes(strComment, true), bReplyRequest));
    }

    /**
     * Sorts a feedback result into one outcome, testing in this order: maintenance, expiry, 401,
     * 200, any other code. A null response or one with no HTTP response shows message 33, as do
     * unexpected codes. For example, a 500 that is neither maintenance nor expired is logged and
     * shows 33, while a 200 shows 27.
     */
    final void handleFeedbackResponse(FeedbackResponse r) {

        AppLogger.getInstance().info("SA", "respondToFeedbackResponse sendFeedback r:" + (r != null ? r.toString() : ""));

        if (isStateInvalid()) {
            return;
        }

        if (r != null && r.getHttpResponse() != null) {

            if (r.isAppMaintenance()) {

                // The server message is used unless it is null or blank after trimming, in which
                // case MAINTENANCE_MESSAGE is shown. This call differs from the expiry branch
                // below only in its message and third argument.
                onNavigationRequested(r.getMessage() != null && !"".equals(r.getMessage().trim()) ?
                        r.getMessage() : AppUtils.getString2(this, StringIds.MAINTENANCE_MESSAGE),
                        AppUtils.getString2(this, StringIds.ALERT_TITLE_START) + " " + AppUtils.getString2(this, StringIds.ALERT_TITLE_END), false, true);

            } else if (r.getHttpResponse().isAppExpired()) {

                onNavigationRequested(AppUtils.getString2(this, StringIds.REJECTED_MESSAGE),
                        AppUtils.getString2(this, StringIds.ALERT_TITLE_START) + " " + AppUtils.getString2(this, StringIds.ALERT_TITLE_END), true, true);

            } else if (r.getHttpResponse().getResponseCode() == 401) {

                AppLogger.getInstance().info("SA", "respondToFeedbackResponse sendFeedback --- 401");
                // A 401 resets navigation through onNavigationReset instead of showing any
                // feedback dialog.
                onNavigationReset();

            } else if (r.getHttpResponse().getResponseCode() == 200) {

                showMessageDialog(27);

            } else {

                AppLogger.getInstance().info("SA", "respondToFeedbackResponse sendFeedback --- responseCode:" + r.getHttpResponse().getResponseCode());
                showMessageDialog(33);
            }

        } else {
            showMessageDialog(33);
        }
    }

    /**
     * Replaces activeDialog with a non-cancelable message 29 whose only button exits: it logs the
     * time, dismisses the dialog and finishes the activity. Nothing new is shown when the activity
     * is already finishing, though the old dialog is still dismissed first.
     */
    private void showExitFinishDialog() {

        dismissDialog(activeDialog);

        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new MessageDialogBuilder(this, 29);

        builder.setPositiveButton(AppUtils.getString2(this, StringIds.EXIT_BUTTON), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Locale.US keeps the HH:mm:ss stamp in ASCII digits whatever the device locale,
                // giving entries such as |ExitFinish 14:05:09.
                onResult(true, "|ExitFinish " + (new SimpleDateFormat("HH:mm:ss", Locale.US)).format(new Date()));
                dialog.dismiss();
                finish();
            }
        });

        builder.setCancelable(false);

        activeDialog = builder.show();
    }

    /**
     * Calls isNavigationAllowed for SearchFilterValuesFG, then forwards the filter to the fragment
     * tagged SearchOptionsFG. If that module is absent or the fragment is not found, the filter is
     * dropped.
     */
    @Override
    public void onLocationSearchResult(SearchFilter filter) {

        isNavigationAllowed("SearchFilterValuesFG");

        if (hasModule("SearchOptionsFG")) {

            SearchOptionsFragment fragment = (SearchOptionsFragment) getSupportFragmentManager().findFragmentByTag("SearchOptionsFG");

            if (fragment != null) {
                fragment.updateFilter(filter);
            }
        }
    }


    /**
     * Applies a configuration response on the UI thread. updateTaskState(0, false), onCancelled
     * and updateLoginUI(19) run for every response, null included, before branching. Maintenance
     * wins over expiry; after that, handleResponse runs and a 401 resets navigation. Otherwise a
     * non-blank client color marks a real configuration, and anything else falls back to the
     * default title and color. Both then refresh the login UI, request permissions and run
     * requestSessionState(14). Tracing cr == null: no early branch matches, handleResponse(null)
     * runs, the defaults are stored and the refresh sequence follows.
     */
    protected void applyRemoteConfigurationResponse(AppConfigResponse cr) {

        AppLogger.getInstance().info("SA", "applyRemoteConfigurationResponse --- configuration result:" + (cr != null ? cr.toString() : ""));

        updateTaskState(0, false);

        onCancelled();


        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01O");
        updateLoginUI(19);


        if (cr != null && cr.isAppMaintenance()) {

            onNavigationRequested(cr.getMessage() != null && !"".equals(cr.getMessage().trim()) ?
                            cr.getMessage() : AppUtils.getString2(this, StringIds.MAINTENANCE_MESSAGE),
                    AppUtils.getString2(this, StringIds.ALERT_TITLE_START) + " " + AppUtils.getString2(this, StringIds.ALERT_TITLE_END), false, true);

        } else if (cr != null && cr.getHttpResponse() != null && cr.getHttpResponse().isAppExpired()) {

            onNavigationRequested(AppUtils.getString2(this, StringIds.REJECTED_MESSAGE),
                    AppUtils.getString2(this, StringIds.ALERT_TITLE_START) + " " + AppUtils.getString2(this, StringIds.ALERT_TITLE_END), true, true);

        } else {

            AppLogger.getInstance().info("SA", "applyRemoteConfigurationResponse --- updateUserSession");

            // handleResponse sees the response before the 401 test, so it runs even when
            // navigation is about to be reset.
            handleResponse(cr);

            if (cr != null && cr.getHttpResponse() != null && cr.getHttpResponse().getResponseCode() == 401) {

                onNavigationReset();

            } else {

                // A blank value, such as a lone space, counts as no configuration, because the
                // value is trimmed before the empty test.
                if (cr != null && cr.getClientColor1() != null && !"".equals(cr.getClientColor1().trim())) {

                    AppLogger.getInstance().info("SA", "applyRemoteConfigurationResponse --- has configuration return object, see about remember me");

                    // Because onStop calls setConfigured(false), a configuration response arriving
                    // after a stop takes this first-time branch again and reruns
                    // determineRememberMeStep.
                    if (!AppSettings.getInstance().isConfigured()) {

                        AppLogger.getInstance().info("SA", "applyRemoteConfigurationResponse --- is not configured");

                        AppSettings.getInstance().setConfigured(true);
                        AppSettings.getInstance().setDefaultFlag(false);

                        DebugHelper.applyJobDetails(this, cr);

                        determineRememberMeStep();

                    } else {

                        DebugHelper.applyJobDetails(this, cr);
                    }

                    AppLogger.getInstance().info("SA", "applyRemoteConfigurationResponse --- isConfigured --- attempt to show the scan card icon");
                    updateLoginUI(27);

                } else {

                    AppLogger.getInstance().info("SA", "applyRemoteConfigurationResponse --- no configuration object, go with default");

                    // Default branch: marks the app configured and sets the default flag true, but
                    // does not run the remember-me step.
                    AppSettings.getInstance().setDefaultTitle(AppUtils.getString2(this, StringIds.DEFAULT_TITLE));
                    AppSettings.getInstance().setDefaultColor(ViewUtils.getColorSafe(this, ColorRes.DEFAULT_COLOR));
                    AppSettings.getInstance().setConfigured(true);
                    AppSettings.getInstance().setDefaultFlag(true);
                }

                // updateLoginUI hands 27, 29, 30 and 24 straight to LoginFragment.refreshUI, so
                // the fragment refreshes in this order of codes.
                updateLoginUI(29);
                updateLoginUI(30);
                updateAppDecor();
                updateLoginUI(24);

                requestPermissionsWithRationale();

                // Step 14 shows the key-driven message dialog, at most once while
                // messageDialogField stays set.
                requestSessionState(14);
                onResult(false, "Session History " + (new HtmlResumeFormatter(null)).formatNowWithTime() + " Window");
            }
        }
    }

    /**
     * Builds a fresh signal for each biometric prompt. On cancel it logs, and it dismisses
     * activeDialog only while isStateInvalid is false, so no dialog is touched once the state is
     * invalid.
     */
    private CancellationSignal createCancelSignal() {

        CancellationSignal signal = new CancellationSignal();
        signal.setOnCancelListener(new CancellationSignal.OnCancelListener() {

            @Override
            public void onCancel() {

                AppLogger.getInstance().info("ACL", "onCancel --- authentication has been canceled");

                if (isStateInvalid()) {
                    return;
                }

                dismissDialog(activeDialog);

            }
        });

        return signal;
    }

    /**
     * Asks whether to allow offline use, but only while the OFFLINE_ENABLED preference is false
     * and AppSettings reports offline mode on. Declining stores false, so the condition still
     * holds and the question returns on the next call. Confirming stores true, which stops future
     * questions, and shows info message 1123, whose Close button relies on the dialog's own
     * dismissal.
     */
    protected void askAboutOfflineMode() {

        AppLogger.getInstance().info("SA", "askAboutOfflineMode --- START");

        if (isStateInvalid()) {
            return;
        }

        // Both dialog slots are cleared before the condition is tested, so they are removed even
        // when no question follows.
        dismissDialog(infoDialog);
        dismissDialog(activeDialog);

        if (!AppUtils.SessionPrefs.getBooleanPref(this, "OFFLINE_ENABLED", false) && AppSettings.getInstance().isOfflineModeOn()) {

            AppLogger.getInstance().info("SA", "askAboutOfflineMode --- enabled and offline mode is on");

            (activeDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {

                @Override
                public void onConfirm(boolean confirmed) {

                    if (isStateInvalid()) {
                        return;
                    }

                    // The answer is stored before the follow-up dialog, so a later
                    // startAuthentication sees it even if the info dialog never shows.
                    AppUtils.SessionPrefs.setBooleanPref(StartActivity2.this, "OFFLINE_ENABLED", confirmed);

                    if (confirmed) {

                        if (isStateInvalid()) {
                            return;
                        }

                        dismissDialog(infoDialog);

                        infoDialog = new MessageDialogBuilder(StartActivity2.this, 1123, false)
                                .setNegativeButton(AppUtils.getString2(StartActivity2.this, StringIds.CLOSE_BUTTON), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //do nothing
                                    }
                                }).show();
                    }
                }
            })).show();

        }
    }


    /**
     * Signs in without the server. When the stored remember-me keys carry the saved flag and
     * biometrics are available, the biometric prompt decides alone and the typed name and password
     * are not compared. Otherwise the stored keys must match them. Success in either path calls
     * processStaffSlideIn(true), which saves new user details. A missing key, a mismatch, a prompt
     * error or a failure each end in error dialog 1124.
     */
    protected void authenticateOffline(String userName, String userPass) {

        AppLogger.getInstance().info("SA", "authenticateOffline --- START");

        boolean biome = false;

        LoginCredentials rmeKeys = AppUtils.SessionPrefs.getRmeKeys(this);

        if (rmeKeys != null && rmeKeys.hasLoginCredentials()) {
            biome = rmeKeys.getSaved();
        }

        if (biome && ActivityNavigator.isBiometricAvailable(this)) {

            AppLogger.getInstance().info("SA", "authenticateOffline --- pollSystemAuthResources");

            startBiometricPrompt(new DebugHelper.BiometricCallback(new DebugHelper.BiometricCallback.ResultListener() {

                @Override
                public void onError(int errorCode, CharSequence errString) {

                    showErrorDialog(1124);
                }

                @Override
                public void onSucceeded(final androidx.core.hardware.fingerprint.FingerprintManagerCompat.AuthenticationResult result) {

                    dismissDialog(StartActivity2.this.warningDialog2);

                    processStaffSlideIn(true);
                }

                @Override
                public void onFailed() {

                    showErrorDialog(1124);
                }
            }));

        } else if (rmeKeys != null && rmeKeys.hasLoginCredentials() && rmeKeys.matchesCredentials(userName, userPass)) {

            AppLogger.getInstance().info("SA", "authenticateOffline ---- onSucceeded --- matches memory");

            processStaffSlideIn(true);

        } else {

            AppLogger.getInstance().info("SA", "authenticateOffline --- askAboutOfflineMode --- no match");

            showErrorDialog(1124);
        }
    }


    /**
     * Shows a non-cancelable connection dialog. Code 503 selects message 29 and, with hasRetry,
     * adds Retry, which rechecks Play services via requestSessionState(15). Any other code selects
     * message 22 with Exit alone. For example, requestSessionState(13) passes (22, false) and
     * startAuthentication passes (503, false), so neither offers Retry.
     */
    protected void showConnectionErrorDialog(int iCode, boolean hasRetry) {

        dismissDialog(activeDialog);

        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new MessageDialogBuilder(this, (iCode == 503 ? 29 : 22));

        if (iCode == 503 && hasRetry) {

            builder.setNegativeButton(AppUtils.getString2(this, StringIds.RETRY_BUTTON), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onResult(true, "|retryConnection");
                    dialog.dismiss();
                    requestSessionState(15);
                }
            });
        }

        builder.setPositiveButton(AppUtils.getString2(this, StringIds.EXIT_BUTTON), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onResult(true, "|ExitFinish " + (new SimpleDateFormat("HH:mm:ss", Locale.US)).format(new Date()));
                dialog.dismiss();
                finish();
            }
        });

        builder.setCancelable(false);

        activeDialog = builder.show();
    }


    /**
     * Starts the application detail request for one job; a null header returns silently. A success
     * reaches parseJobApplicationResponse through JobApplyCallback and its runnables, while an
     * error sets taskStates[5] and calls onCompleted.
     */
    protected void doMobileApply(VosJobDetailHeader header) {

        AppLogger.getInstance().info("SA", "doMobileApply --- START");

        if (header == null) {
            return;
        }

        new ApplicationDetailTask(new JobApplyCallback(this)).execute(
                VosRequestFactory.createApplicationDetailRequest(this, header));
    }

    /**
     * Acts only when search data exists, md has a branch name and type is 14 or 15; anything else
     * is only logged. The Moc choice is stored first. For type 14, onLocationSearchCleared(15)
     * then starts a filter load from the Moc selection. The Onet and Soc selections are then
     * replaced with empty ones, so a new Moc choice discards earlier picks.
     */
    @Override
    public void onMocDataLoaded(int type, MocData md) {

        AppLogger.getInstance().info("SA",
                "onUpdateMocSelection --- which:" + type + ", MD md:" + (md != null ? md.toString() : ""));

        if (SearchState.getInstance().getSearchData() != null && md != null && md.hasBranchName()) {

            if (type == 14 || type == 15) {

                SelectionUpdater.updateOccSelection(type, md);

                if (type == 14) {
                    onLocationSearchCleared(15);
                }

                if (SearchState.getInstance().getSearchData() != null) {

                    SearchState.getInstance().getSearchData().setOccSelection(new SelectedOnets(new ArrayList<>()));
                    SearchState.getInstance().getSearchData().setSocSelection(new SelectedSocs(new ArrayList<>()));
                }

                updateFragmentUI(9, type);
                updateFragmentUI(2, 48);
            }
        }
    }

    /**
     * Stores the Onet list as given, null included, and refreshes the same two fragment views as
     * onMocDataLoaded. When the SocSelectionFG module is present and its fragment is found, it
     * also asks that fragment to refresh its Soc selection.
     */
    @Override
    public void onOnetDataLoaded(int type, ArrayList<OnetData> o) {

        AppLogger.getInstance().info("SA", "onUpdateOnetSelection o:" + (o != null ? o.size() : ""));

        SelectionUpdater.updateOnetSelection(this, o);
        updateFragmentUI(9, type);
        updateFragmentUI(2, 48);

        if (hasModule("SocSelectionFG")) {

            SocSelectionFragment fragment = (SocSelectionFragment) getSupportFragmentManager().findFragmentByTag("SocSelectionFG");

            if (fragment != null) {
                fragment.refreshSocSelection();
            }
        }
    }

    /**
     * Stores the Soc choice and refreshes fragment views with fixed codes rather than the incoming
     * type. onLocationSearchCleared(17) then starts a filter load for the first valid selected
     * Soc.
     */
    @Override
    public void onSocDataLoaded(int type, SocData soc) {

        AppLogger.getInstance().info("SA", "onUpdateSocSelection --- which:" + type + ", SocData pair:" + (soc != null ? soc.toString() : ""));

        SelectionUpdater.updateSocSelection(this, soc);
        updateFragmentUI(2, 48);
        updateFragmentUI(9, 16);

        onLocationSearchCleared(17);

        AppLogger.getInstance().info("SA", "onUpdateSocSelection --- soc --- END");
    }

    /**
     * Loads filter data off the main thread and opens the matching selection module. onCompleted
     * runs before the thread starts, and onCancelled runs on the UI thread once results arrive. If
     * the handler is null or isStateInvalid is true when the worker finishes, the chain stops and
     * onCancelled is never reached. Only type 14 adds the FILTER_MODULES array to the MenuEntry.
     */
    protected void loadFilterData(final int type, final String searchPhrase, final boolean smartSearchGeolocation) {

        AppLogger.getInstance().info("SA", "getFilterDataWorker --- START");

        String[] modules = null;

        if (type == 14) {
            modules = AppUtils.getStringArray2(this, AppConstants.FILTER_MODULES);
        }

        onCompleted(true, false, "");

        final MenuEntry entry = new MenuEntry(searchPhrase, ConfigMode.isPrimary(), type, modules);
        new Thread(new Runnable() {

            @Override
            public void run() {

                // When isContextMissing is true no loading happens, and a DetailDataBundle built
                // from only the entry's resource type is used instead.
                final DetailDataBundle bundle = (!isContextMissing() ?
                        new FilterDataLoader(getApplicationContext(), entry).gatherFilterData(true, true)
                        : new DetailDataBundle(entry.getResourceType()));

                // Checked on the worker thread before posting; the UI step checks isStateInvalid
                // again because the state can change while the posts are queued.
                if (handler == null || isStateInvalid()) {
                    return;
                }

                final DetailDataBundle bundle1 = bundle;

                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                onCancelled();

                                if (isStateInvalid()) {
                                    return;
                                }

                                // A null bundle or empty key-value data ends here with no
                                // selection change and no navigation. Otherwise
                                // applyFilterSelection runs before the type switch, so an
                                // unrecognised type still updates the selection, while the default
                                // case returns without navigating.
                                if (bundle1 != null && bundle1.getKeyValueData() != null && bundle1.getKeyValueData().size() != 0) {

                                    SelectionUpdater.applyFilterSelection(bundle1);

                                    int iModuleId = -1;

                                    final Bundle extras = new Bundle();
                                    extras.putInt("header_height", ViewFactory2.getViewHeight(StartActivity2.this, ViewIds.headerBar));
                                    extras.putSerializable("DetailDataBundle", bundle1);
                                    extras.putBoolean("smart_search_geolocation", smartSearchGeolocation);

                                    // Choose the selection module for the loaded data type
                                    switch (bundle1.getType()) {

                                        // Bundle types 10 to 13 share module 23, 14 opens 27, 15
                                        // opens 24, 16 opens 26 and 17 opens 25. The bundle's own
                                        // type decides, not the type passed to loadFilterData.
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 13:
                                            iModuleId = 23;
                                            break;

                                        case 14:
                                            iModuleId = 27;
                                            break;

                                        case 15:
                                            iModuleId = 24;
                                            break;

                                        case 16:
                                            iModuleId = 26;
                                            break;

                                        case 17:
                                            iModuleId = 25;
                                            break;

                                        default:
                                            return;
                                    }

                                    onNavigationExtras(iModuleId, extras);
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Offers a remember-me sign-in when the setting is enabled and the stored keys hold
     * credentials; otherwise it does nothing. Keys with the saved flag, on a device with a
     * fingerprint configured, get a BiometricPromptDialog kept in activeDialog; any other keys get
     * a DecisionDialog kept in rememberMeDialog. A biometric success and a yes answer both call
     * updateLoginUI(16), which completes data entry in LoginFragment.
     */
    public void determineRememberMeStep() {

        LoginCredentials rmeKeys = AppUtils.SessionPrefs.getRmeKeys(this);

        AppLogger.getInstance().info("SA", "determineRememberMeStep --- START");

        if (AppSettings.getInstance().isRememberMeEnabled() && rmeKeys != null && rmeKeys.hasLoginCredentials()) {

            AppLogger.getInstance().info("SA", "determineRememberMeStep --- isRemembered, biome:" + rmeKeys.getSaved());

            onResult(true, "|RememberMe");

            dismissDialog(activeDialog);
            dismissDialog(rememberMeDialog);

            BaseDialog dialog;

            // This path checks isFingerprintConfigured, whereas authenticateOffline checks
            // isBiometricAvailable.
            if (rmeKeys.getSaved() && ActivityNavigator.isFingerprintConfigured(this)) {

                AppLogger.getInstance().info("SA", "determineRememberMeStep --- biome and FP configured");

                dialog = new BiometricPromptDialog(this, new BiometricPromptDialog.Listener() {

                    @Override
                    public void onUseBiometric() {

                        if (isStateInvalid()) {
                            return;
                        }

                        startBiometricPrompt(new DebugHelper.BiometricCallback(new DebugHelper.BiometricCallback.ResultListener() {

                            @Override
                            public void onError(int errorCode, CharSequence errString) {

                                // Error and failure both dismiss activeDialog and call
                                // updateLoginUI(20), which refreshes LoginFragment with 25 and
                                // hides its progress as INVISIBLE.
                                dismissDialog(activeDialog);
                                updateLoginUI(20);
                            }

                            @Override
                            public void onSucceeded(androidx.core.hardware.fingerprint.FingerprintManagerCompat.AuthenticationResult result) {

                                dismissDialog(activeDialog);
                                updateLoginUI(16);
                            }

                            @Override
                            public void onFailed() {

                                dismissDialog(activeDialog);
                                updateLoginUI(20);
                            }
                        }));
                    }
                });

                // Stored in activeDialog, not rememberMeDialog, so the dismissDialog(activeDialog)
                // calls in the prompt callbacks close it.
                activeDialog = dialog;

            } else {

                AppLogger.getInstance().info("SA", "showRememberMeAlert --- complete using password");

                DecisionDialog decisionDialog = new DecisionDialog(this, new DecisionDialog.DecisionListener() {

                    @Override
                    public void onDecision(boolean useRememberMe) {

                        if (useRememberMe) {

                            onResult(true, "|UseRememberMe");
                            updateLoginUI(16);

                        } else {

                            onResult(true, "|turnOffRememberMeStorage");
                            // Answering no only clears the remember-me preference; the stored keys
                            // are left as they are.
                            AppUtils.SessionPrefs.setBooleanByResId(StartActivity2.this, StringIds.PREF_REMEMBER_ME, false);
                        }
                    }
                });

                dialog = decisionDialog;
                rememberMeDialog = decisionDialog;
            }

            dialog.show();
        }
    }


    @Override
    public void onResultSelected(int iStatusCode, String resource, String additionalInfo) {

        AppLogger.getInstance().info("AFA", "onAuthenticate --- START");
    }

    /**
     * Maps a status code to a message: 400 and 401 show 1, 500 shows 2, 503 shows 4 and 403 shows
     * 23. For 503 the nested choice reads: not 500, is 503, so 4. A 426 shows the certificate
     * dialog, and any other code shows nothing.
     */
    @Override
    public void onResultRemoved(int iStatusCode) {

        AppLogger.getInstance().info("SA", "onAuthenticationResult --- START");

        switch (iStatusCode) {

            case 400:
            case 401:

                showMessageDialog(1);
                break;

            case 403:
            case 503:
            case 500:

                showMessageDialog(iStatusCode == 500 ? 2 : (iStatusCode == 503 ? 4 : 23));
                break;

            case 426:

                new AlertDialog.Builder(this)
                        .setTitle("Certificate Error")
                        .setMessage("The server certificate does not match the expected certificate.")
                        .setPositiveButton("OK", (dialog, which) -> {
                            // Close the app
                            onCertErrorOk(dialog, which);
                        })
                        .setOnDismissListener(dialog -> {
                            onCertErrorDismiss(dialog);
                        })
                        .show();

                return;
        }
    }

    /**
     * ActivityTracker is told first. The feedback and session dialogs are dismissed here only when
     * finishing; onStop dismisses them in every case.
     */
    @Override
    protected void onPause() {
        ActivityTracker.markPaused(this);

        if (isFinishing()) {

            dismissDialog(feedbackDialog);
            dismissDialog(sessionDialog);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Resetting configured makes the next applyRemoteConfigurationResponse treat its configuration
     * as new.
     */
    @Override
    protected void onStop() {

        AppSettings.getInstance().setConfigured(false);

        dismissDialog(feedbackDialog);
        dismissDialog(sessionDialog);

        super.onStop();
    }

    /**
     * The Enter key completes data entry in LoginFragment through updateLoginUI(21) and notifies
     * fragments with updateFragmentUI(5, 4). The event is still passed to the superclass, so its
     * default handling also happens.
     */
    @Override
    public boolean onKeyDown(int iKeyCode, KeyEvent event) {

        if (iKeyCode == KeyEvent.KEYCODE_ENTER) {

            onResult(true, "|EnterKeyStroke");

            updateLoginUI(21);
            updateFragmentUI(5, 4);
        }

        return super.onKeyDown(iKeyCode, event);
    }

    /**
     * Opens the feedback form prefilled with the given values, replacing any open one. The form's
     * submit callback declares its own parameters that shadow these, so the request sends what the
     * form returns, not the original arguments.
     */
    @Override
    public void onSearchSaved(String strEmail, final String strCategory,
                              final String strComment, final boolean bReplyRequest) {

        AppLogger.getInstance().info("SA", "sendFeedback --- strEmail:" + (strEmail != null ? strEmail : "NONE")
                + ", strCategory:" + (strCategory != null ? strCategory : "NONE")
                + ", strComment:" + (strComment != null ? strComment : "NONE")
                + ", bReplyRequest:" + bReplyRequest);

        onResult(true, "|sendFeedback");

        if (isStateInvalid()) {
            return;
        }

        dismissDialog(feedbackDialog);

        final String email = strEmail;

        feedbackDialog = new FormDialog(this, new FormDialog.SubmitListener() {

            @Override
            public void onSubmit(final String strEmail, final String strCategory, final String strComment, final boolean bReplyRequest) {

                isNavigationAllowed("AppFeedbackFG");

                sendFeedbackRequest(strEmail, strCategory, strComment, bReplyRequest);
            }
        }, bReplyRequest, email, strCategory, strComment);

        feedbackDialog.show();
    }

    /**
     * Runs one session check chosen by step: 12 checks memory, 13 checks connectivity, 14 shows
     * the key-driven message and 15 rechecks Play services. Any other step does nothing, and
     * nothing runs while isStateInvalid is true.
     */
    protected void requestSessionState(int iRequestStep) {

        AppLogger.getInstance().info("SA", "requestSessionState --- START");

        if (isStateInvalid()) {
            return;
        }

        switch (iRequestStep) {

            case 12:

                // The memory check is on by default; only a stored false skips it.
                if (!AppUtils.SessionPrefs.getBooleanByResId(this, StringIds.PREF_MEMORY_CHECK, true)) {
                    break;
                }

                double dRam = MemoryInfo.getAvailableRamGb(this);

                AppLogger.getInstance().info("SA", "requestSessionState --- RAM :" + dRam);

                // Below 1.0 the low-memory preference is set, and this class never sets it back to
                // false. For example, 0.75 sets the preference, and message 16 also shows when
                // both start-search flags are on.
                if (dRam < 1.0) {

                    AppUtils.SessionPrefs.setBooleanByResId(this, StringIds.PREF_LOW_MEMORY, true);
                }

                if (SearchState.getInstance().isStartSearch() && SearchState.getInstance().isStartSearchUpdates() && dRam < 1.0) {

                    showMessageDialog(16);
                }

                break;

            case 14:

                if (isStateInvalid()) {
                    return;
                }

                // Primary mode reads the primary keys. When those are null, blank or lack a pipe,
                // or the mode is not primary, the secondary keys are tried instead. Either string
                // is split on a literal pipe, escaped because split takes a regex, and needs at
                // least four parts, of which the first four are used. "a|b|c|d|e" uses a to d,
                // while "a|b|c" and "a|b|c|" show nothing, since split drops trailing empty parts.
                if (ConfigMode.isPrimary() &&
                        AppSettings.getInstance().getPrimaryKeys() != null
                        && !"".equals(AppSettings.getInstance().getPrimaryKeys().trim())
                        && AppSettings.getInstance().getPrimaryKeys().contains("|")) {

                    // The primary branch checks for an existing dialog before splitting and the
                    // secondary branch after; either way, a set messageDialogField stops a second
                    // dialog.
                    if (messageDialogField != null) {
                        break;
                    }

                    String[] array = AppSettings.getInstance().getPrimaryKeys().split("\\|");

                    if (array.length < 4) {
                        break;
                    }

                    messageDialogField = new MessageDialog(this, array[0], array[1], array[2], array[3]);
                    messageDialogField.show();

                } else if (AppSettings.getInstance().getSecondaryKeys() != null && !"".equals(AppSettings.getInstance().getSecondaryKeys().trim())
                        && AppSettings.getInstance().getSecondaryKeys().contains("|")) {

                    String[] array = AppSettings.getInstance().getSecondaryKeys().split("\\|");

                    if (array.length < 4 || messageDialogField != null) {
                        break;
                    }

                    messageDialogField = new MessageDialog(this, array[0], array[1], array[2], array[3]);
                    messageDialogField.show();
                }

                break;

            case 15:

                playServicesOk = PlayServicesUtils.isAvailable(this);
                break;

            case 13:

                // Connection error 22 appears, without Retry, only when session timeout and lock
                // are both enabled and the device is offline.
                if (AppSettings.getInstance().isSessionTimeoutEnabled() && AppSettings.getInstance().isLockEnabled()) {

                    if (!DeviceInfo.isConnected(this)) {

                        showConnectionErrorDialog(22, false);
                    }
                }

                break;
        }
    }

    /**
     * Each prompt gets its own cancellation signal from createCancelSignal and is passed the
     * inherited handler.
     */
    protected void startBiometricPrompt(androidx.core.hardware.fingerprint.FingerprintManagerCompat.AuthenticationCallback callback) {
        ActivityNavigator.showBiometricPrompt(this, createCancelSignal(), callback, handler);
    }

    /**
     * Clears taskStates[5] and calls onCancelled before the state check, so both happen even when
     * the response is then discarded. Common outcomes go through parseTaskResponse first, which
     * returns true after navigating away. Only a false result with a non-null response and code
     * 200 reaches the apply logic. For a 200 without an exception, parseTaskResponse shows nothing
     * and returns false, so the normal path continues here.
     */
    protected void parseJobApplicationResponse(VosJobApplicationDetailResponse r) {

        boolean[] states = taskStates;

        if (states != null && states.length >= 6) {
            states[5] = false;
        }

        onCancelled();

        if (isStateInvalid()) {
            return;
        }

        AppLogger.getInstance().info("SA", "parseVosJobApplicationResponse --- START");

        if (!parseTaskResponse(r, true, false) && r != null) {

            if (r.getHttpResponse() != null && r.getHttpResponse().getResponseCode() == 200) {

                AppLogger.getInstance().info("SA", "parseVosJobApplicationResponse --- parseVosJobApplicationResponse --- instanceof VosJobApplicationResponse");

                // Apply options must be non-empty as well as getCanApply being true. Otherwise
                // getCantApplyReason, or an empty message when it is blank, is shown as message
                // 31.
                if (r.getCanApply() && r.getApplyOptions() != null && r.getApplyOptions().size() > 0) {

                    AppLogger.getInstance().info("SA", "parseVosJobApplicationResponse --- can apply and has apply options list");

                    // hasOptions(0) and hasOptions(1) give the two flags. When the first is set, a
                    // search request id other than -1 is passed to updateListUI(14) as text.
                    boolean bHasApplied = r.hasOptions(0);
                    boolean bOptionsAvailable = r.hasOptions(1);

                    AppLogger.getInstance().info("SA", "parseVosJobApplicationResponse --- options available, bHasApplied:"
                            + bHasApplied + ", bOptionsAvailable:" + bOptionsAvailable);

                    if (bHasApplied && r.getSearchRequest() != null && r.getSearchRequest().getId() != -1) {
                        updateListUI(14, String.valueOf(r.getSearchRequest().getId()), false);
                    }

                    // With the second flag set, IntentLauncher.openApplyResume is called and no
                    // dialog is shown. Otherwise message 31 explains the outcome, using
                    // ALREADY_APPLIED_MESSAGE when the first flag is set.
                    if (bOptionsAvailable) {

                        AppLogger.getInstance().info("SA", "parseVosJobApplicationResponse --- startMobileApply legacy");

                        onResult(true, "MobileAppActivity");

                        IntentLauncher.openApplyResume(this, r,
                                ViewFactory2.getViewHeight(this, ViewIds.headerBar),
                                false);

                    } else {

                        if (bHasApplied) {

                            AppLogger.getInstance().info("SA", "parseVosJobApplicationResponse --- has applied");

                            dismissDialog(activeDialog);

                            if (isStateInvalid()) {
                                return;
                            }

                            onResult(true, "|userCannotApply");

                            activeDialog = (new MessageDialogBuilder(this, 31, AppUtils.getString2(this, StringIds.ALREADY_APPLIED_MESSAGE), false)).show();

                        } else {

                            AppLogger.getInstance().info("SA", "parseVosJobApplicationResponse --- has not applied and there are no options available");

                            dismissDialog(activeDialog);

                            if (isStateInvalid()) {
                                return;
                            }

                            onResult(true, "|userCannotApply");

                            activeDialog = (new MessageDialogBuilder(this, 31, (r.getCantApplyReason() != null && !"".equals(r.getCantApplyReason().trim())
                                    ? r.getCantApplyReason() : ""), false)).show();
                        }
                    }

                } else {

                    AppLogger.getInstance().info("SA", "parseVosJobApplicationResponse --- cannot apply: no reason given + response:" + r.toString());

                    dismissDialog(activeDialog);

                    if (isStateInvalid()) {
                        return;
                    }

                    onResult(true, "|userCannotApply");

                    activeDialog = (new MessageDialogBuilder(this, 31, (r.getCantApplyReason() != null && !"".equals(r.getCantApplyReason().trim())
                            ? r.getCantApplyReason() : ""), false)).show();
                }
            }
        }
    }

    /**
     * Starts offline sign-in when OFFLINE_ENABLED is set; without it the 503 connection dialog
     * appears, offering only Exit because hasRetry is false. A secure device with touch ID enabled
     * gets a yes/no question leading to a biometric prompt. Otherwise, when isApiAtLeast(23)
     * holds, a dialog offers to open security settings, and in any other case error 1125 shows at
     * once. Every refusal, prompt error or failure ends in error 1125; only a biometric success
     * calls processStaffSlideIn(true).
     */
    protected void startAuthentication(boolean bSucceeded) {

        if (AppUtils.SessionPrefs.getBooleanPref(this, "OFFLINE_ENABLED", false)) {

            if (isStateInvalid()) {
                return;
            }

            if (ActivityNavigator.isDeviceSecure(this) && AppSettings.getInstance().isTouchIdEnabled()) {

                dismissDialog(warningDialog2);

                notificationDialog = new YesNoDialog(this, new YesNoDialog.YesNoListener() {

                    @Override
                    public void onPositive() {

                        if (isStateInvalid()) {
                            return;
                        }

                        startBiometricPrompt(new DebugHelper.BiometricCallback(new DebugHelper.BiometricCallback.ResultListener() {

                            @Override
                            public void onError(int errorCode, CharSequence errString) {

                                dismissDialog(StartActivity2.this.warningDialog2);

                                showErrorDialog(1125);
                            }

                            @Override
                            public void onSucceeded(androidx.core.hardware.fingerprint.FingerprintManagerCompat.AuthenticationResult result) {

                                dismissDialog(StartActivity2.this.warningDialog2);

                                processStaffSlideIn(true);
                            }

                            @Override
                            public void onFailed() {

                                dismissDialog(StartActivity2.this.warningDialog2);

                                showErrorDialog(1125);
                            }
                        }));
                    }

                    @Override
                    public void onNegative() {

                        if (isStateInvalid()) {
                            return;
                        }

                        showErrorDialog(1125);
                    }
                });

                notificationDialog.show();

            } else if (ActivityNavigator.isApiAtLeast(23)) {

                dismissDialog(notificationDialog);

                warningDialog2 = new ConfirmationDialog(this, new ConfirmationDialog.ConfirmationListener() {

                    @Override
                    public void onNegative() {

                        if (isStateInvalid()) {
                            return;
                        }

                        showErrorDialog(1125);
                    }

                    @Override
                    public void onPositive() {

                        if (isStateInvalid()) {
                            return;
                        }

                        ActivityNavigator.openSecuritySettings(StartActivity2.this, 31131);
                    }
                });

                warningDialog2.show();

            } else {

                showErrorDialog(1125);
            }

        } else {
            showConnectionErrorDialog(503, false);
        }
    }


    /**
     * Clears both the background and active dialogs, then shows message strType with two buttons.
     * Login calls updateLoginUI(20); Cancel replaces the dialog with the exit dialog from
     * showExitFinishDialog.
     */
    protected void showErrorDialog(int strType) {

        dismissDialog(backgroundDialog);
        dismissDialog(activeDialog);

        activeDialog = (new MessageDialogBuilder(this, strType))
                .setPositiveButton(AppUtils.getString2(this, StringIds.LOGIN_BUTTON), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        updateLoginUI(20);
                    }
                })

                .setNegativeButton(AppUtils.getString2(this, StringIds.CANCEL_BUTTON), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        showExitFinishDialog();
                    }
                })

                .show();
    }

    /**
     * When ResultHistoryFG is present, its fragment receives the headers only if the list is
     * non-empty, so an empty or null list leaves its results as they were. Otherwise module 17
     * opens with the services value, the header height and the headers, with a null list replaced
     * by an empty one.
     */
    protected void onSystemServicesSelected(int systemServices, ArrayList<VosJobSearchHeader> systemServicesHeaders) {

        AppLogger.getInstance().info("SA", "onSystemServicesSelected --- START");

        if (hasModule("ResultHistoryFG")) {

            ResultHistoryFragment fragment = (ResultHistoryFragment) getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");

            if (fragment != null && systemServicesHeaders != null && systemServicesHeaders.size() > 0) {
                fragment.setResults(systemServicesHeaders);
            }

        } else {

            Bundle sysBundle = new Bundle();
            sysBundle.putInt("services_config", systemServices);
            sysBundle.putInt("header_height", ViewFactory2.getViewHeight(this, ViewIds.headerBar));
            sysBundle.putSerializable("system_results_history",
                    new SystemServicesItem(systemServicesHeaders == null ? new
                            ArrayList<VosJobSearchHeader>() : systemServicesHeaders));

            onNavigationExtras(17, sysBundle);
        }
    }

    /**
     * Requests remote configuration unless taskStates[0] is already true. The saved user details
     * are cleared before the task starts, so they are gone even if the request fails. The
     * certificate version string names two raw resources, vosX_current and vosX_next for a version
     * X. The four streams go to RemoteConfigTask in the order root, base, current, next.
     */
    protected void getRemoteConfiguration(String strSubUrl) {

        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01L");

        AppLogger.getInstance().info("SA", "getRemoteConfiguration --- START");

        if (taskStates != null && taskStates.length > 0 && taskStates[0]) {
            return;
        }

        RemoteAppConfigRequest req = VosRequestFactory.createRemoteConfigRequest(this, strSubUrl);

        AppUtils.SessionPrefs.clearUserDetails(this);

        final String strRNext = AppUtils.getString2(this, StringIds.CERT_VERSION);
        final String strNextFileName = "vos" + strRNext + "_next";

        final String strCurrentFileName = "vos" + strRNext + "_current";

        // getIdentifier returns 0 when no raw resource has that name, and openRawResource(0)
        // throws Resources.NotFoundException, so both versioned files must exist.
        final int iCurrentCertResId = getResources().getIdentifier(strCurrentFileName, "raw", getPackageName());
        final int iNextCertResId = getResources().getIdentifier(strNextFileName, "raw", getPackageName());

        final InputStream strmRootCert = getResources().openRawResource(RawIds.ROOT_CERT);
        final InputStream strmSubCert = getResources().openRawResource(RawIds.BASE_CERT);
        final InputStream strmCurrentResId = getResources().openRawResource(iCurrentCertResId);
        final InputStream strmNextResId = getResources().openRawResource(iNextCertResId);

        InputStream[] strmCertArray = new InputStream[]{strmRootCert, strmSubCert, strmCurrentResId, strmNextResId};

        new RemoteConfigTask(new RemoteConfigCallback(this)).execute(req, strmCertArray);
    }

    /**
     * Handles the outcomes shared by server calls and returns true only after navigating away:
     * maintenance, expiry or 401. Otherwise it returns false, usually after a message: 400 shows 2
     * without hasRetry and 13 with it, 503 shows 4 and 500 shows 2. Any other code with no
     * exception shows nothing, which is the normal success case. handleResponse sees every
     * response first, null included.
     */
    public boolean parseTaskResponse(BaseResponse r, boolean bRetry, boolean hasRetry) {

        AppLogger.getInstance().info("SA", "parseTaskResponse - response:" + (r != null ? r.toString() : ""));

        handleResponse(r);

        // 13 is the message used when hasRetry is true and the response is either missing or a
        // 400.
        int iTypeId = 13;

        if (r != null && r.getHttpResponse() != null) {

            if (r.isAppMaintenance()) {

                onNavigationRequested(r.getMessage() != null && !"".equals(r.getMessage().trim()) ?
                                r.getMessage() : AppUtils.getString2(this, StringIds.MAINTENANCE_MESSAGE),
                        AppUtils.getString2(this, StringIds.ALERT_TITLE_START) + " " + AppUtils.getString2(this, StringIds.ALERT_TITLE_END), false, true);
                return true;

            } else if (r.getHttpResponse().isAppExpired()) {

                onNavigationRequested(AppUtils.getString2(this, StringIds.REJECTED_MESSAGE),
                        AppUtils.getString2(this, StringIds.ALERT_TITLE_START) + " " + AppUtils.getString2(this, StringIds.ALERT_TITLE_END), true, true);
                return true;

            } else {

                if (r.getHttpResponse().getResponseCode() == 400) {

                    AppLogger.getInstance().info("SA", "app --- 400");

                    if (!hasRetry) {
                        iTypeId = 2;
                    }

                } else {

                    if (r.getHttpResponse().getResponseCode() == 401) {

                        AppLogger.getInstance().info("SA", "app --- 401");
                        isNavigationAllowed("AppMenuFG");
                        onNavigationReset();
                        return true;
                    }

                    int iResponseCode = r.getHttpResponse().getResponseCode();

                    iTypeId = 4;

                    if (iResponseCode != 503) {

                        if (r.getHttpResponse().getResponseCode() == 500) {

                            showMessageDialog(2);
                            return false;
                        }

                        if (r.getHttpResponse().getException() == null) {
                            return false;
                        }

                        // The exception text is lowercased with Locale.US, so the match does not
                        // depend on locale case rules. Text mentioning socket or interrupted, for
                        // example "java.net.SocketTimeoutException", falls through to message 4;
                        // any other text shows 2.
                        if (!r.getHttpResponse().getException().toLowerCase(Locale.US).contains("socket")
                                && !r.getHttpResponse().getException().toLowerCase(Locale.US).contains("interrupted")) {

                            showMessageDialog(2);
                            return false;
                        }
                    }
                }

                showMessageDialog(iTypeId);
            }

        } else {

            showMessageDialog(!hasRetry ? 2 : iTypeId);

            // With no response at all, a short toast follows the dialog when bRetry is true and
            // the state is still valid.
            if (bRetry && !isStateInvalid()) {

                Toast.makeText(this, AppUtils.getString2(this, StringIds.NO_RESPONSE_MESSAGE), Toast.LENGTH_SHORT).show();
            }
        }

        return false;
    }

    /**
     * Opens the logon options dialog in filterDialog, replacing the old one. userData must not be
     * null, since it is read without a check; a missing login request, user name, credential or
     * scan card id becomes an empty string. Touch ID is offered only when biometrics are enabled
     * in settings, the device is secure and touch ID is enabled.
     */
    protected void showLoginOptions(final LoginResponse userData, final boolean signOut) {

        boolean bTouchID = AppSettings.getInstance().isBiometricEnabled() && ActivityNavigator.isDeviceSecure(this) && AppSettings.getInstance().isTouchIdEnabled();

        AppLogger.getInstance().info("SA", "showLoginOptions --- START, bTouchID:" + bTouchID);

        onResult(true, "|viewLoginOptions");

        if (isStateInvalid()) {
            return;
        }

        dismissDialog(filterDialog);

        String strUserName = "";

        if (userData.getLoginRequest() != null && userData.getLoginRequest().getUserName() != null) {
            strUserName = userData.getLoginRequest().getUserName();
        }

        String strAuth = "";

        if (userData.getLoginRequest() != null && userData.getLoginRequest().getCredential() != null) {
            strAuth = userData.getLoginRequest().getCredential();
        }

        String strScanCardId = "";

        if (userData.getScanCardId() != null) {
            strScanCardId = userData.getScanCardId();
        }

        final String strUser = strUserName;
        final String strRme = strAuth;
        final String strCardId = strScanCardId;

        filterDialog = new LogonOptionsDialog(StartActivity2.this, bTouchID, signOut, strUser, strRme, strCardId);
        filterDialog.show();
    }


    /**
     * Sets both search flags and clears authenticationState. When bSetStatus is true, it saves a
     * new LoginResponse with user type "o", a timestamp token as sid and the current time. It then
     * opens module 1 without extras.
     */
    protected void processStaffSlideIn(boolean bSetStatus) {

        SearchState.getInstance().setSearchFlags(true, true);
        authenticationState = false;

        System.out.println("rp_lgn: UserSvcFragmentActivity --- processStaffSlideIn");

        if (bSetStatus) {
            System.out.println("rp_lgn: UserSvcFragmentActivity --- bSetStatus == true");
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setUserType("o");
            loginResponse.setSid(RegistrationUtils.createTimestampToken());
            AppUtils.SessionPrefs.saveUserDetails(this, loginResponse, System.currentTimeMillis(), 2);
        }

        onNavigationExtras(1, null);

        isNavigationAllowed(LoginFragment.class.getName());
    }

    /**
     * Routes a code to LoginFragment, doing nothing unless the module is present and the fragment
     * is found under its class name tag. Unlisted codes are ignored.
     */
    public void updateLoginUI(int iUpdateType) {

        AppLogger.getInstance().info("SA", "updateLoginUI --- code:" + iUpdateType);

        if (!hasModule(LoginFragment.class.getName())) {
            return;
        }

        AppLogger.getInstance().info("SA", "updateLoginUI --- has container");

        LoginFragment fragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());

        if (fragment == null) {
            return;
        }

        switch (iUpdateType) {

            case 16:

                AppLogger.getInstance().info("SA", "updateLoginUI --- completeDataEntry");

                fragment.completeDataEntry(2, false);

                break;

            case 17:

                // The value from advanceProgress is compared against 100. At 100 or more, the
                // progress view is hidden if it is showing, and the user type decides between
                // message 10 and the memory check of requestSessionState(12).
                int iPgs = fragment.advanceProgress();

                if (iPgs >= 100) {

                    AppLogger.getInstance().info("SA", "updateLoginUI --- pgs:100+");

                    int iProgressId = ViewIds.PROGRESS;

                    if (findViewById(iProgressId) != null && findViewById(iProgressId).getVisibility() == View.VISIBLE) {
                        findViewById(iProgressId).setVisibility(View.GONE);
                    }

                    isNavigationAllowed(LoginFragment.class.getName());

                    if (AppUtils.SessionPrefs.getUserInfo(this).getUserType() != 2) {
                        showMessageDialog(10);

                    } else {
                        requestSessionState(12);
                    }
                } else {

                    AppLogger.getInstance().info("SA", "updateLoginUI --- pgs:" + iPgs);
                }

                break;

            // Case 18 shows progress and refreshes with 26, then reassigns the code to 22 and
            // falls through, so updateLoginUI(18) produces refreshUI(26) followed by
            // refreshUI(22).
            case 18:

                fragment.setProgressVisibility(View.VISIBLE);
                fragment.refreshUI(26);
                iUpdateType = 22;

                // no break
            case 24:
            case 27:
            case 28:
            case 29:
            case 30:

                fragment.refreshUI(iUpdateType);
                break;

            // 19 refreshes with 23 and then 25.
            case 19:

                fragment.refreshUI(23);
                fragment.refreshUI(25);
                break;

            // 20 refreshes with 25 and hides progress as INVISIBLE rather than GONE.
            case 20:

                fragment.refreshUI(25);
                fragment.setProgressVisibility(View.INVISIBLE);

                break;

            case 21:

                fragment.completeDataEntry(0, false);
                break;
        }
    }

    /**
     * Chooses a search phrase by type and starts loadFilterData, always with smart search
     * geolocation off. Type 17 needs selected Socs and uses the trimmed data of the first valid
     * one; otherwise nothing loads. Type 15 needs a Moc selection and loads even when its branch
     * name is null, using an empty phrase.
     */
    @Override
    public void onLocationSearchCleared(int type) {

        AppLogger.getInstance().info("SA", "getSearchFilterData --- START, type:" + type);

        String strSearchPhrase = "";

        switch (type) {

            case 17:

                onResult(true, "|getOnet");

                if (SearchState.getInstance().getSearchData() == null || SearchState.getInstance().getSearchData().getSocSelection() == null
                        || !SearchState.getInstance().getSearchData().getSocSelection().hasSelectedSocs()) {
                    break;
                }

                DetailData data = SearchState.getInstance().getSearchData().getSocSelection().getFirstValidSoc();

                if (data != null && data.isValid()) {

                    AppLogger.getInstance().info("SA", "getSearchFilterData --- filter data:" + data.getData().trim());

                    strSearchPhrase = data.getData().trim();

                } else {
                    break;
                }

                loadFilterData(17, strSearchPhrase, false);

                break;

            case 15:

                onResult(true, "|getMOC");

                if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getMocSelection() != null) {

                    if (SearchState.getInstance().getSearchData().getMocSelection().getBranchName() != null) {

                        strSearchPhrase = SearchState.getInstance().getSearchData().getMocSelection().getBranchName();
                    }

                    loadFilterData(15, strSearchPhrase, false);
                }

                break;

            // Other types use the keywords when they are non-blank, passed untrimmed, or else
            // DEFAULT_SEARCH_PHRASE. For example, type 14 with keywords " nurse " loads with "
            // nurse " and, being 14, also gets the filter module list.
            default:

                if (SearchState.getInstance().getSearchData() != null
                        && SearchState.getInstance().getSearchData().getKeywords() != null
                        && !"".equals(SearchState.getInstance().getSearchData().getKeywords().trim())) {

                    strSearchPhrase = SearchState.getInstance().getSearchData().getKeywords();

                } else {
                    strSearchPhrase = AppUtils.getString2(this, StringIds.DEFAULT_SEARCH_PHRASE);
                }

                loadFilterData(type, strSearchPhrase, false);

                break;
        }
    }
}
