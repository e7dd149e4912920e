/*
 * Builds and runs a data-entry screen for one resume section, picked by the "resumeSectionMode"
 * argument (3, 4, 5, 6, 10 or 13). onCreateView lays out a title bar, a separator and a scrolling
 * form. Meanwhile onCreate loads pick-list data on a background thread, then fills the form from
 * stored resume data on the UI thread. Picker callbacks (setFieldData, setDateFieldData,
 * setLocationFieldData) write chosen values into fields, and date changes keep the duration field
 * in step. Leaving goes through confirmSave, which validates first and otherwise offers a dialog.
 * The single tracked dialog is dismissed before a new one opens and when the fragment stops.
 */
package com.dranetro.common.nameentry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.resume.format.HtmlResumeFormatter;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.loader.UiHelper;
import com.dranetro.common.database.FilterDataLoader;
import com.dranetro.common.menu2.MenuEntry;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataBundle;
import com.dranetro.common.services.geography.model.LocationData;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.resume.model.DetailTimeData;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Relies on inherited state and helpers: listener, sectionData, notifyChanges, the add…Form
 * builders, the populate… fillers, the validators and the field getters and setters.
 */
public class ResumeDataEntryFragment extends ProfileValidator {

    /**
     * Reset to false in onCreateView and passed as the first flag to every form builder.
     */
    private boolean useDatePickerFlag = false;
    /**
     * Read from the "bUseDatePicker" argument in onCreateView; only the employment form receives
     * it.
     */
    private boolean useDatePicker = false;
    /**
     * Pick-list data from the background load; stays null when the load returns nothing, and the
     * populate calls receive it as is.
     */
    private ArrayList<DetailData> keyValueData = null;
    /**
     * The one dialog this fragment tracks, so dismissDialog can close it before another opens or
     * when the fragment stops.
     */
    private AlertDialog dialog = null;

    /**
     * Returns a full-size container holding a hidden hint row followed by the form for the
     * section; an unlisted mode gets only the hint row.
     */
    private RelativeLayout createEntryContainer(int resumeSectionMode, final int headerHeight) {

        AppLogger.getInstance().debug("RFIFG", "addDataEntryContainer --- headerHeight:" + headerHeight +
                ", resumeSectionMode:" + resumeSectionMode);

        RelativeLayout.LayoutParams titleParams = ViewFactory.buildRowParams(null, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout entryContainer = ViewFactory.createContainer(getActivity(), titleParams);
        // The bottom padding is 400 scaled by the screen density, leaving room below the last
        // field.
        entryContainer.setPadding(0, 0, 0,
                ViewUtils.scaleDimension(400, AppSettings.getInstance().getDensity()));

        String hintLabelId = UiHelper.getHintLabel(getActivity(), resumeSectionMode);
        RelativeLayout imUpdate = ViewFactory.createHeaderRow(getActivity(), 0, ViewIds.entryHintRow,
                hintLabelId);
        // The hint row is added but starts as GONE, so it takes no space until something shows it.
        imUpdate.setVisibility(View.GONE);
        entryContainer.addView(imUpdate);

        switch (resumeSectionMode) {
            case 10:
                addReferenceForm(useDatePickerFlag, entryContainer);
                break;
            case 13:
                addFederalDataForm(useDatePickerFlag, entryContainer);
                break;
            case 6:
                addEmploymentForm(useDatePickerFlag, useDatePicker, entryContainer);
                break;
            case 5:
                addEducationForm(useDatePickerFlag, entryContainer);
                break;
            case 4:
                addContactForm(useDatePickerFlag, entryContainer);
                break;
            case 3:
                addCertLicenseForm(useDatePickerFlag, entryContainer);
                break;
            default:
                AppLogger.getInstance().debug("RFIFG", "addDataEntryContainer default");
                break;
        }

        return entryContainer;
    }

    /**
     * Debug helper: logs the text and label of each field in the section's id set and, for
     * employment (6), every stored experience entry; it changes nothing.
     */
    private void analyzeForm(int resumeSectionMode) {
        
        int[] idSet = AppUtils.IdSets.getIdsForType(resumeSectionMode);
        
        if (idSet.length > 0) {
            
            for (int id : idSet) {
                // Zero entries in the id set are skipped.
                if (id != 0)
                    AppLogger.getInstance().debug("RFIFG", "analyzeForm --- daT:" + getTextById(id) +
                            ", TAG:" + getLabelById(id));
            }
        }
        
        if (resumeSectionMode == 6) {
            
            if (SessionManager.getInstance().getResumeInfo() != null &&
                    SessionManager.getInstance().getResumeInfo().getExperienceData().size() > 0) {
                
                for (DetailData detail : SessionManager.getInstance().getResumeInfo().getExperienceData()) {
                    
                    if (detail != null) {
                        
                        AppLogger.getInstance().debug("RFIFG", "analyzeForm --- LV detail:" + detail.toString());
                    }
                }
            }
        }
    }

    /**
     * Clearing the reference makes repeated calls harmless and lets the next dialog replace this
     * one.
     */
    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Leaves the entry screen. handleBack runs first in every case, even when there is no listener
     * to navigate with.
     */
    private void returnToForm() {

        handleBack();

        if (listener == null) return;

        int resumeSectionMode = 0;
        // Mode defaults to 0 here, which falls into the default branch and skips all navigation.
        if (getArguments() != null)
            resumeSectionMode = getArguments().getInt("resumeSectionMode", 0);

        switch (resumeSectionMode) {
            case 10:
                listener.showOption(10, "references", -1);
                break;
            case 6:
                listener.showOption(6, "employment", -1);
                break;
            case 5:
                listener.showOption(5, "education", -1);
                break;
            // Contact (4) shows no option but still reaches isNavigationAllowed below.
            case 4:
                break;
            case 3:
                listener.showOption(3, "certification", -1);
                break;
            case 13:
                // Federal data (13) navigates by item instead and returns before
                // isNavigationAllowed.
                listener.onNavigationItemSelected("ResumeFormInfoFG", 1);
                return;
            default:
                return;
        }
        listener.isNavigationAllowed("ResumeFormInfoFG");


    }

    /**
     * Builds the title bar from three children in order: the section title, a back button that
     * runs confirmSave, and an undo action.
     */
    private RelativeLayout createTitleBar(int resumeSectionMode, int headerHeight) {

        HtmlResumeFormatter formatter = new HtmlResumeFormatter(SessionManager.getInstance().getTemplate());
        // The title text comes from the session template's string for this mode.
        String text = formatter.getStringField(resumeSectionMode);
        TextView lb2 = ViewFactory2.createCenteredTextView(getActivity(),
                0, ViewUtils.getAccentColor(getActivity()), text, ViewUtils.getColorSafe(getActivity(), ColorRes.primaryColor));
        lb2.setMaxLines(1);
        lb2.setEllipsize(TextUtils.TruncateAt.END);

        // Only in debug builds can the title be tapped to log the form, and only if the title view
        // carries an Integer tag.
        if (AppLogger.getInstance().isDebugEnabled()) {
            lb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view == null) return;
                    if (view.getTag() == null) return;
                    if (view.getTag() instanceof Integer) {
                        analyzeForm((int) view.getTag());
                        com.dranetro.common.ui.views.ViewUtils.logAllParts((int) view.getTag());
                    }
                }
            });
        }

        TextView er = ViewFactory2.createActionText(getActivity());
        // With the tag fixed at 1, a tap shows the undo dialog; the cancel branch runs only if
        // some other Integer is put in the tag.
        er.setTag(1);
        if (resumeSectionMode == 10 ||
                resumeSectionMode == 6 ||
                resumeSectionMode == 5 ||
                resumeSectionMode == 4 ||
                resumeSectionMode == 3 ||
                resumeSectionMode == 13) {

            er.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view == null) return;
                    if (view.getTag() instanceof Integer) {
                        if ((int) view.getTag() == 1) {
                            addTrace("|undoForm");   // Undo changes
                            showUndoDialog();
                        } else {
                            addTrace("|cancelForm"); // Cancel edit
                            returnToForm();
                        }
                    }
                }
            });
            er.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the action's layout space, so the title bar has the same layout in
            // every mode.
            er.setVisibility(View.INVISIBLE);
        }

        RelativeLayout titleBar = ViewFactory2.createRowLayout(getActivity(), ViewIds.titleBar,
                ViewUtils.getColorSafe(getActivity(), ColorRes.primaryColor), headerHeight, 0);

        // Add these as children to the action bar //
        titleBar.addView(lb2);
        View nbtn = ViewFactory2.createAccessibleButton(getContext(), AppUtils.getString2(getContext(), StringIds.backButton),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addTrace("|backFromResumeDataEntry");
                        confirmSave();
                    }
                });
        titleBar.addView(nbtn);
        titleBar.addView(er);

        return titleBar;
    }

    /**
     * True only when the still-employed field yields at least two entries and the formatter
     * accepts the second one; a null or short result gives false.
     */
    private boolean isStillEmployed(HtmlResumeFormatter formatter) {
        String[] edp = getTextAndLabel(ViewIds.stillEmployedField);
        if (edp != null && edp.length >= 2) {
            String edpStr = edp[1];
            if (formatter.isStillEmployed(edpStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the form for the current section from the stored resume data, using keyValueData for
     * the pick lists. It also serves undo, because refilling the form overwrites any edits. With no
     * arguments the mode is 0 and only the focus step runs.
     */
    private void saveEntries(boolean notifyUser) {

        // Mode defaults to 0; unknown modes fill nothing, but focus is still moved.
        int resumeSectionMode = 0;
        if (getArguments() != null)
            resumeSectionMode = getArguments().getInt("resumeSectionMode", 0);

        switch (resumeSectionMode) {
            case 10:
                populateReferences(notifyUser, keyValueData);
                break;
            case 6:
                populateEmploymentHistory(notifyUser, keyValueData);
                break;
            case 5:
                populateEducationAndTraining(notifyUser, keyValueData);
                break;
            case 4:
                populateContactInformation(notifyUser, keyValueData);
                break;
            case 3:
                populateOccLicensesAndCerts(notifyUser, keyValueData);
                break;
            case 13:
                // Federal data (13) refills location fields and does not use keyValueData.
                populateLocationFields();
                break;
            default:
                break;
        }

        focusFirstField();
    }

    /**
     * Returns early when the view does not exist yet, as can happen when the background load
     * finishes first.
     */
    private void focusFirstField() {

        if (getView() == null) return;

        // Select first field //
        if (getView().findViewById(ViewIds.firstField) != null) {
            getView().findViewById(ViewIds.firstField).requestFocus();
        }
    }

    /**
     * Asks before refilling the form from stored data; any earlier tracked dialog is closed first.
     */
    private void showUndoDialog() {

        dismissDialog();

        final AlertDialog.Builder builder = new MessageDialogBuilder(getActivity(), DialogInterface.BUTTON_POSITIVE,
                AppUtils.getString2(getActivity(), StringIds.undo),
                AppUtils.getString2(getActivity(), StringIds.undoMessage), false);

        // Reset resume field values back to their previous states //
        builder.setPositiveButton(AppUtils.getString2(getActivity(), StringIds.undo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int j) {
                // Refills with notifyUser true, unlike the silent fill in onCreate.
                saveEntries(true);
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton(AppUtils.getString2(getActivity(), StringIds.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // create alert dialog
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog = builder.show();
        }
    }

    /**
     * Recomputes the duration from the start and end labels, or from start to today when the given
     * value counts as still employed. For example, if monthsBetween returns "14" and the months
     * string is "Months", the field reads "14 months".
     */
    private void updateDurationField(String employedType) {
        // Built with a null template because only the date and employment helpers are used here.
        HtmlResumeFormatter formatter = new HtmlResumeFormatter(null);
        boolean isStillEmployed = formatter.isStillEmployed(employedType);
        String dT1 = getLabelById(ViewIds.startDateField);
        String dT2 = getLabelById(ViewIds.endDateField);
        String duration = formatter.monthsBetween(dT1, (isStillEmployed ? formatter.formatToday() : dT2));
        setFieldValue(ViewIds.durationField, duration + " " + AppUtils.getString2(getActivity(), StringIds.months).toLowerCase(Locale.US));
    }

    /**
     * Action 1 passes true to the section validator and action 0 passes false; federal data (13)
     * ignores the action, and unknown modes count as valid.
     */
    private boolean validateEntries(int action) {
        AppLogger.getInstance().debug("RFIFG", "validateEntries --- START");
        boolean isValid = false;

        // Mode defaults to 1 here, which lands in the default branch and returns true.
        int resumeSectionMode = 1;
        if (getArguments() != null)
            resumeSectionMode = getArguments().getInt("resumeSectionMode", 1);
        switch (resumeSectionMode) {
            case 10:
                isValid = validateReference((action == 1));
                break;
            case 6:
                isValid = validateEmploymentHistory((action == 1));
                break;
            case 5:
                isValid = validateEducationEntry((action == 1));
                break;
            case 4:
                isValid = validateContactInfo((action == 1));
                break;
            case 13:
                isValid = validateFederalData();
                break;
            case 3:
                isValid = validateCertification((action == 1));
                break;
            default:
                isValid = true;
                break;
        }

        return isValid;
    }

    @Override
    public void onPause() {
        // While paused, the dialog is kept unless the activity is finishing.
        if (getActivity() != null && getActivity().isFinishing()) {
            dismissDialog();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Closing the dialog on every stop keeps it from outliving the visible screen.
        dismissDialog();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The superclass runs first; the save check follows.
        super.onBackPressed();
        confirmSave();
    }

    /**
     * Valid entries leave at once. Otherwise a dialog offers to fix the entries
     * (validateEntries(1), staying here) or to leave, worded as "leave draft" or "discard
     * changes".
     */
    protected void confirmSave() {

        boolean showValidationWarning = false;

        if (!validateEntries(0))
            showValidationWarning = true;

        if (!showValidationWarning) {
            returnToForm();
            return;
        }

        dismissDialog();

        // No dialog is built once the activity is gone or finishing, so the user stays on the
        // screen.
        if (getActivity() == null || getActivity().isFinishing()) return;

        AlertDialog.Builder builder = new MessageDialogBuilder(getActivity(), 61);

        builder.setPositiveButton(AppUtils.getString2(getActivity(), StringIds.fixEntries), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int j) {
                validateEntries(1);
                dialogInterface.dismiss();
            }
        });

        // Index 12 is read, so a non-null sectionData must have at least 13 entries; only the
        // exact string "true" selects the draft wording.
        if (sectionData != null && sectionData[12] != null && "true".equals(sectionData[12])) {

            builder.setNegativeButton(AppUtils.getString2(getActivity(), StringIds.leaveDraft), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    returnToForm();
                }
            });
            if (getActivity().isFinishing()) return;

        } else {

                builder.setNegativeButton(AppUtils.getString2(getActivity(), StringIds.discardChanges), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // "Discard" leaves the screen; the invalid edits were never stored.
                        dialogInterface.dismiss();
                        returnToForm();
                    }
                });
                if (getActivity().isFinishing()) return;
        }

        // create alert dialog
        dialog = builder.show();
    }

    /**
     * Writes a picked date into a field by idx (24 birth, 25 graduation, 26 creation, 27 start, 28
     * end). Each field shows the formatted date and keeps the trimmed raw value. tdp must be
     * non-null because it is logged before any check.
     */
    public void setDateFieldData(int idx, DetailTimeData tdp) {

        HtmlResumeFormatter formatter = new HtmlResumeFormatter(SessionManager.getInstance().getTemplate());

        AppLogger.getInstance().debug("RFIFG", "setDateFieldData --- tdp:" + tdp.toString());

        switch (idx) {
            case 24:
                AppLogger.getInstance().debug("RFIFG", "setDateFieldData --- ky ck0");
                String bdate = "", bdtStr = "";
                bdate = tdp.getData() != null ? tdp.getData().trim() : "";
                // Birth and graduation dates use format type 6, the creation date type 5, and
                // start and end dates type 4.
                bdate = formatter.formatDateByType(bdate, 6);
                bdtStr = tdp.getData() != null ? tdp.getData().trim() : "";
                setFieldValue(ViewIds.birthDateField, bdate, bdtStr);
                return;

            case 25:
                AppLogger.getInstance().debug("RFIFG", "setDateFieldData --- ky ck1");
                // An empty graduation date clears the field instead of formatting an empty string.
                if (tdp.getData() == null || "".equals(tdp.getData().trim())) {
                    setFieldValue(ViewIds.graduationDateField, "");
                    return;
                }
                String gdate = "", gdtStr = "";
                gdate = tdp.getData() != null ? tdp.getData().trim() : "";
                gdate = formatter.formatDateByType(gdate, 6);
                gdtStr = tdp.getData() != null ? tdp.getData().trim() : "";
                setFieldValue(ViewIds.graduationDateField, gdate, gdtStr);
                return;

            case 26:
                AppLogger.getInstance().debug("RFIFG", "setDateFieldData --- ky ck2");
                String rcdate = "", rcdtStr = "";
                rcdate = tdp.getData() != null ? tdp.getData().trim() : "";
                rcdate = formatter.formatDateByType(rcdate, 5);
                rcdtStr = tdp.getData() != null ? tdp.getData().trim() : "";
                setFieldValue(ViewIds.creationDateField, rcdate, rcdtStr);
                return;

            case 27:
                AppLogger.getInstance().debug("RFIFG", "setDateFieldData --- ky ck3");
                String edate = "", etStr = "";
                etStr = tdp.getData() != null ? tdp.getData().trim() : "";
                edate = formatter.formatDateByType(etStr, 4);
                setFieldValue(ViewIds.startDateField, edate, etStr);

                // Use static fields //
                int fld_id = 0;
                // While still employed, the duration runs from the new start to today and the end
                // date is left untouched.
                if (isStillEmployed(formatter)) {
                    if (tdp.getData() == null || "".equals(tdp.getData().trim())) return;
                    String duration = formatter.monthsBetween(tdp.getData().trim(), formatter.formatToday());
                    setFieldValue(ViewIds.durationField, duration + " " + AppUtils.getString2(getActivity(), StringIds.months).toLowerCase(Locale.US),
                            (duration != null ? duration : ""));
                    return;
                } else {
                    fld_id = ViewIds.endDateField;
                }

                String dT2 = getLabelById(fld_id);
                if (dT2 == null) {
                    // When the end field has no label, its string value is used instead.
                    dT2 = getStringValue(fld_id);
                }
                if (tdp.getData() != null && !"".equals(tdp.getData().trim()) &&
                        dT2 != null && !"".equals(dT2.trim())) {
                    AppLogger.getInstance().debug("RFIFG", "setDateFieldData --- ky ck3 dT1:" +
                            tdp.getData() + ",dT2:" + dT2);
                    String duration = formatter.monthsBetween(tdp.getData().trim(), dT2.trim());
                    setFieldValue(ViewIds.durationField, duration + " " + AppUtils.getString2(getActivity(), StringIds.months).toLowerCase(Locale.US));
                } else {
                    AppLogger.getInstance().debug("RFIFG", "setDateFieldData --- ky ck3 no dT");
                    // A missing start or end date shows a duration of "0 months" rather than
                    // leaving the old value.
                    setFieldValue(ViewIds.durationField, "0 " + AppUtils.getString2(getActivity(), StringIds.months).toLowerCase(Locale.US));
                }
                return;

            case 28:
                // While still employed, the end field shows the "present" text with an empty value
                // and the duration is left as it was.
                if (isStillEmployed(formatter)) {
                    setFieldValue(ViewIds.endDateField, AppUtils.getString2(getActivity(),
                            StringIds.present), "");
                    return;
                }

                String edate2 = "", etStr2 = "";
                etStr2 = tdp.getData() != null ? tdp.getData().trim() : "";
                edate2 = formatter.formatDateByType(etStr2, 4);
                setFieldValue(ViewIds.endDateField, edate2, etStr2);

                // Use static fields //
                fld_id = ViewIds.startDateField;
                String dT1 = getLabelById(fld_id);
                if (dT1 == null) {
                    dT1 = getStringValue(fld_id);
                }
                if (tdp.getData() != null && !"".equals(tdp.getData().trim()) &&
                        dT1 != null && !"".equals(dT1.trim())) {
                    AppLogger.getInstance().debug("RFIFG", "setDateFieldData --- ky ck4 dT1:" +
                            dT1 + ",dT2:" + tdp.getData());
                    String duration = formatter.monthsBetween(dT1.trim(), tdp.getData().trim());
                    setFieldValue(ViewIds.durationField, duration + " " + AppUtils.getString2(getActivity(), StringIds.months).toLowerCase(Locale.US));
                } else {
                    AppLogger.getInstance().debug("RFIFG", "setDateFieldData --- ky ck4 no dT");
                    setFieldValue(ViewIds.durationField, "0 " + AppUtils.getString2(getActivity(), StringIds.months).toLowerCase(Locale.US));
                }

                return;

            default:
                break;
        }
    }

    /**
     * Writes a picked item into a field chosen by fieldNumber and the item's type. Every path that
     * breaks out of the switch ends at the shared setFieldValue call at the bottom.
     */
    public void setFieldData(int fieldNumber, Object obj) {

        AppLogger.getInstance().debug("RFIFG",
                "setFieldData --- obj:" + (obj != null ? obj.toString() : ""));

        if (obj == null) return;

        DetailData ontDt = null;
        String key = "", data = "";
        int viewId = 0;

        // OnetData must be tested before DetailData, because it is assignable to DetailData and
        // would otherwise take the DetailData path.
        if (obj instanceof OnetData) {
            ontDt = (OnetData) obj;
            AppLogger.getInstance().debug("RFIFG",
                    "setFieldData --- ontDt:" + ontDt.toString());
            viewId = ViewIds.onetField;
            // O*NET entries show their key and keep their data as the value //
            data = ontDt.getKey() != null ? ontDt.getKey() : "";
            key = ontDt.getData() != null ? ontDt.getData() : "";
        } else if (obj instanceof DetailData) {

            AppLogger.getInstance().debug("RFIFG",
                    "setFieldData --- dp:" + obj.toString());

            ontDt = (DetailData) obj;

            // Cases 0–4 and 6 differ only in the target view; each shows the trimmed data and
            // keeps the trimmed key.
            switch (fieldNumber) {
                case 0:  // EDUCATION LEVEL
                    AppLogger.getInstance().debug("RFIFG",
                            "setFieldData --- dPr0");
                    viewId = ViewIds.educationLevelField;
                    data = (ontDt.getData() != null ? ontDt.getData().trim() : "");
                    key = (ontDt.getKey() != null ? ontDt.getKey().trim() : "");
                    break;
                case 1:  // CITIZENSHIP
                    AppLogger.getInstance().debug("RFIFG",
                            "setFieldData --- dPr1");
                    viewId = ViewIds.citizenshipField;
                    data = (ontDt.getData() != null ? ontDt.getData().trim() : "");
                    key = (ontDt.getKey() != null ? ontDt.getKey().trim() : "");
                    break;
                case 2:  // OCCUPATION
                    AppLogger.getInstance().debug("RFIFG",
                            "setFieldData --- dPr2");
                    viewId = ViewIds.occupationField;
                    data = (ontDt.getData() != null ? ontDt.getData().trim() : "");
                    key = (ontDt.getKey() != null ? ontDt.getKey().trim() : "");
                    break;
                case 3:  // OCCUPATION TYPE
                    AppLogger.getInstance().debug("RFIFG",
                            "setFieldData --- dPr3");
                    viewId = ViewIds.occupationTypeField;
                    data = (ontDt.getData() != null ? ontDt.getData().trim() : "");
                    key = (ontDt.getKey() != null ? ontDt.getKey().trim() : "");
                    break;
                case 4:  // RELATIONSHIP (the reference form's selector)
                    AppLogger.getInstance().debug("RFIFG",
                            "setFieldData --- dPr4");
                    viewId = ViewIds.relationshipRow;
                    data = (ontDt.getData() != null ? ontDt.getData().trim() : "");
                    key = (ontDt.getKey() != null ? ontDt.getKey().trim() : "");
                    break;
                case 5:  // STILL EMPLOYED
                    AppLogger.getInstance().debug("RFIFG",
                            "setFieldData --- dPr5");
                    viewId = ViewIds.stillEmployedField;

                    // Default to previous values (value may not exist) //
                    String dt = (ontDt.getData() != null ? ontDt.getData() : "");
                    String val = ontDt.getKey();

                    // Find the exact value for this entry //
                    if (SessionManager.getInstance().getResumeInfo() != null &&
                            SessionManager.getInstance().getResumeInfo().getExperienceData() != null &&
                            SessionManager.getInstance().getResumeInfo().getExperienceData().size() > 0) {
                        DetailData match = null;
                        if (ontDt.isValid()) {
                            for (DetailData detail : SessionManager.getInstance().getResumeInfo().getExperienceData()) {
                                if (detail != null && detail.isValid() && ontDt.getKey().trim().equals(detail.getKey().trim())) {
                                    match = detail;
                                    break;
                                }
                            }
                        }

                        if (match != null) {
                            dt = (match.getData() != null ? match.getData() : "");
                            val = match.getKey();
                            setFieldValue(viewId, dt, val);
                            updateDurationField(match.getData());

                            // Text containing the English or Spanish still-employed phrase clears
                            // the end date, after the duration has already run to today.
                            if (match.getData() != null && (match.getData().toLowerCase(Locale.US).contains("still employed") ||
                                    match.getData().toLowerCase(Locale.US).contains("todavía empleado"))) {
                                setFieldValue(ViewIds.endDateField, "");
                            }
                            return;
                        }
                        return;

                    } else {
                        setFieldValue(viewId, dt, val);
                        return;
                    }
                case 6:  // OCCUPATION TITLE
                    AppLogger.getInstance().debug("RFIFG",
                            "setFieldData --- dPr7");
                    viewId = ViewIds.occupationTitleField;
                    data = (ontDt.getData() != null ? ontDt.getData().trim() : "");
                    key = (ontDt.getKey() != null ? ontDt.getKey().trim() : "");
                    break;

                case 21: // JOB LOCATION

                    AppLogger.getInstance().debug("RFIFG",
                            "setFieldData --- dPr6");
                    viewId = ViewIds.jobLocationField;

                    // With a valid pick and resume sections present, the untrimmed data and key
                    // are used; otherwise the trimmed data is shown and the untrimmed data doubles
                    // as the value.
                    if (ontDt.isValid() && SessionManager.getInstance().getResumeInfo() != null &&
                            SessionManager.getInstance().getResumeInfo().getSections() != null) {
                        AppLogger.getInstance().debug("RFIFG",
                                "setFieldData --- nFrmDat");
                        data = ontDt.getData() != null ? ontDt.getData() : "";
                        key = ontDt.getKey() != null ? ontDt.getKey() : "";
                    } else {
                        AppLogger.getInstance().debug("RFIFG",
                                "setFieldData --- fromDat!");
                        data = (ontDt.getData() != null ? ontDt.getData().trim() : "");
                        key = (ontDt.getData() != null ? ontDt.getData() : "");
                    }
                    break;

                default:
                    return;
            }
        } else if (obj instanceof String) {

            // A String fills degree (19) or free text (29), with the string itself as the tag; any
            // other number writes nothing.
            String fld = "";
            switch (fieldNumber) {
                case 19: // DEGREE
                    viewId = ViewIds.degreeField;
                    fld = (String) obj;
                    setFieldValueWithTag(viewId, fld, obj);
                    break;
                case 29:
                    viewId = ViewIds.freeTextField;
                    fld = (String) obj;
                    setFieldValueWithTag(viewId, fld, obj);
                    break;
            }

            return;
        } else {
            return;
        }
        setFieldValue(viewId, data, key);
    }

    /**
     * Writes a picked location into its field by id: 10 state, 11 city, 13 county, 20 country into
     * the travel-limitation field. A null dat writes empty strings. Unknown ids write nothing.
     */
    public void setLocationFieldData(int id, LocationData dat) {

        AppLogger.getInstance().debug("RFIFG",
                "setLocationFieldData --- dat:" + (dat != null ? dat.toString() : ""));

        // Nothing is written before the view exists.
        if (getView() == null) return;

        switch (id) {

            // STATE //
            case 10:
                String zipStr = dat != null && dat.getData() != null ? dat.getData() : "";
                // The state keeps its data both as the text and as the value.
                String zipVal = dat != null && dat.getData() != null ? dat.getData() : "";
                setFieldValue(ViewIds.state, zipStr, zipVal);

                // Wipe out anything that was previously entered for county or city //
                zipVal = dat != null && dat.getData() != null ? dat.getData() : "";
                // City and county get empty text but the state's data as their value, so a new
                // state invalidates older picks.
                setFieldValue(ViewIds.cityField, "", zipVal);
                setFieldValue(ViewIds.cityRow, "", zipVal);
                setFieldValue(ViewIds.countyField, "", zipVal);
                break;


            // CITY //
            case 11:
                String cityStr = dat != null && dat.getData() != null ? dat.getData() : "";
                // City, county and country show the data but keep the master key as the value.
                String cityValue = dat != null && dat.getMasterKey() != null ? dat.getMasterKey() : "";
                setFieldValue(ViewIds.cityField,cityStr, cityValue);
                break;

            // COUNTY //
            case 13:
                String countyStr = dat != null && dat.getData() != null ? dat.getData() : "";
                String countyValue = dat != null && dat.getMasterKey() != null ? dat.getMasterKey() : "";
                setFieldValue(ViewIds.countyField, countyStr, countyValue);
                break;

          // COUNTRY //
        case 20:
            String travelStr = dat != null && dat.getData() != null ? dat.getData() : "";
            String travelValue = dat != null && dat.getMasterKey() != null ? dat.getMasterKey() : "";
            setFieldValue(ViewIds.travelLimitationField, travelStr, travelValue);
            // The country also writes its text once more without a tag.
            setFieldValue(ViewIds.travelLimitationField, (dat != null && dat.getData() != null ? dat.getData() : ""));
            break;
        }
        AppLogger.getInstance().debug("RFIFG", "setLocationFieldData --- END");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tells the listener work has started; onCancelled on the UI thread below closes that
        // state when the load ends.
        if (listener != null) {
            listener.onCompleted(true, true, "");
        }

        // The 10 passed here is handed to the loader through the entry.
        final MenuEntry entry = new MenuEntry(AppUtils.getString2(getActivity(), StringIds.resumeInfoTitle),
                 UserSession.getCurrentUser(), 10);

        new Thread(new Runnable() {
            @Override
            public void run() {
                DetailDataBundle dataBundle = new DetailDataBundle();
                if (getActivity() != null && getActivity().getApplicationContext() != null) {
                    // The application context is used for the loader, which runs off the UI
                    // thread.
                    FilterDataLoader adl = new FilterDataLoader(getActivity().getApplicationContext(), entry);
                    dataBundle = adl.gatherFilterData(true, false);
                }

                // If the activity is gone after the load, no UI update is posted.
                if (getActivity() == null) return;

                final DetailDataBundle dataBundle2 = dataBundle;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCancelled();
                        }

                        // An empty or missing bundle leaves keyValueData as it was.
                        if (dataBundle2 != null && dataBundle2.getKeyValueData() != null &&
                                dataBundle2.getKeyValueData().size() > 0) {
                            keyValueData = dataBundle2.getKeyValueData();
                        }

                        // The first fill is silent and runs whenever the load finishes, which may
                        // come after the user has started typing, since refilling overwrites
                        // fields.
                        saveEntries(false);

                        // Set only after the initial fill.
                        notifyChanges = true;
                    }
                });
            }
        }).start();

    }

    /**
     * Focuses the main text field of the section; federal data (13) and unknown modes move no
     * focus.
     */
    public void focusSectionField() {
        int resumeSectionMode = 1;
        if (getArguments() != null)
            resumeSectionMode = getArguments().getInt("resumeSectionMode", 1);
        int textFldId = 0;

        switch (resumeSectionMode) {
            case 10:
                textFldId = ViewIds.referenceNameField;
                break;
            case 5:
                textFldId = ViewIds.occupationTitleField;
                break;
            case 6:
                textFldId = ViewIds.employerField;
                break;
            // Contact (4) reuses the reference name field id.
            case 4:
                textFldId = ViewIds.referenceNameField;
                break;
            case 3:
                textFldId = ViewIds.certificationField;
                break;
        }

        if (textFldId != 0 && getView() != null && getView().findViewById(textFldId) != null) {
            getView().findViewById(textFldId).requestFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        int headerHeight = 0;
        if (getArguments() != null) headerHeight = getArguments().getInt("header_height", 0);

        int resumeSectionMode = 1;
        if (getArguments() != null)
            resumeSectionMode = getArguments().getInt("resumeSectionMode", 1);

        AppLogger.getInstance().debug("RFIFG", "hh:" + headerHeight +
                ", rsm:" + resumeSectionMode);

        // Reset on every view creation; the date-picker choice comes only from the arguments.
        useDatePickerFlag = false;
        useDatePicker = getArguments() != null &&
                getArguments().getBoolean("bUseDatePicker", false);

        // Runs before any form is built.
        initSections(resumeSectionMode);

       ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setId(ViewIds.entryScrollView);
        RelativeLayout.LayoutParams resultsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The scroll view sits below the separator and stretches to the bottom, so it needs the
        // separator line added to the same parent.
        resultsParams.addRule(RelativeLayout.BELOW, ViewIds.separatorLine);
        resultsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        scrollView.setLayoutParams(resultsParams);

        RelativeLayout scrollableView = createEntryContainer(resumeSectionMode, headerHeight);
        scrollView.addView(scrollableView);

        // The empty click listener makes the root clickable, so taps on blank areas stop here; the
        // tag names this screen.
        RelativeLayout root4 = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.primaryColor),
                new View.OnClickListener() {
                    public void onClick(View v) {

                    }
                }, "ResumeFormInfoFG");

        RelativeLayout tb = createTitleBar(resumeSectionMode, headerHeight);
        // The separator is placed below the title bar by its id, so the title bar must be a
        // sibling in the same root.
        RelativeLayout imLine = ViewFactory2.createSeparatorLine(getActivity(), ViewIds.separatorLine, ViewIds.titleBar);

        // Children go in the order title bar, separator, scroll view, matching the relative rules
        // above.
        root4.addView(tb);
        root4.addView(imLine);
        root4.addView(scrollView);

        return root4;
    }
}
