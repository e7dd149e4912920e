/*
 * Drives StartActivity2 in the started app directly with FeedbackResponse objects and checks the
 * dialog shown after feedback is sent. The response helper sets only a status code, so the outcome
 * depends on the code alone. The before and after hooks reset and finish the app so that each test
 * starts fresh.
 */
package com.dranetro.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.dranetro.efmobile.AppHarness;
import com.dranetro.efmobile.StartSignInTest;
import com.dranetro.efmobile.WebInfoJobsTest;

import app.feedback.response.FeedbackResponse;
import app.response2.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

/** What the app shows once the feedback call returns: thanks, or a failure that offers the support e-mail instead. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackResultTest {

    @After
    public void finishApp() {
        AppHarness.finishApp();
    }

    @Before
    public void freshProcess() {
        WebInfoJobsTest.reset();
    }

    @Test
    public void failedFeedbackOffersTheSupportEmailAndSentFeedbackDoesNot() {
        // The activity returned by startApp is cast to StartActivity2, so the harness must launch
        // that activity first.
        StartActivity2 main = (StartActivity2) WebInfoJobsTest.startApp();

        // Status 200 counts as sent: a dialog appears and it has no Send e-mail button.
        main.handleFeedbackResponse(response(200));
        assertNotNull("thanks", WebInfoJobsTest.dialog());
        assertNull(AppHarness.findByText(WebInfoJobsTest.dialog().getWindow().getDecorView(), "Send e-mail"));
        // The thanks dialog is dismissed so that the next dialog lookup finds the failure dialog,
        // not this one.
        WebInfoJobsTest.dialog().dismiss();

        main.handleFeedbackResponse(response(500));   // what a failed connection leaves
        // Tapping the button must start a chooser whose wrapped intent is the mail intent, which
        // is why EXTRA_INTENT is read from it.
        WebInfoJobsTest.tapDialog("Send e-mail");
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The address travels as a one-element array, the form that EXTRA_EMAIL takes.
        assertArrayEquals(new String[]{"support@jobcenter.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("App feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private static FeedbackResponse response(int code) {
        // Only the HTTP status is set; the body and other fields keep their defaults.
        FeedbackResponse r = new FeedbackResponse();
        HttpResponse http = new HttpResponse();
        http.setResponseCode(code);
        r.setHttpResponse(http);
        return r;
    }
}
