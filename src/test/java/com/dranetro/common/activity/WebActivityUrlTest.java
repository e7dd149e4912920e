/*
 * Checks that WebActivity.buildUrl follows the service mode kept in shared preferences and the
 * session id kept in the app's preferences. Each url call writes the mode, builds a new
 * VosCertUiActivity with the FILE_CLAIM category and asks it for one page's address. The
 * assertions show that the local mode adds the local/vos48000000 path, that "prod" and the empty
 * mode give the same address, and that an empty session id gives the sign-in page instead of the
 * pass-through.
 */
package com.dranetro.common.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.dranetro.common.StringIds;
import com.dranetro.common.ui.activities.VosCertUiActivity;
import com.dranetro.efmobile.StartSignInTest;
import com.dranetro.efmobile.WebInfoJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The wrapped pages' addresses for each service mode (the local mode is the stub; an empty mode is production). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebActivityUrlTest {

    /**
     * The strSID=S1 in this path matches only after session("S1") has stored that id.
     */
    private static final String PASSTHROUGH = "vosnet/MobilePassthrough.aspx?pu=1&strSID=S1&action=weeklycert";

    @Before
    public void freshProcess() {
        // Runs WebInfoJobsTest.reset before each test so every run starts from that reset state.
        WebInfoJobsTest.reset();
    }

    @Test
    public void pagesFollowTheServiceModeAndTheSession() {
        session("S1");
        assertEquals("https://127.0.0.1:8443/local/vos48000000/" + PASSTHROUGH, url("local", 3000));
        assertEquals("https://127.0.0.1:8443/local/vos48000000/vosnet/ui/WeeklyCertifications/WeeklyCertificationsList.aspx?pu=1", url("local", 3005));
        assertEquals("https://127.0.0.1:8443/" + PASSTHROUGH, url("prod", 3000));
        assertEquals("https://127.0.0.1:8443/" + PASSTHROUGH, url("", 3000));
        assertEquals("https://127.0.0.1:8443/vosnet/Support/Default.aspx", url("prod", 3004));
        assertEquals("https://127.0.0.1:8443/vosnet/Logout.aspx", url("prod", 1003));
        assertEquals("https://127.0.0.1:8443/vosnet/LoginFpuc.aspx?pu=1", url("prod", 3001));

        session("");   // no session: the sign-in page instead of the pass-through
        assertEquals("https://127.0.0.1:8443/local/vos48000000/vosnet/Login.aspx", url("local", 3000));
        assertEquals("https://127.0.0.1:8443/vosnet/Login.aspx", url("prod", 3000));
    }

    private static void session(String sid) {
        Context ctx = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the id is stored before url builds the activity.
        ctx.getSharedPreferences(ctx.getString(StringIds.prefsName), 0).edit().putString(ctx.getString(StringIds.prefKeySid), sid).commit();
    }

    private static String url(String mode, int page) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Written with commit before the activity is built, so each new activity is created with
        // the mode of this call.
        ctx.getSharedPreferences("APP_MODE_FILE", 0).edit().putString("SERVICE_MODE_KEY", mode).commit();
        Intent intent = new Intent(ctx, VosCertUiActivity.class).addCategory("FILE_CLAIM");
        // Only create runs; buildUrl is called on an activity that is neither started nor resumed.
        WebActivity web = Robolectric.buildActivity(VosCertUiActivity.class, intent).create().get();
        return web.buildUrl(page);
    }
}
