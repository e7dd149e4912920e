/*
 * Drives the app through Robolectric against the stub backend to check what a job's detail screen
 * offers: opening it from a list, favorites and recently viewed lists on the server and on the
 * device, sharing, employer research, applying, and the report on changed saved jobs. Every test
 * starts from signedIn or guest, which launch the app, get past the login screen and wait for
 * startup results. The helpers then find rows, fragments and dialogs by tag or text and poll with
 * AppHarness.waitFor. The static controller set by start is what the apply test pauses and
 * resumes. Tests that edit the stub's live JSON lists snapshot them with deepCopy and put them
 * back in a finally block with restore, since later tests read the same store.
 */
package com.dranetro.efmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranetro.common.ViewIds;
import com.dranetro.common.database.DatabaseFacade;
import com.dranetro.common.database.DatabaseManager;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.services.core.menu.SlideMenuBaseItem;
import com.dranetro.common.ui.activities.MobileAppActivity;
import com.dranetro.common.widgets.dialogs.JobHeaderDialog;
import com.dranetro.stub.Store;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A job's detail and the actions on it, from a job in the results, against the stub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobActionsTest {

    /**
     * Clears the singletons held in static "instance" fields so each test rebuilds settings,
     * search state and the database manager, then reports a connected Wi-Fi network so the app
     * starts online.
     */
    @Before
    public void freshProcess() {
        // Each test is a new start of the app: its process-wide state begins empty.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(SearchState.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);   // the app's SQLite begins empty too
        // The shadow's active network info is what ConnectivityManager hands to the app; the
        // arguments describe a connected, available Wi-Fi network with subtype 0.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is written directly so that getTypeName reports WIFI, as a real Wi-Fi
        // connection does.
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /**
     * Ends the launched app after each test; clearing stored state is left to leaveNoState.
     */
    @After
    public void finishApp() {
        AppHarness.finishApp();
    }

    @After
    public void leaveNoState() {
        // the jobs viewed and applied for here must not steer the next test (its startup search looks for jobs like
        // the last viewed; the apply screen reads the last application detail)
        DatabaseFacade.close();
        // The database is closed before the manager's instance is dropped; in the other order the
        // open database would lose its last reference here without being closed.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SearchState.class, "instance", null);
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
    }

    // ------------------------------------------------------------------------------------------
    // Job detail

    @Test
    public void openJobDetailFromResults() throws Exception {
        // The seeded job seeker signs in, and the startup results must already list the job opened
        // next.
        FragmentActivity a = signedIn("jseeker", "Passw0rd!");
        openJob(a, "Software Developer");
        // The detail is checked by text on screen: the job number here, the employer's name next.
        assertTrue(shows(detail(a), "VOS-1001"));
        assertTrue(shows(detail(a), "Riverbend Software LLC"));
        // recently viewed: on the device and, signed in, on the server
        assertTrue(AppHarness.waitFor(() -> ids(DatabaseFacade.getRecentlyViewed(a, false)).contains("1001"), 5000));
        // The server keeps recently viewed entries as path strings, so the check searches the
        // whole list's JSON text for the job's path.
        assertTrue(server("jseeker", "Recent").toString().contains("vos/1001"));
    }

    /**
     * A saved job whose posting has gone from the stub must open as a header dialog whose Remove
     * action deletes the favorite on the server.
     */
    @Test
    public void vanishedFavoriteOffersRemoval() {
        // The snapshot is taken before sign-in so the finally block can put the favorites back
        // whatever the test changed.
        JsonArray saved = server("jseeker", "Favorites").deepCopy();
        Store store = AppHarness.server().store();
        try {
            FragmentActivity a = signedIn("jseeker", "Passw0rd!");
            // Startup may leave a dialog open, such as the report on changed saved jobs, which
            // would cover the menu.
            dismissDialog();
            // The menu option of type 5 opens the history fragment; the wait below requires it to
            // list the saved Welder posting.
            menu(a, 5);
            assertTrue(AppHarness.waitFor(() -> hasFragment(a, "ResultHistoryFG") && shows(history(a), "Welder"), 8000));
            store.editJob("1003", "Id", "1003-gone");   // the posting disappears while the list is open
            tapRow(a, "Welder");
            // The tap on the missing posting has to end in a JobHeaderDialog that names the job.
            assertTrue(AppHarness.waitFor(() -> dialog() instanceof JobHeaderDialog, 8000));
            assertTrue(dialogShows("Welder"));
            tapDialog("Remove");
            assertTrue(AppHarness.waitFor(() -> !serverHas("jseeker", "Favorites", "1003"), 8000));
        } finally {
            // The job is renamed back first so the store holds id 1003 again, then the favorites
            // list is refilled.
            store.editJob("1003-gone", "Id", "1003");
            restore(server("jseeker", "Favorites"), saved);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Favorites, recently viewed

    @Test
    public void favoriteSavedListedAndRemovedOnTheServer() {
        // Snapshot for the finally block, taken before the list is trimmed below.
        JsonArray saved = server("jseeker", "Favorites").deepCopy();
        try {
            JsonArray favorites = server("jseeker", "Favorites");
            // Walks backwards so removing an entry does not shift the indexes still to be visited;
            // every entry for 1001 is dropped, duplicates included.
            for (int i = favorites.size() - 1; i >= 0; i--) {
                if ("1001".equals(favorites.get(i).getAsJsonObject().get("Id").getAsString())) favorites.remove(i);   // not saved yet
            }
            FragmentActivity a = signedIn("jseeker", "Passw0rd!");
            dismissDialog();
            openJob(a, "Software Developer");
            // The star toggles: this first tap saves the job, and the same tap after reopening it
            // removes it again.
            tap(detail(a), ViewIds.imgFavorite);
            assertTrue(AppHarness.waitFor(() -> serverHas("jseeker", "Favorites", "1001"), 8000));
            back(a);
            menu(a, 5);
            // Both the newly saved job and the seeded Welder favorite must be listed, which shows
            // the list combines the new save with what the server already held.
            assertTrue(AppHarness.waitFor(() -> hasFragment(a, "ResultHistoryFG") && shows(history(a), "Software Developer")
                    && shows(history(a), "Welder"), 8000));
            openJob(a, "Software Developer");
            tap(detail(a), ViewIds.imgFavorite);
            // Removal is polled on the server, since the app sends it after the tap returns.
            assertTrue(AppHarness.waitFor(() -> !serverHas("jseeker", "Favorites", "1001"), 8000));
        } finally {
            restore(server("jseeker", "Favorites"), saved);
        }
    }

    @Test
    public void guestFavoriteKeptOnTheDevice() {
        // As a guest the same star taps work on the app's own database, checked through
        // DatabaseFacade.getFavorites rather than the stub.
        FragmentActivity a = guest();
        openJob(a, "Software Developer");
        tap(detail(a), ViewIds.imgFavorite);
        // Polled for up to 8 s because the save lands in the database after the tap returns.
        assertTrue(AppHarness.waitFor(() -> ids(DatabaseFacade.getFavorites(a)).contains("1001"), 8000));
        back(a);
        menu(a, 5);
        assertTrue(AppHarness.waitFor(() -> hasFragment(a, "ResultHistoryFG") && shows(history(a), "Software Developer"), 8000));
        openJob(a, "Software Developer");
        tap(detail(a), ViewIds.imgFavorite);
        assertTrue(AppHarness.waitFor(() -> !ids(DatabaseFacade.getFavorites(a)).contains("1001"), 8000));
    }

    @Test
    public void recentlyViewedListed() {
        // Viewing a job and going back is enough for the option of type 7 to list it.
        FragmentActivity a = signedIn("jseeker", "Passw0rd!");
        openJob(a, "Welder");
        back(a);
        menu(a, 7);
        assertTrue(AppHarness.waitFor(() -> hasFragment(a, "ResultHistoryFG") && shows(history(a), "Welder"), 8000));
    }

    @Test
    public void guestRecentlyViewedFromTheDevice() {
        // A guest's recently viewed list is read from the device; freshProcess and leaveNoState
        // keep it to what this test viewed.
        FragmentActivity a = guest();
        openJob(a, "Registered Nurse");
        back(a);
        menu(a, 7);
        assertTrue(AppHarness.waitFor(() -> hasFragment(a, "ResultHistoryFG") && shows(history(a), "Registered Nurse"), 8000));
    }

    // ------------------------------------------------------------------------------------------
    // Share

    @Test
    public void shareJob() {
        // A guest suffices, as sharing needs no account.
        FragmentActivity a = guest();
        openJob(a, "Software Developer");
        tap(detail(a), ViewIds.imgShare);
        // The share button starts a chooser wrapping an ACTION_SEND intent; nextStarted returns it
        // first only because openJob cleared the earlier starts.
        Intent chooser = nextStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // the app's name, the job's address and its description
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://jobs.example.org/vosnet/JobDetails.aspx?jobid=1001"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Build and maintain Java and Android applications"));
    }

    // ------------------------------------------------------------------------------------------
    // Employer research

    @Test
    public void employerResearchCallDirectionsEmail() {
        // Granted before launch because the phone row is expected to start ACTION_CALL, which
        // Android guards with this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        FragmentActivity a = signedIn("jseeker", "Passw0rd!");
        openJob(a, "Software Developer");
        tap(detail(a), ViewIds.imgResearch);
        assertTrue(AppHarness.waitFor(() -> hasFragment(a, "EmployerResearchFG"), 8000));
        // The research fragment is found by its tag, and its view is searched for the employer's
        // rows.
        View research = a.getSupportFragmentManager().findFragmentByTag("EmployerResearchFG").getView();
        assertTrue(shows(research, "Riverbend Software LLC"));
        tap(research, ViewIds.EMPLOYER_PHONE);
        Intent call = nextStarted(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getData().toString().startsWith("tel:"));
        tap(research, ViewIds.EMPLOYER_ADDRESS);
        // chosen accepts the directions intent whether or not the app wraps it in a chooser.
        Intent directions = chosen(nextStarted(a));
        assertTrue(directions.getData().toString().startsWith("https://maps.google.com/maps?daddr="));
        tap(research, ViewIds.EMPLOYER_URL);   // the web address line goes to the mail app (contact action 2)
        Intent mail = nextStarted(a);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // the employer's other jobs open in the research module's own detail
        tapRow(a, "Help Desk Technician");
        // The employer's other job must open in EmployerResearchJobDetailFG and show its own title
        // there.
        assertTrue(AppHarness.waitFor(() -> hasFragment(a, "EmployerResearchJobDetailFG")
                && shows(a.getSupportFragmentManager().findFragmentByTag("EmployerResearchJobDetailFG").getView(), "Help Desk Technician"), 8000));
    }

    // ------------------------------------------------------------------------------------------
    // Apply in the app, mark complete, calendar

    @Test
    public void applyInAppThenMarkCompleteAndAddToCalendar() {
        // Snapshot of the applications list, restored in the finally block since the test adds to
        // it.
        JsonArray applications = server("jseeker", "Applications").deepCopy();
        try {
            FragmentActivity a = signedIn("jseeker", "Passw0rd!");
            openJob(a, "Software Developer");
            // For a job that can be applied for in the app, the link starts the app's own
            // MobileAppActivity.
            tap(detail(a), ViewIds.tvHowToApply);
            Intent apply = nextStarted(a);
            assertEquals(MobileAppActivity.class.getName(), apply.getComponent().getClassName());
            // the application was sent: the apply screen ends with RESULT_OK and the start screen comes back
            controller.pause();
            shadowOf(a).receiveResult(apply, Activity.RESULT_OK, null);
            controller.resume().postResume();
            // After the result the app records the application on the server and shows a calendar
            // dialog; both have to happen within the wait.
            assertTrue(AppHarness.waitFor(() -> serverHas("jseeker", "Applications", "1001") && dialogShows("Add to calendar"), 8000));
            tapDialog("OK");
            // OK on that dialog starts an ACTION_INSERT calendar intent whose title names the
            // employer.
            Intent event = nextStarted(a);
            assertEquals(Intent.ACTION_INSERT, event.getAction());
            assertEquals("Follow up with Riverbend Software LLC", event.getStringExtra(CalendarContract.Events.TITLE));
        } finally {
            restore(server("jseeker", "Applications"), applications);
        }
    }

    @Test
    public void guestAskedToSignInBeforeApplying() {
        // A guest tapping the apply link gets a sign-in prompt, and its Sign in button must open
        // MiniLoginFG.
        FragmentActivity a = guest();
        openJob(a, "Software Developer");
        tap(detail(a), ViewIds.tvHowToApply);
        assertTrue(AppHarness.waitFor(() -> dialogShows("Please sign in to apply for this job."), 8000));
        tapDialog("Sign in");
        assertTrue(AppHarness.waitFor(() -> hasFragment(a, "MiniLoginFG"), 5000));
    }

    @Test
    public void markExternalJobToApply() {
        Store store = AppHarness.server().store();
        JsonArray applications = server("jseeker", "Applications").deepCopy();
        store.editJob("1002", "Source", "nlx");   // a job from an outside job bank, applied for on its site
        try {
            FragmentActivity a = signedIn("jseeker", "Passw0rd!");
            openJob(a, "Help Desk Technician");
            tap(detail(a), ViewIds.tvHowToApply);
            // For the outside job the apply link opens the job's page in a browser, possibly
            // through a chooser, and the application is still recorded on the server.
            Intent browser = chosen(nextStarted(a));
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://jobs.example.org/vosnet/JobDetails.aspx?jobid=1002", browser.getDataString());
            assertTrue(AppHarness.waitFor(() -> serverHas("jseeker", "Applications", "1002"), 8000));
        } finally {
            // Source is set back so later tests see the job as seeded.
            store.editJob("1002", "Source", "vos");
            restore(server("jseeker", "Applications"), applications);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Post monitoring

    @Test
    public void changedAndRemovedFavoritesReported() {
        JsonArray saved = server("jseeker", "Favorites").deepCopy();
        try {
            FragmentActivity a = signedIn("jseeker", "Passw0rd!");
            // seed: favorite 1003 was renamed since it was saved, 1012 was closed
            assertTrue(AppHarness.waitFor(() -> dialogShows("Saved jobs changed"), 8000));
            assertTrue(dialogShows("1 saved job has been changed."));
            assertTrue(dialogShows("1 saved job has been removed."));
            // Remove drops only the closed favorite; the renamed one stays saved, as the last
            // assertion checks.
            tapDialog("Remove");
            assertTrue(AppHarness.waitFor(() -> !serverHas("jseeker", "Favorites", "1012"), 8000));
            assertTrue(serverHas("jseeker", "Favorites", "1003"));
        } finally {
            restore(server("jseeker", "Favorites"), saved);
        }
    }

    // ------------------------------------------------------------------------------------------
    // helpers

    static org.robolectric.android.controller.ActivityController<MainActivity> controller;

    /** Starts the app online and waits until the configuration has enabled its login screen. */
    static FragmentActivity start() {
        // The controller is kept in the static field so a test can drive the activity's lifecycle
        // through it later.
        controller = AppHarness.launch();
        FragmentActivity a = controller.get();
        // The button has to be present and enabled: it is enabled only once the configuration has
        // loaded.
        assertTrue("login screen ready", AppHarness.waitFor(() -> a.findViewById(ViewIds.BTN_LOGIN_SUBMIT) != null
                && a.findViewById(ViewIds.BTN_LOGIN_SUBMIT).isEnabled(), 8000));
        return a;
    }

    /** Signs in from the login screen and waits for the startup results. */
    static FragmentActivity signedIn(String user, String password) {
        // Each sign-in launches a new app instance through start.
        FragmentActivity a = start();
        ((EditText) a.findViewById(ViewIds.ET_USERNAME)).setText(user);
        ((EditText) a.findViewById(ViewIds.ET_PASSWORD)).setText(password);
        a.findViewById(ViewIds.BTN_LOGIN_SUBMIT).performClick();
        // The "Not now" dialog may or may not appear, so the wait's outcome is ignored and the
        // dialog is tapped only if it shows after up to 8 s.
        AppHarness.waitFor(() -> dialogShows("Not now"), 8000);
        if (dialogShows("Not now")) tapDialog("Not now");
        // Startup is done when the login fragment is gone and the result list holds at least one
        // row; 10 s allows for the sign-in and the search.
        assertTrue("results", AppHarness.waitFor(() -> !hasFragment(a, LOGIN) && resultCount(a) > 0, 10000));
        return a;
    }

    /** Continues as a guest from the login screen and waits for the startup results. */
    static FragmentActivity guest() {
        FragmentActivity a = start();
        // Skip leaves the login screen without credentials.
        a.findViewById(ViewIds.BTN_SKIP).performClick();
        assertTrue("results", AppHarness.waitFor(() -> !hasFragment(a, LOGIN) && resultCount(a) > 0, 10000));
        return a;
    }

    /**
     * The login fragment's tag is its class's full name, unlike the short tags of the other
     * fragments.
     */
    static final String LOGIN = "com.dranetro.common.login.ui.LoginFragment";

    /**
     * Gives 0 when no result list is on screen or its adapter is not set yet, so polling callers
     * keep waiting.
     */
    static int resultCount(FragmentActivity a) {
        ListView lv = a.findViewById(ViewIds.searchResultList);
        return (lv == null || lv.getAdapter() == null) ? 0 : lv.getAdapter().getCount();
    }

    /** Taps the row of a job in a list on screen (results, favorites…) and waits for its detail. */
    static void openJob(FragmentActivity a, String title) {
        // A dialog left open would cover the list being tapped.
        dismissDialog();
        tapRow(a, title);
        assertTrue("detail of " + title, AppHarness.waitFor(() -> hasFragment(a, "JobDetailFG") && shows(detail(a), title), 8000));
        // Clears the intents started so far, so nextStarted returns only what the following taps
        // start.
        shadowOf(a).clearNextStartedActivities();
    }

    /** Scrolls a list on screen (results, favorites…) to the job with the given title and taps its row. */
    static void tapRow(FragmentActivity a, String title) {
        // The failure message lists every title on screen, to show what was there instead.
        assertTrue(title + " in a list on screen: " + titles(a), AppHarness.waitFor(() -> row(a, title) != null, 8000));
        Object[] found = row(a, title);
        ListView list = (ListView) found[0];
        int pos = (Integer) found[1];
        // setSelection scrolls the row into the laid-out children; children are counted from the
        // first visible row, so position 12 with row 10 first visible is child 2.
        list.setSelection(pos);
        // Lets the list lay out after scrolling before its children are read.
        AppHarness.idle(100);
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
    }

    /**
     * Used only in failure messages: each visible list's items, job headers by title and anything
     * else by its toString.
     */
    static List<String> titles(FragmentActivity a) {
        List<String> out = new java.util.ArrayList<>();
        for (ListView list : lists(AppHarness.decor(a), new java.util.ArrayList<>())) {
            for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
                Object item = list.getAdapter().getItem(pos);
                out.add(item instanceof VosJobSearchHeader ? ((VosJobSearchHeader) item).getJobTitle() : String.valueOf(item));
            }
        }
        return out;
    }

    /**
     * Gives the list and position as a pair for the first match in the order lists returns, so a
     * list drawn on top wins over one beneath; null while no list has the title.
     */
    static Object[] row(FragmentActivity a, String title) {
        for (ListView list : lists(AppHarness.decor(a), new java.util.ArrayList<>())) {
            for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
                Object item = list.getAdapter().getItem(pos);
                if (item instanceof VosJobSearchHeader && title.equals(((VosJobSearchHeader) item).getJobTitle())) {
                    return new Object[]{list, pos};
                }
            }
        }
        return null;
    }

    /** The visible lists under root, the topmost (last drawn) first. */
    static List<ListView> lists(View root, List<ListView> out) {
        // A hidden view's whole subtree is skipped.
        if (root.getVisibility() != View.VISIBLE) return out;
        // Lists without an adapter are left out, and each one found goes to the front: in this
        // depth-first walk later children draw over earlier ones, so the last found ends up first.
        if (root instanceof ListView && ((ListView) root).getAdapter() != null) out.add(0, (ListView) root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            // Every recursive call adds to the same out list.
            for (int i = 0; i < g.getChildCount(); i++) lists(g.getChildAt(i), out);
        }
        return out;
    }

    /**
     * Callers must first wait for JobDetailFG; without that fragment the lookup returns null.
     */
    static View detail(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("JobDetailFG").getView();
    }

    /**
     * Like detail, this requires ResultHistoryFG to be present.
     */
    static View history(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("ResultHistoryFG").getView();
    }

    /** The detail's back button. */
    static void back(FragmentActivity a) {
        tap(detail(a), ViewIds.accessibleButton);
        // Waits for the detail fragment to go so the next step works on the screen below it.
        assertTrue(AppHarness.waitFor(() -> !hasFragment(a, "JobDetailFG"), 5000));
    }

    static void tap(View root, int id) {
        View v = root.findViewById(id);
        // A missing id fails the test here instead of with a NullPointerException on the click.
        assertNotNull(v);
        v.performClick();
    }

    /** Opens the main menu and taps the row of the given menu option type. */
    static void menu(FragmentActivity a, int type) {
        a.findViewById(ViewIds.imgMenu).performClick();
        // The menu is a fragment tagged AppMenuFG, and its list is looked up inside that
        // fragment's view.
        assertTrue(AppHarness.waitFor(() -> hasFragment(a, "AppMenuFG"), 5000));
        ListView list = a.getSupportFragmentManager().findFragmentByTag("AppMenuFG").getView().findViewById(ViewIds.menuList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SlideMenuBaseItem && ((SlideMenuBaseItem) item).getType() == type) {
                // Clicks by position with no row view, passing the position as the id as well.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no row of that type is in the menu's adapter.
        throw new AssertionError("no menu option " + type);
    }

    static boolean shows(View root, String text) {
        // Any text under root containing the string counts, so part of a longer label matches; a
        // null root gives false, so callers may pass a view not yet created.
        return root != null && Screenshots.texts(root).stream().anyMatch(t -> t.contains(text));
    }

    static boolean hasFragment(FragmentActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        // The fragment must be found by its tag and also be added to the activity.
        return f != null && f.isAdded();
    }

    static Dialog dialog() {
        // Robolectric's most recent dialog counts only while it shows, so a dismissed one is not
        // taken for the current one.
        Dialog d = ShadowDialog.getLatestDialog();
        return (d != null && d.isShowing()) ? d : null;
    }

    static List<String> dialogTexts() {
        Dialog d = dialog();
        // An empty list when no dialog shows, so dialogShows is then false.
        return d == null ? java.util.Collections.emptyList() : Screenshots.texts(d.getWindow().getDecorView());
    }

    static boolean dialogShows(String text) {
        return dialogTexts().stream().anyMatch(t -> t.contains(text));
    }

    static void tapDialog(String text) {
        // The button is found by its text inside the showing dialog's window.
        View v = AppHarness.findByText(dialog().getWindow().getDecorView(), text);
        assertNotNull("dialog button " + text + " in " + dialogTexts(), v);
        v.performClick();
        // Gives 300 ms to whatever the tap starts.
        AppHarness.idle(300);
    }

    static void dismissDialog() {
        // Dismisses the latest dialog while one shows, idling 100 ms after each dismissal.
        while (dialog() != null) {
            dialog().dismiss();
            AppHarness.idle(100);
        }
    }

    static Intent nextStarted(Activity a) {
        // Waits up to 5 s for an intent; getNextStartedActivity then takes it off the queue, so
        // each call yields the next one, or null after a timeout.
        AppHarness.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The intent a chooser offers, or the intent itself. */
    static Intent chosen(Intent intent) {
        // Unwraps a chooser's EXTRA_INTENT; any other intent is returned as it is.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    static JsonArray server(String user, String list) {
        // Returns the store's own array for that user, so changing it changes what the stub
        // serves.
        return AppHarness.server().store().user(user).getAsJsonArray(list);
    }

    static boolean serverHas(String user, String list, String jobId) {
        for (JsonElement e : server(user, list)) {
            // Entries are either objects keyed by JobId or, lacking that, Id, or plain strings
            // matched on their last path segment: "vos/1001" matches 1001, while "vos/11001" does
            // not, since the text must end with "/1001".
            if (e.isJsonObject() ? jobId.equals(e.getAsJsonObject().get(e.getAsJsonObject().has("JobId") ? "JobId" : "Id").getAsString())
                    : e.getAsString().endsWith("/" + jobId)) return true;
        }
        return false;
    }

    /**
     * Empties and refills the same array instead of replacing it, so the store and every holder of
     * the array see the restored contents.
     */
    static void restore(JsonArray list, JsonArray saved) {
        while (list.size() > 0) list.remove(0);
        list.addAll(saved);
    }

    static List<String> ids(List<VosJobSearchHeader> headers) {
        List<String> out = new java.util.ArrayList<>();
        // A null list gives an empty result, so a poll on it keeps waiting instead of failing.
        if (headers != null) for (VosJobSearchHeader h : headers) out.add(h.getId());
        return out;
    }
}
