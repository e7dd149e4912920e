package com.dranetro.efmobile;

import static com.dranetro.efmobile.ResumeBuilderTest.*;

import android.app.Activity;

import com.dranetro.common.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ResumeBuilderTest.NotRooted.class)
public class ResumeScratch {
    static void show(String tag, Activity a) {
        System.out.println("X" + tag + " " + Screenshots.texts(AppHarness.decor(a)) + (dialog() != null ? " DIALOG " + Screenshots.texts(dialog().getWindow().getDecorView()) : ""));
    }

    @Test
    public void explore() throws Exception {
        addResume(9201, "Sections Resume");
        Activity r = openResumes(signedIn());
        openResume(r, "Sections Resume");
        r.findViewById(ViewIds.edit_button).performClick();
        tapDialog("Public");
        tapListRow(r, "Template sections");
        AppHarness.idle(1000);
        show("1", r);
        Screenshots.save(r, "res-sections-list");
        ((android.view.View) AppHarness.findByText(r.findViewById(ViewIds.template_list), "Honors").getParent()).performClick();
        AppHarness.idle(800);
        show("2", r);
        if (dialog() != null) Screenshots.save(r, "res-node-dialog");
        ((android.widget.EditText) dialog().findViewById(ViewIds.dataEntryInput)).setText("Awards");
        AppHarness.findByText(dialog().getWindow().getDecorView(), "Save").performClick();
        AppHarness.idle(500);
        show("3", r);
        AppHarness.findByText(r.findViewById(ViewIds.template_list), "Awards");
        r.findViewById(ViewIds.template_list).getRootView();
        android.view.View back = null;
        for (android.view.View v : r.findViewById(ViewIds.template_list).getRootView().getTouchables()) if (v.getId() == ViewIds.accessibleButton) back = v;
        back.performClick();
        AppHarness.idle(800);
        show("4", r);
        ((android.widget.EditText) r.findViewById(ViewIds.nameInput)).setText("My template");
        r.findViewById(ViewIds.saveButton).performClick();
        AppHarness.idle(800);
        show("5", r);
        tapListRow(r, "Save");
        AppHarness.idle(4000);
        show("6", r);
        System.out.println("X7 " + storedResume("Sections Resume").get("ResumeTemplateId") + " " + AppHarness.server().store().user("jseeker").get("Templates"));
    }
}
class ResumeScratchDump {
    static void dump(android.view.View v, String ind) {
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = "" + v.getId(); }
        System.out.println("XD " + ind + v.getClass().getSimpleName() + " " + id + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }
}
