/*
 * Checks how the shared SessionManager singleton counts the resume builder's parts.
 * countIncompleteAll counts the parts waiting to be inserted, and countCompleteAll counts those
 * waiting to be updated. It also checks how isResourceChanged answers for the contact (0), the
 * resume (1), and a template to insert (2) or update (3). The session helper fills the singleton
 * with a resume and an applicant profile, and each test then hangs parts on that profile before
 * asking. Because all tests share one instance, clear runs before each test so no part carries
 * over.
 */
package com.dranetro.common.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.education.history.ApplicantProfile;
import app.education.history.CertificateRecord;
import app.education.history.ContactRecord;
import app.education.history.EducationHistory;
import app.education.history.EmploymentHistory;
import app.education.history.Reference;
import app.education.history.Resume;

import com.dranetro.common.services.resume.model.ResumeSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The resume builder's session: which parts wait to be inserted and which to be updated. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Before
    public void clear() {
        // The manager is one instance for the whole process, so without this a previous test's
        // profile and session mode would still be counted.
        SessionManager.getInstance().clear();
    }

    /**
     * Fills the singleton in a fixed order: first a resume with the given id and created flag
     * inside a ResumeSession, then a profile whose only part is the given contact, which may be
     * null. The ResumeSession argument is chosen by whether the id is positive, so ids 0 and 301
     * give different sessions.
     */
    static SessionManager session(int resumeId, boolean resumeCreated, ContactRecord contact) {
        Resume resume = new Resume(resumeId);
        resume.setCreated(resumeCreated);
        ResumeSession mode = new ResumeSession(resumeId > 0 ? 0 : 1);
        mode.setSelectedResume(resume);
        SessionManager.getInstance().setSessionMode(mode);
        ApplicantProfile details = new ApplicantProfile();
        details.setContactInfo(contact);
        SessionManager.getInstance().setDetails(details);
        return SessionManager.getInstance();
    }

    /**
     * Sets both tracking flags on any TrackedModel and returns the same object, so a marked part
     * can be built inline inside a list.
     */
    static <T extends com.dranetro.gsimobilewslib.services.model.TrackedModel> T mark(T part, boolean created, boolean edited) {
        part.setCreated(created);
        part.setEdited(edited);
        return part;
    }

    /** Parts never stored or created are pending; stored parts count as edited only when changed and not created. */
    @Test
    public void pendingAndEditedPartsAreCountedPerSection() {
        SessionManager s = session(301, false, null);
        s.getDetails().setEmpHistory(new ArrayList<>(Arrays.asList(
                new EmploymentHistory(),                                // never stored (id -1): pending
                mark(new EmploymentHistory(4001), true, false),         // created: pending
                mark(new EmploymentHistory(4002), false, true),         // stored and edited
                mark(new EmploymentHistory(4003), false, false))));     // unchanged
        s.getDetails().setEducation(new ArrayList<>(Arrays.asList(mark(new EducationHistory(5001), false, true))));
        s.getDetails().setCertificates(new ArrayList<>(Arrays.asList(mark(new CertificateRecord(6001), true, true))));
        s.getDetails().setReferences(new ArrayList<>(Arrays.asList(new Reference(7001), null)));
        // Pending parts are the never-stored job, created job 4001 and certificate 6001 (created
        // wins over edited), which makes 3. Edited parts are job 4002 and education 5001, which
        // makes 2. Unchanged job 4003, unflagged reference 7001 and the null reference count in
        // neither total, so a null list entry is skipped rather than failing.
        assertEquals(3, s.countIncompleteAll());
        assertEquals(2, s.countCompleteAll());
    }

    /** The contact part counts once: pending for a new resume, edited for a stored one whose contact changed. */
    @Test
    public void contactCountsForNewAndStoredResumes() {
        // Resume id 0 marked created: the contact is counted once as pending, although its own
        // flags were never set.
        SessionManager s = session(0, true, new ContactRecord());
        assertTrue(s.isResourceChanged(0));
        assertEquals(1, s.countIncompleteAll());
        assertEquals(0, s.countCompleteAll());

        // Stored resume 301 whose contact is flagged edited: the contact moves from the pending
        // count to the edited count.
        s = session(301, false, mark(new ContactRecord(), false, true));
        assertFalse(s.isResourceChanged(0));
        assertEquals(0, s.countIncompleteAll());
        assertEquals(1, s.countCompleteAll());

        // An untouched contact on a stored resume is counted in neither total.
        s = session(301, false, new ContactRecord());
        assertEquals(0, s.countIncompleteAll() + s.countCompleteAll());
    }

    /** A stored resume is changed once it is edited; a created template waits for insertion, an edited stored one for update. */
    @Test
    public void resumeAndTemplateChanges() {
        SessionManager s = session(301, false, null);
        assertFalse(s.isResourceChanged(1));
        // Flagging the session's resume as edited is what makes the resume (1) count as changed.
        s.getSessionDetail().setEdited(true);
        assertTrue(s.isResourceChanged(1));

        // A template with id 0 flagged created answers for insertion (2) only.
        app.education.history.ResumeTemplate created = new app.education.history.ResumeTemplate(0);
        created.setCreated(true);
        s.getSessionMode().setTemplate(created);
        assertTrue(s.isResourceChanged(2));
        assertFalse(s.isResourceChanged(3));

        // A template with a positive id flagged edited answers for update (3) only; swapping
        // templates flips both answers, so they follow the current template alone.
        app.education.history.ResumeTemplate stored = new app.education.history.ResumeTemplate(12);
        stored.setEdited(true);
        s.getSessionMode().setTemplate(stored);
        assertFalse(s.isResourceChanged(2));
        assertTrue(s.isResourceChanged(3));
    }
}
