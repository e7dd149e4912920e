/*
 * Checks that the ProfileManager singleton edits the ApplicationForm held by a
 * UserConnectionResponse. Before each test a new form is put into a new holder and handed to the
 * singleton, so every test starts on an empty form and can inspect it directly through the form
 * field. The tests cover where processInput stores an answer, how addEntry and removeEducation
 * treat repeated ids and id case, and how editLanguage writes an edited entry back.
 */
package com.dranetro.common.forms;

import static org.junit.Assert.assertEquals;

import com.dranetro.common.form.field.InputField;

import app.application.api.LanguageProficiency;
import app.application.form.ApplicationForm;
import app.application.form.Certificate2;
import app.application.form.EducationRecord;
import c.a.a.httpresponse.UserConnectionResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The state application held while the SOSA screens edit it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileManagerTest {

    private ApplicationForm form;

    @Before
    public void loadForm() {
        form = new ApplicationForm();
        UserConnectionResponse holder = new UserConnectionResponse();
        holder.setDetail(form);
        // The singleton outlives each test; replacing its holder here is what keeps the tests
        // apart.
        ProfileManager.getInstance().setHolder(holder);
    }

    private static Certificate2 cert(String id, String name) {
        Certificate2 c = new Certificate2();
        c.setId(id);
        c.setCertificateName(name);
        return c;
    }

    @Test
    public void theTitleScreensInputLandsInTheLoadedForm() {
        // CertTitleFragment's answer: field 1 of input 116.
        ProfileManager.getInstance().processInput(new InputField[]{new InputField("Clerk application", 1, 116)});
        // getDetail2 reads back the holder's form, where processInput stored the title.
        assertEquals("Clerk application", ProfileManager.getInstance().getDetail2().getApplicationTitle());
        // Without a loaded form nothing is kept.
        ProfileManager.getInstance().setHolder(null);
        ProfileManager.getInstance().getDetail2().setApplicationTitle("lost");
        // With the holder cleared, getDetail2 gives an object that doesn't keep the title set on
        // it.
        assertEquals("", ProfileManager.getInstance().getDetail2().getApplicationTitle());
    }

    @Test
    public void entriesAreAddedOnceAndRemovedByIdIgnoringCase() {
        ProfileManager.getInstance().addEntry(cert("c1", "Forklift"));
        // A second entry with id c1 is ignored rather than merged, so the first name stays.
        ProfileManager.getInstance().addEntry(cert("c1", "Forklift again"));
        ProfileManager.getInstance().addEntry(cert("c2", "First aid"));
        assertEquals(2, form.getCertLicenses().size());
        assertEquals("Forklift", form.getCertLicenses().get(0).getCertificateName());

        EducationRecord school = new EducationRecord();
        school.setRecordId("EDU-7");
        form.setEducationEntries(new ArrayList<>(java.util.List.of(school)));
        // The id is matched after trimming and regardless of case, so " edu-7 " removes EDU-7.
        ProfileManager.getInstance().removeEducation(" edu-7 ");
        assertEquals(0, form.getEducationEntries().size());
    }

    @Test
    public void aWrittenLanguageIsEditedInPlace() {
        LanguageProficiency spanish = new LanguageProficiency();
        spanish.setLanguageId("SPA");
        spanish.setProficiencyId("2");
        form.setWrittenSecondLangList(new ArrayList<>(java.util.List.of(spanish)));
        ProfileManager.getInstance().setSelectedLanguage(spanish);
        // The change is made on a copy; editLanguage with true brings it into the written list,
        // whose first entry then reads "4".
        LanguageProficiency edited = spanish.copy();
        edited.setProficiencyId("4");
        ProfileManager.getInstance().editLanguage(true, edited);
        assertEquals("4", form.getWrittenSecondLangList().get(0).getProficiencyId());
    }
}
