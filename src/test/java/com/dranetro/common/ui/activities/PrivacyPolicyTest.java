/*
 * Points the server's PRIVACYPOLICY setting at a page off the site and opens Privacy policy from
 * the main screen's more-options dialog. It checks that the app offers Open in browser, loads
 * nothing into its own dialog, and fires an ACTION_VIEW for that exact address. The finally block
 * restores the setting, so later tests see the site's own page again even when an assertion fails.
 */
package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.dranetro.common.ViewIds;
import com.dranetro.efmobile.AppHarness;
import com.dranetro.efmobile.StartSignInTest;
import com.dranetro.efmobile.WebInfoJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

/** The privacy policy: only the site's own security pages open inside the app; any other page goes to the browser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivacyPolicyTest {

    /**
     * A host other than the site's, so the app must treat this page as outside.
     */
    private static final String OUTSIDE = "https://www.agency.example/privacy.html";

    @After
    public void finishApp() {
        AppHarness.finishApp();
    }

    @Before
    public void freshProcess() {
        WebInfoJobsTest.reset();
    }

    @Test
    public void anOutsidePolicyPageIsOfferedInTheBrowser() {
        AppHarness.server();
        AppHarness.server().store().setConfig("PRIVACYPOLICY", OUTSIDE);
        try {
            FragmentActivity main = WebInfoJobsTest.startApp();
            main.findViewById(ViewIds.TV_MORE_OPTIONS).performClick();
            AppHarness.idle(300);
            WebInfoJobsTest.tapDialog("Privacy policy");
            assertEquals("Open in browser", WebInfoJobsTest.dialogButton(Dialog.BUTTON_NEGATIVE));
            // A null result from webIn means no WebView in the dialog holds the page.
            assertTrue("not fetched into the app's dialog", WebInfoJobsTest.webIn(WebInfoJobsTest.dialog()) == null);
            WebInfoJobsTest.tapDialog("Open in browser");
            Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
            assertNotNull(chooser);
            // Accepts either a chooser that wraps the view intent or the view intent sent
            // directly.
            Intent view = chooser.getAction().equals(Intent.ACTION_CHOOSER) ? chooser.getParcelableExtra(Intent.EXTRA_INTENT) : chooser;
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(OUTSIDE, view.getDataString());
        } finally {
            // Restores the host-relative default, with the {host} token kept as written.
            AppHarness.server().store().setConfig("PRIVACYPOLICY", "{host}/vosnet/security/privacypolicy.aspx");
        }
    }
}
