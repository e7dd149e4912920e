package com.dranetro.efmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranetro.common.ViewIds;
import com.dranetro.common.database.DatabaseFacade;
import com.dranetro.common.ui.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActionsScratchTest {
    static void net(FragmentActivity a) throws Exception {
        java.lang.reflect.Field f = StartActivity.class.getDeclaredField("hasNetworkConnection");
        f.setAccessible(true);
        f.setBoolean(a, true);
    }

    static void dump(FragmentActivity a, String name) throws Exception {
        System.out.println("== " + name + " frags:");
        for (Fragment f : a.getSupportFragmentManager().getFragments()) System.out.println("   " + f.getTag() + " " + f.getClass().getSimpleName() + " vis=" + f.isVisible());
        System.out.println("   texts: " + Screenshots.texts(AppHarness.decor(a)));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("   dialog: " + Screenshots.texts(d.getWindow().getDecorView()));
        }
        Intent i = shadowOf(a).getNextStartedActivity();
        System.out.println("   started: " + i + (i != null ? " extras=" + i.getExtras() : ""));
        Screenshots.save(a, "scratch-" + name);
    }

    static void click(FragmentActivity a, String tag, int id) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        View v = f.getView().findViewById(id);
        System.out.println("click " + tag + "/" + id + " -> " + v);
        v.performClick();
        AppHarness.idle(4000);
    }

    @Test
    public void signedIn() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/w/actions-log.txt"));
        com.dranetro.common.debug.AppLogger.getInstance().setEnabled(true);
        FragmentActivity a = AppHarness.launch().get();
        AppHarness.idle(2000);
        net(a);
        ((StartActivity) a).onResultSelected(1, "jseeker", "Passw0rd!");
        AppHarness.idle(8000);
        Fragment login = a.getSupportFragmentManager().findFragmentByTag(com.dranetro.common.login.ui.LoginFragment.class.getName());
        if (login != null) a.getSupportFragmentManager().beginTransaction().remove(login).commitNow();
        dump(a, "jseeker");
        android.widget.ListView lv = a.findViewById(ViewIds.searchResultList);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        AppHarness.idle(5000);
        dump(a, "detail");
        System.out.println("local recent: " + DatabaseFacade.getRecentlyViewed(a, false));
        System.out.println("server recent: " + AppHarness.server().store().user("jseeker").get("Recent"));
        click(a, "JobDetailFG", ViewIds.imgFavorite);
        System.out.println("server fav: " + AppHarness.server().store().user("jseeker").get("Favorites"));
        dump(a, "fav");
        click(a, "JobDetailFG", ViewIds.imgShare);
        dump(a, "share");
        click(a, "JobDetailFG", ViewIds.tvHowToApply);
        dump(a, "apply");
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        com.dranetro.common.debug.AppSettings.getInstance().setJobContacts(true);
        System.out.println("MARK research");
        click(a, "JobDetailFG", ViewIds.imgResearch);
        dump(a, "research");
        System.out.println("MARK favorites");
        ((StartActivity) a).onRangeChanged(5, 0);
        AppHarness.idle(4000);
        dump(a, "favorites");
        ((StartActivity) a).onRangeChanged(7, 0);
        AppHarness.idle(4000);
        dump(a, "recent");
    }
}
