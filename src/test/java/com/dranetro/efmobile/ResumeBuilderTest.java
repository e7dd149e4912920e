/*
 * Drives the resume screens end to end under Robolectric. Each test signs jseeker in with a faked
 * Wi-Fi connection, reaches the resume list through the slide menu and works the builder by
 * tapping views found by their text. It then checks the JSON that the stub backend holds for that
 * user. The static helpers chain in a fixed order: signedIn, then openResumes (or started for
 * another entry point), then openResume or newResume, and last tapListRow("Save") or savedPart to
 * store and go back to the list. The backend's per-user JSON is read, seeded and sometimes edited
 * directly, so tests that change the shared profile put it back in a finally block.
 */
package com.dranetro.efmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.services.core.menu.SlideMenuBaseItem;
import com.dranetro.common.ui.activities.ResumeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The resume builder from the menu's Resumes row after signing in as jseeker,
 * against the stub backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResumeBuilderTest {

    @org.junit.After
    public void finishApp() {
        // Runs after every test, whether it passed or failed, so the next test never starts with
        // this test's app still running.
        AppHarness.finishApp();
    }

    @Before
    public void freshProcess() {
        // Nulling the static instance fields means that state kept in them by an earlier test in
        // the same JVM is not seen by this one.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(SearchState.class, "instance", null);
        // The session is emptied through the manager's own clear(), not by reflection, so its
        // existing instance starts each test without a signed-in user.
        SessionManager.getInstance().clear();
    }

    // ---------------------------------------------------------------------------------------
    // the way in

    /** Starts the app online, signs jseeker in and answers the sign-in options with "Not now". */
    static Activity signedIn() {
        // Makes the emulated connectivity report a connected Wi-Fi network so the app starts
        // online. newInstance takes no type name, so mTypeName is set to "WIFI" by reflection
        // before the info becomes the active network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        Shadows.shadowOf(cm).setActiveNetworkInfo(info);
        Activity a = AppHarness.launch().get();
        // The login button may exist but stay disabled until startup work ends, so the wait checks
        // both for up to 8000 ms before the fields are filled.
        assertTrue("login ready", AppHarness.waitFor(() -> a.findViewById(ViewIds.BTN_LOGIN_SUBMIT) != null
                && a.findViewById(ViewIds.BTN_LOGIN_SUBMIT).isEnabled(), 8000));
        ((EditText) a.findViewById(ViewIds.ET_USERNAME)).setText("jseeker");
        ((EditText) a.findViewById(ViewIds.ET_PASSWORD)).setText("Passw0rd!");
        a.findViewById(ViewIds.BTN_LOGIN_SUBMIT).performClick();
        // The sign-in options dialog is optional: if no showing dialog contains "Not now" within
        // 8000 ms, the test goes on. Otherwise the button is tapped through the dialog's own decor
        // view, because a dialog has a separate window from the activity.
        if (AppHarness.waitFor(() -> dialogShows("Not now"), 8000)) {
            tap(dialog().getWindow().getDecorView(), "Not now");
        }
        // A fixed idle after sign-in lets the main screen settle before callers open the menu.
        AppHarness.idle(1500);
        return a;
    }

    /** Opens the menu, taps its Resumes row and starts the screen the app asked for. */
    static Activity openResumes(Activity main) {
        main.findViewById(ViewIds.imgMenu).performClick();
        AppHarness.idle(1000);
        ListView menu = main.findViewById(ViewIds.menuList);
        // Scrolls the menu to the last item whose getType() is 1, so that item's row view exists
        // before tap searches the decor for "Resumes". When several items match, the selection
        // ends on the last one.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((SlideMenuBaseItem) menu.getAdapter().getItem(i)).getType() == 1) menu.setSelection(i);
        }
        AppHarness.idle(300);
        tap(AppHarness.decor(main), "Resumes");
        AppHarness.idle(500);
        return started(main);
    }

    /** Starts the resume screen the activity asked for and waits for its list. */
    static Activity started(Activity from) {
        // Robolectric records the intent instead of starting the activity. getNextStartedActivity
        // removes it from the queue, so a second call would see the next recorded intent or null.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        assertEquals(ResumeActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the new activity through create, start, postCreate, resume and visible.
        // After that, the wait gives its list up to 8000 ms to show "My resumes".
        Activity r = Robolectric.buildActivity(ResumeActivity.class, next).setup().get();
        assertTrue("resume list", AppHarness.waitFor(() -> AppHarness.shows(r, "My resumes"), 8000));
        return r;
    }

    /** Taps the view showing the text: a list row through its list, anything else directly. */
    static void tap(View root, String text) {
        View v = AppHarness.findByText(root, text);
        // The failure message lists every text found under root, so a missing label shows what was
        // on screen instead.
        assertNotNull("on screen: " + text + " in " + Screenshots.texts(root), v);
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            // List rows are clicked through the list: performItemClick calls the list's item click
            // listener with the row's position and id, which a plain performClick on the row would
            // not reach.
            int pos = list.getPositionForView(row);
            list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        } else {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
        }
    }

    /** Scrolls the activity's list to its end and taps the row. */
    static void tapListRow(Activity a, String text) {
        ListView list = a.findViewById(ViewIds.LIST_VIEW);
        // Selecting the last position scrolls the list to its end, so rows near the end, such as
        // Save, have views that tap can find.
        list.setSelection(list.getCount() - 1);
        AppHarness.idle(200);
        tap(AppHarness.decor(a), text);
    }

    /**
     * Returns the most recently shown dialog that is still showing, or null. getShownDialogs keeps
     * dialogs after they are dismissed, so the list is scanned from its end and each entry is
     * checked with isShowing.
     */
    static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    static boolean dialogShows(String text) {
        Dialog d = dialog();
        // Matches on contains, so "Save" also matches a dialog showing "Save changes". Returns
        // false when no dialog is showing.
        return d != null && Screenshots.texts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    static void tapDialog(String text) {
        // Waits up to 3000 ms for a showing dialog that holds the text, taps it inside the
        // dialog's window, then idles 500 ms so the click's effects run before the caller goes on.
        assertTrue("dialog with " + text, AppHarness.waitFor(() -> dialogShows(text), 3000));
        tap(dialog().getWindow().getDecorView(), text);
        AppHarness.idle(500);
    }

    /** The html last loaded into the preview. */
    static String previewHtml(Activity a) {
        WebView web = a.findViewById(ViewIds.resume_web_view);
        // Reads only what the shadow recorded for loadDataWithBaseURL. A missing web view or no
        // such load yields "", so callers can call contains without a null check.
        return web == null || Shadows.shadowOf(web).getLastLoadDataWithBaseURL() == null ? ""
                : Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static JsonArray storedResumes() {
        // The array is the stub store's own JSON for jseeker: tests add resumes to it directly and
        // read the app's saves back from it.
        return AppHarness.server().store().user("jseeker").getAsJsonArray("Resumes");
    }

    static JsonObject storedResume(String title) {
        for (JsonElement e : storedResumes()) {
            // Returns the first entry whose ResumeTitle equals title, or null when none does;
            // deleteAResume relies on that null.
            if (title.equals(e.getAsJsonObject().get("ResumeTitle").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Stores a copy of jseeker's seed resume under a new id and title, for a test to change. */
    static void addResume(int id, String title) {
        // deepCopy keeps edits to the copy off the seed resume at index 0, which must exist. The
        // template id is forced to 1, which changeTheTemplate expects to show as "Classic" before
        // its swipe.
        JsonObject copy = storedResumes().get(0).getAsJsonObject().deepCopy();
        copy.addProperty("ResumeId", id);
        copy.addProperty("ResumeTitle", title);
        copy.addProperty("ResumeTemplateId", 1);
        storedResumes().add(copy);
    }

    /** A horizontal swipe across the preview, right to left. */
    static void swipe(Activity a) {
        View web = a.findViewById(ViewIds.resume_web_view);
        long t = android.os.SystemClock.uptimeMillis();
        // The gesture moves 260 pixels right to left (x 300, then 200, then 40) at a fixed y of
        // 100 over 100 ms. All three events share one down time, so they form a single stroke.
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 100, 0));
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 200, 100, 0));
        web.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 40, 100, 0));
        AppHarness.idle(300);
    }

    /** Opens a resume of the list: its details, templates and rendered preview. */
    static void openResume(Activity r, String title) {
        tap(AppHarness.decor(r), title);
        // The preview counts as rendered once the web view's last loaded data contains "<html>",
        // within 10000 ms.
        assertTrue("preview", AppHarness.waitFor(() -> previewHtml(r).contains("<html>"), 10000));
    }

    // ---------------------------------------------------------------------------------------
    // the jobs

    /** The Resumes row lists jseeker's resumes; opening one renders it with its template. */
    @Test
    public void listAndPreviewAResume() throws Exception {
        Activity r = openResumes(signedIn());
        assertTrue(AppHarness.shows(r, "Software Developer Resume"));
        openResume(r, "Software Developer Resume");
        Screenshots.save(r, "resume-preview");
        assertTrue(AppHarness.shows(r, "Classic"));
        String html = previewHtml(r);
        // The expected objective is read from the store rather than written out, so the check
        // follows whatever the seed holds.
        String objective = storedResume("Software Developer Resume").get("Objective").getAsString();
        assertTrue(html, html.contains(objective) && html.contains("Capital Apps") && html.contains("Associate Android Developer"));
    }

    /** A section edited in the builder and saved is stored by the backend. */
    @Test
    public void editASectionAndSave() throws Exception {
        Activity r = openResumes(signedIn());
        openResume(r, "Software Developer Resume");
        // The edit button brings a dialog offering "Public", which is answered before the
        // Objective row is tapped.
        r.findViewById(ViewIds.edit_button).performClick();
        tapDialog("Public");
        tap(AppHarness.decor(r), "Objective");
        // The objective's input is found by its current text, so it must show exactly the stored
        // objective at this point.
        AppHarness.idle(500);
        ((EditText) AppHarness.findByText(AppHarness.decor(r), storedResume("Software Developer Resume").get("Objective").getAsString()))
                .setText("Lead Android projects.");
        // accessibleButton leaves the section. The changed text brings a "Save changes" prompt,
        // and the list's Save row then sends the resume to the backend.
        r.findViewById(ViewIds.accessibleButton).performClick();
        tapDialog("Save changes");
        tapListRow(r, "Save");
        // Being back on the list marks the end of the save, and only then is the stored objective
        // compared.
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "My resumes"), 8000));
        assertEquals("Lead Android projects.", storedResume("Software Developer Resume").get("Objective").getAsString());
    }

    /** A new resume gets a title in the builder and is stored with the template shown. */
    @Test
    public void createANewResume() throws Exception {
        Activity r = openResumes(signedIn());
        tap(AppHarness.decor(r), "Create a new resume");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "Untitled resume"), 8000));
        // No access dialog is answered on this path: the test goes straight from the edit button
        // to the title field and "Save and exit".
        r.findViewById(ViewIds.edit_button).performClick();
        AppHarness.idle(500);
        ((EditText) r.findViewById(ViewIds.nameInput)).setText("Welding Resume");
        tap(AppHarness.decor(r), "Save and exit");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "Welding Resume") && AppHarness.shows(r, "My resumes"), 8000));
        // Nothing picks a template here, so the stored id is the one a new resume is shown with:
        // 1.
        assertEquals(1, storedResume("Welding Resume").get("ResumeTemplateId").getAsInt());
    }

    /** Swiping the preview shows the next template; saving keeps it for the resume. */
    @Test
    public void changeTheTemplate() throws Exception {
        // A separate copy with id 9101 and template 1 keeps the swipe's change off the seed
        // resume.
        addResume(9101, "Template Resume");
        Activity r = openResumes(signedIn());
        openResume(r, "Template Resume");
        assertTrue(AppHarness.shows(r, "Classic"));
        swipe(r);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "Modern"), 3000));
        r.findViewById(ViewIds.edit_button).performClick();
        tapDialog("Public");
        tapListRow(r, "Save");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "My resumes"), 8000));
        // Template 1 showed "Classic". One swipe showed "Modern", and saving stored 2 for the
        // resume.
        assertEquals(2, storedResume("Template Resume").get("ResumeTemplateId").getAsInt());
    }

    /** A resume deleted from its preview is gone from the list and from the backend. */
    @Test
    public void deleteAResume() throws Exception {
        addResume(9102, "Old Resume");
        Activity r = openResumes(signedIn());
        openResume(r, "Old Resume");
        r.findViewById(ViewIds.delete_button).performClick();
        tapDialog("Delete");
        // Both conditions are awaited together: the list is back and the deleted title no longer
        // shows.
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "My resumes") && !AppHarness.shows(r, "Old Resume"), 8000));
        assertEquals(null, storedResume("Old Resume"));
    }

    /** A document picked for upload gets a title and an access level and is stored as an uploaded resume. */
    @Test
    public void uploadADocumentResume() throws Exception {
        Activity r = openResumes(signedIn());
        tap(AppHarness.decor(r), "Upload a resume");
        AppHarness.idle(300);
        // The picker request is recorded, not run; its intent is the one the result is later
        // delivered against.
        Intent pick = Shadows.shadowOf(r).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // A document the app keeps in its own documents folder.
        java.io.File doc = new java.io.File(new com.dranetro.common.database.FileStorage(r).getFilesDirectory(true), "cv.txt");
        // A real file is written into the folder FileStorage gives for documents, and its file uri
        // comes back as the picked document.
        java.nio.file.Files.write(doc.toPath(), "Pat Seeker, welder".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        Shadows.shadowOf(r).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(doc)));
        assertTrue(AppHarness.waitFor(() -> dialog() != null && dialog().findViewById(ViewIds.textInput) != null, 5000));
        ((EditText) dialog().findViewById(ViewIds.textInput)).setText("Uploaded CV");
        // The title dialog is submitted first and the access level is chosen after it. "Private"
        // is stored as Access "0", as the assertion below shows.
        tapDialog("Submit");
        tapDialog("Private");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "Uploaded CV"), 8000));
        // The upload is kept base64 encoded in UploadedResumeFile.FileContent. The MIME decoder
        // also accepts encodings split into lines, and decoding must give back the file's exact
        // text.
        JsonObject stored = storedResume("Uploaded CV");
        assertEquals("0", stored.get("Access").getAsString());
        assertEquals("Pat Seeker, welder", new String(java.util.Base64.getMimeDecoder().decode(
                stored.getAsJsonObject("UploadedResumeFile").get("FileContent").getAsString()), java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * The legacy resumes (code 31 of the start screen's navigation listener; nothing in the tree sends it yet)
     * list the resumes as documents: tapping one opens the stored document in a viewer.
     */
    @Test
    public void legacyResumesOpenAsDocuments() throws Exception {
        Activity main = signedIn();
        ((com.dranetro.common.dialog2.SearchListener) main).onCodeSelected(31, "");
        // started checks that the recorded intent names ResumeActivity and waits for "My resumes",
        // as on the menu route.
        Activity r = started(main);
        // In this mode the list offers upload but not creation.
        assertTrue(!AppHarness.shows(r, "Create a new resume") && AppHarness.shows(r, "Upload a resume"));
        tap(AppHarness.decor(r), "Software Developer Resume");
        // The stored document is written out and offered to the viewers through the app's file provider.
        Intent[] view = new Intent[1];
        // Several intents may be started before the viewer. The loop drains the recorded queue and
        // keeps the intent wrapped in the first chooser's EXTRA_INTENT; the one-element array
        // carries it out of the lambda. Polling repeats until it is found or 8000 ms pass.
        assertTrue(AppHarness.waitFor(() -> {
            for (Intent i = Shadows.shadowOf(r).getNextStartedActivity(); i != null && view[0] == null; i = Shadows.shadowOf(r).getNextStartedActivity()) {
                if (Intent.ACTION_CHOOSER.equals(i.getAction())) view[0] = i.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            return view[0] != null;
        }, 8000));
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("text/plain", view[0].getType());
        assertEquals("com.dranetro.efmobile.fileprovider", view[0].getData().getAuthority());
    }

    /** A section of the system template renamed in the template's sections is kept as a new template of the user's. */
    @Test
    public void renameATemplateSectionAsANewTemplate() throws Exception {
        addResume(9103, "Sections Resume");
        Activity r = openResumes(signedIn());
        openResume(r, "Sections Resume");
        r.findViewById(ViewIds.edit_button).performClick();
        tapDialog("Public");
        tapListRow(r, "Template sections");
        AppHarness.idle(500);
        // The Honors label's parent is clicked as the section's row. Its dialog, titled "Section
        // title", takes the new name in dataEntryInput.
        View sections = r.findViewById(ViewIds.template_list);
        ((View) AppHarness.findByText(sections, "Honors").getParent()).performClick();
        assertTrue(AppHarness.waitFor(() -> dialogShows("Section title"), 3000));
        ((EditText) dialog().findViewById(ViewIds.dataEntryInput)).setText("Awards");
        tapDialog("Save");
        // Every touchable under the root view of the section list is clicked if it has the
        // accessibleButton id, not only the first match that findViewById would return.
        for (View v : sections.getRootView().getTouchables()) {
            if (v.getId() == ViewIds.accessibleButton) v.performClick();
        }
        AppHarness.idle(500);
        ((EditText) r.findViewById(ViewIds.nameInput)).setText("My template");
        // The edited sections are saved under the name typed into nameInput, and "Awards" must
        // then show in the builder.
        r.findViewById(ViewIds.saveButton).performClick();
        AppHarness.idle(500);
        assertTrue(AppHarness.shows(r, "Awards"));
        tapListRow(r, "Save");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "My resumes"), 8000));
        // Templates are matched by ResTemplateName; if several match, the last one wins.
        JsonObject mine = null;
        for (JsonElement t : AppHarness.server().store().user("jseeker").getAsJsonArray("Templates")) {
            if ("My template".equals(t.getAsJsonObject().get("ResTemplateName").getAsString())) mine = t.getAsJsonObject();
        }
        assertNotNull(mine);
        assertEquals("Awards", mine.get("HonorsTitle").getAsString());
        // The resume now points at the new template: its ResumeTemplateId equals that template's
        // ResTemplateID.
        assertEquals(mine.get("ResTemplateID").getAsInt(), storedResume("Sections Resume").get("ResumeTemplateId").getAsInt());
    }

    /** Types into a field of a part's form (a field box holding its text input). */
    static void typeInto(Activity a, int fieldId, String text) {
        ((EditText) ((android.view.ViewGroup) a.findViewById(fieldId)).getChildAt(0)).setText(text);
    }

    /** The contact part and an employment entry edited in the builder's part forms are stored on saving. */
    @Test
    public void editContactAndEmploymentParts() throws Exception {
        addResume(9104, "Parts Resume");
        // profile is the store's live object, which the app's saves change. The copy taken before
        // is put back key by key in finally, so later tests see the earlier profile even if an
        // assertion fails.
        JsonObject profile = AppHarness.server().store().user("jseeker").getAsJsonObject("Profile");
        JsonObject before = profile.deepCopy();
        try {
            Activity r = openResumes(signedIn());
            openResume(r, "Parts Resume");
            r.findViewById(ViewIds.edit_button).performClick();
            tapDialog("Public");
            tap(AppHarness.decor(r), "Contact");
            // The form counts as filled once "Rivera" shows in it.
            assertTrue("contact form filled", AppHarness.waitFor(() -> AppHarness.shows(r, "Rivera"), 3000));
            typeInto(r, ViewIds.firstNameField, "Jordan");
            typeInto(r, ViewIds.phoneField, "512-555-0177");
            // Back leaves the contact form for the section list, and no prompt is answered here.
            r.onBackPressed();
            AppHarness.idle(500);
            tap(AppHarness.decor(r), "Employment");
            AppHarness.idle(500);
            ((View) AppHarness.findByText(AppHarness.decor(r), "Capital Apps").getParent()).performClick();
            // The employment form is open once "Junior Developer" shows. The entry was opened
            // through the parent of its "Capital Apps" label.
            assertTrue("employment form", AppHarness.waitFor(() -> AppHarness.shows(r, "Junior Developer"), 3000));
            Screenshots.save(r, "resume-employment-part");
            typeInto(r, ViewIds.employerField, "Capital Apps LLC");
            typeInto(r, ViewIds.phoneField, "512-555-0150");
            typeInto(r, ViewIds.jobTitleField, "Android Developer");
            ((android.view.ViewGroup) r.findViewById(ViewIds.employmentTypeRow)).getChildAt(0).performClick();
            AppHarness.idle(500);
            typeInto(r, ViewIds.YOUR_RESUME_ENTRY_FI, "Led the Android team.");
            r.onBackPressed();
            AppHarness.idle(500);
            // The employer type the entry lacks, as its picker leaves it: the text shown and the code as its tag.
            android.widget.TextView type = (android.widget.TextView) ((android.view.ViewGroup) r.findViewById(ViewIds.degreeRow)).getChildAt(0);
            type.setText("Regular");
            type.setTag("1");
            r.onBackPressed();
            AppHarness.idle(500);
            tapListRow(r, "Save");
            assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "My resumes"), 8000));
            // The typed "512-555-0177" is stored as "5125550177", with the dashes dropped. The
            // cellphone was never typed, so its value checks that saving keeps the profile fields
            // the form did not change.
            assertEquals("Jordan", profile.get("FirstName").getAsString());
            assertEquals("5125550177", profile.get("PrimePhone").getAsString());
            assertEquals("5125550102", profile.get("Cellphone").getAsString());
            JsonObject job = storedResume("Parts Resume").getAsJsonObject("Sections").getAsJsonArray("employer-history").get(0).getAsJsonObject();
            assertEquals("Capital Apps LLC", job.get("EmployerName").getAsString());
            // Zip, leave reason, occupation code and hours were never typed either. Their asserted
            // values check that they survive the save of an edited entry.
            assertEquals("78701", job.get("Zip").getAsString());
            assertEquals("1", job.get("EmployerType").getAsString());
            assertEquals("2", job.get("LeaveReason").getAsString());
            assertEquals("Android Developer", job.get("JobTitle").getAsString());
            assertEquals("15-1252.00", job.get("OccCode").getAsString());
            assertEquals("40", job.get("Hours").getAsString());
            assertEquals("Led the Android team.", job.get("Duties").getAsString());
        } finally {
            // Puts back every key the profile had before, even when the test stopped part way.
            for (String k : before.keySet()) profile.add(k, before.get(k));
        }
    }

    /** Creates a new resume from the list, names it and opens its sections. */
    static Activity newResume(String title) {
        Activity r = openResumes(signedIn());
        // Uses tapListRow, which scrolls the list to its end first, whereas createANewResume taps
        // the row without scrolling.
        tapListRow(r, "Create a new resume");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "Untitled resume"), 8000));
        r.findViewById(ViewIds.edit_button).performClick();
        AppHarness.idle(500);
        ((EditText) r.findViewById(ViewIds.nameInput)).setText(title);
        // "Keep editing" leaves the builder open after naming. The access dialog follows and is
        // answered "Public".
        tap(AppHarness.decor(r), "Keep editing");
        tapDialog("Public");
        return r;
    }

    /** A new resume's objective and a certificate added before its first save are stored with it. */
    @Test
    public void newResumeKeepsWhatWasTypedBeforeItsFirstSave() throws Exception {
        Activity r = newResume("Welding Resume");
        tap(AppHarness.decor(r), "Objective");
        AppHarness.idle(500);
        typeInto(r, ViewIds.YOUR_RESUME_ENTRY_FI, "Weld pipelines safely.");
        r.onBackPressed();
        // Backing out of the changed objective brings the "Save changes" prompt, which is answered
        // before the certificate part is opened.
        tapDialog("Save changes");
        addPart(r, "Certificates");
        typeInto(r, ViewIds.certNumberField, "Certified Welder");
        typeInto(r, ViewIds.certFacilityField, "AWS");
        pick(r, ViewIds.stateRow, "Texas");
        ((android.view.ViewGroup) r.findViewById(ViewIds.certExpiryRow)).getChildAt(0).performClick();
        AppHarness.idle(500);
        r.findViewById(ViewIds.doneButton).performClick();
        AppHarness.idle(500);
        // savedPart backs out twice, saves and returns the first certificate entry. The objective
        // is then read from the same stored resume.
        JsonObject cert = savedPart(r, "Welding Resume", "certificate");
        assertEquals("Weld pipelines safely.", storedResume("Welding Resume").get("Objective").getAsString());
        assertEquals("Certified Welder", cert.get("Certificate").getAsString());
    }

    /** A new resume's contact form lists its pickers' items, and discarding its changes closes it. */
    @Test
    public void newResumeContactPickersAndDiscard() throws Exception {
        Activity r = newResume("Contact Resume");
        tap(AppHarness.decor(r), "Contact");
        // "*First name" is the form's label, so its presence marks the contact form as open and
        // its absence later marks it as closed.
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "*First name"), 3000));
        ((android.view.ViewGroup) r.findViewById(ViewIds.stateRow)).getChildAt(0).performClick();
        assertTrue("the state picker lists the states", AppHarness.waitFor(() -> AppHarness.shows(r, "Texas"), 5000));
        // Back closes the state picker without a choice, leaving the form open to be changed.
        r.onBackPressed();
        AppHarness.idle(300);
        typeInto(r, ViewIds.firstNameField, "Pat");
        r.onBackPressed();
        // With a typed first name, back asks about the unsaved change, and "Discard changes"
        // closes the form.
        tapDialog("Discard changes");
        assertTrue("the form is closed", AppHarness.waitFor(() -> !AppHarness.shows(r, "*First name"), 3000));
    }


    /** Picks an item of a form row's picker and leaves the picker. */
    static void pick(Activity a, int rowId, String item) {
        ((android.view.ViewGroup) a.findViewById(rowId)).getChildAt(0).performClick();
        // Waits until the item is among the views the picker has laid out; the final back leaves
        // the picker after the choice.
        assertTrue("the picker lists " + item, AppHarness.waitFor(() -> AppHarness.shows(a, item), 5000));
        AppHarness.findByText(AppHarness.decor(a), item).performClick();
        AppHarness.idle(500);
        a.onBackPressed();
        AppHarness.idle(500);
    }

    /** A new resume's contact country and state, picked in their rows, are stored under their names. */
    @Test
    public void newResumeContactPickedCountryAndState() throws Exception {
        JsonObject profile = AppHarness.server().store().user("jseeker").getAsJsonObject("Profile");
        JsonObject before = profile.deepCopy();
        // Blanking State and Country means the stored values can only come from the picks, and the
        // finally block puts the old values back.
        for (String k : new String[]{"State", "Country"}) profile.addProperty(k, "");
        try {
            Activity r = newResume("Located Resume");
            tap(AppHarness.decor(r), "Contact");
            assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "*First name"), 3000));
            pick(r, ViewIds.countryRow, "United States");
            pick(r, ViewIds.stateRow, "Oklahoma");
            typeInto(r, ViewIds.firstNameField, "Pat");
            typeInto(r, ViewIds.lastNameField, "Lee");
            typeInto(r, ViewIds.phoneField, "512-555-0188");
            typeInto(r, ViewIds.cityField, "Tulsa");
            typeInto(r, ViewIds.addressLine1Field, "1 Main St");
            r.onBackPressed();
            AppHarness.idle(500);
            tapListRow(r, "Save");
            assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "My resumes"), 8000));
            // Picked names are stored as codes: "Oklahoma" as "OK" and "United States" as "US".
            assertEquals("OK", profile.get("State").getAsString());
            assertEquals("US", profile.get("Country").getAsString());
        } finally {
            for (String k : before.keySet()) profile.add(k, before.get(k));
        }
    }

    /** Opens a new entry's form in a part of the resume being edited. */
    static void addPart(Activity r, String part) {
        // Taps the part's row, then clicks the parent of its "Add" label to open a new entry's
        // form.
        tap(AppHarness.decor(r), part);
        AppHarness.idle(500);
        ((View) AppHarness.findByText(AppHarness.decor(r), "Add").getParent()).performClick();
        AppHarness.idle(800);
    }

    /** Leaves the entry's form and its part, saves the resume and returns the stored part's first entry. */
    static JsonObject savedPart(Activity r, String title, String part) {
        // Two backs: the first leaves the entry's form, the second leaves its part, returning to
        // the list that holds the Save row.
        r.onBackPressed();
        AppHarness.idle(500);
        r.onBackPressed();
        AppHarness.idle(500);
        tapListRow(r, "Save");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "My resumes"), 8000));
        // Only entry 0 is returned, which fits a new resume holding one entry of the part. The key
        // is the part's name under Sections, such as "certificate" or "education".
        return storedResume(title).getAsJsonObject("Sections").getAsJsonArray(part).get(0).getAsJsonObject();
    }

    /** A reference whose relationship is picked in its row is stored with the new resume. */
    @Test
    public void newResumeReferenceWithPickedRelationship() throws Exception {
        Activity r = newResume("Referenced Resume");
        addPart(r, "References");
        typeInto(r, ViewIds.firstNameField, "Sam");
        typeInto(r, ViewIds.lastNameField, "Ortiz");
        typeInto(r, ViewIds.referenceDetailField, "3");
        ((android.view.ViewGroup) r.findViewById(ViewIds.relationshipRow)).getChildAt(0).performClick();
        // "Business" appears once the relationship picker opens. Tapping it chooses it, and
        // savedPart's stored entry must carry that text as ReferenceType.
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(r, "Business"), 3000));
        tap(AppHarness.decor(r), "Business");
        AppHarness.idle(500);
        assertEquals("Business", savedPart(r, "Referenced Resume", "reference").get("ReferenceType").getAsString());
    }

    /** An education entry keeps the city picked after its state and the country picked in its form; a finger tap
     *  on a letter of the city list's index scrolls the list toward that letter's first entry. */
    @Test
    public void newResumeEducationPickedCityAndCountry() throws Exception {
        Activity r = newResume("School Resume");
        addPart(r, "Education");
        typeInto(r, ViewIds.institutionField, "Lone Star College");
        typeInto(r, ViewIds.majorField, "Welding");
        pick(r, ViewIds.stateRow, "Texas");
        // The City row is tapped through the harness rather than with performClick, the same way
        // the index letter is tapped below.
        AppHarness.tap(r.findViewById(ViewIds.cityRow));
        assertTrue("a tap on the City row opens Texas's city list", AppHarness.waitFor(() -> AppHarness.shows(r, "Round Rock"), 5000));
        ListView cities = r.findViewById(ViewIds.dataList);
        View letter = AppHarness.findByText(r.findViewById(ViewIds.sortIndex), "R");
        // The index check needs a list longer than the screen; if the list could not scroll down,
        // a jump would not be seen.
        assertTrue("the city list reaches below the screen and its index shows R", cities.canScrollVertically(1) && letter != null);
        AppHarness.tap(letter);
        AppHarness.idle(300);
        // After R is tapped, the list can scroll up but not down: it stopped at its end on the way
        // to R's first entry.
        assertTrue("a tap on R scrolls the city list as far as it goes, toward R's first entry", cities.canScrollVertically(-1) && !cities.canScrollVertically(1));
        int all = cities.getAdapter().getCount();
        // searchInput is looked up in the city list's parent rather than in the whole activity.
        android.widget.EditText search = ((View) cities.getParent()).findViewById(ViewIds.searchInput);
        search.setText("round");
        AppHarness.idle(300);
        // Typing "round" must leave fewer entries than all; clearing must bring back exactly all
        // of them.
        assertTrue("typing narrows the city list", cities.getAdapter().getCount() < all);
        search.setText("");
        AppHarness.idle(300);
        assertEquals("clearing the search shows every city again", all, cities.getAdapter().getCount());
        // Back closes the city list without a choice, so pick can reopen it and choose "Round
        // Rock".
        r.onBackPressed();
        AppHarness.idle(500);
        pick(r, ViewIds.cityRow, "Round Rock");
        // The country is picked after the city, and the city must still be stored afterwards.
        pick(r, ViewIds.countryRow, "Mexico");
        ((android.view.ViewGroup) r.findViewById(ViewIds.eduDateRow)).getChildAt(0).performClick();
        AppHarness.idle(500);
        r.findViewById(ViewIds.doneButton).performClick();
        AppHarness.idle(500);
        JsonObject edu = savedPart(r, "School Resume", "education");
        assertEquals("Round Rock", edu.get("City").getAsString());
        // Mexico is stored by its code "MX".
        assertEquals("MX", edu.get("Country").getAsString());
    }
}
