package com.dranetro.efmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Service centers, scan cards, staff and employer tools from the app's start, against the stub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CentersTest {

    @org.junit.After
    public void finishApp() {
        AppHarness.finishApp();
    }

    @Before
    public void freshProcess() {
        StartSignInTest.freshSettings();
        if (Boolean.getBoolean("c.log")) ShadowLog.stream = System.out;
    }

    /** Starts the app and signs in (null user: continues as a guest); any start-up notice is closed. */
    static FragmentActivity home(String user, String password) {
        FragmentActivity a = StartSignInTest.start();
        if (user == null) a.findViewById(ViewIds.BTN_SKIP).performClick();
        else AccountJobsTest.signInAs(a, user, password);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Found "), 10000));
        AppHarness.idle(1000);
        while (StartSignInTest.dialog() != null) StartSignInTest.dialog().dismiss();
        return a;
    }

    static ListView openMenu(FragmentActivity a) {
        a.findViewById(ViewIds.imgMenu).performClick();
        assertTrue("menu", AppHarness.waitFor(() -> StartSignInTest.hasFragment(a, "AppMenuFG") && a.findViewById(ViewIds.menuList) != null, 8000));
        AppHarness.idle(300);
        return a.findViewById(ViewIds.menuList);
    }

    /** Taps the menu row showing the given text. */
    static void tapRow(FragmentActivity a, String text) {
        View row = menuRow(a, text);
        ListView menu = a.findViewById(ViewIds.menuList);
        menu.performItemClick(row, menu.getPositionForView(row), 0);
    }

    /** The menu row showing the given text, scrolled into the list. */
    static View menuRow(FragmentActivity a, String text) {
        ListView menu = a.findViewById(ViewIds.menuList);
        View row = null;
        for (int i = 0; row == null && i < menu.getCount(); i++) {
            menu.setSelection(i);
            AppHarness.idle(50);
            row = AppHarness.findByText(menu, text);
        }
        assertNotNull(text + " in " + Screenshots.texts(menu), row);
        while (row.getParent() != menu) row = (View) row.getParent();
        return row;
    }

    static Intent nextStarted(Activity a, long ms) {
        Intent[] next = new Intent[1];
        AppHarness.waitFor(() -> (next[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null, ms);
        return next[0];
    }

    /** The first visible text view under root whose text contains the given text, or null. */
    static View containing(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) root).getText()).contains(text)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = containing(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static FragmentActivity started(Activity a, String cls, long ms) {
        Intent[] next = new Intent[1];
        AppHarness.waitFor(() -> {
            Intent i;
            while ((i = Shadows.shadowOf(a).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().endsWith(cls)) { next[0] = i; return true; }
            }
            return false;
        }, ms);
        assertNotNull(cls + " started", next[0]);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends FragmentActivity> c = (Class<? extends FragmentActivity>) Class.forName(next[0].getComponent().getClassName());
            FragmentActivity s = org.robolectric.Robolectric.buildActivity(c, next[0]).setup().get();
            AppHarness.idle(500);
            return s;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * H1: the menu names the nearest center (from the backend); another one is chosen from the list (the bundled office
     * list, nearest first), then e-mailed and called.
     */
    @Test
    public void chooseAServiceCenterAndContactIt() throws Exception {
        FragmentActivity a = home(null, null);
        openMenu(a);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Workforce Center - Austin Central"), 5000));
        AppHarness.findByText(a.findViewById(ViewIds.menuList), "Choose another center").performClick();
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.dialogShows("Workforce Center - Round Rock"), 5000));
        assertTrue(StartSignInTest.dialogShows("16.83 miles"));
        ListView list = StartSignInTest.dialog().findViewById(ViewIds.resultList);
        View row = containing(list, "Workforce Center - Round Rock");
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Workforce Center - Round Rock"), 3000));
        assertEquals("Workforce Center - Round Rock", AppUtils.SessionPrefs.getSelectedCenter(a).getOfficeName());
        containing(a.findViewById(ViewIds.menuList), "roundrock@workforce.example").performClick();
        Intent mail = nextStarted(a, 2000);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("roundrock@workforce.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        containing(a.findViewById(ViewIds.menuList), "5125550200").performClick();
        assertEquals("tel:5125550200", nextStarted(a, 2000).getDataString());
    }

    /** H2: a job seeker without a card asks for the scan card from the menu: the backend issues one and its QR code shows. */
    @Test
    public void showMyScanCard() throws Exception {
        AppHarness.server().store().user("jseeker").addProperty("ScanCardId", "");
        FragmentActivity a = home("jseeker", "Passw0rd!");
        openMenu(a);
        tapRow(a, "My scan card");
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.dialogShows("Show this code"), 8000));
        StartSignInTest.tapDialog("OK");
        String issued = AppHarness.server().store().user("jseeker").get("ScanCardId").getAsString();
        assertTrue(issued, issued.length() > 0);
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.dialogShows(issued), 3000));
        android.widget.ImageView qr = StartSignInTest.dialog().findViewById(ViewIds.qrCodeImage);
        assertNotNull(((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap());
        // The card's title bar, with its Back and the "Scan card" title, lies above the QR code; Back closes the card.
        View card = StartSignInTest.dialog().findViewById(ViewIds.scanCardContent);
        AppHarness.tapBackOfWholeBar(card, qr, AppHarness.findByText(card, "Scan card"));
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.dialog() == null, 3000));
    }

    /** The list item view holding the text, clicked as the list does. */
    static void tapListText(View root, String text) {
        View v = containing(root, text);
        assertNotNull(text, v);
        ListView list = null;
        View row = v;
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof ListView) { row = p; list = (ListView) p.getParent(); break; }
        }
        assertNotNull("list of " + text, list);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /**
     * H3: staff open the check-in kiosk, choose this device's terminal and scan a visitor's card with the camera.
     * The scan goes to the scan card service (the stub's ProcessScan), which records the visit for the card's holder at
     * this terminal.
     */
    @Test
    public void scanAVisitorsCardAtTheKiosk() throws Exception {
        FragmentActivity a = home("staff1", "Staff123!");
        openMenu(a);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        tapRow(a, "Check-in kiosk");
        com.dranetro.common.ui.activities.TerminalActivity t = (com.dranetro.common.ui.activities.TerminalActivity) started(a, "TerminalActivity", 3000);
        // The terminals come from the backend.
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(t, "Austin Central front desk"), 5000));
        tapListText(AppHarness.decor(t), "T-AUS-01");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(t, "Camera scan"), 3000));
        tapListText(AppHarness.decor(t), "Camera scan");
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.hasFragment(t, "HandheldTerminalFG"), 3000));
        AppHarness.idle(500);
        // The camera's barcode detector reads jseeker's card (play-services vision does not run here, so its result is handed over as the detector does).
        com.google.android.gms.vision.barcode.Barcode card = new com.google.android.gms.vision.barcode.Barcode();
        card.rawValue = AppHarness.server().store().user("jseeker").get("ScanCardId").getAsString();
        android.util.SparseArray<com.google.android.gms.vision.barcode.Barcode> read = new android.util.SparseArray<>();
        read.put(0, card);
        int before = scans("jseeker");
        t.onDevicesLoaded(read);
        assertTrue("stored by the stub", AppHarness.waitFor(() -> scans("jseeker") == before + 1, 8000));
        com.google.gson.JsonArray visits = AppHarness.server().store().user("jseeker").getAsJsonArray("Activity");
        assertEquals("T-AUS-01", visits.get(visits.size() - 1).getAsJsonObject().get("Detail").getAsString());
        Screenshots.save(t, "h3-scan");
    }

    static int scans(String user) {
        int n = 0;
        for (com.google.gson.JsonElement e : AppHarness.server().store().user(user).getAsJsonArray("Activity")) {
            if ("scan".equals(e.getAsJsonObject().get("Type").getAsString())) n++;
        }
        return n;
    }

    /** The form row of the event screen whose label is the given text, scrolled into view. */
    static View formRow(ListView form, String label) {
        for (int i = 0; i < form.getCount(); i++) {
            form.setSelection(i);
            AppHarness.idle(50);
            for (int c = 0; c < form.getChildCount(); c++) {
                android.widget.TextView l = form.getChildAt(c).findViewById(com.dranetro.common.R.id.row_label);
                if (l != null && l.getVisibility() == View.VISIBLE && label.equals(String.valueOf(l.getText()))) return form.getChildAt(c);
            }
        }
        throw new AssertionError(label + " in " + Screenshots.texts(form));
    }

    static void type(ListView form, String label, String text) {
        ((android.widget.EditText) formRow(form, label).findViewById(com.dranetro.common.R.id.row_input)).setText(text);
    }

    /** Taps a location row of the event form, picks the given entry from the bundled list and taps the list's Back (its bar whole). */
    static void pick(FragmentActivity f, ListView form, String label, String entry) {
        View row = formRow(form, label);
        form.performItemClick(row, form.getPositionForView(row), 0);
        assertTrue(label, AppHarness.waitFor(() -> StartSignInTest.hasFragment(f, "IntakeSelectLocFG") && AppHarness.shows(f, entry), 5000));
        tapListText(AppHarness.decor(f), entry);
        View picker = f.getSupportFragmentManager().findFragmentByTag("IntakeSelectLocFG").getView();
        AppHarness.tapBackOfWholeBar(picker, picker.findViewById(ViewIds.selectionList));
        assertTrue(AppHarness.waitFor(() -> !StartSignInTest.hasFragment(f, "IntakeSelectLocFG"), 3000));
        AppHarness.idle(300);
    }

    /**
     * H4: staff open field intake from the menu and create an event with the form (its city, county and state picked
     * from the bundled lists); it is kept on the device, opens with its details and is listed.
     */
    @Test
    public void createAFieldIntakeEvent() throws Exception {
        FragmentActivity a = home("staff1", "Staff123!");
        openMenu(a);
        tapRow(a, "Field intake");
        FragmentActivity f = started(a, "FieldIntakeActivity", 8000);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(f, "New event"), 5000));
        AppHarness.findByText(AppHarness.decor(f), "New event").performClick();
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.hasFragment(f, "FieldIntakeEventDetailFG"), 3000));
        AppHarness.idle(500);
        ListView form = f.getSupportFragmentManager().findFragmentByTag("FieldIntakeEventDetailFG").getView().findViewById(ViewIds.LIST_VIEW);
        Screenshots.save(f, "h4-new-event");
        type(form, "Event name", "Spring job fair");
        type(form, "Date", "04/15/2027");
        type(form, "Notes", "Walk-ins welcome");
        type(form, "Address", "825 E Rundberg Ln");
        type(form, "Address line 2", "Hall B");
        pick(f, form, "State", "Texas");
        pick(f, form, "City", "Austin");
        pick(f, form, "County", "Travis");
        Screenshots.save(f, "h4-filled");
        form.setSelection(form.getCount() - 1);
        AppHarness.idle(100);
        AppHarness.findByText(form, "Save").performClick();
        assertTrue(AppHarness.waitFor(() -> com.dranetro.common.database.DatabaseFacade.getIntakeEvents(f).stream()
                .anyMatch(e -> "Spring job fair".equals(e.getTitle()) && "Austin".equals(e.getCity()) && "TX".equals(e.getState())), 5000));
        // The saved event is shown: its details row offers to register walk-ins.
        assertTrue(AppHarness.waitFor(() -> {
            androidx.fragment.app.Fragment d = f.getSupportFragmentManager().findFragmentByTag("FieldIntakeEventDetailFG");
            return d != null && d.getView() != null && d.getView().findViewById(ViewIds.LIST_VIEW) != form;
        }, 5000));
        ListView saved = f.getSupportFragmentManager().findFragmentByTag("FieldIntakeEventDetailFG").getView().findViewById(ViewIds.LIST_VIEW);
        AppHarness.idle(300);
        assertEquals("Spring job fair", String.valueOf(((android.widget.TextView) AppHarness.decor(f).findViewById(ViewIds.separatedLabel)).getText()));
        saved.setSelection(saved.getCount() - 1);
        AppHarness.idle(100);
        assertTrue(AppHarness.shows(f, "Hall B") && AppHarness.shows(f, "Event details") && AppHarness.shows(f, "Register a walk-in"));
        Screenshots.save(f, "h4-saved-event");
        f.onBackPressed();
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.hasFragment(f, "FieldIntakeEventListFG")
                && !StartSignInTest.hasFragment(f, "FieldIntakeEventDetailFG") && AppHarness.shows(f, "Spring job fair"), 5000));
        Screenshots.save(f, "h4-event-list");
        // A walk-in kept with the event is listed under it when field intake opens again; while online its Submit
        // action sends the registration, which the server answers.
        app.account.settings.RegistrationQuery walkIn = new app.account.settings.RegistrationQuery();
        walkIn.setRegId(com.dranetro.common.database.DatabaseFacade.getIntakeEvents(f).get(0).getEventId());
        com.dranetro.common.database.DatabaseFacade.addRegistrationRecord(f, walkIn);
        f.finish();
        openMenu(a);
        tapRow(a, "Field intake");
        FragmentActivity g = started(a, "FieldIntakeActivity", 8000);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(g, "Spring job fair"), 5000));
        AppHarness.tap(AppHarness.findByText(AppHarness.decor(g), "Spring job fair"));
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.hasFragment(g, "FieldIntakeEventDetailFG"), 5000));
        AppHarness.idle(300);
        ListView withWalkIn = g.getSupportFragmentManager().findFragmentByTag("FieldIntakeEventDetailFG").getView().findViewById(ViewIds.LIST_VIEW);
        withWalkIn.setSelection(withWalkIn.getCount() - 1);
        AppHarness.idle(100);
        AppHarness.tap(AppHarness.findByText(withWalkIn, "Submit"));
        assertTrue(AppHarness.waitFor(() -> WebInfoJobsTest.dialogShows("User name must be"), 5000));
    }

    /**
     * H5: the employer's "Job posts" menu row opens the postings screen, which fetches the employer's posts and lists
     * the online ones; "Filter offline" lists the closed ones.
     */
    @Test
    public void employerJobPostings() throws Exception {
        AppHarness.server().store().closeJob("1011");   // employer1's Cybersecurity Analyst posting is closed for this test
        try {
            FragmentActivity a = home("employer1", "Employ3r!");
            openMenu(a);
            AppHarness.tap(menuRow(a, "Job posts"));
            FragmentActivity s = started(a, "ScanActivity", 3000);
            androidx.fragment.app.Fragment posts = s.getSupportFragmentManager().findFragmentByTag("com.dranetro.common.dialogs.JobPostsFragment");
            assertNotNull(posts);
            assertTrue(AppHarness.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(posts, "postsResponse") != null, 8000));
            app.posts.response.PostListResponse reply = org.robolectric.util.ReflectionHelpers.getField(posts, "postsResponse");
            assertEquals(200, reply.getHttpResponse().getResponseCode());
            assertTrue(AppHarness.shows(s, "Job posts"));
            // employer1's three open posts are listed (online first), with place and pay.
            assertTrue(AppHarness.waitFor(() -> AppHarness.shows(s, "Software Developer") && AppHarness.shows(s, "Java Android Engineer"), 3000));
            assertTrue(AppHarness.shows(s, "85000 - 110000 Yearly") && AppHarness.shows(s, "Dallas, TX"));
            assertEquals(3, ((ListView) s.findViewById(ViewIds.jobPostsList)).getCount());
            assertTrue(!AppHarness.shows(s, "Welder") && !AppHarness.shows(s, "Cybersecurity Analyst"));
            Screenshots.save(s, "h5-job-posts");
            // A finger on the search field focuses it (the list lies below it), and typing narrows the list.
            android.widget.EditText search = s.findViewById(ViewIds.searchInput);
            AppHarness.tap(search);
            assertTrue(search.isFocused());
            search.setText("Java");
            assertTrue(AppHarness.waitFor(() -> ((ListView) s.findViewById(ViewIds.jobPostsList)).getCount() == 1, 3000));
            AppHarness.findByText(s.findViewById(ViewIds.filterBar), "Filter offline").performClick();
            assertTrue(AppHarness.waitFor(() -> AppHarness.shows(s, "Cybersecurity Analyst") && !AppHarness.shows(s, "Software Developer"), 3000));
            assertEquals(1, ((ListView) s.findViewById(ViewIds.jobPostsList)).getCount());
            // A tapped posting shows its menu: a header no taller than the Job posts tool bar over visible rows.
            int toolbar = s.findViewById(ViewIds.toolbar).getHeight();
            AppHarness.tap(containing(s.findViewById(ViewIds.jobPostsList), "Cybersecurity Analyst"));
            assertTrue(AppHarness.waitFor(() -> s.findViewById(ViewIds.menuList) != null && s.findViewById(ViewIds.menuList).getHeight() > 0, 3000));
            assertTrue(s.findViewById(ViewIds.headerLayout).getHeight() <= toolbar);
            // A second visit lists the postings again.
            s.finish();
            openMenu(a);
            AppHarness.tap(menuRow(a, "Job posts"));
            FragmentActivity again = started(a, "ScanActivity", 3000);
            assertTrue(AppHarness.waitFor(() -> AppHarness.shows(again, "Software Developer") && again.findViewById(ViewIds.jobPostsList).getHeight() > 0, 8000));
        } finally {
            AppHarness.server().store().editJob("1011", "Status", "Open");
        }
    }

    /**
     * The employer tools' edit, form and date screens each have their Submit control: on the edit screen it opens the
     * posting menu, on the form screen the info screen, and on the date screen, with a date typed, it closes the screen.
     */
    @Test
    public void employerToolScreensSubmit() throws Exception {
        FragmentActivity a = home("employer1", "Employ3r!");
        openMenu(a);
        AppHarness.tap(menuRow(a, "Job posts"));
        com.dranetro.common.ui.activities.ScanActivity s = (com.dranetro.common.ui.activities.ScanActivity) started(a, "ScanActivity", 3000);
        s.onNavigationExtras(5, null);
        AppHarness.idle(300);
        AppHarness.tap(s.findViewById(ViewIds.actionButton));
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.hasFragment(s, "com.dranetro.common.dialogs.MenuListFragment")
                && !StartSignInTest.hasFragment(s, "com.dranetro.common.dialogs.EditFragment"), 3000));
        s.onNavigationExtras(17, null);
        AppHarness.idle(300);
        AppHarness.tap(s.getSupportFragmentManager().findFragmentByTag("com.dranetro.common.dialogs.FormFragment").getView().findViewById(ViewIds.actionButton));
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.hasFragment(s, "com.dranetro.common.dialogs.InfoFragment"), 3000));
        s.onNavigationExtras(11, null);
        AppHarness.idle(300);
        ((android.widget.TextView) s.findViewById(ViewIds.monthField)).setText("April");
        ((android.widget.TextView) s.findViewById(ViewIds.dayField)).setText("7");
        ((android.widget.TextView) s.findViewById(ViewIds.yearField)).setText("2020");
        AppHarness.tap(s.findViewById(ViewIds.dateSubmitButton));
        assertTrue(AppHarness.waitFor(() -> !StartSignInTest.hasFragment(s, "com.dranetro.common.dialogs.DateInputFragment"), 3000));
    }

    /**
     * H6: staff whose sign-in is remembered sign in again on a later start: the sign-in is secured with the device lock
     * (none is set, so the app asks for one) and they land on the staff home, the menu of staff tools.
     */
    @Test
    public void staffHomeAfterSecureLogin() throws Exception {
        StartSignInTest.network(true);
        org.robolectric.android.controller.ActivityController<MainActivity> first = AppHarness.launch();
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.buttonsEnabled(first.get()), 8000));
        StartSignInTest.signIn(first.get(), "staff1", "Staff123!");
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.dialogShows("Sign-in options"), 8000));
        StartSignInTest.tapDialog("Remember me");
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.hasFragment(first.get(), "AppMenuFG"), 8000));

        FragmentActivity a = StartSignInTest.restart(first, true).get();
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.dialogShows("Welcome back"), 8000));
        StartSignInTest.tapDialog("Sign in");
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.hasFragment(a, "AppMenuFG") && AppHarness.shows(a, "Check-in kiosk"), 8000));
        assertTrue(AppHarness.shows(a, "Field intake"));
        assertTrue(!StartSignInTest.loginShown(a));
        assertTrue(AppHarness.waitFor(() -> {
            Intent i = Shadows.shadowOf(a).getNextStartedActivity();
            return i != null && android.provider.Settings.ACTION_SECURITY_SETTINGS.equals(i.getAction());
        }, 2000));
    }
}
