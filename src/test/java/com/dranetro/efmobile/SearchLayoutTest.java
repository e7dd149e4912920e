/*
 * Drives the app as a guest up to the startup results, then taps the search form's layout icon
 * three times and checks how the map and result-list fragments split the display height after each
 * tap. Both fragments are looked up by tag on every check, so each assertion reads their current
 * visibility and layout params after a short idle lets the tap take effect. A final tap on the
 * options fragment's accessibleButton comes before the screenshot is saved.
 */
package com.dranetro.efmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.dranetro.common.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The layout chosen on the search form splits the main screen between the result list and the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchLayoutTest {

    @After
    public void finishApp() {
        AppHarness.finishApp();
    }

    @Before
    public void freshProcess() {
        // Clears the settings and search-state singletons, so each test begins as a new start of
        // the app.
        StartSignInTest.freshSettings();
    }

    private static View mapPanel(FragmentActivity a) {
        // The map fragment must already be added under this tag, or this line throws a
        // NullPointerException.
        return a.getSupportFragmentManager().findFragmentByTag("SearchResultMapFG").getView();
    }

    private static int listHeight(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("SearchResultListFG").getView().getLayoutParams().height;
    }

    @Test
    public void layoutControlSwitchesBetweenListAndMap() throws Exception {
        FragmentActivity a = StartSignInTest.start();
        a.findViewById(ViewIds.BTN_SKIP).performClick();
        assertTrue("startup results", AppHarness.waitFor(() -> AppHarness.shows(a, "Found "), 15000));
        // The result of this wait is not asserted, so a "Found " text that never clears only costs
        // the 5 seconds.
        AppHarness.waitFor(() -> !AppHarness.shows(a, "Found "), 5000);
        // With a display height of 800, the steps below expect 266 (800 / 3, rounded down) and 534
        // (the remainder), so the two heights always add up to the display height.
        int screen = a.getResources().getDisplayMetrics().heightPixels;

        a.findViewById(ViewIds.btnOpenSearch).performClick();
        AppHarness.idle(600);
        // the layout icon steps forward: mostly list, all list, mostly map
        a.findViewById(ViewIds.ivLayout).performClick();
        AppHarness.idle(300);
        assertEquals(View.VISIBLE, mapPanel(a).getVisibility());
        assertEquals(screen / 3, mapPanel(a).getLayoutParams().height);
        // The list gets the remainder, not a second third, so no pixel row is lost to rounding.
        assertEquals(screen - screen / 3, listHeight(a));

        a.findViewById(ViewIds.ivLayout).performClick();
        AppHarness.idle(300);
        assertEquals(View.GONE, mapPanel(a).getVisibility());
        // With the map gone, the list is stretched with MATCH_PARENT instead of a pixel height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, listHeight(a));

        a.findViewById(ViewIds.ivLayout).performClick();
        AppHarness.idle(300);
        assertEquals(View.VISIBLE, mapPanel(a).getVisibility());
        assertEquals(screen - screen / 3, mapPanel(a).getLayoutParams().height);
        assertEquals(screen / 3, listHeight(a));
        a.getSupportFragmentManager().findFragmentByTag("SearchOptionsFG").getView().findViewById(ViewIds.accessibleButton).performClick();
        AppHarness.idle(600);
        Screenshots.save(a, "B7-layout-mostly-map");
    }
}
