package com.dranetro.efmobile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dranetro.common.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResumeExplore {
    @Test
    public void explore() throws Exception {
        Activity a = AppHarness.launch().get();
        AppHarness.idle(2000);
        System.out.println("R0 " + Screenshots.texts(AppHarness.decor(a)));
        Screenshots.save(a, "res-start");

        View u = a.findViewById(ViewIds.ET_USERNAME), p = a.findViewById(ViewIds.ET_PASSWORD), b = a.findViewById(ViewIds.BTN_LOGIN_SUBMIT);
        android.content.res.Resources r = a.getResources();
        if (u == null) u = a.findViewById(r.getIdentifier("text_field", "id", a.getPackageName()));
        if (p == null) p = a.findViewById(r.getIdentifier("password_field", "id", a.getPackageName()));
        if (b == null) b = a.findViewById(r.getIdentifier("primary_button", "id", a.getPackageName()));
        System.out.println("R00 " + u + p + b);
        ((EditText) u).setText("jseeker");
        ((EditText) p).setText("Passw0rd!");
        java.lang.reflect.Field f = com.dranetro.common.ui.activities.StartActivity.class.getDeclaredField("hasNetworkConnection"); f.setAccessible(true); f.setBoolean(a, true);
        b.performClick();
        AppHarness.idle(5000);
        System.out.println("R1 " + Screenshots.texts(AppHarness.decor(a)));
        System.out.println("RS " + com.dranetro.common.debug.AppUtils.SessionPrefs.getUserInfo(a));
        com.dranetro.common.debug.AppSettings.getInstance().setShowResume(true).setShowResumeUpload(true);
        a.findViewById(ViewIds.imgMenu).performClick();
        AppHarness.idle(2000);
        System.out.println("R2 " + Screenshots.texts(AppHarness.decor(a)));
        Screenshots.save(a, "res-menu");
        android.widget.ListView menu = a.findViewById(ViewIds.menuList);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) if (((com.dranetro.common.services.core.menu.SlideMenuBaseItem) menu.getAdapter().getItem(i)).getType() == 1) menu.setSelection(i);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) { com.dranetro.common.services.core.menu.SlideMenuBaseItem it = (com.dranetro.common.services.core.menu.SlideMenuBaseItem) menu.getAdapter().getItem(i); System.out.println("RM " + it.getType() + " " + it); }
        AppHarness.idle(300);
        View row = AppHarness.findByText(AppHarness.decor(a), "Resumes");
        System.out.println("R3 row=" + row);
        click(row);
        AppHarness.idle(500);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        System.out.println("R4 next=" + next + " " + (next != null ? next.getExtras() : null));
        Activity ra = Robolectric.buildActivity(com.dranetro.common.ui.activities.ResumeActivity.class, next).setup().get();
        AppHarness.idle(4000);
        System.out.println("R5 " + Screenshots.texts(AppHarness.decor(ra)));
        Screenshots.save(ra, "res-list");
        click(AppHarness.findByText(AppHarness.decor(ra), "Software Developer Resume"));
        AppHarness.idle(6000);
        System.out.println("R6 " + Screenshots.texts(AppHarness.decor(ra)));
        Screenshots.save(ra, "res-open");
        ra.findViewById(ViewIds.edit_button).performClick();
        AppHarness.idle(500);
        android.app.AlertDialog dlg = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("R7 dialog " + (dlg != null ? Screenshots.texts(dlg.getWindow().getDecorView()) : null));
        dlg.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle(1000);
        System.out.println("R8 " + Screenshots.texts(AppHarness.decor(ra)));
        Screenshots.save(ra, "res-sections");
        click(AppHarness.findByText(AppHarness.decor(ra), "Objective"));
        AppHarness.idle(1500);
        System.out.println("R9 " + Screenshots.texts(AppHarness.decor(ra)));
        Screenshots.save(ra, "res-objective");
        View box = AppHarness.findByText(AppHarness.decor(ra), "Build useful mobile and web software.");
        ((EditText) box).setText("Lead Android projects.");
        ra.findViewById(ViewIds.accessibleButton).performClick();
        AppHarness.idle(500);
        dlg = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("R10 dialog " + (dlg != null ? Screenshots.texts(dlg.getWindow().getDecorView()) : null));
        dlg.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.idle(1000);
        System.out.println("R11 " + Screenshots.texts(AppHarness.decor(ra)));
        android.widget.ListView lv = ra.findViewById(ViewIds.LIST_VIEW);
        lv.setSelection(lv.getCount() - 1);
        AppHarness.idle(300);
        System.out.println("R12 " + Screenshots.texts(AppHarness.decor(ra)));
        click(AppHarness.findByText(AppHarness.decor(ra), "Save"));
        AppHarness.idle(4000);
        System.out.println("R13 " + Screenshots.texts(AppHarness.decor(ra)));
        System.out.println("R14 " + AppHarness.server().store().user("jseeker").get("Resumes"));
        dump(AppHarness.decor(ra), "");
    }

    static void dump(View v, String ind) {
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = "" + v.getId(); }
        System.out.println("D " + ind + v.getClass().getSimpleName() + " " + id + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }

    static void click(View row) {
        View r = row;
        while (r.getParent() instanceof View && !(((View) r.getParent()) instanceof android.widget.AdapterView)) r = (View) r.getParent();
        if (r.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) r.getParent();
            int pos = av.getPositionForView(r);
            av.performItemClick(r, pos, av.getItemIdAtPosition(pos));
        } else row.performClick();
    }
}
