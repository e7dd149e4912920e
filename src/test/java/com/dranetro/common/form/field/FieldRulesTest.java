/*
 * Checks which fields the form's field builders mark as required, or include at all, for given
 * answers. Each test sets answers on a form or record, builds the field list again, and looks up
 * fields by view id through required. picked builds choice lists with one option selected. A list
 * is rebuilt after each change, so the checks read flags from the new answers only.
 */
package com.dranetro.common.form.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.application.api.SurveyOption;
import app.application.form.ApplicationForm;
import app.application.form.EducationRecord;
import app.application.form.EmploymentRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The application form's field types: which answers make other fields required (or shown). */
@RunWith(RobolectricTestRunner.class)
public class FieldRulesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A Yes/No (or other) choice list with the given answer picked. */
    private static ArrayList<SurveyOption> picked(String answer) {
        ArrayList<SurveyOption> list = new ArrayList<>();
        for (String a : new String[]{"Yes", "No", answer}) {
            SurveyOption o = new SurveyOption(a, a);
            // Only the first option equal to answer is selected: with "Yes" or "No" the third
            // entry repeats it but stays unselected, and picked("yes") selects only the third
            // entry, since "Yes" differs in case.
            o.setSelected(a.equals(answer) && list.stream().noneMatch(SurveyOption::isSelected));
            list.add(o);
        }
        return list;
    }

    /**
     * Returns the required flag of the first field with the view id; a missing id fails the test
     * with an AssertionError instead of returning false.
     */
    private static boolean required(List<? extends FormField> fields, int viewId) {
        for (FormField f : fields) {
            if (f.getViewId() == viewId) return f.isRequired();
        }
        throw new AssertionError("no field " + viewId);
    }

    @Test
    public void addressStateAndPostalRulesFollowTheCountry() {
        ApplicationForm f = new ApplicationForm();
        f.setCountry("Canada");
        List<ContactQuestion> q = ContactQuestion.buildQuestions(ctx, f);
        assertTrue(required(q, 4));                        // state: North America
        // isRequired2 is a separate flag from isRequired and is read here by list position, not by
        // view id.
        assertTrue(q.get(2).isRequired2());                // zip and city carry the outside-US mark
        assertTrue(q.get(3).isRequired2());
        // " us " with spaces and lower case still counts as US: the state stays required and the
        // zip field loses the mark.
        f.setCountry(" us ");
        q = ContactQuestion.buildQuestions(ctx, f);
        assertTrue(required(q, 4));
        assertFalse(q.get(2).isRequired2());
        f.setCountry("Germany");
        q = ContactQuestion.buildQuestions(ctx, f);
        assertFalse(required(q, 4));
        assertTrue(required(q, 0) && !required(q, 1));   // address line 1 always, line 2 never
    }

    @Test
    public void yesAnswersMakeTheirFollowUpsRequired() {
        ApplicationForm f = new ApplicationForm();
        f.setHsGraduate(picked("No"));
        assertFalse(required(ReferenceField.getFields(f), 3));
        f.setHsGraduate(picked("Yes"));
        assertTrue(required(ReferenceField.getFields(f), 3));

        f.setVeteranOptions(picked("No"));
        List<PersonalDetailItem> vet = PersonalDetailItem.createItems(f);
        assertFalse(required(vet, 2) || required(vet, 3) || required(vet, 4) || required(vet, 7));
        // Lower-case "yes" also counts as yes here, even though it is a separate third option.
        f.setVeteranOptions(picked("yes"));
        vet = PersonalDetailItem.createItems(f);
        assertTrue(required(vet, 2) && required(vet, 3) && required(vet, 4));
        // Field 7 follows the remarried answer, not the veteran answer.
        assertFalse(required(vet, 7));
        f.setVetSpouseRemarriedOptions(picked("Yes"));
        vet = PersonalDetailItem.createItems(f);
        assertTrue(required(vet, 7) && required(vet, 8));
    }

    @Test
    public void educationLevelIsRequiredOnceGraduated() {
        EducationRecord e = new EducationRecord();
        assertFalse(required(EducationField.getFields(ctx, e), 10));
        // Any graduation date makes field 10 required; an empty record leaves it optional.
        e.setDateGraduated("05/2019");
        assertTrue(required(EducationField.getFields(ctx, e), 10));
    }

    @Test
    public void supervisorsMustCountTheirStaff() {
        EmploymentRecord job = new EmploymentRecord();
        ArrayList<SurveyOption> level = picked("Staff");
        job.setRoleList(level);
        // Field 24 is required only when the picked role is "Managerial/Supervisory".
        assertFalse(required(ApplicantDetailField.createFields(ctx, job), 24));
        job.setRoleList(picked("Managerial/Supervisory"));
        assertTrue(required(ApplicantDetailField.createFields(ctx, job), 24));
    }

    @Test
    public void anOtherIncomeSourceAsksForItsDescription() {
        ApplicationForm f = new ApplicationForm();
        f.setDateAvailableForWork(picked("Wages"));
        List<ApplicantDemographicField> fields = ApplicantDemographicField.createFields(f);
        // With "Wages", field 4 is not in the list at all; with "Other benefits" it is added as
        // the fourth entry and is required.
        assertFalse(fields.stream().anyMatch(x -> x.getViewId() == 4));
        f.setDateAvailableForWork(picked("Other benefits"));
        fields = ApplicantDemographicField.createFields(f);
        assertTrue(required(fields, 4));
        assertEquals(4, fields.get(3).getViewId());
    }
}
