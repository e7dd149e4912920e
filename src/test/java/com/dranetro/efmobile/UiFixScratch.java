package com.dranetro.efmobile;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dranetro.common.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Temporary check of back buttons (uifix); not kept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartSignInTest.NotRooted.class)
public class UiFixScratch {

    @Before
    public void fresh() { StartSignInTest.freshSettings(); }

    @Test
    public void menuBack() throws Exception {
        FragmentActivity a = CentersTest.home(null, null);
        CentersTest.openMenu(a);
        Screenshots.save(a, "uifix-menu");
        View back = a.getSupportFragmentManager().findFragmentByTag("AppMenuFG").getView().findViewById(ViewIds.backButton);
        System.out.println("UIFIX menu back: " + back + " vis=" + (back == null ? -1 : back.getVisibility()));
        back.performClick();
        assertTrue(AppHarness.waitFor(() -> !StartSignInTest.hasFragment(a, "AppMenuFG"), 3000));
    }

    @Test
    public void feedbackBack() throws Exception {
        FragmentActivity a = CentersTest.home(null, null);
        CentersTest.openMenu(a);
        System.out.println("UIFIX menu rows: " + Screenshots.texts(a.findViewById(ViewIds.menuList)));
        CentersTest.tapRow(a, "Send feedback");
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.hasFragment(a, "AppFeedbackFG"), 3000));
        AppHarness.idle(500);
        Screenshots.save(a, "uifix-feedback");
        a.getSupportFragmentManager().findFragmentByTag("AppFeedbackFG").getView().findViewById(ViewIds.accessibleButton).performClick();
        assertTrue(AppHarness.waitFor(() -> !StartSignInTest.hasFragment(a, "AppFeedbackFG"), 3000));
    }

    @Test
    public void jobPostsBack() throws Exception {
        FragmentActivity a = CentersTest.home("employer1", "Employ3r!");
        ((com.dranetro.common.ui.activities.StartActivity) a).onRangeChanged(21, 0);
        FragmentActivity s = CentersTest.started(a, "ScanActivity", 3000);
        androidx.fragment.app.Fragment posts = s.getSupportFragmentManager().findFragmentByTag("com.dranetro.common.dialogs.JobPostsFragment");
        Screenshots.save(s, "uifix-jobposts");
        posts.getView().findViewById(ViewIds.backButton).performClick();
        AppHarness.idle(500);
        System.out.println("UIFIX jobposts after back: finishing=" + s.isFinishing() + " frags=" + s.getSupportFragmentManager().getFragments());
        assertTrue(s.isFinishing() || !posts.isAdded());
    }

    @Test
    public void fieldIntakeBack() throws Exception {
        FragmentActivity a = CentersTest.home("staff1", "Staff123!");
        CentersTest.openMenu(a);
        CentersTest.tapRow(a, "Field intake");
        FragmentActivity f = CentersTest.started(a, "FieldIntakeActivity", 8000);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(f, "New event"), 5000));
        AppHarness.findByText(AppHarness.decor(f), "New event").performClick();
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.hasFragment(f, "FieldIntakeEventDetailFG"), 3000));
        AppHarness.idle(500);
        androidx.fragment.app.Fragment edit = f.getSupportFragmentManager().findFragmentByTag("FieldIntakeEventDetailFG");
        edit.getView().findViewById(ViewIds.accessibleButton).performClick();
        AppHarness.idle(800);
        System.out.println("UIFIX intake after back: frags=" + f.getSupportFragmentManager().getFragments() + " texts=" + Screenshots.texts(AppHarness.decor(f)));
        assertTrue(AppHarness.waitFor(() -> !StartSignInTest.hasFragment(f, "FieldIntakeEventDetailFG"), 3000));
    }

    @Test
    public void sosaNextAndBack() throws Exception {
        android.app.Activity m = MobileApplyTest.openApply("Administrative Assistant");
        MobileApplyTest.clickRow(m, "State application");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Start a new state application"), 8000));
        MobileApplyTest.clickRow(m, "Start a new state application");
        FragmentActivity f = (FragmentActivity) m;
        String title = com.dranetro.common.sosa.fragments.CertTitleFragment.class.getName();
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.hasFragment(f, title), 8000));
        AppHarness.idle(500);
        f.getSupportFragmentManager().findFragmentByTag(title).getView().findViewById(ViewIds.selectButton).performClick();
        AppHarness.idle(1500);
        System.out.println("UIFIX sosa after next: " + f.getSupportFragmentManager().getFragments() + " texts=" + Screenshots.texts(AppHarness.decor(f)));
        Screenshots.save(f, "uifix-sosa-next");
        androidx.fragment.app.Fragment top = null;
        for (androidx.fragment.app.Fragment x : f.getSupportFragmentManager().getFragments()) if (x.getView() != null && x.getView().findViewById(ViewIds.accessibleButton) != null) top = x;
        System.out.println("UIFIX sosa top with accessible back: " + top);
        if (top != null) {
            top.getView().findViewById(ViewIds.accessibleButton).performClick();
            AppHarness.idle(1500);
            System.out.println("UIFIX sosa after back: " + f.getSupportFragmentManager().getFragments() + " texts=" + Screenshots.texts(AppHarness.decor(f)));
        }
    }
}
