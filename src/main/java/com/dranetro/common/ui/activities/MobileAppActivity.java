/*
 * Runs the mobile job-apply flow and the SOSA application forms inside one activity, stacking
 * fragments into a single container chosen by integer module codes in onNavigationExtras.
 * Fragments call back through the FormCallback and JobApplicationView methods, and the activity
 * keeps the apply state (chosen method, resume and cover-letter ids, survey answers, chosen email
 * and server responses) and returns it through getters. SOSA form data itself lives in the
 * ProfileManager singleton. Network work runs on worker threads or task classes, and the
 * handle...Result methods pass each response to parseTaskResponse, which stamps the session on
 * success or shows an error dialog. Back presses go to the first fragment present in a fixed
 * order.
 */
package com.dranetro.common.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.activity.BaseFragmentActivity;
import com.dranetro.common.apply.questions.ApplyOptionsFragment;
import com.dranetro.common.apply.questions.ApplyResumeFragment;
import com.dranetro.common.apply.questions.MobileApplyQuestionsFragment;
import com.dranetro.common.sosa.fragments.AddQuestionsFragment;
import com.dranetro.common.sosa.fragments.AddressSearchFragment;
import com.dranetro.common.sosa.fragments.CertLicenseEntryFragment;
import com.dranetro.common.sosa.fragments.CertTitleFragment;
import com.dranetro.common.sosa.fragments.CertificationFragment;
import com.dranetro.common.sosa.fragments.ContactInfoFragment;
import com.dranetro.common.sosa.fragments.CriminalHistoryFragment;
import com.dranetro.common.sosa.fragments.DatePickerFragment;
import com.dranetro.common.sosa.fragments.EduEntryFragment;
import com.dranetro.common.sosa.fragments.EduTrainingFragment;
import com.dranetro.common.sosa.fragments.EeoStatusFragment;
import com.dranetro.common.sosa.fragments.EmpHistoryFragment;
import com.dranetro.common.sosa.fragments.EmpPrefFragment;
import com.dranetro.common.sosa.fragments.JobOrderInfoFragment;
import com.dranetro.common.sosa.fragments.LanguageSelectFragment;
import com.dranetro.common.sosa.fragments.LicenseCertFragment;
import com.dranetro.common.sosa.fragments.LicenseFragment;
import com.dranetro.common.sosa.fragments.MilitarySurveyFragment;
import com.dranetro.common.sosa.fragments.NameFragment;
import com.dranetro.common.sosa.fragments.OptionPickerFragment;
import com.dranetro.common.sosa.fragments.PreviewUrlFragment;
import com.dranetro.common.sosa.fragments.ResultsFragment;
import com.dranetro.common.sosa.fragments.SingleListLanguageFragment;
import com.dranetro.common.sosa.fragments.SosaEducationInfoFragment;
import com.dranetro.common.sosa.fragments.SosaEmployeeEntryFragment;
import com.dranetro.common.sosa.fragments.SosaSpecialFragment;
import com.dranetro.common.sosa.fragments.SosaStatusFragment;
import com.dranetro.common.sosa.fragments.StateEmpSurveyFragment;
import com.dranetro.common.sosa.fragments.YouthSurveyFragment;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.apply.state.ApplyMethodItem;
import com.dranetro.common.apply.JobApplicationView;
import com.dranetro.common.apply.state.TextHolder;
import com.dranetro.common.database.FilterDataLoader;
import com.dranetro.common.forms.FormCallback;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.forms.SectionNames;
import com.dranetro.common.forms.ValidationMessageBuilder;
import com.dranetro.common.form.field.EntryItem;
import com.dranetro.common.form.field.LinkAction;
import com.dranetro.common.menu2.MenuEntry;
import com.dranetro.common.debug.ActivityNavigator;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.core.util.LookupSettings;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.services.geography.model.ResourceRequest;
import com.dranetro.common.dialog.EmailInputDialog;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.dialog.NamedValueDialog;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.dialog2.CoverLetterDialog;
import com.dranetro.common.dialog2.ImageDialog;
import com.dranetro.gsimobilewslib.mobile_apply.model.AnswerItem;
import com.dranetro.gsimobilewslib.mobile_apply.model.DocumentInfo;
import com.dranetro.gsimobilewslib.mobile_apply.model.MessageTemplate;
import com.dranetro.gsimobilewslib.mobile_apply.model.QuestionAnswers;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosResumeDocumentRequest;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationSourceRequest;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserCoverLetterRequest;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserCreateLetterRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplicationErrorResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyAccessResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterListResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.CreateLetterResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ResumeDocumentResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;
import com.dranetro.gsimobilewslib.services.model.FileAttachment;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import app.download.DocumentUtils;
import app.response2.BaseResponse;
import app.html.DigitUtils;
import app.html.EmailValidator;
import app.html.StringEscaper;
import app.apply.task.CoverLettersTask;
import app.apply.task.CreateCoverLetterTask;
import app.application.api.ApplicationApi;
import app.application.api.ApplicationJson;
import app.application.api.SurveyOption;
import app.application.form.ApplicationForm;
import app.application.form.ApplicationItem;
import c.a.a.httpresponse.ConnectionListResponse;
import c.a.a.httpresponse.UserConnectionResponse;
import app.resume.tasks.MobileResumeTask;
import app.resume.tasks.SourceApplicationTask;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Each fragment is added under its own class name as tag, so hasModule and findFragmentByTag with
 * that name are used throughout to test for a screen and reach it.
 */
public class MobileAppActivity extends BaseFragmentActivity implements FormCallback, JobApplicationView {

    /**
     * Reused for both creating and editing letters while it is not showing. cleanupDialog(2)
     * clears and drops it after a save is confirmed or an upload returns.
     */
    private CoverLetterDialog coverLetterDialog;

    /**
     * Built once by showPromptDialog(0) and shown again later from the same instance; only
     * cleanupDialog(0) sets it back to null.
     */
    private AlertDialog permissionDialog;

    /**
     * Save-or-discard confirmation for a cover letter. showPromptDialog(1) dismisses any earlier
     * one and builds a new dialog each time.
     */
    private AlertDialog confirmDialog;

    /**
     * Email entry dialog from showPromptDialog(2). It is rebuilt on every prompt after
     * cleanupDialog(3) dismisses the old one.
     */
    private EmailInputDialog progressDialog3;

    /**
     * SOSA application preview with preview, edit and clone buttons. processSosaRequest cancels a
     * showing one before it builds the next.
     */
    private NamedValueDialog previewDialog;

    /**
     * Apply method id, -1 when none. It comes from the "ApplyOptionID" intent extra or removeItem.
     * displayMethodReview branches on it, and submitApplication sends it as the apply option id.
     */
    private int selectedMethodId;

    /**
     * Copied into every Bundle as "VIEW_HEIGHT". It is read from the intent in onCreate and
     * refreshed from AppSettings before the questions screen or the first screen opens.
     */
    int viewHeight;

    /**
     * -1 means nothing selected, and getCount, updateSubmitState and submitApplication rely on
     * that. inputType and selectedPathId record the last picker request, so a later
     * updateInputOption knows which section to refresh. pendingCoverLetterId is the id handed to a
     * cover letter save.
     */
    private int pendingCoverLetterId, selectedCoverLetterId, selectedResumeId, inputType, selectedPathId;
    /**
     * Stored by the picker requests and read in this class only for logging.
     */
    private String inputTag;

    /**
     * True after onStop or a finishing onPause, false again on resume. fetchResumeDocument's
     * worker drops its result while it is true.
     */
    private boolean isStopped;

    /**
     * From the "bViewModeOnly" extra. When true the activity skips loading the job detail, the
     * questions step and the edit/clone buttons, and a back press leaves the result unset.
     */
    protected boolean viewModeOnly;

    /**
     * emailOfChoice is set by showMessage type 9 and has precedence when a submission's address is
     * chosen. The pending letter title and body come from showMessage types 2 or 3, and
     * uploadCoverLetter sends them. resumeUrl is set by showResumeResult and shared by reset.
     */
    private String emailOfChoice, pendingClBody, pendingClTitle, resumeUrl, selectedResumeName;

    /**
     * Answers to the job's questions, filled by setItems. Each submit builder turns every non-null
     * entry into its own QuestionAnswers.
     */
    private ArrayList<AnswerItem> surveyAnswers;

    /**
     * Replaced only by a cover letter list response with HTTP 200, so a failed refresh keeps the
     * previous list.
     */
    private CoverLetterListResponse coverLetterListResponse;

    /**
     * Taken from SearchState in onCreate unless in view mode. Its id goes into the resume list,
     * SOSA detail and submission requests.
     */
    VosJobApplicationDetailResponse jobApplicationDetail;

    /**
     * Replaced only by a resume list response with HTTP 200. showMessage type 5 and
     * findResumeFileName search it by resume id.
     */
    private ApplyAccessResponse resumeListResponse;

    /**
     * Returned as is by getApplicationResponse.
     */
    ApplicationErrorResponse submittedResumeResponse;

    /**
     * Created lazily in both onCreate and onResume so it exists after either entry point.
     */
    private TextHolder sessionHelper;

    /**
     * Sets every id to -1 and every dialog, text and response to null. The one exception is
     * emailOfChoice, which starts as "", so showEmailAlert prompts until an address is chosen.
     */
    public MobileAppActivity() {
        coverLetterDialog = null;
        permissionDialog = null;
        confirmDialog = null;
        progressDialog3 = null;
        previewDialog = null;
        selectedMethodId = -1;
        viewHeight = 0;
        pendingCoverLetterId = selectedCoverLetterId = selectedResumeId = -1;
        inputType = -1;
        selectedPathId = -1;
        inputTag = null;
        isStopped = false;
        viewModeOnly = false;
        emailOfChoice = "";
        pendingClBody = null;
        pendingClTitle = null;
        resumeUrl = null;
        selectedResumeName = null;
        surveyAnswers = null;
        coverLetterListResponse = null;
        jobApplicationDetail = null;
        resumeListResponse = null;
        submittedResumeResponse = null;
        sessionHelper = null;
    }

    /**
     * Checks for fragments in a fixed priority order and passes the press to the first one
     * present, which handles its own dismissal. Pickers and overlays (date, results, language
     * lists, option picker) come before the form sections, and the apply screens come last. For
     * example, with both OptionPickerFragment and ContactInfoFragment added, the picker receives
     * the press. The activity itself closes only when none of the listed tags is present.
     */
    @Override
    public void onBackPressed() {
        if (hasModule(DatePickerFragment.class.getName())) {
            DatePickerFragment datePickerFG = (DatePickerFragment) getSupportFragmentManager().findFragmentByTag(DatePickerFragment.class.getName());
            // When hasModule reports the tag but the lookup returns null, the press is consumed
            // and the activity stays open.
            if (datePickerFG != null) {
                datePickerFG.onBackPressed();
            }
        } else if (hasModule(ResultsFragment.class.getName())) {
            ResultsFragment resultsFG = (ResultsFragment) getSupportFragmentManager().findFragmentByTag(ResultsFragment.class.getName());
            if (resultsFG != null) {
                resultsFG.onBackPressed();
            }
        } else if (hasModule(SingleListLanguageFragment.class.getName())) {
            SingleListLanguageFragment langFG = (SingleListLanguageFragment) getSupportFragmentManager().findFragmentByTag(SingleListLanguageFragment.class.getName());
            if (langFG != null) {
                langFG.onBackPressed();
            }
        } else if (hasModule(LanguageSelectFragment.class.getName())) {
            LanguageSelectFragment langSelectFG = (LanguageSelectFragment) getSupportFragmentManager().findFragmentByTag(LanguageSelectFragment.class.getName());
            if (langSelectFG != null) {
                langSelectFG.onBackPressed();
            }
        } else if (hasModule(OptionPickerFragment.class.getName())) {
            OptionPickerFragment optionPickerFG = (OptionPickerFragment) getSupportFragmentManager().findFragmentByTag(OptionPickerFragment.class.getName());
            if (optionPickerFG != null) {
                optionPickerFG.onBackPressed();
            }
        } else if (hasModule(EeoStatusFragment.class.getName())) {
            EeoStatusFragment eeoStatusFG = (EeoStatusFragment) getSupportFragmentManager().findFragmentByTag(EeoStatusFragment.class.getName());
            if (eeoStatusFG != null) {
                eeoStatusFG.onBackPressed();
            }
        } else if (hasModule(CertificationFragment.class.getName())) {
            CertificationFragment eduLicenseFG = (CertificationFragment) getSupportFragmentManager().findFragmentByTag(CertificationFragment.class.getName());
            if (eduLicenseFG != null) {
                eduLicenseFG.onBackPressed();
            }
        } else if (hasModule(AddQuestionsFragment.class.getName())) {
            AddQuestionsFragment questionFG = (AddQuestionsFragment) getSupportFragmentManager().findFragmentByTag(AddQuestionsFragment.class.getName());
            if (questionFG != null) {
                questionFG.onBackPressed();
            }
        } else if (hasModule(JobOrderInfoFragment.class.getName())) {
            JobOrderInfoFragment jobFG = (JobOrderInfoFragment) getSupportFragmentManager().findFragmentByTag(JobOrderInfoFragment.class.getName());
            if (jobFG != null) {
                jobFG.onBackPressed();
            }
        } else if (hasModule(SosaStatusFragment.class.getName())) {
            SosaStatusFragment sosaFG = (SosaStatusFragment) getSupportFragmentManager().findFragmentByTag(SosaStatusFragment.class.getName());
            if (sosaFG != null) {
                sosaFG.onBackPressed();
            }
        } else if (hasModule(SosaEmployeeEntryFragment.class.getName())) {
            SosaEmployeeEntryFragment employeeFG = (SosaEmployeeEntryFragment) getSupportFragmentManager().findFragmentByTag(SosaEmployeeEntryFragment.class.getName());
            if (employeeFG != null) {
                employeeFG.onBackPressed();
            }
        } else if (hasModule(CertLicenseEntryFragment.class.getName())) {
            CertLicenseEntryFragment certLicenseFG = (CertLicenseEntryFragment) getSupportFragmentManager().findFragmentByTag(CertLicenseEntryFragment.class.getName());
            if (certLicenseFG != null) {
                certLicenseFG.onBackPressed();
            }
        } else if (hasModule(EduEntryFragment.class.getName())) {
            EduEntryFragment eduFG = (EduEntryFragment) getSupportFragmentManager().findFragmentByTag(EduEntryFragment.class.getName());
            if (eduFG != null) {
                eduFG.onBackPressed();
            }
        } else if (hasModule(EmpHistoryFragment.class.getName())) {
            EmpHistoryFragment empHistoryFG = (EmpHistoryFragment) getSupportFragmentManager().findFragmentByTag(EmpHistoryFragment.class.getName());
            if (empHistoryFG != null) {
                empHistoryFG.onBackPressed();
            }
        } else if (hasModule(MilitarySurveyFragment.class.getName())) {
            MilitarySurveyFragment militaryFG = (MilitarySurveyFragment) getSupportFragmentManager().findFragmentByTag(MilitarySurveyFragment.class.getName());
            if (militaryFG != null) {
                militaryFG.onBackPressed();
            }
        } else if (hasModule(YouthSurveyFragment.class.getName())) {
            YouthSurveyFragment youthFG = (YouthSurveyFragment) getSupportFragmentManager().findFragmentByTag(YouthSurveyFragment.class.getName());
            if (youthFG != null) {
                youthFG.onBackPressed();
            }
        } else if (hasModule(StateEmpSurveyFragment.class.getName())) {
            StateEmpSurveyFragment stateEmpFG = (StateEmpSurveyFragment) getSupportFragmentManager().findFragmentByTag(StateEmpSurveyFragment.class.getName());
            if (stateEmpFG != null) {
                stateEmpFG.onBackPressed();
            }
        } else if (hasModule(SosaSpecialFragment.class.getName())) {
            SosaSpecialFragment specialInfoFG = (SosaSpecialFragment) getSupportFragmentManager().findFragmentByTag(SosaSpecialFragment.class.getName());
            if (specialInfoFG != null) {
                specialInfoFG.onBackPressed();
            }
        } else if (hasModule(LicenseCertFragment.class.getName())) {
            LicenseCertFragment licenseFG = (LicenseCertFragment) getSupportFragmentManager().findFragmentByTag(LicenseCertFragment.class.getName());
            if (licenseFG != null) {
                licenseFG.onBackPressed();
            }
        } else if (hasModule(EduTrainingFragment.class.getName())) {
            EduTrainingFragment eduTrainingFG = (EduTrainingFragment) getSupportFragmentManager().findFragmentByTag(EduTrainingFragment.class.getName());
            if (eduTrainingFG != null) {
                eduTrainingFG.onBackPressed();
            }
        } else if (hasModule(SosaEducationInfoFragment.class.getName())) {
            SosaEducationInfoFragment eduInfoFG = (SosaEducationInfoFragment) getSupportFragmentManager().findFragmentByTag(SosaEducationInfoFragment.class.getName());
            if (eduInfoFG != null) {
                eduInfoFG.onBackPressed();
            }
        } else if (hasModule(CriminalHistoryFragment.class.getName())) {
            CriminalHistoryFragment historyFG = (CriminalHistoryFragment) getSupportFragmentManager().findFragmentByTag(CriminalHistoryFragment.class.getName());
            if (historyFG != null) {
                historyFG.onBackPressed();
            }
        } else if (hasModule(LicenseFragment.class.getName())) {
            LicenseFragment licensingFG = (LicenseFragment) getSupportFragmentManager().findFragmentByTag(LicenseFragment.class.getName());
            if (licensingFG != null) {
                licensingFG.onBackPressed();
            }
        } else if (hasModule(EmpPrefFragment.class.getName())) {
            EmpPrefFragment empPrefsFG = (EmpPrefFragment) getSupportFragmentManager().findFragmentByTag(EmpPrefFragment.class.getName());
            if (empPrefsFG != null) {
                empPrefsFG.onBackPressed();
            }
        } else if (hasModule(ContactInfoFragment.class.getName())) {
            ContactInfoFragment profileFG = (ContactInfoFragment) getSupportFragmentManager().findFragmentByTag(ContactInfoFragment.class.getName());
            if (profileFG != null) {
                profileFG.onBackPressed();
            }
        } else if (hasModule(AddressSearchFragment.class.getName())) {
            AddressSearchFragment addressFG = (AddressSearchFragment) getSupportFragmentManager().findFragmentByTag(AddressSearchFragment.class.getName());
            if (addressFG != null) {
                addressFG.onBackPressed();
            }
        } else if (hasModule(NameFragment.class.getName())) {
            NameFragment personalInfoFG = (NameFragment) getSupportFragmentManager().findFragmentByTag(NameFragment.class.getName());
            if (personalInfoFG != null) {
                personalInfoFG.onBackPressed();
            }
        } else if (hasModule(CertTitleFragment.class.getName())) {
            CertTitleFragment accountFG = (CertTitleFragment) getSupportFragmentManager().findFragmentByTag(CertTitleFragment.class.getName());
            if (accountFG != null) {
                accountFG.onBackPressed();
            }
        } else if (hasModule(MobileApplyQuestionsFragment.class.getName())) {
            MobileApplyQuestionsFragment questionsFG = (MobileApplyQuestionsFragment) getSupportFragmentManager().findFragmentByTag(MobileApplyQuestionsFragment.class.getName());
            if (questionsFG != null) {
                questionsFG.onBackPressed();
            }
        } else if (hasModule(ApplyResumeFragment.class.getName())) {
            ApplyResumeFragment applyResumeFG = (ApplyResumeFragment) getSupportFragmentManager().findFragmentByTag(ApplyResumeFragment.class.getName());
            if (applyResumeFG != null) {
                applyResumeFG.onBackPressed();
            }
        } else if (hasModule(ApplyOptionsFragment.class.getName())) {
            ApplyOptionsFragment applyOptionsFG = (ApplyOptionsFragment) getSupportFragmentManager().findFragmentByTag(ApplyOptionsFragment.class.getName());
            if (applyOptionsFG != null) {
                applyOptionsFG.onBackPressed();
            }
        } else {
            // In edit mode the caller gets RESULT_OK. In view mode whatever result was set earlier
            // stays, which by default is RESULT_CANCELED.
            if (!viewModeOnly) {
                setResult(Activity.RESULT_OK);
            }
            super.onBackPressed();
        }

    }

    /**
     * Request code 202 with RESULT_OK brings back a resume chosen elsewhere through SearchState.
     * Its id and name (a null name becomes "") become the selection, and module 2 is reopened so
     * ApplyResumeFragment refreshes. Other results are only forwarded to super.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == 202 && resultCode == Activity.RESULT_OK && SearchState.getInstance().getApplyModel() != null) {
            DocumentInfo detail = SearchState.getInstance().getApplyModel();
            selectedResumeId = detail.getId();
            selectedResumeName = detail.getName() != null ? detail.getName() : "";
            onNavigationItemSelected("", 2);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports the same flag as isViewModeOnly.
     */
    @Override
    public boolean hasPending() {
        return viewModeOnly;
    }

    @Override
    public boolean isViewModeOnly() {
        return viewModeOnly;
    }

    /**
     * Returns the last resume list that arrived with HTTP 200, or null before one has.
     */
    @Override
    public ApplyAccessResponse getDetailHeader() {
        AppLogger.getInstance().info("MoAppA", "getResumeListData --- START");
        return resumeListResponse;
    }

    /**
     * Returns the last cover letter list that arrived with HTTP 200, or null.
     */
    @Override
    public CoverLetterListResponse getResponseSummary() {
        AppLogger.getInstance().info("MoAppA", "getLetterData --- START");
        return coverLetterListResponse;
    }

    /**
     * Returns the job detail loaded in onCreate. It stays null in view mode.
     */
    @Override
    public VosJobApplicationDetailResponse getDetailResponse() {
        AppLogger.getInstance().info("MoAppA", "getApplicationData --- START, data:" + (jobApplicationDetail != null ? jobApplicationDetail.toString() : ""));
        return jobApplicationDetail;
    }

    /**
     * Type 2 asks for the resume id. Every other type returns the cover letter id, so getCount(1)
     * and getCount(0) both give selectedCoverLetterId. -1 means none.
     */
    @Override
    public int getCount(int type) {
        AppLogger.getInstance().info("MoAppA", "getSelectedId --- START, type:" + type);
        return type == 2 ? selectedResumeId : selectedCoverLetterId;
    }

    /**
     * Keeps the list instance that earlier callers may hold by replacing its contents, and adopts
     * the caller's list only on the first call. After saving, it tells navigation that the
     * questions screen is done and moves on to the chosen method's next step through
     * displayMethodReview.
     */
    @Override
    public void setItems(ArrayList<AnswerItem> answerItems) {
        AppLogger.getInstance().info("MoAppA", "updateSurvey --- START");
        if (surveyAnswers != null) {
            surveyAnswers.clear();
            surveyAnswers.addAll(answerItems);
        } else {
            surveyAnswers = answerItems;
        }
        isNavigationAllowed(MobileApplyQuestionsFragment.class.getName());

        displayMethodReview();
    }

    @Override
    public boolean isChangingConfigurations() {
        AppLogger.getInstance().info("MoAppA", "isChangingConfigurations --- START");
        return super.isChangingConfigurations();
    }

    /**
     * which is the tag of the screen being left and is passed to isNavigationAllowed. The target
     * module opens with only VIEW_HEIGHT in its arguments. For example, ("", 2) opens or refreshes
     * the resume screen.
     */
    @Override
    public void onNavigationItemSelected(final String which, final int whichId) {
        AppLogger.getInstance().info("MoAppA", "navigateToModule --- START, moduleCode:" + whichId + ",strDismissTag:" + (which != null ? which : ""));
        isNavigationAllowed(which);
        final Bundle resourceMap = new Bundle();
        resourceMap.putInt("VIEW_HEIGHT", viewHeight);
        this.onNavigationExtras(whichId, resourceMap);
    }

    /**
     * Central dispatcher from module code to fragment. Codes 0–2 are apply screens,
     * 50/51/60–90/100 are pickers and lists, and 4–27 are SOSA sections; any other code does
     * nothing. A screen already present is not added again, but for codes 2, 13, 14, 15, 18 and 21
     * the existing fragment is told to refresh. addFragment's last flag is false for 0, 1, 2, 50
     * and 100 and true for the rest. A null resourceMap, as onResume passes, opens the fragment
     * with no arguments.
     */
    @Override
    public void onNavigationExtras(final int which, final Bundle resourceMap) {
        // Stops any screen change once isStateInvalid reports the activity is no longer usable,
        // for example when a worker thread finishes late.
        if (isStateInvalid()) {
            return;
        }
        // Logs the code both as an apply method and as a section name, because the two numberings
        // overlap.
        AppLogger.getInstance().info("MoAppA", "addModule --- which:" + ApplyMethodItem.describeType(which) + " OR " + SectionNames.getSectionName(which));

        // Hides the soft keyboard before any screen change, so it does not stay over the new
        // fragment.
        DeviceUtils.hideKeyboard(this);

        if (which == 0) {
            if (!hasModule(ApplyOptionsFragment.class.getName())) {
                Fragment optionsFG = new ApplyOptionsFragment();
                if (resourceMap != null) {
                    optionsFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, optionsFG, ApplyOptionsFragment.class.getName(), false);
            }
        } else if (which == 1) {
            if (!hasModule(MobileApplyQuestionsFragment.class.getName())) {
                Fragment formFG = new MobileApplyQuestionsFragment();
                if (resourceMap != null) {
                    formFG.setArguments(resourceMap);
                }

                addFragment(ViewIds.fragmentContainer, formFG, MobileApplyQuestionsFragment.class.getName(), false);
            }
        } else if (which == 2) {
            if (!hasModule(ApplyResumeFragment.class.getName())) {
                Fragment resumeFG = new ApplyResumeFragment();
                if (resourceMap != null) {
                    resumeFG.setArguments(resourceMap);
                }

                addFragment(ViewIds.fragmentContainer, resumeFG, ApplyResumeFragment.class.getName(), false);
            } else {
                ApplyResumeFragment fragment = (ApplyResumeFragment) getSupportFragmentManager().findFragmentByTag(ApplyResumeFragment.class.getName());
                if (fragment != null) {
                    fragment.refreshUI();
                }
            }
        } else if (which == 50) {
            DeviceUtils.hideKeyboard(this);
            if (!hasModule(OptionPickerFragment.class.getName())) {
                Fragment itemsFG = new OptionPickerFragment();
                if (resourceMap != null) {
                    itemsFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, itemsFG, OptionPickerFragment.class.getName(), false);
            }
        } else if (which == 51) {
            if (!hasModule(ResultsFragment.class.getName())) {
                Fragment resultsFG = new ResultsFragment();
                if (resourceMap != null) {
                    resultsFG.setArguments(resourceMap);
                }

                addFragment(ViewIds.fragmentContainer, resultsFG, ResultsFragment.class.getName(), true);
            }
        } else if (which == 60 || which == 70) {
            if (!hasModule(SingleListLanguageFragment.class.getName())) {
                Fragment typeFG = new SingleListLanguageFragment();
                if (resourceMap != null) {
                    // 70 opens the same screen for editing an existing entry
                    if (which == 70) {
                        resourceMap.putBoolean("bEditing", true);
                    }
                    typeFG.setArguments(resourceMap);
                }
                AppLogger.getInstance().info("MoAppA", "addFragment--- has SosaLangWrittenFG");
                addFragment(ViewIds.fragmentContainer, typeFG, SingleListLanguageFragment.class.getName(), true);
            } else {
                AppLogger.getInstance().info("MoAppA", "addModule--- has SosaLangWrittenFG");
            }
        } else if (which == 80 || which == 90) {
            if (!hasModule(LanguageSelectFragment.class.getName())) {
                AppLogger.getInstance().info("MoAppA", "addModule--- no instance of SosaLangSelectFG");
                Fragment typeFG = new LanguageSelectFragment();
                if (resourceMap != null) {
                    // 90 opens the same screen for editing an existing entry
                    if (which == 90) {
                        resourceMap.putBoolean("bEditing", true);
                    }
                    typeFG.setArguments(resourceMap);
                }
                AppLogger.getInstance().info("MoAppA", "addFragment--- has SosaLangSelectFG");
                addFragment(ViewIds.fragmentContainer, typeFG, LanguageSelectFragment.class.getName(), true);
            } else {
                AppLogger.getInstance().info("MoAppA", "addModule--- has SosaLangSelectFG");
            }
        } else if (which == 100) {
            if (!hasModule(DatePickerFragment.class.getName())) {
                Fragment datePickerFG = new DatePickerFragment();
                if (resourceMap != null) {
                    datePickerFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, datePickerFG, DatePickerFragment.class.getName(), false);
            }
        } else if (which == 4) {
            if (!hasModule(SosaStatusFragment.class.getName())) {
                Fragment statusFG = new SosaStatusFragment();
                if (resourceMap != null) {
                    statusFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, statusFG, SosaStatusFragment.class.getName(), true);
            }
        } else if (which == 5) {
            if (!hasModule(CertTitleFragment.class.getName())) {
                Fragment accountFG = new CertTitleFragment();
                if (resourceMap != null) {
                    accountFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, accountFG, CertTitleFragment.class.getName(), true);
            }
        } else if (which == 6) {
            if (!hasModule(NameFragment.class.getName())) {
                Fragment infoFG = new NameFragment();
                if (resourceMap != null) {
                    infoFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, infoFG, NameFragment.class.getName(), true);
            }
        } else if (which == 7) {
            if (!hasModule(AddressSearchFragment.class.getName())) {
                Fragment addressFG = new AddressSearchFragment();
                if (resourceMap != null) {
                    addressFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, addressFG, AddressSearchFragment.class.getName(), true);
            }
        } else if (which == 8) {
            if (!hasModule(ContactInfoFragment.class.getName())) {
                Fragment profileFG = new ContactInfoFragment();
                if (resourceMap != null) {
                    profileFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, profileFG, ContactInfoFragment.class.getName(), true);
            }
        } else if (which == 9) {
            if (!hasModule(EmpPrefFragment.class.getName())) {
                Fragment prefsFG = new EmpPrefFragment();
                if (resourceMap != null) {
                    prefsFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, prefsFG, EmpPrefFragment.class.getName(), true);
            }
        } else if (which == 10) {
            if (!hasModule(LicenseFragment.class.getName())) {
                Fragment licenseFG = new LicenseFragment();
                if (resourceMap != null) {
                    licenseFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, licenseFG, LicenseFragment.class.getName(), true);
            }
        } else if (which == 11) {
            if (!hasModule(CriminalHistoryFragment.class.getName())) {
                Fragment historyFG = new CriminalHistoryFragment();
                if (resourceMap != null) {
                    historyFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, historyFG, CriminalHistoryFragment.class.getName(), true);
            }
        } else if (which == 12) {
            if (!hasModule(SosaEducationInfoFragment.class.getName())) {
                Fragment eduFG = new SosaEducationInfoFragment();
                if (resourceMap != null) {
                    eduFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, eduFG, SosaEducationInfoFragment.class.getName(), true);
            }
        } else if (which == 13) {
            if (!hasModule(EduTrainingFragment.class.getName())) {
                Fragment trainingFG = new EduTrainingFragment();
                if (resourceMap != null) {
                    trainingFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, trainingFG, EduTrainingFragment.class.getName(), true);
            } else {
                EduTrainingFragment trainingFragment = (EduTrainingFragment) getSupportFragmentManager().findFragmentByTag(EduTrainingFragment.class.getName());
                if (trainingFragment != null) {
                    trainingFragment.refresh();
                }
            }
        } else if (which == 14) {
            if (!hasModule(LicenseCertFragment.class.getName())) {
                Fragment licenseCertFG = new LicenseCertFragment();
                if (resourceMap != null) {
                    licenseCertFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, licenseCertFG, LicenseCertFragment.class.getName(), true);
            } else {
                LicenseCertFragment licenseCertFragment = (LicenseCertFragment) getSupportFragmentManager().findFragmentByTag(LicenseCertFragment.class.getName());
                if (licenseCertFragment != null) {
                    licenseCertFragment.refresh();
                }
            }
        } else if (which == 15) {
            if (!hasModule(SosaSpecialFragment.class.getName())) {
                Fragment sosaSpecialFG = new SosaSpecialFragment();
                if (resourceMap != null) {
                    sosaSpecialFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, sosaSpecialFG, SosaSpecialFragment.class.getName(), true);
            } else {
                SosaSpecialFragment specialFG = (SosaSpecialFragment) getSupportFragmentManager().findFragmentByTag(SosaSpecialFragment.class.getName());
                if (specialFG != null) {
                    specialFG.updateUI();
                }
            }
        } else if (which == 16) {
            if (!hasModule(StateEmpSurveyFragment.class.getName())) {
                Fragment stateEmpFG = new StateEmpSurveyFragment();
                if (resourceMap != null) {
                    stateEmpFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, stateEmpFG, StateEmpSurveyFragment.class.getName(), true);
            }
        } else if (which == 17) {
            if (!hasModule(YouthSurveyFragment.class.getName())) {
                Fragment youthFG = new YouthSurveyFragment();
                if (resourceMap != null) {
                    youthFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, youthFG, YouthSurveyFragment.class.getName(), true);
            }
        } else if (which == 18) {
            if (!hasModule(MilitarySurveyFragment.class.getName())) {
                Fragment militaryFG = new MilitarySurveyFragment();
                if (resourceMap != null) {
                    militaryFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, militaryFG, MilitarySurveyFragment.class.getName(), true);
            } else {
                MilitarySurveyFragment militaryFragment = (MilitarySurveyFragment) getSupportFragmentManager().findFragmentByTag(MilitarySurveyFragment.class.getName());
                if (militaryFragment != null) {
                    militaryFragment.refreshList();
                }
            }
        } else if (which == 19) {
            if (!hasModule(EmpHistoryFragment.class.getName())) {
                Fragment historyFG = new EmpHistoryFragment();
                if (resourceMap != null) {
                    historyFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, historyFG, EmpHistoryFragment.class.getName(), true);
            }
        } else if (which == 20) {
            if (!hasModule(JobOrderInfoFragment.class.getName())) {
                Fragment orderFG = new JobOrderInfoFragment();
                if (resourceMap != null) {
                    orderFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, orderFG, JobOrderInfoFragment.class.getName(), true);
            }
        } else if (which == 21) {
            if (!hasModule(AddQuestionsFragment.class.getName())) {
                Fragment questionFG = new AddQuestionsFragment();
                if (resourceMap != null) {
                    questionFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, questionFG, AddQuestionsFragment.class.getName(), true);
            } else {
                AddQuestionsFragment questionFragment = (AddQuestionsFragment) getSupportFragmentManager().findFragmentByTag(AddQuestionsFragment.class.getName());
                if (questionFragment != null) {
                    questionFragment.updateUI();
                }
            }
        } else if (which == 22) {
            if (!hasModule(CertificationFragment.class.getName())) {
                Fragment certFG = new CertificationFragment();
                if (resourceMap != null) {
                    certFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, certFG, CertificationFragment.class.getName(), true);
            }
        } else if (which == 23) {
            if (!hasModule(EeoStatusFragment.class.getName())) {
                Fragment eeoFG = new EeoStatusFragment();
                if (resourceMap != null) {
                    eeoFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, eeoFG, EeoStatusFragment.class.getName(), true);
            }
        } else if (which == 24) {
            if (!hasModule(PreviewUrlFragment.class.getName())) {
                Fragment urlFG = new PreviewUrlFragment();
                if (resourceMap != null) {
                    // The saved application's preview URL (the save reply's PreviewUrl, kept as the response code).
                    resourceMap.putString("URL", ProfileManager.getInstance().getResponseText());
                    urlFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, urlFG, PreviewUrlFragment.class.getName(), true);
            }
        } else if (which == 25) {
            if (!hasModule(CertLicenseEntryFragment.class.getName())) {
                Fragment certLicenseFG = new CertLicenseEntryFragment();
                if (resourceMap != null) {
                    certLicenseFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, certLicenseFG, CertLicenseEntryFragment.class.getName(), true);
            }
        } else if (which == 26) {
            if (!hasModule(EduEntryFragment.class.getName())) {
                Fragment eduFG = new EduEntryFragment();
                if (resourceMap != null) {
                    eduFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, eduFG, EduEntryFragment.class.getName(), true);
            }
        } else if (which == 27) {
            if (!hasModule(SosaEmployeeEntryFragment.class.getName())) {
                Fragment empFG = new SosaEmployeeEntryFragment();
                if (resourceMap != null) {
                    empFG.setArguments(resourceMap);
                }
                addFragment(ViewIds.fragmentContainer, empFG, SosaEmployeeEntryFragment.class.getName(), true);
            }
        }
    }

    /**
     * Negative types are ignored. Otherwise the tag, type and path are stored before the picker
     * opens, because updateInputOption reads selectedPathId afterwards to choose which screen to
     * update. For example, path 9 with type 5 opens code 50 with InputType 5 and module_2_update
     * 9, and the later choice refreshes EmpPrefFragment.
     */
    @Override
    public void displayInputOptions(final String tag, final int pathId, final int type) {
        AppLogger.getInstance().info("MoAppA", "displayInputOptions --- START, pathId:" + pathId + ", inputType:" + type + ", strTag" + tag);
        if (type < 0) {
            return;
        }
        this.inputTag = tag;
        this.inputType = type;
        selectedPathId = pathId;
        final Bundle resourceMap = new Bundle();
        resourceMap.putInt("VIEW_HEIGHT", viewHeight);
        resourceMap.putInt("InputType", type);
        resourceMap.putInt("module_2_update", pathId);
        onNavigationExtras(50, resourceMap);
    }

    /**
     * Same bookkeeping as displayInputOptions but opens the date picker (code 100), with no check
     * on a negative type. The chosen date comes back through updateDate.
     */
    @Override
    public void displayDateOptions(final String tag, final int pathId, final int inputType) {
        AppLogger.getInstance().info("MoAppA", "displayDateOptions --- START, pathId:" + pathId + ", inputType:" + inputType + ", strTag" + tag);

        inputTag = tag;
        this.inputType = inputType;
        selectedPathId = pathId;

        final Bundle resourceMap = new Bundle();
        resourceMap.putInt("VIEW_HEIGHT", viewHeight);
        resourceMap.putInt("InputType", inputType);
        resourceMap.putInt("module_2_update", pathId);
        onNavigationExtras(100, resourceMap);
    }

    /**
     * Unlike the other picker requests, it leaves inputTag, inputType and selectedPathId as they
     * were and opens moduleCode directly, such as 60/70 or 80/90 for the language lists.
     */
    @Override
    public void displayLanguageConfiguration(final String tag, final int pathId, final int moduleCode, final int type) {
        AppLogger.getInstance().info("MoAppA", "displayLanguageConfiguration --- START, strTag:" + tag + ",path:" + moduleCode + ", pathId:" + pathId + ", inputType:" + type);
        final Bundle resourceMap = new Bundle();
        resourceMap.putInt("VIEW_HEIGHT", viewHeight);
        resourceMap.putInt("InputType", type);
        resourceMap.putInt("module_2_update", pathId);
        onNavigationExtras(moduleCode, resourceMap);
    }

    /**
     * Sends a picked date to where its input type belongs. Types 26, 27, 30 and 31 are stored in
     * ProfileManager. 82/83 go to the certification entry screen, 86/87 to the employee entry
     * screen and 76–79 to the education entry screen, each wrapped in a SurveyOption with an empty
     * id. Any other type, or a target screen not present, drops the value.
     */
    @Override
    public void updateDate(final int type, final String sName) {
        AppLogger.getInstance().info("MoAppA", "updateDate --- START, inputType:" + SurveyOption.questionTypeKey(type) + ", option:" + (sName != null ? sName : ""));
        if (type == 26 || type == 27 || type == 30 || type == 31) {
            ProfileManager.getInstance().setDetailValue(type, sName);
        } else if (type == 82 || type == 83) {
            if (hasModule(CertLicenseEntryFragment.class.getName())) {
                CertLicenseEntryFragment examFragment = (CertLicenseEntryFragment) getSupportFragmentManager().findFragmentByTag(CertLicenseEntryFragment.class.getName());
                if (examFragment != null) {
                    examFragment.updateInput(type, new SurveyOption("", sName));
                }
            }
        } else if (type == 86 || type == 87) {
            if (hasModule(SosaEmployeeEntryFragment.class.getName())) {
                SosaEmployeeEntryFragment empFragment = (SosaEmployeeEntryFragment) getSupportFragmentManager().findFragmentByTag(SosaEmployeeEntryFragment.class.getName());
                if (empFragment != null) {
                    empFragment.updateInput(type, new SurveyOption("", sName));
                }
            }
        } else if (type == 76 || type == 77 || type == 78 || type == 79) {
            if (hasModule(EduEntryFragment.class.getName())) {
                EduEntryFragment eduFragment = (EduEntryFragment) getSupportFragmentManager().findFragmentByTag(EduEntryFragment.class.getName());
                if (eduFragment != null) {
                    eduFragment.updateInput(type, new SurveyOption("", sName));
                }
            }
        }
    }

    /**
     * Only sections 15 and 21 can be refreshed this way. Other codes do nothing.
     */
    @Override
    public void refreshModule(final int type) {
        if (type == 15) {
            if (hasModule(SosaSpecialFragment.class.getName())) {
                SosaSpecialFragment specialFG = (SosaSpecialFragment) getSupportFragmentManager().findFragmentByTag(SosaSpecialFragment.class.getName());
                if (specialFG != null) {
                    specialFG.updateUI();
                }
            }
        } else if (type == 21) {
            if (hasModule(AddQuestionsFragment.class.getName())) {
                AddQuestionsFragment questionFG = (AddQuestionsFragment) getSupportFragmentManager().findFragmentByTag(AddQuestionsFragment.class.getName());
                if (questionFG != null) {
                    questionFG.updateUI();
                }
            }
        }
    }

    /**
     * Shares resumeUrl through an ACTION_SEND chooser. Nothing happens until showResumeResult has
     * set a non-blank URL.
     */
    @Override
    public void reset() {
        AppLogger.getInstance().info("MoAppA", "shareResumeData --- START");
        if (resumeUrl != null && !"".equals(resumeUrl.trim())) {
            onResult(true, "|applyShareResume");
            IntentLauncher.startIntentChooser(this, Intent.ACTION_SEND, Uri.parse(resumeUrl), true);
        }
    }

    /**
     * Picks the step after the questions from selectedMethodId. 14 opens the SOSA status section
     * (4). 2 goes through the email check, which the 2 branch reaches before the range test. 0–9
     * and 13 open the resume screen (2). Other values, such as 10–12 or -1, do nothing.
     */
    public void displayMethodReview() {
        AppLogger.getInstance().info("MoAppA", "displayMethodReview --- START");
        if (selectedMethodId == 14) {
            onNavigationItemSelected(ApplyOptionsFragment.class.getName(), 4);
        } else if (selectedMethodId == 2) {
            showEmailAlert();
        } else if ((selectedMethodId >= 0 && selectedMethodId <= 9) || selectedMethodId == 13) {
            onNavigationItemSelected(ApplyOptionsFragment.class.getName(), 2);
        }

    }

    /**
     * Opens moduleCode with the option text under "INFO". questionId is not passed on.
     */
    @Override
    public void displayInfo(int questionId, String option, int moduleCode) {
        final Bundle resourceMap = new Bundle();
        resourceMap.putInt("VIEW_HEIGHT", viewHeight);
        resourceMap.putString("INFO", option);
        onNavigationExtras(moduleCode, resourceMap);
    }

    @Override
    public ApplicationErrorResponse getApplicationResponse() {
        return submittedResumeResponse;
    }

    /**
     * Applies a picker choice. Nothing happens without a loaded detail form or when the option or
     * its id is null. Paths 25–27 are entry screens that hold their own copy of the entry, so the
     * value goes to that fragment. Any other path writes into ProfileManager first and then
     * refreshes the section screens.
     */
    @Override
    public void updateInputOption(int type, final SurveyOption option, final boolean bIsLocation) {
        AppLogger.getInstance().info("MoAppA", "updateInputOption --- START, inputType:" + type + ", option name:" + SurveyOption.questionTypeKey(type) + ", option:" + (option != null ? option.toString() : "") + ", bIsLocation:" + bIsLocation);
        if (ProfileManager.getInstance().getDetail2() == null) {
            return;
        }

        boolean displayInput = false;
        if (option != null && option.getId() != null) {
            if (selectedPathId == 25 || selectedPathId == 26 || selectedPathId == 27) {
                AppLogger.getInstance().info("MoAppA", "updateInputOption --- updateEntry");
                displayInput = true;
            } else {
                AppLogger.getInstance().info("MoAppA", "updateInputOption --- core update");
                ProfileManager.getInstance().applyDetailField(option, type);
            }

            AppLogger.getInstance().info("MoAppA", "updateInputOption --- tag:" + (inputTag != null ? inputTag : "") + ", selectedPathId:" + selectedPathId);
            if (displayInput) {
                updateDataEntryFragment(type, option);
            } else {
                updateFragmentAfterInput();
            }

        }
    }

    /**
     * selectedPathId must still hold the path recorded when the picker opened. Only 25–27 reach
     * here from updateInputOption.
     */
    private void updateDataEntryFragment(int type, final SurveyOption option) {

        AppLogger.getInstance().info("MoAppA", "updateDataEntryView --- START, selectedPathId:" + selectedPathId + ",path model:" + SectionNames.getSectionName(selectedPathId));

        // each entry path also updates the entry screens that follow it
        switch (selectedPathId) {
            // Path 25 falls through, so it updates the certification, education and employee entry
            // screens that are present, while path 27 updates only the employee screen. The
            // hasModule checks skip screens not present.
            case 25: {
                if (hasModule(CertLicenseEntryFragment.class.getName())) {
                    CertLicenseEntryFragment eduFragment = (CertLicenseEntryFragment) getSupportFragmentManager().findFragmentByTag(CertLicenseEntryFragment.class.getName());
                    if (eduFragment != null) {
                        eduFragment.updateInput(type, option);
                    }
                }
            }
            case 26: {
                if (hasModule(EduEntryFragment.class.getName())) {
                    EduEntryFragment eduFragment = (EduEntryFragment) getSupportFragmentManager().findFragmentByTag(EduEntryFragment.class.getName());
                    if (eduFragment != null) {
                        eduFragment.updateInput(type, option);
                    }
                }
            }
            case 27: {
                if (hasModule(SosaEmployeeEntryFragment.class.getName())) {
                    SosaEmployeeEntryFragment empFragment = (SosaEmployeeEntryFragment) getSupportFragmentManager().findFragmentByTag(SosaEmployeeEntryFragment.class.getName());
                    if (empFragment != null) {
                        empFragment.updateInput(type, option);
                    }
                }
                break;
            }
        }
    }

    /**
     * Paths 7–17 refresh one screen and stop. For example, path 11 repopulates
     * CriminalHistoryFragment. Paths not listed, such as 4, 8, 13 or 19, refresh nothing.
     */
    private void updateFragmentAfterInput() {
        switch (selectedPathId) {
            case 7: {
                if (hasModule(AddressSearchFragment.class.getName())) {
                    AddressSearchFragment addressFG = (AddressSearchFragment) getSupportFragmentManager().findFragmentByTag(AddressSearchFragment.class.getName());
                    if (addressFG != null) {
                        addressFG.refreshList();
                    }
                }
                break;
            }
            case 9: {
                if (hasModule(EmpPrefFragment.class.getName())) {
                    EmpPrefFragment empFragment = (EmpPrefFragment) getSupportFragmentManager().findFragmentByTag(EmpPrefFragment.class.getName());
                    if (empFragment != null) {
                        empFragment.refreshList();
                    }
                }
                break;
            }
            case 10: {
                if (hasModule(LicenseFragment.class.getName())) {
                    LicenseFragment licenseFG = (LicenseFragment) getSupportFragmentManager().findFragmentByTag(LicenseFragment.class.getName());
                    if (licenseFG != null) {
                        licenseFG.reloadEntries();
                    }
                }
                break;
            }
            case 11: {
                if (hasModule(CriminalHistoryFragment.class.getName())) {
                    CriminalHistoryFragment historyFG = (CriminalHistoryFragment) getSupportFragmentManager().findFragmentByTag(CriminalHistoryFragment.class.getName());
                    if (historyFG != null) {
                        historyFG.populateList();
                    }
                }
                break;
            }
            case 12: {
                if (hasModule(SosaEducationInfoFragment.class.getName())) {
                    SosaEducationInfoFragment eduFG = (SosaEducationInfoFragment) getSupportFragmentManager().findFragmentByTag(SosaEducationInfoFragment.class.getName());
                    if (eduFG != null) {
                        eduFG.loadEducationList();
                    }
                }
                break;
            }
            case 16: {
                if (hasModule(StateEmpSurveyFragment.class.getName())) {
                    StateEmpSurveyFragment stateEmpFG = (StateEmpSurveyFragment) getSupportFragmentManager().findFragmentByTag(StateEmpSurveyFragment.class.getName());
                    if (stateEmpFG != null) {
                        stateEmpFG.refreshList();
                    }
                }
                break;
            }
            case 17: {
                if (hasModule(YouthSurveyFragment.class.getName())) {
                    YouthSurveyFragment youthFG = (YouthSurveyFragment) getSupportFragmentManager().findFragmentByTag(YouthSurveyFragment.class.getName());
                    if (youthFG != null) {
                        youthFG.populateList();
                    }
                }
                break;
            }
            // the following cases fall through so every later section is refreshed as well
            case 18: {
                // Worked example of the fall-through: path 23 refreshes EEO, special info, job
                // order info and added questions, while path 21 refreshes only the questions
                // screen.
                if (hasModule(MilitarySurveyFragment.class.getName())) {
                    MilitarySurveyFragment militaryFG = (MilitarySurveyFragment) getSupportFragmentManager().findFragmentByTag(MilitarySurveyFragment.class.getName());
                    if (militaryFG != null) {
                        militaryFG.refreshList();
                    }
                }
            }
            case 23: {
                if (hasModule(EeoStatusFragment.class.getName())) {
                    EeoStatusFragment eeoFG = (EeoStatusFragment) getSupportFragmentManager().findFragmentByTag(EeoStatusFragment.class.getName());
                    if (eeoFG != null) {
                        eeoFG.updateUI();
                    }
                }
            }
            case 15: {
                if (hasModule(SosaSpecialFragment.class.getName())) {
                    SosaSpecialFragment specialFG = (SosaSpecialFragment) getSupportFragmentManager().findFragmentByTag(SosaSpecialFragment.class.getName());
                    if (specialFG != null) {
                        specialFG.updateUI();
                    }
                }
            }
            case 20: {
                if (hasModule(JobOrderInfoFragment.class.getName())) {
                    JobOrderInfoFragment jobFG = (JobOrderInfoFragment) getSupportFragmentManager().findFragmentByTag(JobOrderInfoFragment.class.getName());
                    if (jobFG != null) {
                        jobFG.populateList();
                    }
                }
            }
            case 21: {
                if (hasModule(AddQuestionsFragment.class.getName())) {
                    AddQuestionsFragment questionFG = (AddQuestionsFragment) getSupportFragmentManager().findFragmentByTag(AddQuestionsFragment.class.getName());
                    if (questionFG != null) {
                        questionFG.updateUI();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void refreshHistory() {
        updateHistory();
    }

    /**
     * Fetches the SOSA summary list on a worker thread and stores it in ProfileManager's section
     * holder, then refreshes the status screen if present. If the handler is null or the activity
     * is invalid when the fetch returns, the result is dropped and onCancelled is not reached.
     */
    private void updateHistory() {
        AppLogger.getInstance().info("MoAppA", "updateHistory --- START");
        final VosUserConnectionRequest request = VosRequestFactory.getSosaHeaderRequest(this);
        // Called before the worker starts. The UI callback below calls onCancelled once the result
        // is applied.
        onCompleted(true, false, "");

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ConnectionListResponse response = new ApplicationApi().fetchSummaryList(request);
                // The worker checks isStateInvalid, then the handler's run, then the UI runnable,
                // because the activity can be destroyed during each hand-off. Each check stops the
                // update from touching a finished activity.
                if (handler != null && !isStateInvalid()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isStateInvalid()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isStateInvalid()) {
                                        return;
                                    }
                                    onCancelled();
                                    ProfileManager.getInstance().setSectionHolder(response);
                                    if (hasModule(SosaStatusFragment.class.getName())) {
                                        SosaStatusFragment statusFG = (SosaStatusFragment) getSupportFragmentManager().findFragmentByTag(SosaStatusFragment.class.getName());
                                        if (statusFG != null) {
                                            statusFG.refreshStatus();
                                        }
                                    }

                                }
                            });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Validates the fields of the current path against the detail form. A non-empty message is
     * shown as a dialog and navigation stops. Path 23 is the last step and saves the application
     * (processApplication(1) reaches the default case). Other paths follow
     * ValidationMessageBuilder's next action only when it has a tag and a module code other than
     * -1.
     */
    @Override
    public void onNextStep(int currentPath) {
        AppLogger.getInstance().info("MoAppA", "Next STEP --- START, path:" + currentPath + ", description:" + SectionNames.getSectionName(currentPath));
        String invalidInputs = ValidationMessageBuilder.buildMessage(this, ProfileManager.getInstance().getDetail2(), currentPath, true);
        if (!"".equals(invalidInputs.trim())) {
            // The dialog text is HTML: a bold header, two line breaks, then the builder's message.
            displayValidation(AppUtils.getString2(this, StringIds.validationTitle), "<b>" + AppUtils.getString2(this, StringIds.validationHeader) + "</b><br><br>" + invalidInputs);
        } else {
            LinkAction action = ValidationMessageBuilder.getNextAction(currentPath);
            if (currentPath == 23) {
                processApplication(1);
            } else if (action.getTag() != null && action.getModuleCode() != -1) {
                onNavigationItemSelected(action.getTag(), action.getModuleCode());
            }
        }
    }

    /**
     * Type 2 gives the resume name, 1 the pending cover letter title, and any other type the
     * pending body. A null value gives "".
     */
    @Override
    public String getStatusText(int type) {
        AppLogger.getInstance().info("MoAppA", "getSelection --- START, type:" + type);
        String name = "";
        if (type == 2) {
            if (selectedResumeName == null) {
                return name;
            }
            name = selectedResumeName;
        } else if (type == 1) {
            if (pendingClTitle == null) {
                return name;
            }
            name = pendingClTitle;
        } else {
            if (pendingClBody == null) {
                return name;
            }
            name = pendingClBody;
        }
        return name;
    }

    /**
     * Dispatches the actions that the apply screens raise by type code. strOptional usually
     * carries an id as text and optionalId a second value. Unknown types are ignored.
     */
    @Override
    public void showMessage(final int type, final String strOptional, final int optionalId) {
        AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection --- START, type:" + type + ", optional:" + (strOptional != null ? strOptional : "") + ", optionalId:" + optionalId);
        switch (type) {
            // Clears and reuses the letter dialog when one exists and is not showing. If it is
            // showing, a new dialog replaces it in the field.
            case 0: {
                AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection -- MOAP_CREATE_LETTER_ACTION");
                if (isFinishing()) {
                    return;
                }
                CoverLetterDialog letterDialog;
                if (coverLetterDialog != null && !coverLetterDialog.isShowing()) {
                    coverLetterDialog.clearFields();
                    letterDialog = coverLetterDialog;
                } else {
                    letterDialog = new CoverLetterDialog(this, this, viewHeight);
                    coverLetterDialog = letterDialog;
                }
                letterDialog.setEditMode(false);
                coverLetterDialog.show();
                return;
            }
            // strOptional is the letter id as text. Nothing opens before a non-empty letter list
            // has loaded, and non-numeric text is caught by the catch. If no letter has that id,
            // the dialog still opens, with setLetter(null).
            case 1: {
                AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection -- MOAP_EDIT_LETTER_ACTION");
                onResult(true, "|letterEdited");
                if (strOptional != null && !"".equals(strOptional.trim())) {
                    if (coverLetterListResponse == null || coverLetterListResponse.getCoverLetters() == null || coverLetterListResponse.getCoverLetters().size() <= 0) {
                        return;
                    }
                    try {
                        int letterId = Integer.valueOf(strOptional);
                        if (letterId != -1) {
                            MessageTemplate letter = null;
                            for (MessageTemplate eachLetter : coverLetterListResponse.getCoverLetters()) {
                                if (eachLetter != null && eachLetter.getId() == letterId) {
                                    letter = eachLetter;
                                    break;
                                }
                            }
                            if (isFinishing()) {
                                return;
                            }
                            if (coverLetterDialog != null && !coverLetterDialog.isShowing()) {
                                coverLetterDialog.clearFields();
                                coverLetterDialog.setLetter(letter);
                            } else {
                                coverLetterDialog = new CoverLetterDialog(this, this, viewHeight);
                                coverLetterDialog.setLetter(letter);
                            }
                            coverLetterDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            // A blank strOptional keeps the previous selection, and unparsable text resets it to
            // -1. The loop does not break, so if ids repeat, the last matching letter supplies the
            // pending title and body. The resume screen is then refreshed to show the choice.
            case 2: {
                AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection -- MOAP_USE_LETTER_ACTION, strOptional:" + (strOptional != null ? strOptional : ""));
                if (strOptional != null && !"".equals(strOptional.trim())) {
                    try {
                        selectedCoverLetterId = Integer.valueOf(strOptional.trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        selectedCoverLetterId = -1;
                    }
                }
                AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection -- selectedCoverLetterId:" + selectedCoverLetterId);
                if (selectedCoverLetterId != -1) {
                    if (coverLetterListResponse != null && coverLetterListResponse.getCoverLetters() != null && coverLetterListResponse.getCoverLetters().size() > 0) {
                        for (MessageTemplate eachLetter : coverLetterListResponse.getCoverLetters()) {
                            if (eachLetter != null && eachLetter.getId() == selectedCoverLetterId) {
                                pendingClTitle = eachLetter.getName();
                                pendingClBody = eachLetter.getBody();
                            }
                        }
                    }
                }
                if (hasModule(ApplyResumeFragment.class.getName())) {
                    ApplyResumeFragment resumeFG = (ApplyResumeFragment) getSupportFragmentManager().findFragmentByTag(ApplyResumeFragment.class.getName());
                    if (resumeFG != null) {
                        resumeFG.refreshUI();
                    }
                }
                return;
            }
            // strOptional is "title|body", split on the pipe. For example, "Intro|Dear team" gives
            // title "Intro" and body "Dear team". "A|B|C" keeps only "B" as the body. "Intro|"
            // splits into one part, because String.split drops trailing empty strings, so both
            // fields become "". optionalId is the letter id passed on for the save.
            case 3: {
                if (strOptional != null && !"".equals(strOptional.trim())) {
                    AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection - MOAP_SAVE_LETTER_ACTION --- optional string:" + strOptional);
                    String[] clParts = null;
                    if (strOptional.contains("|")) {
                        AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection - MOAP_SAVE_LETTER_ACTION --- the optional string contains a pipe");
                        clParts = strOptional.split("\\|");
                    }
                    if (clParts != null && clParts.length > 1) {
                        AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection - MOAP_SAVE_LETTER_ACTION --- clParts LENGTH: " + clParts.length);
                        pendingClTitle = clParts[0];
                        AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection --- strPendingClTitle: " + (pendingClTitle == null ? "" : pendingClTitle));
                        pendingClBody = clParts[1];
                        AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection --- strPendingClBody: " + (pendingClBody != null ? pendingClBody : ""));
                    } else {
                        AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection - MOAP_SAVE_LETTER_ACTION --- clParts null or length is 1 or 0");
                        pendingClTitle = "";
                        pendingClBody = "";
                    }
                } else {
                    AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection - MOAP_SAVE_LETTER_ACTION --- optional string is null or blank");
                    pendingClTitle = "";
                    pendingClBody = "";
                }
                showEditCreateNotice(optionalId);
                return;
            }
            // Passes strOptional straight to onResult, with null sent as "".
            case 99: {
                onResult(true, strOptional == null ? "" : strOptional);
                return;
            }
            // A non-numeric id becomes -1 and a blank one keeps the earlier choice. The name is
            // looked up in the loaded resume list, and the last match wins.
            case 5: {
                AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection -- MOAP_USE_RESUME");
                onResult(true, "|useResume");
                if (strOptional != null) {
                    try {
                        if (!"".equals(strOptional.trim())) {
                            selectedResumeId = DigitUtils.isNumeric(strOptional.trim()) ? Integer.valueOf(strOptional.trim()).intValue() : -1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        selectedResumeId = -1;
                    }
                }
                if (selectedResumeId != -1) {
                    if (resumeListResponse != null && resumeListResponse.getAccessList() != null && resumeListResponse.getAccessList().size() > 0) {
                        for (DocumentInfo eachResume : resumeListResponse.getAccessList()) {
                            if (eachResume != null && eachResume.getId() == selectedResumeId) {
                                selectedResumeName = eachResume.getName();
                            }
                        }
                    }
                }
                if (hasModule(ApplyResumeFragment.class.getName())) {
                    ApplyResumeFragment resumeFG = (ApplyResumeFragment) getSupportFragmentManager().findFragmentByTag(ApplyResumeFragment.class.getName());
                    if (resumeFG != null) {
                        resumeFG.refreshUI();
                    }
                }
                AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection -- selectedResumeId:" + selectedResumeId);
                return;
            }
            // Types 6 and 7 both preview. A blank id leaves the selection alone and shows nothing.
            // A non-numeric id sets -1, and showResume then finds no file name.
            case 6:
            case 7: {
                AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection -- MOAP_PREVIEW_RESUME");
                if (strOptional != null) {
                    try {
                        if (!"".equals(strOptional.trim())) {
                            selectedResumeId = DigitUtils.isNumeric(strOptional.trim()) ? Integer.valueOf(strOptional.trim()).intValue() : -1;
                            AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection -- selectedResumeId:" + selectedResumeId + ", showResume");
                            showResume();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        selectedResumeId = -1;
                    }
                }
                return;
            }
            case 8: {
                submitApplication();
                return;
            }
            // Stores the chosen address, including null, then reopens the resume screen. A later
            // submit uses this address before the job detail's own email.
            case 9: {
                emailOfChoice = strOptional;
                if (strOptional != null) {
                    AppLogger.getInstance().debug("MoAppA", "handleMoapItemSelection --- emailOfChoice:" + emailOfChoice);
                }
                onNavigationItemSelected("", 2);
                return;
            }
            // The resume screen applies the selection first, so updateSubmitState reads its
            // updated readiness.
            case 10: {
                if (hasModule(ApplyResumeFragment.class.getName())) {
                    ApplyResumeFragment resumeFG = (ApplyResumeFragment) getSupportFragmentManager().findFragmentByTag(ApplyResumeFragment.class.getName());
                    if (resumeFG != null) {
                        resumeFG.setSelectionById(strOptional, optionalId);
                    }
                }
                updateSubmitState();
                return;
            }
            case 11: {
                onResult(true, "|missingApplyAnswers");
                showAlertDialog(44);
                return;
            }
            case 12: {
                onNavigationItemSelected("", 2);
                return;
            }
            // Closes the activity with RESULT_OK through setBusy(true).
            case 13: {
                onResult(true, "|quitApply");
                setBusy(true);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Ignores howto and always shows alert 44, the same dialog as showMessage type 11.
     */
    @Override
    public void selectItem(int howto) {
        AppLogger.getInstance().info("MoAppA", "promptUser --- START");
        showAlertDialog(44);
    }

    /**
     * Stores the apply method chosen on the options screen. displayMethodReview and
     * submitApplication read it later.
     */
    @Override
    public void removeItem(int type) {
        AppLogger.getInstance().info("MoAppA", "setSelectedMethodId --- START, selectedMethodId:" + type);
        selectedMethodId = type;
    }

    /**
     * In edit mode with a non-empty question set, it refreshes viewHeight and opens the questions
     * screen (code 1). Answering there reaches setItems, which continues with displayMethodReview.
     * Without questions, or in view mode, it goes straight to displayMethodReview.
     */
    @Override
    public void dismissDialog() {
        boolean hasQuestions = (!viewModeOnly && jobApplicationDetail != null && jobApplicationDetail.getQuestionSet() != null && jobApplicationDetail.getQuestionSet().size() > 0);
        if (hasQuestions) {
            AppLogger.getInstance().info("MoAppA", "askQuestionsAsNeeded --- has questions");
            viewHeight = AppSettings.getInstance().getViewHeight();
            Bundle resourceMap = new Bundle();
            resourceMap.putInt("VIEW_HEIGHT", viewHeight);
            onNavigationExtras(1, resourceMap);
        } else {
            displayMethodReview();
        }
    }

    /**
     * viewId 0 means a new application, requested with id -1. Any other item needs a non-blank
     * preview URL or nothing happens. The info dialog and any earlier preview are closed first, so
     * only one of them is visible at a time.
     */
    @Override
    public void processSosaRequest(int position, final EntryItem item) {
        AppLogger.getInstance().info("MoAppA", "processSosaRequest --- START, position:" + position + ", field=" + (item != null ? item.toString() : ""));

        if (item == null || item.getEntry() == null || isStateInvalid()) {
            return;
        }
        if (item.getViewId() == 0) {
            AppLogger.getInstance().info("MoAppA", "processSosaRequest --- CREATE");
            requestSosaDetail(-1, false);
        } else {
            if (item.getEntry() == null || item.getEntry().getPreviewUrl() == null || "".equals(item.getEntry().getPreviewUrl().trim())) {
                return;
            }

            dismissDialog(infoDialog);
            if (previewDialog != null && previewDialog.isShowing()) {
                previewDialog.cancel();
            }

            previewDialog = new NamedValueDialog(this, item.getEntry());
            // The preview button exists in every mode. The buttons read the entry back from the
            // dialog, not from the captured item.
            previewDialog.setButton(Dialog.BUTTON_NEGATIVE, AppUtils.getString2(this, StringIds.previewButton), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    if (dialog instanceof NamedValueDialog) {
                        ApplicationItem item = ((NamedValueDialog) dialog).getValue();
                        if (item != null && item.getPreviewUrl() != null && !"".equals(item.getPreviewUrl().trim())) {
                            AppLogger.getInstance().info("MoAppA", "onDialogClick --- previewSosaPdf ---- processSosaRequest --- next");
                            viewSosaAppPdf(item.getPreviewUrl());
                        }
                    }
                }
            });

            // Edit requests the existing application id. Clone requests the same id with the clone
            // flag set. A missing entry falls back to -1, which requestSosaDetail treats as new.
            if (!viewModeOnly) {
                previewDialog.setButton(Dialog.BUTTON_NEUTRAL, Html.fromHtml(AppUtils.getString2(this, StringIds.editButton)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (dialog instanceof NamedValueDialog) {
                            ApplicationItem item = ((NamedValueDialog) dialog).getValue();
                            requestSosaDetail(item != null ? item.getApplicationId() : -1, false);
                        }

                    }
                });

                previewDialog.setButton(Dialog.BUTTON_POSITIVE, AppUtils.getString2(this, StringIds.cloneButton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (dialog instanceof NamedValueDialog) {
                            ApplicationItem item = ((NamedValueDialog) dialog).getValue();
                            requestSosaDetail(item != null ? item.getApplicationId() : -1, true);
                        }
                    }
                });
            }

            previewDialog.show();

        }
    }

    /**
     * strMessage is parsed as HTML, so the bold and break tags from onNextStep render. The dialog
     * replaces the inherited infoDialog.
     */
    @Override
    public void displayValidation(final String strTitle, final String strMessage) {
        AppLogger.getInstance().info("MoAppA", "displayValidation --- START, strTitle:" + (strTitle != null ? strTitle : "") + "," + (strMessage != null ? strMessage : ""));
        dismissDialog(infoDialog);
        AlertDialog.Builder builder = new MessageDialogBuilder(this, -1, strTitle, "", false);
        builder.setMessage(Html.fromHtml(strMessage));
        builder.setPositiveButton(AppUtils.getString2(this, StringIds.dismiss), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        infoDialog = builder.show();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays while
        // application data is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (sessionHelper == null) {
            sessionHelper = new TextHolder();
        }
        // The inner container gets ViewIds.fragmentContainer because every addFragment call
        // targets that id. It is nested in a full-size frame of the same background colour.
        RelativeLayout container = new RelativeLayout(this);
        container.setId(ViewIds.fragmentContainer);
        container.setBackgroundColor(ViewUtils.getColor(this, ColorRes.background));
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout frameContainer = new RelativeLayout(this);
        frameContainer.setBackgroundColor(ViewUtils.getColor(this, ColorRes.background));
        frameContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        frameContainer.addView(container);

        setContentView(frameContainer);

        // The caller's header height, view mode and (from the SOSA menu) apply method ride on the intent.
        viewHeight = getIntent().getIntExtra("VIEW_HEIGHT", viewHeight);
        viewModeOnly = getIntent().getBooleanExtra("bViewModeOnly", false);
        selectedMethodId = getIntent().getIntExtra("ApplyOptionID", selectedMethodId);
        AppLogger.getInstance().debug("MoAppA", "onCreate --- bViewModeOnly:" + viewModeOnly);

        // In view mode the job detail stays null. Edit mode continues only when the detail offers
        // at least one apply option. Otherwise setBusy(false) finishes without setting a result.
        if (!viewModeOnly) {
            jobApplicationDetail = SearchState.getInstance().getApplicationDetail();
        }

        if (viewModeOnly || (jobApplicationDetail != null && jobApplicationDetail.getApplyOptions() != null && jobApplicationDetail.getApplyOptions().size() > 0)) {

            determineModuleOrigin();
        } else {
            setBusy(false);
        }
    }

    /**
     * In view mode, method 14 goes to the SOSA status section through displayMethodReview. Any
     * other view-mode method loads the resume list, whose handler opens the resume screen. Edit
     * mode opens the apply options (code 0) if no fragment exists yet.
     */
    private void determineModuleOrigin() {
        AppLogger.getInstance().info("MoAppA", "determineModuleOrigin --- START");
        if (viewModeOnly && selectedMethodId == 14) {
            displayMethodReview();
        } else if (viewModeOnly) {
            AppLogger.getInstance().info("MoAppA", "determineModuleOrigin --- request resume list");
            requestResumeList();
        } else {
            AppLogger.getInstance().info("MoAppA", "determineModuleOrigin --- view mobile methods");
            showModuleIfEmpty(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The activity draws its own screens, so the framework action bar is hidden.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Enter on either keyboard while the questions form is present submits that form. The key
     * event still goes on to super afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (hasModule(MobileApplyQuestionsFragment.class.getName())) {
            AppLogger.getInstance().debug("MoAppA", "onKeyDown --- FORM IS SHOWING");
            if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                AppLogger.getInstance().debug("MoAppA", "onKeyDown --- KEYCODE_NUMPAD_ENTER OR KEYCODE_ENTER");
                onResult(true, "|enterKeyDuringApply");
                MobileApplyQuestionsFragment formFG = (MobileApplyQuestionsFragment) getSupportFragmentManager().findFragmentByTag(MobileApplyQuestionsFragment.class.getName());
                if (formFG != null) {
                    formFG.validateAndSubmit();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Sessions 17–19 end here only when the activity is finishing. onStop ends them for every
        // stop.
        if (isFinishing()) {
            isStopped = true;
            endSession(17);
            endSession(18);
            endSession(19);
        }

        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        isStopped = false;
        // active is inherited state. The session expiry check, and alert 30 when the session has
        // expired, run only on the change from inactive to active, not on every resume.
        if (!active) {
            active = true;
            if (AppUtils.SessionPrefs.isSessionExpired(this)) {
                showAlertDialog(30);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sessionHelper == null) {
            sessionHelper = new TextHolder();
        }
        isStopped = false;
        // Opens the apply options with no arguments when the container is empty, for example when
        // onCreate finished without adding a screen.
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments().size() == 0) {
            this.onNavigationExtras(0, null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        endSession(17);
        endSession(18);
        endSession(19);
    }

    /**
     * Always finishes. true sets RESULT_OK first. false keeps any result set earlier, such as the
     * 10010 result from alert 30.
     */
    @Override
    public void setBusy(boolean busy) {
        if (busy) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * 0 previews the saved application PDF at the URL in ProfileManager's response text. 2 submits
     * the SOSA resume application. Any other value, such as the 1 sent by onNextStep, saves the
     * application.
     */
    @Override
    public void processApplication(final int actionType) {
        AppLogger.getInstance().info("MoAppA", "processApplication --- START, transaction:" + actionType);
        switch (actionType) {
            case 0: {
                final String responseText = ProfileManager.getInstance().getResponseText();
                AppLogger.getInstance().info("MoAppA", "processApplication --- previewSosaPdf");

                viewSosaAppPdf(responseText);
                break;
            }
            case 2: {
                AppLogger.getInstance().info("MoAppA", "processApplication --- submitSosaResumeApp");

                submitSosaResumeApp();
                break;
            }
            default: {
                AppLogger.getInstance().info("MoAppA", "processApplication --- saveSosaApplication");

                saveSosaApplication();
                break;
            }
        }
    }

    /**
     * Records the request like the other pickers, then works out the filter for the location list.
     * Type 20 uses no filter. Type 10 converts a name longer than two characters with
     * toCountryCode, keeps a one- or two-character value and maps null to "". Types 11–13 look up
     * the state code for longer text, and a blank value uses the profile's stored state or the
     * default state code string. Other types use "".
     */
    @Override
    public void getLocationInput(final String tag, final int pathId, final int resourceType, final int inputType, final int viewId, final String fieldValue) {
        AppLogger.getInstance().info("MoAppA", "getLocationInput --- START, strTag:" + (tag != null ? tag : "") + ", pathId:" + pathId + ", resourceType:" + resourceType + ",inputType:" + inputType + ", viewId:" + viewId + ", strFilterData:" + (fieldValue != null ? fieldValue : ""));

        inputTag = tag;
        this.inputType = inputType;
        selectedPathId = pathId;
        String stateFilter = fieldValue;
        switch (resourceType) {
            case 20: {
                stateFilter = "";
                break;
            }
            case 10: {
                if (fieldValue != null && fieldValue.length() > 2) {
                    stateFilter = ValidationMessageBuilder.toCountryCode(fieldValue);
                } else if (fieldValue == null) {
                    stateFilter = "";
                }

                break;
            }
            case 11:
            case 12:
            case 13: {
                if (fieldValue != null && fieldValue.trim().length() > 2) {
                    stateFilter = AppUtils.StateLookup.findStateCode(this, fieldValue);
                } else if ((fieldValue == null || "".equals(fieldValue.trim()))) {
                    String stateCode = AppUtils.StateLookup.findStateCode(this, ProfileManager.getInstance().getDetailText());
                    stateFilter = (stateCode == null || "".equals(stateCode.trim())) ? AppUtils.getString2(this, StringIds.defaultStateCode) : stateCode;
                }
                break;
            }
            default: {
                AppLogger.getInstance().info("MoAppA", "getLocationInput --- none");
                stateFilter = "";
                break;
            }
        }

        reloadLocationData(stateFilter, resourceType, viewId);
    }

    /**
     * appId -1 asks for a new application, and the job id falls back to 0 without a job detail.
     * SosaDetailTask carries the clone flag.
     */
    private void requestSosaDetail(int appId, boolean bCloneExisting) {
        AppLogger.getInstance().info("MoAppA", "processSosaDetailRequest --- START");
        final VosUserConnectionRequest request = VosRequestFactory.getSosaApplicationRequest(this, jobApplicationDetail != null ? jobApplicationDetail.getId() : 0, appId);
        onCompleted(true, false, "");
        Thread task = new Thread(new SosaDetailTask(this, request, bCloneExisting));
        task.start();
    }

    /**
     * Serialises the held detail to JSON for the save request. Without a detail, or when the
     * factory returns an empty URL, nothing is sent.
     */
    private void saveSosaApplication() {
        AppLogger.getInstance().info("MoAppA", "saveSosaApplication --- START");
        UserConnectionResponse holder = ProfileManager.getInstance().getHolder();
        if (holder == null || holder.getDetail() == null) {
            return;
        }

        VosUserConnectionRequest request = VosRequestFactory.getSosaDetailsRequest(this, new ApplicationJson(holder.getDetail()).toJson());
        if ("".equals(request.getBaseHttpRequest().getUrl())) {
            return;
        }

        onCompleted(true, false, "");
        Thread task = new Thread(new ConnectionTask(this, request));
        task.start();
    }

    private void submitSosaResumeApp() {
        AppLogger.getInstance().debug("MoAppA", "submitSosaResumeApp --- START");
        ApplicationForm detail = ProfileManager.getInstance().getDetail2();
        // Integer.parseInt throws NumberFormatException if the stored name is not a decimal
        // integer, and nothing here catches it.
        int applicationID = Integer.parseInt(ProfileManager.getInstance().getResponse().getName());
        AppLogger.getInstance().debug("MoAppA", "submitSosaResumeApp --- SOSA ApplicationID: " + applicationID);
        if (detail == null) {
            return;
        }

        final VosUserApplicationSourceRequest request = buildSosaApplicationRequest(detail, applicationID);

        AppLogger.getInstance().debug("MoAppA", "submitSosaResumeApp -- detail exists, VosUserApplicationSourceRequest request:" + (request != null ? request.toString() : ""));

        // SubmitCallback receives the task's result.
        new SourceApplicationTask(new SubmitCallback(this)).execute(new VosUserApplicationSourceRequest[]{request});
    }

    /**
     * Builds the submission with apply option 14 fixed. The form's email is set only when it is
     * not blank. Each answer becomes its own QuestionAnswers with one AnswerItem, and null text
     * becomes "". For example, an answer with question 3, id 7 and text "Yes" becomes
     * QuestionAnswers(3, [AnswerItem("Yes", 7)]). No answers gives an empty array rather than
     * null.
     */
    private VosUserApplicationSourceRequest buildSosaApplicationRequest(final ApplicationForm detail, int applicationID) {
        AppLogger.getInstance().debug("MoAppA", "getApplicationRequest - START");
        VosUserApplicationSourceRequest request = VosRequestFactory.getApplicationSourceRequest(this, jobApplicationDetail, applicationID);

        request.setApplyOptionsId(14);
        if (!"".equals(detail.getEmail().trim())) {
            request.setUserEmailAddress(detail.getEmail().trim());
        }

        final ArrayList<QuestionAnswers> answerList = new ArrayList<QuestionAnswers>();
        if (surveyAnswers != null && surveyAnswers.size() > 0) {
            for (AnswerItem answerItem : surveyAnswers) {
                if (answerItem == null) {
                    continue;
                }
                AnswerItem item = new AnswerItem(answerItem.getItem() != null ? answerItem.getItem() : "", answerItem.getId());
                QuestionAnswers questionAnswers = new QuestionAnswers(answerItem.getQuestionId(), new AnswerItem[]{item});
                answerList.add(questionAnswers);
            }
        }

        request.setVosApplicationAnswers(answerList.size() > 0 ? answerList.toArray(new QuestionAnswers[0]) : new QuestionAnswers[0]);
        onResult(true, "|submitResume");

        return request;
    }

    /**
     * The invite code string resource goes to SosaPdfViewTask with the URL.
     */
    private void viewSosaAppPdf(String strUrl) {
        AppLogger.getInstance().info("MoAppA", "viewSosaAppPdf ---- START,strUrl:" + (strUrl != null ? strUrl : ""));

        final String strInviteCode = AppUtils.getString2(this, StringIds.inviteCode);
        onCompleted(true, false, "");
        Thread task = new Thread(new SosaPdfViewTask(this, strInviteCode, strUrl));
        task.start();
    }

    /**
     * First link of a chain: it resolves the stored country text with a lookup of type 20 on a
     * worker thread. A match replaces the country with the option's description, stores its other
     * description as the signature and continues to completeAdminAreaEntry. No match goes straight
     * to section 5.
     */
    final void completeLocationEntries() {
        final ApplicationForm detail = ProfileManager.getInstance().getDetail2();
        // A null or empty country becomes "" before the lookup.
        final String strData = detail.getCountry() != null && !"".equals(detail.getCountry()) ? detail.getCountry().trim() : "";
        AppLogger.getInstance().info("MoAppA", "completeLocationEntries --- START, strData:" + strData);
        final MenuEntry entry = new MenuEntry(strData, false, 20, 0);
        final boolean bHAsAllValues = LookupSettings.hasAllValues();
        onCompleted(true, false, "");

        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean bHasAllValues = bHAsAllValues;
                final SurveyOption option = new FilterDataLoader(getApplicationContext(), entry).findCountry(bHasAllValues, strData);

                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isStateInvalid()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isStateInvalid()) {
                                        return;
                                    }

                                    onCancelled();
                                    AppLogger.getInstance().info("MoAppA", "completeLocationEntries --- option:" + (option != null ? option.toString() : ""));

                                    if (option != null && option.getDescription() != null && option.getOtherDescription() != null) {
                                        AppLogger.getInstance().info("MoAppA", "completeLocationEntries --- has option --- update");
                                        ProfileManager.getInstance().getDetail2().setSignature(option.getOtherDescription());
                                        ProfileManager.getInstance().getDetail2().setCountry(option.getDescription());
                                        completeAdminAreaEntry();
                                    } else {
                                        onNavigationItemSelected(SosaStatusFragment.class.getName(), 5);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Uses the signature that completeLocationEntries just set as the country key for the state
     * lookup (type 10). A match stores the state description and sets submittedBy. Matched or not,
     * it then opens section 5, which ends the chain.
     */
    private void completeAdminAreaEntry() {
        final ApplicationForm detail = ProfileManager.getInstance().getDetail2();
        final String strData = detail.getState() != null && !"".equals(detail.getState()) ? detail.getState().trim() : "";
        final String strData2 = detail.getSignature() != null && !"".equals(detail.getSignature()) ? detail.getSignature().trim() : "";

        AppLogger.getInstance().info("MoAppA", "completeAdminAreaEntry --- START, data:" + strData + ", data 2:" + strData2);
        final MenuEntry entry = new MenuEntry(strData, false, 10, 0);
        final boolean bHAsAllValues = LookupSettings.hasAllValues();
        onCompleted(true, false, "");

        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean bHasAllValues = bHAsAllValues;
                final SurveyOption option = new FilterDataLoader(getApplicationContext(), entry).findState(bHasAllValues, strData2, strData);

                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isStateInvalid()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isStateInvalid()) {
                                        return;
                                    }

                                    onCancelled();
                                    AppLogger.getInstance().info("MoAppA", "completeAdminAreaEntry --- option:" + (option != null ? option.toString() : ""));

                                    if (option != null && option.getDescription() != null && option.getOtherDescription() != null) {
                                        AppLogger.getInstance().info("MoAppA", "completeAdminAreaEntry --- has option --- update");
                                        ProfileManager.getInstance().getDetail2().setSubmittedBy(option.getOtherDescription());
                                        ProfileManager.getInstance().getDetail2().setState(option.getDescription());
                                    }

                                    onNavigationItemSelected(SosaStatusFragment.class.getName(), 5);
                                }
                            });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Loads location options on a worker thread. Only type 10 sends the code as a query. The
     * options are stored in ProfileManager, and the option picker opens with isLocation set and
     * the inputType recorded earlier. The Bundle carries no module_2_update.
     */
    private void reloadLocationData(final String code, final int resourceType, final int viewId) {
        final MenuEntry entry = new MenuEntry(code, false, resourceType, viewId);
        final String query = resourceType == 10 && code != null ? code : "";
        final boolean bHasAllValues = LookupSettings.hasAllValues();
        onCompleted(true, false, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean bHasAll = bHasAllValues;
                final ResourceRequest locationResources = new FilterDataLoader(getApplicationContext(), entry).obtainLocationOptions(bHasAll, query);

                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isStateInvalid()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isStateInvalid()) {
                                        return;
                                    }
                                    onCancelled();
                                    ProfileManager.getInstance().setLocationData(locationResources);
                                    AppLogger.getInstance().info("MoAppA", "reloadLocationData --- locationResponse:" + (locationResources != null ? locationResources.toString() : ""));
                                    final Bundle args = new Bundle();
                                    args.putInt("VIEW_HEIGHT", viewHeight);
                                    args.putInt("InputType", inputType);
                                    args.putBoolean("isLocation", true);
                                    onNavigationExtras(50, args);
                                }
                            });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The job id falls back to -1 without a job detail. ResumeListCallback receives the result.
     */
    @Override
    public void requestResumeList() {
        AppLogger.getInstance().debug("MoAppA", "requestResumeList --- START");
        new MobileResumeTask(new ResumeListCallback(this)).execute(VosRequestFactory.getResumesRequest(this, jobApplicationDetail != null ? jobApplicationDetail.getId() : -1));
    }

    /**
     * Navigates even when the request failed, so the resume screen still opens with the previous
     * list. A present resume screen switches to its resume tab (2). Otherwise the resume screen
     * opens if the container is empty.
     */
    final void handleResumeListResponse(final ApplyAccessResponse response) {
        AppLogger.getInstance().debug("MoAppA", "respondToResumeListResponse VosFetchResumeListTask -- START");
        onCancelled();
        parseTaskResponse(response);

        if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 200) {
            AppLogger.getInstance().debug("MoAppA", "respondToResumeListResponse --- START --- response:" + response.toString());
            resumeListResponse = response;
        }

        if (hasModule(ApplyResumeFragment.class.getName())) {
            AppLogger.getInstance().debug("MoAppA", "respondToResumeListResponse --- update");
            ApplyResumeFragment resumeFG = (ApplyResumeFragment) getSupportFragmentManager().findFragmentByTag(ApplyResumeFragment.class.getName());
            if (resumeFG != null) {
                resumeFG.navigateTo(2);
            }
        } else {
            AppLogger.getInstance().debug("MoAppA", "respondToResumeListResponse --- open review");
            showModuleIfEmpty(2);
        }
    }

    /**
     * Adds the screen only while the container has no fragments, so a late callback does not stack
     * a second first screen.
     */
    private void showModuleIfEmpty(int moduleCode) {
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments().size() == 0) {
            viewHeight = AppSettings.getInstance().getViewHeight();
            Bundle resourceMap = new Bundle();
            resourceMap.putInt("VIEW_HEIGHT", viewHeight);
            onNavigationExtras(moduleCode, resourceMap);
        }
    }

    /**
     * Prompts when the address is null, blank or fails EmailValidator. Once the prompt's choice
     * arrives as showMessage type 9, the resume screen opens.
     */
    private void showEmailAlert() {
        AppLogger.getInstance().debug("MoAppA", "showEmailAlert --- START");

        if (emailOfChoice == null || "".equals(emailOfChoice.trim()) || !new EmailValidator().isValid(emailOfChoice)) {
            showPromptDialog(2);
        } else {
            AppLogger.getInstance().debug("MoAppA", "showEmailAlert --- email is populated and is a valid address");
            onResult(true, "|validApplyEmailAvailable");
            onNavigationItemSelected(ApplyOptionsFragment.class.getName(), 2);
        }
    }

    /**
     * The letter id is kept for the upload that the confirm dialog starts.
     */
    private void showEditCreateNotice(int letterId) {
        AppLogger.getInstance().debug("MoAppA", "showEditCreateNoticeCL --- START");
        onResult(true, "|editOrCreateNotice");
        pendingCoverLetterId = letterId;
        showPromptDialog(1);
    }

    /**
     * Fetches the user's cover letters. CoverLettersCallback receives the result.
     */
    @Override
    public void refresh() {
        AppLogger.getInstance().debug("MoAppA", "fetchCoverLetters -- fetch");
        onResult(true, "|getApplyCoverLetters");
        new CoverLettersTask(new CoverLettersCallback(this)).execute(new VosUserCoverLetterRequest[]{VosRequestFactory.getCoverLettersRequest(this)});
    }

    /**
     * Only a 200 response replaces the stored list and switches the resume screen to its letter
     * tab (1).
     */
    final void handleCoverLetterListResult(CoverLetterListResponse response) {
        AppLogger.getInstance().debug("MoAppA", "applyProcuredLetterResults -- START -- response" + (response != null ? response.toString() : ""));
        onCancelled();
        parseTaskResponse(response);

        if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 200) {
            coverLetterListResponse = response;

            if (hasModule(ApplyResumeFragment.class.getName())) {
                ApplyResumeFragment letterFG = (ApplyResumeFragment) getSupportFragmentManager().findFragmentByTag(ApplyResumeFragment.class.getName());
                if (letterFG != null) {
                    letterFG.navigateTo(1);
                }
            }
        }
    }

    /**
     * Re-enables the submit button before anything else, so a failed submit can be retried. On 200
     * the job is marked applied, and the message and next steps are joined by a newline. For
     * example, "Sent" and "Wait" give "Sent\nWait", and a blank message gives "Wait".
     */
    final void handleSubmittedResumeResult(ApplicationErrorResponse response) {
        AppLogger.getInstance().debug("MoAppA", "applySubmittedResumeResults -- START");
        onCancelled();
        AppLogger.getInstance().debug("MoAppA", "applySubmittedResumeResults --- response:" + (response != null ? response.toString() : ""));
        parseTaskResponse(response);

        if (hasModule(ApplyResumeFragment.class.getName())) {
            ApplyResumeFragment resumeFG = (ApplyResumeFragment) getSupportFragmentManager().findFragmentByTag(ApplyResumeFragment.class.getName());
            if (resumeFG != null) {
                resumeFG.setSubmitEnabled(true);
            }
        }

        if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 200) {
            AppLogger.getInstance().debug("MoAppA", "applySubmittedResumeResults -- 200, web service transaction successful");
            if (jobApplicationDetail != null) {
                jobApplicationDetail.setHasApplied(true);
            }

            if (hasModule(ApplyResumeFragment.class.getName())) {
                ApplyResumeFragment resumeFG = (ApplyResumeFragment) getSupportFragmentManager().findFragmentByTag(ApplyResumeFragment.class.getName());
                String message = (response.getMessage() != null && !"".equals(response.getMessage().trim()) ? response.getMessage() + "\n" : "")
                        + (response.getNextSteps() != null && !"".equals(response.getNextSteps().trim()) ? response.getNextSteps() : "");
                if (resumeFG != null) {
                    resumeFG.showNextSteps(message);
                }
            }
        }
    }

    /**
     * Submit is enabled only when a resume is selected and the resume screen reports it is ready.
     */
    private void updateSubmitState() {
        onResult(true, "|submissionTrue");
        if (hasModule(ApplyResumeFragment.class.getName())) {
            ApplyResumeFragment resumeFG = (ApplyResumeFragment) getSupportFragmentManager().findFragmentByTag(ApplyResumeFragment.class.getName());
            if (resumeFG != null) {
                boolean ready = resumeFG.isSubmitReady();
                resumeFG.setSubmitEnabled(selectedResumeId != -1 && ready);
            }
        }
    }

    /**
     * Sends nothing unless a resume is selected and the resume screen is ready. The address is the
     * chosen email first, then the job detail's user email, then "". The button is disabled before
     * the task starts and handleSubmittedResumeResult enables it again.
     */
    private void submitApplication() {
        AppLogger.getInstance().debug("MoAppA", "submitApplication -- MOAP_SUBMIT");

        if (selectedResumeId != -1) {
            boolean enabled = false;

            if (hasModule(ApplyResumeFragment.class.getName())) {
                ApplyResumeFragment resumeFG = (ApplyResumeFragment) getSupportFragmentManager().findFragmentByTag(ApplyResumeFragment.class.getName());
                if (resumeFG != null && resumeFG.isSubmitReady()) {
                    enabled = true;
                }
            }


            if (enabled) {
                final VosUserApplicationSourceRequest request = VosRequestFactory.getApplicationSourceRequest(this, jobApplicationDetail, selectedResumeId);
                if (jobApplicationDetail != null) {
                    request.setApplyOptionsId(selectedMethodId);
                }
                request.setCoverLetterId(selectedCoverLetterId);

                if (emailOfChoice != null && !"".equals(emailOfChoice.trim())) {
                    request.setUserEmailAddress(emailOfChoice.trim());

                } else if (jobApplicationDetail != null && jobApplicationDetail.getUserEmail() != null) {
                    request.setUserEmailAddress(jobApplicationDetail.getUserEmail().trim());
                } else {
                    request.setUserEmailAddress("");
                }

                final ArrayList<QuestionAnswers> answerList = new ArrayList<QuestionAnswers>();
                if (surveyAnswers != null && surveyAnswers.size() > 0) {
                    for (AnswerItem answerItem : surveyAnswers) {
                        if (answerItem == null) {
                            continue;
                        }
                        AnswerItem item = new AnswerItem(answerItem.getItem() != null ? answerItem.getItem() : "", answerItem.getId());
                        QuestionAnswers questionAnswers = new QuestionAnswers(answerItem.getQuestionId(), new AnswerItem[]{item});
                        answerList.add(questionAnswers);
                    }
                }

                request.setVosApplicationAnswers(answerList.size() > 0 ? answerList.toArray(new QuestionAnswers[0]) : new QuestionAnswers[0]);
                onResult(true, "|submitResume");

                if (hasModule(ApplyResumeFragment.class.getName())) {
                    ApplyResumeFragment resumeFG = (ApplyResumeFragment) getSupportFragmentManager().findFragmentByTag(ApplyResumeFragment.class.getName());
                    if (resumeFG != null) {
                        resumeFG.setSubmitEnabled(false);
                    }
                }

                new SourceApplicationTask(new UpdateCallback(this)).execute(new VosUserApplicationSourceRequest[]{request});
            }
        }
    }

    /**
     * Needs a non-blank name for the selected id in the loaded resume list. Otherwise nothing is
     * requested.
     */
    private void showResume() {
        AppLogger.getInstance().debug("MoAppA", "showResume --- START");
        onResult(true, "|viewResume");
        String resumeName = findResumeFileName();
        if (resumeName != null && !"".equals(resumeName.trim())) {
            AppLogger.getInstance().debug("MoAppA", "showResume --- resumeName:" + resumeName);
            onResult(true, "|accessResumeViaURI");
            onCompleted(true, false, "");
            final String strInviteCode = AppUtils.getString2(this, StringIds.inviteCode);
            // LoadModelTask receives the resume name and the invite code string resource.
            final Thread load = new Thread(new LoadModelTask(this, resumeName, strInviteCode));
            load.start();
        } else {
            AppLogger.getInstance().debug("MoAppA", "showResume --- resume name is null or blank");
        }
    }

    /**
     * A local file that exists, has bytes and a non-blank URI is opened at once, in ImageDialog
     * when the in-app viewer is enabled or by an external preview otherwise. resumeUrl is set
     * whenever the file exists, even if the download path follows. A null, missing or empty file
     * falls through to fetchResumeDocument.
     */
    final void showResumeResult(final FileAttachment result) {
        AppLogger.getInstance().debug("MoAppA", "showResumeResult --- applyResumeFileResults - result:" + (result != null ? result.toString() : ""));
        onCancelled();

        if (result == null || !result.isExists()) {
            AppLogger.getInstance().debug("MoAppA", "showResumeResult --- no properties or the file does not exist");

        } else {
            resumeUrl = result.getUri() != null ? result.getUri().normalizeScheme().toString() : "";
            if (result.isExists() && result.getByteLength() > 0 && result.getUri() != null && !"".equals(result.getUri().toString().trim())) {


                if (AppLogger.getInstance().isEnabled()) {
                    AppLogger.getInstance().info("MoAppA", "applyResumeFileResults - START");
                }
                onResult(true, result.getViewAction());
                if (AppSettings.getInstance().useInAppViewer()) {
                    AppLogger.getInstance().debug("MoAppA", "showResumeResult ---- use file details, in app rendered");
                    ImageDialog dialog = new ImageDialog(this, result);
                    dialog.show();
                } else {
                    AppLogger.getInstance().debug("MoAppA", "showResumeResult ---- previewResume");
                    IntentLauncher.previewDocument(this, result, result.getUri().toString());
                }

                return;

            }
        }

        fetchResumeDocument();
    }

    /**
     * Downloads the selected resume on a worker thread. The result is posted only while the
     * activity is not stopped, is still valid and has a handler. Otherwise it is dropped and
     * onCancelled is not called.
     */
    private void fetchResumeDocument() {
        AppLogger.getInstance().debug("MoAppA", "getResume - start");
        onResult(true, "|getApplyResumeFile");
        onCompleted(true, false, "");
        final VosResumeDocumentRequest resumeDocumentRequest = VosRequestFactory.getResumeDocumentRequest(this, selectedResumeId);
        final String strInviteCode = AppUtils.getString2(this, StringIds.inviteCode);

        Thread documentRequest = new Thread(new Runnable() {
            @Override
            public void run() {
                final ResumeDocumentResponse response = DocumentUtils.getResumeDocument(getApplicationContext(), resumeDocumentRequest, strInviteCode);
                if (!isStopped && !isStateInvalid() && handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleResumeDocumentResult(response);
                        }
                    });
                }
            }
        });
        documentRequest.start();
    }

    /**
     * A blank URI ends silently unless the HTTP error carries an exception and a general message.
     * A message containing "no space left on device" then shows alert 57.
     */
    private void handleResumeDocumentResult(ResumeDocumentResponse response) {
        AppLogger.getInstance().debug("MoAppA", "applyResumeDataResult -- VosResumeDocumentListResponse --- response:" + (response != null ? response.toString() : ""));

        onCancelled();
        parseTaskResponse(response);

        if (response == null || response.getUriString() == null || "".equals(response.getUriString().trim())) {

            if (response == null || response.getHttpResponse() == null || response.getHttpResponse().getException() == null || response.getHttpResponse().getGeneralMessage() == null) {
                return;
            }

            if (response.getHttpResponse().getGeneralMessage().toLowerCase(Locale.US).contains("no space left on device")) {
                showAlertDialog(57);
            }

            return;
        }

        if (AppSettings.getInstance().useInAppViewer() && response.getUriString().contains(".pdf")) {
            FileAttachment details = new FileAttachment();
            details.setAbsPath(response.getUriString().replace("file:///storage/emulated/0", ""));
            details.setPath(response.getUriString().trim());
            details.setMimeType("application/pdf");
            details.setUri(Uri.parse(response.getUriString().trim()));
            AppLogger.getInstance().debug("MoAppA", "applyResumeDataResult ---- details: " + details.toString());
            ImageDialog dialog = new ImageDialog(this, details);
            dialog.show();

        } else {
            AppLogger.getInstance().debug("MoAppA", "applyResumeDataResult --- URI: " + (response.getUriString() != null ? response.getUriString() : ""));
            IntentLauncher.previewDocument(this, null, response.getUriString().trim());
        }
    }

    /**
     * Returns the first non-blank name whose id equals selectedResumeId, or "" when the list is
     * missing or has no match.
     */
    private String findResumeFileName() {
        String resumeName = "";
        if (resumeListResponse != null && resumeListResponse.getAccessList() != null && resumeListResponse.getAccessList().size() > 0) {
            AppLogger.getInstance().debug("MoAppA", "showResume --- resume list and headers are not null or blank");
            for (DocumentInfo eachResume : resumeListResponse.getAccessList()) {
                if (eachResume != null && eachResume.getId() == selectedResumeId && eachResume.getName() != null && !"".equals(eachResume.getName().trim())) {
                    resumeName = eachResume.getName();
                    break;
                }
            }
        }
        return resumeName;
    }

    /**
     * Nothing is shown once the activity is finishing. 0 builds the settings dialog once (its
     * button opens app settings with request code 1070) and later shows it again only if it is not
     * already showing. 1 is the save-or-discard prompt for a cover letter. 2 is a fresh email
     * dialog. Other codes do nothing.
     */
    private void showPromptDialog(final int which) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder dialogBuilder;
        AlertDialog targetDialog;
        switch (which) {
            case 0:
                if (permissionDialog == null) {
                    onResult(true, "|missingReadWriteAccessPermission");
                    dialogBuilder = new MessageDialogBuilder(this, 45);
                    dialogBuilder.setNegativeButton(AppUtils.getString2(this, StringIds.proceed), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            ActivityNavigator.openAppSettings(MobileAppActivity.this, 1070);
                            dialog.dismiss();
                        }
                    });

                    permissionDialog = dialogBuilder.show();
                    return;
                }
                if (permissionDialog.isShowing()) {
                    return;
                }
                targetDialog = permissionDialog;
                break;
            case 1:
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                dialogBuilder = new MessageDialogBuilder(this, 54);
                dialogBuilder.setPositiveButton(AppUtils.getString2(this, StringIds.confirmSave), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Save first clears and drops the letter dialog, then uploads the pending
                        // title and body.
                        cleanupDialog(2);
                        uploadCoverLetter();
                    }
                });
                dialogBuilder.setNegativeButton(AppUtils.getString2(this, StringIds.discardChanges), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Discard resets the letter dialog's fields and closes it while keeping
                        // the instance for reuse.
                        if (coverLetterDialog != null) {
                            coverLetterDialog.refreshFields();
                            coverLetterDialog.dismiss();
                        }
                    }
                });

                confirmDialog = dialogBuilder.show();
                return;
            case 2:
                cleanupDialog(3);
                progressDialog3 = new EmailInputDialog(this, this);
                targetDialog = progressDialog3;
                break;
            default:
                return;
        }

        targetDialog.show();
    }

    /**
     * Ends session 17 before any alert. Only code 30 gets a button here: it returns result 10010
     * with the start intent and finishes. Other codes show whatever MessageDialogBuilder builds
     * for them. The dialog replaces infoDialog.
     */
    private void showAlertDialog(final int which) {
        if (isFinishing()) {
            return;
        }

        endSession(17);

        AlertDialog.Builder dialogBuilder = new MessageDialogBuilder(MobileAppActivity.this, which);
        switch (which) {
            case 30: {
                dialogBuilder.setPositiveButton(AppUtils.getString2(MobileAppActivity.this, StringIds.proceed), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(10010, IntentLauncher.createStartIntent());

                        setBusy(false);
                    }
                });
                break;
            }
        }

        infoDialog = dialogBuilder.show();
    }

    /**
     * Each slot dismisses its dialog if showing and drops the reference, so the next prompt builds
     * a new one. Slot 2 also clears the letter first.
     */
    private void cleanupDialog(final int which) {
        AppLogger.getInstance().debug("MoAppA", "cleanupDialog --- START");

        switch (which) {
            case 0: {
                if (permissionDialog != null) {
                    if (permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    permissionDialog = null;
                }
                break;
            }
            case 1: {
                if (confirmDialog != null) {
                    if (confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    confirmDialog = null;
                }
                break;
            }
            case 2: {
                if (coverLetterDialog != null) {
                    coverLetterDialog.clearLetter();
                    if (coverLetterDialog.isShowing()) {
                        coverLetterDialog.dismiss();
                    }
                    coverLetterDialog = null;
                }
                break;
            }
            case 3: {
                if (progressDialog3 != null) {
                    if (progressDialog3.isShowing()) {
                        progressDialog3.dismiss();
                    }
                    progressDialog3 = null;
                }
                break;
            }
        }
    }

    /**
     * Both the title and the body must be non-blank, otherwise alert 55 is shown. Quotes in the
     * body are escaped before the request, and pendingCoverLetterId goes with it.
     * CoverLetterCallback receives the result.
     */
    private void uploadCoverLetter() {
        AppLogger.getInstance().debug("MoAppA", "uploadCoverLetter --- START");
        if (pendingClTitle == null || "".equals(pendingClTitle.trim()) || pendingClBody == null || "".equals(pendingClBody.trim())) {
            AppLogger.getInstance().debug("MoAppA", "uploadCoverLetter --- parts null or blank");
            showAlertDialog(55);
            return;
        }

        AppLogger.getInstance().debug("MoAppA", "uploadCoverLetter --- get request, strPendingClTitle=" + (pendingClTitle) + ", strPendingClBody=" + pendingClBody + ", pendingCoverLetterId:" + pendingCoverLetterId);

        onResult(true, "|applyCoverLetterCreate");
        new CreateCoverLetterTask(new CoverLetterCallback(this)).execute(new VosUserCreateLetterRequest[]{VosRequestFactory.createCoverLetterRequest(this, pendingClTitle, StringEscaper.escapeQuotes(pendingClBody, true), pendingCoverLetterId)});
    }

    /**
     * Drops the letter dialog whatever the outcome. Only a 200 reloads the cover letter list, so
     * the new letter appears.
     */
    final void handleCoverLetterUploadResult(CreateLetterResponse response) {
        AppLogger.getInstance().debug("MoAppA", "utilizeUploadedCoverLetterResult - START");
        onCancelled();
        cleanupDialog(2);
        parseTaskResponse(response);

        AppLogger.getInstance().debug("MoAppA", "utilizeUploadedCoverLetterResult - VosCreateCoverLetterResponse - cover letter created");

        if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 200) {
            refresh();
        }
    }

    /**
     * Every response with HTTP 200 renews the session stamp. After that: a null response goes to
     * alert 2. Maintenance and 401 without an exception go to alert 30, and 503 to alert 4. A 500
     * falls through to alert 2. Without exception text, other codes return quietly. With exception
     * text, 200 returns, socket or "iointerrupted" failures go to alert 4, and anything else to
     * alert 2. For example, 404 with exception "timeout" shows alert 2.
     */
    final void parseTaskResponse(BaseResponse response) {
        if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 200) {
            AppUtils.SessionPrefs.saveSessionStamp(this);
        }

        // Error Parsing
        if (response == null || response.getHttpResponse() == null) {
            AppLogger.getInstance().debug("MoAppA", "parseTaskResponse --- no response or http response if null, response:" + (response != null ? response.toString() : ""));
        } else {
            if (response.isAppMaintenance()) {
                showAlertDialog(30);
                return;
            } else if (response.getHttpResponse().getResponseCode() == 503) {
                showAlertDialog(4);
                return;
            } else if (response.getHttpResponse().getResponseCode() == 500) {
                AppLogger.getInstance().debug("MoAppA", "parseTaskResponse --- 500");
            } else {

                if (response.getHttpResponse().getException() == null || "".equals(response.getHttpResponse().getException().trim())) {
                    if (response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 401) {
                        showAlertDialog(30);
                    }
                    return;
                } else {
                    if (response.getHttpResponse().getResponseCode() == 200) {
                        return;
                    } else if (response.getHttpResponse().getException().toLowerCase(Locale.US).contains("socket") || response.getHttpResponse().getException().toLowerCase(Locale.US).contains("iointerrupted")) {
                        showAlertDialog(4);
                        return;
                    } else {
                        AppLogger.getInstance().debug("MoAppA", "parseTaskResponse --- Exception");
                    }
                }
            }
        }

        // Reached only by a null response, a 500, or an exception that matched nothing above.
        showAlertDialog(2);

    }

}
