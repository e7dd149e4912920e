/*
 * Checks that ValidationMessageBuilder turns an ApplicationForm and a step number into a message
 * listing what is missing, empty when the step is complete. It also checks how a step maps to the
 * next screen, how country names map to codes, and how dates are normalised. Messages are counted
 * by their separators: with true each problem ends in "<br>", with false in a blank line, so the
 * number of problems is the split length minus one.
 */
package com.dranetro.common.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranetro.common.form.field.LinkAction;
import com.dranetro.common.sosa.fragments.CertTitleFragment;
import com.dranetro.common.sosa.fragments.CertificationFragment;
import com.dranetro.common.sosa.fragments.NameFragment;

import app.application.api.SurveyOption;
import app.application.form.ApplicationForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The state application's step checks (required fields, North American states, step order, dates). */
@RunWith(RobolectricTestRunner.class)
public class ValidationMessageBuilderTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Every other address field is filled, so only country and state decide the step-7 result.
     */
    private static ApplicationForm address(String country, String state) {
        ApplicationForm f = new ApplicationForm();
        f.setAddress1("100 Congress Ave");
        f.setZipCode("78701");
        f.setCity("Austin");
        f.setCountry(country);
        f.setState(state);
        return f;
    }

    @Test
    public void requiredTitleAndNamesAreReportedOnePerLine() {
        ApplicationForm f = new ApplicationForm();
        // A title of a single space counts as missing.
        f.setApplicationTitle(" ");
        assertNotEquals("", ValidationMessageBuilder.buildMessage(ctx, f, 5, true));
        f.setApplicationTitle("Clerk");
        assertEquals("", ValidationMessageBuilder.buildMessage(ctx, f, 5, true));

        f.setFirstName("");
        f.setLastName("");
        String both = ValidationMessageBuilder.buildMessage(ctx, f, 6, true);
        // split with limit -1 keeps trailing empty pieces, so two problems each followed by <br>
        // give three pieces, hence the minus one.
        assertEquals(2, both.split("<br>", -1).length - 1);
        // With false, the same two problems are separated by blank lines instead of <br>.
        assertEquals(2, ValidationMessageBuilder.buildMessage(ctx, f, 6, false).split("\n\n", -1).length - 1);
        f.setFirstName("Jamie");
        String last = ValidationMessageBuilder.buildMessage(ctx, f, 6, true);
        assertEquals(1, last.split("<br>", -1).length - 1);
        f.setLastName("Rivera");
        assertEquals("", ValidationMessageBuilder.buildMessage(ctx, f, 6, true));
    }

    @Test
    public void stateIsRequiredOnlyForNorthAmericanCountries() {
        assertNotEquals("", ValidationMessageBuilder.buildMessage(ctx, address("United States", ""), 7, true));
        // The short code "ca" in lower case still counts as North American.
        assertNotEquals("", ValidationMessageBuilder.buildMessage(ctx, address("ca", ""), 7, true));
        assertEquals("", ValidationMessageBuilder.buildMessage(ctx, address("Germany", ""), 7, true));
        assertEquals("", ValidationMessageBuilder.buildMessage(ctx, address("US", "TX"), 7, true));
        // A missing country is reported once, without asking for the state.
        assertEquals(1, ValidationMessageBuilder.buildMessage(ctx, address("", ""), 7, true).split("<br>", -1).length - 1);
        // toCountryCode maps a full country name to its code and gives an empty string for a
        // country it doesn't map.
        assertEquals("US", ValidationMessageBuilder.toCountryCode("United States"));
        assertEquals("", ValidationMessageBuilder.toCountryCode("Germany"));
    }

    @Test
    public void stepsFollowEachOtherUpToTheLast() {
        // The tag is the next fragment's class name and the module code is the step that follows,
        // so step 5 leads to CertTitleFragment and step 6.
        LinkAction first = ValidationMessageBuilder.getNextAction(5);
        assertEquals(CertTitleFragment.class.getName(), first.getTag());
        assertEquals(6, first.getModuleCode());
        assertEquals(NameFragment.class.getName(), ValidationMessageBuilder.getNextAction(6).getTag());
        assertEquals(7, ValidationMessageBuilder.getNextAction(6).getModuleCode());
        assertEquals(CertificationFragment.class.getName(), ValidationMessageBuilder.getNextAction(22).getTag());
        assertEquals(23, ValidationMessageBuilder.getNextAction(22).getModuleCode());
        // The last step has no next screen: MobileAppActivity saves instead.
        assertNull(ValidationMessageBuilder.getNextAction(23).getTag());
    }

    @Test
    public void aYesPickedByItsTextAsksForTheFollowUp() {
        ApplicationForm f = new ApplicationForm();
        SurveyOption yes = new SurveyOption("1", "Yes");
        // Neither option is selected yet, so step 15 passes.
        f.setSpokenSecondLanguages(new java.util.ArrayList<>(java.util.List.of(yes, new SurveyOption("0", "No"))));
        assertEquals("", ValidationMessageBuilder.buildMessage(ctx, f, 15, true));
        // Step 15: speaking another language ("Yes", id "1") asks for the languages.
        yes.setSelected(true);
        assertNotEquals("", ValidationMessageBuilder.buildMessage(ctx, f, 15, true));
    }

    @Test
    public void datesAreNormalisedToMonthDayYear() {
        // An ISO date with a time part and a slash date both come out as month-day-year joined by
        // dashes; text that isn't a date gives null.
        assertEquals("03-15-2021", ValidationMessageBuilder.normalizeDateString("2021-03-15T00:00:00"));
        assertEquals("03-15-2021", ValidationMessageBuilder.normalizeDateString("03/15/2021"));
        assertNull(ValidationMessageBuilder.normalizeDateString("soon"));
        // Spaces around the name are ignored when checking for a North American country.
        assertTrue(ValidationMessageBuilder.isNorthAmericanCountry(" Mexico "));
    }
}
