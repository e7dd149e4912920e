/*
 * Loads the bundled registration_form_model.json from the assets, fills a RegistrationQuery
 * through RegistrationSession with fixed contact data plus a given user name, password and first
 * name, and compares the error report from RegistrationUtils with the app's message strings. Other
 * tests check that phone fields 20 to 29 have labels, and that toJsonString gives back every value
 * the model held, at the same path.
 */
package com.dranetro.common.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseArray;

import app.account.settings.RegistrationQuery;

import com.dranetro.common.StringIds;
import com.dranetro.common.cache.FormLabels;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The rules of the bundled quick-registration form model (registration_form_model.json). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationRulesTest {
    /**
     * Robolectric's application supplies the assets that model reads and the strings that msg
     * looks up.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Reads the whole asset again on each call; try-with-resources closes the stream, even when
     * reading fails.
     */
    private String model() throws Exception {
        try (InputStream in = ctx.getAssets().open("registration_form_model.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The model as the form fills it: user name, password (twice), first and last name, e-mail and home address. */
    private RegistrationQuery filled(String user, String password, String first) throws Exception {
        // RegistrationSession is a singleton shared by every call, so each call sets a freshly
        // parsed model before resetting the record and creating its sections.
        RegistrationSession.getInstance().setSavedRecord(RegistrationQuery.fromJsonString(model()));
        RegistrationSession.getInstance().resetRecord();
        RegistrationSession.getInstance().getRecord().createMissingSections();
        // Keys are form field ids; the password goes under both 4 and 5, so the confirmation
        // matches unless a test changes it.
        SparseArray<String> f = new SparseArray<>();
        f.put(2, user);
        f.put(4, password);
        f.put(5, password);
        f.put(12, first);
        f.put(14, "Rivera");
        f.put(32, "ana.rivera@example.org");
        f.put(41, "12 Main St");
        f.put(45, "Austin");
        f.put(44, "TX");
        f.put(47, "78701");
        RegistrationSession.getInstance().setFormData(f);
        return RegistrationSession.getInstance().getRecord();
    }

    private String errors(RegistrationQuery q) {
        // Trimmed so that a report with no errors compares equal to "".
        return RegistrationUtils.RegistrationDataMapper.toErrorReport(ctx, q).getName().trim();
    }

    private String msg(int id) {
        return ctx.getString(id);
    }

    /** Login_QuickReg: user name 5-20 characters of [A-Za-z0-9._-], password 8-32 non-blank characters, typed twice alike. */
    @Test
    public void userNameAndPasswordFollowTheModel() throws Exception {
        // A complete, valid fill gives an empty report.
        assertEquals("", errors(filled("arivera", "Secret123", "Ana")));
        // The lengths are inclusive: 5 and 20 characters pass, as do 8 and 32.
        assertEquals("", errors(filled("a.r-v", "Secret12", "Ana")));
        assertEquals("", errors(filled("abcdefghij_lmnopqrst", "Secret12Secret12Secret12Secret12", "Ana")));
        String user = msg(StringIds.msg_username_invalid), pwd = msg(StringIds.msg_password_invalid);
        // "ariv" has 4 characters, one under the minimum; the next name has 21, one over; "ana
        // rivera" contains a blank, which is outside the allowed set.
        assertEquals(user, errors(filled("ariv", "Secret123", "Ana")));
        assertEquals(user, errors(filled("abcdefghijklmnopqrstu", "Secret123", "Ana")));
        assertEquals(user, errors(filled("ana rivera", "Secret123", "Ana")));
        // "Secret1" has 7 characters, one under 8; startsWith is used because the report may hold
        // more after the password message.
        assertTrue(errors(filled("arivera", "Secret1", "Ana")).startsWith(pwd));
        assertTrue(errors(filled("arivera", "Secret 123", "Ana")).startsWith(pwd));
        RegistrationQuery q = filled("arivera", "Secret123", "Ana");
        // Only the confirmation is changed after filling, so the mismatch message is the whole
        // report.
        q.getLoginInfo().setConfirmPassword("Secret124");
        assertEquals(msg(StringIds.msg_password_confirm_invalid), errors(q));
    }

    /** Required fields of the shown sections are asked for; hidden sections (mailing address, military service) are not. */
    @Test
    public void requiredFieldsOfShownSections() throws Exception {
        assertEquals(msg(StringIds.msg_first_name_required), errors(filled("arivera", "Secret123", "")));
        RegistrationQuery q = filled("arivera", "Secret123", "Ana");
        q.getResidentialAddressInfo().setCity("");
        q.getEmailInfo().setEmailPrimary("");
        // Both blanked fields must be reported; contains is used because their order is not
        // asserted.
        String e = errors(q);
        assertTrue(e, e.contains(msg(StringIds.msg_city_required)) && e.contains(msg(StringIds.msg_email_invalid)));
        assertFalse(e, e.contains(msg(StringIds.msg_military_required)) || e.contains(msg(StringIds.msg_mailing_address_missing)));
    }

    /** Each phone field of the contact section has a label. */
    @Test
    public void phoneFieldsAreLabelled() {
        // Ids 20 to 29 inclusive, ten fields, each labelled with both flags false.
        for (int id = 20; id <= 29; id++) {
            assertFalse("field " + id, FormLabels.buildLabel(ctx, id, false, false).isEmpty());
        }
    }

    /** Every value read from the model is written back by toJsonString, unchanged, where it was read. */
    @Test
    public void modelIsWrittenBackAsRead() throws Exception {
        JsonObject in = JsonParser.parseString(model()).getAsJsonObject();
        JsonObject out = JsonParser.parseString(RegistrationQuery.fromJsonString(model()).toJsonString()).getAsJsonObject();
        // The walk starts at the empty path; out may hold extra keys, since only the keys of in
        // are visited.
        assertContains("", in, out);
        // A first name with a nickname in quotes still gives a readable body and comes back as typed.
        String first = "Ana \"Nana\"";
        // The quotes in the first name must be escaped in the JSON body, or parseString would fail
        // before the name is compared.
        JsonObject named = JsonParser.parseString(filled("arivera", "Secret123", first).toJsonString()).getAsJsonObject();
        assertEquals(first, named.getAsJsonObject("Name_QuickReg").get("FirstName").getAsString());
    }

    /**
     * Walks in recursively: each object key and each array element is compared at the matching
     * place in out, arrays must have equal sizes, and leaves are compared with equals. The path
     * grows by key or index, such as "/Name_QuickReg/FirstName", and names the failing place in
     * messages.
     */
    private static void assertContains(String path, JsonElement in, JsonElement out) {
        if (in.isJsonObject()) {
            assertTrue(path + " is an object", out != null && out.isJsonObject());
            for (Map.Entry<String, JsonElement> e : in.getAsJsonObject().entrySet()) {
                // A key that is missing from out gives null, which then fails the object or array
                // check, or the equals on a leaf.
                assertContains(path + "/" + e.getKey(), e.getValue(), out.getAsJsonObject().get(e.getKey()));
            }
        } else if (in.isJsonArray()) {
            assertTrue(path + " is an array", out != null && out.isJsonArray());
            assertEquals(path, in.getAsJsonArray().size(), out.getAsJsonArray().size());
            for (int i = 0; i < in.getAsJsonArray().size(); i++) {
                assertContains(path + "/" + i, in.getAsJsonArray().get(i), out.getAsJsonArray().get(i));
            }
        } else {
            assertEquals(path, in, out);
        }
    }
}
