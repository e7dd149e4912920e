/*
 * Checks the unread-message count end to end and at the badge. The first test signs in against the
 * server, fetches the count through MessagesTask and compares it with the unread inbox messages in
 * the server's store. It then flips one message's ReadFlag to watch the count follow. The second
 * test calls StartActivity.applyMessagesResult with built responses and reads the badge's
 * visibility before and after sign-in.
 */
package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.dranetro.common.ViewIds;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.efmobile.AppHarness;
import com.dranetro.gsimobilewslib.communications.model.NewMessageCount;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserLoginRequest;
import com.google.gson.JsonElement;

import app.download.RequestSender;
import app.download.ResultCallback;
import app.response.UnreadCountResponse;
import app.response2.LoginResponse;

import client.mobile.services.messaging.tasks.MessagesTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The unread count the main screen's badge rests on: how it is read, and when the badge shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the same sandbox (and so the one stub on 8443) as the app tests
public class UnreadCountTest {

    @After
    public void finishApp() {
        AppHarness.finishApp();
    }

    /**
     * The application context serves the requests and session prefs without needing an activity.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds a response whose summary holds n. A bare new UnreadCountResponse has no summary set
     * and serves as the no-count case.
     */
    private static UnreadCountResponse count(int n) {
        UnreadCountResponse r = new UnreadCountResponse();
        NewMessageCount c = new NewMessageCount();
        c.setNewMessagesCount(n);
        r.setSummary(c);
        return r;
    }

    private void signIn() {
        // Performs a real credential login against the server, and its response is saved the same
        // way the app saves a sign-in.
        VosUserLoginRequest req = VosRequestFactory.credentialLoginRequest(ctx, "jseeker", "Passw0rd!");
        LoginResponse lr = LoginResponse.fromHttpResponse(RequestSender.postData(req, req.getLoginBody()));
        AppUtils.SessionPrefs.saveUserDetails(ctx, lr, System.currentTimeMillis(), 2);
    }

    private int fetchCount() {
        // The one-element array lets the anonymous callback hand its result out of the inner
        // class.
        final UnreadCountResponse[] out = new UnreadCountResponse[1];
        new MessagesTask(new ResultCallback<UnreadCountResponse>() {
            @Override
            public void onError(String errorMessage) { }

            // Only onSuccess stores a result. An error leaves out[0] null, so the wait below runs
            // its full 10 seconds.
            @Override
            public void onSuccess(UnreadCountResponse result) { out[0] = result; }
        }).execute(new VosUserConnectionRequest[]{VosRequestFactory.getMessagesRequest(ctx, -1, -1)});
        AppHarness.waitFor(() -> out[0] != null, 10000);
        // Reads the new-message count from the response summary.
        return out[0].getSummary().getNewMessagesCount();
    }

    /** The count is the number of unread inbox messages; reading one lowers it. */
    @Test
    public void theCountFollowsReadMessages() {
        AppHarness.launch();
        signIn();
        int before = fetchCount();
        int unread = 0;
        // Counts entries whose Folder is "inbox" and whose ReadFlag is false, straight from the
        // store's JSON. The fetched count must equal this number.
        for (JsonElement e : AppHarness.server().store().user("jseeker").getAsJsonArray("Messages")) {
            if ("inbox".equals(e.getAsJsonObject().get("Folder").getAsString()) && !e.getAsJsonObject().get("ReadFlag").getAsBoolean()) {
                unread++;
            }
        }
        assertEquals(unread, before);

        // The first stored message is edited in place in the server's store. Marking it read must
        // lower the fetched count by exactly one, for example 3 with it unread gives 2.
        com.google.gson.JsonObject first = AppHarness.server().store().user("jseeker").getAsJsonArray("Messages").get(0).getAsJsonObject();
        boolean wasRead = first.get("ReadFlag").getAsBoolean();
        try {
            first.addProperty("ReadFlag", false);
            int withItUnread = fetchCount();
            first.addProperty("ReadFlag", true);
            assertEquals(withItUnread - 1, fetchCount());
        } finally {
            // Puts the flag back as it was, so the shared store is unchanged for later tests.
            first.addProperty("ReadFlag", wasRead);
        }
    }

    /** The badge shows only for a signed-in user with unread messages. */
    @Test
    public void theBadgeShowsOnlyForUnreadMessagesOfASignedInUser() {
        // The badge view is looked up once; each applyMessagesResult call below changes its
        // visibility in place.
        StartActivity main = AppHarness.launch().get();
        View badge = main.findViewById(ViewIds.messageBadge);

        main.applyMessagesResult(count(3), false);
        assertEquals(View.GONE, badge.getVisibility());          // nobody signed in

        signIn();
        // With a session stored, a positive count shows the badge.
        main.applyMessagesResult(count(2), false);
        assertEquals(View.VISIBLE, badge.getVisibility());
        main.applyMessagesResult(count(0), false);
        // A count of zero hides the badge again.
        assertEquals(View.GONE, badge.getVisibility());
        main.applyMessagesResult(new UnreadCountResponse(), false);
        assertEquals(View.GONE, badge.getVisibility());          // no count read
    }
}
