/*
 * Checks how SelectionUpdater turns picks in the occupation lists into the selection held by the
 * shared SearchState's SearchCriteria. SOC groups build up as a comma-joined list, O*NET titles
 * replace earlier titles of the same group, "All" entries clear a selection, and a military
 * occupation toggles. Every test reads the result back through search(). freshSearch first resets
 * the singleton and installs an empty SearchCriteria, so picks never leak between tests.
 */
package com.dranetro.common.marker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranetro.common.debug.SearchState;
import com.dranetro.common.services.core.search.SearchCriteria;
import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.SocData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** How picks in the occupation lists (SOC groups, O*NET titles, "All") become the search's occupation selection. */
@RunWith(RobolectricTestRunner.class)
public class OccupationSelectionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshSearch() {
        // The singleton's static field is reset by its name, so renaming that field in SearchState
        // breaks this setup for every test.
        ReflectionHelpers.setStaticField(SearchState.class, "instance", null);
        SearchState.getInstance().setSearchData(new SearchCriteria(""));
    }

    private static SearchCriteria search() {
        return SearchState.getInstance().getSearchData();
    }

    @Test
    public void socGroupsAddUpAndAllClearsThem() {
        SelectionUpdater.updateSocSelection(context, new SocData("Computer", "15"));
        SelectionUpdater.updateSocSelection(context, new SocData("Production", "51"));
        // Groups are kept in pick order and joined by commas without spaces.
        assertEquals("15,51", search().getSocSelection().getSocDataString());
        // picking a group again keeps it once (it moves to the end)
        SelectionUpdater.updateSocSelection(context, new SocData("Computer", "15"));
        assertEquals("51,15", search().getSocSelection().getSocDataString());
        // The "all" code empties the group selection instead of being added as a group.
        SelectionUpdater.updateSocSelection(context, new SocData("All", "all"));
        assertFalse(search().getSocSelection().hasSelectedSocs());
    }

    @Test
    public void onetTitlesOfAGroupReplaceThatGroupsEarlierTitles() {
        SelectionUpdater.updateOnetSelection(context, new ArrayList<>(Arrays.asList(
                new OnetData("15", "Software Developers", "15125200"), new OnetData("15", "Security Analysts", "15121200"))));
        SelectionUpdater.updateOnetSelection(context, new ArrayList<>(Arrays.asList(new OnetData("51", "Welders", "51412100"))));
        // Two titles in group 15 plus one in group 51 make 3, so titles of different groups sit
        // side by side.
        assertEquals(3, search().getOccSelection().getSelectedOnets().size());
        // a new pick in group 15 replaces both earlier 15 titles, group 51 stays
        SelectionUpdater.updateOnetSelection(context, new ArrayList<>(Arrays.asList(new OnetData("15", "Support Specialists", "15123200"))));
        // The codes are read in list order: the new group-15 title stands before the group-51
        // title, where the replaced group-15 titles were.
        ArrayList<String> codes = new ArrayList<>();
        for (OnetData o : search().getOccSelection().getSelectedOnets()) codes.add(o.getData());
        assertEquals(Arrays.asList("15123200", "51412100"), codes);
        // OnetMatcher reads the current selection; the padded code still matches, so the input is
        // trimmed, and a replaced title no longer matches.
        assertTrue(OnetMatcher.matchesOnetData(" 51412100 "));
        assertFalse(OnetMatcher.matchesOnetData("15125200"));
    }

    @Test
    public void allTitlesOfAGroupDropThatGroup() {
        SelectionUpdater.updateSocSelection(context, new SocData("Computer", "15"));
        SelectionUpdater.updateOnetSelection(context, new ArrayList<>(Arrays.asList(new OnetData("15", "Software Developers", "15125200"))));
        // An entry whose title and code are both "All" removes that group's titles and also the
        // group from the SOC selection.
        SelectionUpdater.updateOnetSelection(context, new ArrayList<>(Arrays.asList(new OnetData("15", "All", "All", "false"))));
        assertFalse(search().getOccSelection().hasSelectedOnets());
        assertFalse("the group itself is dropped too", search().getSocSelection().hasSelectedSocs());
    }

    @Test
    public void aMilitaryOccupationIsToggledWithinItsBranch() {
        // The branch is picked before the occupation, which carries the same branch name and is
        // given its own id as the first argument.
        MocData branch = new MocData(14, "Army");
        SelectionUpdater.updateOccSelection(14, branch);
        MocData moc = new MocData(15);
        moc.setKey("ARMY 25B");
        moc.setData("15123200");
        moc.setBranchName("Army");
        SelectionUpdater.updateOccSelection(15, moc);
        assertEquals("ARMY 25B", search().getMocSelection().getKey());
        // picking the same occupation again clears it
        SelectionUpdater.updateOccSelection(15, moc);
        // A second pick of the same occupation leaves a selection that reports itself invalid
        // instead of keeping the key.
        assertFalse(search().getMocSelection().isValid());
    }
}
