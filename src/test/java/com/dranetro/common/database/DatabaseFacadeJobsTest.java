/*
 * Runs DatabaseFacade's static calls against SQLite on Robolectric, covering favorites, recently
 * viewed jobs with the occupation key they yield, and saved searches with their job counts. Before
 * each test the DatabaseManager singleton is cleared by reflection, so the next facade call builds
 * a new manager; after each test DatabaseFacade.close releases it, so rows from one test can't
 * reach the next. The detail, search and ids helpers build the inputs and reduce results to job
 * ids, so each assertion compares plain lists.
 */
package com.dranetro.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranetro.common.services.core.menu.SlideMenuItem;
import com.dranetro.common.services.core.menu.SlideMenuSearchItem;
import com.dranetro.common.services.storage.model.SearchSummary;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's own stores the job actions rest on, through DatabaseFacade on Robolectric's
 * SQLite: a guest's favorites, recently viewed jobs, and the saved searches with their job counts.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseFacadeJobsTest {
    /**
     * The application context from Robolectric, fetched anew in each setup and passed to every
     * DatabaseFacade call.
     */
    private Context context;

    @Before
    public void openEmptyDatabase() {
        // Sets the private static field named instance to null, so this test never reuses a
        // manager built for an earlier one.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void close() {
        DatabaseFacade.close();
    }

    // favorites (favDataTbl)

    @Test
    public void favoritesAreKeptOncePerJobNewestFirstAndRemovedOneByOne() {
        DatabaseFacade.saveFavoriteJob(context, detail("1001", "Software Developer", "15-1252.00"));
        DatabaseFacade.saveFavoriteJob(context, detail("1003", "Welder", "51-4121.00"));
        // The repeated save leaves a single row for 1001, and that row leads the list read below.
        DatabaseFacade.saveFavoriteJob(context, detail("1001", "Software Developer", "15-1252.00"));   // saved again

        List<VosJobSearchHeader> favorites = DatabaseFacade.getFavorites(context);
        assertEquals(List.of("1001", "1003"), ids(favorites));
        // Rows come back as search headers that carry the favorite flag and the title taken from
        // the saved detail.
        assertTrue(favorites.get(0).isFavorite());
        assertEquals("Software Developer", favorites.get(0).getJobTitle());

        // Code 43 is the one that removes a favorite; the detail passed names the job to drop.
        DatabaseFacade.deleteJob(context, 43, detail("1001", "Software Developer", "15-1252.00"));
        assertEquals(List.of("1003"), ids(DatabaseFacade.getFavorites(context)));
        // the recently viewed codes (42/44) do not touch favorites
        DatabaseFacade.deleteJob(context, 44, detail("1003", "Welder", "51-4121.00"));
        assertEquals(List.of("1003"), ids(DatabaseFacade.getFavorites(context)));
    }

    // recently viewed (viewedDataTbl)

    @Test
    public void recentlyViewedJobIsStoredOnceAndItsOccupationSeedsTheStartupSearch() {
        DatabaseFacade.saveRecentUserAction(context, detail("1001", "Software Developer", "15-1252.00"), false);
        // A second view of the same job keeps one row, as the list below shows.
        DatabaseFacade.saveRecentUserAction(context, detail("1001", "Software Developer", "15-1252.00"), false);
        DatabaseFacade.saveRecentUserAction(context, detail("1003", "Welder", "51-4121.00"), false);

        // Read with false, each viewed job appears once, in the order it was first saved.
        assertEquals(List.of("1001", "1003"), ids(DatabaseFacade.getRecentlyViewed(context, false)));
        // getLastViewedKey joins occupation codes with a comma, newest view first, so 1003's code
        // leads 1001's.
        assertEquals("51-4121.00,15-1252.00", DatabaseFacade.getLastViewedKey(context));

        DatabaseFacade.deleteJob(context, 44, detail("1001", "Software Developer", "15-1252.00"));
        assertEquals(List.of("1003"), ids(DatabaseFacade.getRecentlyViewed(context, false)));

        // the newest view leads, whatever the codes' own order
        DatabaseFacade.saveRecentUserAction(context, detail("1002", "Manager", "11-1021.00"), false);
        // The deleted 1001 no longer adds its code, so the key holds only 1002's code and then
        // 1003's.
        assertEquals("11-1021.00,51-4121.00", DatabaseFacade.getLastViewedKey(context));
    }

    @Test
    public void recentlyViewedListShowsTheTwentyNewestViewedWithoutASavedSignIn() {
        // This view is saved with the flag true; the list read with true must leave it out, as the
        // last assertion checks.
        DatabaseFacade.saveRecentUserAction(context, detail("900", "Viewed with a saved sign-in", ""), true);
        for (int i = 1; i <= 21; i++) {
            DatabaseFacade.saveRecentUserAction(context, detail(String.valueOf(i), "Job " + i, ""), false);
        }
        // Of 21 views saved with false, the list keeps 20, newest first: job 21 leads, job 2 is
        // last, and job 1 falls off.
        List<String> shown = ids(DatabaseFacade.getRecentlyViewed(context, true));
        assertEquals(20, shown.size());
        assertEquals("21", shown.get(0));
        assertEquals("2", shown.get(19));
        assertFalse(shown.contains("900"));
    }

    // saved searches (jobSearchTbl) and their job counts (jobSearchCountTbl)

    @Test
    public void savedSearchListedWithItsJobCountAndDeleted() {
        VosJobSearchRequest welders = search("welder", "Austin", "TX");
        DatabaseFacade.saveSearchRequest(context, welders);
        DatabaseFacade.saveSearchRequest(context, search("nurse", "Austin", "TX"));
        SearchSummary count = new SearchSummary();
        // The count row uses the same generateSearchKey(false) text, and that shared key is how
        // loadPreviousSearches pairs it with the welder search.
        count.setSearchKey(welders.generateSearchKey(false));
        count.setCount(3);
        DatabaseFacade.saveJobCount(context, count);

        List<SlideMenuItem> items = new ArrayList<>();
        // Fills the given list in place, with the newest saved search first.
        DatabaseFacade.loadPreviousSearches(context, items);
        assertEquals(2, items.size());
        SlideMenuSearchItem newest = (SlideMenuSearchItem) items.get(0);
        SlideMenuSearchItem older = (SlideMenuSearchItem) items.get(1);
        assertEquals("nurse", newest.getSearch().getKeywords());
        // A search with no count row reports 0 rather than null.
        assertEquals(Integer.valueOf(0), newest.getCount());
        assertEquals("welder", older.getSearch().getKeywords());
        assertEquals(Integer.valueOf(3), older.getCount());

        // Deletion takes the request object read back from the menu item, not the one that was
        // saved.
        DatabaseFacade.deleteSearch(context, older.getSearch());
        List<VosJobSearchRequest> left = DatabaseFacade.getSearchRequestsSafe(context);
        assertEquals(1, left.size());
        assertEquals("nurse", left.get(0).getKeywords());
    }

    @Test
    public void savedSearchKeepsItsOwnMapPoint() {
        VosJobSearchRequest nearPoint = search("", "Austin", "TX");
        nearPoint.setLatLng(new GeoCoordinates(30.27, -97.74));
        DatabaseFacade.saveSearchRequest(context, nearPoint);

        List<VosJobSearchRequest> saved = DatabaseFacade.getSearchRequestsSafe(context);
        assertEquals(1, saved.size());
        // The point must survive the round trip to within 1e-6, separately from the city and state
        // stored with the search.
        assertEquals(30.27, saved.get(0).getLatLng().getLat(), 1e-6);
        assertEquals(-97.74, saved.get(0).getLatLng().getLng(), 1e-6);
    }

    /**
     * Every detail has source "vos" and the same employer; only the id, title and occupation code
     * differ between jobs.
     */
    private static VosJobDetailHeader detail(String id, String title, String onet) {
        VosJobDetailHeader h = new VosJobDetailHeader();
        h.setSource("vos");
        h.setId(id);
        h.setJobTitle(title);
        h.setEmployer("Lone Oak Fabrication Inc");
        h.setOnetCode(onet);
        return h;
    }

    private static VosJobSearchRequest search(String keywords, String city, String state) {
        VosJobSearchRequest r = new VosJobSearchRequest();
        r.setKeywords(keywords);
        r.setCity(city);
        r.setState(state);
        // The search area is fixed at 2 for every search; only keywords, city and state vary.
        r.setSearchArea(2);
        return r;
    }

    private static List<String> ids(List<VosJobSearchHeader> headers) {
        List<String> out = new ArrayList<>();
        for (VosJobSearchHeader h : headers) out.add(h.getId());
        return out;
    }
}
