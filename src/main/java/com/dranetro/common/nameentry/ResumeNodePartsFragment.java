/*
 * Shows the records of one resume section as a checkable list and writes the user's check choices
 * back into the resume data held by SessionManager. onCreateView builds the view in code.
 * bindAdapter then runs from onActivityCreated and fills the list through buildItemList, using a
 * ResumeItemAdapter whose callbacks send check changes to setItemChecked and item taps to
 * onListItemClick. setItemChecked changes the list items at once and keeps the
 * references-upon-request entry exclusive of the real references. On back, from the system or the
 * header button, updateResumeParts copies the check states into the stored records and the active
 * resume's reference level, then navigateFromFragment hands control back to the listener.
 */
package com.dranetro.common.nameentry;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.loader.UiHelper;
import com.dranetro.common.ui.checkable.ResumeItemAdapter;
import com.dranetro.common.ui.views.ViewFactory;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.views.ViewUtils;

import java.util.ArrayList;

import app.education.history.CertificateRecord;
import app.education.history.DisplayItem;
import app.education.history.EducationHistory;
import app.education.history.EmploymentHistory;
import app.education.history.Reference;
import app.html.DigitUtils;

/**
 * Lists the parts of one resume section (certifications, education, employment or references)
 * with check boxes.
 */
public class ResumeNodePartsFragment extends DetailFormFragment {

    /**
     * Copies the check states from the list back to the stored resume records.
     */
    private void updateResumeParts() {
        // Called only from refreshAndNavigate, so the copy into the stored records happens when
        // the user leaves the screen and not on each tap.
        AppLogger.getInstance().debug("RNPFG", "updateResumeParts --- START");
        // Returns without changes if the view is gone or the list is empty, so a call before
        // bindAdapter or after the view is destroyed writes nothing.
        if ((getView() != null) && (getView().findViewById(ViewIds.resume_parts_list) != null)) {
            final ListView listParts = (ListView) getView().findViewById(ViewIds.resume_parts_list);
            if ((listParts.getAdapter() != null) && (listParts.getAdapter().getCount() != 0)) {
                final Bundle bundle = getArguments();
                // The default here is -1, not the 0 used by onCreateView and bindAdapter. With no
                // arguments no case below matches, and nothing is written.
                int resumeSectionMode = -1;
                if (bundle != null) {
                    resumeSectionMode = getArguments().getInt("resumeSectionMode", -1);
                }
                AppLogger.getInstance().debug("RNPFG", "updateResumeParts --- START --- mode:" + resumeSectionMode);

                // Every case reads getDetails() again and again, so a null details object ends the
                // sync before any record is touched.
                if (SessionManager.getInstance().getDetails() == null) return;

                // Modes 3, 5 and 6 apply the same copy to certificates, education and employment
                // records. Mode 10 handles references and also sets the active resume's reference
                // level. Any other mode changes nothing.
                switch (resumeSectionMode) {
                    case 3: {
                        if ((SessionManager.getInstance().getDetails().getCertificates() != null) && (SessionManager.getInstance().getDetails().getCertificates().size() > 0)) {
                            // For each non-null stored record, the list is scanned for an item of
                            // the same type with the same id. List items with id 0 are never
                            // matched, so they leave stored records untouched.
                            for (final CertificateRecord detail : SessionManager.getInstance().getDetails().getCertificates()) {
                                if (detail == null) continue;

                                for (int idx = 0; idx < listParts.getAdapter().getCount(); idx++) {
                                    if ((listParts.getAdapter().getItem(idx) != null) && (listParts.getAdapter().getItem(idx) instanceof CertificateRecord)) {
                                        final CertificateRecord detailNew = (CertificateRecord) listParts.getAdapter().getItem(idx);
                                        if ((detailNew.getCertId() != 0) && (detail.getCertId() == detailNew.getCertId())) {
                                            // The edited flag is raised only when the two check
                                            // states differ. For example, stored true and list
                                            // false marks the record edited, while true and true
                                            // only writes the same value again.
                                            if (((detail.getDisplay()) && (!detailNew.getDisplay()))
                                                    || ((!detail.getDisplay()) && (detailNew.getDisplay()))) {
                                                detail.setEdited(true); //set flag for updates
                                            }
                                            detail.setDisplay(detailNew.getDisplay());
                                            // The scan stops at the first item with a matching id,
                                            // so if two list items shared an id only the first
                                            // one's state would be copied.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;

                    case 5: {
                        if ((SessionManager.getInstance().getDetails().getEducation() != null) && (SessionManager.getInstance().getDetails().getEducation().size() > 0)) {
                            for (final EducationHistory detail : SessionManager.getInstance().getDetails().getEducation()) {
                                if (detail == null) continue;

                                for (int idx = 0; idx < listParts.getAdapter().getCount(); idx++) {
                                    if ((listParts.getAdapter().getItem(idx) != null) && (listParts.getAdapter().getItem(idx) instanceof EducationHistory)) {
                                        final EducationHistory detailNew = (EducationHistory) listParts.getAdapter().getItem(idx);
                                        // Same match-and-compare step as the certificate case,
                                        // keyed by the education history id.
                                        if ((detailNew.getEduHistId() != 0) && (detail.getEduHistId() == detailNew.getEduHistId())) {
                                            if (((detail.getDisplay()) && (!detailNew.getDisplay()))
                                                    || ((!detail.getDisplay()) && (detailNew.getDisplay()))) {
                                                detail.setEdited(true); //set flag for updates
                                            }
                                            detail.setDisplay(detailNew.getDisplay());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;

                    case 6: {
                        if ((SessionManager.getInstance().getDetails().getEmpHistory() != null) && (SessionManager.getInstance().getDetails().getEmpHistory().size() > 0)) {
                            for (final EmploymentHistory detail : SessionManager.getInstance().getDetails().getEmpHistory()) {
                                if (detail == null) continue;

                                for (int idx = 0; idx < listParts.getAdapter().getCount(); idx++) {
                                    if ((listParts.getAdapter().getItem(idx) != null) && (listParts.getAdapter().getItem(idx) instanceof EmploymentHistory)) {
                                        final EmploymentHistory detailNew = (EmploymentHistory) listParts.getAdapter().getItem(idx);
                                        // Same match-and-compare step, keyed by the employment
                                        // history id.
                                        if ((detailNew.getEmpHistoryId() != 0) && (detail.getEmpHistoryId() == detailNew.getEmpHistoryId())) {
                                            if (((detail.getDisplay()) && (!detailNew.getDisplay()))
                                                    || ((!detail.getDisplay()) && (detailNew.getDisplay()))) {
                                                detail.setEdited(true); //set flag for updates
                                            }
                                            detail.setDisplay(detailNew.getDisplay());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;

                    case 10: {
                        // bReferencesUponRequest records whether the -98 entry is checked.
                        // bAddonCoverLetter records whether any Reference item in the list is
                        // checked, the -98 entry included. Together they pick the new reference
                        // level below.
                        boolean bReferencesUponRequest = false;
                        boolean bAddonCoverLetter = false;
                        if ((SessionManager.getInstance().getDetails().getReferences() != null) && (SessionManager.getInstance().getDetails().getReferences().size() > 0)) {
                            // First pass over the list: it only looks for a checked -98 item and
                            // stops as soon as it finds one.
                            for (int idx = 0; idx < listParts.getAdapter().getCount(); idx++) {
                                if ((listParts.getAdapter().getItem(idx) != null)
                                        && (listParts.getAdapter().getItem(idx) instanceof Reference)) {
                                    final Reference referenceCheck = (Reference) listParts.getAdapter().getItem(idx);
                                    //Entry -98 stands for "references upon request"
                                    if ((referenceCheck.getRefId() == -98) && (referenceCheck.getDisplay())) {
                                        bReferencesUponRequest = true;
                                        break;
                                    }
                                }
                            }
                            if (SessionManager.getInstance().getDetails() != null) {
                                if (SessionManager.getInstance().getDetails().getReferences() != null) {
                                    if (SessionManager.getInstance().getDetails().getReferences().size() > 0) {
                                        for (int idx = 0; idx < listParts.getAdapter().getCount(); idx++) {
                                            if ((listParts.getAdapter().getItem(idx) != null)
                                                    && (listParts.getAdapter().getItem(idx) instanceof Reference)) {
                                                final Reference detail = (Reference) listParts.getAdapter().getItem(idx);
                                                // Any checked Reference item sets bAddonCoverLetter,
                                                // including items that have no stored counterpart.
                                                if (detail.getDisplay()) bAddonCoverLetter = true;
                                                // The loops run the other way round from the other
                                                // sections: the outer loop walks the list items and
                                                // the inner loop searches the stored references by
                                                // refId. Unlike setItemChecked, this step marks a
                                                // stored reference edited only when it goes from
                                                // checked to unchecked.
                                                for (final Reference refEntry : SessionManager.getInstance().getDetails().getReferences()) {
                                                    if (refEntry == null) continue;
                                                    if (refEntry.getRefId() == detail.getRefId()) {
                                                        if ((refEntry.getDisplay()) && (!detail.getDisplay())) {
                                                            refEntry.setEdited(true); //set flag for updates
                                                        }
                                                        refEntry.setDisplay(detail.getDisplay());
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if ((SessionManager.getInstance().getDetails().getReferences() != null)
                                    && (SessionManager.getInstance().getDetails().getReferences().size() != 0)) return;
                            // With no stored references only the -98 entry can matter. Its state
                            // is read, the level is adjusted and the method returns, skipping the
                            // common level logic further down.
                            for (int idx = 0; idx < listParts.getAdapter().getCount(); idx++) {
                                if ((listParts.getAdapter().getItem(idx) != null)
                                        && (listParts.getAdapter().getItem(idx) instanceof Reference)) {
                                    final Reference referenceCheck = (Reference) listParts.getAdapter().getItem(idx);
                                    if ((referenceCheck.getRefId() == -98) && (referenceCheck.getDisplay())) {
                                        bReferencesUponRequest = true;
                                        break;
                                    }
                                }
                            }
                            if (SessionManager.getInstance().getSessionDetail() == null) return;
                            if (bReferencesUponRequest) {
                                AppLogger.getInstance().debug("RNPFG", "updateResumeParts --- bReferencesUponRequest");
                                // Moving to level 2 marks the session detail edited only when its
                                // resume id is positive and the level was not already 2.
                                if (SessionManager.getInstance().getSessionDetail().getReferenceLevel() != 2) {
                                    if (SessionManager.getInstance().getSessionDetail().getResumeId() > 0) {
                                        SessionManager.getInstance().getSessionDetail().setEdited(true); //set flag for updates
                                    }
                                    SessionManager.getInstance().getSessionDetail().setReferenceLevel(2);
                                }
                            } else if (SessionManager.getInstance().getSessionDetail().getReferenceLevel() == 2) {
                                AppLogger.getInstance().debug("RNPFG", "updateResumeParts --- NO bReferencesUponRequest");
                                SessionManager.getInstance().getSessionDetail().setReferenceLevel(0);
                            }
                            return;
                        }
                        //Now we need to apply logic to the active resume record!
                        if (SessionManager.getInstance().getSessionDetail() != null) {
                            AppLogger.getInstance().debug("RNPFG", "updateResumeParts --- HAS ACTIVE RESUME");
                            // Keeps the level as it was before this sync, so the test below can
                            // compare it with the level about to be set.
                            final int certPartSelectToggle = SessionManager.getInstance().getSessionDetail().getReferenceLevel();
                            // Only a resume with a positive id is flagged for update. A resume
                            // with id 0 or less still gets its new level but no flag.
                            if (SessionManager.getInstance().getSessionDetail().getResumeId() > 0) {
                                AppLogger.getInstance().debug("RNPFG", "updateResumeParts --- ACTIVE ID greater than 0");
                                //NOTE: Flag the resume for update when its reference mode changes.
                                if (((certPartSelectToggle == 2)
                                        && (!bReferencesUponRequest))
                                        || ((certPartSelectToggle == 1)
                                        && ((bReferencesUponRequest) || (!bAddonCoverLetter)))
                                        || ((certPartSelectToggle == 0)
                                        && ((bAddonCoverLetter) || (bReferencesUponRequest)))) {
                                    SessionManager.getInstance().getSessionDetail().setEdited(true); //set flag for updates
                                }
                            }
                            // Upon-request wins: level 2 is set even when ordinary references are
                            // also checked.
                            if (bReferencesUponRequest) {
                                //Reference upon request overrides behavior.
                                AppLogger.getInstance().debug("RNPFG", "updateResumeParts --- bReferencesUponRequest");
                                SessionManager.getInstance().getSessionDetail().setReferenceLevel(2);
                            } else {
                                AppLogger.getInstance().debug("RNPFG", "updateResumeParts --- NO bReferencesUponRequest");
                                if (bAddonCoverLetter) {
                                    SessionManager.getInstance().getSessionDetail().setReferenceLevel(1);
                                } else {
                                    SessionManager.getInstance().getSessionDetail().setReferenceLevel(0);
                                }
                            }
                        } else {
                            return;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Logs the adapter contents for analysis.
     */
    private void logAdapterData() {
        // Reached only from the title's long-click, which is registered only in debug mode. It
        // logs each adapter item's toString, and an empty string for a null item.
        if ((getView() != null) && (getView().findViewById(ViewIds.resume_parts_list) != null)) {
            final ListView listParts = (ListView) getView().findViewById(ViewIds.resume_parts_list);
            if ((listParts.getAdapter() != null) && (listParts.getAdapter().getCount() > 0)) {
                for (int cnt = 0; cnt < listParts.getAdapter().getCount(); cnt++) {
                    AppLogger.getInstance().debug("RNPFG", "analyzeAdapterCollection --- data:" + ((listParts.getAdapter().getItem(cnt) != null) ? listParts.getAdapter().getItem(cnt).toString() : ""));
                }
            }
        }
    }

    /**
     * Builds the list items for the given resume section, starting with a placeholder entry (-100).
     */
    private ArrayList<DisplayItem> buildItemList(int resumeSectionMode) {
        // Every section starts with the -100 entry, added before any stored record. Stored records
        // therefore begin at position 1, or at position 2 for references, after the -98 entry. An
        // unknown mode returns an empty list.
        final ArrayList<DisplayItem> listData = new ArrayList<>();
        switch (resumeSectionMode) {
            case 3: {
                listData.add(new CertificateRecord(-100));
                // Null stored records are skipped. The objects that getCertificates returns are
                // added as they are, not rebuilt, in the stored order.
                if ((SessionManager.getInstance().getDetails() != null) && (SessionManager.getInstance().getDetails().getCertificates() != null)) {
                    if (SessionManager.getInstance().getDetails().getCertificates().size() > 0) {
                        for (final CertificateRecord detail : SessionManager.getInstance().getDetails().getCertificates()) {
                            if (detail == null) continue;
                            listData.add(detail);
                        }
                    }
                }
            }
            break;

            case 5: {
                listData.add(new EducationHistory(-100));
                if ((SessionManager.getInstance().getDetails() != null) && (SessionManager.getInstance().getDetails().getEducation() != null)) {
                    if (SessionManager.getInstance().getDetails().getEducation().size() > 0) {
                        for (final EducationHistory detail : SessionManager.getInstance().getDetails().getEducation()) {
                            if (detail == null) continue;
                            listData.add(detail);
                        }
                    }
                }
            }
            break;

            case 6: {
                listData.add(new EmploymentHistory(-100));
                if ((SessionManager.getInstance().getDetails() != null) && (SessionManager.getInstance().getDetails().getEmpHistory() != null)) {
                    if (SessionManager.getInstance().getDetails().getEmpHistory().size() > 0) {
                        for (final EmploymentHistory detail : SessionManager.getInstance().getDetails().getEmpHistory()) {
                            if (detail == null) continue;
                            listData.add(detail);
                        }
                    }
                }
            }
            break;

            case 10: {
                // With no active session detail the level stays 0, and the loop below then checks
                // every stored reference.
                int bResumeRecordReference = 0;
                if (SessionManager.getInstance().getSessionDetail() != null) {
                    bResumeRecordReference = SessionManager.getInstance().getSessionDetail().getReferenceLevel();
                }

                listData.add(new Reference(-100));
                //Entry -98 stands for "references upon request"
                final Reference refUponRequestObj = new Reference(-98);
                // The -98 entry starts checked only when the stored level is 2, which matches the
                // level updateResumeParts writes when it is checked.
                refUponRequestObj.setDisplay(bResumeRecordReference == 2);
                listData.add(refUponRequestObj);

                if ((SessionManager.getInstance().getDetails() != null) && (SessionManager.getInstance().getDetails().getReferences() != null)) {
                    if (SessionManager.getInstance().getDetails().getReferences().size() > 0) {
                        for (final Reference detail : SessionManager.getInstance().getDetails().getReferences()) {
                            if (detail == null) continue;
                            // This overwrites the stored records' check state when the list is
                            // built, except in mode 1: every reference is checked in mode 0 and
                            // unchecked in mode 2. So the upon-request entry and the stored
                            // references never start checked together.
                            if (bResumeRecordReference != 1) detail.setDisplay(bResumeRecordReference != 2);
                            listData.add(detail);
                        }
                    }
                }
            }
            break;
        }
        return listData;
    }

    /**
     * Opens the create or edit screen for the clicked resume item.
     *
     * @param position list position
     */
    private void onListItemClick(int position) {
        // Positions outside the adapter range, null items and adapters other than
        // ResumeItemAdapter are ignored.
        if ((getView() != null) && (getView().findViewById(ViewIds.resume_parts_list) != null)) {
            final ListView listParts = (ListView) getView().findViewById(ViewIds.resume_parts_list);
            if ((listParts.getAdapter() != null) && (position >= 0) && (position < listParts.getAdapter().getCount())) {
                if ((listParts.getAdapter() instanceof ResumeItemAdapter)
                        && (listParts.getAdapter().getItem(position) != null)) {
                    UiHelper.ResumeView resumeListener;
                    // Each record type gets its own trace text, numeric code and tag for
                    // showOptions. An id of 0 selects the create trace and tag, and any other id
                    // selects the edit ones. The record id is passed as well, so the listener
                    // receives 0 for a new entry.
                    if (listParts.getAdapter().getItem(position) instanceof CertificateRecord) {
                        CertificateRecord detailRecord = (CertificateRecord) listParts.getAdapter().getItem(position);
                        addTrace((detailRecord.getCertId() == 0) ? "|createCertification" : "|viewCertification");
                        resumeListener = this.listener;
                        // The listener is read after addTrace, so the trace is recorded even when
                        // no listener is attached and nothing opens.
                        if (resumeListener == null) return;
                        resumeListener.showOptions(30, (detailRecord.getCertId() == 0) ? "<create_new_cert>" : "<edit_cert>", detailRecord.getCertId());
                    } else if (listParts.getAdapter().getItem(position) instanceof EducationHistory) {
                        EducationHistory detailRecord = (EducationHistory) listParts.getAdapter().getItem(position);
                        addTrace((detailRecord.getEduHistId() == 0) ? "|createEducationHistory" : "|viewEducationHistory");
                        resumeListener = this.listener;
                        if (resumeListener == null) return;
                        resumeListener.showOptions(50, (detailRecord.getEduHistId() == 0) ? "<create_new_edu>" : "<edit_edu>", detailRecord.getEduHistId());
                    } else if (listParts.getAdapter().getItem(position) instanceof EmploymentHistory) {
                        EmploymentHistory detailRecord = (EmploymentHistory) listParts.getAdapter().getItem(position);
                        addTrace((detailRecord.getEmpHistoryId() == 0) ? "|createEmploymentHistory" : "|viewEmploymentHistory");
                        resumeListener = this.listener;
                        if (resumeListener == null) return;
                        resumeListener.showOptions(60, (detailRecord.getEmpHistoryId() == 0) ? "<create_new_emp>" : "<edit_emp>", detailRecord.getEmpHistoryId());
                    } else if (listParts.getAdapter().getItem(position) instanceof Reference) {
                        Reference detailRecord = (Reference) listParts.getAdapter().getItem(position);
                        addTrace((detailRecord.getRefId() == 0) ? "|createResumeReference" : "|viewResumeReference");
                        resumeListener = this.listener;
                        if (resumeListener == null) return;
                        resumeListener.showOptions(100, (detailRecord.getRefId() == 0) ? "<create_new_ref>" : "<edit_ref>", detailRecord.getRefId());
                    }
                }
            }
        }
    }

    /**
     * Applies a check box change at the given list position and flags changed records for update.
     *
     * @param valueId  list position as text
     * @param bChecked new check state
     */
    private void setItemChecked(String valueId, boolean bChecked) {
        // valueId is the adapter's position text. Null, blank or text rejected by
        // DigitUtils.isNumeric is ignored, and so are positions outside the adapter range and null
        // items.
        if ((valueId != null) && (!"".equals(valueId.trim())) && (DigitUtils.isNumeric(valueId.trim())) && (getView() != null)) {
            if (getView().findViewById(ViewIds.resume_parts_list) != null) {
                final Integer id = Integer.valueOf(valueId.trim());
                final ListView listItems = (ListView) getView().findViewById(ViewIds.resume_parts_list);
                if ((listItems.getAdapter() != null) && (listItems.getAdapter().getCount() != 0)
                        && (id >= 0) && (id < listItems.getAdapter().getCount())) {
                    if (listItems.getAdapter().getItem(id) == null) return;
                    if (listItems.getAdapter().getItem(id) instanceof Reference) {
                        final Reference detailRecord = (Reference) listItems.getAdapter().getItem(id);
                        // Only references with a positive id can be flagged, and one already
                        // flagged stays flagged. The new state is stored for every reference, the
                        // -98 and -100 entries included.
                        if (detailRecord.getRefId() > 0) {
                            if (!detailRecord.isEdited()) {
                                if (((detailRecord.getDisplay()) && (!bChecked))
                                        || ((!detailRecord.getDisplay()) && (bChecked))) {
                                    detailRecord.setEdited(true); //set flag for updates
                                }
                            }
                        }
                        detailRecord.setDisplay(bChecked);
                        // Keeps the upon-request entry exclusive. Checking it unchecks every other
                        // checked Reference item, and checking any other reference unchecks it.
                        // Example: with reference 12 checked, checking -98 clears 12 and marks it
                        // edited because its id is positive.
                        if (detailRecord.getRefId() == -98) {
                            if (bChecked) {
                                for (int idx = 0; idx < listItems.getAdapter().getCount(); idx++) {
                                    if ((listItems.getAdapter().getItem(idx) != null)
                                            && (listItems.getAdapter().getItem(idx) instanceof Reference)) {
                                        final Reference detailVal = (Reference) listItems.getAdapter().getItem(idx);
                                        if (detailVal.getRefId() != -98) {
                                            if (detailVal.getDisplay()) {
                                                if (detailVal.getRefId() > 0) detailVal.setEdited(true); //set flag for updates
                                                detailVal.setDisplay(false);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Unchecking an ordinary reference leaves the -98 entry as it is.
                            if (bChecked) {
                                //Get the item from the virtual list of item that represents the reference upon request...
                                for (int idx = 0; idx < listItems.getAdapter().getCount(); idx++) {
                                    if ((listItems.getAdapter().getItem(idx) != null)
                                            && (listItems.getAdapter().getItem(idx) instanceof Reference)) {
                                        final Reference detailVal = (Reference) listItems.getAdapter().getItem(idx);
                                        if (detailVal.getRefId() == -98) {
                                            detailVal.setDisplay(false);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Redraws the list so the entries changed by the exclusivity rule show
                        // their new state.
                        if (listItems.getAdapter() instanceof ResumeItemAdapter) {
                            ((ResumeItemAdapter) listItems.getAdapter()).notifyDataSetChanged();
                        }
                    } else if (listItems.getAdapter().getItem(id) instanceof CertificateRecord) {
                        // Certificate, employment and education items follow a simpler rule with
                        // no exclusivity. A record with a positive id whose state changes is
                        // marked edited, then the new state is stored. Unlike references, a record
                        // already flagged is set again and not skipped.
                        final CertificateRecord detail = (CertificateRecord) listItems.getAdapter().getItem(id);
                        if (detail.getCertId() > 0) {
                            if (((!detail.getDisplay()) && (bChecked))
                                    || ((detail.getDisplay()) && (!bChecked))) {
                                detail.setEdited(true); //set flag for updates
                            }
                        }
                        detail.setDisplay(bChecked);
                    } else if (listItems.getAdapter().getItem(id) instanceof EmploymentHistory) {
                        final EmploymentHistory detail = (EmploymentHistory) listItems.getAdapter().getItem(id);
                        if (detail.getEmpHistoryId() > 0) {
                            if (((!detail.getDisplay()) && (bChecked))
                                    || ((detail.getDisplay()) && (!bChecked))) {
                                detail.setEdited(true); //set flag for updates
                            }
                        }
                        detail.setDisplay(bChecked);
                    } else if (listItems.getAdapter().getItem(id) instanceof EducationHistory) {
                        final EducationHistory detail = (EducationHistory) listItems.getAdapter().getItem(id);
                        if (detail.getEduHistId() > 0) {
                            if (((!detail.getDisplay()) && (bChecked))
                                    || ((detail.getDisplay()) && (!bChecked))) {
                                detail.setEdited(true); //set flag for updates
                            }
                        }
                        detail.setDisplay(bChecked);
                    }
                    // Redraws the list for every handled item type, so the check box matches the
                    // stored state.
                    if (listItems.getAdapter() instanceof ResumeItemAdapter) {
                        ((ResumeItemAdapter) listItems.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Destructive navigation from fragment.
     */
    private void refreshAndNavigate() {
        // The sync must run before navigating while the list still exists, because
        // updateResumeParts does nothing once getView() returns null.
        updateResumeParts();
        navigateFromFragment();
    }

    /**
     * Applies pending list changes before navigating back.
     */
    @Override
    public void onBackPressed() {
        // The superclass handling runs first. The sync and navigation that follow are the same as
        // for the header back button.
        super.onBackPressed();
        refreshAndNavigate();
    }

    /**
     * Binds the resume items to the list.
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is bound here and not in onCreateView because bindAdapter finds the list
        // through getView(), which returns the view only after onCreateView has returned it.
        bindAdapter();
    }

    /**
     * Initialization of activity fragment
     *
     * @param inflater layout inflater
     * @param root     parent group containing this fragment
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        // Both arguments default to 0 when absent. Mode 0 hides the list header and, through
        // buildItemList, gives an empty list.
        int headerHeight = 0;
        if (getArguments() != null) {
            headerHeight = getArguments().getInt("header_height", 0);
        }
        int resumeSectionMode = 0;
        if (getArguments() != null) {
            resumeSectionMode = getArguments().getInt("resumeSectionMode", 0);
        }
        final String titleText = ViewUtils.getProfileValue(getActivity(), resumeSectionMode);

        final TextView txtClose = ViewFactory2.createCenteredTextView(getActivity(), 0, com.dranetro.common.ui.graphics.ViewUtils.getAccentColor(getActivity()), titleText, com.dranetro.common.ui.graphics.ViewUtils.getColorSafe(getActivity(), ColorRes.screen_background));
        txtClose.setEllipsize(TextUtils.TruncateAt.END);
        txtClose.setMaxLines(1);
        // The long-click diagnostics exist only if debug logging is enabled when the view is
        // created. The tag check skips the part log unless the view carries an Integer tag.
        if(AppLogger.getInstance().isDebugEnabled()) txtClose.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //Debug logging only
                if((v!=null) && (v.getTag()!=null) && (v.getTag() instanceof Integer)){
                    ViewUtils.logAllParts((Integer) v.getTag());
                }
                logAdapterData();
                return true;
            }
        });

        final TextView txtNext = ViewFactory2.createActionText(getActivity());
        txtNext.setVisibility(View.INVISIBLE); //NOTE: Not used, kept invisible

        final RelativeLayout relHeader = ViewFactory2.createRowLayout(getActivity(), ViewIds.header_row, com.dranetro.common.ui.graphics.ViewUtils.getColorSafe(getActivity(), ColorRes.screen_background), headerHeight, -1);
        relHeader.addView(txtClose);

        // The header back button records a trace and then runs the same sync and navigation as the
        // system back.
        relHeader.addView(ViewFactory2.createAccessibleButton(getContext(), AppUtils.getString2(getContext(), StringIds.back), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTrace("|backFromResumePartList");
                refreshAndNavigate();
            }
        }));

        relHeader.addView(txtNext);
        final RelativeLayout listHdr = ViewFactory.createHeaderRow(getActivity(), ViewIds.header_divider, ViewIds.list_header, UiHelper.getHintLabel(getActivity(), resumeSectionMode));
        // The hint header is shown only for the four modes buildItemList fills. Every other mode
        // hides it.
        if ((resumeSectionMode != 10)
                && (resumeSectionMode != 3)
                && (resumeSectionMode != 5)
                && (resumeSectionMode != 6)) {
            listHdr.setVisibility(View.GONE);
        }
        final RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The list is placed below the hint header by that header's id.
        listParams.addRule(RelativeLayout.BELOW, ViewIds.list_header);

        final ListView listItems = new ListView(getActivity());
        // This id is how every other method finds the list, through getView().findViewById, so it
        // must stay in step with those lookups.
        listItems.setId(ViewIds.resume_parts_list);
        listItems.setLayoutParams(listParams);
        listItems.setLayoutTransition(new LayoutTransition());

        final RelativeLayout relParent = new RelativeLayout(getActivity()) {
            @Override
            public boolean performClick() {
                return super.performClick();
            }
        };
        relParent.setBackgroundColor(com.dranetro.common.ui.graphics.ViewUtils.getColorSafe(getActivity(), ColorRes.screen_background));
        relParent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        relParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLogger.getInstance().info("RNPFG", "onClick --- relMain");
            }
        });
        // Every touch on the background is turned into performClick, whose listener only logs.
        // Because a click listener is set, performClick returns true and the touch counts as
        // handled.
        relParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return view.performClick();
            }
        });
        relParent.addView(relHeader);
        relParent.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.header_divider, ViewIds.header_row));
        relParent.addView(listHdr);
        relParent.addView(listItems);
        // The tag matches the name that navigateFromFragment passes to isNavigationAllowed.
        relParent.setTag("ResumeNodePartsFG");
        return relParent;
    }

    /**
     * Navigates away from this fragment.
     */
    protected void navigateFromFragment() {
        AppLogger.getInstance().debug("RNPFG", "onNavigateFromFragment --- START");
        // handleBack runs before the listener is asked about navigation. With no listener
        // attached, only handleBack happens.
        handleBack();
        if (listener != null) {
            listener.isNavigationAllowed("ResumeNodePartsFG");
        }
    }

    /**
     * Binding depends on the view being created.
     */
    public void bindAdapter() {
        // Each call builds a new adapter from the current session data. Nothing is bound until the
        // view and its list exist.
        if ((getView() != null) && (getView().findViewById(ViewIds.resume_parts_list) != null)) {
            int resumeSectionMode = 0;
            if (getArguments() != null) {
                resumeSectionMode = getArguments().getInt("resumeSectionMode", 0);
            }
            final ListView listParts = (ListView) getView().findViewById(ViewIds.resume_parts_list);
            // The callbacks connect adapter events to this fragment: a check change goes to
            // setItemChecked with the id text the adapter supplies, and a selection goes to
            // onListItemClick with its position.
            listParts.setAdapter(new ResumeItemAdapter(getActivity(), buildItemList(resumeSectionMode), new UiHelper.ValueCallback2() {
                @Override
                public void onValueChanged(String idValue, boolean isChecked) {
                    setItemChecked(idValue, isChecked);
                }

                @Override
                public void onSelected(int id) {
                    AppLogger.getInstance().debug("RNPFG", "onItemClick --- pos:" + id);
                    onListItemClick(id);
                }
            }));
        }
    }
}
