/*
 * Checks how ServiceMode chooses a backend from its stored mode. With nothing stored the mode is
 * production, and the mode changes only for the qikkey user names with a non-blank key. Each test
 * uses the Robolectric application context. Among the URLs checked, only the UAT one ends with the
 * id passed to getServiceUrl.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceModeTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void noStoredModeIsProduction() {
        assertEquals("PROD", ServiceMode.getCurrentMode(ctx));
        assertTrue(ServiceMode.isProdMode(ctx));
        assertEquals("https://mobile.service.example/vosapi/", ServiceMode.getServiceUrl(ctx, "48000000"));
    }

    @Test
    public void qikkeyKeysSwitchTheMode() {
        assertEquals("local", ServiceMode.changeServiceMode(ctx, "qikkey", "1201"));
        assertEquals("https://127.0.0.1:8443/vosapi/local", ServiceMode.getServiceUrl(ctx, "48000000"));
        assertFalse(ServiceMode.isProdMode(ctx));

        // The user name is trimmed and compared without regard to case, so " QIKKEY " still
        // switches the mode.
        assertEquals("STAGING", ServiceMode.changeServiceMode(ctx, " QIKKEY ", "staging"));
        assertEquals("https://staging-mobile.service.example/vosapi/", ServiceMode.getServiceUrl(ctx, "48000000"));

        assertEquals("UAT", ServiceMode.changeServiceMode(ctx, "qikkey", "99992"));
        assertEquals("https://uat-mobile.service.example/vosapi/48000000", ServiceMode.getServiceUrl(ctx, "48000000"));

        // Modes persist across calls on the same context, so switching back to PROD must restore
        // isProdMode.
        assertEquals("PROD", ServiceMode.changeServiceMode(ctx, "qikkey", "48752"));
        assertTrue(ServiceMode.isProdMode(ctx));
    }

    @Test
    public void unknownKeyBecomesACustomServer() {
        // A key that matches no known mode is stored as it is and becomes the host prefix of the
        // URL.
        assertEquals("demo7", ServiceMode.changeServiceMode(ctx, "qikkey", "demo7"));
        assertEquals("https://demo7-mobile.service.example/vosapi/", ServiceMode.getServiceUrl(ctx, "48000000"));
    }

    @Test
    public void otherUsersAndEmptyKeysChangeNothing() {
        assertNull(ServiceMode.changeServiceMode(ctx, "jseeker", "local"));
        // A blank key returns null and leaves the stored mode unchanged, as the final PROD check
        // confirms.
        assertNull(ServiceMode.changeServiceMode(ctx, "qikkey", " "));
        assertNull(ServiceMode.changeServiceMode(ctx, null, "local"));
        assertEquals("PROD", ServiceMode.getCurrentMode(ctx));
    }

    @Test
    public void uconNeedsItsTestingKeyAndSetsTheUconFlag() {
        // The qikkey ucon user switches only with the key testing. Any other key returns null.
        assertNull(ServiceMode.changeServiceMode(ctx, "qikkey ucon", "other"));
        assertEquals("UCON", ServiceMode.changeServiceMode(ctx, "qikkey ucon", "testing"));
        assertEquals("https://ucon-mobile.service.example/vosapi/", ServiceMode.getServiceUrl(ctx, "48000000"));
        String prefs = ctx.getString(app.logging.AppResources.PREFERENCES_FILE);
        // Besides setting the mode, the UCON switch stores a true ucon flag in the app's
        // preferences file.
        assertTrue(ctx.getSharedPreferences(prefs, 0).getBoolean("ucon", false));

        ServiceMode.changeServiceMode(ctx, "qikkey", "local");
        // Reading with a default of true shows that the flag is actually written as false, not
        // just removed.
        assertFalse(ctx.getSharedPreferences(prefs, 0).getBoolean("ucon", true));
    }
}
