package com.dranetro.efmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.login.ui.LoginFragment;
import com.dranetro.common.ui.activities.VosCertUiActivity;
import com.dranetro.common.ui.activities.VosJobContactsActivity;
import com.dranetro.common.ui.activities.VosReemploymentActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The wrapped web pages (weekly certification, job contacts, reemployment activities) and
 * the information jobs (I1 app feedback, I2 privacy policy, I3 user manual, I4 Twitter feed, I5 custom content pages),
 * from the main screen's menu or the login screen's "more options", against the stub backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebInfoJobsTest {

    private FragmentActivity main;

    @After
    public void finishApp() {
        AppHarness.finishApp();
    }

    @Before
    public void freshProcess() {
        reset();
    }

    /** Each test is a new start of the app: its process-wide settings begin empty. */
    public static void reset() {
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(SearchState.class, "instance", null);
    }

    // ---------------------------------------------------------------------------------------------
    // the jobs

    /** The menu's weekly certification opens the VOS pass-through page of the signed-in session; back shows the
     *  stub's reemployment instructions, and searching from there closes the page with RESULT_OK for the new search. */
    @Test
    public void weeklyCertificationOpensTheSessionsPageAndBackReturnsToSearch() {
        signIn();
        Activity web = openWrapped("Weekly certification", VosCertUiActivity.class, 1007);
        assertEquals(page("weeklycert"), loadedUrl(web));
        assertTrue(served(loadedUrl(web)).contains("Weekly certification"));
        // The page's scripts reach the app through its bridge, which hands them the style that hides the site's own chrome.
        com.dranetro.common.web2.JsInterface bridge = (com.dranetro.common.web2.JsInterface)
                Shadows.shadowOf(find(AppHarness.decor(web), WebView.class)).getJavascriptInterface("GSI_JS_BRIDGE");
        assertTrue(bridge.getStyle().contains("#VOS_sidebar-wrapper"));

        web.onBackPressed();
        assertTrue("instructions", AppHarness.waitFor(() -> dialogShows("Search for work every week"), 8000));
        // The status fetch's start is no failure: no reload dialog comes with it.
        Dialog reload = ReflectionHelpers.getField(web, "networkDialog");
        assertTrue("reload dialog", reload == null || !reload.isShowing());
        tapDialog(dialogButton(Dialog.BUTTON_NEUTRAL));
        tapDialog(dialogButton(Dialog.BUTTON_NEGATIVE));
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(web).getResultCode());

        // Back on the main screen, the result runs a job search built from the certification report.
        int searches = activities("jseeker", "search");
        Shadows.shadowOf(main).receiveResult(web.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(web).getResultIntent());
        assertTrue("search run", AppHarness.waitFor(() -> activities("jseeker", "search") > searches, 8000));
    }

    /** The start command's device: jseeker's sign-in leads to the results without the low-memory notice (message 16). */
    @Test
    public void signInShowsNoLowMemoryNotice() {
        signIn();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(main, "Found "), 10000));
        String notice = main.getString(com.dranetro.common.StringIds.TITLE_16);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                && Screenshots.texts(d.getWindow().getDecorView()).contains(notice)));
    }

    static int activities(String user, String type) {
        int n = 0;
        for (com.google.gson.JsonElement e : AppHarness.server().store().user(user).getAsJsonArray("Activity")) {
            if (type.equals(e.getAsJsonObject().get("Type").getAsString())) n++;
        }
        return n;
    }

    /** The menu's job contacts opens the pass-through page for the contacts log; back asks first, then closes. */
    @Test
    public void jobContactsOpensTheContactsLogAndBackCloses() {
        signIn();
        Activity web = openWrapped("Job contacts", VosJobContactsActivity.class, 6111);
        assertEquals(page("application"), loadedUrl(web));
        assertTrue(served(loadedUrl(web)).contains("Job contacts"));
        assertBackAsksThenCloses(web);
    }

    /** The menu's reemployment activities opens the pass-through page for them; back asks first, then closes. */
    @Test
    public void reemploymentActivitiesOpensItsPageAndBackCloses() {
        signIn();
        Activity web = openWrapped("Reemployment activities", VosReemploymentActivity.class, 6112);
        assertEquals(page("reemployment"), loadedUrl(web));
        assertTrue(served(loadedUrl(web)).contains("Reemployment activities"));
        assertBackAsksThenCloses(web);
    }

    /** I1: the feedback form, confirmed, reaches the stub with its e-mail, topic and comment. */
    @Test
    public void feedbackIsSentAndStored() throws Exception {
        signIn();
        int before = AppHarness.server().store().feedbackReceived().size();
        openMenuRow("Send feedback");
        fillFeedback(main, "jane.doe@mail.example.org", 2, "The map is slow on my phone.");
        Screenshots.save(main, "web-i1-feedback");
        main.findViewById(ViewIds.feedbackSubmitButton).performClick();
        assertTrue(dialogShows("Send this feedback to the job center?"));
        tapDialog("Submit");
        assertTrue(AppHarness.waitFor(() -> AppHarness.server().store().feedbackReceived().size() == before + 1, 8000));
        List<JsonObject> got = AppHarness.server().store().feedbackReceived();
        JsonObject f = got.get(got.size() - 1);
        assertEquals("jane.doe@mail.example.org", f.get("UserEmail").getAsString());
        assertEquals("Signing in", f.get("FeedbackCategory").getAsString());
        assertEquals("The map is slow on my phone.", f.get("Comment").getAsString());
    }

    /** I2: "more options" on the login screen, then Privacy policy: the stub's policy page opens in the app's own dialog. */
    @Test
    public void privacyPolicyOpensInTheAppsDialog() {
        start();
        main.findViewById(ViewIds.TV_MORE_OPTIONS).performClick();
        AppHarness.idle(300);
        tapDialog("Privacy policy");
        assertTrue(AppHarness.waitFor(() -> webIn(dialog()) != null, 8000));
        WebView web = webIn(dialog());
        // The dialog opens the site's default page first; once it has loaded, it goes on to the policy page.
        assertEquals("https://127.0.0.1:8443/vosnet/default.aspx", Shadows.shadowOf(web).getLastLoadedUrl());
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, "https://127.0.0.1:8443/vosnet/default.aspx");
        assertEquals(AppSettings.getInstance().getPrivacyPolicyUrl() + "?pu=1&", Shadows.shadowOf(web).getLastLoadedUrl());
        assertHeaderAboveAndCloseCloses("privacy policy", WebView.class);
    }

    /** I3: the menu's user manual opens the manual, written in the app, with the link to the job center's support page. */
    @Test
    public void userManualOpens() {
        signIn();
        openMenuRow("User manual");
        assertTrue(AppHarness.waitFor(() -> dialogShows("User manual"), 3000));
        String manual = Shadows.shadowOf(webIn(dialog())).getLastLoadDataWithBaseURL().data;
        assertTrue(manual.contains("About this app"));
        assertTrue(manual.contains("<a href=\"https://127.0.0.1:8443/vosnet/Support/Default.aspx\">job center support</a>"));
        // a search marks the words on the page and leaves the link's target as it is
        ((EditText) dialog().findViewById(ViewIds.search_field)).setText("support");
        String found = Shadows.shadowOf(webIn(dialog())).getLastLoadDataWithBaseURL().data;
        assertTrue(found, found.contains("<a href=\"https://127.0.0.1:8443/vosnet/Support/Default.aspx\">job center <span style=\"background-color:yellow;\">support</span></a>"));
    }

    /** I4: the menu's Twitter row opens the feed dialog on the agency's Twitter page (nothing is fetched here); back
     *  steps back through the feed's pages before it closes the dialog. */
    @Test
    public void twitterFeedOpensOnTheAgencysPage() {
        signIn();
        openMenuRow(AppSettings.getInstance().getCustomMenuLabel());   // the row carries the configured one-stop name
        assertTrue(AppHarness.waitFor(() -> webIn(dialog()) != null, 3000));
        Dialog feed = dialog();
        WebView web = webIn(feed);
        assertEquals("https://twitter.com/LocalJobCenter", Shadows.shadowOf(web).getLastLoadedUrl());
        // A link that names the handle but lies on another host does not stay in the feed's web view.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/LocalJobCenter"));
        assertBackStepsThenCloses(feed, web, feed::onBackPressed);
        // scrolled back to its top, the menu's rows all show one icon size (none keeps the Twitter row's 40dp images)
        ListView menu = main.findViewById(ViewIds.menuList);
        while (menu.getFirstVisiblePosition() > 0) {
            menu.scrollListBy(-40);
            AppHarness.idle(50);
        }
        java.util.Set<Integer> sizes = new java.util.HashSet<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View icon = menu.getChildAt(i).findViewById(ViewIds.rowIcon);
            if (icon != null) sizes.add(icon.getWidth());
        }
        assertEquals(1, sizes.size());
    }

    /** I5: the menu header's custom content list, then, from a finger tap on the menu's job center pages row, a page:
     *  it opens in the content dialog with the bundled css; a link on the pages' host stays in it, one to another host
     *  opens outside; its Back button steps back through the pages, then closes the dialog. The sort, content and pin
     *  legend dialogs show their header (Close and title) above the list, and a finger tap on Close closes each. */
    @Test
    public void customContentPageOpens() {
        signIn();
        SearchJobsTest.openSearchForm(main);
        main.findViewById(ViewIds.rlSort).performClick();
        assertHeaderAboveAndCloseCloses("sort", ListView.class);
        openMenuRow(null);
        assertHeaderAboveAndCloseCloses("content", ListView.class);
        CentersTest.openMenu(main);
        AppHarness.tap(CentersTest.menuRow(main, "Job center pages"));
        assertTrue(AppHarness.waitFor(() -> dialogShows("Job seeker support"), 3000));
        // a one-word page title (the titles come from the deployment's resources) shows as its row's label
        View oneWord = new com.dranetro.common.menu.MenuAdapter(main, null, new java.util.ArrayList<>(List.of(
                new com.dranetro.common.services.core.menu.SlideMenuFeaturedItem("Support", "https://127.0.0.1:8443/vosnet/Support/Default.aspx", false))))
                .getView(0, null, find(dialog().getWindow().getDecorView(), ListView.class));
        assertEquals(List.of("Support"), Screenshots.texts(oneWord));
        find(dialog().getWindow().getDecorView(), ListView.class).getChildAt(0).performClick();
        assertTrue(AppHarness.waitFor(() -> webIn(dialog()) != null, 8000));
        Dialog page = dialog();
        WebView web = webIn(page);
        assertEquals("https://127.0.0.1:8443/vosnet/Support/Default.aspx", Shadows.shadowOf(web).getLastLoadedUrl());
        // The page's script asks the bridge for the bundled style sheet.
        com.dranetro.common.web2.JsInterface bridge = (com.dranetro.common.web2.JsInterface) Shadows.shadowOf(web).getJavascriptInterface("GSI_JS_BRIDGE");
        assertTrue(bridge.getStyle().contains("font-family"));
        // the page's loading shows in the progress bar
        Shadows.shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertTrue(AppHarness.waitFor(() -> page.findViewById(ViewIds.progressBarId).getVisibility() == View.VISIBLE, 3000));
        Shadows.shadowOf(main).clearNextStartedActivities();   // the sign-in's location permission request
        assertTrue("own host stays", !Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://127.0.0.1:8443/vosnet/Support/Contact.aspx"));
        assertTrue(Shadows.shadowOf(main).getNextStartedActivity() == null && page.isShowing());
        assertTrue("other host opens outside", Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/"));
        Intent view = JobActionsTest.chosen(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW + " https://example.org/", view.getAction() + " " + view.getDataString());
        assertBackStepsThenCloses(page, web, () -> clickable(AppHarness.findByText(page.getWindow().getDecorView(), "Back")).performClick());
        openMenuRow("Map legend");
        assertHeaderAboveAndCloseCloses("legend", ListView.class);
        // a link to the job search is handed to the app, not loaded in the page
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://127.0.0.1:8443/vosnet/default.aspx?whereto=jobs"));
    }

    /** The showing dialog's header ends at or above its content's top, and a tap on its Close closes the dialog. */
    static void assertHeaderAboveAndCloseCloses(String name, Class<? extends View> content) {
        assertTrue(name, AppHarness.waitFor(() -> dialog() != null && find(dialog().getWindow().getDecorView(), content) != null, 8000));
        Dialog d = dialog();
        View header = d.findViewById(ViewIds.dialogHeader), close = header.findViewById(ViewIds.accessibleButton);
        View body = find(d.getWindow().getDecorView(), content);
        android.graphics.Rect h = AppHarness.box(header);
        // Robolectric never sets a web view's frame (its missing provider takes setFrame): its top is where its
        // measured height, from the bottom of its parent, puts it.
        int top = body instanceof WebView ? AppHarness.box((View) body.getParent()).bottom - body.getMeasuredHeight() : AppHarness.box(body).top;
        assertTrue(name + ": header " + h + " over content at " + top, h.height() > 0 && h.bottom <= top);
        assertTrue(name + ": Close and title shown", close.isShown() && header.findViewById(ViewIds.dialogHeaderTitle).isShown());
        AppHarness.tap(close);
        assertTrue(name + ": closed by Close", !d.isShowing());
    }

    /** The view itself or the nearest parent that takes the click. */
    static View clickable(View v) {
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    private static void assertBackStepsThenCloses(Dialog dialog, WebView web, Runnable back) {
        Shadows.shadowOf(web).setCanGoBack(true);
        back.run();
        assertEquals(1, Shadows.shadowOf(web).getGoBackInvocations());
        assertTrue(dialog.isShowing());
        Shadows.shadowOf(web).setCanGoBack(false);
        back.run();
        assertTrue(!dialog.isShowing());
    }

    // ---------------------------------------------------------------------------------------------
    // helpers

    /** The app started online (the device has a Wi-Fi network), its configuration read from the stub. */
    public static FragmentActivity startApp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        Shadows.shadowOf(cm).setActiveNetworkInfo(info);
        FragmentActivity main = (FragmentActivity) AppHarness.launch().get();
        assertTrue("login screen", AppHarness.waitFor(() -> main.findViewById(ViewIds.BTN_LOGIN_SUBMIT) != null
                && main.findViewById(ViewIds.BTN_LOGIN_SUBMIT).isEnabled(), 8000));
        return main;
    }

    /** The app started and the job seeker signed in from the login screen. */
    public static FragmentActivity signedIn() {
        FragmentActivity main = startApp();
        ((EditText) main.findViewById(ViewIds.ET_USERNAME)).setText("jseeker");
        ((EditText) main.findViewById(ViewIds.ET_PASSWORD)).setText("Passw0rd!");
        main.findViewById(ViewIds.BTN_LOGIN_SUBMIT).performClick();
        if (AppHarness.waitFor(() -> dialogShows("Sign-in options"), 8000)) tapDialog("Not now");
        assertTrue("signed in", AppHarness.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()) == null
                && !sid(main).isEmpty(), 15000));
        return main;
    }

    private void start() {
        main = startApp();
    }

    private void signIn() {
        main = signedIn();
    }

    private String sid() {
        return sid(main);
    }

    static String sid(Activity main) {
        com.dranetro.common.login.SessionInfo s = com.dranetro.common.debug.AppUtils.SessionPrefs.getUserInfo(main);
        return (s == null || s.getSid() == null) ? "" : s.getSid();
    }

    private void openMenuRow(String label) {
        openMenuRow(main, label);
    }

    /** The menu button, then the row with the given label (null: the menu's header row). */
    public static void openMenuRow(FragmentActivity main, String label) {
        main.findViewById(ViewIds.imgMenu).performClick();
        assertTrue("menu", AppHarness.waitFor(() -> main.findViewById(ViewIds.menuList) != null, 8000));
        ListView list = main.findViewById(ViewIds.menuList);
        View row = (label == null) ? list.getChildAt(0) : AppHarness.findByText(list, label);
        for (int i = 0; row == null && i < list.getCount(); i++) {   // scrolls down the menu to the row
            list.setSelection(i);
            AppHarness.idle(50);
            row = AppHarness.findByText(list, label);
        }
        assertNotNull("menu row " + label, row);
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        AppHarness.idle(300);
    }

    /** Opens a wrapped VOS page from the menu and starts the activity as the app started it. */
    private Activity openWrapped(String label, Class<? extends Activity> expected, int requestCode) {
        openMenuRow(label);
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(opened);
        assertEquals(expected.getName(), opened.intent.getComponent().getClassName());
        assertEquals(requestCode, opened.requestCode);
        Activity web = Robolectric.buildActivity(expected, opened.intent).setup().get();
        assertTrue("page loaded", AppHarness.waitFor(() -> loadedUrl(web) != null, 8000));
        return web;
    }

    /** The VOS pass-through page for the signed-in session and the given action, as the local service mode builds it. */
    private String page(String action) {
        return "https://127.0.0.1:8443/local/vos48000000/vosnet/MobilePassthrough.aspx?pu=1&strSID=" + sid() + "&action=" + action;
    }

    /** The page the stub serves at the url (what the web view shows). */
    private static String served(String url) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(url, e);
        }
    }

    private void assertBackAsksThenCloses(Activity web) {
        web.onBackPressed();
        assertNotNull(dialog());
        assertTrue(!web.isFinishing());
        tapDialog(dialogButton(Dialog.BUTTON_NEGATIVE));
        assertTrue(web.isFinishing());
    }

    public static void fillFeedback(Activity main, String email, int topic, String comment) {
        ((EditText) main.findViewById(ViewIds.feedbackEmailEdit)).setText(email);
        ((Spinner) main.findViewById(ViewIds.feedbackTopicSpinner)).setSelection(topic);
        ((EditText) main.findViewById(ViewIds.feedbackMessageEdit)).setText(comment);
    }

    private static String loadedUrl(Activity a) {
        WebView w = find(AppHarness.decor(a), WebView.class);
        return (w == null) ? null : Shadows.shadowOf(w).getLastLoadedUrl();
    }

    public static WebView webIn(Dialog d) {
        return (d == null) ? null : find(d.getWindow().getDecorView(), WebView.class);
    }

    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return (d != null && d.isShowing()) ? d : null;
    }

    public static boolean dialogShows(String text) {
        Dialog d = dialog();
        return d != null && Screenshots.texts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    public static String dialogButton(int which) {
        return String.valueOf(((android.app.AlertDialog) dialog()).getButton(which).getText());
    }

    public static void tapDialog(String text) {
        View v = AppHarness.findByText(dialog().getWindow().getDecorView(), text);
        assertNotNull("dialog button " + text, v);
        v.performClick();
        AppHarness.idle(300);
    }
}
