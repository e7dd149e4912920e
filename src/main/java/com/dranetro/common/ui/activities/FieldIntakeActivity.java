/*
 * Hosts every field intake screen in one fragment holder and moves between them by numeric codes.
 * Screens report moves through onNavigationItemSelected, which closes the reporting screen and
 * calls onNavigationExtras, where each code adds one tagged fragment at most once. The
 * EventController callbacks update RegistrationSession and the activity's keys before navigating.
 * Database work for events and registrations runs on plain threads and comes back through handler,
 * checking isStateInvalid again before touching views. showProgress and hideProgress bracket each
 * load, and the data keys set by one screen are read back by the next.
 */
package com.dranetro.common.ui.activities;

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
import com.dranetro.common.database.DatabaseFacade;
import com.dranetro.common.database.FilterDataLoader;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.fieldintake.ui.EventEditFragment;
import com.dranetro.common.fieldintake.ui.EventListFragment;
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
import com.dranetro.common.registration.form.SelectionFragment;
import com.dranetro.common.services.geography.model.ResourceRequest;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.ArrayList;

/**
 * Field intake for staff: intake events are kept on the device (_events), walk-ins are registered
 * for an event with the quick registration form and kept with it (_REG_COMPACT_RAW_REG), and a
 * kept registration is sent to /Registration/Quick when the device is online.
 * Started by IntentLauncher.openFieldIntake from the staff menu.
 */
public class FieldIntakeActivity extends BaseFragmentActivity implements EventController {

    private static final String LOG_ID = "FldIntA";

    /**
     * Tags of the screens, in the order the back key reaches them.
     */
    private static final String[] TAGS = new String[]{"IntakeSelectLocFG", "NavRegDatePickerFG",
            "RegistrationSelectItemFG", "RegistrationFormEntryFG", "RegistrationSelectionFG",
            "FieldIntakeEventDetailFG", "FieldIntakeEventListFG"};

    /**
     * Height from the HEADER_HEIGHT extra, passed to every screen as VIEW_HEIGHT; 0 when the
     * intent or the extra is missing.
     */
    private int headerHeight;

    /**
     * Key of the form field, or data type of the event field, a list was opened for; the lists
     * read it back through getSelection.
     */
    private int selectedDataKey;

    /**
     * Form key the date picker is opened for; code 3 reads the record's current answer for this
     * key to preset the picker.
     */
    private int activeDataKey;

    /**
     * Screen code the date picker returns to.
     */
    private int screenLocation;

    /**
     * True while a kept registration is shown for review.
     */
    private boolean reviewMode;

    /**
     * At most one message dialog is kept: each new message dismisses the previous one, and onStop
     * dismisses the last.
     */
    private AlertDialog alertDialog;

    /**
     * screenLocation starts at 4, the registration form's code, and both data keys start at -1.
     */
    public FieldIntakeActivity() {
        super();
        headerHeight = 0;
        selectedDataKey = -1;
        activeDataKey = -1;
        screenLocation = 4;
        reviewMode = false;
        alertDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registrations hold passwords and SSNs, so the screens are kept out of screenshots.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        updateLifecycleState(1);

        headerHeight = getIntent() != null ? getIntent().getIntExtra("HEADER_HEIGHT", 0) : 0;

        RelativeLayout relMain = ViewFactory2.createLayout(this, ViewUtils.getColorSafe(this, ColorRes.background),
                ViewIds.relFragmentHolder, -1, "relFragmentHolder");
        setContentView(relMain);

        // Clears the current event and session id from the shared session, so a new visit starts
        // with no event selected.
        RegistrationSession.getInstance().setListener(null);
        RegistrationSession.getInstance().setSessionId(null);

        // Code 0 opens the event list and starts loading events.
        onNavigationExtras(0, null);
    }

    @Override
    protected void onStop() {
        // The open message dialog, if any, is closed whenever the activity stops.
        dismissDialog(alertDialog);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The top screen handles back first; each one reports where to go through the listener.
        for (String tag : TAGS) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            // Only the first tag in TAGS with an attached BaseFragment gets the back press; with
            // none of them present the activity's default back runs.
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }

    // ------------------------------------------------------------------------------------------
    // NavigationListener

    /**
     * Closes the screen with the given tag and shows the screen of the code: 0 the event list, 1
     * the event, 2 the registration choice, 3 the date picker, 4 the registration form, 5 the option
     * list, 6 and 8 the location list.
     */
    @Override
    public void onNavigationItemSelected(String tag, int code) {
        AppLogger.getInstance().info(LOG_ID, "onNavigationItemSelected --- tag:" + (tag != null ? tag : "") + ", code:" + code);

        isNavigationAllowed(tag);

        // Only when the option list returns to the form: selectedDataKey still holds the key the
        // list was opened for, so that is the field the form refreshes.
        if (code == 4 && "RegistrationSelectItemFG".equals(tag)) {
            // The chosen options are already in the session record; the form shows them now.
            RegistrationFormEntryFragment form = findForm();
            if (form != null) {
                form.syncRegSelectedEntries(selectedDataKey);
            }
        }

        onNavigationExtras(code, null);
    }

    @Override
    public void onNavigationExtras(int code, Bundle extras) {
        if (isStateInvalid()) {
            return;
        }

        // Every call from this class passes null, so each screen gets a new bundle holding only
        // VIEW_HEIGHT, plus date_data for the picker.
        Bundle args = (extras != null) ? extras : new Bundle();
        args.putInt("VIEW_HEIGHT", headerHeight);

        switch (code) {
            case 0:
                // Removing the form, choice and event screens and clearing the current event
                // leaves the list on top; loadEvents(null) refreshes it without opening any event.
                removeFragments(new String[]{"RegistrationFormEntryFG", "RegistrationSelectionFG", "FieldIntakeEventDetailFG"});
                RegistrationSession.getInstance().setListener(null);
                addModule("FieldIntakeEventListFG", new EventListFragment(), args);
                loadEvents(null);
                break;
            case 1:
                // The event screen reads the event from the session when it is built, so it is
                // built again to show the current one.
                removeFragments(new String[]{"RegistrationFormEntryFG", "RegistrationSelectionFG", "FieldIntakeEventDetailFG"});
                RegistrationSession.getInstance().setSessionId(null);
                addModule("FieldIntakeEventDetailFG", new EventEditFragment(), args);
                break;
            // Cases 2 to 8 add on top of what is shown and remove nothing.
            case 2:
                addModule("RegistrationSelectionFG", new SelectionFragment(), args);
                break;
            case 3:
                // The picker opens at most once; its date_data is the record's answer for
                // activeDataKey, or empty when there is no record or no answer.
                if (!hasModule("NavRegDatePickerFG")) {
                    RegistrationQuery record = RegistrationSession.getInstance().getRecord();
                    String date = (record != null) ? record.getSelectedOption(activeDataKey) : "";
                    args.putString("date_data", (date != null) ? date : "");
                    addModule("NavRegDatePickerFG", new NavRegDatePickerFragment(), args);
                }
                break;
            case 4:
                addModule("RegistrationFormEntryFG", new RegistrationFormEntryFragment(), args);
                break;
            case 5:
                addModule("RegistrationSelectItemFG", new SelectItemFragment(), args);
                break;
            case 6:
            // Both codes show the location list: showLocations passes 6 for form fields and 8 for
            // event fields.
            case 8:
                addModule("IntakeSelectLocFG", new IntakeSelectLocationFragment(), args);
                break;
            // Any other code does nothing.
            default:
                break;
        }
    }

    /**
     * Adds a screen at most once per tag: if the tag is still attached after pending transactions
     * run, the new fragment and its args are dropped.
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
     * Returns null when the form is not open; several callbacks use this to decide whether a value
     * belongs to the form or to the event.
     */
    private RegistrationFormEntryFragment findForm() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");
        return (fragment instanceof RegistrationFormEntryFragment) ? (RegistrationFormEntryFragment) fragment : null;
    }

    /**
     * Reads the kept events with their registrations, shows them in the event list and, when an
     * event id is given, makes that event the current one again and shows it.
     */
    private void loadEvents(final String showEventId) {
        // The read runs off the main thread, and its result is applied on the main thread through
        // handler after checking again that the activity is still usable, since its state may have
        // changed meanwhile.
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isContextMissing()) {
                    return;
                }
                final ArrayList<ContactDetails> events = DatabaseFacade.getIntakeEvents(getApplicationContext());
                if (handler != null && !isStateInvalid()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isStateInvalid()) {
                                return;
                            }
                            hideProgress();
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag("FieldIntakeEventListFG");
                            // The list receives the events even when it is not the top screen, as
                            // long as it is attached.
                            if (fragment instanceof EventListFragment) {
                                ((EventListFragment) fragment).setEvents(events);
                            }
                            // Example: after saving event E, loadEvents with E's id finds it,
                            // makes it current and opens code 1; with a null id or no match only
                            // the list is updated.
                            if (showEventId == null || events == null) {
                                return;
                            }
                            for (ContactDetails event : events) {
                                if (event != null && showEventId.equals(event.getEventId())) {
                                    RegistrationSession.getInstance().setListener(event);
                                    onNavigationExtras(1, null);
                                    return;
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    // ------------------------------------------------------------------------------------------
    // EventController

    /**
     * Opens a kept registration of the event for review.
     */
    @Override
    public void bindRecord(RegistrationQuery record) {
        // The record becomes the saved record and its reg id, which is its event's key, becomes
        // the session id; review mode makes isReady true before code 4 opens the form.
        if (record == null) {
            return;
        }
        RegistrationSession.getInstance().setSavedRecord(record);
        RegistrationSession.getInstance().setSessionId(record.getRegId());
        reviewMode = true;
        onNavigationExtras(4, null);
    }

    /**
     * The event list's action: a new, empty event.
     */
    @Override
    public void clearInput() {
        // With no current event, the event screen rebuilt for code 1 starts empty.
        RegistrationSession.getInstance().setListener(null);
        onNavigationExtras(1, null);
    }

    @Override
    public int getPageIndex() {
        return screenLocation;
    }

    @Override
    public int getSelection() {
        return selectedDataKey;
    }

    @Override
    public void hideProgress() {
        // Progress is hidden through the base's onCancelled and shown through onCompleted in
        // showProgress, so the two stay paired.
        onCancelled();
    }

    @Override
    public boolean isReady() {
        // Reports review mode only: set by bindRecord, and cleared by saveEntry, exitReviewMode
        // and a completed save.
        return reviewMode;
    }

    @Override
    public boolean isValid() {
        // True while a kept record is loaded for review; onRecordUpdated clears it after saving.
        return RegistrationSession.getInstance().getSavedRecord() != null;
    }

    /**
     * Checks the registration shown in review against the model's rules and shows what is
     * missing.
     */
    @Override
    public void refresh() {
        RegistrationFormEntryFragment form = findForm();
        if (form == null) {
            return;
        }
        // With errors, showErrors has already marked the form and shown them, so only a clean
        // record shows its results.
        if (!showErrors(RegistrationSession.getInstance().getRecord())) {
            form.showQueryResults();
        }
    }

    /**
     * The event's submit row: a walk-in is registered for the event with the given key. The
     * registration keeps the key as its reg id, which links it to the event.
     */
    @Override
    public void saveEntry(String tag, String eventKey) {
        AppLogger.getInstance().info(LOG_ID, "saveEntry --- tag:" + (tag != null ? tag : "") + ", event:" + (eventKey != null ? eventKey : ""));
        // A null or blank key returns before anything changes, so no registration starts without
        // an event.
        if (eventKey == null || "".equals(eventKey.trim())) {
            return;
        }
        // The quick registration model must load first; if it cannot, the session keeps its
        // previous id and no screen opens.
        if (!RegistrationUtils.initQuickRegistration(this)) {
            AppLogger.getInstance().info(LOG_ID, "saveEntry --- no registration form model");
            return;
        }
        // A new walk-in is never in review mode; the event key becomes the session id and code 2
        // shows the registration choice.
        reviewMode = false;
        RegistrationSession.getInstance().setSessionId(eventKey);
        onNavigationExtras(2, null);
    }

    @Override
    public void selectOption(int dataKey) {
        // Only an open form is refreshed for this key; with no form the call has no effect.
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
        showMessage(FormLabels.buildLabel(this, dataKey, false, true),
                AppUtils.getString2(this, StringIds.msg_military_required));
    }

    /**
     * A new, complete event: it is kept on the device and shown.
     */
    @Override
    public void setCompletionListener(final ContactDetails event) {
        if (event == null) {
            return;
        }
        onResult(true, "|saveIntakeEvent");
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isContextMissing()) {
                    return;
                }
                // The returned row is only logged; the list is reloaded with this event's id
                // whatever the row is, so the event opens only if it is found among the stored
                // events.
                final long row = DatabaseFacade.saveIntakeEvent(getApplicationContext(), event);
                AppLogger.getInstance().info(LOG_ID, "setCompletionListener --- saved row:" + row);
                if (handler != null && !isStateInvalid()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isStateInvalid()) {
                                return;
                            }
                            hideProgress();
                            loadEvents(event.getEventId());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Key 49 (mailing address differs) shows or hides the mailing rows.
     */
    @Override
    public void setFlag(int dataKey, boolean complete) {
        RegistrationFormEntryFragment form = findForm();
        if (form != null) {
            form.onRegPreferenceChanged(dataKey, complete);
        }
    }

    /**
     * An event location field was tapped: its list (states, or the cities or counties of the
     * given state) is loaded and shown.
     */
    @Override
    public void setItemText(int eventField, String state) {
        // mapToCode turns the event field into a location data type; -1 means the field has no
        // list and nothing happens.
        int dataType = ScreenNames.mapToCode(eventField);
        if (dataType == -1) {
            return;
        }
        // Kept so the location list can read back, through getSelection, which field it serves.
        selectedDataKey = dataType;
        // Screen 8 is the location list reached from the event.
        showLocations(dataType, state, 8);
    }

    @Override
    public void setItemTitle(int index, String title) {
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
        // The status becomes the activity's result for whoever started it.
        setResult(status);
    }

    /**
     * Closes the screen with the given tag; closing the event list ends field intake.
     */
    @Override
    public void setTitle2(String tag) {
        isNavigationAllowed(tag);
        // Only closing the event list finishes the activity; closing any other screen leaves the
        // one below it showing.
        if ("FieldIntakeEventListFG".equals(tag)) {
            finish();
        }
    }

    @Override
    public void showProgress() {
        onCompleted(true, false, "");
    }

    /**
     * Sends a kept registration to the server (offered only while the device is online).
     */
    @Override
    public void showRecord(final RegistrationQuery record) {
        if (record == null) {
            return;
        }
        onResult(true, "|submitIntakeRegistration");
        // The record is sent as its JSON text; onSuccess hands the server reply, which may still
        // carry errors or a non-200 code, to handleRegistrationResult.
        new FetchTask(new ResultCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse response) {
                handleRegistrationResult(response);
            }

            @Override
            public void onError(String errorMessage) {
                // The task reports its start here, before it sends anything.
                showProgress();
            }
        }).execute(VosRequestFactory.createQuickRegistrationRequest(this, record.toJsonString()));
    }

    /**
     * A value picked for a form field, such as a date, is stored in the record and shown; with no
     * form open it is the event's date.
     */
    @Override
    public void updateItem(int dataKey, String item) {
        // The form takes priority: with a form open the value is stored under the data key and the
        // form redraws that field; otherwise the value goes to event field 3.
        RegistrationFormEntryFragment form = findForm();
        if (form != null) {
            // A null item is stored as an empty string.
            RegistrationSession.getInstance().setAnswer(dataKey, (item != null) ? item : "");
            form.setDateSelection(dataKey);
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("FieldIntakeEventDetailFG");
        if (fragment instanceof EventEditFragment) {
            ((EventEditFragment) fragment).updateEventDataEntry(3, item);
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
     * Loads the countries, states, cities, counties or zip codes for a registration form field
     * and shows them.
     */
    @Override
    public void loadOptions(int dataKey, String filter) {
        // mapToDataType gives the location list type for a form key, or -1 for a field with no
        // list, which stops here.
        int resourceType = ScreenNames.mapToDataType(dataKey);
        if (resourceType == -1) {
            return;
        }
        // Screen 6 is the location list reached from the form.
        showLocations(resourceType, filter, 6);
    }

    /**
     * The registration form is complete: when nothing is missing it is kept with its event, and
     * the event is shown again with the new registration.
     */
    @Override
    public void onRecordUpdated(final RegistrationQuery record) {
        AppLogger.getInstance().info(LOG_ID, "onRecordUpdated --- START");
        // When errors are found they are shown and nothing is saved, so the form stays open for
        // correction.
        if (record == null || showErrors(record)) {
            return;
        }
        // The reg id is the event's key set in saveEntry, so after saving the same event reopens
        // with its new registration.
        final String eventId = record.getRegId();
        onResult(true, "|saveIntakeRegistration");
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isContextMissing()) {
                    return;
                }
                final long row = DatabaseFacade.addRegistrationRecord(getApplicationContext(), record);
                AppLogger.getInstance().info(LOG_ID, "onRecordUpdated --- saved row:" + row);
                if (handler != null && !isStateInvalid()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isStateInvalid()) {
                                return;
                            }
                            hideProgress();
                            // Review mode and the saved record are cleared before the list reloads
                            // and reopens the event.
                            reviewMode = false;
                            RegistrationSession.getInstance().setSavedRecord(null);
                            loadEvents(eventId);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void exitReviewMode() {
        // Leaves review and closes the form, going back to the event screen (code 1), which is
        // rebuilt from the session.
        reviewMode = false;
        onNavigationItemSelected("RegistrationFormEntryFG", 1);
    }

    // ------------------------------------------------------------------------------------------
    // EventNavigator

    /**
     * A location picked in the location list goes to the registration form when one is open,
     * otherwise to the event's field of that data type (no pick clears it).
     */
    @Override
    public void openEvent(String title, int dataType, SurveyOption option) {
        AppLogger.getInstance().info(LOG_ID, "openEvent --- title:" + (title != null ? title : "") + ", dataType:" + dataType);
        // A pick for the form is applied only when the option has an id; an empty pick leaves the
        // form unchanged.
        RegistrationFormEntryFragment form = findForm();
        if (form != null) {
            if (option != null && option.getId() != null) {
                form.setSelectedFormEntryData(dataType, option);
            }
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("FieldIntakeEventDetailFG");
        // Data type 10 keeps the option's id and every other type its description; a null option
        // passes null, which clears the field.
        if (fragment instanceof EventEditFragment) {
            // The event keeps a state's code, which scopes the city and county lists.
            ((EventEditFragment) fragment).updateEventDataEntry(dataType, option == null ? null : (dataType == 10 ? option.getId() : option.getDescription()));
        }
    }

    // ------------------------------------------------------------------------------------------
    // helpers

    /**
     * Loads a location list from the bundled lists: states per country (blank: the default
     * country), cities, counties and zip codes per state.
     */
    private void showLocations(final int resourceType, String filter, final int screen) {
        // A null filter becomes empty, and any other is trimmed. For type 10 the entry gets an
        // empty filter and the trimmed value goes to the loader separately; for other types the
        // value is the entry's filter.
        final String value = (filter != null) ? filter.trim() : "";
        final MenuEntry entry = new MenuEntry(resourceType == 10 ? "" : value, false, resourceType);
        // Read once on the calling thread and captured, so the loader uses the value from the
        // moment the list was requested.
        final boolean translated = LookupSettings.hasAllValues();
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ResourceRequest locations = (resourceType == 10)
                        ? new FilterDataLoader(getApplicationContext(), entry).obtainLocationOptions(translated, value)
                        : new FilterDataLoader(getApplicationContext(), entry).obtainLocationOptions(translated);
                if (handler != null && !isStateInvalid()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isStateInvalid()) {
                                return;
                            }
                            hideProgress();
                            // The form keeps the code of a picked country or state (its id); the
                            // bundled lists carry that code as the other description.
                            if (locations.getInput() != null) {
                                for (SurveyOption option : locations.getInput()) {
                                    // Only blank or missing ids are filled, and an option that
                                    // already has an id keeps it. Example: an option with a blank
                                    // id and other description X gets the id X.
                                    if (option != null && (option.getId() == null || "".equals(option.getId().trim()))) {
                                        option.setId(option.getOtherDescription());
                                    }
                                }
                            }
                            // The list is stored in the session before the screen for this code
                            // opens; if the location list is already shown, addModule adds no new
                            // screen and only the session's list changes.
                            RegistrationSession.getInstance().setLocations(locations);
                            onNavigationExtras(screen, null);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shows the messages of the model's checks; true when there was anything to show.
     */
    private boolean showErrors(RegistrationQuery record) {
        // The error report's name holds the messages, and a null or blank report means the record
        // passed.
        String errors = RegistrationUtils.RegistrationDataMapper.toErrorReport(this, record).getName();
        if (errors == null || "".equals(errors.trim())) {
            return false;
        }
        RegistrationFormEntryFragment form = findForm();
        if (form != null) {
            // The open form marks its fields before the dialog appears.
            form.markupForm();
        }
        showMessage("", errors.trim());
        return true;
    }

    private void showMessage(String title, String message) {
        if (isStateInvalid()) {
            return;
        }
        // Any previous message is dismissed first, so alertDialog holds only the latest
        // showMessage dialog.
        dismissDialog(alertDialog);
        alertDialog = new MessageDialogBuilder(this, -1, title, message, false).show();
    }

    /**
     * Shows the server's answer to a sent registration: its errors, or its result lines.
     */
    private void handleRegistrationResult(ResultResponse response) {
        AppLogger.getInstance().info(LOG_ID, "handleRegistrationResult --- response:" + (response != null ? response.toString() : ""));
        // Progress is hidden before the state check, so it is cleared even when the reply arrives
        // after the activity has become invalid.
        hideProgress();
        if (isStateInvalid()) {
            return;
        }
        // Checks run in order: no reply shows message 13, 401 resets navigation, listed errors are
        // joined and shown, any other non-200 code shows 4 for 503 and 2 otherwise, and only then
        // is a 200 reply handled. Example: a 400 reply that lists errors shows those errors, not
        // message 2.
        if (response == null || response.getHttpResponse() == null) {
            showMessageDialog(13);
            return;
        }
        int code = response.getHttpResponse().getResponseCode();
        if (code == 401) {
            onNavigationReset();
            return;
        }
        if (response.getErrors() != null && response.getErrors().size() > 0) {
            showMessage("", joinLines(response.getErrors()));
            return;
        }
        if (code != 200) {
            showMessageDialog(code == 503 ? 4 : 2);
            return;
        }
        handleResponse(response);
        // Result lines take priority over the message, and a reply with neither shows an empty
        // message.
        showMessage("", response.getResults() != null ? joinLines(response.getResults())
                : (response.getMessage() != null ? response.getMessage() : ""));
    }

    /**
     * Null and blank lines are dropped, the rest are trimmed and joined by newlines, and the final
     * trim removes the trailing newline. Example: the lines " a ", "" and "b" give a and b on two
     * lines; an empty list gives an empty string.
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
