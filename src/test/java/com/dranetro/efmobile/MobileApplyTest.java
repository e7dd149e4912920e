package com.dranetro.efmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dranetro.common.ViewIds;
import com.dranetro.common.ui.activities.MobileAppActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Applying in the app from a job's detail (MobileAppActivity), against the stub backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileApplyTest {

    @org.junit.After
    public void finishApp() {
        AppHarness.finishApp();
    }

    @Before
    public void freshProcess() {
        StartSignInTest.freshSettings();
        if (Boolean.getBoolean("apply.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        clearApplications();
        // FileProvider keeps each authority's roots in a static cache; every test has a new files directory.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** Jseeker answers the employer's questions, picks a resume and a cover letter and submits. */
    @Test
    public void applyWithResumeAndCoverLetter() throws Exception {
        Activity m = openApply("Software Developer");
        clickRow(m, "Apply with a resume");
        // The required single-choice question left unanswered blocks the next step.
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Are you at least 18 years old?"), 5000));
        AppHarness.findByText(AppHarness.decor(m), "Next").performClick();
        AppHarness.idle(300);
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!AppHarness.shows(m, "Choose a resume"));
        ShadowDialog.getLatestDialog().dismiss();
        answerQuestions(m);

        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Choose a resume"), 5000));
        clickRow(m, "Choose a resume");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Software Developer Resume"), 8000));
        // A resume row reused for a resume that can be edited shows its edit button again.
        com.dranetro.common.menu.MobileApplyAdapter rows = new com.dranetro.common.menu.MobileApplyAdapter(m, new java.util.ArrayList<>(java.util.List.of(
                new com.dranetro.common.apply.state.RangeItem("Document resume", "Document resume|1", 1, 0),
                new com.dranetro.common.apply.state.RangeItem("Online resume", "Online resume|2", 2, 1))));
        View reused = rows.getView(1, rows.getView(0, null, list(m)), list(m));
        assertEquals(View.VISIBLE, reused.findViewById(ViewIds.action_button).getVisibility());
        // A checked answer row reused for an unchecked answer shows that answer's state.
        com.dranetro.common.apply.state.VisibleCountItem checked = new com.dranetro.common.apply.state.VisibleCountItem();
        checked.setVisible(true);
        rows = new com.dranetro.common.menu.MobileApplyAdapter(m, new java.util.ArrayList<>(java.util.List.of(checked, new com.dranetro.common.apply.state.VisibleCountItem())));
        View box = rows.getView(0, null, list(m));
        assertTrue(((android.widget.CheckBox) box.findViewById(ViewIds.checkbox)).isChecked());
        assertTrue(!((android.widget.CheckBox) rows.getView(1, box, list(m)).findViewById(ViewIds.checkbox)).isChecked());
        // An answer typed for one question is not shown when its field is reused for another, and is shown again for its own.
        rows = new com.dranetro.common.menu.MobileApplyAdapter(m, new java.util.ArrayList<>(java.util.List.of(question(), question())));
        View answer = rows.getView(0, null, list(m));
        ((EditText) answer.findViewById(ViewIds.answer_edit)).setText("Five years");
        assertEquals("", ((EditText) rows.getView(1, answer, list(m)).findViewById(ViewIds.answer_edit)).getText().toString());
        assertEquals("Five years", ((EditText) rows.getView(0, answer, list(m)).findViewById(ViewIds.answer_edit)).getText().toString());
        // The resume's preview: the document is fetched, kept in files/docs and offered to a viewer.
        rowView(m, "Software Developer Resume", ViewIds.secondary_button).performClick();
        Intent[] viewer = new Intent[1];
        assertTrue(AppHarness.waitFor(() -> (viewer[0] = chosen(m)) != null, 8000));
        assertEquals("com.dranetro.efmobile.fileprovider", viewer[0].getData().getAuthority());
        assertTrue(new java.io.File(m.getFilesDir(), "docs/software_developer_resume.txt").length() > 0);
        rowView(m, "Software Developer Resume", ViewIds.action_button).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Choose a cover letter"), 5000));
        clickRow(m, "Choose a cover letter");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "General letter"), 8000));
        rowView(m, "General letter", ViewIds.action_button).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Software Developer Resume"), 5000));
        AppHarness.decor(m).findViewById(ViewIds.submit_button).performClick();

        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Application submitted"), 8000));
        Screenshots.save(m, "apply-submitted");
        JsonObject app = application("1001");
        assertNotNull(app);
        assertEquals(0, app.get("ApplyOptionID").getAsInt());
        assertEquals(301, app.get("ResumeID").getAsInt());
        assertEquals(801, app.get("CoverLetterID").getAsInt());
        assertEquals(1, app.getAsJsonArray("Answers").get(0).getAsJsonObject().get("QuestionID").getAsInt());
    }

    /** Applying by e-mail: once an address was given, choosing the method again goes on to the resume without asking again. */
    @Test
    public void emailApplyGoesOnToTheResume() {
        Activity m = openApply("Software Developer");
        clickRow(m, "Apply by e-mail");
        answerQuestions(m);
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.dranetro.common.dialog.EmailInputDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog email = ShadowDialog.getLatestDialog();
        WebInfoJobsTest.find(email.getWindow().getDecorView(), EditText.class).setText("jseeker@example.org");
        clickable(AppHarness.findByText(email.getWindow().getDecorView(), "Submit")).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Choose a resume"), 5000));
        m.onBackPressed();
        AppHarness.idle(500);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Apply by e-mail"), 5000));
        clickRow(m, "Apply by e-mail");
        answerQuestions(m);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Choose a resume"), 5000));
    }

    /** The employer's required question must be answered before the resume step (MobileApplyQuestionsFragment). */
    @Test
    public void requiredQuestionBlocksTheNextStep() {
        Activity m = openApply("Welder");
        clickRow(m, "Apply with a resume");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Which certifications do you hold?"), 5000));
        AppHarness.findByText(AppHarness.decor(m), "Next").performClick();
        AppHarness.idle(300);
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!AppHarness.shows(m, "Choose a resume"));
        ShadowDialog.getLatestDialog().dismiss();
        AppHarness.findByText(AppHarness.decor(m), "OSHA 10").performClick();
        AppHarness.findByText(AppHarness.decor(m), "Next").performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Choose a resume"), 5000));
    }

    /** A job applied to in every offered way opens no application screen; the app says so instead. */
    @Test
    public void alreadyAppliedJobOpensNoApplication() {
        com.google.gson.JsonArray apps = AppHarness.server().store().user("jseeker").getAsJsonArray("Applications");
        for (int option : new int[]{0, 2}) {
            JsonObject app = new JsonObject();
            app.addProperty("JobId", "1001");
            app.addProperty("ApplyOptionID", option);
            app.addProperty("Date", "2026-12-01T10:00:00");
            apps.add(app);
        }
        FragmentActivity a = signedIn();
        openDetail(a, "Software Developer");
        AppHarness.findByText(AppHarness.decor(a), "How to apply").performClick();
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.dialogShows("You have already applied for this job."), 8000));
        assertEquals(null, startedApply(a));
    }

    /** A new cover letter written while applying is stored and offered in the list. */
    @Test
    public void createCoverLetterWhileApplying() {
        JsonObject styled = new JsonObject();
        styled.addProperty("ID", 803);
        styled.addProperty("Name", "Styled letter");
        styled.addProperty("Body", "<p>Dear <b>team</b>,</p>");
        styled.addProperty("Enabled", true);
        AppHarness.server().store().user("jseeker").getAsJsonArray("CoverLetters").add(styled);
        Activity m = openApply("Software Developer");
        clickRow(m, "Apply with a resume");
        answerQuestions(m);
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Choose a cover letter"), 5000));
        clickRow(m, "Choose a cover letter");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "New cover letter"), 8000));
        AppHarness.findByText(AppHarness.decor(m), "New cover letter").performClick();
        Dialog letter = ShadowDialog.getLatestDialog();
        ((EditText) letter.findViewById(ViewIds.subject_edit)).setText("Help desk letter");
        ((EditText) letter.findViewById(ViewIds.message_edit)).setText("I enjoy solving problems for people.");
        clickable(AppHarness.findByText(letter.getWindow().getDecorView(), "Done")).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Help desk letter"), 8000));
        boolean stored = false;
        for (JsonElement e : AppHarness.server().store().user("jseeker").getAsJsonArray("CoverLetters")) {
            JsonObject l = e.getAsJsonObject();
            stored |= "Help desk letter".equals(l.get("Name").getAsString()) && "I enjoy solving problems for people.".equals(l.get("Body").getAsString());
        }
        assertTrue(stored);

        // a formatted letter opened for editing and left as shown closes without asking to save it
        rowView(m, "Styled letter", ViewIds.secondary_button).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Dear team,", ((EditText) edit.findViewById(ViewIds.message_edit)).getText().toString().trim());
        clickable(AppHarness.findByText(edit.getWindow().getDecorView(), "Done")).performClick();
        assertTrue(!edit.isShowing() && ShadowDialog.getLatestDialog() == edit);
    }

    /** From a job: the state application method lists the saved applications and opens a new one with the backend's form. */
    @Test
    public void startStateApplicationFromAJob() throws Exception {
        Activity m = openApply("Administrative Assistant");
        clickRow(m, "State application");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Start a new state application"), 8000));
        clickRow(m, "Start a new state application");
        // The new application's form comes from the backend, its title first.
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.hasFragment((FragmentActivity) m, com.dranetro.common.sosa.fragments.CertTitleFragment.class.getName()), 8000));
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "State application"), 3000));
        Screenshots.save(m, "sosa-title");
        assertEquals("State application", com.dranetro.common.forms.ProfileManager.getInstance().getDetail2().getApplicationTitle());
        assertEquals("Jamie", com.dranetro.common.forms.ProfileManager.getInstance().getDetail2().getFirstName());
    }

    /** A new state application filled in step by step (typing, picking, Next), saved, then submitted with the job. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void fillInSaveAndSubmitStateApplication() {
        Activity m = openApply("Administrative Assistant");
        clickRow(m, "State application");
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Start a new state application"), 8000));
        clickRow(m, "Start a new state application");
        assertTrue(AppHarness.waitFor(() -> StartSignInTest.hasFragment((FragmentActivity) m, com.dranetro.common.sosa.fragments.CertTitleFragment.class.getName()), 8000));
        // Rows by list position. 5 title, 6 first name; 7 address and 8 contact come from the profile.
        type(m, 0, "Office application"); next(m);
        type(m, 0, "Jaime"); next(m); next(m); next(m);
        // 9 employment preferences: job type, availability, area, age, other hours, days, travel.
        pick(m, 0, "Permanent"); pick(m, 2, "Immediately"); type(m, 3, "Central Texas");
        pick(m, 4, "Yes"); pick(m, 5, "No"); type(m, 6, "Sundays"); pick(m, 7, "No"); next(m);
        pick(m, 2, "No"); next(m); pick(m, 0, "No"); next(m); pick(m, 1, "No"); next(m); // 10 licence, 11 felony, 12 school
        next(m); next(m); next(m); // 13 to 15 need no entries
        pick(m, 0, "Yes"); pick(m, 2, "No"); ((EditText) row(m, 1).findViewById(ViewIds.input)).setText("Sam Ortiz"); next(m); // 16: referred by an employee, who
        pick(m, 1, "No"); pick(m, 2, "No"); next(m); // 17 survey
        pick(m, 1, "No"); pick(m, 5, "No"); pick(m, 6, "No"); next(m); // 18 military
        // 19: a new job starts from the blank record the form carries, with its own option lists; the city list is the picked state's.
        list(m).performItemClick(list(m).getChildAt(0), 0, 0);
        AppHarness.idle(200);
        type(m, 1, "Office clerk"); type(m, 3, "Acme Supply");
        pick(m, 6, "Oklahoma"); pick(m, 5, "Norman"); pick(m, 7, "73069");
        type(m, 8, "5125550142"); type(m, 11, "Lee Park");
        pick(m, 16, "Seasonal"); pick(m, 17, "Full time"); pick(m, 22, "Staff");
        list(m).performItemClick(row(m, 19), 19, 19); // start date
        AppHarness.idle(200);
        AppHarness.decor(m).findViewById(ViewIds.pickDate).performClick();
        AppHarness.idle(200);
        AppHarness.decor(m).findViewById(ViewIds.selectButton).performClick(); // Done
        AppHarness.idle(200);
        // The job imported from the resume gets the details the state asks for.
        list(m).performItemClick(list(m).getChildAt(1), 1, 1);
        AppHarness.idle(200);
        type(m, 8, "5125550199"); type(m, 11, "Pat Lee"); // employer phone, supervisor
        pick(m, 16, "Regular"); pick(m, 17, "Full time"); pick(m, 22, "Staff");
        AppHarness.decor(m).findViewById(ViewIds.selectButton).performClick(); // Done
        AppHarness.idle(200);
        next(m); next(m); next(m); // 19 to 21
        AppHarness.decor(m).findViewById(ViewIds.ackCertCheckBox).performClick(); // 22 certification
        AppHarness.decor(m).findViewById(ViewIds.ackContactCheckBox).performClick();
        next(m);
        pick(m, 4, "Yes"); // 23 applicant status
        AppHarness.decor(m).findViewById(ViewIds.selectButton).performClick(); // 23: save

        com.google.gson.JsonArray sosa = AppHarness.server().store().user("jseeker").getAsJsonArray("Sosa");
        // The app reports the save in a dialog.
        assertTrue(AppHarness.waitFor(() -> sosa.size() == 1 && ShadowDialog.getLatestDialog().isShowing(), 8000));
        JsonObject saved = sosa.get(0).getAsJsonObject();
        assertEquals("Office application", saved.get("ApplicationTitle").getAsString());
        assertEquals("Jaime", saved.get("FirstName").getAsString());
        assertEquals("Central Texas", saved.get("GeographicPreference").getAsString());
        assertEquals("Sundays", saved.get("DaysUnableToWork").getAsString());
        assertEquals("Pat Lee", saved.getAsJsonArray("IndEmploymentHistoryList").get(0).getAsJsonObject().get("SupervisorName").getAsString());
        JsonObject added = saved.getAsJsonArray("IndEmploymentHistoryList").get(1).getAsJsonObject();
        assertEquals("Norman 73069", added.get("City").getAsString() + " " + added.get("Zip").getAsString());
        assertEquals("Sam Ortiz", saved.get("EmployedStateAgency").getAsString());
        assertTrue(saved.getAsJsonArray("JobTypeList").get(0).getAsJsonObject().get("Selected").getAsBoolean());
        // Once saved, the last row (submit) is enabled and sends the application with the job.
        ShadowDialog.getLatestDialog().dismiss();
        AppHarness.idle(300);
        AbsListView status = list(m);
        status.getChildAt(status.getChildCount() - 1).findViewById(ViewIds.title_text).performClick();
        assertTrue(AppHarness.waitFor(() -> application("1007") != null, 8000));
        assertEquals(14, application("1007").get("ApplyOptionID").getAsInt());
        assertEquals(saved.get("StateApplicationId").getAsInt(), application("1007").get("ResumeID").getAsInt());
        // Then the Preview screen loads the saved application's preview URL.
        View[] page = new View[1];
        assertTrue(AppHarness.waitFor(() -> (page[0] = AppHarness.decor(m).findViewById(ViewIds.preview_url_web_view)) != null, 8000));
        assertTrue(Shadows.shadowOf((android.webkit.WebView) page[0]).getLastLoadedUrl().contains("/sosa/" + saved.get("StateApplicationId").getAsInt() + ".pdf?sid="));
        sosa.remove(saved);
    }

    /** From the menu (IntentLauncher.openSosa): the saved state applications, view only, and one as PDF. */
    @Test
    public void previewSavedStateApplicationFromTheMenu() throws Exception {
        com.google.gson.JsonArray sosa = AppHarness.server().store().user("jseeker").getAsJsonArray("Sosa");
        JsonObject saved = new JsonObject();
        saved.addProperty("StateApplicationId", 9101);
        saved.addProperty("Id", "9101");
        saved.addProperty("ApplicationTitle", "Clerk application");
        saved.addProperty("FirstName", "Jamie");
        saved.addProperty("LastName", "Rivera");
        saved.addProperty("Saved", "2026-12-01T10:00:00");
        sosa.add(saved);
        try {
            FragmentActivity a = signedIn();
            // The menu's state application entry (type 22).
            ((com.dranetro.common.ui.activities.StartActivity) a).onRangeChanged(22, 0);
            Intent[] next = new Intent[1];
            assertTrue(AppHarness.waitFor(() -> (next[0] = startedApply(a)) != null, 8000));
            Activity m = Robolectric.buildActivity(MobileAppActivity.class, next[0]).setup().get();
            assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Clerk application"), 8000));
            // View only: no row to start a new application, and only the preview button.
            assertTrue(!AppHarness.shows(m, "Start a new state application"));
            clickRow(m, "Clerk application");
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
            d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

            Intent[] viewer = new Intent[1];
            assertTrue(AppHarness.waitFor(() -> (viewer[0] = chosen(m)) != null, 8000));
            assertEquals("application/pdf", viewer[0].getType());
            assertEquals("com.dranetro.efmobile.fileprovider", viewer[0].getData().getAuthority());
            java.io.File pdf = new java.io.File(m.getFilesDir(), "docs/sotapreview.pdf");
            String text = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
            assertTrue(text.startsWith("%PDF"));
            assertTrue(text.contains("Clerk application"));
        } finally {
            sosa.remove(saved);
        }
    }

    // ---------------------------------------------------------------------------------------

    /** jseeker has not applied to the jobs these tests use (before and after each test: the backend is shared). */
    @org.junit.After
    public void clearApplications() {
        com.google.gson.JsonArray apps = AppHarness.server().store().user("jseeker").getAsJsonArray("Applications");
        for (int i = apps.size() - 1; i >= 0; i--) {
            String job = apps.get(i).getAsJsonObject().get("JobId").getAsString();
            if ("1001".equals(job) || "1003".equals(job) || "1007".equals(job)) apps.remove(i);
        }
    }

    /** Signs jseeker in, opens the job's detail from the results, taps "How to apply" and starts the screen the app asks for. */
    static FragmentActivity signedIn() {
        FragmentActivity a = StartSignInTest.start();
        StartSignInTest.signInAndChoose(a, "Not now");
        assertTrue(StartSignInTest.signedIn(a));
        return a;
    }

    /** Opens the job's detail from the start's results (or, when it is not among them, with the row's own call). */
    static void openDetail(FragmentActivity a, String job) {
        if (AppHarness.waitFor(() -> AppHarness.shows(a, job), 10000)) {
            clickRow(a, job);
        } else {
            // Not among the start's results (they follow earlier tests' use of the shared backend): the row's
            // own call, with the header the app's parser makes of the job's id, source and title.
            String id = java.util.Map.of("Software Developer", "1001", "Welder", "1003", "Administrative Assistant", "1007").get(job);
            try {
                ((com.dranetro.common.ui.activities.StartActivity) a).onJobSaved(39, com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader.parseJobHeader(
                        new org.json.JSONObject("{\"Id\":\"" + id + "\",\"Source\":\"vos\",\"JobTitle\":\"" + job + "\"}")));
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(a, "How to apply"), 8000));
    }

    /** Signs jseeker in, opens the job's detail, taps "How to apply" and starts the screen the app asks for. */
    static Activity openApply(String job) {
        FragmentActivity a = signedIn();
        openDetail(a, job);
        AppHarness.findByText(AppHarness.decor(a), "How to apply").performClick();
        Intent[] next = new Intent[1];
        assertTrue(AppHarness.waitFor(() -> (next[0] = startedApply(a)) != null, 8000));
        Activity m = Robolectric.buildActivity(MobileAppActivity.class, next[0]).setup().get();
        AppHarness.idle(500);
        return m;
    }

    static void answerQuestions(Activity m) {
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(m, "Are you at least 18 years old?"), 5000));
        AppHarness.findByText(AppHarness.decor(m), "Yes").performClick();
        ((EditText) AppHarness.decor(m).findViewWithTag(2)).setText("Five years of Android work.");
        AppHarness.findByText(AppHarness.decor(m), "Next").performClick();
    }

    /** The next started activity that is the in-app application, skipping others (null when there is none yet). */
    static Intent startedApply(Activity a) {
        for (Intent i; (i = Shadows.shadowOf(a).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + i);
            if (i.getComponent() != null && MobileAppActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** The intent inside the next document chooser the activity started, or null. */
    static Intent chosen(Activity m) {
        for (Intent i; (i = Shadows.shadowOf(m).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(i.getAction())) return i.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return null;
    }

    /** A free-text apply question row's item. */
    static com.dranetro.common.apply.state.QuestionSetItem question() {
        return new com.dranetro.common.apply.state.QuestionSetItem() {{ questionSet = new com.dranetro.gsimobilewslib.mobile_apply.model.QuestionSet(); }};
    }

    static JsonObject application(String jobId) {
        for (JsonElement e : AppHarness.server().store().user("jseeker").getAsJsonArray("Applications")) {
            if (jobId.equals(e.getAsJsonObject().get("JobId").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    static View listRow(Activity a, String text) {
        View row = AppHarness.findByText(AppHarness.decor(a), text);
        assertNotNull(text, row);
        while (!(row.getParent() instanceof AbsListView)) row = (View) row.getParent();
        return row;
    }

    static View rowView(Activity a, String text, int id) {
        return listRow(a, text).findViewById(id);
    }

    /** The current state application step's list (the first list on screen). */
    static AbsListView list(Activity m) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.List.of(AppHarness.decor(m)));
        while (!(views.peek() instanceof AbsListView)) {
            View v = views.poll();
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        return (AbsListView) views.peek();
    }

    /** The step's row at the position, scrolled up from below into view. */
    static View row(Activity m, int row) {
        android.widget.ListView l = (android.widget.ListView) list(m);
        if (row > l.getLastVisiblePosition()) {
            l.setSelectionFromTop(row, l.getHeight() - l.getChildAt(0).getHeight());
            AppHarness.idle(200);
        }
        return l.getChildAt(row - l.getFirstVisiblePosition());
    }

    /** Taps the step's row at the position, then the option in the picker that opens. */
    static void pick(Activity m, int row, String option) {
        list(m).performItemClick(row(m, row), row, row);
        AbsListView[] list = new AbsListView[1];
        assertTrue(AppHarness.waitFor(() -> (list[0] = AppHarness.decor(m).findViewById(ViewIds.optionList)) != null && AppHarness.findByText(list[0], option) != null, 3000));
        AbsListView options = list[0];
        View o = AppHarness.findByText(options, option);
        while (o.getParent() != options) o = (View) o.getParent();
        options.performItemClick(o, options.getPositionForView(o), 0);
        AppHarness.idle(200);
    }

    static void type(Activity m, int row, String text) {
        edit(row(m, row)).setText(text);
    }

    /** The row's text field: the one with a hint (the shared row layout holds unused ones too). */
    static EditText edit(View v) {
        EditText e = (v instanceof EditText && ((EditText) v).getHint() != null && ((EditText) v).getHint().length() > 0) ? (EditText) v : null;
        for (int i = 0; e == null && v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) e = edit(((android.view.ViewGroup) v).getChildAt(i));
        return e;
    }

    /** Presses the step's Next button; the step has to pass its checks. */
    static void next(Activity m) {
        AppHarness.decor(m).findViewById(ViewIds.selectButton).performClick();
        AppHarness.idle(200);
        assertTrue(StartSignInTest.dialogTexts().toString(), ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    static void clickRow(Activity a, String text) {
        View row = listRow(a, text);
        AbsListView list = (AbsListView) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }
}
