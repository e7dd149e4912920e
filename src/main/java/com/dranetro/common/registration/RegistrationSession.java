/*
 * Holds one shared registration session, made on the first getInstance call, with the record being
 * edited, a saved record to reset from, photo bytes, a ContactDetails listener, a session id and a
 * location list. Form text arrives as a sparse array through setFormData, which makes sure a
 * record exists and then copies each slot into the matching section of the record. Single answers
 * and coded option items go to the record through setAnswer and addItem. filterLocations searches
 * the stored location list. The field getters and setters, apart from getSessionId, hold a private
 * lock.
 */
package com.dranetro.common.registration;

import android.util.SparseArray;

import app.account.settings.RegistrationQuery;
import app.application.api.SurveyOption;
import app.html.DigitUtils;
import com.dranetro.common.cache.ContactDetails;
import com.dranetro.common.services.geography.model.ResourceRequest;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Provides a container for the current registration session.
 */
public class RegistrationSession {

    /**
     * Created on the first getInstance call; setSessionId also returns it for chaining.
     */
    private static RegistrationSession sInstance = null;

    private byte[] photoBytes = null;
    private ContactDetails listener = null;

    /**
     * Template that resetRecord clones when it starts a new working record.
     */
    private RegistrationQuery savedRecord = null;
    private RegistrationQuery record = null;

    /**
     * Source list for filterLocations; when it is null or has no input, the result is an empty
     * list.
     */
    private ResourceRequest locations = null;
    /**
     * Guards the fields when one thread writes them and another reads them.
     */
    private final Object lock = new Object();

    private String sessionId = null;

    /**
     * Save the fields data from the registration form into the record.
     * 
     * @param fields  a sparse array containing data fields to apply to registration
     */
    private void applyFormData(SparseArray<String> fields) {
        // Without a record or fields, nothing is written. setFormData calls resetRecord first, so
        // through that path the record is set.
        if (record == null || fields == null) {
            return;
        }
        
        // Each value is read as fields.get(slot, ""), so a slot missing from the array clears that
        // field instead of keeping its old value. The section getters are used without null
        // checks, so a section that returns null would throw a NullPointerException.
        record.getLoginInfo().setUsername(fields.get(2, ""));
        record.getLoginInfo().setPassword(fields.get(4, ""));
        record.getLoginInfo().setConfirmPassword(fields.get(5, ""));
        record.getLoginInfo().setSecurityQuestionResponse(fields.get(8, ""));
        
        record.getNameInfo().setFirstName(fields.get(12, ""));
        record.getNameInfo().setMiddle(fields.get(13, ""));
        record.getNameInfo().setLastName(fields.get(14, ""));
        record.getSsnInfo().setSsnTxt(fields.get(16, ""));
        record.getSsnInfo().setSsnTxtConfirm(fields.get(18, ""));

        record.getPhoneNumberInfo().setPrimePhone(fields.get(21, ""));
        record.getPhoneNumberInfo().setPrimePhoneExt(fields.get(22, ""));
        record.getPhoneNumberInfo().setAltPhone(fields.get(24, ""));
        record.getPhoneNumberInfo().setAltPhoneExt(fields.get(25, ""));
        record.getPhoneNumberInfo().setTextMsgPhone(fields.get(27, ""));
        record.getPhoneNumberInfo().setFax(fields.get(29, ""));
        
        record.getEmailInfo().setEmailPrimary(fields.get(32, ""));
        record.getEmailInfo().setEmailPrimaryConfirm(fields.get(33, ""));
        record.getEmailInfo().setEmailSecondary(fields.get(34, ""));
        record.getEmailInfo().setEmailSecondaryConfirm(fields.get(35, ""));

        record.getPrimaryLocationInfo().setCountry(fields.get(37, ""));
        
// Residential address fields
        record.getResidentialAddressInfo().setAddress1(fields.get(41, ""));
        // The slot numbers follow the form's indexes, not the order of the setters. The same
        // indexes appear in ScreenNames.mapToDataType: 43 maps to 20, 44 and 48 to 10, 45 to 11,
        // 46 to 12 and 47 to 13.
        record.getResidentialAddressInfo().setAddress2(fields.get(42, ""));
        record.getResidentialAddressInfo().setZip(fields.get(47, ""));
        record.getResidentialAddressInfo().setCity(fields.get(45, ""));
        record.getResidentialAddressInfo().setState(fields.get(44, ""));
        record.getResidentialAddressInfo().setCounty(fields.get(46, ""));
        record.getResidentialAddressInfo().setCountry(fields.get(43, ""));
        record.getResidentialAddressInfo().setStateOfResidency(fields.get(48, ""));

// Mailing address fields
        record.getMailingAddressInfo().setMailAddress1(fields.get(51, ""));
        // Mailing slots run from 51 to 58. State comes from 53 and country from 54, which
        // mapToDataType maps to 10 and 20, the same types as the residential state and country.
        record.getMailingAddressInfo().setMailAddress2(fields.get(52, ""));
        record.getMailingAddressInfo().setMailCountry(fields.get(54, ""));
        record.getMailingAddressInfo().setMailCity(fields.get(55, ""));
        record.getMailingAddressInfo().setMailState(fields.get(53, ""));
        record.getMailingAddressInfo().setMailCounty(fields.get(56, ""));
        record.getMailingAddressInfo().setMailDirections(fields.get(58, ""));
        record.getMailingAddressInfo().setMailZip(fields.get(57, ""));

        record.getDemographicInfo().setDob(fields.get(60, ""));
        // The age is set only when DigitUtils.isNumeric accepts the trimmed text. For example, "
        // 42 " trims to "42" and sets the age to 42, while "" or "forty" sets it to 0.
        String strValue = fields.get(62, "");  // If numeric, send as the age, otherwise reset the age to 0.
        if (strValue != null && DigitUtils.isNumeric(strValue.trim())) {
            record.getDemographicInfo().setAge(Integer.valueOf(strValue.trim()));
        } else {
            record.getDemographicInfo().setAge(0);
        }
    }

    /**
     * Returns the same object on every call after the first.
     */
    public static RegistrationSession getInstance() {
        if (sInstance == null) {
            sInstance = new RegistrationSession();
        }
        return sInstance;
    }

    /**
     * Apply the text fields data to the record being edited.
     * 
     * @param fields  a sparse array of text fields
     */
    public void setFormData(SparseArray<String> fields) {
        // When no record is being edited, a clone of savedRecord or a new RegistrationQuery is
        // made first, so applyFormData has something to write into.
        if (record == null) {
            resetRecord();
        }
        synchronized (lock) {
            applyFormData(fields);
        }
    }
    
    /**
     * Clear the mailing address fields of the record.
     */
    public void clearFields() {
        // Only the mailing section is blanked, with each of its fields set to ""; the residential
        // address stays as it was.
        if (record != null && record.getMailingAddressInfo() != null) {
            record.getMailingAddressInfo().setMailAddress1("");
            record.getMailingAddressInfo().setMailCity("");
            record.getMailingAddressInfo().setMailAddress2("");
            record.getMailingAddressInfo().setMailCountry("");
            record.getMailingAddressInfo().setMailState("");
            record.getMailingAddressInfo().setMailCounty("");
            record.getMailingAddressInfo().setMailDirections("");
            record.getMailingAddressInfo().setMailZip("");
       }
    }
    
    public ArrayList<SurveyOption> filterLocations(String filter) {
        if (locations == null || locations.getInput() == null || locations.getInput().size() == 0) {
            return new ArrayList<SurveyOption>();
        }
        final ArrayList<SurveyOption> options = new ArrayList<SurveyOption>();
        // A null or blank filter returns a copy of every non-null option, in list order.
        if ((filter == null) || ("".equals(filter.trim()))) {
            for (SurveyOption option : locations.getInput()) {
                if (option == null) {
                    continue;
                }
                options.add(option.copy());
            }
            return options;
        }
        for (SurveyOption option : locations.getInput()) {
            if (option == null) {
                continue;
            }
            // Matching is a case-insensitive substring test on the description or the other
            // description, using the trimmed filter. For example, the filter " Spr " becomes "spr"
            // and matches the description "Springfield". Each match is added as option.copy(), not
            // as the stored option.
            if ((option.getDescription() != null && option.getDescription().toLowerCase().contains(
                    filter.toLowerCase().trim()))
                    || (option.getOtherDescription() != null && 
                        option.getOtherDescription().toLowerCase().contains(
                                filter.toLowerCase().trim()))) {
                options.add(option.copy());
            }
        }
        return options;
    }

    /**
     * Get a list of display items from the record.
     * 
     * @param code  the code of the items
     * @return  a display list containing the items of the provided code
     */
    public ArrayList<CodedOption> getSlotItems(int code) {
        // With no record, an empty list is returned instead of null.
        return record != null ? record.getInputOptionItems(code) : new ArrayList<CodedOption>();
    }

    public ContactDetails getListener() {
        synchronized (lock) {
            return listener;
        }
    }

    public byte[] getPhotoBytes() {
        synchronized (lock) {
            return photoBytes;
        }
    }

    public RegistrationQuery getRecord() {
        synchronized (lock) {
            return record;
        }
    }

    public RegistrationQuery getSavedRecord() {
        synchronized (lock) {
            return savedRecord;
        }
    }

    /**
     * The working record becomes a clone of savedRecord. If there is no saved record, or the clone
     * is not a RegistrationQuery, it becomes a new empty RegistrationQuery. The swap goes through
     * setRecord under the lock.
     */
    public void resetRecord() {
        Object object = null;
        if (savedRecord != null) {
            object = savedRecord.clone();
        }
        setRecord(object != null && object instanceof RegistrationQuery
                ? (RegistrationQuery) object : new RegistrationQuery());
    }
    
    /**
     * Returns true only when the option at the position is "yes", ignoring case and surrounding
     * spaces; for example, " Yes " counts. A missing record or option gives false. Locale.US keeps
     * the lowercasing independent of the device locale.
     */
    public boolean isAnswerYes(int position) {
        String choice = null;
        return (record != null
                && (choice = record.getSelectedOption(position)) != null
                && "yes".equals(choice.toLowerCase(Locale.US).trim()));
    }

    public void setListener(ContactDetails listener) {
        synchronized (lock) {
            this.listener = listener;
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns the shared instance rather than this, so a chain of calls that starts from
     * getInstance keeps the same object.
     */
    public RegistrationSession setSessionId(String sessionId) {
        synchronized (lock) {
            this.sessionId = sessionId;
        }
        return sInstance;
    }

    public void setLocations(ResourceRequest locations) {
        synchronized (lock) {
            this.locations = locations;
        }
    }
    
    public void setPhotoBytes(byte[] photoBytes) {
        synchronized (lock) {
            this.photoBytes = photoBytes;
        }
    }

    public void setRecord(RegistrationQuery record) {
        synchronized (lock) {
            this.record = record;
        }
    }

    public void setSavedRecord(RegistrationQuery record) {
        synchronized (lock) {
            this.savedRecord = record;
        }
    }

    /**
     * Sets the answer chosen by the user or entered in a field on a registration screen.
     * 
     * @param position  the position of the query in a sequence
     * @param choice  the response provided for the queried item
     */
    public void setAnswer(int position, String choice) {
        // The answer is dropped when no record exists; otherwise the record stores it by position
        // through setFieldValue.
        synchronized (lock) {
            if (record != null) {
                record.setFieldValue(position, choice);
            }

        }
    }

    /**
     * Add or remove a selectable item of the record.
     * 
     * @param code  the code of the items
     * @param isSelected  whether the item has been selected
     * @param choice  the selection choice to add or remove
     */
    public void addItem(int code, boolean isSelected, CodedOption choice) {
        // Does nothing without a record. isSelected decides whether the record adds or removes the
        // choice under the code.
        if (record != null) {
            record.updateInputOptionItems(code, isSelected, choice);
        }
    }
}
