/*
 * Drives ProfileValidator's contact and employment checks on a real form hosted in a
 * ResumeActivity started under Robolectric. PartForm subclasses the validator so onCreateView lays
 * out a single section, and enter fills a field the way the app does. open starts the host against
 * the stub server in local mode, puts an empty ApplicantProfile into SessionManager, and attaches
 * the form. A validate call given true writes a passing entry into that profile and leaves the
 * profile untouched on failure, which the tests read back through SessionManager.
 */
package com.dranetro.common.nameentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dranetro.common.ViewIds;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.ui.activities.ResumeActivity;
import com.dranetro.efmobile.AppHarness;

import app.education.history.ApplicantProfile;
import app.education.history.ContactRecord;
import app.education.history.EmploymentHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The resume builder's part checks on the form the builder itself lays out (ResumeFormSections):
 * the contact's required fields, US address rule and e-mail format, and the employment end-date rule.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileValidatorTest {

    /** The validator over the section the builder adds for the given mode (4 contact, 6 employment). */
    public static class PartForm extends ProfileValidator {
        /**
         * Must be set before the fragment is added, because the view is built during commitNow.
         */
        int mode = 4;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RelativeLayout form = new RelativeLayout(getActivity());
            // Any mode other than 4 gets the employment section.
            if (mode == 4) addContactForm(false, form);
            else addEmploymentForm(false, false, form);
            return form;
        }

        /** Puts a value in a field or picker row the way the app fills them: the text shown and the code kept as its tag. */
        void enter(int id, String text, String code) {
            setFieldValue(id, text, code);
        }
    }

    /**
     * Holds the form from the latest open call; the employment test opens again and replaces the
     * one made in setup.
     */
    private PartForm form;

    private PartForm open(int mode) {
        // The stub server is started and the local service mode stored before the activity is
        // built, so the activity's setup sees both.
        AppHarness.server();
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("APP_MODE_FILE", 0).edit().putString("SERVICE_MODE_KEY", "local").commit();
        ResumeActivity host = Robolectric.buildActivity(ResumeActivity.class).setup().get();
        // The builder session the form writes into (the host starts with an empty one).
        SessionManager.getInstance().setDetails(new ApplicantProfile());
        form = new PartForm();
        form.mode = mode;
        // commitNow builds the fragment's view at once, so fields can be filled as soon as open
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(ViewIds.fragmentContainer, form, "ResumeFormInfoFG").commitNow();
        return form;
    }

    @Before
    public void contactForm() {
        // Every test starts from a contact that passes. It has a name, an address line, Canada as
        // country (which, unlike us, passes without state or city) and a phone number.
        open(4);
        form.enter(ViewIds.firstNameField, "Pat", null);
        form.enter(ViewIds.lastNameField, "Seeker", null);
        form.enter(ViewIds.addressLine1Field, "100 Main", null);
        form.enter(ViewIds.countryRow, "Canada", "Canada");
        form.enter(ViewIds.phoneField, "(512) 555-0100", null);
    }

    static ContactRecord stored() {
        return SessionManager.getInstance().getDetails().getContactInfo();
    }

    /** Name, address, country and phone are required; a complete entry is stored as a new contact with the phone's digits. */
    @Test
    public void requiredFieldsAndPhoneDigits() {
        // A last name of only spaces counts as missing, and the failed check stores no contact.
        form.enter(ViewIds.lastNameField, "  ", null);
        assertFalse(form.validateContactInfo(true));
        assertNull(stored());
        form.enter(ViewIds.lastNameField, "Seeker", null);
        // An empty phone number fails as well.
        form.enter(ViewIds.phoneField, "", null);
        assertFalse(form.validateContactInfo(true));
        form.enter(ViewIds.phoneField, "(512) 555-0100", null);
        assertTrue(form.validateContactInfo(true));
        assertEquals("Seeker", stored().getLastName());
        // Only the digits of the formatted phone are stored, so (512) 555-0100 becomes 5125550100,
        // and the new contact is flagged created.
        assertEquals("5125550100", stored().getPrimePhone());
        assertTrue(stored().isCreated());
    }

    /** An e-mail may be left out, but one that is given must be well formed. */
    @Test
    public void emailFormat() {
        // An address with nothing after the @ fails.
        form.enter(ViewIds.emailField, "pat.seeker@", null);
        assertFalse(form.validateContactInfo(true));
        form.enter(ViewIds.emailField, "pat.seeker@mail.example", null);
        assertTrue(form.validateContactInfo(true));
        assertEquals("pat.seeker@mail.example", stored().getEmail());
    }

    /** A US address needs its state and city and takes the zip code; the country prompt itself is no country. */
    @Test
    public void usAddressAndCountryPrompt() {
        // Switching the country code to us fails until a state and a city are entered.
        form.enter(ViewIds.countryRow, "us", "us");
        assertFalse(form.validateContactInfo(true));
        form.enter(ViewIds.stateRow, "TX", "TX");
        form.enter(ViewIds.cityField, "Austin", null);
        form.enter(ViewIds.zipField, "78701", null);
        assertTrue(form.validateContactInfo(true));
        assertEquals("78701", stored().getZip());
        assertEquals("Austin", stored().getCity());
        // The country prompt's own text, with an empty code, is rejected as no country.
        form.enter(ViewIds.countryRow, form.getString(com.dranetro.common.StringIds.selectCountry), "");
        assertFalse(form.validateContactInfo(true));
    }

    /**
     * An employment entry needs an end date unless its leaving reason (picked from the backend's list: text shown, code kept)
     * says the person is still employed; the reason's code is what is stored.
     */
    @Test
    public void employmentEndDateUnlessStillEmployed() {
        // Reopening lays out the employment section and also puts a fresh empty profile in the
        // session.
        open(6);
        form.enter(ViewIds.employerField, "Capital Apps", null);
        form.enter(ViewIds.jobTitleField, "Dana Lee", null);
        form.enter(ViewIds.phoneField, "5125550199", null);
        form.enter(ViewIds.countryRow, "Canada", "Canada");
        form.enter(ViewIds.zipField, "78701", null);
        form.enter(ViewIds.occupationRow, "Software Developers", "15-1252");
        form.enter(ViewIds.degreeRow, "Regular", "1");
        form.enter(ViewIds.jobMajorRow, "Full time", "1");
        form.enter(ViewIds.scheduleRow, "Year", "5");
        form.enter(ViewIds.salaryField, "90000", null);
        form.enter(ViewIds.startDateRow, "Jan 2020", "01/01/2020");
        form.enter(ViewIds.reasonForLeavingRow, "Quit - better opportunity", "2");
        // A leaving reason other than still employed, with no end date, fails, and no job list is
        // created at all.
        assertFalse(form.validateEmploymentHistory(true));
        assertNull(SessionManager.getInstance().getDetails().getEmpHistory());

        form.enter(ViewIds.reasonForLeavingRow, "Still employed", "6");
        // The still-employed code lets the entry pass; the stored end date is empty and the
        // leaving reason is the code 6, not the shown text.
        assertTrue(form.validateEmploymentHistory(true));
        EmploymentHistory job = SessionManager.getInstance().getDetails().getEmpHistory().get(0);
        assertEquals("", job.getEndDate());
        assertEquals("6", job.getLeaveReason());
        assertEquals("Capital Apps", job.getEmployerName());

        form.enter(ViewIds.reasonForLeavingRow, "Quit - better opportunity", "2");
        form.enter(ViewIds.endDateRow, "Mar 2024", "03/01/2024");
        // Entry 0 holds the new end date and reason afterwards, so validating again updates the
        // job already stored rather than leaving the old copy first.
        assertTrue(form.validateEmploymentHistory(true));
        assertEquals("03/01/2024", SessionManager.getInstance().getDetails().getEmpHistory().get(0).getEndDate());
        assertEquals("2", SessionManager.getInstance().getDetails().getEmpHistory().get(0).getLeaveReason());
    }
}
