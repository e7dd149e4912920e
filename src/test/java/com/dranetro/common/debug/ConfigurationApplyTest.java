/*
 * Checks that DebugHelper.applyJobDetails copies a parsed remote configuration into the
 * AppSettings singleton, and checks DebugHelper.CertificateChecker. Each test starts from a
 * cleared AppSettings instance. apply wraps a JSON text in an HttpResponse with code 200, fills an
 * AppConfigResponse through populateFromResponse and applies it, so several calls in one test act
 * on the same settings object. The certificate test reads a certificate from the app's assets and
 * checks it against two host names.
 */
package com.dranetro.common.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.response2.AppConfigResponse;
import app.response2.HttpResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** DebugHelper.applyJobDetails: the remote configuration copied into AppSettings, as StartActivity2 applies it at start. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationApplyTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void freshSettings() {
        // Clears AppSettings' static instance by reflection, so values applied in one test never
        // appear in the next.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
    }

    private void apply(String json) {
        HttpResponse r = new HttpResponse();
        r.setResponseCode(200);
        r.setResponseData(json);
        AppConfigResponse c = new AppConfigResponse();
        // Fills c from the JSON text in r before it is applied.
        AppConfigResponse.populateFromResponse(c, r);
        DebugHelper.applyJobDetails(ctx, c);
    }

    @Test
    public void switchesAndTextsAreCopied() {
        apply("{\"SHOWMESSAGECENTER\":true,\"REGISTRATION\":true,\"REMEMBERME\":false,\"TOUCHID\":true,\"SHOWQRCODE\":true,"
                + "\"ONESTOPNAME\":\"Capital Center\",\"ONET_VERSION\":\"28\",\"LAUNCHMESSAGE_E\":\"Welcome\",\"TWITTER\":\"#Jobs#TX\"}");
        AppSettings s = AppSettings.getInstance();
        assertTrue(s.isMessageCenterEnabled());
        assertTrue(s.isRegistrationEnabled());
        assertFalse(s.isRememberMeEnabled());
        assertTrue(s.isTouchIdEnabled());
        // The SHOWQRCODE key is the one that turns on isScanCardEnabled.
        assertTrue(s.isScanCardEnabled());
        assertEquals("Capital Center", s.getServerName());
        assertEquals("28", s.getOnetVersion());
        // LAUNCHMESSAGE_E is the value read back through getPrimaryKeys.
        assertEquals("Welcome", s.getPrimaryKeys());
        assertEquals("JobsTX", s.getTwitterHandle());              // every '#' dropped

        // a later configuration without a launch message keeps the one shown; no handle gives the app's own
        apply("{\"LAUNCHMESSAGE_E\":\" \"}");
        assertEquals("Welcome", s.getPrimaryKeys());
        // Switches missing from the second configuration don't keep their earlier value: the
        // message center reads false again.
        assertFalse(s.isMessageCenterEnabled());
        assertEquals(AppUtils.getString2(ctx, com.dranetro.common.StringIds.defaultTwitterHandle), s.getTwitterHandle());
    }

    @Test
    public void clientColourBecomesTheThemeColour() {
        apply("{\"CLIENTCOLOR1\":\"0xFF336699\"}");
        assertEquals("336699", AppSettings.getInstance().getHeaderColor());   // ARGB text keeps its RGB part
        assertEquals(0xFF336699, AppSettings.getInstance().getThemeColor());   // also without a second colour

        // A first colour given as "#RRGGBB" loses its '#' for the header, and the theme colour
        // gets alpha 0xFF; the second colour leaves the theme colour unchanged.
        apply("{\"CLIENTCOLOR1\":\"#1F4E79\",\"CLIENTCOLOR2\":\"#F2A900\"}");
        assertEquals("1F4E79", AppSettings.getInstance().getHeaderColor());
        assertEquals(0xFF1F4E79, AppSettings.getInstance().getThemeColor());
    }

    /** DebugHelper.CertificateChecker: a certificate of the bundled authority is trusted only for the host it names. */
    @Test
    public void bundledCertificateIsTrustedOnlyForItsHost() throws Exception {
        java.security.cert.X509Certificate stub;
        // Parses the asset with the standard X.509 factory; try-with-resources closes the stream
        // even when parsing throws.
        try (java.io.InputStream in = ctx.getAssets().open("dranetro_com_mobile.cer")) {
            stub = (java.security.cert.X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        android.net.http.SslCertificate ssl = new android.net.http.SslCertificate(stub);
        assertTrue(new DebugHelper.CertificateChecker(ctx, "127.0.0.1", false).evaluateCertificate(ssl));
        assertFalse(new DebugHelper.CertificateChecker(ctx, "jobs.example.org", false).evaluateCertificate(ssl));
    }
}
