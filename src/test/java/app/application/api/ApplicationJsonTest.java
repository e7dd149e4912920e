/*
 * Checks the request body ApplicationJson builds from an ApplicationForm by parsing it with Gson,
 * after loosening it the same way the backend does. One test covers quoting in names and how
 * stored picker codes replace the state and country names. The other covers the filtering of
 * employment records and an empty list key.
 */
package app.application.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.application.form.ApplicationForm;
import app.application.form.EmploymentRecord;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The state application as the app sends it to the backend (POST /application/SOSA-Details). */
@RunWith(RobolectricTestRunner.class)
public class ApplicationJsonTest {

    /** The body as the backend reads it: empty values ("Key":,) and a comma before a closing bracket are allowed. */
    private static JsonObject read(String json) {
        // The first regex turns a colon followed directly by a comma or closing bracket into
        // :null, and the second drops a comma just before a closing bracket. For example
        // {"A":,"B":[1,],} becomes {"A":null,"B":[1]}, which Gson can parse.
        return JsonParser.parseString(json.replaceAll(":\\s*(?=[,}\\]])", ":null").replaceAll(",\\s*(?=[}\\]])", "")).getAsJsonObject();
    }

    /**
     * Base form with a quoted nickname in the first name and full state and country names, so the
     * tests can tell names apart from codes.
     */
    private static ApplicationForm form() {
        ApplicationForm f = new ApplicationForm();
        f.setApplicationTitle("Clerk application");
        f.setFirstName("Jo \"JJ\"");
        f.setLastName("Rivera");
        f.setCity("Austin");
        f.setState("Texas");
        f.setCountry("United States");
        f.setAcknowledgeCert(true);
        return f;
    }

    @Test
    public void quotesInNamesAreReplacedAndPickedCodesWinOverNames() {
        ApplicationForm f = form();
        JsonObject plain = read(new ApplicationJson(f).toJson());
        // Double quotes in names become single quotes, so the hand-built body stays well formed.
        assertEquals("Jo 'JJ'", plain.get("FirstName").getAsString());
        assertEquals("Texas", plain.get("State").getAsString());
        assertEquals("United States", plain.get("Country").getAsString());
        assertEquals(true, plain.get("AcknowledgeCertification").getAsBoolean());
        // After the location pickers, the codes they stored are what the backend gets.
        f.setSubmittedBy("TX");
        f.setSignature("US");
        JsonObject coded = read(new ApplicationJson(f).toJson());
        assertEquals("TX", coded.get("State").getAsString());
        assertEquals("US", coded.get("Country").getAsString());
        assertEquals("Clerk application", coded.get("ApplicationTitle").getAsString());
    }

    @Test
    public void recordsWithoutAnIdAreLeftOut() {
        ApplicationForm f = form();
        EmploymentRecord kept = new EmploymentRecord();
        kept.setRecordId("4001");
        kept.setEmployerName("Capital Apps");
        EmploymentRecord blank = new EmploymentRecord();
        // A record id made only of a blank counts as no id, so this record is expected to be
        // dropped.
        blank.setRecordId(" ");
        ArrayList<EmploymentRecord> history = new ArrayList<>();
        history.add(kept);
        history.add(blank);
        f.setEmpHistory(history);
        JsonObject json = read(new ApplicationJson(f).toJson());
        // Of the two records, only the one with id 4001 is left.
        assertEquals(1, json.getAsJsonArray("IndEmploymentHistoryList").size());
        assertEquals("Capital Apps", json.getAsJsonArray("IndEmploymentHistoryList").get(0).getAsJsonObject().get("EmployerName").getAsString());
        // No education entries: the key is sent without a value.
        assertFalse(json.get("EducationTrainingList").isJsonArray());
    }
}
