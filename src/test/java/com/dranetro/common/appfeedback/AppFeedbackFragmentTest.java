/*
 * Exercises the feedback form in a signed-in app: it opens the form from the menu, fills it
 * through WebInfoJobsTest.fillFeedback, taps submit and reads the dialog shown. The test server's
 * count of received feedback is taken first and checked last. Every refusal, and the valid form
 * whose confirmation is dismissed, must leave that count unchanged.
 */
package com.dranetro.common.appfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The feedback form's own checks: nothing is sent unless the e-mail, the topic and the message are all valid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppFeedbackFragmentTest {

    @After
    public void finishApp() {
        AppHarness.finishApp();
    }

    @Before
    public void freshProcess() {
        WebInfoJobsTest.reset();
    }

    @Test
    public void refusesShortMessagesBadAddressesAndMissingTopics() {
        FragmentActivity main = WebInfoJobsTest.signedIn();
        // The count is taken before any attempt and compared at the end to show that nothing was
        // sent.
        int before = AppHarness.server().store().feedbackReceived().size();
        WebInfoJobsTest.openMenuRow(main, "Send feedback");

        refused(main, "jane@mail.example.org", 2, "  ab  ", "Incomplete form");   // under three characters once trimmed
        // An address with no suffix after the domain name is refused as invalid.
        refused(main, "jane@mail", 2, "Works well.", "Invalid e-mail");
        refused(main, "email@server.com", 2, "Works well.", "Invalid e-mail");    // the field's own hint
        // Topic 0 is refused with the topic message when everything else is valid.
        refused(main, "jane@mail.example.org", 0, "Works well.", "Please choose a topic.");
        refused(main, "jane@mail", 0, "ab", "Incomplete form");                     // several faults: the general message

        // Padded text of three characters passes, which puts the limit at three trimmed
        // characters.
        WebInfoJobsTest.fillFeedback(main, "jane@mail.example.org", 2, " abc ");
        main.findViewById(ViewIds.feedbackSubmitButton).performClick();
        assertTrue("three characters pass", WebInfoJobsTest.dialogShows("Send this feedback to the job center?"));
        // The confirmation is dismissed rather than accepted, so nothing reaches the server.
        WebInfoJobsTest.dialog().dismiss();
        assertEquals(before, AppHarness.server().store().feedbackReceived().size());
    }

    private static void refused(FragmentActivity main, String email, int topic, String message, String shown) {
        // Each attempt overwrites the e-mail, the topic and the message, so one refusal does not
        // carry into the next.
        WebInfoJobsTest.fillFeedback(main, email, topic, message);
        main.findViewById(ViewIds.feedbackSubmitButton).performClick();
        assertTrue(email + "/" + topic + "/" + message, WebInfoJobsTest.dialogShows(shown));
        // The dialog is dismissed so that the next lookup reads the next refusal, not this one.
        WebInfoJobsTest.dialog().dismiss();
    }
}
