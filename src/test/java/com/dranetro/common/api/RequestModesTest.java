/*
 * Checks the requests VosRequestFactory builds under different service modes set through
 * ServiceMode. Robolectric gives each test a fresh application, so prod applies unless a test
 * changes the mode, as the prod test asserts. endpointsUnder builds one request of each kind and
 * compares its normalised URL with a base plus path, so the local and prod tests share one list.
 * Other tests read the sign-in JSON body, the site code, the session id saved through
 * AppUtils.SessionPrefs, and the since-last-search requests built from saved searches.
 */
package com.dranetro.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.download.ServiceMode;
import app.education.history.Resume;
import app.response2.LoginResponse;

import com.dranetro.common.debug.AppUtils;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.dranetro.gsimobilewslib.search.requests.VosUpdateSearchRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserLoginRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/** VosRequestFactory: each request's address under the local and prod service modes, the sign-in body, the session fields. */
@RunWith(RobolectricTestRunner.class)
public class RequestModesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The address as the server reads it (the factory joins some paths with a doubled slash). */
    private static String url(VosUserConnectionRequest r) {
        // The lookbehind keeps the two slashes after the scheme colon, while any other run of two
        // or more slashes becomes one, so base//jobs becomes base/jobs.
        return r.getBaseHttpRequest().getUrl().replaceAll("(?<!:)/{2,}", "/");
    }

    private void endpointsUnder(String base) {
        VosJobSearchHeader job = new VosJobSearchHeader();
        job.setSource("vos");
        job.setId("1001");
        // A resume without an id goes to the insert path, and setting id 7 sends it to update
        // instead.
        Resume fresh = new Resume();
        Resume saved = new Resume();
        saved.setResumeId(7);
        assertEquals(base + "/authentication", url(VosRequestFactory.credentialLoginRequest(ctx, "jseeker", "x")));
        assertEquals(base + "/configuration", url(VosRequestFactory.createRemoteConfigRequest(ctx, "start")));
        assertEquals(base + "/jobs/vos/1001", url(VosRequestFactory.jobDetailRequest(ctx, job)));
        // The number passed to userJobsRequest picks the list: 7 is recent jobs and 3 is
        // favorites.
        assertEquals(base + "/jobs/recent-jobs", url(VosRequestFactory.userJobsRequest(ctx, 7)));
        assertEquals(base + "/jobs/favorites", url(VosRequestFactory.userJobsRequest(ctx, 3)));
        assertEquals(base + "/individual/resume-insert", url(VosRequestFactory.getResumeSaveRequest(ctx, fresh)));
        assertEquals(base + "/individual/resume-update", url(VosRequestFactory.getResumeSaveRequest(ctx, saved)));
        // A cipcode of 0 asks for the whole list with no query; any other code is added as the
        // CipCode parameter.
        assertEquals(base + "/data/cipcode-list", url(VosRequestFactory.getCipCodeRequest(ctx, "0")));
        assertEquals(base + "/data/cipcode-list?CipCode=11.07", url(VosRequestFactory.getCipCodeRequest(ctx, "11.07")));
        // A blank place becomes -1 in the path.
        assertEquals(base + "/offices/nearest/-1", url(VosRequestFactory.getNearestOfficeRequest(ctx, " ")));
    }

    @Test
    public void localModeAddressesTheLocalServer() {
        ServiceMode.changeServiceMode(ctx, "qikkey", "local");
        endpointsUnder("https://127.0.0.1:8443/vosapi/local");
    }

    @Test
    public void prodModeAddressesTheProductionServer() {
        // No mode is set here, so prod is the default for a fresh application.
        assertTrue(ServiceMode.isProdMode(ctx));
        endpointsUnder("https://mobile.service.example/vosapi");
    }

    @Test
    public void uconModeMarksTheSiteCode() {
        // The site code in prod mode is the baseline, and it must not already end in _UCON.
        String site = VosRequestFactory.credentialLoginRequest(ctx, "a", "b").getSiteCode();
        assertFalse(site.endsWith("_UCON"));
        ServiceMode.changeServiceMode(ctx, "qikkey ucon", "testing");
        // After the mode change with ucon in the first argument, the same site code gains the
        // _UCON suffix, and on a different request as well.
        assertEquals(site + "_UCON", VosRequestFactory.getOfficesRequest(ctx, null).getSiteCode());
    }

    @Test
    public void signInBodyEscapesTheCredentialsAndMarksRegisteredUsers() throws Exception {
        // The password holds a quote, a slash and a backslash, and it must be escaped in the body
        // so that it parses back to the same text.
        VosUserLoginRequest r = VosRequestFactory.credentialLoginRequest(ctx, "jseeker", "Pa\"ss/\\1");
        JSONObject body = new JSONObject(r.getLoginBody());
        assertEquals("jseeker", body.getString("UserName"));
        assertEquals("Pa\"ss/\\1", body.getString("Password"));
        // Language and the DebugData ending are fixed values the body is expected to carry.
        assertEquals("en", body.getString("Language"));
        assertTrue(body.getString("DebugData").endsWith("Splash screen"));
        // A sign-in with a user name and a non-empty password counts as registered; an empty
        // password or the no-argument form does not.
        assertTrue(r.getRegistered());
        assertFalse(VosRequestFactory.credentialLoginRequest(ctx, "jseeker", "").getRegistered());
        assertFalse(VosRequestFactory.credentialLoginRequest(ctx).getRegistered());
    }

    @Test
    public void theSignedInSessionTravelsOnEveryRequest() {
        // Before any sign-in the session id is an empty string, not null.
        assertEquals("", VosRequestFactory.getOfficesRequest(ctx, null).getSid());
        LoginResponse login = new LoginResponse();
        login.setSid("SID-42");
        // Saving the login stores its session id and user type 2, and every request built
        // afterwards reads them.
        AppUtils.SessionPrefs.saveUserDetails(ctx, login, System.currentTimeMillis(), 2);
        assertEquals("SID-42", VosRequestFactory.getOfficesRequest(ctx, null).getSid());
        assertEquals("SID-42", VosRequestFactory.credentialLoginRequest(ctx, "a", "b").getSid());
        assertTrue(VosRequestFactory.userJobsRequest(ctx, 7).isRegisteredUser());      // user type 2
    }

    /** Saved searches re-run as "since last search": a search without a date asks since yesterday. */
    @Test
    public void sinceLastSearchRequests() {
        VosJobSearchRequest dated = new VosJobSearchRequest();
        dated.setCity("Austin");
        dated.setState("TX");
        dated.setSinceDate("2026-01-02T00:00:00");
        VosJobSearchRequest undated = new VosJobSearchRequest();
        undated.setState("TX");
        undated.setZip("78701");

        // The null entry is skipped, so three searches give two requests, in order.
        VosUpdateSearchRequest[] rs = VosRequestFactory.updateSearchRequests(ctx, Arrays.asList(dated, null, undated));
        assertEquals(2, rs.length);
        assertTrue(url(rs[0]).endsWith("/jobs/since-last-search"));
        assertEquals("2026-01-02T00:00:00", rs[0].getSinceDate());
        // The search without a since date is sent with period DAY and a since date of yesterday.
        // Only the date part is compared, so the time of day does not matter.
        assertEquals("DAY", rs[1].getSearchPeriod());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime()), rs[1].getSinceDate().substring(0, 10));

        // An empty list gives an empty array, while a list holding only null gives null, so
        // callers must handle both.
        assertEquals(0, VosRequestFactory.updateSearchRequests(ctx, Collections.emptyList()).length);
        assertNull(VosRequestFactory.updateSearchRequests(ctx, Collections.singletonList(null)));
    }
}
