package com.dranetro.common.nameentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranetro.common.ViewIds;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.ui.activities.ResumeActivity;
import com.dranetro.efmobile.AppHarness;

import app.education.history.ApplicantProfile;
import app.education.history.ContactRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The resume builder's contact checks (issue 15): required fields, the US address rule, e-mail and phone formats. */
@RunWith(RobolectricTestRunner.class)
public class ProfileValidatorTest {

    /** The validator over a form holding just the fields it reads, each a field box with its text input. */
    public static class ContactForm extends ProfileValidator {
        static final int[] FIELDS = {ViewIds.firstName, ViewIds.middleName, ViewIds.lastName, ViewIds.addressLine1, ViewIds.addressLine2,
                ViewIds.country, ViewIds.state, ViewIds.county, ViewIds.zipCode, ViewIds.postalCode, ViewIds.email, ViewIds.phone,
                ViewIds.workPhone, ViewIds.mobilePhone};

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(getActivity());
            for (int id : FIELDS) {
                RelativeLayout field = new RelativeLayout(getActivity());
                field.setId(id);
                field.addView(new EditText(getActivity()));
                root.addView(field);
            }
            return root;
        }

        void type(int id, String text) {
            ((EditText) ((ViewGroup) getView().findViewById(id)).getChildAt(0)).setText(text);
        }
    }

    private ContactForm form;

    @Before
    public void openForm() {
        AppHarness.server();
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("APP_MODE_FILE", 0).edit().putString("SERVICE_MODE_KEY", "local").commit();
        ResumeActivity host = Robolectric.buildActivity(ResumeActivity.class).setup().get();
        // The builder session the form writes into (the host starts with an empty one).
        SessionManager.getInstance().setDetails(new ApplicantProfile());
        form = new ContactForm();
        host.getSupportFragmentManager().beginTransaction().add(ViewIds.fragmentContainer, form, "ResumeFormInfoFG").commitNow();
        form.type(ViewIds.firstName, "Pat");
        form.type(ViewIds.lastName, "Seeker");
        form.type(ViewIds.addressLine1, "100 Main St");
        form.type(ViewIds.country, "Canada");
        form.type(ViewIds.phone, "(512) 555-0100");
    }

    static ContactRecord stored() {
        return SessionManager.getInstance().getDetails().getContactInfo();
    }

    /** Name, address, country and phone are required; a complete entry is stored as a new contact with the phone's digits. */
    @Test
    public void requiredFieldsAndPhoneDigits() {
        form.type(ViewIds.lastName, "  ");
        assertFalse(form.validateContactInfo(true));
        assertNull(stored());
        form.type(ViewIds.lastName, "Seeker");
        form.type(ViewIds.phone, "");
        assertFalse(form.validateContactInfo(true));
        form.type(ViewIds.phone, "(512) 555-0100");
        assertTrue(form.validateContactInfo(true));
        assertEquals("Seeker", stored().getLastName());
        assertEquals("5125550100", stored().getPrimePhone());
        assertTrue(stored().isCreated());
    }

    /** An e-mail may be left out, but one that is given must be well formed. */
    @Test
    public void emailFormat() {
        form.type(ViewIds.email, "pat.seeker@");
        assertFalse(form.validateContactInfo(true));
        form.type(ViewIds.email, "pat.seeker@mail.example");
        assertTrue(form.validateContactInfo(true));
        assertEquals("pat.seeker@mail.example", stored().getEmail());
    }

    /** A US address needs its state and county and takes the zip code; the country prompt itself is no country. */
    @Test
    public void usAddressAndCountryPrompt() {
        form.type(ViewIds.country, "us");
        assertFalse(form.validateContactInfo(true));
        form.type(ViewIds.state, "TX");
        form.type(ViewIds.county, "Travis");
        form.type(ViewIds.zipCode, "78701");
        assertTrue(form.validateContactInfo(true));
        assertEquals("78701", stored().getZip());
        form.type(ViewIds.country, form.getString(com.dranetro.common.StringIds.selectCountry));
        assertFalse(form.validateContactInfo(true));
    }
}
