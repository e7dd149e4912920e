/*
 * Feeds hand-built PostsResponse objects to StartActivity.applyPostMonitoringResult and inspects
 * the AlertDialog it shows. The message text carries the changed and removed counts, and the
 * neutral button carries Remove. Each test starts from a freshly launched activity with the
 * AppSettings and SearchState singletons cleared and the launch dialogs dismissed, so the latest
 * showing dialog can only come from the report.
 */
package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.SearchState;
import com.dranetro.efmobile.AppHarness;
import com.dranetro.efmobile.StartSignInTest;
import com.dranetro.gsimobilewslib.communications.model.MonitorPosts;

import app.response.PostsResponse;
import app.response2.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * How the app tallies the post-monitoring report of the user's saved jobs:
 * removed and changed posts are counted apart, incomplete entries are not counted, and Remove is offered
 * only when a saved job was removed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostMonitoringTest {
    private StartActivity activity;

    @After
    public void finishApp() {
        AppHarness.finishApp();
    }

    @Before
    public void start() {
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(SearchState.class, "instance", null);
        activity = AppHarness.launch().get();
        // The dismiss loop that follows does not idle between dismissals. It ends once the latest
        // dialog is no longer showing.
        AppHarness.idle(500);
        while (dialog() != null) dialog().dismiss();
    }

    @Test
    public void changedAndRemovedSavedJobsAreCountedApart() {
        // Status 2 with "Modified" counts as changed regardless of case or padding, and status 1
        // with "Removed" counts as removed. Here 2 changed and 1 removed give two sentences joined
        // by a blank line, with plural and singular wording.
        report(post("1003", "vos", 2, "Modified"), post("1004", "vos", 2, " MODIFIED "), post("1012", "vos", 1, "Removed"));
        AlertDialog d = (AlertDialog) dialog();
        assertEquals("2 saved jobs have been changed.\n\n1 saved job has been removed.", message(d));
        // Visible because at least one saved job was removed.
        assertEquals(View.VISIBLE, d.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());   // Remove
        assertEquals("Remove", d.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void onlyChangedSavedJobsOfferNoRemoval() {
        report(post("1003", "vos", 2, "Modified"));
        AlertDialog d = (AlertDialog) dialog();
        // trim() tolerates trailing separators when only the changed sentence is present.
        assertEquals("1 saved job has been changed.", message(d).trim());
        // Passes whether the neutral button is missing or only hidden.
        assertFalse(d.getButton(AlertDialog.BUTTON_NEUTRAL) != null && d.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility() == View.VISIBLE);
    }

    @Test
    public void incompleteOrUnknownEntriesAreNotReported() {
        // An empty source, a blank id, an empty description and status 3 "Reposted" each leave
        // their entry uncounted. With nothing counted, no dialog appears.
        report(post("1003", "", 2, "Modified"), post(" ", "vos", 1, "Removed"), post("1005", "vos", 2, ""), post("1006", "vos", 3, "Reposted"));
        assertNull(dialog());
        // An empty post list shows nothing either.
        report();
        assertNull(dialog());
    }

    private void report(MonitorPosts... posts) {
        PostsResponse response = new PostsResponse();
        HttpResponse http = new HttpResponse();
        // The response carries a 200 code, as a successful fetch would.
        http.setResponseCode(200);
        response.setHttpResponse(http);
        ArrayList<MonitorPosts> list = new ArrayList<>();
        for (MonitorPosts p : posts) list.add(p);
        response.setPosts(list);
        // Idling 200 ms afterwards lets the dialog appear before the caller reads dialog().
        activity.applyPostMonitoringResult(response);
        AppHarness.idle(200);
    }

    private static MonitorPosts post(String id, String source, int status, String description) {
        MonitorPosts p = new MonitorPosts();
        p.setId(id);
        p.setSource(source);
        p.setJobTitle("Welder");
        p.setPostStatus(status);
        p.setPostStatusDescription(description);
        return p;
    }

    /**
     * Reads the standard android.R.id.message view, which holds exactly the text the dialog was
     * given as its message.
     */
    private static String message(AlertDialog d) {
        return String.valueOf(((android.widget.TextView) d.findViewById(android.R.id.message)).getText());
    }

    /**
     * Returns null for a dismissed latest dialog, because Robolectric keeps it after dismissal.
     */
    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return (d != null && d.isShowing()) ? d : null;
    }
}
