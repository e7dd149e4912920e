/*
 * Checks the html that HtmlResumeFormatter builds. Each test parses a JSON string of flags into a
 * ResumeTemplate and gives it to a new formatter. It then inspects the string returned by
 * buildEmploymentSection, getSectionIndexes or buildSectionByType. The job helper gives every
 * EmploymentHistory the same escaped duties text, so escaping and the description flag can be
 * checked on any entry. No state is shared, because every formatter and list is built fresh.
 */
package app.resume.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.education.history.EmploymentHistory;
import app.education.history.Resume;
import app.education.history.ResumeTemplate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The resume builder's html rendering: what was entered, in the template's order and date format. */
@RunWith(RobolectricTestRunner.class)
public class HtmlResumeFormatterTest {

    /**
     * The text is parsed by org.json first, which accepts the unquoted keys used below; a
     * malformed string throws a JSONException before any template is read.
     */
    static ResumeTemplate template(String json) throws Exception {
        return ResumeTemplate.fromJson(new JSONObject(json));
    }

    static EmploymentHistory job(String title, String employer, String start, String end, boolean display) {
        // Every job gets the same constructor argument 1, so the tests tell jobs apart only by
        // title and employer.
        EmploymentHistory e = new EmploymentHistory(1);
        e.setJobTitle(title);
        e.setEmployerName(employer);
        e.setStartDate(start);
        e.setEndDate(end);
        e.setDuties("Wrote &lt;p&gt;Android&lt;/p&gt; screens");
        e.setDisplay(display);
        return e;
    }

    /** Shown jobs are rendered with their dates in the template's format, an open end as "present"; hidden ones are left out. */
    @Test
    public void employmentHoldsWhatWasEntered() throws Exception {
        // With date format 3 the asserts expect only the years of start and end, joined by a dash.
        HtmlResumeFormatter f = new HtmlResumeFormatter(template(
                "{ResTemplateID:1,EmpHistoryDateShow:true,EmpHistoryDateFormat:3,EmpHistoryDescShow:true,BodySize:3}"));
        ArrayList<EmploymentHistory> jobs = new ArrayList<>();
        jobs.add(job("Junior Developer", "Capital Apps", "2019-06-01", "2023-08-31", true));
        // An empty end date is a job still held, and the asserts expect the word present after the
        // start year.
        jobs.add(job("Welder", "Lone Oak", "2024-01-02", "", true));
        // Display false must drop the whole entry, which is why the last assert looks for its
        // title at all.
        jobs.add(job("Hidden Job", "Nobody Inc", "2010-01-01", "2011-01-01", false));
        String html = f.buildEmploymentSection(jobs);
        assertTrue(html, html.contains("Junior Developer") && html.contains("Capital Apps") && html.contains("2019-2023"));
        assertTrue(html, html.contains("Welder") && html.contains("2024-present"));
        // Stored duties arrive with escaped paragraph tags; they are rendered as paragraphs.
        assertTrue(html, html.contains("Wrote <p>Android</p> screens"));
        // BodySize 3 in the template is expected to appear as the CSS size small.
        assertTrue(html, html.contains("font-size:small"));
        assertFalse(html, html.contains("Hidden Job"));
    }

    /** Without the date and description flags, dates and duties stay out. */
    @Test
    public void templateFlagsHideDatesAndDuties() throws Exception {
        HtmlResumeFormatter f = new HtmlResumeFormatter(template("{ResTemplateID:2,EmpHistoryDateShow:false,EmpHistoryDescShow:false}"));
        ArrayList<EmploymentHistory> jobs = new ArrayList<>();
        jobs.add(job("Junior Developer", "Capital Apps", "2019-06-01", "2023-08-31", true));
        String html = f.buildEmploymentSection(jobs);
        assertTrue(html, html.contains("Capital Apps"));
        // One check covers both flags: the start year would show a date, and the word Android
        // occurs only in the duties.
        assertFalse(html, html.contains("2019") || html.contains("Android"));
    }

    /** The sections follow the template's display order (slot 0 is never a place in the order); unused places stay 0. */
    @Test
    public void sectionsFollowTheTemplateOrder() throws Exception {
        HtmlResumeFormatter f = new HtmlResumeFormatter(template("{ResTemplateID:3,ContactDisplayorder:1,ObjectiveDisplayorder:2,"
                + "EmploymentDisplayorder:3,EducationDisplayorder:4,CertsDisplayorder:0,AbilitiesDisplayorder:0,HonorsDisplayorder:0,"
                + "ReferencesDisplayorder:5,AdditionalDisplayorder:0,FreeTextDisplayorder:0}"));
        // The expected array holds one section code per place, read from slot 1 on. Place 1 holds
        // contact's code 4, place 2 objective's 9, place 3 employment's 6, place 4 education's 5
        // and place 5 references' 10. Sections with order 0 take no place, so places 6 to 10 stay
        // 0.
        assertArrayEquals(new int[]{4, 9, 6, 5, 10, 0, 0, 0, 0, 0}, java.util.Arrays.copyOfRange(f.getSectionIndexes(), 1, 11));
    }

    /** A text section renders the resume's own text for that section. */
    @Test
    public void textSectionsHoldTheResumeText() {
        Resume resume = new Resume(301);
        resume.setObjective("Build useful software.");
        resume.setHonors("Dean's list");
        // A null template is enough here, because text sections are expected to render from the
        // Resume alone.
        HtmlResumeFormatter f = new HtmlResumeFormatter(null);
        // Type 9 is the objective and type 8 the honors, the same codes getSectionIndexes places
        // in the order above.
        assertTrue(f.buildSectionByType(resume, 9).contains("Build useful software."));
        assertTrue(f.buildSectionByType(resume, 8).contains("Dean's list"));
        // Each section must hold only its own text, not the objective as well.
        assertFalse(f.buildSectionByType(resume, 8).contains("Build useful"));
    }
}
