/*
 * Drives several request chains and one upload path, all keyed on the shared SessionManager state.
 * Opening a resume loads the resume, then its parts, then its templates; applyTemplates then picks
 * a template, starts the form-list loads and shows the preview, while creating a resume goes
 * straight to the templates. Saving fills two parallel queues and posts them one request at a
 * time, each result advancing the queue until a list reload ends the session. A picked document
 * passes a title dialog and an access prompt before its upload thread starts, while row taps,
 * screen callbacks and the back key all route into onNavigationExtras.
 */
package com.dranetro.common.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.Fragment;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.activity.BaseFragmentActivity;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.attachment.AttachmentProcessor;
import com.dranetro.common.attachments.support.DocumentAttachment;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.dialog.TextInputDialog;
import com.dranetro.common.loader.CipLoadTask;
import com.dranetro.common.loader.LeaveReasonLoadTask;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.loader.UiHelper.ResumeView;
import com.dranetro.common.nameentry.NameEntryFragment;
import com.dranetro.common.nameentry.ResumeDataEntryFragment;
import com.dranetro.common.nameentry.ResumeDateFragment;
import com.dranetro.common.nameentry.ResumeFormFieldsFragment;
import com.dranetro.common.nameentry.ResumeNodePartsFragment;
import com.dranetro.common.nameentry.ResumeNumInputFragment;
import com.dranetro.common.nameentry.ResumeRenderedFragment;
import com.dranetro.common.nameentry.ResumeSectionFragment;
import com.dranetro.common.nameentry.ResumeTemplateListFragment;
import com.dranetro.common.services.core.detail.DetailRequestData;
import com.dranetro.common.services.geography.model.LocationData;
import com.dranetro.common.services.resume.model.DetailTimeData;
import com.dranetro.common.services.resume.model.ResumeDetailLists;
import com.dranetro.common.services.resume.model.ResumeSession;
import com.dranetro.common.ui.fragments.resume.DataSelectionFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;
import com.dranetro.gsimobilewslib.mobile_apply.model.DocumentInfo;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyAccessResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ResumeDocumentResponse;
import com.dranetro.gsimobilewslib.resumes.responses.ErrorResponse;
import com.dranetro.gsimobilewslib.resumes.responses.ResumeDetailsResponse;
import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;
import com.dranetro.gsimobilewslib.resumes.responses.TemplatesResponse;
import com.dranetro.gsimobilewslib.services.model.TrackedModel;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.education.history.ApplicantProfile;
import app.education.history.CertificateRecord;
import app.education.history.ContactRecord;
import app.education.history.EducationHistory;
import app.education.history.EmploymentHistory;
import app.education.history.Reference;
import app.education.history.Resume;
import app.education.history.ResumeTemplate;
import app.education.history.TreeNode;
import app.html.MimeTypes;
import app.resume.format.HtmlResumeFormatter;
import app.resume.tasks.MobileResumeTask;
import app.resume.tasks.ResumeDetailTask;
import app.resume.tasks.ResumeFetchTask;
import app.resume.tasks.ResumeListTask;
import app.resume.tasks.ResumeStatusTask;
import app.response2.BaseResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Hosts the resume builder. Its own list shows the user's resumes, or, while a resume is being
 * edited, the sections of that resume's template. Every other screen is a fragment added under its
 * tag into one container over the list; the results of the app.resume tasks come back through the
 * callback, poster and updater classes of this package, which call the on...Result methods here.
 */
public class ResumeActivity extends BaseFragmentActivity implements ResumeView {

    /** Tags of the builder screens, in the order the back key reaches them. */
    private static final String[] TAGS = new String[]{"ResumeFormDateFG", "ResumeNumInputFG", "ResumeFormFieldsFG",
            "ResumeDataSelectionFG", "ResumeFormHtmlFG", "ResumeNameEntryFG", "ResumeFormInfoFG", "ResumeNodePartsFG",
            "ResumeTemplateListFG", "ResumeRenderedFG"};

    /** Kinds of the queued save requests; each kind has its own result callback. */
    private static final int SAVE_RESUME = 0, SAVE_PART = 1, SAVE_NEW_TEMPLATE = 2, SAVE_TEMPLATE = 3, SAVE_TEMPLATE_CHOICE = 4;

    /**
     * Set from the RESUME_BUILDER extra; without it the list has no create row, and every resume,
     * even an editable one, opens as a document.
     */
    private boolean builderEnabled;

    /**
     * From the TITLE_VIEW_HEIGHT extra; 0 lets the title wrap its text, and every screen receives
     * this value as header_height through headerBundle.
     */
    private int headerHeight;

    /**
     * The last resume list that loaded with a 200; onResumeListResult also uses it as the
     * before-insert snapshot when it looks for the id of a newly inserted resume.
     */
    private ApplyAccessResponse resumeHeaders;

    /** Rows of the list: resume headers without a session, template sections with one. */
    private final ArrayList<Object> rows;

    /**
     * Parallel to pendingKinds: the request at index i is posted with the callback chosen by the
     * kind at the same index, so the two lists are always added to and removed from together.
     */
    private final ArrayList<VosUserConnectionRequest> pendingRequests;

    private final ArrayList<Integer> pendingKinds;

    /**
     * Kept so that a new dialog replaces the old one and onStop can dismiss whichever is showing.
     */
    private AlertDialog accessDialog;

    private TextInputDialog titleDialog;

    /** Arguments of a fields screen that waits for the CIP list. */
    private Bundle pendingFieldsBundle;

    /**
     * Nothing is loaded here; onCreate builds the views and starts the first request.
     */
    public ResumeActivity() {
        builderEnabled = false;
        headerHeight = 0;
        resumeHeaders = null;
        rows = new ArrayList<>();
        pendingRequests = new ArrayList<>();
        pendingKinds = new ArrayList<>();
        accessDialog = null;
        titleDialog = null;
        pendingFieldsBundle = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the resumes out of screenshots, as in the apply screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Each extra is read behind a null check on the intent; both values stay fixed for the
        // life of the activity.
        builderEnabled = getIntent() != null && getIntent().getBooleanExtra("RESUME_BUILDER", false);
        headerHeight = getIntent() != null ? getIntent().getIntExtra("TITLE_VIEW_HEIGHT", 0) : 0;
        AppLogger.getInstance().debug("ResA", "onCreate --- builder:" + builderEnabled + ", debug:"
                + (getIntent() != null && getIntent().getStringExtra("DEBUG_DATA") != null ? getIntent().getStringExtra("DEBUG_DATA") : ""));

        // Three children are stacked: the header title on top, the list below it, and the fragment
        // container added last so it sits above both.
        RelativeLayout frameContainer = new RelativeLayout(this);
        frameContainer.setBackgroundColor(ViewUtils.getColor(this, ColorRes.background));
        frameContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(this);
        title.setId(ViewIds.HEADER_TITLE);
        // With a header height of 0 the title wraps its text; a positive value, e.g. 120, fixes
        // its height at 120 pixels.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                headerHeight > 0 ? headerHeight : RelativeLayout.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(titleParams);
        title.setGravity(android.view.Gravity.CENTER);
        frameContainer.addView(title);

        ListView list = new ListView(this);
        list.setId(ViewIds.LIST_VIEW);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.BELOW, ViewIds.HEADER_TITLE);
        list.setLayoutParams(listParams);
        // A tap opens the row; what a long press does is decided in onRowSelected.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowSelected(position, false);
            }
        });
        // Returning onRowSelected's result leaves a long press on an action or section row
        // unconsumed.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return onRowSelected(position, true);
            }
        });
        frameContainer.addView(list);

        // The fragments cover the list; each screen draws its own background.
        RelativeLayout container = new RelativeLayout(this);
        container.setId(ViewIds.fragmentContainer);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        frameContainer.addView(container);

        setContentView(frameContainer);

        // A fresh start never continues an earlier builder session.
        SessionManager.getInstance().clear();
        // The list stays empty until onResumeHeadersResult calls refreshList, which it does even
        // when the load fails.
        requestResumeHeaders();
    }

    @Override
    public void onBackPressed() {
        // The top screen gets the back key first; each one closes itself through the listener.
        for (String tag : TAGS) {
            // TAGS is walked front to back, so when several screens are open the one earliest in
            // the array gets the key, e.g. the date picker before the data entry form.
            Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
            // The name entry has no back handling of its own; back cancels it like its cancel
            // button.
            if (frag instanceof NameEntryFragment) {
                // The name entry closes through the same path as its cancel button; the loop stops
                // at the first match either way.
                isNavigationAllowed(tag);
                return;
            }
            // Any other builder screen handles back itself, and the tags after it are not checked.
            if (frag instanceof com.dranetro.common.login.ui.BaseFragment) {
                ((com.dranetro.common.login.ui.BaseFragment) frag).onBackPressed();
                return;
            }
        }
        // In the section list, back returns to the preview, which asks about unsaved changes.
        if (SessionManager.getInstance().getSessionMode() != null) {
            // With no screen open but a session running, the preview is opened or refreshed
            // instead of leaving.
            onNavigationExtras(2, null);
            return;
        }
        // Only outside a session does back finish the activity, reporting RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 50505 returns the document picked for upload.
        if (requestCode == 50505 && resultCode == RESULT_OK && data != null && data.getData() != null
                && AttachmentProcessor.isProcessableUri(this, data.getData())) {
            // Only URIs that AttachmentProcessor accepts reach this point; onCompleted runs before
            // a ResumeReviewTask is started on its own thread with its third argument true.
            onCompleted(true, true, "");
            new Thread(new ResumeReviewTask(this, data.getData(), true)).start();
        }
    }

    @Override
    protected void onStop() {
        // Neither dialog is kept across a stop; showReviewDialog and showAccessPrompt build new
        // ones on their next call.
        dismissDialog(accessDialog);
        dismissDialog(titleDialog);
        super.onStop();
    }

    // ------------------------------------------------------------------------------------------
    // list

    private boolean onRowSelected(int position, boolean longPress) {
        // A stale position or an invalid state returns false, which leaves a long press
        // unconsumed.
        if (position < 0 || position >= rows.size() || isStateInvalid()) {
            return false;
        }
        // Rows hold two kinds of entries: DocumentInfo headers, and Integers that are either
        // negative action markers or positive section types.
        Object row = rows.get(position);
        if (row instanceof DocumentInfo) {
            DocumentInfo info = (DocumentInfo) row;
            // Resumes the builder cannot edit (uploaded ones) open as documents; a long press sends
            // the document instead of showing it.
            if (longPress || !builderEnabled || !info.getCanEdit()) {
                // E.g. with the builder on, a short tap on an editable resume calls openResume,
                // while a long press on the same row calls fetchResumeDocument with send true.
                fetchResumeDocument(info.getId(), longPress);
            } else {
                openResume(info.getId());
            }
            return true;
        }
        // Long presses on action or section rows are ignored and reported as unconsumed.
        if (longPress || !(row instanceof Integer)) {
            return false;
        }
        // These are the markers written by refreshList: -1 create, -2 upload, -3 template list, -4
        // preview, -5 save; any other value is a section type from the template.
        switch ((Integer) row) {
            case -1:
                createResume();
                break;
            case -2:
                onResult(true, "|uploadResume");
                IntentLauncher.pickFile(this, 1);
                break;
            case -3:
                // The template list gets only the header height in its arguments.
                addModule("ResumeTemplateListFG", new ResumeTemplateListFragment(), headerBundle());
                break;
            case -4:
                onNavigationExtras(2, null);
                break;
            case -5:
                saveSession();
                break;
            default:
                // E.g. a row holding 5 opens the parts list for section 5 through openSection.
                openSection((Integer) row);
                break;
        }
        return true;
    }

    /**
     * Fills the list: the resume headers with the create and upload rows, or, during a session,
     * the template sections in display order followed by the template, preview and save rows.
     */
    private void refreshList() {
        // Both views are looked up by id, so a call made while the layout is missing returns
        // without touching rows.
        ListView list = (ListView) findViewById(ViewIds.LIST_VIEW);
        TextView title = (TextView) findViewById(ViewIds.HEADER_TITLE);
        if (list == null || title == null) {
            return;
        }
        // Rows and labels are rebuilt side by side, so adapter position i always maps to
        // rows.get(i) in onRowSelected.
        rows.clear();
        ArrayList<String> labels = new ArrayList<>();
        Resume resume = SessionManager.getInstance().getSessionDetail();
        // The session branch needs both a session mode and a resume; if either is missing, the
        // header list is shown.
        if (SessionManager.getInstance().getSessionMode() != null && resume != null) {
            title.setText(resume.getResumeTitle() != null && !"".equals(resume.getResumeTitle().trim())
                    ? resume.getResumeTitle() : AppUtils.getString2(this, StringIds.untitled_resume));
            // The formatter supplies the section order and each section's label from the session
            // template.
            HtmlResumeFormatter formatter = new HtmlResumeFormatter(SessionManager.getInstance().getTemplate());
            // E.g. an order of {0, 9, 0, 4} yields rows 9 and 4, in that order, each labelled by
            // getStringField, followed by the three markers.
            int[] order = formatter.getSectionIndexes();
            // Index 0 is never a section, and 0 marks an unused slot.
            for (int i = 1; i < order.length; i++) {
                if (order[i] > 0) {
                    rows.add(order[i]);
                    labels.add(formatter.getStringField(order[i]));
                }
            }
            // The three action rows always follow the sections, even when the template lists none.
            rows.add(-3);
            labels.add(AppUtils.getString2(this, StringIds.template_list_title));
            rows.add(-4);
            labels.add(AppUtils.getString2(this, StringIds.previewButton));
            rows.add(-5);
            labels.add(AppUtils.getString2(this, StringIds.saveButton));
        } else {
            title.setText(AppUtils.getString2(this, StringIds.resumeListTitle));
            // Before the first load, or after it failed, resumeHeaders is null and only the action
            // rows appear.
            if (resumeHeaders != null && resumeHeaders.getAccessList() != null) {
                for (DocumentInfo info : resumeHeaders.getAccessList()) {
                    if (info != null) {
                        rows.add(info);
                        labels.add(info.getName() != null ? info.getName() : "");
                    }
                }
            }
            // The create row needs the builder; the upload row is always last.
            if (builderEnabled) {
                rows.add(-1);
                labels.add(AppUtils.getString2(this, StringIds.resume_create_button));
            }
            rows.add(-2);
            labels.add(AppUtils.getString2(this, StringIds.attachment_resume));
        }
        // A new adapter over plain strings is set on each call; a row's meaning comes from rows,
        // not from the adapter.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    /**
     * Every screen's arguments start from this bundle, so each one sees the same header_height.
     */
    private Bundle headerBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("header_height", headerHeight);
        return bundle;
    }

    /** Adds the screen under its tag unless one with that tag is already showing. */
    private void addModule(String tag, Fragment fragment, Bundle args) {
        // Tags keep each screen single: a second request for a screen whose tag is already showing
        // does nothing, and neither does any call once the state is invalid.
        if (isStateInvalid() || hasModule(tag)) {
            return;
        }
        // The keyboard is hidden before the new screen covers the current one.
        DeviceUtils.hideKeyboard(this);
        fragment.setArguments(args);
        addFragment(ViewIds.fragmentContainer, fragment, tag);
    }

    /**
     * Removes every builder screen at once, as case 0 of onNavigationExtras needs when the session
     * ends.
     */
    private void removeModules() {
        removeFragments(TAGS);
    }

    /** Opens the editor of a template section: a text, the contact details, or a list of parts. */
    private void openSection(int sectionType) {
        // Every section screen receives its type as resumeSectionMode.
        Bundle bundle = headerBundle();
        bundle.putInt("resumeSectionMode", sectionType);
        switch (sectionType) {
            // Sections 3, 5, 6 and 10 hold lists of records; these are the ids renameSection gives
            // to certificates, education, employment and references.
            case 3:
            case 5:
            case 6:
            case 10:
                addModule("ResumeNodePartsFG", new ResumeNodePartsFragment(), bundle);
                break;
            // Section 4, the contact details, has a single record and goes straight to the data
            // entry form.
            case 4:
                addModule("ResumeFormInfoFG", new ResumeDataEntryFragment(), bundle);
                break;
            default:
                // Any other section is a text; its current text goes along as preview_html, or ""
                // when the resume or the text is missing.
                Resume resume = SessionManager.getInstance().getSessionDetail();
                String text = resume != null ? resume.getSectionText(sectionType) : "";
                bundle.putString("preview_html", text != null ? text : "");
                addModule("ResumeFormHtmlFG", new ResumeSectionFragment(), bundle);
                break;
        }
    }

    // ------------------------------------------------------------------------------------------
    // NavigationListener

    @Override
    public void onNavigationItemSelected(String which, int whichId) {
        AppLogger.getInstance().debug("ResA", "onNavigationItemSelected --- which:" + (which != null ? which : "") + ", id:" + whichId);
        // isNavigationAllowed runs with which first and its result is ignored; then which is
        // passed on under "key".
        isNavigationAllowed(which);
        Bundle bundle = headerBundle();
        bundle.putString("key", which);
        // E.g. clearView passes ("ResumeRenderedFG", 1): the preview tag goes to
        // isNavigationAllowed, then case 1 rebuilds the section list.
        onNavigationExtras(whichId, bundle);
    }

    /**
     * 0 the resume list, 1 the section list of the session, 2 the preview, 22 and 23 the next
     * level of the CIP list under the key in the extras.
     */
    @Override
    public void onNavigationExtras(int which, Bundle extras) {
        // The same guard as in addModule; no session change happens in an invalid state.
        if (isStateInvalid()) {
            return;
        }
        switch (which) {
            // Ending the session clears only the mode and details in SessionManager; resumeHeaders
            // stays and feeds the header list.
            case 0:
                SessionManager.getInstance().setSessionMode(null);
                SessionManager.getInstance().setDetails(null);
                removeModules();
                refreshList();
                break;
            case 1:
                // From here on the session is being edited: the preview offers to continue or to
                // discard the changes.
                if (SessionManager.getInstance().getSessionMode() != null) {
                    SessionManager.getInstance().getSessionMode().setModified(true);
                }
                // The preview's tag goes through isNavigationAllowed, whose override may already
                // refresh the list; refreshList runs again below regardless.
                isNavigationAllowed("ResumeRenderedFG");
                refreshList();
                break;
            case 2:
                // Without a session there is nothing to preview, so nothing happens.
                if (SessionManager.getInstance().getSessionMode() == null) {
                    return;
                }
                // An open preview is refreshed in place, so its existing fragment is kept rather
                // than replaced.
                if (hasModule("ResumeRenderedFG")) {
                    Fragment frag = getSupportFragmentManager().findFragmentByTag("ResumeRenderedFG");
                    if (frag instanceof ResumeRenderedFragment) {
                        ((ResumeRenderedFragment) frag).refreshViews();
                    }
                } else {
                    addModule("ResumeRenderedFG", new ResumeRenderedFragment(), headerBundle());
                }
                break;
            case 22:
            case 23:
                // A missing or blank key stops here, e.g. " " after trimming.
                String key = extras != null ? extras.getString("key") : null;
                if (key == null || "".equals(key.trim())) {
                    return;
                }
                // The trimmed key builds the request, while setTag below keeps the key as given,
                // e.g. " 13 " is requested as "13" but tagged " 13 ".
                VosUserConnectionRequest request = VosRequestFactory.getCipCodeListRequest(this, key.trim());
                // The fields screen reads the level from the debug data and the parent key from
                // the tag.
                request.setDebugData(String.valueOf(which));
                request.setTag(key);
                new CipLoadTask("", new DetailCallback(this)).execute(request);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the base check: when it returns true during a session, the section list is rebuilt.
     */
    @Override
    public boolean isNavigationAllowed(String tag) {
        boolean removed = super.isNavigationAllowed(tag);
        // Back in the section list after a screen closes, so the titles and order are current.
        if (removed && SessionManager.getInstance().getSessionMode() != null) {
            refreshList();
        }
        return removed;
    }

    // ------------------------------------------------------------------------------------------
    // ResumeView

    @Override
    public void showError(String msg, int requestCode) {
        // Once the state is invalid no dialog is shown, so late errors are dropped.
        if (isStateInvalid()) {
            return;
        }
        // Only one alert shows at a time: the previous infoDialog is dismissed, and a null message
        // becomes "".
        dismissDialog(infoDialog);
        infoDialog = new MessageDialogBuilder(this, requestCode, "", msg != null ? msg : "", false).show();
    }

    /**
     * A value picked in one of the entry screens, handed to the data entry form; the template
     * list reports its new order under ResumeNodesListFG, and the text editor its saved text.
     */
    @Override
    public void showItem(int id, String name, Object context) {
        AppLogger.getInstance().debug("ResA", "showItem --- id:" + id + ", name:" + (name != null ? name : ""));
        // The template list reports its reorder under this name; the id and context are not used
        // on this path.
        if ("ResumeNodesListFG".equals(name)) {
            ResumeTemplate template = SessionManager.getInstance().getTemplate();
            // A changed system template is kept as a new template of the user's, under a name of
            // their own (name entry type 1).
            if (template != null && template.getSystemTemplate() && !template.isCreated()) {
                // For a system template the name entry opens with dataEntryType 1, and nothing is
                // marked edited here.
                showChoice(8, "dataEntryType", 1);
            } else if (template != null && !template.isCreated()) {
                // Created templates are skipped because saveSession always saves them whole as
                // SAVE_NEW_TEMPLATE; other user templates are marked for SAVE_TEMPLATE.
                template.setEdited(true);
            }
            refreshList();
            return;
        }
        // A section renamed in the template list's title dialog: the title goes into the template.
        if ("DataEntryAlertDialog".equals(name) && context instanceof TreeNode && SessionManager.getInstance().getTemplate() != null) {
            // The TreeNode supplies both the section id and its new title.
            renameSection(SessionManager.getInstance().getTemplate(), ((TreeNode) context).getNodeType(), ((TreeNode) context).getTitle());
            return;
        }
        Resume resume = SessionManager.getInstance().getSessionDetail();
        // Ids 1, 2, 7, 8 and 9 are the text sections; they go to the resume only while no data
        // entry form is open, and with one open the same ids fall through to the form below.
        if ((id == 1 || id == 2 || id == 7 || id == 8 || id == 9) && resume != null && !hasModule("ResumeFormInfoFG")) {
            // The name "<form_update>" marks the resume as edited without changing any text.
            if (context instanceof String && !"<form_update>".equals(name)) {
                String text = (String) context;
                // E.g. id 8 with a String context sets the honors text; id 9 falls to the default
                // branch and sets the objective.
                switch (id) {
                    case 1:
                        resume.setAbilities(text);
                        break;
                    case 2:
                        resume.setNotes(text);
                        break;
                    case 7:
                        resume.setResumeFreeText(text);
                        break;
                    case 8:
                        resume.setHonors(text);
                        break;
                    default:
                        resume.setObjective(text);
                        break;
                }
            }
            // Only a stored resume is marked; a new one is saved whole.
            if (resume.getResumeId() > 0) {
                resume.setEdited(true);
            }
            return;
        }
        // Anything else is a value for the open data entry form; without that form it is dropped.
        Fragment frag = getSupportFragmentManager().findFragmentByTag("ResumeFormInfoFG");
        if (!(frag instanceof ResumeDataEntryFragment)) {
            return;
        }
        ResumeDataEntryFragment form = (ResumeDataEntryFragment) frag;
        // Dates and locations have their own setters; any other context, null included, goes to
        // setFieldData as it is.
        if (context instanceof DetailTimeData) {
            form.setDateFieldData(id, (DetailTimeData) context);
        } else if (context instanceof LocationData) {
            form.setLocationFieldData(id, (LocationData) context);
        } else {
            form.setFieldData(id, context);
        }
    }

    /** Sets the title of a template section, by the section ids of HtmlResumeFormatter.getStringField. */
    private static void renameSection(ResumeTemplate template, int section, String title) {
        // Ids 1 to 10 match the section types that refreshList lists; any other id leaves the
        // template unchanged.
        switch (section) {
            case 1:
                template.setAbilitiesTitle(title);
                break;
            case 2:
                template.setAdditionalTitle(title);
                break;
            case 3:
                template.setCertsTitle(title);
                break;
            case 4:
                template.setContactTitle(title);
                break;
            case 5:
                template.setEducationTitle(title);
                break;
            case 6:
                template.setEmploymentTitle(title);
                break;
            case 7:
                template.setFreeTextTitle(title);
                break;
            case 8:
                template.setHonorsTitle(title);
                break;
            case 9:
                template.setObjectiveTitle(title);
                break;
            case 10:
                template.setReferencesTitle(title);
                break;
            default:
                break;
        }
    }

    /** Delete request for the resume shown in the preview. */
    @Override
    public void showDetail(TrackedModel item) {
        // A non-Resume item, or a resume with an id of 0 or less, such as one created in this
        // session, is never sent to the server.
        if (!(item instanceof Resume) || ((Resume) item).getResumeId() <= 0) {
            // A resume that was never stored only needs its session closed.
            onNavigationExtras(0, null);
            return;
        }
        VosUserConnectionRequest request = VosRequestFactory.deleteResumeRequest(this, ((Resume) item).getResumeId());
        // ResumeStatusTask sends a DELETE only for debug data naming it and a non-blank tag.
        request.setDebugData("delete resume");
        // The resume id as tag, e.g. "42", gives ResumeStatusTask the non-blank tag it needs.
        request.setTag(String.valueOf(((Resume) item).getResumeId()));
        new ResumeStatusTask(false, "", new ResumeDismissDocumentCallback(this)).execute(request);
    }

    /** Opens the picker that belongs to the tapped field of the data entry form. */
    @Override
    public void showNote(int id, String title, String message) {
        AppLogger.getInstance().debug("ResA", "showNote --- id:" + id);
        Bundle bundle = headerBundle();
        // The id names the tapped field, and each group of ids opens a different picker screen.
        switch (id) {
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                bundle.putInt("data_selection_code", id);
                // The row tag holds the stored date; its text is only the formatted one.
                bundle.putString("date_data", message != null && !"".equals(message.trim()) ? message : (title != null ? title : ""));
                // Ids 24 to 28 are date fields; the stored value in message wins, and the
                // displayed title is used only when message is blank.
                addModule("ResumeFormDateFG", new ResumeDateFragment(), bundle);
                break;
            case 29:
                // The number input needs no arguments beyond the header height.
                addModule("ResumeNumInputFG", new ResumeNumInputFragment(), bundle);
                break;
            case 19:
                bundle.putInt("resumeSectionMode", 19);
                bundle.putString("job_duties", title != null ? title : "");
                // Job duties reuse the section text editor under the same tag, so addModule skips
                // this while a section text is being edited.
                addModule("ResumeFormHtmlFG", new ResumeSectionFragment(), bundle);
                break;
            case 10:
            case 11:
            case 13:
            case 16:
            case 17:
            case 20:
                bundle.putInt("data_selection_code", id);
                // Selection lists get the field key from title and the current value from message,
                // with a null message sent as "".
                bundle.putString("data_selection_key", title);
                bundle.putString("data_value", message != null ? message : "");
                addModule("ResumeDataSelectionFG", new DataSelectionFragment(), bundle);
                break;
            default:
                // Every other id opens the generic fields screen with the field type, its data and
                // its key.
                bundle.putInt("field_type", id);
                bundle.putString("field_data", title != null ? title : "");
                bundle.putString("field_key", message != null ? message : "");
                // The CIP list is loaded once, before its first level is shown.
                if (id == 21 && (SessionManager.getInstance().getResumeInfo() == null
                        || SessionManager.getInstance().getResumeInfo().getTopLevelItems() == null)) {
                    // Only the latest waiting bundle is kept; a second tap before the load
                    // finishes replaces the first.
                    pendingFieldsBundle = bundle;
                    // onFormDataResult consumes the waiting bundle and opens the screen even when
                    // the load fails.
                    new CipLoadTask("", new ResumeFormDataCallback(this)).execute(VosRequestFactory.getCipCodeRequest(this, null));
                    return;
                }
                addModule("ResumeFormFieldsFG", new ResumeFormFieldsFragment(), bundle);
                break;
        }
    }

    /** Shares the rendered resume body as an html file. */
    @Override
    public void showTitle(String title) {
        // A blank body shares nothing and starts no thread.
        if (title == null || "".equals(title.trim())) {
            return;
        }
        onCompleted(true, true, "");
        // onCompleted runs before the thread starts; the loader receives the body and the app's
        // file provider authority.
        new Thread(new AttachmentUriLoader(this, title, AppUtils.getString2(this, StringIds.fileProviderAuthority))).start();
    }

    /**
     * -1 ends the session, 8 opens the name entry with the given argument, 12 saves the session
     * and leaves it.
     */
    @Override
    public void showChoice(int id, String title, int code) {
        AppLogger.getInstance().debug("ResA", "showChoice --- id:" + id + ", code:" + code);
        switch (id) {
            // -1 ends the session without saving, by the same path as going back to the list.
            case -1:
                onNavigationExtras(0, null);
                break;
            case 8:
                Bundle bundle = headerBundle();
                // The title names the bundle key, with "dataEntryType" as the default, e.g.
                // showChoice(8, null, 1) puts dataEntryType=1.
                bundle.putInt(title != null ? title : "dataEntryType", code);
                addModule("ResumeNameEntryFG", new NameEntryFragment(), bundle);
                break;
            // saveSession ends the session itself once its queue empties.
            case 12:
                saveSession();
                break;
            default:
                break;
        }
    }

    /** Opens the data entry form for one part; "<create_new...>" starts a new record. */
    @Override
    public void showOptions(int id, String title, int code) {
        // Integer division by ten gives the section, e.g. id 53 gives 5 and id 101 gives 10.
        int section = id / 10;
        Bundle bundle = headerBundle();
        bundle.putInt("resumeSectionMode", section);
        // A title starting with "<create_new" gives -99 as the record id; otherwise code is taken
        // as the id of the existing record.
        int recordId = (title != null && title.startsWith("<create_new")) ? -99 : code;
        switch (section) {
            case 3:
                bundle.putInt("certificateId", recordId);
                break;
            case 5:
                bundle.putInt("eduHistoryId", recordId);
                break;
            case 6:
                bundle.putInt("employmentHistoryId", recordId);
                break;
            case 10:
                bundle.putInt("referenceId", recordId);
                break;
            default:
                // Any other section opens nothing, e.g. id 42 gives 4, the single contact record.
                return;
        }
        addModule("ResumeFormInfoFG", new ResumeDataEntryFragment(), bundle);
    }

    /** The data entry form closed: the parts list of its section is shown again, up to date. */
    @Override
    public void showOption(int id, String title, int code) {
        // If the parts list is still open under the form, it rebinds to show the changed records;
        // otherwise the section is opened anew, with id as its type.
        Fragment frag = getSupportFragmentManager().findFragmentByTag("ResumeNodePartsFG");
        if (frag instanceof ResumeNodePartsFragment) {
            ((ResumeNodePartsFragment) frag).bindAdapter();
        } else {
            openSection(id);
        }
    }

    /** Continue editing: the preview gives way to the section list. */
    @Override
    public void clearView() {
        // Going through onNavigationItemSelected closes the preview tag before case 1 rebuilds the
        // section list.
        onNavigationItemSelected("ResumeRenderedFG", 1);
    }

    /**
     * All three authentication callbacks close the pending progress with onCancelled; only an
     * error also shows an alert, with the error code as its request code.
     */
    @Override
    public void onError(int error, CharSequence errorMsg) {
        onCancelled();
        showError(errorMsg != null ? errorMsg.toString() : "", error);
    }

    @Override
    public void onFailed() {
        onCancelled();
    }

    @Override
    public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        onCancelled();
    }

    // ------------------------------------------------------------------------------------------
    // requests

    /** Loads the resume headers; the list shows them when they arrive. */
    final void requestResumeHeaders() {
        // The first load and every reload use the same getResumesRequest with -1, but report to
        // different callbacks.
        new MobileResumeTask(new ApplyResponseCallback(this)).execute(VosRequestFactory.getResumesRequest(this, -1));
    }

    private void openResume(int resumeId) {
        // Each user action is reported to onResult with a label that starts with "|".
        onResult(true, "|openResume");
        // An opened resume always starts from a cleared session, so nothing from an earlier resume
        // carries over.
        SessionManager.getInstance().clear();
        SessionManager.getInstance().setSessionMode(new ResumeSession(0));
        // This is the first of three chained loads: the resume, then its parts in
        // onIndividualResumeResult, then its templates in onResumePartsResult, after which
        // applyTemplates shows the preview.
        new ResumeDetailTask("", new ResumeDocumentCallback(this)).execute(VosRequestFactory.getIndResumeRequest(this, resumeId));
    }

    /** A new resume starts untitled with empty parts; the preview then leads to its name. */
    private void createResume() {
        onResult(true, "|createResume");
        SessionManager.getInstance().clear();
        ResumeSession session = new ResumeSession(1);
        // Id 0 marks the resume as not stored, so saveSession inserts it before anything else; the
        // blank title makes refreshList show the untitled label.
        Resume resume = new Resume(0);
        resume.setResumeTitle("");
        resume.setCanEdit(true);
        resume.setCreated(true);
        session.setSelectedResume(resume);
        SessionManager.getInstance().setSessionMode(session);
        // An empty profile gives the entry forms a place to add records.
        SessionManager.getInstance().setDetails(new ApplicantProfile());
        // Templates are requested for resume id 0; the parts load is skipped because nothing is
        // stored yet.
        new ResumeListTask("", new ResumeDataCallback(this)).execute(VosRequestFactory.getResumeTemplateRequest(this, 0));
    }

    private void fetchResumeDocument(int resumeId, boolean send) {
        onResult(true, send ? "|sendResumeFile" : "|viewResumeFile");
        onCompleted(true, false, "");
        // The send flag travels with the fetch, since it decides later whether the document is
        // sent or shown.
        new Thread(new DocumentFetcher(this, VosRequestFactory.getResumeDocumentRequest(this, resumeId),
                AppUtils.getString2(this, StringIds.fileProviderAuthority), send)).start();
    }

    /** The leave reasons and the CIP list used by the entry forms, loaded once per session. */
    private void requestFormLists() {
        // The lists load at most once per session: the empty ResumeDetailLists set below makes any
        // later call return here, even before the first results arrive.
        if (SessionManager.getInstance().getResumeInfo() != null) {
            return;
        }
        SessionManager.getInstance().setResumeInfo(new ResumeDetailLists());
        // The two loads are started side by side and may finish in either order.
        new LeaveReasonLoadTask("", new DetailSaveCallback(this)).execute(VosRequestFactory.getLeaveReasonsRequest(this));
        new CipLoadTask("", new DetailDisplayCallback(this)).execute(VosRequestFactory.getCipCodeRequest(this, null));
    }

    /**
     * Queues every change of the session and posts the queue one request at a time. A resume that
     * was never stored is inserted first; it gets its id from the reloaded list, and its parts are
     * then saved as for a stored resume.
     */
    private void saveSession() {
        Resume resume = SessionManager.getInstance().getSessionDetail();
        if (resume == null) {
            return;
        }
        onResult(true, "|saveResume");
        // Any queue left over from an earlier failed save is dropped before a new one is built.
        pendingRequests.clear();
        pendingKinds.clear();
        // An unstored resume sends only the insert now; its template and parts wait for the second
        // saveSession call from onResumeListResult.
        if (resume.getResumeId() <= 0) {
            if (SessionManager.getInstance().getTemplate() != null) {
                // The insert carries the session template's id, so the chosen template is stored
                // along with the resume.
                resume.setResumeTemplateId(SessionManager.getInstance().getTemplate().getTemplateId());
            }
            // The insert bypasses the queue and has its own callback.
            new ResumeStatusTask(false, "", new ResumeCreateCallback(this)).execute(VosRequestFactory.getResumeSaveRequest(this, resume));
            return;
        }
        // From here on the resume has a stored id, and every template and part request is tied to
        // it.
        int id = resume.getResumeId();
        ResumeTemplate template = SessionManager.getInstance().getTemplate();
        // At most one template request is queued: a created template is saved as new, otherwise an
        // edited user template is updated, otherwise a changed choice is recorded; e.g. template 7
        // on a resume that stores 3 queues SAVE_TEMPLATE_CHOICE.
        if (template != null && template.isCreated()) {
            queue(SAVE_NEW_TEMPLATE, VosRequestFactory.getResumeTemplateSaveRequest(this, template, id));
        } else if (template != null && template.isEdited() && !template.getSystemTemplate()) {
            queue(SAVE_TEMPLATE, VosRequestFactory.getResumeTemplateSaveRequest(this, template, id));
        } else if (template != null && template.getTemplateId() != resume.getResumeTemplateId()) {
            queue(SAVE_TEMPLATE_CHOICE, VosRequestFactory.getResumeTemplateSaveRequest(this, template, id));
        }
        // The template request comes before the resume and the resume before its parts, and
        // postNextUpdate keeps that order.
        if (resume.isEdited()) {
            queue(SAVE_RESUME, VosRequestFactory.getResumeSaveRequest(this, resume));
        }
        ApplicantProfile details = SessionManager.getInstance().getDetails();
        if (details != null) {
            ContactRecord contact = details.getContactInfo();
            // Only created or edited records are sent; the number passed in each call, 4, 3, 5, 6
            // or 10, is that part's section type as used elsewhere in this class.
            if (contact != null && (contact.isEdited() || contact.isCreated())) {
                queue(SAVE_PART, VosRequestFactory.getContactUpdateRequest(this, 4, ContactRecord.toJson(contact)));
            }
            if (details.getCertificates() != null) {
                for (CertificateRecord rec : details.getCertificates()) {
                    if (rec != null && (rec.isEdited() || rec.isCreated())) {
                        // The boolean is true when the record already has an id, e.g. certId 12,
                        // and false for one added in this session.
                        queue(SAVE_PART, VosRequestFactory.getCertificateRequest(this, id, rec.getCertId() > 0, 3, CertificateRecord.toJson(rec)));
                    }
                }
            }
            if (details.getEducation() != null) {
                for (EducationHistory rec : details.getEducation()) {
                    if (rec != null && (rec.isEdited() || rec.isCreated())) {
                        queue(SAVE_PART, VosRequestFactory.getEducationRequest(this, id, rec.getEduHistId() > 0, 5, EducationHistory.toJson(rec)));
                    }
                }
            }
            if (details.getEmpHistory() != null) {
                for (EmploymentHistory rec : details.getEmpHistory()) {
                    if (rec != null && (rec.isEdited() || rec.isCreated())) {
                        queue(SAVE_PART, VosRequestFactory.getEmployerHistoryRequest(this, id, rec.getEmpHistoryId() > 0, 6, EmploymentHistory.toJson(rec)));
                    }
                }
            }
            if (details.getReferences() != null) {
                for (Reference rec : details.getReferences()) {
                    if (rec != null && (rec.isEdited() || rec.isCreated())) {
                        queue(SAVE_PART, VosRequestFactory.getReferenceRequest(this, id, rec.getRefId() > 0, 10, Reference.toJson(rec)));
                    }
                }
            }
        }
        // With nothing queued, postNextUpdate goes straight to the list reload, which still ends
        // the session.
        postNextUpdate();
    }

    /**
     * Kind and request are appended together so the two lists stay aligned.
     */
    private void queue(int kind, VosUserConnectionRequest request) {
        pendingKinds.add(kind);
        pendingRequests.add(request);
    }

    /** Posts the next queued change; with none left the list is reloaded and the session ends. */
    private void postNextUpdate() {
        // An invalid state stops the chain without clearing what is left in it.
        if (isStateInvalid()) {
            return;
        }
        if (pendingRequests.isEmpty()) {
            refreshResumeList();
            return;
        }
        // Both heads are removed together, e.g. kinds [SAVE_TEMPLATE, SAVE_PART] post the template
        // update now and the part on the next call.
        VosUserConnectionRequest request = pendingRequests.remove(0);
        int kind = pendingKinds.remove(0);
        // The kind only picks the callback; SAVE_PART and any unknown kind share the parts
        // callback.
        switch (kind) {
            case SAVE_RESUME:
                new ResumeStatusTask(false, "", new ResumeLoadCallback(this)).execute(request);
                break;
            case SAVE_NEW_TEMPLATE:
                new ResumeStatusTask(false, "", new ResumeCreateTemplateCallback(this)).execute(request);
                break;
            case SAVE_TEMPLATE:
                new ResumeStatusTask(false, "", new ResumeTemplateUpdateCallback(this)).execute(request);
                break;
            case SAVE_TEMPLATE_CHOICE:
                new ResumeStatusTask(false, "", new ResumeReplaceTemplateCallback(this)).execute(request);
                break;
            default:
                new ResumeStatusTask(false, "", new ResumePartsUpdateCallback(this)).execute(request);
                break;
        }
    }

    /**
     * This reload follows a save, an insert or a delete, and unlike requestResumeHeaders it
     * reports to the list-result callback.
     */
    private void refreshResumeList() {
        new MobileResumeTask(new ResumeListResultCallback(this)).execute(VosRequestFactory.getResumesRequest(this, -1));
    }

    private void uploadResume(FileAttachment attachment) {
        onResult(true, "|uploadResumeSubmit");
        // The attachment is stored in SessionManager before the upload thread starts.
        SessionManager.getInstance().setConnectionInfo(attachment);
        onCompleted(true, true, "");
        // The upload runs on its own thread, after onCompleted.
        new Thread(new ConnectionResultTask(this, VosRequestFactory.getUploadResumeRequest(this, attachment))).start();
    }

    // ------------------------------------------------------------------------------------------
    // results

    /**
     * Returns false when the response took over the screen (maintenance, upgrade, expired session)
     * or is missing; with showAlert, failed calls also get their alert.
     */
    final boolean evaluateResponse(BaseResponse response, boolean showAlert) {
        // handleResponse sees every response, null included, before any check here.
        handleResponse(response);
        // A missing response or a missing HTTP part counts as a failure, with alert 2 when
        // showAlert is set.
        if (response == null || response.getHttpResponse() == null) {
            if (showAlert) {
                showMessageDialog(2);
            }
            return false;
        }
        // Maintenance is checked first and takes over the screen with the server's message, or
        // with the default text when that message is blank.
        if (response.isAppMaintenance()) {
            onNavigationRequested(response.getMessage() != null && !"".equals(response.getMessage().trim())
                            ? response.getMessage() : AppUtils.getString2(this, StringIds.appMaintenance),
                    AppUtils.getString2(this, StringIds.noticeTitleStart) + " " + AppUtils.getString2(this, StringIds.noticeTitleEnd), false, true);
            return false;
        }
        // An expired app gets the upgrade notice; the third argument is true here and false for
        // maintenance.
        if (response.getHttpResponse().isAppExpired()) {
            onNavigationRequested(AppUtils.getString2(this, StringIds.upgradeRequired),
                    AppUtils.getString2(this, StringIds.noticeTitleStart) + " " + AppUtils.getString2(this, StringIds.noticeTitleEnd), true, true);
            return false;
        }
        // A 401 resets navigation without any alert.
        if (response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            onNavigationReset();
            return false;
        }
        // Other non-200 codes only raise an alert and still return true, so callers also check
        // isOk.
        if (showAlert && response.getHttpResponse().getResponseCode() != HttpURLConnection.HTTP_OK) {
            String exception = response.getHttpResponse().getException();
            // Alert 4 is raised for a 503, or for exception text containing "socket" or
            // "iointerrupted" in any case, e.g. "SocketTimeoutException"; alert 2 is raised for
            // everything else.
            showMessageDialog(response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_UNAVAILABLE
                    || (exception != null && (exception.toLowerCase(Locale.US).contains("socket")
                    || exception.toLowerCase(Locale.US).contains("iointerrupted"))) ? 4 : 2);
        }
        return true;
    }

    /**
     * Null-safe: a missing response or HTTP part simply counts as not OK.
     */
    private static boolean isOk(BaseResponse response) {
        return response != null && response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_OK;
    }

    /** A 200 whose body names an error is shown with the server's message. */
    private boolean isSaved(ErrorResponse response) {
        // E.g. a 500 raises its alert inside evaluateResponse and then fails isOk, so no second
        // alert appears.
        if (!evaluateResponse(response, true) || !isOk(response)) {
            return false;
        }
        // An error id above 0 in a 200 body means the save failed; the server's message is shown
        // with request code 411.
        if (response.getErrorId() > 0) {
            showError(response.getErrorMessage(), 411);
            return false;
        }
        return true;
    }

    final void onResumeHeadersResult(ApplyAccessResponse response) {
        AppLogger.getInstance().debug("ResA", "onResumeHeadersResult --- " + (response != null ? response.toString() : ""));
        onCancelled();
        // A failed load keeps the previous headers rather than clearing them.
        if (evaluateResponse(response, true) && isOk(response)) {
            resumeHeaders = response;
        }
        // During a session the section list stays on screen, and the headers are only kept for
        // later.
        if (SessionManager.getInstance().getSessionMode() == null) {
            refreshList();
        }
    }

    /**
     * The list reloaded after a save or a delete: the session is over. A resume just inserted first
     * takes its id from the list (the one not listed before) and then sends the parts typed for it.
     */
    final void onResumeListResult(ApplyAccessResponse response) {
        AppLogger.getInstance().debug("ResA", "onResumeListResult --- " + (response != null ? response.toString() : ""));
        onCancelled();
        if (evaluateResponse(response, true) && isOk(response)) {
            Resume resume = SessionManager.getInstance().getSessionDetail();
            // An id of 0 or less means this reload followed the first insert of a new resume.
            boolean inserted = resume != null && resume.getResumeId() <= 0;
            // The new id can only be found when both the list from before the insert and the new
            // list are present.
            if (inserted && resumeHeaders != null && resumeHeaders.getAccessList() != null && response.getAccessList() != null) {
                // E.g. before [11, 12] and after [11, 12, 15], id 15 is not in the old list, so
                // the resume takes 15; if several new ids appear, the last one wins.
                ArrayList<Integer> listed = new ArrayList<>();
                for (DocumentInfo info : resumeHeaders.getAccessList()) {
                    if (info != null) listed.add(info.getId());
                }
                for (DocumentInfo info : response.getAccessList()) {
                    if (info != null && !listed.contains(info.getId())) resume.setResumeId(info.getId());
                }
            }
            // The new list replaces the old one only after the comparison, which needed the old
            // one.
            resumeHeaders = response;
            // A found id restarts saveSession, which now queues the template and the parts; its
            // own reload later returns here with inserted false and ends the session.
            if (inserted && resume.getResumeId() > 0) {
                saveSession();
                return;
            }
        }
        // Every other outcome, failure included, ends the session and shows the header list.
        onNavigationExtras(0, null);
    }

    final void onIndividualResumeResult(ResumeResponse response) {
        onCancelled();
        // Each step of the open chain drops the session mode on failure, so a partly loaded resume
        // is never edited; the list is left as it was.
        if (!evaluateResponse(response, true) || !isOk(response) || response.getResume() == null
                || SessionManager.getInstance().getSessionMode() == null) {
            SessionManager.getInstance().setSessionMode(null);
            return;
        }
        Resume resume = response.getResume();
        // The loaded resume becomes the session resume before its parts are requested by its id.
        SessionManager.getInstance().getSessionMode().setSelectedResume(resume);
        new ResumeFetchTask("", new ResumeLogCallback(this)).execute(VosRequestFactory.getResumeDetailsRequest(this, resume.getResumeId()));
    }

    final void onResumePartsResult(ResumeDetailsResponse details) {
        onCancelled();
        Resume resume = SessionManager.getInstance().getSessionDetail();
        if (!evaluateResponse(details, true) || !isOk(details) || resume == null) {
            SessionManager.getInstance().setSessionMode(null);
            return;
        }
        // Missing details become an empty profile so the forms still have one to work on.
        SessionManager.getInstance().setDetails(details.getDetails() != null ? details.getDetails() : new ApplicantProfile());
        // The templates are requested with the resume id, so applyTemplates can find the one the
        // resume uses.
        new ResumeListTask("", new ResumeTemplateCallback(this)).execute(VosRequestFactory.getResumeTemplateRequest(this, resume.getResumeId()));
    }

    /** Templates of an opened resume: its own template is selected and the preview shown. */
    final void onResumeTemplateResult(TemplatesResponse response) {
        // Same path as onResumeTemplateRequestResult: applyTemplates serves both opened and new
        // resumes.
        onCancelled();
        applyTemplates(response);
    }

    /** Templates for a new resume: the first one is selected and the preview shown. */
    final void onResumeTemplateRequestResult(TemplatesResponse response) {
        onCancelled();
        applyTemplates(response);
    }

    private void applyTemplates(TemplatesResponse response) {
        if (!evaluateResponse(response, true) || !isOk(response) || response.getTemplates() == null
                || SessionManager.getInstance().getSessionMode() == null) {
            SessionManager.getInstance().setSessionMode(null);
            return;
        }
        // All templates go into SessionManager, and only the selected one is set on the session
        // mode.
        SessionManager.getInstance().setTemplates(response.getTemplates());
        Resume resume = SessionManager.getInstance().getSessionDetail();
        ResumeTemplate selected = null;
        for (ResumeTemplate template : response.getTemplates()) {
            if (template == null) {
                continue;
            }
            // The first non-null template is the default, and a later one whose id equals the
            // resume's template id replaces it; e.g. ids [2, 5, 9] select 5 for a resume with
            // template 5, and 2 for one with 0.
            if (selected == null || (resume != null && template.getTemplateId() == resume.getResumeTemplateId())) {
                selected = template;
            }
        }
        SessionManager.getInstance().getSessionMode().setTemplate(selected);
        // The form lists start loading in the background while the preview opens.
        requestFormLists();
        refreshList();
        // refreshList runs first, so the section rows are already in place behind the preview.
        onNavigationExtras(2, null);
    }

    final void onCreateResumeResult(ErrorResponse response) {
        onCancelled();
        if (isSaved(response)) {
            // The insert ends in the same list reload as a finished save, where onResumeListResult
            // finds the new id.
            refreshResumeList();
        }
    }

    final void onResumeUpdateResult(ErrorResponse response) {
        onSaveStepResult(response);
    }

    final void onProcessedPartsUpdateResult(ErrorResponse response) {
        onSaveStepResult(response);
    }

    final void onCreateTemplateResult(ErrorResponse response) {
        onSaveStepResult(response);
    }

    final void onTemplateUpdateResult(ErrorResponse response) {
        onSaveStepResult(response);
    }

    final void onResumeReplaceTemplateResult(ErrorResponse response) {
        onSaveStepResult(response);
    }

    /** A failed step stops the queue and keeps the session, so the changes can be saved again. */
    private void onSaveStepResult(ErrorResponse response) {
        // All five save steps end here, and each must succeed before the next request goes out.
        onCancelled();
        if (isSaved(response)) {
            postNextUpdate();
        } else {
            // On failure the rest of the queue is dropped while the session and its edited flags
            // stay, so saving again rebuilds the same queue.
            pendingRequests.clear();
            pendingKinds.clear();
        }
    }

    final void onDismissDocumentResult(ErrorResponse response) {
        onCancelled();
        if (isSaved(response)) {
            // A successful delete reloads the list, and that reload ends the session.
            refreshResumeList();
        }
    }

    /** Next level of the CIP list for the open fields screen. */
    final void onApplyCipFormDataResult(DetailRequestData data) {
        Fragment frag = getSupportFragmentManager().findFragmentByTag("ResumeFormFieldsFG");
        // Any response that passes evaluateResponse, even a non-200 one, goes to the open fields
        // screen; without that screen only onCancelled runs.
        if (evaluateResponse(data, true) && frag instanceof ResumeFormFieldsFragment) {
            ((ResumeFormFieldsFragment) frag).onDetailsLoaded(data);
        } else {
            onCancelled();
        }
    }

    /** The CIP list preloaded for the session. */
    final void onApplyCipsDataResult(DetailRequestData data) {
        onCancelled();
        // Preload failures stay silent because showAlert is false, and the lists are filled only
        // while the session still holds a resumeInfo.
        if (evaluateResponse(data, false) && isOk(data) && SessionManager.getInstance().getResumeInfo() != null) {
            SessionManager.getInstance().getResumeInfo().setEducationData(data.getKeyValueData());
            // The same key/value data feeds both the education data and the top-level items.
            SessionManager.getInstance().getResumeInfo().setTopLevelItems(data.getKeyValueData());
        }
    }

    /** The CIP list loaded for a fields screen that was waiting for it; the screen opens now. */
    final void onFormDataResult(DetailRequestData data) {
        onCancelled();
        if (evaluateResponse(data, true) && isOk(data)) {
            // A waiting screen may have been asked for before requestFormLists ran, so resumeInfo
            // is created here if needed.
            if (SessionManager.getInstance().getResumeInfo() == null) {
                SessionManager.getInstance().setResumeInfo(new ResumeDetailLists());
            }
            SessionManager.getInstance().getResumeInfo().setEducationData(data.getKeyValueData());
            SessionManager.getInstance().getResumeInfo().setTopLevelItems(data.getKeyValueData());
        }
        // The waiting screen opens even when the load failed, and the bundle is cleared first so
        // it opens only once.
        if (pendingFieldsBundle != null) {
            Bundle bundle = pendingFieldsBundle;
            pendingFieldsBundle = null;
            addModule("ResumeFormFieldsFG", new ResumeFormFieldsFragment(), bundle);
        }
    }

    /** The leave reasons offered by the employment form. */
    final void onReasonsResult(DetailRequestData data) {
        onCancelled();
        // Silent like the CIP preload; the same data serves as both the experience data and the
        // preset items.
        if (evaluateResponse(data, false) && isOk(data) && SessionManager.getInstance().getResumeInfo() != null) {
            SessionManager.getInstance().getResumeInfo().setExperienceData(data.getKeyValueData());
            SessionManager.getInstance().getResumeInfo().setPresetItems(data.getKeyValueData());
        }
    }

    /** The stored resume document: shown, or sent when asked for. */
    final void applyResumeDataResult(boolean send, ResumeDocumentResponse response) {
        onCancelled();
        // Passing evaluateResponse guarantees that the response and its HTTP part are non-null,
        // which the checks below rely on.
        if (!evaluateResponse(response, true)) {
            return;
        }
        // A blank URI leaves nothing to open.
        if (response.getUriString() == null || "".equals(response.getUriString().trim())) {
            // A full disk gets its own alert; other failures were reported above.
            if (response.getHttpResponse().getGeneralMessage() != null
                    && response.getHttpResponse().getGeneralMessage().toLowerCase(Locale.US).contains("no space left on device")) {
                showMessageDialog(57);
            }
            return;
        }
        // When send is set the document opens for sending; otherwise it is previewed.
        if (send) {
            IntentLauncher.openDocument(this, response.getUriString().trim(), null, 1);
        } else {
            IntentLauncher.previewDocument(this, null, response.getUriString().trim());
        }
    }

    /** The rendered resume written to resume.html is shared. */
    final void saveResumePreview(Uri uri) {
        onCancelled();
        // A null URI gets the generic alert 2, and nothing is shared.
        if (uri == null) {
            showMessageDialog(2);
            return;
        }
        // Only a share that has a URI is reported to onResult.
        onResult(true, "|shareResumeFile");
        IntentLauncher.openDocument(this, uri.toString(), "text/html", 1);
    }

    /**
     * The picked document: it gets a title and an access level before upload, or, without the
     * dialog, it is only shown.
     */
    final void showReviewDialog(final DocumentAttachment attachment, boolean showDialog) {
        onCancelled();
        // A null attachment or an invalid state stops here, after the progress has been closed.
        if (attachment == null || isStateInvalid()) {
            return;
        }
        if (!showDialog) {
            // The dots are stripped from the extension before the lookup, e.g. ".pdf" becomes
            // "pdf".
            String mimeType = MimeTypes.extensionToMimeType(attachment.getFileExtension() != null ? attachment.getFileExtension().replace(".", "") : "");
            // Without the dialog the document goes to an AttachmentPreparer thread, and nothing is
            // uploaded.
            new Thread(new AttachmentPreparer(this, AppUtils.getString2(this, StringIds.fileProviderAuthority), attachment, mimeType, 0)).start();
            return;
        }
        // Only one title dialog is shown at a time.
        dismissDialog(titleDialog);
        titleDialog = new TextInputDialog(this, false, attachment, new TextInputDialog.InputListener() {
            @Override
            public void onInput(DocumentAttachment item, String response) {
                // The typed text becomes both the upload's title and its source key.
                final FileAttachment upload = item.toFileAttachment(response);
                upload.setSourceKey(response);
                showAccessPrompt(upload);
            }
        }, false);
        titleDialog.show();
    }

    private void showAccessPrompt(final FileAttachment upload) {
        // A prompt is never shown once the state is invalid, so the typed title is then dropped.
        if (isStateInvalid()) {
            return;
        }
        dismissDialog(accessDialog);
        // Public sets accessible to true and private to false; either button starts the upload,
        // while dismissing the dialog uploads nothing.
        AlertDialog.Builder builder = new MessageDialogBuilder(this, 48);
        builder.setPositiveButton(AppUtils.getString2(this, StringIds.access_public), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                upload.setAccessible(true);
                uploadResume(upload);
            }
        });
        builder.setNegativeButton(AppUtils.getString2(this, StringIds.access_private), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                upload.setAccessible(false);
                uploadResume(upload);
            }
        });
        // Kept so that onStop and the next prompt can dismiss it.
        accessDialog = builder.show();
    }
}
