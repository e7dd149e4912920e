package com.dranetro.efmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.dranetro.common.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Issue 12 [search]: the job search jobs B1-B9, from the app's start, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartSignInTest.NotRooted.class)
public class SearchJobsTest {

    @Before
    public void freshProcess() {
        StartSignInTest.freshSettings();
        if (Boolean.getBoolean("search.log")) ShadowLog.stream = System.out;
    }

    /** Starts the app, skips the login as a guest and waits for the startup results notice. */
    static FragmentActivity guest() {
        FragmentActivity a = StartSignInTest.start();
        a.findViewById(ViewIds.BTN_SKIP).performClick();
        assertTrue("startup results", AppHarness.waitFor(() -> AppHarness.shows(a, "Found "), 15000));
        AppHarness.waitFor(() -> !AppHarness.shows(a, "Found "), 5000);
        return a;
    }

    /** Taps the topmost view showing the text (the view or its nearest clickable parent). */
    static void tap(Activity a, String text) {
        View v = last(AppHarness.decor(a), text);
        assertNotNull(text + " on screen " + Screenshots.texts(AppHarness.decor(a)), v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppHarness.idle(600);
    }

    private static View last(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        View found = null;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount() && found == null; i++) {
                View v = last(g.getChildAt(g.getChildCount() - 1 - i), text);
                if (v != null) found = v;
            }
        }
        if (found == null && root instanceof android.widget.TextView
                && text.equals(String.valueOf(((android.widget.TextView) root).getText()).trim())) found = root;
        return found;
    }

    static void openSearchForm(Activity a) {
        a.findViewById(ViewIds.btnOpenSearch).performClick();
        AppHarness.idle(600);
    }

    /** Presses Search on the form and waits for the results notice; returns the notice text. */
    static String search(Activity a) {
        a.findViewById(ViewIds.tvSearch).performClick();
        assertTrue("results", AppHarness.waitFor(() -> AppHarness.shows(a, "Found "), 15000));
        return Screenshots.texts(AppHarness.decor(a)).stream().filter(t -> t.startsWith("Found ")).findFirst().get();
    }

    static java.util.List<String> resultTitles(Activity a) {
        ListView list = a.findViewById(ViewIds.searchResultList);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            // the list pads itself with blank filler rows (no title)
            if (o instanceof com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader
                    && ((com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader) o).getJobTitle() != null) {
                out.add(((com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader) o).getJobTitle());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // the jobs

    /** B1: after skipping the login, jobs near the device are listed (and pinned) with the jobs-count notice. */
    @Test
    public void guestSeesStartupJobsWithTheirCount() throws Exception {
        FragmentActivity a = StartSignInTest.start();
        a.findViewById(ViewIds.BTN_SKIP).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Found 7 jobs with 12 positions"), 15000));
        Screenshots.save(a, "B1-startup-results");
        assertTrue(resultTitles(a).contains("Software Developer"));
        assertEquals(7, resultTitles(a).size());
    }

    /** B2: keywords typed in the search form give only the matching jobs. */
    @Test
    public void keywordSearchFromTheForm() throws Exception {
        FragmentActivity a = guest();
        openSearchForm(a);
        ((EditText) a.findViewById(ViewIds.etKeywords)).setText("developer");
        assertEquals("Found 1 jobs with 1 positions", search(a));
        Screenshots.save(a, "B2-keyword-results");
        assertEquals(java.util.List.of("Software Developer"), resultTitles(a));
    }

    /** B3: a city picked from the bundled area lists becomes the search location. */
    @Test
    public void chooseTheSearchCity() throws Exception {
        FragmentActivity a = guest();
        openSearchForm(a);
        a.findViewById(ViewIds.rlLocation).performClick();
        AppHarness.idle(600);
        a.findViewById(ViewIds.CITY_ROW).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Round Rock"), 5000));
        tap(a, "Houston");
        tap(a, "Done");
        tap(a, "Header button label");
        assertTrue(AppHarness.shows(a, "Houston,TX"));
        ((EditText) a.findViewById(ViewIds.etKeywords)).setText("nurse");
        assertEquals("Found 1 jobs with 4 positions", search(a));
        assertEquals(java.util.List.of("Registered Nurse"), resultTitles(a));
    }

    /** B4: an occupation group and title (O*NET lists) and a military occupation (MOC list) narrow the search. */
    @Test
    public void occupationAndMilitaryOccupationSearch() throws Exception {
        FragmentActivity a = guest();
        openSearchForm(a);
        a.findViewById(ViewIds.rlOccupation).performClick();
        AppHarness.idle(600);
        a.findViewById(ViewIds.socEntry).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Ocupaciones de salud"), 5000));
        tap(a, "Ocupaciones de computación y matemáticas");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Desarrolladores de software"), 5000));
        tap(a, "Desarrolladores de software");
        tap(a, "Done");
        tap(a, "Done");
        tap(a, "Back");
        assertEquals("Found 1 jobs with 1 positions", search(a));
        assertEquals(java.util.List.of("Software Developer"), resultTitles(a));

        openSearchForm(a);
        a.findViewById(ViewIds.rlOccupation).performClick();
        AppHarness.idle(600);
        a.findViewById(ViewIds.onetEntry).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Army"), 5000));
        tap(a, "Army");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "ARMY 25B"), 5000));
        Screenshots.save(a, "B4-moc-list");
        tap(a, "ARMY 25B");
        tap(a, "Done");
        tap(a, "Done");
        tap(a, "Back");
        assertTrue(AppHarness.shows(a, "ARMY 25B"));
        search(a);
        assertEquals(java.util.List.of("Help Desk Technician"), resultTitles(a));
    }

    /** B6: the salary slider on the form drops jobs paying less. */
    @Test
    public void salaryFilter() throws Exception {
        FragmentActivity a = guest();
        openSearchForm(a);
        ((android.widget.SeekBar) a.findViewById(ViewIds.sbSalary)).setProgress(16);
        assertEquals("Found 2 jobs with 2 positions", search(a));
        assertEquals(java.util.Set.of("Software Developer", "Cybersecurity Analyst"), new java.util.HashSet<>(resultTitles(a)));
    }

    @Test
    public void explore() throws Exception {
        FragmentActivity a = guest();
        System.out.println("X0 " + resultTitles(a));
        openSearchForm(a);
        a.findViewById(ViewIds.rlSort).performClick();
        AppHarness.idle(800);
        StartSignInTest.dump(a, "X-sort");
        a.findViewById(ViewIds.imgMenu).performClick();
        AppHarness.idle(2000);
        StartSignInTest.dump(a, "X-menu");
    }
}
