/*
 * Keeps the current resume-editing session in one process-wide object: applicant profile,
 * templates, session mode, detail lists, a SocData list and a file attachment. Callers get it
 * through getInstance, fill it with the setters, and clear resets every field except initialized.
 * The count methods walk the profile's employment, reference, education and certificate lists,
 * plus a contact-info check in isResourceChanged. They total entries still to be created against
 * saved entries that were edited.
 */
package com.dranetro.common.loader;

import com.dranetro.common.services.occ.model.SocData;
import com.dranetro.common.services.resume.model.ResumeDetailLists;
import com.dranetro.common.services.resume.model.ResumeSession;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

import app.education.history.ApplicantProfile;
import app.education.history.CertificateRecord;
import app.education.history.EducationHistory;
import app.education.history.EmploymentHistory;
import app.education.history.Reference;
import app.education.history.Resume;
import app.education.history.ResumeTemplate;

import java.util.ArrayList;

public class SessionManager {

    /**
     * Created lazily by getInstance.
     */
    private static SessionManager instance;
    private boolean initialized = false;
    private ArrayList<SocData> socData = null;
    /**
     * Profile whose lists the count methods scan; while null, both count methods return 0.
     */
    private ApplicantProfile details = null;
    private ArrayList<ResumeTemplate> templates = null;
    /**
     * Holds the selected resume and template that getSessionDetail, getTemplate and
     * isResourceChanged read.
     */
    private ResumeSession sessionMode = null;
    private ResumeDetailLists resumeInfo = null;
    private FileAttachment connectionInfo = null;
    /**
     * Shared monitor taken by the setters; the getters, clear and setConnectionInfo do not take
     * it.
     */
    private static final Object lock = new Object();


    /**
     * private constructor
     */
    private SessionManager()
    {

    }


    /**
     * Written without the lock, unlike the other setters; clear also passes null through here.
     */
    public void setConnectionInfo(FileAttachment ci)
    {
        connectionInfo = ci;
    }


    /**
     * Drops all session data, connection info included, but leaves initialized as it was.
     */
    public void clear() {

        socData = null;
        details = null;
        templates = null;
        sessionMode = null;
        resumeInfo = null;
        setConnectionInfo(null);
    }


    // counts entries of the given section that are new or created by the user
    private int countIncomplete(int afType)
    {
        // Codes 6, 10, 5 and 3 select employment, references, education and certificates; code 4
        // yields 1 when isResourceChanged(4) sees a new resume with contact info. Other codes and
        // a missing profile give 0. Example: employment entries with ids -1, 7 (created) and 8
        // (edited only) count 2.
        int ret = 0;
        if (getDetails() == null)
            return 0;

        switch (afType)
        {
            case 6:
                if (getDetails().getEmpHistory() != null && getDetails().getEmpHistory().size() > 0) {
                    for (EmploymentHistory tm : getDetails().getEmpHistory()) {
                        // An entry counts when never saved (negative id) or created by the user.
                        if (tm != null && (tm.getEmpHistoryId() < 0 || tm.isCreated())) {
                            ret++;
                        }
                    }
                }
                break;
            case 10:
                if (getDetails().getReferences() != null && getDetails().getReferences().size() > 0) {
                    for (Reference tm : getDetails().getReferences()) {
                        if (tm != null && (tm.getRefId() < 0 || tm.isCreated())) {
                            ret++;
                        }
                    }
                }

                break;
            case 5:
                if (getDetails().getEducation() != null && getDetails().getEducation().size() > 0) {
                    for (EducationHistory tm : getDetails().getEducation()) {
                        if (tm != null && (tm.getEduHistId() < 0 || tm.isCreated())) {
                            ret++;
                        }
                    }
                }
                break;
            case 3:
                if (getDetails().getCertificates() != null && getDetails().getCertificates().size() > 0) {
                    for (CertificateRecord tm : getDetails().getCertificates()) {
                        if (tm != null && (tm.getCertId() < 0 || tm.isCreated())) {
                            ret++;
                        }
                    }
                }
                break;
            case 4:
                ret = isResourceChanged(4) ? 1 : 0;
                break;
        }

        return ret;
    }


    // counts saved entries the user edited but did not create, of the given section
    private int countComplete(int afType)
    {
        // Counts only entries with id 1 or above that are edited and not created, so an uncreated
        // entry with id 0 is counted by neither method. With the same ids -1, 7 created and 8
        // edited this returns 1; code 4 asks isResourceChanged(5) about edited contact info on a
        // saved resume.
        int ret = 0;
        if (getDetails() == null)
            return 0;

        switch (afType)
        {
            case 6:
                if (getDetails().getEmpHistory() != null && getDetails().getEmpHistory().size() > 0) {
                    for (EmploymentHistory tm : getDetails().getEmpHistory()) {
                        if (tm != null && tm.getEmpHistoryId() >= 1 && !tm.isCreated() && tm.isEdited()) {
                            ret++;
                        }
                    }
                }
                break;
            case 10:
                if (getDetails().getReferences() != null && getDetails().getReferences().size() > 0) {
                    for (Reference tm : getDetails().getReferences()) {
                        if (tm != null && tm.getRefId() >= 1 && !tm.isCreated() && tm.isEdited()) {
                            ret++;
                        }
                    }
                }

                break;
            case 5:
                if (getDetails().getEducation() != null && getDetails().getEducation().size() > 0) {
                    for (EducationHistory tm : getDetails().getEducation()) {
                        if (tm != null && tm.getEduHistId() >= 1 && !tm.isCreated() && tm.isEdited()) {
                            ret++;
                        }
                    }
                }
                break;
            case 3:
                if (getDetails().getCertificates() != null && getDetails().getCertificates().size() > 0) {
                    for (CertificateRecord tm : getDetails().getCertificates()) {
                        if (tm != null && tm.getCertId() >= 1 && !tm.isCreated() && tm.isEdited()) {
                            ret++;
                        }
                    }
                }
                break;
            case 4:
                ret = isResourceChanged(5) ? 1 : 0;
                break;
        }

        return ret;
    }


    public static SessionManager getInstance()
    {
        // Later calls return the object built here.
        if (instance == null)
        {
            instance = new SessionManager();
        }
        return instance;
    }


    /**
     * Selected resume of the current session mode, or null when no mode is set.
     */
    public Resume getSessionDetail() { return getSessionMode() != null ? getSessionMode().getSelectedResume() : null; }


    public ResumeTemplate getTemplate() { return getSessionMode() != null ? getSessionMode().getTemplate() : null; }

    public boolean isInitialized() { return initialized; }

    public FileAttachment getConnectionInfo() { return connectionInfo; }


    /**
     * Keys 0 and 1 test the selected resume for unsaved creation (id <= 0 and created) or saved
     * edits (id > 0 and edited); 4 and 5 add contact-info checks; 2 and 3 apply the same tests to
     * the session template. A key with no case, or no selected resume, yields false.
     */
    public boolean isResourceChanged(int key) {
        boolean ret = false;
        Resume resume = getSessionDetail();

        if (resume == null)
            return false;

        switch (key)
        {
            case 0:
                ret = getSessionDetail().getResumeId() <= 0 && getSessionDetail().isCreated();
                break;
            case 1:
                ret = getSessionDetail().getResumeId() > 0 && getSessionDetail().isEdited();
                break;
            case 4:
                ret = getSessionDetail() != null && getSessionDetail().getResumeId() <= 0 && getSessionDetail().isCreated() &&
                        getDetails().getContactInfo() != null;
                break;
            case 5:
                // Case 5 ignores the resume's own edit flag and looks only at the contact info's.
                ret = getSessionDetail() != null && getSessionDetail().getResumeId() > 0 && getDetails().getContactInfo() != null &&
                        getDetails().getContactInfo().isEdited();
                break;
            case 2:
                ret = getTemplate().getTemplateId() <= 0 &&
                        getTemplate().isCreated();
                break;
            case 3:
                ret = getTemplate().getTemplateId() > 0 && getTemplate().isEdited();
                break;
        }

        return ret;
    }


    public ResumeDetailLists getResumeInfo() { return resumeInfo; }


    public ApplicantProfile getDetails() { return details; }


    public ArrayList<ResumeTemplate> getTemplates() { return templates; }


    public ResumeSession getSessionMode() { return sessionMode; }


    /**
     * Returns the selected resume's id, or 0 when no mode or resume is set.
     */
    public int getDetailCount() { return getSessionMode() != null && getSessionMode().getSelectedResume() != null ? getSessionMode().getSelectedResume().getResumeId() : 0; }


    public ArrayList<SocData> getSocData() { return socData; }


    /**
     * Sums the four list sections and the contact-info flag; e.g. two new jobs, one new reference
     * and a new resume with contact info give 2 + 1 + 1 = 4.
     */
    public int countIncompleteAll() {
        return countIncomplete(3)
                + countIncomplete(5)
                + countIncomplete(6)
                + countIncomplete(10)
                + countIncomplete(4);
    }


    /**
     * Same sum for edited saved entries, with the contact-info flag coming from
     * isResourceChanged(5).
     */
    public int countCompleteAll() {
        return countComplete(3)
                + countComplete(5)
                + countComplete(6)
                + countComplete(10)
                + countComplete(4);
    }


    public void setResumeInfo(ResumeDetailLists info)
    {
        synchronized (lock) {
            resumeInfo = info;
        }
    }


    /**
     * Returns the shared instance so calls can be chained.
     */
    public SessionManager setDetails(ApplicantProfile dts)
    {
        synchronized (lock) {
            details = dts;
        }

        return instance;
    }


    @Override
    public String toString()
    {
        // Reports only session mode, templates and details.
        return SessionManager.class.getName() + "[sessionMode=" + sessionMode + ", templates="
                + templates + ", details=" + details + "]";
    }


    public void setTemplates(ArrayList<ResumeTemplate> templates)
    {
        synchronized (lock) {
            this.templates = templates;
        }
    }


    public void setSessionMode(ResumeSession mode)
    {
        synchronized (lock) {
            this.sessionMode = mode;
        }
    }


    public void setSocData(ArrayList<SocData> data)
    {
        synchronized (lock) {
            this.socData = data;
        }
    }
}
