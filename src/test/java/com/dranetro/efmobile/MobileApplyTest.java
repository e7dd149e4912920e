package com.dranetro.efmobile;

import android.app.Activity;
import android.widget.EditText;

import com.dranetro.common.ViewIds;
import com.dranetro.common.ui.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = StartSignInTest.NotRooted.class)
public class MobileApplyTest {
    @Test
    public void exploreApply() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity a = AppHarness.launch().get();
        AppHarness.idle(2000);
        java.lang.reflect.Field f = StartActivity.class.getDeclaredField("hasNetworkConnection"); f.setAccessible(true); f.set(a, true);
        ((StartActivity) a).onResultSelected(1, "jseeker", "Passw0rd!");
        AppHarness.idle(6000);
        Screenshots.save(a, "apply-1");
        System.out.println("SCREEN1 " + Screenshots.texts(AppHarness.decor(a)));
        com.dranetro.common.login.SessionInfo si = com.dranetro.common.debug.AppUtils.SessionPrefs.getUserInfo(a);
        System.out.println("ROLE " + si.getSid() + " " + si.getUserType() + " js=" + si.hasUserType(1) + " flag=" + app.logging.AppResources.Prefs.isFlagSet(a, com.dranetro.common.StringIds.mobileApplyEnabled));
        clickRow(a, "Software Developer");
        AppHarness.idle(5000);
        Screenshots.save(a, "apply-2");
        System.out.println("SCREEN2 " + Screenshots.texts(AppHarness.decor(a)));
        AppHarness.findByText(AppHarness.decor(a), "How to apply").performClick();
        AppHarness.idle(5000);
        Screenshots.save(a, "apply-3");
        System.out.println("SCREEN3 " + Screenshots.texts(AppHarness.decor(a)));
        android.content.Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + (next != null ? next.getExtras() : null));
        Activity m = org.robolectric.Robolectric.buildActivity(com.dranetro.common.ui.activities.MobileAppActivity.class, next).setup().get();
        AppHarness.idle(3000);
        Screenshots.save(m, "apply-4");
        System.out.println("SCREEN4 " + Screenshots.texts(AppHarness.decor(m)));
        clickRow(m, "Apply with a resume");
        AppHarness.idle(3000);
        Screenshots.save(m, "apply-5");
        System.out.println("SCREEN5 " + Screenshots.texts(AppHarness.decor(m)));
        AppHarness.findByText(AppHarness.decor(m), "Yes").performClick();
        ((EditText) AppHarness.decor(m).findViewWithTag(2)).setText("Five years of Android work.");
        AppHarness.findByText(AppHarness.decor(m), "Next button label").performClick();
        AppHarness.idle(4000);
        Screenshots.save(m, "apply-6");
        System.out.println("SCREEN6 " + Screenshots.texts(AppHarness.decor(m)));
        clickRow(m, "Resume placeholder");
        AppHarness.idle(4000);
        Screenshots.save(m, "apply-7");
        System.out.println("SCREEN7 " + Screenshots.texts(AppHarness.decor(m)));
        AppHarness.findByText(AppHarness.decor(m), "Resume edit button").performClick();
        AppHarness.idle(2000);
        System.out.println("SCREEN8 " + Screenshots.texts(AppHarness.decor(m)));
        clickRow(m, "Cover letter placeholder");
        AppHarness.idle(4000);
        Screenshots.save(m, "apply-9");
        System.out.println("SCREEN9 " + Screenshots.texts(AppHarness.decor(m)));
        rowView(m, "General letter", ViewIds.action_button).performClick();
        AppHarness.idle(2000);
        System.out.println("SCREEN10 " + Screenshots.texts(AppHarness.decor(m)));
        AppHarness.decor(m).findViewById(ViewIds.submit_button).performClick();
        AppHarness.idle(5000);
        Screenshots.save(m, "apply-11");
        System.out.println("SCREEN11 " + Screenshots.texts(AppHarness.decor(m)));
    }

    static Activity openApply(String job) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StartSignInTest.freshSettings();
        androidx.fragment.app.FragmentActivity a = StartSignInTest.start();
        StartSignInTest.signInAndChoose(a, "Not now");
        org.junit.Assert.assertTrue(StartSignInTest.signedIn(a));
        org.junit.Assert.assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, job), 10000));
        clickRow(a, job);
        AppHarness.idle(4000);
        AppHarness.findByText(AppHarness.decor(a), "How to apply").performClick();
        AppHarness.idle(4000);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        Activity m = org.robolectric.Robolectric.buildActivity(com.dranetro.common.ui.activities.MobileAppActivity.class, next).setup().get();
        AppHarness.idle(3000);
        return m;
    }

    @Test
    public void exploreSosa() throws Exception {
        Activity m = openApply("Administrative Assistant");
        System.out.println("SOSA1 " + Screenshots.texts(AppHarness.decor(m)));
        clickRow(m, "State application");
        AppHarness.idle(4000);
        Screenshots.save(m, "sosa-2");
        System.out.println("SOSA2 " + Screenshots.texts(AppHarness.decor(m)));
        clickRow(m, "Default entry text");
        AppHarness.idle(5000);
        Screenshots.save(m, "sosa-3");
        System.out.println("SOSA3 " + Screenshots.texts(AppHarness.decor(m)));
    }

    static android.view.View rowView(Activity a, String text, int id) {
        android.view.View row = AppHarness.findByText(AppHarness.decor(a), text);
        while (!(row.getParent() instanceof android.widget.AbsListView)) row = (android.view.View) row.getParent();
        return row.findViewById(id);
    }

    static void clickRow(Activity a, String text) {
        android.view.View row = AppHarness.findByText(AppHarness.decor(a), text);
        while (!(row.getParent() instanceof android.widget.AbsListView)) row = (android.view.View) row.getParent();
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }
}
