/*
 * End-to-end Robolectric tests that launch the job search app, drive its screens by tapping views
 * and typing text, and check the result notices and lists against a stub backend reached through
 * AppHarness.server(). Each test builds on start(), which fakes an active Wi-Fi network before
 * launch, then signs in through guest() or jseeker() before opening the search form. Views are
 * found by their shown text through last(), clicked through tap() or tapDialog(), and results are
 * read from the list adapter. Process-wide singletons are cleared before each test, and edits to
 * the shared server store are undone in finally blocks.
 */
package com.dranetro.efmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.dranetro.common.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The job search jobs, from the app's start, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobsTest {

    /** Starts the app on a connected Wi-Fi network and waits for the login screen. */
    static FragmentActivity start() {
        // The network must be set on the shadow ConnectivityManager before the launch below, so
        // that the app sees a connected network from its first check.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        // The type name is set by reflection so that code reading getTypeName() sees WIFI as well
        // as the numeric TYPE_WIFI.
        org.robolectric.util.ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(info);
        FragmentActivity a = AppHarness.launch().get();
        // An enabled skip button is the sign that the login screen is ready; the wait gives up
        // after 8000 ms and fails the assertion.
        assertTrue("login screen", AppHarness.waitFor(() -> a.findViewById(ViewIds.BTN_SKIP) != null && a.findViewById(ViewIds.BTN_SKIP).isEnabled(), 8000));
        return a;
    }

    /**
     * Diagnostic helper: it saves a screenshot under the given name, then prints the visible texts
     * of the activity, of the latest dialog and the tags of every attached fragment.
     */
    static void dump(FragmentActivity a, String name) throws Exception {
        Screenshots.save(a, name);
        System.out.println("SCREEN " + name + ": " + Screenshots.texts(AppHarness.decor(a)));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was already dismissed, so its texts are printed
        // only while it is still showing.
        if (d != null && d.isShowing()) System.out.println("DIALOG " + name + ": " + Screenshots.texts(d.getWindow().getDecorView()));
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f.getTag());
    }

    /**
     * Works like tap() but searches the most recent dialog's window, and it only climbs to a
     * clickable ancestor; it has no list-row branch.
     */
    static void tapDialog(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View v = last(d.getWindow().getDecorView(), text);
        assertNotNull(text + " in dialog " + Screenshots.texts(d.getWindow().getDecorView()), v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // The 600 ms idle after the click lets the dialog's handler and any follow-up screen
        // change run before the next step.
        v.performClick();
        AppHarness.idle(600);
    }

    @After
    public void finishApp() {
        // Closes the app after every test so the next test launches a fresh activity.
        AppHarness.finishApp();
    }

    @Before
    public void freshProcess() {
        // each test is a new start of the app: its process-wide state begins empty
        org.robolectric.util.ReflectionHelpers.setStaticField(com.dranetro.common.debug.AppSettings.class, "instance", null);
        // Clearing both singleton fields makes the next getInstance() build new ones, as in a
        // freshly started process; newJobCountsSinceTheLastSearch calls this method again mid-test
        // for the same reason.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.dranetro.common.debug.SearchState.class, "instance", null);
        // Passing -Dsearch.log=true sends the app's Android log to standard output.
        if (Boolean.getBoolean("search.log")) ShadowLog.stream = System.out;
    }

    /** Starts the app, skips the login as a guest and waits for the startup results notice. */
    static FragmentActivity guest() {
        FragmentActivity a = start();
        a.findViewById(ViewIds.BTN_SKIP).performClick();
        // The "Found " notice marks the end of the startup search; it may take up to 15 s against
        // the stub backend.
        assertTrue("startup results", AppHarness.waitFor(() -> AppHarness.shows(a, "Found "), 15000));
        // The notice is transient, so this waits for it to disappear; otherwise a later wait for
        // "Found " would match the old notice. The result of this wait is not asserted, so a
        // notice that stays just costs 5 s.
        AppHarness.waitFor(() -> !AppHarness.shows(a, "Found "), 5000);
        return a;
    }

    /** Taps the topmost view showing the text (the view or its nearest clickable parent). */
    static void tap(Activity a, String text) {
        // last() picks the topmost match, so text hidden under an open panel or dialog loses to
        // the copy drawn above it.
        View v = last(AppHarness.decor(a), text);
        assertNotNull(text + " on screen " + Screenshots.texts(AppHarness.decor(a)), v);
        // Text views are rarely clickable themselves, so the loop climbs the parents until it
        // reaches one that is clickable.
        while (!v.isClickable() && v.getParent() instanceof View) {
            // A list row has no click listener of its own; its parent AdapterView dispatches item
            // clicks, so the row is passed to performItemClick with the position and id the list
            // reports for it.
            if (v.getParent() instanceof android.widget.AdapterView) {
                // a list row: the list reports the tap as an item click
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                AppHarness.idle(600);
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        // The 600 ms idle lets click handlers and fragment transactions run before the caller
        // checks the screen.
        AppHarness.idle(600);
    }

    /**
     * Depth-first search that skips INVISIBLE and GONE subtrees and walks each group's children
     * from last to first, because later children are drawn on top. A match in a child wins over
     * the root itself. Text must equal the view's trimmed text exactly, so "Done" matches "Done "
     * but not "Done!". Returns null when nothing matches.
     */
    private static View last(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        View found = null;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            // The loop stops at the first child subtree with a match, so the rest of the earlier
            // siblings are never visited.
            for (int i = 0; i < g.getChildCount() && found == null; i++) {
                View v = last(g.getChildAt(g.getChildCount() - 1 - i), text);
                if (v != null) found = v;
            }
        }
        if (found == null && root instanceof android.widget.TextView
                && text.equals(String.valueOf(((android.widget.TextView) root).getText()).trim())) found = root;
        return found;
    }

    /** Opens the main menu and taps its row with the given title (scrolling the menu list to it). */
    static void menu(FragmentActivity a, String row) {
        // The menu fragment is looked up by its tag "AppMenuFG"; its view must exist before the
        // list inside it can be searched.
        a.findViewById(ViewIds.imgMenu).performClick();
        assertTrue(AppHarness.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("AppMenuFG") != null
                && a.getSupportFragmentManager().findFragmentByTag("AppMenuFG").getView() != null, 5000));
        ListView list = firstList(a.getSupportFragmentManager().findFragmentByTag("AppMenuFG").getView());
        // Moves the selection down one row at a time, with a 100 ms idle, until the wanted row is
        // laid out on screen. There are at most as many steps as adapter items, and tap() below
        // fails if the row never appeared.
        for (int i = 0; i < list.getAdapter().getCount() && last(AppHarness.decor(a), row) == null; i++) {
            list.setSelection(i);
            AppHarness.idle(100);
        }
        tap(a, row);
    }

    /**
     * Pre-order depth-first search that returns the first ListView under v, or v itself if it is
     * one; returns null if there is none.
     */
    private static ListView firstList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = firstList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    static void openSearchForm(Activity a) {
        // Only a 600 ms idle follows the click; callers then touch form views directly, on the
        // assumption that the form is already shown.
        a.findViewById(ViewIds.btnOpenSearch).performClick();
        AppHarness.idle(600);
    }

    /** Presses Search on the form and waits for the results notice; returns the notice text. */
    static String search(Activity a) {
        // Waits for any earlier notice to go away first, so that the wait after the click can only
        // be satisfied by the notice of this search.
        AppHarness.waitFor(() -> !AppHarness.shows(a, "Found "), 5000);
        a.findViewById(ViewIds.tvSearch).performClick();
        assertTrue("results", AppHarness.waitFor(() -> AppHarness.shows(a, "Found "), 15000));
        // Returns the first visible text starting with "Found ", for example "Found 1 jobs with 1
        // positions", which the tests compare exactly.
        return Screenshots.texts(AppHarness.decor(a)).stream().filter(t -> t.startsWith("Found ")).findFirst().get();
    }

    static java.util.List<String> resultTitles(Activity a) {
        // Titles are read from adapter items rather than from row views, so rows scrolled off
        // screen are counted too.
        ListView list = a.findViewById(ViewIds.searchResultList);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            // the list pads itself with blank filler rows (no title)
            if (o instanceof com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader
                    && ((com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader) o).getJobTitle() != null) {
                // Rows are kept in adapter order, so callers that do not care about order compare
                // them as sets.
                out.add(((com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader) o).getJobTitle());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // the jobs

    /** After skipping the login, jobs near the device are listed (and pinned) with the jobs-count notice. */
    @Test
    public void guestSeesStartupJobsWithTheirCount() throws Exception {
        FragmentActivity a = start();
        a.findViewById(ViewIds.BTN_SKIP).performClick();
        // The exact notice pins both counts; seven jobs can hold twelve positions because one job
        // can offer several.
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Found 7 jobs with 12 positions"), 15000));
        Screenshots.save(a, "B1-startup-results");
        assertTrue(resultTitles(a).contains("Software Developer"));
        // The list size must equal the job count in the notice, which shows that filler rows were
        // left out.
        assertEquals(7, resultTitles(a).size());
    }

    /** Keywords typed in the search form give only the matching jobs. */
    @Test
    public void keywordSearchFromTheForm() throws Exception {
        FragmentActivity a = guest();
        openSearchForm(a);
        ((EditText) a.findViewById(ViewIds.etKeywords)).setText("developer");
        // search() returns the notice text, which is checked together with the single matching
        // title below.
        assertEquals("Found 1 jobs with 1 positions", search(a));
        Screenshots.save(a, "B2-keyword-results");
        assertEquals(java.util.List.of("Software Developer"), resultTitles(a));
    }

    /** The job-time picker of the search form lists its choices by label. */
    @Test
    public void jobTimePickerRowsShowTheirLabels() throws Exception {
        FragmentActivity a = guest();
        openSearchForm(a);
        a.findViewById(ViewIds.rlJobTime).performClick();
        AppHarness.idle(600);
        // The picker's choices are read from the view of the fragment tagged
        // "SearchFilterValuesFG".
        java.util.List<String> shown = Screenshots.texts(a.getSupportFragmentManager().findFragmentByTag("SearchFilterValuesFG").getView());
        // Only the first and sixth fixed filter labels are checked, by their string resources, so
        // the test holds in any app language.
        assertTrue(shown.toString(), shown.containsAll(java.util.List.of(a.getString(com.dranetro.common.StringIds.fixed_filter_value_1),
                a.getString(com.dranetro.common.StringIds.fixed_filter_value_6))));
    }

    /** A search kept with a named posting period ("WEEK") opens the form at that many days. */
    @Test
    public void namedPostingPeriodOpensTheFormAtItsDays() throws Exception {
        FragmentActivity a = guest();
        // The kept criteria start from the app's defaults and must be placed in the SearchState
        // singleton before the form opens, since the form reads them while it is built.
        com.dranetro.common.services.core.search.SearchCriteria kept = com.dranetro.common.services.core.search.SearchCriteria.createDefault(a);
        kept.setSearchPeriod("WEEK");
        com.dranetro.common.debug.SearchState.getInstance().setSearchData(kept);
        openSearchForm(a);
        // The date-range slider counts in days, so "WEEK" is expected to give progress 7.
        assertEquals(7, ((android.widget.SeekBar) a.findViewById(ViewIds.sbDateRange)).getProgress());
    }

    /** A city picked from the bundled area lists becomes the search location. */
    @Test
    public void chooseTheSearchCity() throws Exception {
        FragmentActivity a = guest();
        openSearchForm(a);
        a.findViewById(ViewIds.rlLocation).performClick();
        AppHarness.idle(600);
        // "Round Rock" appearing is taken as the sign that the bundled city list has loaded.
        a.findViewById(ViewIds.CITY_ROW).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Round Rock"), 5000));
        tap(a, "Houston");
        tap(a, "Done");
        // Done closes the city list and Back returns to the form, which then shows the chosen
        // place as "Houston,TX".
        tap(a, "Back");
        assertTrue(AppHarness.shows(a, "Houston,TX"));
        ((EditText) a.findViewById(ViewIds.etKeywords)).setText("nurse");
        // Keyword and location together narrow the results to one job in Houston with four
        // positions.
        assertEquals("Found 1 jobs with 4 positions", search(a));
        assertEquals(java.util.List.of("Registered Nurse"), resultTitles(a));
    }

    /** A zip code picked from the zip list is shown as selected when that list opens again. */
    @Test
    public void pickedZipIsMarkedInTheZipList() throws Exception {
        FragmentActivity a = guest();
        openSearchForm(a);
        // The view-based AppHarness.tap is used here rather than the text-based tap() of this
        // class.
        AppHarness.tap(a.findViewById(ViewIds.rlLocation));
        AppHarness.tap(a.findViewById(ViewIds.ZIP_ROW));
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "77002"), 5000));
        // last() picks the topmost "77002" row on screen.
        AppHarness.tap(last(AppHarness.decor(a), "77002"));
        AppHarness.tap(last(AppHarness.decor(a), "Done"));
        AppHarness.tap(a.findViewById(ViewIds.ZIP_ROW));
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "77002"), 5000));
        // The selected state is read from the row's content description: the zip code, a space,
        // then the selectedSuffix string.
        assertEquals("77002 " + a.getString(com.dranetro.common.StringIds.selectedSuffix),
                String.valueOf(last(AppHarness.decor(a), "77002").getContentDescription()));
    }

    /** Scrolled down to its end, the main menu still draws its copyright line as a header row (no subtitle line). */
    @Test
    public void menuScrolledToItsEndKeepsTheCopyrightHeader() throws Exception {
        FragmentActivity a = guest();
        AppHarness.tap(a.findViewById(ViewIds.imgMenu));
        assertTrue(AppHarness.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("AppMenuFG") != null
                && a.getSupportFragmentManager().findFragmentByTag("AppMenuFG").getView() != null, 5000));
        ListView list = firstList(a.getSupportFragmentManager().findFragmentByTag("AppMenuFG").getView());
        // Scrolls 40 px at a time, with a 50 ms idle, until the adapter's last position is laid
        // out.
        while (list.getLastVisiblePosition() < list.getAdapter().getCount() - 1) {
            list.scrollListBy(40);
            AppHarness.idle(50);
        }
        // With the list at its end, the last child view holds the adapter's last item.
        View copyright = list.getChildAt(list.getChildCount() - 1);
        assertTrue(Screenshots.texts(copyright).get(0).startsWith("Copyright"));
        assertNull(copyright.findViewById(ViewIds.rowSubtitle));
    }

    /** An occupation group and title (O*NET lists, in the app's language) and a military occupation (MOC list) narrow the search. */
    @Test
    public void occupationAndMilitaryOccupationSearch() throws Exception {
        FragmentActivity a = guest();
        openSearchForm(a);
        a.findViewById(ViewIds.rlOccupation).performClick();
        AppHarness.idle(600);
        // A group name from the occupation group list appearing is the sign that this list has
        // loaded.
        a.findViewById(ViewIds.socEntry).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Healthcare Practitioners and Technical Occupations"), 5000));
        tap(a, "Computer and Mathematical Occupations");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Software Developers"), 5000));
        tap(a, "Software Developers");
        // The two Done taps close the title and group pickers, and Back returns to the search
        // form.
        tap(a, "Done");
        tap(a, "Done");
        tap(a, "Back");
        assertEquals("Found 1 jobs with 1 positions", search(a));
        assertEquals(java.util.List.of("Software Developer"), resultTitles(a));

        openSearchForm(a);
        a.findViewById(ViewIds.rlOccupation).performClick();
        AppHarness.idle(600);
        // This path leads through the Army branch to the military occupation list and its code
        // "ARMY 25B".
        a.findViewById(ViewIds.onetEntry).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Army"), 5000));
        tap(a, "Army");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "ARMY 25B"), 5000));
        Screenshots.save(a, "B4-moc-list");
        tap(a, "ARMY 25B");
        tap(a, "Done");
        tap(a, "Done");
        tap(a, "Back");
        // The form shows the picked code as its occupation before searching.
        assertTrue(AppHarness.shows(a, "ARMY 25B"));
        // Only the titles are checked here, not the notice text.
        search(a);
        assertEquals(java.util.List.of("Help Desk Technician"), resultTitles(a));
    }

    /** The salary slider on the form drops jobs paying less. */
    @Test
    public void salaryFilter() throws Exception {
        FragmentActivity a = guest();
        openSearchForm(a);
        ((android.widget.SeekBar) a.findViewById(ViewIds.sbSalary)).setProgress(16);
        assertEquals("Found 2 jobs with 2 positions", search(a));
        assertEquals(java.util.Set.of("Software Developer", "Cybersecurity Analyst"), new java.util.HashSet<>(resultTitles(a)));
    }

    /**
     * Same filtering as resultTitles(), but each kept row gives its employer, in adapter order.
     */
    static java.util.List<String> resultEmployers(Activity a) {
        ListView list = a.findViewById(ViewIds.searchResultList);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader
                    && ((com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader) o).getJobTitle() != null) {
                out.add(((com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader) o).getEmployer());
            }
        }
        return out;
    }

    /** The sort chosen on the form reorders the result list. */
    @Test
    public void sortTheResults() throws Exception {
        FragmentActivity a = guest();
        // The expected order is the startup list's employers, sorted without regard to case.
        java.util.List<String> byEmployer = new java.util.ArrayList<>(resultEmployers(a));
        byEmployer.sort(String.CASE_INSENSITIVE_ORDER);
        // The startup order must differ from the employer order, or the final check could pass
        // without any re-sort.
        assertFalse(byEmployer.equals(resultEmployers(a)));
        openSearchForm(a);
        a.findViewById(ViewIds.rlSort).performClick();
        AppHarness.idle(600);
        // Employer is picked in the sort dialog that the sort row opens.
        tapDialog("Employer");
        assertTrue(AppHarness.shows(a, "Employer"));
        // Tapping the "Search options" header leaves the form without pressing Search; the list is
        // expected to be re-sorted by then.
        tap(a, "Search options");
        assertEquals(byEmployer, resultEmployers(a));
    }

    /** As a guest, a search is kept on the device and can be run again from Previous searches. */
    @Test
    public void guestRerunsAPreviousSearch() throws Exception {
        FragmentActivity a = guest();
        openSearchForm(a);
        ((EditText) a.findViewById(ViewIds.etKeywords)).setText("developer");
        search(a);
        AppHarness.waitFor(() -> !AppHarness.shows(a, "Found "), 5000);
        openSearchForm(a);
        ((EditText) a.findViewById(ViewIds.etKeywords)).setText("nurse");
        tap(a, "Search options");
        menu(a, "Previous searches");
        // Kept searches are listed by their keywords in quotes.
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "\"developer\""), 5000));
        Screenshots.save(a, "B9-previous-searches");
        tap(a, "\"developer\"");
        // Running the kept search again must bring back the same single result as the first time.
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Found 1 jobs with 1 positions"), 15000));
        assertEquals(java.util.List.of("Software Developer"), resultTitles(a));
    }

    /** Signs jseeker in through the login screen ("Not now" to the sign-in options) and waits for the startup results. */
    static FragmentActivity jseeker() {
        FragmentActivity a = start();
        ((EditText) a.findViewById(ViewIds.ET_USERNAME)).setText("jseeker");
        ((EditText) a.findViewById(ViewIds.ET_PASSWORD)).setText("Passw0rd!");
        a.findViewById(ViewIds.BTN_LOGIN_SUBMIT).performClick();
        // After login a dialog with "Not now" must be showing; the wait ends when all three checks
        // hold, or fails after 10 s.
        assertTrue(AppHarness.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && last(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Not now") != null, 10000));
        tapDialog("Not now");
        assertTrue("startup results", AppHarness.waitFor(() -> AppHarness.shows(a, "Found "), 15000));
        // As in guest(), waits for the startup notice to vanish so that later waits see only new
        // notices.
        AppHarness.waitFor(() -> !AppHarness.shows(a, "Found "), 5000);
        return a;
    }

    /** Signed in, "match my profile" from the smart search banner lists jobs of the profile's occupation group. */
    @Test
    public void smartSearchMatchesTheProfile() throws Exception {
        // The banner flag lives in the shared server store, so it is turned off again in finally
        // whatever the outcome.
        AppHarness.server().store().setConfig("SHOWREDBANNER", true);
        try {
            FragmentActivity a = jseeker();
            openSearchForm(a);
            a.findViewById(ViewIds.tvBanner).performClick();
            // "Action expanded" appearing shows that the smart search options are open.
            assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Action expanded"), 8000));
            Screenshots.save(a, "B5-smart-search");
            View match = AppHarness.findByText(AppHarness.decor(a), "Action expanded");
            match.performClick();
            // Done when the options fragment has closed and the profile-matched list holds the
            // newly listed job.
            assertTrue(AppHarness.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("SmartSearchOptionsFG") == null
                    && resultTitles(a).contains("Java Android Engineer"), 15000));
            // Compared as a set because only membership, not order, is asserted.
            assertEquals(java.util.Set.of("Software Developer", "Help Desk Technician", "Java Android Engineer", "Cybersecurity Analyst"),
                    new java.util.HashSet<>(resultTitles(a)));
        } finally {
            AppHarness.server().store().setConfig("SHOWREDBANNER", false);
        }
    }

    /** Signed in, the server keeps the search; Previous searches lists it and runs it again. */
    @Test
    public void signedInSearchIsKeptAndRunAgain() throws Exception {
        FragmentActivity a = jseeker();
        openSearchForm(a);
        ((EditText) a.findViewById(ViewIds.etKeywords)).setText("welder");
        a.findViewById(ViewIds.rlLocation).performClick();
        AppHarness.idle(600);
        a.findViewById(ViewIds.CITY_ROW).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Round Rock"), 5000));
        tap(a, "Round Rock");
        tap(a, "Done");
        tap(a, "Back");
        // Round Rock with keyword "welder" gives one job with three positions.
        assertEquals("Found 1 jobs with 3 positions", search(a));
        // The server keeps a signed-in user's searches in the "Searches" array; the newest one is
        // last.
        com.google.gson.JsonArray kept = AppHarness.server().store().user("jseeker").getAsJsonArray("Searches");
        assertEquals("welder", kept.get(kept.size() - 1).getAsJsonObject().get("Keywords").getAsString());
        AppHarness.waitFor(() -> !AppHarness.shows(a, "Found "), 5000);
        openSearchForm(a);
        ((EditText) a.findViewById(ViewIds.etKeywords)).setText("nurse");
        tap(a, "Search options");
        menu(a, "Previous searches");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "\"welder\""), 8000));
        tap(a, "\"welder\"");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Found 1 jobs with 3 positions"), 15000));
        assertEquals(java.util.List.of("Welder"), resultTitles(a));
    }

    /** Tapping a map pin where two jobs share a place opens the list of the jobs at that pin; a job tapped there is shown in the result list. */
    @Test
    public void jobsAtAMapPin() throws Exception {
        // a second posting at the Welder's place (Round Rock): the closed welder job is reopened for this test
        java.time.format.DateTimeFormatter stamp = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
        // Job 1012 is made open and posted a day ago so that it joins the startup results next to
        // the Welder job.
        AppHarness.server().store().editJob("1012", "Status", "Open");
        AppHarness.server().store().editJob("1012", "PostDate", java.time.LocalDateTime.now().minusDays(1).format(stamp));
        try {
            FragmentActivity a = guest();
            // "Production Welder (closed)" in the startup list shows that the reopened job is
            // there.
            assertTrue(resultTitles(a).contains("Production Welder (closed)"));
            // no map renders here (no Play services): the pin the map would report is handed to the app's own marker handling
            com.google.android.gms.maps.model.Marker pin = new com.google.android.gms.maps.model.Marker(
                    (com.google.android.gms.internal.maps.zzah) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class<?>[]{com.google.android.gms.internal.maps.zzah.class}, (proxy, method, args) -> {
                                // The proxy answers by return type only: every LatLng getter gives
                                // the shared place 30.5083, -97.6789, and other getters give empty
                                // or zero values.
                                Class<?> t = method.getReturnType();
                                if (t == com.google.android.gms.maps.model.LatLng.class) return new com.google.android.gms.maps.model.LatLng(30.5083, -97.6789);
                                if (t == String.class) return "";
                                if (t == int.class) return 0;
                                if (t == boolean.class) return false;
                                if (t == float.class) return 0f;
                                return null;
                            }));
            androidx.fragment.app.Fragment map = a.getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
            // handleMarkerSelection is called by reflection with the built marker, as the map
            // would call it on a pin tap.
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(map, "handleMarkerSelection",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(com.google.android.gms.maps.model.Marker.class, pin));
            // The fragment tagged "JobPinDetailFG" holds the list of jobs at the pin.
            assertTrue(AppHarness.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("JobPinDetailFG") != null, 3000));
            AppHarness.idle(600);
            View pinList = a.getSupportFragmentManager().findFragmentByTag("JobPinDetailFG").getView();
            Screenshots.save(a, "B8-jobs-at-pin");
            java.util.List<String> shown = Screenshots.texts(pinList);
            assertTrue(shown.toString(), shown.contains("Welder") && shown.contains("Production Welder (closed)"));
            // A job at another place must not be listed at this pin.
            assertFalse(shown.contains("Software Developer"));
            // a job tapped in the pin's list is selected and scrolled to in the result list
            ListView results = a.findViewById(ViewIds.searchResultList);
            // Tapping a job in the pin list should close that list and scroll the result list to
            // the job.
            tap(a, "Welder");
            assertNull(a.getSupportFragmentManager().findFragmentByTag("JobPinDetailFG"));
            // The job must be the first visible row, at the index its title has among the result
            // titles.
            assertEquals(resultTitles(a).indexOf("Welder"), results.getFirstVisiblePosition());
        } finally {
            // Restores the job as closed with a post date 40 days back, so that later tests see
            // the store as before.
            AppHarness.server().store().editJob("1012", "Status", "Closed");
            AppHarness.server().store().editJob("1012", "PostDate", java.time.LocalDateTime.now().minusDays(40).format(stamp));
        }
    }

    /** At the next start the app asks how many jobs are new since each kept search and stores the counts with them. */
    @Test
    public void newJobCountsSinceTheLastSearch() throws Exception {
        FragmentActivity a = guest();
        openSearchForm(a);
        ((EditText) a.findViewById(ViewIds.etKeywords)).setText("developer");
        search(a);
        openSearchForm(a);
        ((EditText) a.findViewById(ViewIds.etKeywords)).setText("technician analyst developer");
        assertEquals("Found 3 jobs with 3 positions", search(a));
        // The activity is closed, but what the app stored on the device stays for the next start.
        a.finish();
        AppHarness.idle(500);

        // Calling freshProcess() again clears the singletons, as a new process would.
        freshProcess();
        FragmentActivity again = guest();
        java.util.Map<String, Integer> counts = new java.util.HashMap<>();
        // Reads the kept searches from the app's database repeatedly, until the developer search
        // has its stored count of 1 or 10 s pass.
        assertTrue(AppHarness.waitFor(() -> {
            java.util.List<com.dranetro.common.services.core.menu.SlideMenuItem> items = new java.util.ArrayList<>();
            com.dranetro.common.database.DatabaseFacade.loadPreviousSearches(again, items);
            counts.clear();
            for (com.dranetro.common.services.core.menu.SlideMenuItem i : items) {
                // The cast expects every item loaded here to be a kept search item.
                com.dranetro.common.services.core.menu.SlideMenuSearchItem item = (com.dranetro.common.services.core.menu.SlideMenuSearchItem) i;
                counts.put(item.getSearch().getKeywords(), item.getCount());
            }
            return Integer.valueOf(1).equals(counts.get("developer"));
        }, 10000));
        // Checked once the developer count is in, as the counts are expected to be stored
        // together.
        assertEquals(Integer.valueOf(3), counts.get("technician analyst developer"));
    }

    /** Match with no salary range on the profile lists what is missing; the salary chosen from that list is saved to the profile. */
    @Test
    public void smartSearchAsksForTheMissingSalary() throws Exception {
        com.google.gson.JsonObject profile = AppHarness.server().store().user("jseeker").getAsJsonObject("Profile");
        // The salary range is taken out of the stored profile and kept so the finally block can
        // put it back; the later checks read this same object.
        com.google.gson.JsonElement salary = profile.remove("SalaryRange");
        AppHarness.server().store().setConfig("SHOWREDBANNER", true);
        try {
            FragmentActivity a = jseeker();
            openSearchForm(a);
            a.findViewById(ViewIds.tvBanner).performClick();
            // The collapsed-action text shows that the banner has opened its smart search options.
            assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, a.getString(com.dranetro.common.StringIds.action_collapsed)), 8000));
            View match = last(AppHarness.decor(a), a.getString(com.dranetro.common.StringIds.page_one_title));
            ((View) match.getParent()).findViewById(ViewIds.action_button).performClick();
            AppHarness.idle(600);
            tap(a, a.getString(com.dranetro.common.StringIds.salaryMissing));
            ((android.widget.SeekBar) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ViewIds.salarySeekBar)).setProgress(10);
            tapDialog(a.getString(com.dranetro.common.StringIds.okLabel));
            assertTrue(AppHarness.waitFor(() -> profile.has("SalaryRange"), 8000));
            // The saved value is read back from the profile as the string "10".
            assertEquals("10", profile.get("SalaryRange").getAsString());
        } finally {
            AppHarness.server().store().setConfig("SHOWREDBANNER", false);
            // Puts the removed salary range back, whatever the test's outcome.
            profile.add("SalaryRange", salary);
        }
    }
}
