/*
 * Checks VosRequestFactory.defaultSearchRequest, which reads the search form held by the
 * SearchState singleton. Before each test, freshForm clears that singleton through reflection and
 * installs a new SearchCriteria with state TX. The tests then change that same form object and
 * call request() again, so each request reflects the form's current fields.
 */
package com.dranetro.common.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dranetro.common.debug.SearchState;
import com.dranetro.common.services.core.search.SearchCriteria;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.SelectedOnets;
import com.dranetro.common.services.occ.model.SelectedSocs;
import com.dranetro.common.services.occ.model.SocData;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** How the search form's criteria become the search request: area from the place given, radius, keywords, period, occupations. */
@RunWith(RobolectricTestRunner.class)
public class FormSearchRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SearchCriteria form;

    @Before
    public void freshForm() {
        // Without clearing the static instance, a form left by an earlier test would be the one
        // read.
        ReflectionHelpers.setStaticField(SearchState.class, "instance", null);
        form = new SearchCriteria("");
        form.setState("TX");
        // The tests change form after this call and expect the next request to show it, so the
        // state must keep this same object.
        SearchState.getInstance().setSearchData(form);
    }

    private VosJobSearchRequest request() {
        return VosRequestFactory.defaultSearchRequest(context, false);
    }

    @Test
    public void areaFollowsTheFinestPlaceOnTheForm() {
        form.setCity("Austin");
        // City with state gives area 2, a zip raises it to 3, and a county with neither city nor
        // zip gives 4.
        assertEquals(2, request().getSearchArea());
        form.setZip("78701");
        assertEquals(3, request().getSearchArea());
        // Setting zip and city to empty strings is what leaves the county as the finest place.
        form.setZip("");
        form.setCity("");
        form.setCounty("Travis");
        assertEquals(4, request().getSearchArea());
    }

    @Test
    public void radiusHasAFloorOf5() {
        form.setCity("Austin");
        form.setRadius(3);
        // A radius under 5 is raised to 5, while 25 passes unchanged.
        assertEquals(5, request().getRadius());
        form.setRadius(25);
        assertEquals(25, request().getRadius());
    }

    @Test
    public void keywordsAndMatchMode() {
        form.setCity("Austin");
        // The spaces around the keywords are trimmed, and an empty match mode is sent as O.
        form.setKeywords("  welder  ");
        form.setAndOrExact("");
        VosJobSearchRequest r = request();
        assertEquals("welder", r.getKeywords());
        assertEquals("O", r.getAndOrExact());
        // The placeholder No_Keywords is sent as no keywords at all, and a given mode E passes
        // through.
        form.setKeywords("No_Keywords");
        form.setAndOrExact("E");
        r = request();
        assertEquals("", r.getKeywords());
        assertEquals("E", r.getAndOrExact());
    }

    @Test
    public void postingPeriod() {
        form.setCity("Austin");
        form.setSearchPeriod("MONTH");
        assertEquals("MONTH", request().getSearchPeriod());
        // The period passes through as given, whether a named period or a day count as text.
        form.setSearchPeriod("14");
        assertEquals("14", request().getSearchPeriod());
    }

    @Test
    public void titlesWinOverGroupsAndGroupsAreSentAlone() {
        form.setCity("Austin");
        form.setSocSelection(new SelectedSocs(new ArrayList<>(Arrays.asList(new SocData("Computer", "15"), new SocData("Production", "51")))));
        VosJobSearchRequest r = request();
        // SOC group codes are joined with commas and no spaces while no titles are chosen.
        assertEquals("15,51", r.getSocGroupList());
        assertEquals("", r.getOnetCodeList());
        form.setOccSelection(new SelectedOnets(new ArrayList<>(Arrays.asList(new OnetData("15", "Software Developers", "15125200")))));
        r = request();
        // Once a title is chosen, its O*NET code is sent and the groups are blanked, even though
        // the group selection is still on the form.
        assertEquals("15125200", r.getOnetCodeList());
        assertEquals("", r.getSocGroupList());
    }
}
