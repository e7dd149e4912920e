/*
 * Runs the quick registration flow as a single activity that swaps the form, option list, date
 * picker and location list screens in and out of one holder layout, each found by its fragment
 * tag. The activity is also the EventController these screens call back into. State is shared two
 * ways: fields here hold the picked data key, the date key, the return screen, the review flag and
 * the single open dialog, while the RegistrationSession singleton holds the record, the saved
 * record, the locations and the session id. Navigation codes all pass through onNavigationExtras.
 * A completed record is checked by showErrors and posted by submitRecord, and
 * handleRegistrationResult reads the server's answer to decide whether the activity finishes with
 * RESULT_OK. onCreate must succeed with initQuickRegistration before any screen is added.
 */
package com.dranetro.common.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.account.settings.RegistrationQuery;
import app.application.api.SurveyOption;
import app.download.ResultCallback;
import app.model.response.ResultResponse;
import app.task.fetch.FetchTask;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.activity.BaseFragmentActivity;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.cache.ContactDetails;
import com.dranetro.common.cache.FormLabels;
import com.dranetro.common.core.util.LookupSettings;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.database.FilterDataLoader;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.fieldintake.ui.IntakeSelectLocationFragment;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.menu2.MenuEntry;
import com.dranetro.common.registration.EventController;
import com.dranetro.common.registration.RegistrationSession;
import com.dranetro.common.registration.RegistrationUtils;
import com.dranetro.common.registration.ScreenNames;
import com.dranetro.common.registration.form.NavRegDatePickerFragment;
import com.dranetro.common.registration.form.RegistrationFormEntryFragment;
import com.dranetro.common.registration.form.SelectItemFragment;
import com.dranetro.common.services.geography.model.ResourceRequest;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.ArrayList;

/**
 * Quick (native) registration. The form model cached from GET /Registration/Quick (or the bundled
 * model) is shown by the registration form screens; the completed record is checked against the
 * model's rules and posted to /Registration/Quick; the new account then signs in on the login screen.
 * Started by IntentLauncher.openNativeRegistration with request code 50507.
 */
public class NativeRegistrationActivity extends BaseFragmentActivity implements EventController {

    /**
     * Tag that marks every AppLogger line written by this activity.
     */
    private static final String LOG_ID = "NRegA";

    /**
     * Tags of the screens, in the order the back key reaches them.
     */
    private static final String[] TAGS = new String[]{"IntakeSelectLocFG", "NavRegDatePickerFG",
            "RegistrationSelectItemFG", "RegistrationFormEntryFG"};

    /**
     * Copied into every screen's arguments as VIEW_HEIGHT; it stays 0 when the intent is missing
     * or carries no value.
     */
    private int viewHeight;

    /**
     * Key of the form field a picker was opened for; the pickers read it back through getSelection.
     */
    private int selectedDataKey;

    /**
     * Key of the field the date picker edits; case 3 of onNavigationExtras reads that field's
     * current answer as the picker's starting date, and it stays -1 until setActiveDataKey is
     * called.
     */
    private int activeDataKey;

    /**
     * Screen code the date picker returns to.
     */
    private int screenLocation;

    /**
     * True while a stored record is shown for review.
     */
    private boolean reviewMode;

    /**
     * The single dialog this activity keeps open; showMessage dismisses the old one before showing
     * a new one, and onStop dismisses it.
     */
    private AlertDialog alertDialog;

    /**
     * Starting state: no field is picked (-1), the date picker returns to code 4 (the form), and
     * review mode is off.
     */
    public NativeRegistrationActivity() {
        super();
        viewHeight = 0;
        selectedDataKey = -1;
        activeDataKey = -1;
        screenLocation = 4;
        reviewMode = false;
        alertDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form holds a password and an SSN, so it is kept out of screenshots.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        updateLifecycleState(1);

        // IntentLauncher.openNativeRegistration passes the height under an empty key.
        viewHeight = getIntent() != null ? getIntent().getIntExtra("", 0) : 0;

        // Every screen is added by addModule into this layout, by its id relFragmentHolder, so it
        // must be the content view before the first screen is added.
        RelativeLayout relMain = ViewFactory2.createLayout(this, ViewUtils.getColorSafe(this, ColorRes.background),
                ViewIds.relFragmentHolder, -1, "relFragmentHolder");
        setContentView(relMain);

        DeviceUtils.hideKeyboard(this);

        // The caller normally loaded the model already; without one there is nothing to fill in.
        if (!RegistrationUtils.initQuickRegistration(this)) {
            AppLogger.getInstance().info(LOG_ID, "onCreate --- no registration form model");
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        // A new registration starts with no session id; saveEntry sets it later. Code 4 then opens
        // the form as the first screen.
        RegistrationSession.getInstance().setSessionId(null);
        onNavigationExtras(4, null);
    }

    @Override
    protected void onStop() {
        // The dialog is dismissed before the window stops, so it does not outlive the screen.
        dismissDialog(alertDialog);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The top screen handles back first; each one reports where to go through the listener.
        for (String tag : TAGS) {
            // TAGS is checked in order: location list, date picker, option list, form. For
            // example, with both the form and the option list open, only the option list gets the
            // back key.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onBackPressed();
                return;
            }
        }
        // This is reached only when no tagged screen exists at all.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    // ------------------------------------------------------------------------------------------
    // NavigationListener

    /**
     * Closes the screen with the given tag and shows the screen of the code: 1 leaves the
     * registration, 3 the date picker, 4 the form, 5 the option list, 6 the location list.
     */
    @Override
    public void onNavigationItemSelected(String tag, int code) {
        // A null tag is logged as empty text.
        AppLogger.getInstance().info(LOG_ID, "onNavigationItemSelected --- tag:" + (tag != null ? tag : "") + ", code:" + code);

        // The screen that sent the event is closed before the screen for the code is opened.
        isNavigationAllowed(tag);

        // When the option list returns to the form, the form refreshes the rows of
        // selectedDataKey, the key set through setSelection or setSelectedDataKey when the list
        // was opened.
        if (code == 4 && "RegistrationSelectItemFG".equals(tag)) {
            // The chosen options are already in the session record; the form shows them now.
            RegistrationFormEntryFragment form = findForm();
            if (form != null) {
                form.syncRegSelectedEntries(selectedDataKey);
            }
        }

        onNavigationExtras(code, null);
    }

    /**
     * Every screen gets VIEW_HEIGHT in its arguments; a bundle passed in is changed in place.
     * Codes that are not handled fall through to default and do nothing.
     */
    @Override
    public void onNavigationExtras(int code, Bundle extras) {
        if (isStateInvalid()) {
            return;
        }

        Bundle args = (extras != null) ? extras : new Bundle();
        args.putInt("VIEW_HEIGHT", viewHeight);

        switch (code) {
            case 1:
                // The registration is left without an account.
                RegistrationSession.getInstance().setSavedRecord(null);
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case 3:
                // The picker is opened only once. Its start date is the record's answer for
                // activeDataKey, or "" when there is no record or no answer.
                if (!hasModule("NavRegDatePickerFG")) {
                    RegistrationQuery record = RegistrationSession.getInstance().getRecord();
                    String date = (record != null) ? record.getSelectedOption(activeDataKey) : "";
                    args.putString("date_data", (date != null) ? date : "");
                    addModule("NavRegDatePickerFG", new NavRegDatePickerFragment(), args);
                }
                break;
            case 4:
                // If a form already exists, addModule's tag check makes this call do nothing, so a
                // form closed beforehand (as in bindRecord) is rebuilt, while an open one is kept.
                addModule("RegistrationFormEntryFG", new RegistrationFormEntryFragment(), args);
                break;
            case 5:
                addModule("RegistrationSelectItemFG", new SelectItemFragment(), args);
                break;
            case 6:
                addModule("IntakeSelectLocFG", new IntakeSelectLocationFragment(), args);
                break;
            default:
                break;
        }
    }

    /**
     * Adds a screen under its tag at most once, with the keyboard hidden and the arguments
     * attached before the fragment is added.
     */
    private void addModule(String tag, Fragment fragment, Bundle args) {
        if (isStateInvalid()) {
            return;
        }
        // A screen closed just before is only gone once the pending removals have run.
        getSupportFragmentManager().executePendingTransactions();
        if (hasModule(tag)) {
            return;
        }
        DeviceUtils.hideKeyboard(this);
        fragment.setArguments(args);
        addFragment(ViewIds.relFragmentHolder, fragment, tag, true, true);
    }

    /**
     * Returns null when no form is open or the tag is held by another fragment type; callers then
     * skip their form step.
     */
    private RegistrationFormEntryFragment findForm() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");
        return (fragment instanceof RegistrationFormEntryFragment) ? (RegistrationFormEntryFragment) fragment : null;
    }

    // ------------------------------------------------------------------------------------------
    // EventController

    /**
     * Opens a stored record for review.
     */
    @Override
    public void bindRecord(RegistrationQuery record) {
        // A null record leaves the review state as it is.
        if (record == null) {
            return;
        }
        // With a saved record, isValid reports true; reviewMode makes isReady report true. The
        // form is then closed and added again.
        RegistrationSession.getInstance().setSavedRecord(record);
        reviewMode = true;
        isNavigationAllowed("RegistrationFormEntryFG");
        onNavigationExtras(4, null);
    }

    /**
     * Starts the form again from the model.
     */
    @Override
    public void clearInput() {
        // Unlike in onCreate, the result is ignored here; the form is closed and reopened either
        // way.
        RegistrationUtils.initQuickRegistration(this);
        isNavigationAllowed("RegistrationFormEntryFG");
        onNavigationExtras(4, null);
    }

    @Override
    public int getPageIndex() {
        // setPageIndex and setScreenLocation both write this field.
        return screenLocation;
    }

    @Override
    public int getSelection() {
        // setSelection and setSelectedDataKey both write selectedDataKey.
        return selectedDataKey;
    }

    @Override
    public void hideProgress() {
        onCancelled();
    }

    @Override
    public boolean isReady() {
        // isReady reports only whether review mode is on.
        return reviewMode;
    }

    @Override
    public boolean isValid() {
        // True from bindRecord until code 1 or a successful submit clears the saved record.
        return RegistrationSession.getInstance().getSavedRecord() != null;
    }

    /**
     * Checks the record shown in review against the model's rules and shows what is missing.
     */
    @Override
    public void refresh() {
        // Without a form nothing is checked. With errors, the form is marked and a dialog is
        // shown; without errors, the form shows its query results.
        RegistrationFormEntryFragment form = findForm();
        if (form == null) {
            return;
        }
        if (!showErrors(RegistrationSession.getInstance().getRecord())) {
            form.showQueryResults();
        }
    }

    @Override
    public void saveEntry(String key, String value) {
        AppLogger.getInstance().info(LOG_ID, "saveEntry --- key:" + (key != null ? key : ""));
        // The value is stored as the session id whatever the key is; the key is only logged.
        RegistrationSession.getInstance().setSessionId(value);
    }

    @Override
    public void selectOption(int dataKey) {
        RegistrationFormEntryFragment form = findForm();
        if (form != null) {
            form.syncRegSelectedEntries(dataKey);
        }
    }

    /**
     * The option list refused an answer for this key; the user is told to review it.
     */
    @Override
    public void setCount(int dataKey) {
        // The dialog title is the field's label, built by FormLabels for this key.
        showMessage(FormLabels.buildLabel(this, dataKey, false, true),
                AppUtils.getString2(this, StringIds.msg_military_required));
    }

    @Override
    public void setCompletionListener(ContactDetails listener) {
        // The listener is kept in the session singleton, not in a field of this activity.
        RegistrationSession.getInstance().setListener(listener);
    }

    /**
     * Key 49 (mailing address differs) shows or hides the mailing rows.
     */
    @Override
    public void setFlag(int dataKey, boolean complete) {
        // The change is lost when no form is open.
        RegistrationFormEntryFragment form = findForm();
        if (form != null) {
            form.onRegPreferenceChanged(dataKey, complete);
        }
    }

    @Override
    public void setItemText(int dataKey, String item) {
        // Behaves exactly like updateItem.
        updateItem(dataKey, item);
    }

    @Override
    public void setItemTitle(int index, String title) {
        // A null title is shown as empty text.
        setTitle(title != null ? title : "");
    }

    @Override
    public void setPageIndex(int pageIndex) {
        screenLocation = pageIndex;
    }

    @Override
    public void setSelection(int dataKey) {
        selectedDataKey = dataKey;
    }

    @Override
    public void setStatus(int status) {
        // The status becomes the activity result; the cancel paths and a successful submit set the
        // result again later.
        setResult(status);
    }

    /**
     * Closes the screen with the given tag.
     */
    @Override
    public void setTitle2(String tag) {
        // Only closes the screen; nothing else is opened.
        isNavigationAllowed(tag);
    }

    @Override
    public void showProgress() {
        onCompleted(true, false, "");
    }

    /**
     * Sends a stored record to the server.
     */
    @Override
    public void showRecord(RegistrationQuery record) {
        // Unlike onRecordUpdated, this sends the record without running showErrors first.
        submitRecord(record);
    }

    /**
     * A value picked for a form field, such as a date, is stored in the record and shown.
     */
    @Override
    public void updateItem(int dataKey, String item) {
        // The answer is stored first, with null stored as empty; then the form's setDateSelection
        // runs for the same key.
        RegistrationSession.getInstance().setAnswer(dataKey, (item != null) ? item : "");
        RegistrationFormEntryFragment form = findForm();
        if (form != null) {
            form.setDateSelection(dataKey);
        }
    }

    @Override
    public void setSelectedDataKey(int dataKey) {
        selectedDataKey = dataKey;
    }

    @Override
    public void setActiveDataKey(int dataKey) {
        activeDataKey = dataKey;
    }

    @Override
    public void setScreenLocation(int location) {
        screenLocation = location;
    }

    /**
     * Loads the countries, states, cities, counties or zip codes for a location field from the
     * bundled lists, then opens the location list.
     */
    @Override
    public void loadOptions(int dataKey, String filter) {
        // -1 means the key is not a location field; then nothing loads and no progress is shown.
        final int resourceType = ScreenNames.mapToDataType(dataKey);
        if (resourceType == -1) {
            return;
        }
        // The filter is trimmed, and a null filter becomes "".
        final String value = (filter != null) ? filter.trim() : "";
        // States are listed per country; cities, counties and zip codes per state.
        final MenuEntry entry = new MenuEntry(resourceType == 10 ? "" : value, false, resourceType);
        // Read on the main thread before the worker starts, so the worker uses one fixed value.
        final boolean translated = LookupSettings.hasAllValues();
        showProgress();
        // The bundled lists are read off the main thread, and the result is posted back through
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ResourceRequest locations = (resourceType == 10)
                        ? new FilterDataLoader(getApplicationContext(), entry).obtainLocationOptions(translated, value)
                        : new FilterDataLoader(getApplicationContext(), entry).obtainLocationOptions(translated);
                // When there is no handler or the state is already invalid, the loaded list is
                // dropped.
                if (handler != null && !isStateInvalid()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the activity can finish between the post and
                            // the run.
                            if (isStateInvalid()) {
                                return;
                            }
                            hideProgress();
                            // The form keeps the code of a picked country or state (its id); the
                            // bundled lists carry that code as the other description.
                            if (locations.getInput() != null) {
                                for (SurveyOption option : locations.getInput()) {
                                    // For example, an option whose id is null or only spaces takes
                                    // its other description as its id; options that already have
                                    // an id keep it.
                                    if (option != null && (option.getId() == null || "".equals(option.getId().trim()))) {
                                        option.setId(option.getOtherDescription());
                                    }
                                }
                            }
                            // The locations are stored in the session before code 6 opens the
                            // location list.
                            RegistrationSession.getInstance().setLocations(locations);
                            onNavigationExtras(6, null);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The form is complete: it is checked and, when nothing is missing, sent.
     */
    @Override
    public void onRecordUpdated(RegistrationQuery record) {
        AppLogger.getInstance().info(LOG_ID, "onRecordUpdated --- START");
        // Stops on a null record or when showErrors found any message, in which case the messages
        // are already shown.
        if (record == null || showErrors(record)) {
            return;
        }
        submitRecord(record);
    }

    @Override
    public void exitReviewMode() {
        // Review mode ends first; code 1 then closes the form, clears the saved record and cancels
        // the activity.
        reviewMode = false;
        onNavigationItemSelected("RegistrationFormEntryFG", 1);
    }

    // ------------------------------------------------------------------------------------------
    // EventNavigator

    /**
     * A location picked in the location list is written into the form field it was opened for.
     */
    @Override
    public void openEvent(String title, int dataKey, SurveyOption option) {
        AppLogger.getInstance().info(LOG_ID, "openEvent --- title:" + (title != null ? title : "") + ", dataKey:" + dataKey);
        RegistrationFormEntryFragment form = findForm();
        // An option without an id is ignored; options loaded through loadOptions were given ids
        // from their other description.
        if (form != null && option != null && option.getId() != null) {
            form.setSelectedFormEntryData(dataKey, option);
        }
    }

    // ------------------------------------------------------------------------------------------
    // submit

    /**
     * Shows the messages of the model's checks; true when there was anything to show.
     */
    private boolean showErrors(RegistrationQuery record) {
        // The report's name holds the messages of the checks; null or blank means nothing failed.
        String errors = RegistrationUtils.RegistrationDataMapper.toErrorReport(this, record).getName();
        if (errors == null || "".equals(errors.trim())) {
            return false;
        }
        RegistrationFormEntryFragment form = findForm();
        if (form != null) {
            // The form marks its fields before the untitled dialog lists the messages.
            form.markupForm();
        }
        showMessage("", errors.trim());
        return true;
    }

    private void showMessage(String title, String message) {
        // No dialog is created once the state is invalid.
        if (isStateInvalid()) {
            return;
        }
        dismissDialog(alertDialog);
        // The reference is kept so the next message and onStop can dismiss this dialog.
        alertDialog = new MessageDialogBuilder(this, -1, title, message, false).show();
    }

    /**
     * POST /Registration/Quick with the filled-in model.
     */
    private void submitRecord(final RegistrationQuery record) {
        if (record == null) {
            return;
        }
        onResult(true, "|submitQuickRegistration");
        // On success the answer goes to handleRegistrationResult together with the same record;
        // the body is the record's JSON.
        new FetchTask(new ResultCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse response) {
                handleRegistrationResult(record, response);
            }

            @Override
            public void onError(String errorMessage) {
                // The task reports its start here, before it sends anything.
                showProgress();
            }
        }).execute(VosRequestFactory.createQuickRegistrationRequest(this, record.toJsonString()));
    }

    /**
     * The account exists when the server answers 200 without errors; it is then signed in.
     */
    private void handleRegistrationResult(RegistrationQuery record, ResultResponse response) {
        // A null response is logged as empty text.
        AppLogger.getInstance().info(LOG_ID, "handleRegistrationResult --- response:" + (response != null ? response.toString() : ""));
        // Progress is hidden before the state check, so it ends even when the activity is
        // finishing.
        hideProgress();
        if (isStateInvalid()) {
            return;
        }
        // No response, or no HTTP response inside it, shows message dialog 13.
        if (response == null || response.getHttpResponse() == null) {
            showMessageDialog(13);
            return;
        }
        int code = response.getHttpResponse().getResponseCode();
        // A 401 resets navigation before the errors list is looked at.
        if (code == 401) {
            onNavigationReset();
            return;
        }
        // Server errors come before the status code. For example, a 400 with errors lists them, a
        // 400 without errors shows dialog 2, and a 503 shows dialog 4.
        if (response.getErrors() != null && response.getErrors().size() > 0) {
            RegistrationFormEntryFragment form = findForm();
            if (form != null) {
                form.markupForm();
            }
            showMessage("", joinLines(response.getErrors()));
            return;
        }
        if (code != 200) {
            showMessageDialog(code == 503 ? 4 : 2);
            return;
        }

        // The response is handed on and the quick registration flag is set before the activity
        // finishes.
        handleResponse(response);
        // The account exists. The start screen restarts its session on this result (50507) and shows
        // the login screen, where the first sign-in of the new account carries the quick registration
        // date ("MobileRegistration <date>").
        AppUtils.SessionPrefs.setQuickRegistration(this, true);
        // The saved record is cleared, so a later start does not open it for review.
        RegistrationSession.getInstance().setSavedRecord(null);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Joins the trimmed lines that are not null or blank, one per line, and the final trim removes
     * the last newline. For example, [" a ", null, "", "b"] gives "a\nb", and a list of blanks
     * gives "".
     */
    private static String joinLines(ArrayList<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            if (line != null && !"".equals(line.trim())) {
                sb.append(line.trim()).append("\n");
            }
        }
        return sb.toString().trim();
    }
}
