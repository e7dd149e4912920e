/*
 * Runs registration and user support end to end from the login screen against the server.
 * started() finds the next screen of the app's own package that an activity launched and builds
 * it, since Robolectric does not create started activities. returnTo() hands a closed screen's
 * result back using the intent recorded by started(). row, type, pick and fill drive the
 * registration form's list by field key, and browse() fetches or posts the site's pages directly.
 * Tests that turn on INDREG_BY_CONTACTCARD turn it off in finally.
 */
package com.dranetro.efmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.dranetro.common.ViewIds;
import com.dranetro.common.cache.FieldEntry;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.registration.RegistrationSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Registration (web and quick) and user support, from the login screen, against the stub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * Written by started() and read by returnTo(), so returnTo must follow the started() call for
     * the same screen.
     */
    private static Intent lastStarted;

    @After
    public void finishApp() {
        AppHarness.finishApp();
    }

    @Before
    public void freshProcess() {
        // Clearing the singletons and the saved registration record keeps form data and settings
        // from one test out of the next.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(SearchState.class, "instance", null);
        RegistrationSession.getInstance().setSavedRecord(null);
        // Running with -Dacct.log=true sends Robolectric's log output to standard out.
        if (Boolean.getBoolean("acct.log")) ShadowLog.stream = System.out;
    }

    /** The app's own screen the activity starts next (the permission prompt aside), created and resumed. */
    static Activity started(Activity a, long ms) throws Exception {
        // Waits up to ms for an intent naming a class in com.dranetro. It builds that activity
        // with the original intent, so its extras arrive, and setup() takes it through create,
        // start and resume. It returns null when no such intent appears in time.
        Intent[] next = new Intent[1];
        AppHarness.waitFor(() -> {
            Intent i;
            // Intents for other components, or with no component, are drained and dropped. Later
            // getNextStartedActivity calls therefore do not see them.
            while ((i = Shadows.shadowOf(a).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().startsWith("com.dranetro")) { next[0] = i; return true; }
            }
            return false;
        }, ms);
        if (next[0] == null) return null;
        lastStarted = next[0];
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        Activity s = Robolectric.buildActivity(c, next[0]).setup().get();
        AppHarness.idle(300);
        return s;
    }

    /** The started screen closed: its result goes back to the login screen. */
    static void returnTo(Activity a, Activity closed) {
        // Waits up to 8 seconds for the screen to finish. receiveResult then matches lastStarted
        // to the login screen's request, so that screen's onActivityResult gets its own request
        // code with the closed screen's result code and data.
        assertTrue("closed", AppHarness.waitFor(closed::isFinishing, 8000));
        Shadows.shadowOf(a).receiveResult(lastStarted, Shadows.shadowOf(closed).getResultCode(), Shadows.shadowOf(closed).getResultIntent());
        // Gives the login screen 500 ms to act on the result.
        AppHarness.idle(500);
    }

    /**
     * Depth-first search that includes the root itself. It returns the first view of type c in
     * child order, or null when there is none.
     */
    static <T> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), c);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The position of the registration form's row for the field key. */
    static int position(ListView list, int key) {
        // Linear search over the adapter's items for a FieldEntry with the key. Throwing
        // AssertionError makes a missing field fail the test with the key named.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FieldEntry && ((FieldEntry) item).getKey() == key) return i;
        }
        throw new AssertionError("no row " + key);
    }

    /** The registration form's row for the field key, as the list shows it. */
    static View row(Activity r, int key) {
        ListView list = r.findViewById(ViewIds.formList);
        // Builds the row through the adapter's getView with no recycled view, so the row is
        // available even when it is scrolled off screen.
        return list.getAdapter().getView(position(list, key), null, list);
    }

    static void type(Activity r, int key, String text) {
        // Types into the first EditText found in the row.
        find(row(r, key), EditText.class).setText(text);
    }

    /**
     * Taps the field's row, types in the list's search box (location lists), picks the entry with this name and goes
     * back with a finger on the list's Back, which its title bar shows whole.
     */
    static void pick(FragmentActivity r, int key, String name) {
        // Clicking the form row opens the field's selection list, which the wait below expects
        // within 8 seconds.
        ListView form = r.findViewById(ViewIds.formList);
        form.performItemClick(row(r, key), position(form, key), 0);
        assertTrue("list of " + key, AppHarness.waitFor(() -> r.findViewById(ViewIds.selectionList) != null
                && r.findViewById(ViewIds.selectionList).isShown(), 8000));
        EditText search = r.findViewById(ViewIds.searchInput);
        // Only location lists have a search box, so without one the full list is searched.
        if (search != null) search.setText(name);
        ListView list = r.findViewById(ViewIds.selectionList);
        int pos = -1;
        // Items may be SurveyOption or CodedOption; other items have no description and never
        // match. The loop does not break, so the last matching position wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            String d = (o instanceof app.application.api.SurveyOption) ? ((app.application.api.SurveyOption) o).getDescription()
                    : (o instanceof com.dranetro.gsimobilewslib.services.model.CodedOption) ? ((com.dranetro.gsimobilewslib.services.model.CodedOption) o).getDescription() : null;
            if (name.equals(d)) pos = i;
        }
        assertTrue(name + " listed", pos >= 0);
        // The item is clicked by position alone, with the position also passed as its id.
        list.performItemClick(null, pos, pos);
        AppHarness.tapBackOfWholeBar((View) list.getParent(), list);
        AppHarness.idle(300);
    }

    /**
     * The same password goes into keys 4 and 5. The four location picks run in the order written.
     */
    static void fill(FragmentActivity r, String user, String password) {
        type(r, 2, user);
        type(r, 4, password);
        type(r, 5, password);
        type(r, 12, "Ana");
        type(r, 14, "Rivera");
        type(r, 32, "ana.rivera@example.org");
        pick(r, 7, "In what city were you born?");
        // Confirms the picked question was written back into the form's row.
        assertTrue(Screenshots.texts(row(r, 7)).contains("In what city were you born?"));
        type(r, 8, "Austin");
        type(r, 41, "12 Main St");
        pick(r, 43, "United States");
        pick(r, 44, "Texas");
        pick(r, 45, "Austin");
        pick(r, 47, "78701");
    }

    /** Signs in on the login screen, answers the sign-in options sheet with "Not now" and waits for the signed-in app. */
    static void signInAs(FragmentActivity a, String user, String password) {
        // Signs in, waits up to 8 seconds for the "Sign-in options" sheet, declines it, and then
        // requires the signed-in app.
        StartSignInTest.signIn(a, user, password);
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.dialogShows("Sign-in options"), 8000));
        StartSignInTest.tapDialog("Not now");
        assertTrue("signed in", StartSignInTest.signedIn(a));
    }

    /** The note the app sent with the user's last sign-in. */
    static String lastLoginNote(String user) {
        // Scans the user's Activity array from its end, so the most recent entry of Type "login"
        // is the one returned. Returns null when the user has no login entry.
        com.google.gson.JsonArray act = AppHarness.server().store().user(user).getAsJsonArray("Activity");
        for (int i = act.size() - 1; i >= 0; i--) {
            if ("login".equals(act.get(i).getAsJsonObject().get("Type").getAsString())) return act.get(i).getAsJsonObject().get("Detail").getAsString();
        }
        return null;
    }

    static void finishForm(Activity r) {
        // Submission is a click on the LABEL view inside the form row for key 124.
        row(r, 124).findViewById(ViewIds.LABEL).performClick();
    }

    /** A10: with quick registration on, Sign up opens the backend's form; the filled form creates the account, which then signs in. */
    @Test
    public void quickRegistrationCreatesAnAccountThatSignsIn() throws Exception {
        // This setting makes Sign up open the quick registration form. The finally block switches
        // it off again.
        AppHarness.server().store().setConfig("INDREG_BY_CONTACTCARD", true);
        try {
            FragmentActivity a = StartSignInTest.start();
            a.findViewById(ViewIds.TV_REGISTRATION).performClick();
            // Cast because pick() and fill() need a FragmentActivity.
            FragmentActivity r = (FragmentActivity) started(a, 8000);
            assertNotNull("registration form", r);
            fill(r, "arivera", "Secret123");
            Screenshots.save(r, "account-quickreg");
            finishForm(r);
            returnTo(a, r);
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(r).getResultCode());
            JsonObject p = AppHarness.server().store().user("arivera").getAsJsonObject("Profile");
            // All six profile fields are joined and compared at once. The picked "Texas" and
            // "United States" are stored as "TX" and "US".
            assertEquals("Ana|Rivera|Austin|TX|78701|US", String.join("|", p.get("FirstName").getAsString(), p.get("LastName").getAsString(),
                    p.get("City").getAsString(), p.get("State").getAsString(), p.get("Zip").getAsString(), p.get("Country").getAsString()));
            assertTrue("back on the login screen", StartSignInTest.loginShown(a));
            signInAs(a, "arivera", "Secret123");
            // Exactly one login is recorded for the new account.
            assertEquals(1, StartSignInTest.logins("arivera"));
            // The first sign-in of the new account says it follows a mobile registration.
            assertTrue(lastLoginNote("arivera"), lastLoginNote("arivera").startsWith("MobileRegistration "));
        } finally {
            AppHarness.server().store().setConfig("INDREG_BY_CONTACTCARD", false);
        }
    }

    /** What the phone's web engine does with a page: GET (form null) or POST the form; the answer's body, or its redirect. */
    static String[] browse(String url, String form) throws Exception {
        // Redirects are not followed, so a 302 and its Location come back as sent. Writing a form
        // body makes the request a POST. Codes of 400 and above are read from the error stream,
        // because getInputStream throws for them. Returns the status, the body, and the Location
        // header or null.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        String body = new String((code < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        return new String[]{String.valueOf(code), body, c.getHeaderField("Location")};
    }

    /** Sign up opens the site's registration page in the app; the account made there signs in on the login screen. */
    @Test
    public void webRegistrationCreatesAnAccountThatSignsIn() throws Exception {
        FragmentActivity a = StartSignInTest.start();
        a.findViewById(ViewIds.TV_REGISTRATION).performClick();
        Activity r = started(a, 8000);
        WebView web = find(AppHarness.decor(r), WebView.class);
        // The site's start page comes first; once it has loaded, the app goes on to the registration page.
        String home = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(home, home.endsWith("/vosnet/Default.aspx"));
        // Robolectric's WebView loads nothing by itself, so calling onPageFinished by hand is what
        // moves the app on to the registration page.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, home);
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.contains("/vosnet/Registration/Default.aspx?t=ind"));
        // Fetches the page from the server to confirm it really holds a user name field.
        assertTrue(browse(page, null)[1].contains("name=\"username\""));
        // The page's script reports the browser's user agent; one with a lone apostrophe is taken as it is.
        ((com.dranetro.common.web2.JsInterface) Shadows.shadowOf(web).getJavascriptInterface("GSI_JS_BRIDGE")).receiveMessage(0, "Mozilla/5.0 (Linux; Android 14; Sam's Pixel)");
        // The page's help link ("contact us") opens in the app's help dialog.
        String site = page.substring(0, page.indexOf("/", 8));
        // A true result means the app handled the link itself instead of letting the WebView load
        // it.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, site + "/vosnet/ContactUs.aspx"));
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.dialog() instanceof com.dranetro.common.dialog2.RegistrationHelpDialog2, 8000));
        WebView help = find(StartSignInTest.dialog().getWindow().getDecorView(), WebView.class);
        assertEquals(site + "/vosnet/ContactUs.aspx", Shadows.shadowOf(help).getLastLoadedUrl());
        android.app.Dialog helpDialog = StartSignInTest.dialog();
        StartSignInTest.tapDialog("X");
        // Tapping X closes the help dialog.
        assertTrue(!helpDialog.isShowing());
        // Posts the registration form straight to the site's Submit handler, standing in for the
        // WebView's own submission.
        String[] sent = browse(page.substring(0, page.indexOf("/vosnet/")) + "/vosnet/Registration/Submit",
                "username=bcarter&password=Garden77x&firstname=Bo&lastname=Carter&email=bo%40example.org&address1=5+Elm+St&city=Austin&state=TX&zip=78701");
        // A successful submission answers with a redirect whose Location is handed to the app
        // below.
        assertEquals("302", sent[0]);
        // The site moves on to its "what's next" page, which the app takes over: it tells the user the account is ready.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, sent[2]));
        // The notice is an AlertDialog; its positive button closes the registration screen.
        android.app.Dialog notice = StartSignInTest.dialog();
        ((android.app.AlertDialog) notice).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        returnTo(a, r);
        assertEquals("Bo", AppHarness.server().store().user("bcarter").getAsJsonObject("Profile").get("FirstName").getAsString());
        signInAs(a, "bcarter", "Garden77x");
        assertEquals(1, StartSignInTest.logins("bcarter"));
        // The web-made account's first sign-in carries the mobile-registration note as well.
        assertTrue(lastLoginNote("bcarter"), lastLoginNote("bcarter").startsWith("MobileRegistration "));
    }

    /** A10 error path: a user name that is taken is refused by the backend; the form says so and stays open. */
    @Test
    public void quickRegistrationWithATakenUserNameIsRefused() throws Exception {
        AppHarness.server().store().setConfig("INDREG_BY_CONTACTCARD", true);
        try {
            FragmentActivity a = StartSignInTest.start();
            a.findViewById(ViewIds.TV_REGISTRATION).performClick();
            FragmentActivity r = (FragmentActivity) started(a, 8000);
            // jseeker already exists on the server, so the backend refuses this user name.
            fill(r, "jseeker", "Secret123");
            finishForm(r);
            assertTrue(AppHarness.waitFor(() -> StartSignInTest.dialogShows("The user name jseeker is already taken."), 8000));
            // The refused form stays open.
            assertTrue(!r.isFinishing());
            // The existing account's password is unchanged, so the refused registration overwrote
            // nothing.
            assertEquals("Passw0rd!", AppHarness.server().store().user("jseeker").get("Password").getAsString());
        } finally {
            AppHarness.server().store().setConfig("INDREG_BY_CONTACTCARD", false);
        }
    }

    /** A11: signed in, the user manual's help link opens user support on the site's support page. */
    @Test
    public void userSupportOpensFromTheManual() throws Exception {
        FragmentActivity a = StartSignInTest.start();
        StartSignInTest.signInAndChoose(a, "Not now");
        assertTrue(StartSignInTest.signedIn(a));
        // One second of idling lets sign-in finish. Any dialog it left is dismissed so the menu
        // tap is not blocked.
        AppHarness.idle(1000);
        if (StartSignInTest.dialog() != null) StartSignInTest.dialog().dismiss();
        a.findViewById(ViewIds.imgMenu).performClick();
        assertTrue("menu", AppHarness.waitFor(() -> a.findViewById(ViewIds.menuList) != null, 8000));
        ListView menu = a.findViewById(ViewIds.menuList);
        View manual = null;
        // Rows exist only for visible entries. The menu is therefore scrolled one position at a
        // time until a row showing "User manual" appears.
        for (int i = 0; manual == null && i < menu.getCount(); i++) {
            menu.setSelection(i);
            AppHarness.idle(50);
            manual = AppHarness.findByText(menu, "User manual");
        }
        assertNotNull(manual);
        // getPositionForView maps the found row back to its adapter position.
        menu.performItemClick(manual, menu.getPositionForView(manual), 0);
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.dialog() != null && StartSignInTest.dialog().findViewById(ViewIds.help_button) != null, 5000));
        // The help button in the manual's dialog starts the user support screen.
        StartSignInTest.dialog().findViewById(ViewIds.help_button).performClick();
        Activity s = started(a, 8000);
        // User support starts on the site's sign-in page, which offers a way to get started without an account.
        WebView web = find(AppHarness.decor(s), WebView.class);
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/vosnet/Login.aspx"));
        String html = browse(page, null)[1];
        assertTrue(html, html.contains("href=\"/vosnet/LoginIntro.aspx\""));
        // Following it, the app tells the user to register and, agreed, goes back to open registration.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.substring(0, page.indexOf("/", 8)) + "/vosnet/LoginIntro.aspx"));
        ((android.app.AlertDialog) StartSignInTest.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Following the intro link brings up a dialog whose positive button agrees to register.
        // User support then finishes with RESULT_OK, which makes the login screen start
        // registration next.
        returnTo(a, s);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(s).getResultCode());
        Activity r = started(a, 8000);
        assertNotNull(r);
        // The screen started after user support closes must be RegistrationActivity.
        assertEquals(com.dranetro.common.ui.activities.RegistrationActivity.class, r.getClass());
    }
}
