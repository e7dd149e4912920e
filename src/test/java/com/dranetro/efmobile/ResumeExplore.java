package com.dranetro.efmobile;

import static com.dranetro.efmobile.ResumeBuilderTest.*;

import android.app.Activity;
import android.view.View;

import com.dranetro.common.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Scratch exploration of the resume builder (issue 15); not a test of the project. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ResumeBuilderTest.NotRooted.class)
public class ResumeExplore {
    static void show(String tag, Activity a) {
        System.out.println("X" + tag + " " + Screenshots.texts(AppHarness.decor(a)) + (dialog() != null ? " DIALOG " + Screenshots.texts(dialog().getWindow().getDecorView()) : ""));
    }

    @Test
    public void explore() throws Exception {
        Activity r = openResumes(signedIn());
        openResume(r, "Software Developer Resume");
        r.findViewById(ViewIds.edit_button).performClick();
        tapDialog("Public");
        tap(AppHarness.decor(r), "Contact");
        AppHarness.idle(1500);
        show("1", r);
        Screenshots.save(r, "res-contact");
        dump(AppHarness.decor(r), "");
    }
    static void dump(View v, String ind) {
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = "" + v.getId(); }
        System.out.println("XD " + ind + v.getClass().getSimpleName() + " " + id + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "") + " tag=" + v.getTag());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }
}
