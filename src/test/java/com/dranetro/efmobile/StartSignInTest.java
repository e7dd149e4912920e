package com.dranetro.efmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.download.ServiceMode;
import app.logging.AppResources;

import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.services.core.menu.SlideMenuBaseItem;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.stub.StubServer;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

/** The sign-in jobs from the app's start, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSignInTest {

    /** The stand-in device is not rooted (the host's own su binary is not the device's). */
    @Implements(com.dranetro.common.debug.RootDetector.class)
    public static class NotRooted {
        @Implementation
        public static boolean isRooted(Context c) { return false; }
    }

    @After
    public void finishApp() {
        AppHarness.finishApp();
    }

    @Before
    public void freshProcess() {
        // Each test is a new start of the app: its process-wide settings begin empty.
        freshSettings();
        if (Boolean.getBoolean("start.log")) ShadowLog.stream = System.out;
    }

    /** The device has a connected Wi-Fi network (true) or none (false). */
    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (on) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        }
        Shadows.shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Starts the app online and waits until the configuration has enabled the login screen. */
    static FragmentActivity start() {
        network(true);
        FragmentActivity a = AppHarness.launch().get();
        assertTrue("login screen ready", AppHarness.waitFor(() -> buttonsEnabled(a), 8000));
        return a;
    }

    static void signIn(Activity a, String user, String password) {
        ((EditText) a.findViewById(ViewIds.ET_USERNAME)).setText(user);
        ((EditText) a.findViewById(ViewIds.ET_PASSWORD)).setText(password);
        a.findViewById(ViewIds.BTN_LOGIN_SUBMIT).performClick();
    }

    /** The dialog on top: the last shown one that is still showing. */
    static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    static List<String> dialogTexts() {
        Dialog d = dialog();
        return d == null ? Collections.emptyList() : Screenshots.texts(d.getWindow().getDecorView());
    }

    static boolean dialogShows(String text) {
        return dialogTexts().stream().anyMatch(t -> t.contains(text));
    }

    static void tapDialog(String text) {
        View v = AppHarness.findByText(dialog().getWindow().getDecorView(), text);
        assertNotNull("dialog button " + text + " in " + dialogTexts(), v);
        v.performClick();
    }

    static boolean hasFragment(FragmentActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded();
    }

    /** Exploration aid (also used by other job tests): a PNG plus the texts and fragments on screen. */
    static void dump(FragmentActivity a, String name) throws Exception {
        Screenshots.save(a, name);
        System.out.println("SCREEN " + name + ": " + Screenshots.texts(AppHarness.decor(a)));
        System.out.println("DIALOG " + name + ": " + dialogTexts());
        for (Fragment f : a.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f.getTag());
    }

    static boolean loginShown(FragmentActivity a) {
        return hasFragment(a, "com.dranetro.common.login.ui.LoginFragment");
    }

    static int logins(String user) {
        int n = 0;
        for (JsonElement e : AppHarness.server().store().user(user).getAsJsonArray("Activity")) {
            if ("login".equals(e.getAsJsonObject().get("Type").getAsString())) n++;
        }
        return n;
    }

    /** Closes the app (its activity goes away) and starts it again as a new process. */
    static ActivityController<MainActivity> restart(ActivityController<MainActivity> c, boolean online) {
        if (dialog() != null) dialog().dismiss();
        c.pause().stop().destroy();
        freshSettings();
        network(online);
        return AppHarness.launch();
    }

    static void freshSettings() {
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(SearchState.class, "instance", null);
    }

    static boolean buttonsEnabled(Activity a) {
        return a.findViewById(ViewIds.BTN_LOGIN_SUBMIT) != null && a.findViewById(ViewIds.BTN_LOGIN_SUBMIT).isEnabled();
    }

    /** Signs jseeker in through the login screen and answers the sign-in options sheet with the given row. */
    static void signInAndChoose(FragmentActivity a, String option) {
        signIn(a, "jseeker", "Passw0rd!");
        assertTrue(AppHarness.waitFor(() -> dialogShows("Sign-in options"), 8000));
        tapDialog(option);
    }

    static boolean signedIn(FragmentActivity a) {
        return AppHarness.waitFor(() -> !loginShown(a) && AppResources.Prefs.isLoggedIn(a), 10000);
    }

    // ---------------------------------------------------------------------------------------
    // the jobs

    /** The app starts, loads the backend's configuration and offers its login screen. */
    @Test
    public void startLoadsTheConfigurationIntoTheLoginScreen() throws Exception {
        FragmentActivity a = start();
        Screenshots.save(a, "start-login");
        for (String t : new String[]{"EF Mobile", "Sign in", "Skip", "More options"}) {
            assertTrue(t, AppHarness.shows(a, t));
        }
        assertEquals("User name", String.valueOf(((EditText) a.findViewById(ViewIds.ET_USERNAME)).getHint()));
        // The configuration (REGISTRATION true) reveals the sign-up link.
        assertTrue(AppHarness.shows(a, "Sign up"));
        assertTrue(AppSettings.getInstance().isConfigured());
    }

    /** The login form's own controls: the clear icons empty their fields, the eye shows and hides the password. */
    @Test
    public void loginFormClearAndShowPassword() {
        FragmentActivity a = start();
        EditText user = a.findViewById(ViewIds.ET_USERNAME);
        EditText password = a.findViewById(ViewIds.ET_PASSWORD);
        user.setText("jseeker");
        password.setText("Passw0rd!");
        a.findViewById(ViewIds.IV_CLEAR_USERNAME).performClick();
        assertEquals("", user.getText().toString());
        // The field starts masked by its transformation; the first tap makes it a password field, the next shows it.
        a.findViewById(ViewIds.IV_PASSWORD_TOGGLE).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        a.findViewById(ViewIds.IV_PASSWORD_TOGGLE).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        a.findViewById(ViewIds.IV_PASSWORD_TOGGLE).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(View.VISIBLE, a.findViewById(ViewIds.IV_CLEAR_PASSWORD).getVisibility());
        a.findViewById(ViewIds.IV_CLEAR_PASSWORD).performClick();
        assertEquals("", password.getText().toString());
    }

    /** I6: the configuration's launch message shows at start and its red banner in the menu. */
    @Test
    public void launchMessageAndRedBannerFromTheConfiguration() {
        AppHarness.server().store().setConfig("LAUNCHMESSAGE_E", "Job fair|Meet 40 employers on Friday at the Austin center.|Details|https://127.0.0.1:8443/vosnet/jobfair");
        AppHarness.server().store().setConfig("SHOWREDBANNER", true);
        AppHarness.server().store().setConfig("REDBANNERBODY", "All centers are closed on Monday.");
        try {
            FragmentActivity a = start();
            assertTrue(AppHarness.waitFor(() -> dialogShows("Meet 40 employers on Friday"), 5000));
            assertTrue(dialogShows("Job fair"));
            tapDialog("Cancel");
            a.findViewById(ViewIds.BTN_SKIP).performClick();
            assertTrue(AppHarness.waitFor(() -> !loginShown(a), 10000));
            a.findViewById(ViewIds.imgMenu).performClick();
            assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "All centers are closed on Monday."), 5000));
        } finally {
            AppHarness.server().store().setConfig("LAUNCHMESSAGE_E", "");
            AppHarness.server().store().setConfig("SHOWREDBANNER", false);
            AppHarness.server().store().setConfig("REDBANNERBODY", "");
        }
    }

    /** Jseeker signs in through the login screen's fields and button. */
    @Test
    public void signInWithUserNameAndPassword() throws Exception {
        FragmentActivity a = start();
        int before = logins("jseeker");
        signInAndChoose(a, "Not now");
        assertTrue(signedIn(a));
        assertEquals(before + 1, logins("jseeker"));
        // The startup job search follows the sign-in.
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Found "), 10000));
        Screenshots.save(a, "start-signed-in");
    }

    /** The device has a secure lock screen and an enrolled fingerprint. */
    static ShadowFingerprintManager fingerprintDevice() {
        Context ctx = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprint = Shadow.extract(ctx.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        Shadows.shadowOf(ctx.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        return fingerprint;
    }

    /** Signs in once choosing the fingerprint, then starts the app again up to its fingerprint offer. */
    static FragmentActivity restartToFingerprintOffer() {
        ActivityController<MainActivity> first = launchOnline();
        signInAndChoose(first.get(), "Use my fingerprint to sign in");
        assertTrue(signedIn(first.get()));
        FragmentActivity a = restart(first, true).get();
        assertTrue(AppHarness.waitFor(() -> dialogShows("Use my fingerprint to sign in"), 8000));
        tapDialog("OK");
        AppHarness.idle(200);
        return a;
    }

    /** Remembered credentials with the fingerprint: the next start signs in after the fingerprint. */
    @Test
    public void rememberedSignInWithFingerprint() {
        ShadowFingerprintManager fingerprint = fingerprintDevice();
        FragmentActivity a = restartToFingerprintOffer();
        int before = logins("jseeker");
        fingerprint.authenticationSucceeds();
        assertTrue(signedIn(a));
        assertEquals(before + 1, logins("jseeker"));
    }

    /** A fingerprint that is not recognised signs nobody in and leaves the password sign-in. */
    @Test
    public void unrecognisedFingerprintLeavesThePasswordSignIn() {
        ShadowFingerprintManager fingerprint = fingerprintDevice();
        FragmentActivity a = restartToFingerprintOffer();
        int before = logins("jseeker");
        fingerprint.authenticationFails();
        assertTrue(AppHarness.waitFor(() -> dialog() == null && buttonsEnabled(a), 5000));
        assertTrue(loginShown(a));
        assertEquals(before, logins("jseeker"));
    }

    /** Remembered credentials without a fingerprint: the next start offers them. */
    @Test
    public void rememberedSignInWithPassword() {
        ActivityController<MainActivity> first = launchOnline();
        signInAndChoose(first.get(), "Remember me");
        assertTrue(signedIn(first.get()));
        int before = logins("jseeker");

        FragmentActivity a = restart(first, true).get();
        assertTrue(AppHarness.waitFor(() -> dialogShows("Sign in with your remembered user name and password?"), 8000));
        tapDialog("Sign in");
        assertTrue(signedIn(a));
        assertEquals(before + 1, logins("jseeker"));
    }

    /** Declining the remembered sign-in turns remember-me off: the next start no longer offers it. */
    @Test
    public void stopRememberingMeEndsTheOffer() {
        ActivityController<MainActivity> first = launchOnline();
        signInAndChoose(first.get(), "Remember me");
        assertTrue(signedIn(first.get()));
        ActivityController<MainActivity> second = restart(first, true);
        assertTrue(AppHarness.waitFor(() -> dialogShows("Sign in with your remembered user name and password?"), 8000));
        tapDialog("Stop remembering me");
        assertTrue(loginShown(second.get()));

        FragmentActivity third = restart(second, true).get();
        assertTrue(AppHarness.waitFor(() -> buttonsEnabled(third), 8000));
        AppHarness.idle(1500);
        assertFalse(dialogShows("Sign in with your remembered user name and password?"));
    }

    /** "Skip" continues as a guest and the startup job search fills the list. */
    @Test
    public void continueAsGuest() {
        FragmentActivity a = start();
        a.findViewById(ViewIds.BTN_SKIP).performClick();
        assertTrue(AppHarness.waitFor(() -> !loginShown(a), 10000));
        assertFalse(dialogShows("Sign-in options"));
        assertTrue(AppResources.Prefs.getUserRole(a).getSid().length() > 0);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "Found "), 10000));
    }

    /**
     * A single sign-on build (client code "*-sso") shows module 39 instead of the login screen. Its WebView
     * opens the portal's login page; the portal's answers, followed here as the WebView would (Robolectric's WebView
     * loads nothing), take the criteria from the inbound redirect and the SID cookie to the app's login.
     */
    @Test
    public void singleSignOnThroughThePortal() throws Exception {
        FragmentActivity a = start();
        com.dranetro.common.activity.ModuleHostActivity host = (com.dranetro.common.activity.ModuleHostActivity) a;
        host.isNavigationAllowed("com.dranetro.common.login.ui.LoginFragment");
        host.onNavigationExtras(39, null);
        AppHarness.idle(500);
        android.webkit.WebView web = a.findViewById(ViewIds.wvSingleSignOn);
        android.net.Uri api = android.net.Uri.parse(a.getString(AppResources.LOCAL_SERVER_URL));
        String portal = api.getScheme() + "://" + api.getEncodedAuthority();
        assertEquals(portal + "/Core/Login.ASPX", web.getUrl());
        int before = logins("jseeker");

        java.net.HttpURLConnection post = portal(portal + "/vosnet/SSO/Login", null);
        post.setDoOutput(true);
        post.getOutputStream().write("username=jseeker&password=Passw0rd!&criteria=".getBytes());
        String cookie = post.getHeaderField("Set-Cookie"), inbound = post.getHeaderField("Location");
        android.webkit.CookieManager.getInstance().setCookie(portal, cookie);
        android.webkit.WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        // A link without a path (mailto:) is left to the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, linkTo("mailto:help@workforce.example")));
        // An inbound link without criteria is left to the WebView too.
        assertFalse(client.shouldOverrideUrlLoading(web, linkTo(portal + "/vosnet/SSO/Inbound.aspx")));
        client.shouldOverrideUrlLoading(web, linkTo(inbound));
        client.onPageStarted(web, portal(inbound, cookie).getHeaderField("Location"), null);
        assertTrue(AppHarness.waitFor(() -> dialogShows("Sign-in options"), 8000));
        tapDialog("Not now");
        assertTrue(signedIn(a));
        // jseeker's portal sign-in, then the app's own with the portal's session
        assertEquals(before + 2, logins("jseeker"));
    }

    /** On both single sign-on pages the SID cookie handed to the app's login is the one named SID, with all of its value. */
    @Test
    public void singleSignOnTakesTheSidCookieByItsName() {
        String cookies = "LASTSID=gone; SID=a1b2==";
        assertEquals("a1b2==", com.dranetro.common.login.ui.SingleSignOnFragment.findCookieValue(cookies, "SID"));
        assertEquals("a1b2==", com.dranetro.common.login.ui.SsoWebFragment2.findCookieValue(cookies, "SID"));
    }

    /** The other single sign-on page (module 40) also leaves a link without a path (mailto:) to the WebView. */
    @Test
    public void singleSignOnPageTakesALinkWithoutAPath() {
        FragmentActivity a = start();
        com.dranetro.common.activity.ModuleHostActivity host = (com.dranetro.common.activity.ModuleHostActivity) a;
        host.isNavigationAllowed("com.dranetro.common.login.ui.LoginFragment");
        host.onNavigationExtras(40, null);
        AppHarness.idle(500);
        android.webkit.WebView web = a.findViewById(ViewIds.web_view);
        assertFalse(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, linkTo("mailto:help@workforce.example")));
    }

    /** A main-frame request for the given URL, as the WebView reports it. */
    static android.webkit.WebResourceRequest linkTo(String url) {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** A request to the stub's portal pages, its redirects left to the caller. */
    static java.net.HttpURLConnection portal(String url, String cookie) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        if (cookie != null) c.setRequestProperty("Cookie", cookie.split(";")[0]);
        return c;
    }

    /** Without a connection, the remembered user name and password sign in offline. */
    @Test
    public void offlineSignInWithRememberedPassword() {
        ActivityController<MainActivity> first = launchOnline();
        signInAndChoose(first.get(), "Remember me");
        assertTrue(signedIn(first.get()));
        // What the offline opt-in (StartActivity2.askAboutOfflineMode) stores when the user agrees.
        AppUtils.SessionPrefs.setBooleanPref(first.get(), "OFFLINE_ENABLED", true);
        int before = logins("jseeker");

        FragmentActivity a = restart(first, false).get();
        // No screen lock: the app offers the security settings; the user declines and signs in with the password.
        assertTrue(AppHarness.waitFor(() -> dialogShows("Offline sign-in needs a screen lock"), 5000));
        tapDialog("No");
        assertTrue(AppHarness.waitFor(() -> dialogShows("Without a connection you can sign in"), 5000));
        tapDialog("Sign in");
        assertTrue(AppHarness.waitFor(() -> buttonsEnabled(a), 5000));
        // A password other than the remembered one is refused offline.
        signIn(a, "jseeker", "Passw0rd?");
        assertTrue(AppHarness.waitFor(() -> dialogShows("does not match the remembered sign-in"), 5000));
        tapDialog("Sign in");
        assertTrue(AppHarness.waitFor(() -> buttonsEnabled(a), 5000));
        assertTrue(loginShown(a));
        signIn(a, "jseeker", "Passw0rd!");
        assertTrue(AppHarness.waitFor(() -> hasFragment(a, "AppMenuFG") && !loginShown(a), 5000));
        assertEquals(before, logins("jseeker"));
    }

    /** After the server forgot the session, the next call leads back to the login. */
    @Test
    public void signInAgainAfterTheSessionExpired() {
        FragmentActivity a = start();
        signInAndChoose(a, "Not now");
        assertTrue(signedIn(a));
        AppHarness.idle(2000);
        if (dialog() != null) dialog().dismiss();
        AppHarness.server().store().expireSessions();
        a.findViewById(ViewIds.btnOpenSearch).performClick();
        AppHarness.idle(500);
        a.findViewById(ViewIds.tvSearch).performClick();
        assertTrue(AppHarness.waitFor(() -> dialogShows("Your session has ended"), 10000));
        tapDialog("Sign in");
        assertTrue(AppHarness.waitFor(() -> dialogShows("sign out and sign in again"), 5000));
        tapDialog("Sign in again");
        assertTrue(AppHarness.waitFor(() -> loginShown(a) && buttonsEnabled(a), 10000));
        int before = logins("jseeker");
        signInAndChoose(a, "Not now");
        assertTrue(signedIn(a));
        assertEquals(before + 1, logins("jseeker"));
    }

    /** A guest who wants to apply signs in from inside the app, through the mini login. */
    @Test
    public void signInFromInsideTheAppToApply() throws Exception {
        FragmentActivity a = start();
        a.findViewById(ViewIds.BTN_SKIP).performClick();
        assertTrue(AppHarness.waitFor(() -> !loginShown(a) && firstJobRow(a) >= 0, 10000));
        if (dialog() != null) dialog().dismiss();
        ListView list = a.findViewById(ViewIds.searchResultList);
        int pos = firstJobRow(a);
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
        assertTrue(AppHarness.waitFor(() -> hasFragment(a, "JobDetailFG"), 8000));
        a.getSupportFragmentManager().findFragmentByTag("JobDetailFG").getView().findViewById(ViewIds.tvHowToApply).performClick();
        assertTrue(AppHarness.waitFor(() -> dialogShows("Sign in to apply"), 5000));
        tapDialog("Sign in");
        assertTrue(AppHarness.waitFor(() -> hasFragment(a, "MiniLoginFG"), 5000));
        Screenshots.save(a, "start-mini-login");
        View mini = a.getSupportFragmentManager().findFragmentByTag("MiniLoginFG").getView();
        ((EditText) mini.findViewById(ViewIds.etUserId)).setText("jseeker");
        ((EditText) mini.findViewById(ViewIds.etPassword)).setText("Passw0rd!");
        int before = logins("jseeker");
        mini.findViewById(ViewIds.btnLogin).performClick();
        // The results are already on screen: the mini login just closes, without the sign-in options.
        assertTrue(AppHarness.waitFor(() -> !hasFragment(a, "MiniLoginFG") && AppResources.Prefs.isLoggedIn(a), 8000));
        assertFalse(dialogShows("Sign-in options"));
        assertEquals(before + 1, logins("jseeker"));
    }

    static int firstJobRow(FragmentActivity a) {
        ListView list = a.findViewById(ViewIds.searchResultList);
        if (list == null || list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof VosJobSearchHeader) return i;
        }
        return -1;
    }

    /** The menu's sign-in-again row signs out; the login screen comes back and signs in again. */
    @Test
    public void signOutAndSignInAgain() {
        FragmentActivity a = start();
        signInAndChoose(a, "Not now");
        assertTrue(signedIn(a));
        AppHarness.idle(2000);
        if (dialog() != null) dialog().dismiss();
        a.findViewById(ViewIds.imgMenu).performClick();
        assertTrue(AppHarness.waitFor(() -> hasFragment(a, "AppMenuFG"), 5000));
        tapMenuRow(a, 0);
        assertTrue(AppHarness.waitFor(() -> dialogShows("sign out and sign in again"), 5000));
        tapDialog("Sign in again");
        assertTrue(AppHarness.waitFor(() -> loginShown(a) && buttonsEnabled(a), 10000));
        assertFalse(AppResources.Prefs.isLoggedIn(a));
        signInAndChoose(a, "Not now");
        assertTrue(signedIn(a));
    }

    /** A12: "More options" opens the login services sheet. */
    @Test
    public void moreOptionsSheet() {
        FragmentActivity a = start();
        a.findViewById(ViewIds.TV_MORE_OPTIONS).performClick();
        assertTrue(AppHarness.waitFor(() -> dialogShows("More options"), 5000));
        for (String t : new String[]{"Privacy policy", "User manual", "Cancel"}) {
            assertTrue(t + " in " + dialogTexts(), dialogShows(t));
        }
        tapDialog("Cancel");
        assertTrue(AppHarness.waitFor(() -> dialog() == null, 3000));
    }

    /** A12 / I3: the sheet's "User manual" opens the manual, written in the app, while the login screen shows. */
    @Test
    public void moreOptionsUserManualOpensTheManual() {
        FragmentActivity a = start();
        a.findViewById(ViewIds.TV_MORE_OPTIONS).performClick();
        assertTrue(AppHarness.waitFor(() -> dialogShows("More options"), 5000));
        tapDialog("User manual");
        assertTrue(AppHarness.waitFor(() -> WebInfoJobsTest.webIn(dialog()) != null, 5000));
        assertTrue(Shadows.shadowOf(WebInfoJobsTest.webIn(dialog())).getLastLoadDataWithBaseURL().data.contains("About this app"));
    }

    /** I7: in a debuggable build the qikkey user name switches the service mode; "local" leads back to the stub. */
    @Test
    public void qikkeySwitchesTheServiceMode() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        FragmentActivity a = start();
        signIn(a, "qikkey", "staging");
        AppHarness.idle(300);
        assertEquals("STAGING", ShadowToast.getTextOfLatestToast());
        assertEquals("STAGING", ServiceMode.getCurrentMode(a));
        assertTrue(buttonsEnabled(a));
        signIn(a, "qikkey", "local");
        AppHarness.idle(300);
        assertEquals("local", ServiceMode.getCurrentMode(a));
        signInAndChoose(a, "Not now");
        assertTrue(signedIn(a));
    }

    /** A released build signs the qikkey name in like any other: the service mode stays. */
    @Test
    public void qikkeyInAReleasedBuildIsAPlainSignIn() {
        FragmentActivity a = start();
        signIn(a, "qikkey", "staging");
        assertTrue(AppHarness.waitFor(() -> dialogShows("The user name or password is not correct"), 8000));
        assertEquals("local", ServiceMode.getCurrentMode(a));
    }

    // ---------------------------------------------------------------------------------------
    // error paths

    @Test
    public void wrongPasswordAndEmptyFieldsDoNotSignIn() {
        FragmentActivity a = start();
        int before = logins("jseeker");
        signIn(a, "jseeker", "wrong");
        assertTrue(AppHarness.waitFor(() -> dialogShows("The user name or password is not correct"), 8000));
        // Open in browser opens the support page and closes the notice.
        View open = AppHarness.findByText(dialog().getWindow().getDecorView(), "Open in browser");
        assertNotNull("dialog button Open in browser in " + dialogTexts(), open);
        AppHarness.tap(open);
        Intent opened = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("https://127.0.0.1:8443/vosnet/Support/Default.aspx", String.valueOf(JobActionsTest.chosen(opened).getData()));
        assertTrue(AppHarness.waitFor(() -> dialog() == null, 3000));
        assertTrue(loginShown(a));
        assertTrue(AppHarness.waitFor(() -> buttonsEnabled(a), 3000));
        assertEquals(before, logins("jseeker"));
        // Empty fields: nothing is sent, the form stays as it is.
        signIn(a, "", "");
        AppHarness.idle(1000);
        assertTrue(buttonsEnabled(a));
        assertTrue(dialog() == null);
        assertFalse(AppResources.Prefs.isLoggedIn(a));
    }

    @Test
    public void lockedAndExpiredPasswordShowTheAccountNotice() {
        FragmentActivity a = start();
        signIn(a, "locked1", "Locked1!");
        assertTrue(AppHarness.waitFor(() -> dialogShows("This account cannot sign in right now. Please call the help desk"), 8000));
        tapDialog("OK");
        assertFalse(AppResources.Prefs.isLoggedIn(a));
        assertTrue(AppHarness.waitFor(() -> buttonsEnabled(a), 3000));
        signIn(a, "expired1", "Expired1!");
        assertTrue(AppHarness.waitFor(() -> dialogShows("This account cannot sign in right now."), 8000));
        assertFalse(AppResources.Prefs.isLoggedIn(a));
    }

    @Test
    public void maintenanceShowsTheNoticeInsteadOfTheLogin() {
        network(true);
        StubServer.setMaintenance(true);
        FragmentActivity a = launchMaintenance();
        try {
            assertTrue(AppHarness.waitFor(() -> dialogShows("down for maintenance"), 8000));
            assertFalse(AppSettings.getInstance().isConfigured());
        } finally {
            StubServer.setMaintenance(false);
        }
    }

    @Test
    public void expiredAppShowsTheUpgradeNotice() {
        AppHarness.server().store().setConfig("kSmessage", "APPLICATION EXPIRED");
        try {
            network(true);
            FragmentActivity a = AppHarness.launch().get();
            assertTrue(AppHarness.waitFor(() -> dialogShows("This version of the app has expired"), 8000));
            assertFalse(AppSettings.getInstance().isConfigured());
        } finally {
            AppHarness.server().store().setConfig("kSmessage", "");
        }
    }

    @Test
    public void noNetworkAtStart() {
        network(false);
        FragmentActivity a = AppHarness.launch().get();
        assertTrue(AppHarness.waitFor(() -> dialogShows("Connect to the internet to sign in"), 5000));
        assertFalse(buttonsEnabled(a));
        assertTrue(loginShown(a));
    }

    static ActivityController<MainActivity> launchOnline() {
        network(true);
        ActivityController<MainActivity> c = AppHarness.launch();
        assertTrue("login screen ready", AppHarness.waitFor(() -> buttonsEnabled(c.get()), 8000));
        return c;
    }

    /** AppHarness.launch() turns maintenance off; this starts the app with the switch left on. */
    static FragmentActivity launchMaintenance() {
        AppHarness.server();
        RuntimeEnvironment.getApplication().getSharedPreferences("APP_MODE_FILE", 0).edit().putString("SERVICE_MODE_KEY", "local").commit();
        StubServer.setMaintenance(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the menu row of the given type, as a finger on the list row would. */
    static void tapMenuRow(FragmentActivity a, int type) {
        ListView list = findList(a.getSupportFragmentManager().findFragmentByTag("AppMenuFG").getView());
        assertNotNull(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SlideMenuBaseItem && ((SlideMenuBaseItem) item).getType() == type) {
                list.performItemClick(list.getChildCount() > i ? list.getChildAt(i) : null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu row of type " + type);
    }

    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
