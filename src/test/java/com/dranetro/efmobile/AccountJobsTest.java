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

/** Issue 17 [account]: registration (web and quick) and user support, from the login screen, against the stub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AccountJobsTest.NoRoot.class)
public class AccountJobsTest {

    /** The build host has an su binary; the app runs as on an unrooted phone. */
    @Implements(com.dranetro.common.debug.RootDetector.class)
    public static class NoRoot {
        @Implementation
        public static boolean isRooted(android.content.Context c) { return false; }
    }

    private static Intent lastStarted;

    @Before
    public void freshProcess() {
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(SearchState.class, "instance", null);
        RegistrationSession.getInstance().setSavedRecord(null);
        if (Boolean.getBoolean("acct.log")) ShadowLog.stream = System.out;
    }

    /** The app's own screen the activity starts next (the permission prompt aside), created and resumed. */
    static Activity started(Activity a, long ms) throws Exception {
        Intent[] next = new Intent[1];
        AppHarness.waitFor(() -> {
            Intent i;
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
        assertTrue("closed", AppHarness.waitFor(closed::isFinishing, 8000));
        Shadows.shadowOf(a).receiveResult(lastStarted, Shadows.shadowOf(closed).getResultCode(), Shadows.shadowOf(closed).getResultIntent());
        AppHarness.idle(500);
    }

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

    /** Scrolls the registration form to the row of the field key and returns the row on screen. */
    static View row(Activity r, int key) {
        ListView list = r.findViewById(ViewIds.formList);
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FieldEntry && ((FieldEntry) item).getKey() == key) pos = i;
        }
        assertTrue("row " + key, pos >= 0);
        list.setSelection(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        AppHarness.idle(50);
        View v = list.getChildAt(pos - list.getFirstVisiblePosition());
        assertNotNull("row " + key + " on screen", v);
        return v;
    }

    static void type(Activity r, int key, String text) {
        find(row(r, key), EditText.class).setText(text);
    }

    /** Taps the field's row, types in the list's search box and picks the entry with this name. */
    static void pick(FragmentActivity r, int key, String name) {
        ListView form = r.findViewById(ViewIds.formList);
        View v = row(r, key);
        form.performItemClick(v, form.getPositionForView(v), 0);
        assertTrue("list of " + key, AppHarness.waitFor(() -> r.findViewById(ViewIds.selectionList) != null
                && r.findViewById(ViewIds.selectionList).isShown(), 8000));
        ((EditText) r.findViewById(ViewIds.searchInput)).setText(name);
        ListView list = r.findViewById(ViewIds.selectionList);
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((app.application.api.SurveyOption) list.getAdapter().getItem(i)).getDescription())) pos = i;
        }
        assertTrue(name + " listed", pos >= 0);
        list.performItemClick(null, pos, pos);
        r.onBackPressed();
        AppHarness.idle(300);
    }

    static void fill(FragmentActivity r, String user, String password) {
        type(r, 2, user);
        type(r, 4, password);
        type(r, 5, password);
        type(r, 12, "Ana");
        type(r, 14, "Rivera");
        type(r, 32, "ana.rivera@example.org");
        type(r, 41, "12 Main St");
        pick(r, 43, "United States");
        pick(r, 44, "Texas");
        pick(r, 45, "Austin");
        pick(r, 47, "78701");
    }

    static void finishForm(Activity r) {
        row(r, 124).findViewById(ViewIds.LABEL).performClick();
    }

    /** A10: with quick registration on, Sign up opens the backend's form; the filled form creates the account, which then signs in. */
    @Test
    public void quickRegistrationCreatesAnAccountThatSignsIn() throws Exception {
        AppHarness.server().store().setConfig("INDREG_BY_CONTACTCARD", true);
        try {
            FragmentActivity a = StartSignInTest.start();
            a.findViewById(ViewIds.TV_REGISTRATION).performClick();
            FragmentActivity r = (FragmentActivity) started(a, 8000);
            assertNotNull("registration form", r);
            fill(r, "arivera", "Secret123");
            Screenshots.save(r, "account-quickreg");
            finishForm(r);
            returnTo(a, r);
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(r).getResultCode());
            JsonObject p = AppHarness.server().store().user("arivera").getAsJsonObject("Profile");
            assertEquals("Ana|Rivera|Austin|TX|78701|US", String.join("|", p.get("FirstName").getAsString(), p.get("LastName").getAsString(),
                    p.get("City").getAsString(), p.get("State").getAsString(), p.get("Zip").getAsString(), p.get("Country").getAsString()));
            assertTrue("back on the login screen", StartSignInTest.loginShown(a));
            StartSignInTest.signIn(a, "arivera", "Secret123");
            assertTrue("signed in", AppHarness.waitFor(() -> StartSignInTest.logins("arivera") == 1, 8000));
        } finally {
            AppHarness.server().store().setConfig("INDREG_BY_CONTACTCARD", false);
        }
    }

    @Test
    public void explore() throws Exception {
        FragmentActivity a = StartSignInTest.start();
        a.findViewById(ViewIds.TV_REGISTRATION).performClick();
        Activity r = started(a, 8000);
        System.out.println("REGURL " + Shadows.shadowOf(find(AppHarness.decor(r), WebView.class)).getLastLoadedUrl());
        r.finish();
        AppHarness.idle(300);
        a.findViewById(ViewIds.TV_MORE_OPTIONS).performClick();
        AppHarness.idle(500);
        StartSignInTest.tapDialog("Support");
        Activity s = started(a, 8000);
        System.out.println("SUPURL " + s + " " + Shadows.shadowOf(find(AppHarness.decor(s), WebView.class)).getLastLoadedUrl());
    }
}
