/*
 * Checks the profile form's contact, certificate, education, employment, reference and federal id
 * sections, and writes accepted values into the SessionManager details. Most section methods
 * collect failing field ids into an int array, where a non-zero slot means failure. They may pass
 * that array to setViewTags, then return false. On success they fill a record, starting from
 * copy() of the matching sectionData slot when present. The record then replaces the single
 * contact or merges into its session list by id: new records get a temporary id from newTempId, a
 * changed match replaces the entry as edited, and an unmatched one is appended.
 */
package com.dranetro.common.nameentry;

import com.dranetro.common.ViewIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.loader.SessionManager;
import app.resume.format.HtmlResumeFormatter;
import app.education.history.CertificateRecord;
import app.education.history.ContactRecord;
import app.education.history.EducationHistory;
import app.education.history.EmploymentHistory;
import app.education.history.Reference;
import app.html.DigitUtils;
import app.html.EmailValidator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Validates the profile form sections and stores their data in the session details.
 */
public class ProfileValidator extends ProfileFieldsFragment {

    // Each non-zero entry of the result is the id of a field that failed validation
    private int[] collectContactErrors(boolean isUs, String country, String yourEmail, String USACountry) {
        // Ten slots, of which only 0 to 7 are written. A zero slot means its field passed, so
        // callers test the whole array with anyNonZero and hand it as it is to setViewTags.
        int[] result = new int[10];
        int firstNameId = ViewIds.firstName;
        // Slots 0 to 2 take the first name, last name and first address line whenever
        // isViewVisible returns false for them.
        if (!isViewVisible(firstNameId)) result[0] = firstNameId;
        int lastNameId = ViewIds.lastName;
        if (!isViewVisible(lastNameId)) result[1] = lastNameId;
        int addressId = ViewIds.addressLine1;
        if (!isViewVisible(addressId)) result[2] = addressId;

        // A country equal to the string loaded for StringIds.selectCountry counts as
        // missing, just like null or blank. The match ignores case and surrounding spaces.
        if (country != null && !"".equals(country.trim())) {
            // Both sides are lower-cased with Locale.US, so the match does not depend on the
            // device's default locale.
            if (USACountry.toLowerCase(Locale.US).trim().equals(country.toLowerCase(Locale.US).trim()))
                result[3] = ViewIds.country;
        } else result[3] = ViewIds.country;

        int stateId = ViewIds.state;
        // State and county are required only when isUs is true. validateContactInfo sets that flag
        // for a country text of "us" in any case; for other countries slots 4 and 5 stay zero.
        if (!isViewVisible(stateId) && isUs) result[4] = stateId;
        int countyId = ViewIds.county;
        if (!isViewVisible(countyId) && isUs) result[5] = countyId;
        // A null or blank email passes. Only a non-blank value whose trimmed text EmailValidator
        // rejects fills slot 6.
        if (yourEmail != null && !"".equals(yourEmail.trim()) && !new EmailValidator().isValid(yourEmail
                .trim()))
            result[6] = ViewIds.email;
        int phoneId = ViewIds.phone;
        // The phone is checked for every country, unlike state and county.
        if (!isViewVisible(phoneId)) result[7] = phoneId;
        return result;
    }

    /**
     * Fill employment errors.
     *
     * @param result         the result
     * @param country        the country
     * @param USACountry     the usa country
     * @param stateAvailable the state available
     */
    protected void fillEmploymentErrors(int[] result, String country, String USACountry, boolean stateAvailable) {
        // Writes into the caller's array instead of returning one. It uses slots 0 to 3, 7, 8 and
        // 11 to 13, so the array must hold at least 14 entries. Slots 4, 5, 6, 9 and 10 are left
        // for validateEmploymentHistory.
        int occupationId = ViewIds.occupation;
        if (!isViewVisible(occupationId)) result[0] = occupationId;
        int employerId = ViewIds.employer;
        if (!isViewVisible(employerId)) result[1] = employerId;
        // The resume form has no supervisor fields: slots 2 and 3 check its job title and phone.
        int supervisorNameId = ViewIds.jobTitleField;
        if (!isViewVisible(supervisorNameId)) result[2] = supervisorNameId;
        int supervisorPhoneId = ViewIds.employerPhone;
        if (!isViewVisible(supervisorPhoneId)) result[3] = supervisorPhoneId;
        int salaryId = ViewIds.salary;
        if (!isViewVisible(salaryId)) result[7] = salaryId;
        int startDateId = ViewIds.startDate;
        if (!isViewVisible(startDateId)) result[8] = startDateId;

        // The zip code is checked whatever the country, unlike the state check below.
        int zipCodeId = ViewIds.zipCode;
        if (!isViewVisible(zipCodeId)) result[11] = zipCodeId;

        // Same placeholder rule as the contact section: a null country, a blank one or the text
        // loaded for StringIds.selectCountry marks slot 12.
        if (country != null && !"".equals(country.trim())) {
            if (USACountry.toLowerCase(Locale.US).trim().equals(country.toLowerCase(Locale.US).trim()))
                result[12] = ViewIds.country;
        } else result[12] = ViewIds.country;

        int stateId = ViewIds.state;
        // The state is demanded only when the caller passed stateAvailable, which
        // validateEmploymentHistory sets for a country text of "us".
        if (stateAvailable && !isViewVisible(stateId)) result[13] = stateId;
    }

    /**
     * Validate certificates
     *
     * @param interruptSave - Whether to mark the invalid fields
     * @return true, if successful
     */
    protected boolean validateCertification(boolean interruptSave) {
        AppLogger.getInstance().log("RFIFG", "validateCertificationEntry --- START");
        // Without a view there are no fields to read, so the section reports failure and stores
        // nothing; interruptSave has no effect on this path.
        if (getView() == null) return false;

        int countryId = ViewIds.country;
        String country = getTextById(countryId);
        // The text loaded for StringIds.selectCountry is the value that counts as no country
        // chosen in the country check below.
        String USACountry = AppUtils.getString2(getContext(), StringIds.selectCountry);

        int issueDateId = ViewIds.issueDate;
        // The issue date is read from the view's label rather than its text, and a null or blank
        // label makes it missing.
        String issueDate = getLabelById(issueDateId);

        int stateId = ViewIds.state;
        String state = getTextById(stateId);
        // Only a country whose trimmed, lower-cased text is exactly "us" requires a state: "US "
        // qualifies, "USA" does not.
        boolean stateAvailable = country != null && country.trim().toLowerCase(Locale.US).equals("us");

        // Slots 0 to 4 are used: certificate name, certifying body, issue date, country and, for
        // the US only, state.
        int[] result = new int[10];
        int certificationNameId = ViewIds.certificationName;
        if (!isViewVisible(certificationNameId)) result[0] = certificationNameId;

        int certifyingBodyId = ViewIds.certifyingBody;
        if (!isViewVisible(certifyingBodyId)) result[1] = certifyingBodyId;

        if (issueDate == null || "".equals(issueDate.trim())) result[2] = issueDateId;

        if (country != null && !"".equals(country.trim())) {
            if (USACountry.toLowerCase(Locale.US).trim().equals(country.toLowerCase(Locale.US).trim()))
                result[3] = countryId;
        } else result[3] = countryId;

        if (stateAvailable && (state == null || "".equals(state.trim()))) result[4] = stateId;

        // Any non-zero slot stops the save. With interruptSave the failing ids go to setViewTags;
        // otherwise the form is left unmarked and only false is returned.
        if (anyNonZero(result)) {
            if (interruptSave) {
                setViewTags(result);
            }
            // Something's wrong
            return false;
        }

        // sectionData slot 3 holds the certificate being edited. The array must have at least 20
        // entries and the slot must hold a CertificateRecord; otherwise a new record is built.
        boolean updateCertificate = sectionData != null && sectionData.length >= 20 && sectionData[3] != null
                && sectionData[3] instanceof CertificateRecord;
        // An edit starts from copy() of the stored record. A new entry is created with id -99,
        // which the merge below treats as never stored.
        CertificateRecord certificateRecord = updateCertificate ? ((CertificateRecord) sectionData[3]).copy() :
                new CertificateRecord(-99);
        certificateRecord.setCertificate(getDigitsById(certificationNameId, true));
        certificateRecord.setOrgName(getDigitsById(certifyingBodyId, true));
        certificateRecord.setIssueDate(issueDate != null ? issueDate.trim() : "");
        certificateRecord.setCountry(country != null ? country.trim() : "");
        certificateRecord.setState(state != null ? state.trim() : "");
        certificateRecord.setCertificateNumber(getDigitsById(ViewIds.certificationNumber, true));

        int expirationDateId = ViewIds.expirationDate;
        String expirationDate = getLabelById(expirationDateId);
        // The expiration date prefers the label and falls back to the view's text when the label
        // is null or blank. Unlike the issue date, it is optional.
        certificateRecord.setExpires(expirationDate == null || "".equals(expirationDate.trim()) ?
                getTextById(expirationDateId) : expirationDate.trim());

        // With no session details the record is built but not stored, and the method still returns
        // true.
        if (SessionManager.getInstance().getDetails() != null) {
            // Determine if it's an add or edit
            if (certificateRecord.getCertId() == -99 || certificateRecord.getCertId() == -100) {
                // Ids -99 and -100 both mean the record has no id yet. It gets a temporary one
                // from newTempId and is flagged as created, not edited.
                certificateRecord.setCertId(newTempId());
                certificateRecord.setCreated(true);
                certificateRecord.setCreated(true);
                certificateRecord.setEdited(false);
            }
            // Update or add within the existing list, otherwise start a new list
            if (SessionManager.getInstance().getDetails().getCertificates() != null && SessionManager
                    .getInstance().getDetails().getCertificates().size() > 0) {
                // find if it exists in the details list
                int idx = -1;
                // Linear search by id that keeps the first match. Null entries and entries whose
                // id is -99 or 0 are skipped, so placeholder rows never match.
                for (int i = 0; i < SessionManager.getInstance().getDetails().getCertificates().size(); i++) {
                    if (SessionManager.getInstance().getDetails().getCertificates().get(i) == null) continue;
                    if (SessionManager.getInstance().getDetails().getCertificates().get(i).getCertId() == -99
                            || SessionManager.getInstance().getDetails().getCertificates().get(
                            i).getCertId() == 0) continue;
                    if (SessionManager.getInstance().getDetails().getCertificates().get(i).getCertId()
                            == certificateRecord.getCertId()) {
                        idx = i;
                        break;
                    }
                }

                if (idx >= 0) {
                    AppLogger.getInstance().log("RFIFG", "validateCertificationEntry --- existing item in " +
                            "collection:" + SessionManager.getInstance().getDetails().getCertificates().get(idx)
                            .toString());
                    AppLogger.getInstance().log("RFIFG", "validateCertificationEntry --- insert or update:" +
                            certificateRecord.toString());
                    // A match that differs by CertificateRecord.equals replaces the list entry and
                    // is flagged edited instead of created. An equal match leaves the list and its
                    // entry untouched.
                    if (!SessionManager.getInstance().getDetails().getCertificates().get(idx)
                            .equals(certificateRecord)) {
                        AppLogger.getInstance().log("RFIFG", "validateCertificationEntry --- is " + "not equal");
                        certificateRecord.setEdited(true);
                        certificateRecord.setCreated(false);
                        SessionManager.getInstance().getDetails().getCertificates().set(idx,
                                certificateRecord);
                    } else {
                        AppLogger.getInstance().log("RFIFG", "validateCertificationEntry --- equal");
                        AppLogger.getInstance().log("RFIFG", "validateCertificationEntry --- equal, data " +
                                "comparison between new:" + certificateRecord.hashCode() + ", previous:" +
                                SessionManager.getInstance().getDetails().getCertificates().get(idx).hashCode());
                    }
                } else {
                    // No id matched, so the record is appended and flagged as created.
                    certificateRecord.setEdited(false);
                    certificateRecord.setCreated(true);
                    SessionManager.getInstance().getDetails().getCertificates().add(certificateRecord);
                }
            } else {
                // Create it
                ArrayList<CertificateRecord> certificateList = new ArrayList<>();
                // With a null or empty list, a fresh ArrayList holding only this record replaces
                // it.
                certificateRecord.setEdited(false);
                certificateRecord.setCreated(true);
                certificateList.add(certificateRecord);
                SessionManager.getInstance().getDetails().setCertificates(certificateList);
            }
        }
        return true;
    }

    /**
     * Validate contact info
     *
     * @param interruptSave - Whether to mark the invalid fields
     * @return true, if successful
     */
    protected boolean validateContactInfo(boolean interruptSave) {
        AppLogger.getInstance().log("RFIFG", "validateContactInfo --- START");
        // As in every form section, a missing view means failure before any field is read.
        if (getView() == null) return false;
        String USACountry = AppUtils.getString2(getContext(), StringIds.selectCountry);
        // The country here is read through getDigitsById with false, while the certificate and
        // education sections read the same field with getTextById.
        String country = getDigitsById(ViewIds.country, false);
        String yourEmail = getDigitsById(ViewIds.email, true);
        boolean stateAvailable = false;
        // stateAvailable serves as the isUs flag for collectContactErrors, and later chooses
        // between the zip code and postal code fields.
        if (country != null && country.toLowerCase(Locale.US).trim().equals("us")) stateAvailable = true;

        int[] result = collectContactErrors(stateAvailable, country, yourEmail, USACountry);
        if (anyNonZero(result)) {
            if (interruptSave) setViewTags(result);
            // Something's wrong
            return false;
        }

        /*
        Everything is fine, so let's update the information
         */
        boolean isUpdate = sectionData != null && sectionData.length >= 20 && sectionData[4] != null && sectionData[4]
                instanceof ContactRecord;
        // sectionData slot 4 holds an existing ContactRecord. With it, the edit starts from its
        // copy(); otherwise it starts from an empty ContactRecord.
        ContactRecord contactInfo = isUpdate ? ((ContactRecord) sectionData[4]).copy() : new ContactRecord();
        contactInfo.setFirstName(getDigitsById(ViewIds.firstName, false));
        contactInfo.setLastName(getDigitsById(ViewIds.lastName, false));
        contactInfo.setAddress1(getDigitsById(ViewIds.addressLine1, true));
        // A null country is stored as "", and a null email is stored the same way below.
        contactInfo.setCountryCode(country == null ? "" : country);
        contactInfo.setState(getDigitsById(ViewIds.state, false));
        contactInfo.setCity(getTextById(ViewIds.county));
        contactInfo.setEmail(yourEmail == null ? "" : yourEmail);
        // Phone numbers pass through DigitUtils.extractDigits before storage, and the work phone
        // below does too.
        contactInfo.setPrimePhone(DigitUtils.extractDigits(getTextById(ViewIds.phone)));

        // See if we have a value for the middle initial
        if (isViewVisible(ViewIds.middleName)) {
            // When isViewVisible is false for the middle name field, the middle name is cleared to
            // "" instead.
            String middleInitial = getDigitsById(ViewIds.middleName, false);
            if (!"".equals(middleInitial) && middleInitial.length() > 0) {
                // Only the first character is kept, so "Ann" is stored as "A". An empty entry sets
                // nothing, and the record keeps the middle name it already had.
                middleInitial = middleInitial.substring(0, 1);
                contactInfo.setMiddleName(middleInitial);
            }
        } else contactInfo.setMiddleName("");
        contactInfo.setAddress2(getDigitsById(ViewIds.addressLine2, true));
        // US addresses take the zip code field and all others the postal code field, both chosen
        // by stateAvailable.
        contactInfo.setZip(getTextById(stateAvailable ? ViewIds.zipCode : ViewIds.postalCode));
        contactInfo.setAltPhone(DigitUtils.extractDigits(getTextById(ViewIds.workPhone)));

        // Sync the contact preference flags with the profile
        if (SessionManager.getInstance().getDetails() != null) {
            // The six opt-in checkboxes are stored on the session details rather than on the
            // ContactRecord.
            boolean emailOptIn = isCheckedById(ViewIds.optInEmail);
            boolean phoneOptIn = isCheckedById(ViewIds.optInPhone);
            boolean textOptIn = isCheckedById(ViewIds.optInText);
            boolean mailOptIn = isCheckedById(ViewIds.optInMail);
            boolean jobAlertsOptIn = isCheckedById(ViewIds.optInJobAlerts);
            boolean newsletterOptIn = isCheckedById(ViewIds.optInNewsletter);

            // The flags are compared only while the details are not yet marked modified. The
            // comparison must run before the setters below overwrite the old values, or no change
            // could be seen.
            if (!SessionManager.getInstance().getDetails().isModified()) {
                // Check if there is an update
                if (SessionManager.getInstance().getDetails().isOptInEmail() && !emailOptIn || !SessionManager
                        .getInstance().getDetails().isOptInEmail() && emailOptIn) {
                    // Each test is an exclusive or of old and new value, so a flag going from true
                    // to false or from false to true sets modified.
                    SessionManager.getInstance().getDetails().setModified(true);
                }
                if (SessionManager.getInstance().getDetails().isOptInPhone() && !phoneOptIn || !SessionManager
                        .getInstance().getDetails().isOptInPhone() && phoneOptIn) {
                    SessionManager.getInstance().getDetails().setModified(true);
                }
                if (SessionManager.getInstance().getDetails().isOptInText() && !textOptIn || !SessionManager
                        .getInstance().getDetails().isOptInText() && textOptIn) {
                    SessionManager.getInstance().getDetails().setModified(true);
                }
                if (SessionManager.getInstance().getDetails().isOptInMail() && !mailOptIn || !SessionManager
                        .getInstance().getDetails().isOptInMail() && mailOptIn) {
                    SessionManager.getInstance().getDetails().setModified(true);
                }
                if (SessionManager.getInstance().getDetails().isOptInJobAlerts() && !jobAlertsOptIn ||
                        !SessionManager.getInstance().getDetails().isOptInJobAlerts() && jobAlertsOptIn) {
                    SessionManager.getInstance().getDetails().setModified(true);
                }
                if (SessionManager.getInstance().getDetails().isOptInNewsletter() && !newsletterOptIn ||
                        !SessionManager.getInstance().getDetails().isOptInNewsletter() && newsletterOptIn) {
                    SessionManager.getInstance().getDetails().setModified(true);
                }
            }
            // The new values are written whether or not they changed.
            SessionManager.getInstance().getDetails().setOptInEmail(emailOptIn);
            SessionManager.getInstance().getDetails().setOptInPhone(phoneOptIn);
            SessionManager.getInstance().getDetails().setOptInText(textOptIn);
            SessionManager.getInstance().getDetails().setOptInMail(mailOptIn);
            SessionManager.getInstance().getDetails().setOptInJobAlerts(jobAlertsOptIn);
            SessionManager.getInstance().getDetails().setOptInNewsletter(newsletterOptIn);
        }

        // There are three outcomes. An existing, different contact is replaced and flagged edited.
        // An existing equal one returns at once without being replaced. With no contact yet, this
        // one is stored flagged as created. Without details nothing is stored, but true is still
        // returned.
        if (SessionManager.getInstance().getDetails() != null && SessionManager.getInstance()
                .getDetails().getContactInfo() != null) {
            AppLogger.getInstance().log("RFIFG", "validateContactInfo --- existing item in collection:" +
                    SessionManager.getInstance().getDetails().getContactInfo().toString());
            AppLogger.getInstance().log("RFIFG", "validateContactInfo --- insert or update:" +
                    contactInfo.toString());
            if (!SessionManager.getInstance().getDetails().getContactInfo().equals(contactInfo)) {
                AppLogger.getInstance().log("RFIFG", "validateContactInfo --- is not equal, replace it");
                contactInfo.setEdited(true); // For updates to the database
            } else {
                AppLogger.getInstance().log("RFIFG", "validateContactInfo --- equal, data comparison between " +
                        "new:" + contactInfo.hashCode() + ", previous:" + SessionManager.getInstance().getDetails()
                        .getContactInfo().hashCode());
                // Returning here keeps the stored object, so its created and edited flags stay as
                // they were.
                return true;
            }
        } else if (SessionManager.getInstance().getDetails() != null) {
            AppLogger.getInstance().log("RFIFG", "validateContactInfo --- just add it");
            contactInfo.setCreated(true); // For inserts to the database
            contactInfo.setEdited(false);
        } else return true;

        // Let's replace it to the data
        SessionManager.getInstance().getDetails().setContactInfo(contactInfo);
        return true;
    }

    /**
     * Validate education record
     *
     * @param interruptSave - Whether to mark the invalid fields
     * @return true, if successful
     */
    protected boolean validateEducationEntry(boolean interruptSave) {
        AppLogger.getInstance().log("RFIFG", "validateEducationEntry --- START");
        if (getView() == null) return false;

        // Only slots 0 to 3 are used: school, major, graduation date and the in-school answer.
        int[] result = new int[10];

        // Institution
        int schoolId = ViewIds.school;
        if (!isViewVisible(schoolId)) result[0] = schoolId;

        // Major
        int majorId = ViewIds.major;
        if (!isViewVisible(majorId)) result[1] = majorId;

        // Grad date
        int graduationDateId = ViewIds.graduationDate;
        if (!isViewVisible(graduationDateId)) result[2] = graduationDateId;

        // In school
        int attendingId = ViewIds.attending;
        if (!isViewVisible(attendingId)) result[3] = attendingId;

        if (anyNonZero(result)) {
            if (interruptSave) setViewTags(result);
            // Something's wrong
            return false;
        }

        // sectionData slot 5 holds the education entry being edited, under the same length and
        // type checks as the other sections.
        boolean isUpdate = sectionData != null && sectionData.length >= 20 && sectionData[5] != null && sectionData[5]
                instanceof EducationHistory;
        EducationHistory educationRecord = isUpdate ? ((EducationHistory) sectionData[5]).copy() : new EducationHistory(-99);

        // For the school, index 1 of the getTextAndLabel pair is stored as the school code and
        // index 0 goes to setName2. A null element is stored as "".
        String[] schoolSelection = getTextAndLabel(schoolId);

        educationRecord.setSchoolCode(schoolSelection[1] != null ? schoolSelection[1] : "");
        educationRecord.setName2(schoolSelection[0] != null ? schoolSelection[0] : "");
        educationRecord.setMajor(getTextById(majorId));
        educationRecord.setCompletionDate(getDigitsById(graduationDateId, true));

        // The in-school answer is mapped to "0" for no and "1" for yes, ignoring case and spaces,
        // so " Yes" becomes "1". A numeric answer is stored trimmed as it is, and any other text
        // leaves the record's value unchanged.
        if (isViewVisible(attendingId)) {
            String yesnoResult = getTextById(attendingId);
            if (yesnoResult != null && "no".equals(yesnoResult.toLowerCase(Locale.US).trim()))
                educationRecord.setCurrentlyInSchool(String.valueOf(0));
            else if (yesnoResult != null && "yes".equals(yesnoResult.toLowerCase(Locale.US).trim()))
                educationRecord.setCurrentlyInSchool(String.valueOf(1));
            else if (DigitUtils.isNumeric(yesnoResult))
                educationRecord.setCurrentlyInSchool(yesnoResult.trim());
        }

        String country = getTextById(ViewIds.country);
        boolean stateAvailable = false;
        // As in the other sections, "us" in any case chooses the zip code field over the postal
        // code field.
        if (country != null && country.toLowerCase(Locale.US).trim().equals("us")) stateAvailable = true;

        educationRecord.setState(getTextById(ViewIds.state));
        educationRecord.setCity(getTextById(ViewIds.county));
        // The country text is stored as read, because this section never checks the country.
        educationRecord.setCountry(country);
        educationRecord.setZip(getTextById(stateAvailable ? ViewIds.zipCode : ViewIds.postalCode));

        final int degreeDateId = ViewIds.degreeDate;
        // Degree date and level are optional. Each is read only when its isViewVisible is true,
        // prefers the label, and falls back to the view's text when the label is null or blank.
        if (isViewVisible(degreeDateId)) {
            String degreeDate = getLabelById(degreeDateId);
            educationRecord.setDegreeDate(degreeDate == null || "".equals(degreeDate.trim()) ?
                    getTextById(degreeDateId) : degreeDate.trim());
        }
        final int degreeLevelId = ViewIds.degreeLevel;
        if (isViewVisible(degreeLevelId)) {
            String degreeLevel = getLabelById(degreeLevelId);
            educationRecord.setDegree(degreeLevel == null || "".equals(degreeLevel.trim()) ?
                    getTextById(degreeLevelId) : degreeLevel);
        }
        educationRecord.setComments(getDigitsById(ViewIds.educationComments, true));

        // Same merge as for certificates, keyed on getEduHistId, with -99 and -100 meaning the
        // record has no id yet.
        if (SessionManager.getInstance().getDetails() != null) {
            // Determine if it's an add or edit
            if (educationRecord.getEduHistId() == -99 || educationRecord.getEduHistId() == -100) {
                educationRecord.setEduHistId(newTempId());
                educationRecord.setCreated(true);
                educationRecord.setCreated(true);
                educationRecord.setEdited(false);
            }
            // Update or add within the existing list, otherwise start a new list
            if (SessionManager.getInstance().getDetails().getEducation() != null && SessionManager
                    .getInstance().getDetails().getEducation().size() > 0) {
                // find if it exists in the details list
                int idx = -1;
                // Null entries and ids of -99 or 0 are skipped; the first entry with an equal id
                // is the one updated.
                for (int i = 0; i < SessionManager.getInstance().getDetails().getEducation().size(); i++) {
                    if (SessionManager.getInstance().getDetails().getEducation().get(i) == null) continue;
                    if (SessionManager.getInstance().getDetails().getEducation().get(i).getEduHistId() == -99
                            || SessionManager.getInstance().getDetails().getEducation().get(i)
                            .getEduHistId() == 0) continue;

                    if (SessionManager.getInstance().getDetails().getEducation().get(i).getEduHistId()
                            == educationRecord.getEduHistId()) {
                        idx = i;
                        break;
                    }
                }

                if (idx >= 0) {
                    AppLogger.getInstance().log("RFIFG", "validateEducationEntry --- existing item in " +
                            "collection:" + SessionManager.getInstance().getDetails().getEducation().get(idx)
                            .toString());
                    AppLogger.getInstance().log("RFIFG", "validateEducationEntry ---  existing item " +
                            "hashcode:" + SessionManager.getInstance().getDetails().getEducation().get(idx)
                            .hashCode());
                    AppLogger.getInstance().log("RFIFG", "validateEducationEntry --- insert or update:" +
                            educationRecord.toString());
                    AppLogger.getInstance().log("RFIFG", "validateEducationEntry ---  new item hashcode:" +
                            educationRecord.hashCode());
                    // findDifference and hashSignature results are only written to the log and do
                    // not decide the outcome.
                    AppLogger.getInstance().log("RFIFG", "validateEducationEntry ---  compared:" +
                            educationRecord.findDifference(SessionManager.getInstance().getDetails()
                                    .getEducation().get(idx)));
                    AppLogger.getInstance().log("RFIFG", "validateEducationEntry ---  new item hashcode:" +
                            educationRecord.hashSignature(SessionManager.getInstance().getDetails()
                                    .getEducation().get(idx)));

                    // Only an unequal match is replaced and flagged edited; an equal one stays in
                    // the list as it was.
                    if (!SessionManager.getInstance().getDetails().getEducation().get(idx)
                            .equals(educationRecord)) {
                        AppLogger.getInstance().log("RFIFG", "validateEducationEntry --- not equal");
                        educationRecord.setEdited(true); // Let's update it to the database
                        educationRecord.setCreated(false);
                        SessionManager.getInstance().getDetails().getEducation().set(idx, educationRecord);

                    } else AppLogger.getInstance().log("RFIFG", "validateEducationEntry --- equal, data " +
                            "comparison between new:" + educationRecord.hashCode() + ", previous:" +
                            SessionManager.getInstance().getDetails().getEducation().get(idx).hashCode());
                } else {
                    // An unmatched record is appended with whatever created and edited flags it
                    // already has, unlike the certificate path, which resets them.
                    AppLogger.getInstance().log("RFIFG", "validateEducationEntry --- add");
                    SessionManager.getInstance().getDetails().getEducation().add(educationRecord);
                }
            } else {
                AppLogger.getInstance().log("RFIFG", "validateEducationEntry --- set to new collection with " +
                        "solitary entry");
                // Create it
                ArrayList<EducationHistory> educationList = new ArrayList<>();
                // The new list holds only this record, and its flags are not changed here.
                educationList.add(educationRecord);
                SessionManager.getInstance().getDetails().setEducation(educationList);
            }
        }
        return true;
    }

    /**
     * Validate employment history
     *
     * @param interruptSave - Whether to mark the invalid fields
     * @return true, if successful
     */
    protected boolean validateEmploymentHistory(boolean interruptSave) {
        AppLogger.getInstance().log("RFIFG", "validateEmploymentHistory");
        if (getView() == null) return false;

        // Fifteen slots: fillEmploymentErrors writes up to slot 13, and this method adds slots 4,
        // 5, 6, 9 and 10.
        int[] result = new int[15];

        // Fill out employment errors
        String USACountry = AppUtils.getString2(getContext(), StringIds.selectCountry);
        String country = getTextById(ViewIds.country);
        // Computed once and passed to fillEmploymentErrors, which then requires a state only for a
        // country text of "us".
        final boolean stateAvailable = country != null && country.toLowerCase(Locale.US)
                .trim().equals("us");
        fillEmploymentErrors(result, country, USACountry, stateAvailable);

        // Whether type, full-part, and salary are values are good
        int employerTypeId = ViewIds.employerType;
        // Employer type, employment type and salary unit are read from labels, and an empty label
        // for any of them is an error below.
        String yourEmployerType = getLabelById(employerTypeId);
        int employmentTypeId = ViewIds.employmentType;
        String yourFullPart = getLabelById(employmentTypeId);
        int salaryViewId = ViewIds.salaryUnit;
        String yourSalaryUnit = getLabelById(salaryViewId);
        int leavingReasonId = ViewIds.leavingReason;
        String[] yourReason = getTextAndLabel(leavingReasonId);
        String reasonForLeaving = null, valueFIelds = null;
        int endDateId = ViewIds.endDate;
        String endDate = getLabelById(endDateId);
        boolean isStillEmployed = false;
        // The leaving reason pair gives the display text at index 0 and the code at index 1: the code is
        // stored, and HtmlResumeFormatter.isStillEmployed decides from the text whether the person is still employed.
        if (yourReason != null && yourReason.length >= 2) {
            valueFIelds = yourReason[0];
            reasonForLeaving = yourReason[1];
            isStillEmployed = new HtmlResumeFormatter(null).isStillEmployed(valueFIelds);
        }
        if (yourEmployerType == null || "".equals(yourEmployerType.trim())) result[4] = employerTypeId;
        if (yourFullPart == null || "".equals(yourFullPart.trim())) result[5] = employmentTypeId;
        if (yourSalaryUnit == null || "".equals(yourSalaryUnit)) result[6] = salaryViewId;
        // The leaving reason is missing when its display text at index 0 is null or empty. A pair
        // shorter than two leaves that text null, so it also counts as missing.
        if (valueFIelds == null || "".equals(valueFIelds)) result[9] = leavingReasonId;

        // An end date is required only when the leaving reason's text does not mean the person is
        // still employed.
        if (!isStillEmployed && (endDate == null || "".equals(endDate.trim()))) result[10] = endDateId;

        if (anyNonZero(result)) {
            if (interruptSave) setViewTags(result);
            // Something's wrong
            return false;
        }


        boolean isUpdate = sectionData != null && sectionData.length >= 20 && sectionData[6] != null && sectionData[6]
                instanceof EmploymentHistory;
        // sectionData slot 6 holds the employment entry being edited; a new entry starts with id
        // -99.
        EmploymentHistory employmentRecord = isUpdate ? ((EmploymentHistory) sectionData[6]).copy() : new EmploymentHistory(-99);

        int occupationId = ViewIds.occupation;
        String occCode = getLabelById(occupationId);
        // The occupation's label, not its text, is stored as the occupation code, and a null label
        // is stored as "".
        employmentRecord.setOccCode(occCode == null ? "" : occCode); // Occcode
        employmentRecord.setJobTitle(getTextById(ViewIds.jobTitleField));
        employmentRecord.setEmployerName(getDigitsById(ViewIds.employer, true)); // Employer

        employmentRecord.setSupervisorName(getDigitsById(ViewIds.supervisorName, true)); // Supervisor name

        employmentRecord.setSupervisorPhone(getTextById(ViewIds.supervisorPhone)); // Supervisor phone
        employmentRecord.setEmployerType(yourEmployerType == null ? "" : yourEmployerType.trim());
        employmentRecord.setFullPartTime(yourFullPart == null ? "" : yourFullPart.trim());
        employmentRecord.setSalaryUnit(yourSalaryUnit == null ? "" : yourSalaryUnit.trim());
        employmentRecord.setSalary(getTextById(ViewIds.salary));
        int startDateId = ViewIds.startDate;
        String startDate = getLabelById(startDateId);
        // The start date prefers the label, and only a null label falls back to the text, so an
        // empty label is stored as "".
        employmentRecord.setStartDate(startDate == null ? getTextById(startDateId) : startDate.trim());
        employmentRecord.setLeaveReason(reasonForLeaving == null ? "" : reasonForLeaving);

        // End date can be empty if he/she still employed
        if (isStillEmployed)
            employmentRecord.setEndDate("");
        else if (!(endDate == null || "".equals(endDate.trim())))
            employmentRecord.setEndDate(endDate.trim());

        employmentRecord.setZip(getTextById(ViewIds.zipCode));

        // The country is set only when it is non-blank and does not match the placeholder.
        // Otherwise the record keeps the country it already had.
        if (!(country == null || "".equals(country.trim()))) {
            // Save the country unless it is the default value
            if (!USACountry.toLowerCase(Locale.US).trim().equals(country.trim()))
                employmentRecord.setCountry(country);
        }
        employmentRecord.setState(getTextById(ViewIds.state));
        employmentRecord.setAddress1(getDigitsById(ViewIds.addressLine1, true));
        employmentRecord.setAddress2(getDigitsById(ViewIds.addressLine2, true));
        employmentRecord.setCity(getTextById(ViewIds.county));

        String pHoursMinutes = null;
        // Index 1 of the duties row's pair, the duties text its editor leaves as the tag, is stored
        // as the duties (a new entry gets "").
        String[] roundValues = getTextAndLabel(ViewIds.workSchedule);
        if (roundValues != null && roundValues.length >= 2) {
            pHoursMinutes = roundValues[1];
        }

        employmentRecord.setDuties(pHoursMinutes == null ? "" : pHoursMinutes);

        String phoneNumber = getDigitsById(ViewIds.employerPhone, true);
        employmentRecord.setEmployerPhone(phoneNumber);

        // Keep only the digits of the weekly hours
        String weeklyHours = getTextById(ViewIds.hoursPerWeek);
        // Only digit characters survive, so "40 hrs" is stored as "40", and a null reading stores
        // "".
        StringBuilder avgHrs = new StringBuilder();
        if (weeklyHours != null) {
            char[] chars = weeklyHours.toCharArray();
            for (char c : chars)
                if (Character.isDigit(c)) avgHrs.append(c);
        }
        employmentRecord.setHours(avgHrs.toString());

        // Same merge as the other lists, keyed on getEmpHistoryId. An unmatched record is appended
        // with its flags unchanged.
        if (SessionManager.getInstance().getDetails() != null) {
            // Determine if it's an add or edit
            if (employmentRecord.getEmpHistoryId() == -99 || employmentRecord.getEmpHistoryId() == -100) {
                employmentRecord.setEmpHistoryId(newTempId());
                employmentRecord.setCreated(true);
                employmentRecord.setCreated(true);
                employmentRecord.setEdited(false);
            }
            // Update or add within the existing list, otherwise start a new list
            if (SessionManager.getInstance().getDetails().getEmpHistory() != null && SessionManager
                    .getInstance().getDetails().getEmpHistory().size() > 0) {
                // find if it exists in the details list
                int idx = -1;
                // Null entries and ids of -99 or 0 are skipped; the first equal id wins.
                for (int i = 0; i < SessionManager.getInstance().getDetails().getEmpHistory().size(); i++) {
                    if (SessionManager.getInstance().getDetails().getEmpHistory().get(i) == null) continue;
                    if (SessionManager.getInstance().getDetails().getEmpHistory().get(i).getEmpHistoryId() == -99
                            || SessionManager.getInstance().getDetails().getEmpHistory().get(
                            i).getEmpHistoryId() == 0) continue;
                    if (SessionManager.getInstance().getDetails().getEmpHistory().get(i).getEmpHistoryId()
                            == employmentRecord.getEmpHistoryId()) {
                        idx = i;
                        break;
                    }
                }

                if (idx >= 0) {
                    AppLogger.getInstance().log("RFIFG", "validateEmploymentHistory --- existing item in " +
                            "collection:" + SessionManager.getInstance().getDetails().getEmpHistory()
                            .get(idx).toString());
                    AppLogger.getInstance().log("RFIFG", "validateEmploymentHistory --- insert or update:" +
                            employmentRecord.toString());
                    // A differing match replaces the entry, flagged edited rather than created; an
                    // equal match stays as it was.
                    if (!SessionManager.getInstance().getDetails().getEmpHistory().get(idx)
                            .equals(employmentRecord)) {
                        AppLogger.getInstance().log("RFIFG", "validateEmploymentHistory --- not equal");
                        employmentRecord.setEdited(true); // Update it to the database as it's different
                        employmentRecord.setCreated(false);
                        SessionManager.getInstance().getDetails().getEmpHistory().set(idx,
                                employmentRecord);
                    } else AppLogger.getInstance().log("RFIFG", "validateEmploymentHistory --- equal, data " +
                            "comparison between new:" + employmentRecord.hashCode() + ", previous:" +
                            SessionManager.getInstance().getDetails().getEmpHistory().get(idx).hashCode());
                } else SessionManager.getInstance().getDetails().getEmpHistory().add(employmentRecord);
            } else {
                // Create it
                ArrayList<EmploymentHistory> educationList = new ArrayList<>();
                educationList.add(employmentRecord);
                SessionManager.getInstance().getDetails().setEmpHistory(educationList);
            }
        }
        return true;
    }

    /**
     * Validate federal data
     *
     * @return true, if successful
     */
    protected boolean validateFederalData() {
        AppLogger.getInstance().log("RFIFG", "validateFederalData --- START");
        // The five ids are read as text and never marked as errors. Every path returns true, so
        // this section never blocks a save.
        String id1 = getTextById(ViewIds.federalId1);
        String id2 = getTextById(ViewIds.federalId2);
        String id3 = getTextById(ViewIds.federalId3);
        String id4 = getTextById(ViewIds.federalId4);
        String id5 = getTextById(ViewIds.federalId5);

        String[] values = new String[]{id1, id2, id3, id4, id5};
        boolean hasValue = false;
        // hasValue becomes true at the first id that is neither null, blank nor "n/a" in any case.
        // For example, with "N/A", "" and "123", the loop stops at the third.
        for (String value : values) {
            if (value == null || "".equals(value.trim()) || "n/a".equals(value.toLowerCase(Locale.US).trim()))
                continue;
            hasValue = true;
            break;
        }

        if (SessionManager.getInstance().getDetails() != null) {
            boolean usedToHaveValues = false;
            // sectionData slots 15 to 19 hold the earlier ids, compared in order with the five
            // readings. A mismatch sets modified when a session mode exists and is not 1, or when
            // the profile id is positive. Because && binds tighter than ||, these are two separate
            // conditions.
            if (sectionData != null && sectionData.length >= 20) {
                usedToHaveValues = sectionData[15].equals(id1) && sectionData[16].equals(id2)
                        && sectionData[17].equals(id3) && sectionData[18].equals(id4) && sectionData[19]
                        .equals(id5);
                // Mark the profile as modified when the ids differ from the stored ones
                if (!usedToHaveValues && SessionManager.getInstance().getSessionMode() != null &&
                        SessionManager.getInstance().getSessionMode().getSessionMode() != 1 ||
                        (!usedToHaveValues) && SessionManager.getInstance().getDetails().getProfileId() > 0)
                    SessionManager.getInstance().getDetails().setModified(true);
            }
            if (hasValue) {
                AppLogger.getInstance().log("RFIFG", "validateFederalData --- push");
                // Create a string to hold all of them
                StringBuilder id = new StringBuilder();
                // Each of the five ids is written in fixed order, followed by its own separator,
                // so an empty slot still keeps its position. A null id or "n/a" becomes "" before
                // its separator, while a blank id is kept as read.
                id.append((id1 == null || "n/a".equals(id1.toLowerCase(Locale.US).trim())) ? "" : id1)
                        .append("@)|");
                id.append((id2 == null || "n/a".equals(id2.toLowerCase(Locale.US).trim())) ? "" : id2)
                        .append("@!|");
                id.append((id3 == null || "n/a".equals(id3.toLowerCase(Locale.US).trim())) ? "" : id3)
                        .append("@@|");
                id.append((id4 == null || "n/a".equals(id4.toLowerCase(Locale.US).trim())) ? "" : id4)
                        .append("@#|");
                id.append((id5 == null || "n/a".equals(id5.toLowerCase(Locale.US).trim())) ? "" : id5)
                        .append("@$|");
                SessionManager.getInstance().getDetails().setFederalIds(id.toString());
            } else {
                // With no real id, the stored federal ids are cleared to "" rather than left as
                // they were.
                AppLogger.getInstance().log("RFIFG", "validateFederalData --- pop");
                // User has no values for any of the Federal IDs
                SessionManager.getInstance().getDetails().setFederalIds("");
            }
        }
        return true;
    }

    /**
     * Validate references
     *
     * @param interruptSave - Whether to mark the invalid fields
     * @return true, if successful
     */
    protected boolean validateReference(boolean interruptSave) {
        AppLogger.getInstance().log("RFIFG", "validateReference --- START");
        if (getView() == null) return false;
        // Five slots, of which 0 to 3 are used: first name, last name, relationship and years
        // known.
        int[] result = new int[5];
        int firstNameId = ViewIds.firstName;
        if (!isViewVisible(firstNameId)) result[0] = firstNameId;
        int lastNameId = ViewIds.lastName;
        if (!isViewVisible(lastNameId)) result[1] = lastNameId;
        int relationshipId = ViewIds.relationship;
        if (!isViewVisible(relationshipId)) result[2] = relationshipId;
        String howLong = getTextById(ViewIds.yearsKnown);
        // Years known must pass DigitUtils.isNumeric on the text as read, before any trimming.
        if (!DigitUtils.isNumeric(howLong))
            result[3] = ViewIds.yearsKnown;
        if (anyNonZero(result)) {
            if (interruptSave) setViewTags(result);
            // Something's wrong
            return false;
        }

        // sectionData slot 10 holds the reference being edited; a new one starts with id -99.
        boolean isUpdate = sectionData != null && sectionData.length >= 20 && sectionData[10] != null && sectionData[10]
                instanceof Reference;
        Reference referenceRecord = isUpdate ? ((Reference) sectionData[10]).copy() : new Reference(-99);
        referenceRecord.setFirstName(getDigitsById(ViewIds.firstName, false));
        referenceRecord.setLastName(getDigitsById(ViewIds.lastName, false));
        referenceRecord.setReferenceType(getTextById(ViewIds.relationship));

        // The years are stored only when the trimmed text is numeric, parsed with Integer.valueOf.
        if (howLong != null && DigitUtils.isNumeric(howLong.trim()))
            referenceRecord.setYearsKnown(Integer.valueOf(howLong.trim()));
        referenceRecord.setAddress1(getDigitsById(ViewIds.addressLine1, true));
        referenceRecord.setAddress2(getDigitsById(ViewIds.addressLine2, true));
        referenceRecord.setState(getTextById(ViewIds.state));
        referenceRecord.setZip(getTextById(ViewIds.zipCode));
        referenceRecord.setCity(getTextById(ViewIds.county));
        referenceRecord.setPhone(DigitUtils.extractDigits(getTextById(ViewIds.phone)));
        referenceRecord.setAlternatePhone(DigitUtils.extractDigits(getTextById(ViewIds.alternatePhone)));
        String tempReturn = ""; // Main email
        // When isViewVisible is true for the email field, the trimmed value is stored only if
        // EmailValidator accepts it. A rejected value is not an error here and leaves the record's
        // email as it was; otherwise the email is set to "".
        if (isViewVisible(ViewIds.email)) {
            tempReturn = getDigitsById(ViewIds.email, true);
            if (new EmailValidator().isValid(tempReturn))
                referenceRecord.setEmail(tempReturn = tempReturn.trim());
        } else referenceRecord.setEmail(tempReturn);
        referenceRecord.setEmployer(getDigitsById(ViewIds.employer, true));
        referenceRecord.setSupervisorName(getDigitsById(ViewIds.supervisorName, true));

        // Same merge as the other lists, keyed on getRefId, with -99 and -100 meaning the
        // reference has no id yet.
        if (SessionManager.getInstance().getDetails() != null) {
            // Determine if it's an add or edit
            if (referenceRecord.getRefId() == -99 || referenceRecord.getRefId() == -100) {
                referenceRecord.setRefId(newTempId());
                referenceRecord.setCreated(true);
                referenceRecord.setCreated(true);
                referenceRecord.setEdited(false);
            }
            // Update or add within the existing list, otherwise start a new list
            if (SessionManager.getInstance().getDetails().getReferences() != null && SessionManager.getInstance()
                    .getDetails().getReferences().size() > 0) {
                // find if it exists in the details list
                int idx = -1;
                // Null entries and ids of -99 or 0 are skipped; the first equal id is the one
                // updated.
                for (int i = 0; i < SessionManager.getInstance().getDetails().getReferences().size(); i++) {
                    if (SessionManager.getInstance().getDetails().getReferences().get(i) == null)
                        continue;
                    if (SessionManager.getInstance().getDetails().getReferences().get(i).getRefId() ==
                            -99 || SessionManager.getInstance().getDetails()
                            .getReferences().get(i).getRefId() == 0)
                        continue;
                    if (SessionManager.getInstance().getDetails().getReferences().get(i).getRefId() == referenceRecord
                            .getRefId()) {
                        idx = i;
                        break;
                    }
                }

                if (idx >= 0) {
                    AppLogger.getInstance().log("RFIFG", "validateReference --- existing item in " +
                            "collection:" + SessionManager.getInstance().getDetails().getReferences().get(idx)
                            .toString());
                    AppLogger.getInstance().log("RFIFG", "validateReference --- insert or update:" + referenceRecord
                            .toString());
                    // A differing match replaces the entry, flagged edited rather than created. An
                    // equal one is only logged, and an unmatched reference is appended with its
                    // flags unchanged.
                    if (!SessionManager.getInstance().getDetails().getReferences().get(idx).equals(referenceRecord
                    )) {
                        AppLogger.getInstance().log("RFIFG", "validateReference --- is not equal");
                        referenceRecord.setEdited(true); // Update it to the database
                        referenceRecord.setCreated(false);
                        SessionManager.getInstance().getDetails().getReferences().set(idx,
                                referenceRecord);
                    } else AppLogger.getInstance().log("RFIFG", "validateReference --- equal, data comparison " +
                            "between new:" + referenceRecord.hashCode() + ", previous:" + SessionManager
                            .getInstance().getDetails().getReferences().get(idx).hashCode());
                } else SessionManager.getInstance().getDetails().getReferences().add(referenceRecord);
            } else {
                AppLogger.getInstance().log("RFIFG", "validateReference --- no references are available for this " +
                        "user, handle it");

                // Create it
                ArrayList<Reference> referenceList = new ArrayList<>();
                // A reference that starts a new list is flagged created, not edited, before the
                // list replaces the empty one.
                referenceRecord.setCreated(true); // Insert to db
                referenceRecord.setEdited(false);
                referenceList.add(referenceRecord);
                SessionManager.getInstance().getDetails().setReferences(referenceList);
            }
        }
        return true;
    }
}
