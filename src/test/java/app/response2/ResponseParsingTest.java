/*
 * Feeds hand-written JSON bodies, wrapped in HttpResponse objects with code 200, into
 * LoginResponse and AppConfigResponse and checks what they extract. resolveAuthId maps sign-in
 * failure phrases to auth ids. Fields are read only when their JSON type is right. Configuration
 * flags are true only as JSON booleans, and an unreadable body keeps the defaults.
 */
package app.response2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-in reply (status, messages, the failure's auth id) and the remote configuration reply. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {

    private static HttpResponse reply(String body) {
        HttpResponse r = new HttpResponse();
        r.setResponseCode(200);
        r.setResponseData(body);
        return r;
    }

    /**
     * Builds a failed sign-in reply whose only message is the given phrase. The phrase goes
     * unescaped inside a JSON string, so it must not contain quotes.
     */
    private static int authId(String message) {
        LoginResponse r = LoginResponse.fromHttpResponse(reply("{\"Status\":false,\"Messages\":[\"" + message + "\"],\"Sid\":\"\"}"));
        // resolveAuthId is called explicitly before getAuthId reads the id.
        r.resolveAuthId();
        return r.getAuthId();
    }

    /** StartActivity shows the login error for ids 0, 1, 3 and the account notice for 2, 4, 5. */
    @Test
    public void failurePhrasesGiveTheirAuthIds() {
        assertEquals(0, authId("Login not found."));
        assertEquals(1, authId("Password does not match."));
        assertEquals(2, authId("PASSWORD EXPIRED. Please reset your password."));
        assertEquals(3, authId("Your password is not valid."));
        assertEquals(4, authId("Need case participation verification"));
        assertEquals(5, authId("Locked out user. Please call the help desk."));
        assertEquals(0, authId("Locked out user, login not found"));      // the first phrase in the list wins
        // A message that matches no phrase gives -1, and so does a blank body with no messages.
        assertEquals(-1, authId("Service busy"));
        LoginResponse empty = LoginResponse.fromHttpResponse(reply(" "));
        empty.resolveAuthId();
        assertEquals(-1, empty.getAuthId());
    }

    @Test
    public void signInFieldsMustHaveTheirJsonTypes() {
        LoginResponse ok = LoginResponse.fromHttpResponse(reply(
                "{\"Status\":true,\"Sid\":\"S1\",\"UserType\":\"c\",\"Guid\":\"G\",\"DumpUser\":true,\"AppMaintenance\":true,\"Message\":\"Down\"}"));
        assertEquals("S1", ok.getSid());
        assertEquals("G", ok.getGuid());
        assertTrue(ok.isDumpUser());
        assertTrue(ok.isAppMaintenance());
        assertEquals("Down", ok.getMessage());

        LoginResponse wrong = LoginResponse.fromHttpResponse(reply(
                "{\"Status\":\"true\",\"Sid\":42,\"Guid\":null,\"DumpUser\":\"true\",\"AppMaintenance\":1,\"Message\":false}"));
        // Sid 42 is a number and Guid is JSON null, so both read as empty text. The string true
        // and the number 1 are not taken as booleans.
        assertEquals("", wrong.getSid());
        assertEquals("", wrong.getGuid());
        assertFalse(wrong.isDumpUser());
        assertFalse(wrong.isAppMaintenance());
        assertEquals("", wrong.getMessage());
    }

    @Test
    public void configurationFlagsAreTrueOnlyAsJsonBooleans() {
        AppConfigResponse c = new AppConfigResponse();
        AppConfigResponse.populateFromResponse(c, reply(
                "{\"REGISTRATION\":true,\"SHOWMESSAGECENTER\":\"true\",\"SHOWQRCODE\":true,\"ONESTOPNAME\":\"Center\",\"TWITTER\":7}"));
        assertTrue(c.isRegistration());
        assertFalse(c.isShowMessageCenter());
        assertTrue(c.isUseScanCardId());                 // SHOWQRCODE drives the scan card id
        assertEquals("Center", c.getServiceCenterName());
        // TWITTER holds a number, so the handle reads as empty.
        assertEquals("", c.getTwitterHandle());
        assertFalse(c.isRememberMe());                   // absent from a parsed reply: off

        AppConfigResponse broken = new AppConfigResponse();
        // A non-JSON body such as an HTML proxy page cannot be parsed, so the object keeps its
        // constructed values: remember-me and touch id on, registration off.
        AppConfigResponse.populateFromResponse(broken, reply("<html>proxy</html>"));
        assertTrue(broken.isRememberMe());               // an unreadable reply keeps the defaults
        assertTrue(broken.isTouchId());
        assertFalse(broken.isRegistration());
    }
}
