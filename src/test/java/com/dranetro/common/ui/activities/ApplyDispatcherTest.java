/*
 * Drives StartActivity's apply handling directly. Each test stores a session of the chosen user
 * type, hands a hand-built job header to onJobDetailLoaded and lets the looper run. It then reads
 * the outcome from the texts of the newest showing dialog or from the next started activity. Setup
 * clears the AppSettings and SearchState singletons before each launch and dismisses the launch's
 * dialogs, so every assertion sees only what the apply call produced.
 */
package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.efmobile.AppHarness;
import com.dranetro.efmobile.StartSignInTest;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

import app.response2.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

/**
 * The branches of the apply dispatcher ("How to apply", action 37): a job without an apply
 * address, staff and employer notices, sign in first, and a job seeker sent to an outside job's own site.
 * (A job seeker on a job of this job bank goes to the in-app application: JobActionsTest.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyDispatcherTest {
    /**
     * Replaced by a fresh launch in start() before every test; all helpers act on it.
     */
    private StartActivity activity;

    @After
    public void finishApp() {
        AppHarness.finishApp();
    }

    @Before
    public void start() {
        // Clears the static instance fields so state left by an earlier test in the same JVM does
        // not carry into this launch.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(SearchState.class, "instance", null);
        activity = AppHarness.launch().get();
        // Half a second of looper time lets the launch bring up its startup dialogs before they
        // are dismissed below.
        AppHarness.idle(500);
        // After this, dialog() can only return a dialog shown by the apply call under test.
        dismissDialogs();
    }

    @Test
    public void jobWithoutApplyAddressHasNoOnlineApplication() {
        signedIn("c");
        // Both an empty and a null apply address must take the no-application path. The second
        // call comes without dismissing the first dialog, and shows() reads only the newest
        // showing dialog.
        apply(job("vos", "1001", ""));
        // Passing the dialog texts as the failure message prints what was actually shown when the
        // check fails.
        assertTrue(dialogTexts().toString(), shows("This job has no online application."));
        apply(job("vos", "1001", null));
        assertTrue(shows("This job has no online application."));
        // Null proves that neither header started a browser or chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void staffAndEmployersGetANotice() {
        signedIn("s");
        apply(job("vos", "1001", URL));
        assertTrue(dialogTexts().toString(), shows("Staff accounts cannot apply for jobs."));
        // Dismissed so the employer check cannot pass on the staff dialog that is still showing.
        dismissDialogs();
        // Overwrites the stored staff session with an employer session.
        signedIn("e");
        // The employer case uses the other source with the same address, so the notice does not
        // depend on the source.
        apply(job("nlx", "NLX-77", URL));
        assertTrue(shows("Employer accounts cannot apply for jobs."));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signedOutUserIsAskedToSignInFirst() {
        // No signedIn call is made, so the prefs hold no session after setup.
        apply(job("vos", "1001", URL));
        assertTrue(dialogTexts().toString(), shows("Please sign in to apply for this job."));
        // shows() matches substrings, so any dialog text containing "Sign in" satisfies this
        // check, a button label included.
        assertTrue(shows("Sign in"));
        dismissDialogs();
        apply(job("nlx", "NLX-77", URL));
        assertTrue(shows("Please sign in to apply for this job."));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void jobSeekerGoesToAnOutsideJobsOwnSite() {
        signedIn("c");
        apply(job("nlx", "NLX-77", URL));
        // The activity wraps the view intent in a chooser, and the ACTION_VIEW intent sits in its
        // EXTRA_INTENT extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL, view.getDataString());
        // This path shows no dialog at all.
        assertNull(dialog());
        // without a job id there is nothing to open
        apply(job("nlx", " ", URL));
        // An id of a single space counts as missing: nothing is started and no dialog appears.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(dialog());
    }

    /**
     * The opened data string must equal this address exactly.
     */
    private static final String URL = "https://jobs.example.org/apply?job=77";

    /**
     * Sends the header with the apply action code and gives the looper 200 ms, so any dialog or
     * started activity is in place before the caller asserts.
     */
    private void apply(VosJobDetailHeader header) {
        activity.onJobDetailLoaded(37, header);
        AppHarness.idle(200);
    }

    /** A signed-in session of the given user type (c job seeker, s staff, e employer), as a sign-in stores it. */
    private void signedIn(String userType) {
        LoginResponse login = new LoginResponse();
        login.setSid("SID-" + userType);
        login.setUserType(userType);
        // Saved through the same SessionPrefs call a sign-in makes and stamped with the current
        // time, so the activity reads it from prefs like a real session.
        AppUtils.SessionPrefs.saveUserDetails(activity, login, System.currentTimeMillis(), 2);
    }

    /**
     * Title and employer are fixed; only source, id and apply address vary between tests.
     */
    private static VosJobDetailHeader job(String source, String id, String applyUrl) {
        VosJobDetailHeader h = new VosJobDetailHeader();
        h.setSource(source);
        h.setId(id);
        h.setJobTitle("Welder");
        h.setEmployer("Lone Oak Fabrication Inc");
        h.setApplyURL(applyUrl);
        return h;
    }

    /**
     * Robolectric keeps the latest dialog even after it is dismissed; the isShowing check turns a
     * dismissed one into null.
     */
    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return (d != null && d.isShowing()) ? d : null;
    }

    private static List<String> dialogTexts() {
        Dialog d = dialog();
        // Walks the dialog's whole decor view, so title, message and button labels are all
        // collected.
        return d == null ? Collections.emptyList() : texts(d.getWindow().getDecorView(), new java.util.ArrayList<>());
    }

    /**
     * Depth-first, children in index order. Buttons are included because Button extends TextView.
     */
    private static List<String> texts(android.view.View v, List<String> out) {
        if (v instanceof android.widget.TextView) out.add(String.valueOf(((android.widget.TextView) v).getText()));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Substring match: "Please sign in to apply for this job." also satisfies the shorter query
     * "sign in".
     */
    private static boolean shows(String text) {
        return dialogTexts().stream().anyMatch(t -> t.contains(text));
    }

    private static void dismissDialogs() {
        // Each dismissal is followed by 50 ms of looper time. If another dialog comes up in that
        // time, it becomes the latest and is dismissed in turn; otherwise dialog() returns null
        // and the loop ends.
        while (dialog() != null) {
            dialog().dismiss();
            AppHarness.idle(50);
        }
    }
}
