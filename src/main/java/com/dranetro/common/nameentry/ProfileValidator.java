package com.dranetro.common.nameentry;

import com.dranetro.common.ViewIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.loader.SessionManager;
import shared.data.core.model.EmploymentLookup;
import shared.data.core.model.profile.Certification;
import shared.data.core.model.profile.ContactInfo;
import shared.data.core.model.profile.Education;
import shared.data.core.model.profile.Employment;
import app.education.history.Reference;
import app.html.DigitUtils;
import app.html.EmailValidator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Validates the profile form sections and stores their data in the session details.
 */
public class ProfileValidator extends ProfileFormBase {

    // Each non-zero entry of the result is the id of a field that failed validation
    private int[] collectContactErrors(boolean isUs, String country, String yourEmail, String USACountry) {
        int[] result = new int[10];
        int firstNameId = ViewIds.firstName;
        if (!isViewVisible(firstNameId)) result[0] = firstNameId;
        int lastNameId = ViewIds.lastName;
        if (!isViewVisible(lastNameId)) result[1] = lastNameId;
        int addressId = ViewIds.addressLine1;
        if (!isViewVisible(addressId)) result[2] = addressId;

        // A country equal to the string loaded for StringIds.selectCountry counts as
        // missing, just like null or blank. The match ignores case and surrounding spaces.
        if (country != null && !"".equals(country.trim())) {
            if (USACountry.toLowerCase(Locale.US).trim().equals(country.toLowerCase(Locale.US).trim()))
                result[3] = ViewIds.country;
        } else result[3] = ViewIds.country;

        int stateId = ViewIds.state;
        // State and county are only required when isUs is true. Otherwise they are never flagged.
        if (!isViewVisible(stateId) && isUs) result[4] = stateId;
        int countyId = ViewIds.county;
        if (!isViewVisible(countyId) && isUs) result[5] = countyId;
        // An empty email is allowed. Only a non-blank value that EmailValidator rejects is
        // flagged.
        if (yourEmail != null && !"".equals(yourEmail.trim()) && !new EmailValidator().isValid(yourEmail
                .trim()))
            result[6] = ViewIds.email;
        int phoneId = ViewIds.phone;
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
        int occupationId = ViewIds.occupation;
        if (!isViewVisible(occupationId)) result[0] = occupationId;
        int employerId = ViewIds.employer;
        if (!isViewVisible(employerId)) result[1] = employerId;
        int supervisorNameId = ViewIds.supervisorName;
        if (!isViewVisible(supervisorNameId)) result[2] = supervisorNameId;
        int supervisorPhoneId = ViewIds.supervisorPhone;
        if (!isViewVisible(supervisorPhoneId)) result[3] = supervisorPhoneId;
        int salaryId = ViewIds.salary;
        if (!isViewVisible(salaryId)) result[7] = salaryId;
        int startDateId = ViewIds.startDate;
        if (!isViewVisible(startDateId)) result[8] = startDateId;

        int zipCodeId = ViewIds.zipCode;
        if (!isViewVisible(zipCodeId)) result[11] = zipCodeId;

        // A country equal to the selectCountry string counts as missing, the same rule as in
        // collectContactErrors.
        if (country != null && !"".equals(country.trim())) {
            if (USACountry.toLowerCase(Locale.US).trim().equals(country.toLowerCase(Locale.US).trim()))
                result[12] = ViewIds.country;
        } else result[12] = ViewIds.country;

        int stateId = ViewIds.state;
        // State is only checked when the caller says the country is "us".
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
        if (getView() == null) return false;

        int countryId = ViewIds.country;
        String country = getValueById(countryId);
        // This string is the value a country field may hold without counting as chosen. Any entry
        // equal to it, ignoring case, is flagged below.
        String USACountry = AppUtils.getString2(getContext(), StringIds.selectCountry);

        int issueDateId = ViewIds.issueDate;
        String issueDate = getCodeById(issueDateId);

        int stateId = ViewIds.state;
        String state = getValueById(stateId);
        // State is only required when the country text is "us", ignoring case and surrounding
        // spaces.
        boolean stateAvailable = country != null && country.trim().toLowerCase(Locale.US).equals("us");

        int[] result = new int[10];
        int certificationNameId = ViewIds.certificationName;
        if (!isViewVisible(certificationNameId)) result[0] = certificationNameId;

        int certifyingBodyId = ViewIds.certifyingBody;
        if (!isViewVisible(certifyingBodyId)) result[1] = certifyingBodyId;

        // The issue date is checked by its code rather than its visibility. A blank code fails
        // even if the field shows text.
        if (issueDate == null || "".equals(issueDate.trim())) result[2] = issueDateId;

        if (country != null && !"".equals(country.trim())) {
            if (USACountry.toLowerCase(Locale.US).trim().equals(country.toLowerCase(Locale.US).trim()))
                result[3] = countryId;
        } else result[3] = countryId;

        if (stateAvailable && (state == null || "".equals(state.trim()))) result[4] = stateId;

        // Any non-zero slot means at least one field failed. Nothing is written to the session in
        // that case.
        if (anyNonZero(result)) {
            if (interruptSave) {
                setViewTags(result);
            }
            // Something's wrong
            return false;
        }

        // sectionData must have at least 20 slots before slot 3 is read. Slot 3 holds the
        // certification being edited. Without one, a new record starts with id -99.
        boolean updateCertificate = sectionData != null && sectionData.length >= 20 && sectionData[3] != null
                && sectionData[3] instanceof Certification;
        // Edits go onto a copy() of the record in sectionData. The equals() check further down
        // then compares the edited values against the stored entry.
        Certification certificateRecord = updateCertificate ? ((Certification) sectionData[3]).copy() :
                new Certification(-99);
        certificateRecord.setName(getDigitsById(certificationNameId, true));
        certificateRecord.setIssuer(getDigitsById(certifyingBodyId, true));
        certificateRecord.setIssueDate(issueDate != null ? issueDate.trim() : "");
        certificateRecord.setCountry(country != null ? country.trim() : "");
        certificateRecord.setState(state != null ? state.trim() : "");
        certificateRecord.setNumber(getDigitsById(ViewIds.certificationNumber, true));

        int expirationDateId = ViewIds.expirationDate;
        String expirationDate = getCodeById(expirationDateId);
        // Falls back to the displayed value when the expiration date has no code. This way a typed
        // date is still kept.
        certificateRecord.setExpirationDate(expirationDate == null || "".equals(expirationDate.trim()) ?
                getValueById(expirationDateId) : expirationDate.trim());

        // Without session details, the record is validated but never stored, and the method still
        // returns true.
        if (SessionManager.getInstance().getDetails() != null) {
            // Determine if it's an add or edit
            if (certificateRecord.getId() == -99 || certificateRecord.getId() == -100) {
                certificateRecord.setId(newTempId());
                certificateRecord.setTemporary(true);
                certificateRecord.setPendingInsert(true);
                certificateRecord.setPendingUpdate(false);
            }
            // Update or add within the existing list, otherwise start a new list
            if (SessionManager.getInstance().getDetails().getCertifications() != null && SessionManager
                    .getInstance().getDetails().getCertifications().size() > 0) {
                // find if it exists in the details list
                int idx = -1;
                // Null entries and entries with id -99 or 0 are skipped. That stops an unsaved
                // placeholder from being taken as the record being edited.
                for (int i = 0; i < SessionManager.getInstance().getDetails().getCertifications().size(); i++) {
                    if (SessionManager.getInstance().getDetails().getCertifications().get(i) == null) continue;
                    if (SessionManager.getInstance().getDetails().getCertifications().get(i).getId() == -99
                            || SessionManager.getInstance().getDetails().getCertifications().get(
                            i).getId() == 0) continue;
                    if (SessionManager.getInstance().getDetails().getCertifications().get(i).getId()
                            == certificateRecord.getId()) {
                        idx = i;
                        break;
                    }
                }

                if (idx >= 0) {
                    AppLogger.getInstance().log("RFIFG", "validateCertificationEntry --- existing item in " +
                            "collection:" + SessionManager.getInstance().getDetails().getCertifications().get(idx)
                            .toString());
                    AppLogger.getInstance().log("RFIFG", "validateCertificationEntry --- insert or update:" +
                            certificateRecord.toString());
                    // Only an entry that differs is replaced and flagged for update. An equal
                    // entry is left as it is, so no needless update is sent.
                    if (!SessionManager.getInstance().getDetails().getCertifications().get(idx)
                            .equals(certificateRecord)) {
                        AppLogger.getInstance().log("RFIFG", "validateCertificationEntry --- is " + "not equal");
                        certificateRecord.setPendingUpdate(true);
                        certificateRecord.setPendingInsert(false);
                        SessionManager.getInstance().getDetails().getCertifications().set(idx,
                                certificateRecord);
                    } else {
                        AppLogger.getInstance().log("RFIFG", "validateCertificationEntry --- equal");
                        AppLogger.getInstance().log("RFIFG", "validateCertificationEntry --- equal, data " +
                                "comparison between new:" + certificateRecord.hashCode() + ", previous:" +
                                SessionManager.getInstance().getDetails().getCertifications().get(idx).hashCode());
                    }
                } else {
                    // No matching id, so the record is appended as a new insert.
                    certificateRecord.setPendingUpdate(false);
                    certificateRecord.setPendingInsert(true);
                    SessionManager.getInstance().getDetails().getCertifications().add(certificateRecord);
                }
            } else {
                // Create it
                ArrayList<Certification> certificateList = new ArrayList<>();
                certificateRecord.setPendingUpdate(false);
                certificateRecord.setPendingInsert(true);
                certificateList.add(certificateRecord);
                SessionManager.getInstance().getDetails().setCertifications(certificateList);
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
        if (getView() == null) return false;
        String USACountry = AppUtils.getString2(getContext(), StringIds.selectCountry);
        // The state rules below depend on this country text being "us".
        String country = getDigitsById(ViewIds.country, false);
        String yourEmail = getDigitsById(ViewIds.email, true);
        boolean stateAvailable = false;
        if (country != null && country.toLowerCase(Locale.US).trim().equals("us")) stateAvailable = true;

        // Passing stateAvailable makes state and county required only for "us".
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
                instanceof ContactInfo;
        // Slot 4 of sectionData, when it holds a ContactInfo, is the record being edited. It is
        // only read when the array has at least 20 slots.
        ContactInfo contactInfo = isUpdate ? ((ContactInfo) sectionData[4]).copy() : new ContactInfo();
        contactInfo.setFirstName(getDigitsById(ViewIds.firstName, false));
        contactInfo.setLastName(getDigitsById(ViewIds.lastName, false));
        contactInfo.setAddressLine1(getDigitsById(ViewIds.addressLine1, true));
        contactInfo.setCountry(country == null ? "" : country);
        contactInfo.setState(getDigitsById(ViewIds.state, false));
        contactInfo.setCounty(getValueById(ViewIds.county));
        contactInfo.setEmail(yourEmail == null ? "" : yourEmail);
        // Only the digits of the phone are kept.
        contactInfo.setPhone(DigitUtils.toDigits(getValueById(ViewIds.phone)));

        // See if we have a value for the middle initial
        if (isViewVisible(ViewIds.middleName)) {
            String middleInitial = getDigitsById(ViewIds.middleName, false);
            if (!"".equals(middleInitial) && middleInitial.length() > 0) {
                middleInitial = middleInitial.substring(0, 1);
                contactInfo.setMiddleInitial(middleInitial);
            }
        } else contactInfo.setMiddleInitial("");
        contactInfo.setAddressLine2(getDigitsById(ViewIds.addressLine2, true));
        // The zip code field is read for "us" and the postal code field for any other country.
        contactInfo.setZipCode(getValueById(stateAvailable ? ViewIds.zipCode : ViewIds.postalCode));
        contactInfo.setWorkPhone(DigitUtils.toDigits(getValueById(ViewIds.workPhone)));
        contactInfo.setMobilePhone(DigitUtils.toDigits(getValueById(ViewIds.mobilePhone)));

        // Sync the contact preference flags with the profile
        if (SessionManager.getInstance().getProfile() != null) {
            boolean emailOptIn = isCheckedById(ViewIds.optInEmail);
            boolean phoneOptIn = isCheckedById(ViewIds.optInPhone);
            boolean textOptIn = isCheckedById(ViewIds.optInText);
            boolean mailOptIn = isCheckedById(ViewIds.optInMail);
            boolean jobAlertsOptIn = isCheckedById(ViewIds.optInJobAlerts);
            boolean newsletterOptIn = isCheckedById(ViewIds.optInNewsletter);

            // The comparisons only run while the profile is not yet modified. Each one sets
            // modified when the stored flag and the checkbox disagree. An earlier modified flag is
            // never cleared here.
            if (!SessionManager.getInstance().getProfile().isModified()) {
                // Check if there is an update
                if (SessionManager.getInstance().getProfile().isOptInEmail() && !emailOptIn || !SessionManager
                        .getInstance().getProfile().isOptInEmail() && emailOptIn) {
                    SessionManager.getInstance().getProfile().setModified(true);
                }
                if (SessionManager.getInstance().getProfile().isOptInPhone() && !phoneOptIn || !SessionManager
                        .getInstance().getProfile().isOptInPhone() && phoneOptIn) {
                    SessionManager.getInstance().getProfile().setModified(true);
                }
                if (SessionManager.getInstance().getProfile().isOptInText() && !textOptIn || !SessionManager
                        .getInstance().getProfile().isOptInText() && textOptIn) {
                    SessionManager.getInstance().getProfile().setModified(true);
                }
                if (SessionManager.getInstance().getProfile().isOptInMail() && !mailOptIn || !SessionManager
                        .getInstance().getProfile().isOptInMail() && mailOptIn) {
                    SessionManager.getInstance().getProfile().setModified(true);
                }
                if (SessionManager.getInstance().getProfile().isOptInJobAlerts() && !jobAlertsOptIn ||
                        !SessionManager.getInstance().getProfile().isOptInJobAlerts() && jobAlertsOptIn) {
                    SessionManager.getInstance().getProfile().setModified(true);
                }
                if (SessionManager.getInstance().getProfile().isOptInNewsletter() && !newsletterOptIn ||
                        !SessionManager.getInstance().getProfile().isOptInNewsletter() && newsletterOptIn) {
                    SessionManager.getInstance().getProfile().setModified(true);
                }
            }
            // These are written after the comparison so the old values are still there to compare
            // against.
            SessionManager.getInstance().getProfile().setOptInEmail(emailOptIn);
            SessionManager.getInstance().getProfile().setOptInPhone(phoneOptIn);
            SessionManager.getInstance().getProfile().setOptInText(textOptIn);
            SessionManager.getInstance().getProfile().setOptInMail(mailOptIn);
            SessionManager.getInstance().getProfile().setOptInJobAlerts(jobAlertsOptIn);
            SessionManager.getInstance().getProfile().setOptInNewsletter(newsletterOptIn);
        }

        if (SessionManager.getInstance().getDetails() != null && SessionManager.getInstance()
                .getDetails().getContactInfo() != null) {
            AppLogger.getInstance().log("RFIFG", "validateContactInfo --- existing item in collection:" +
                    SessionManager.getInstance().getDetails().getContactInfo().toString());
            AppLogger.getInstance().log("RFIFG", "validateContactInfo --- insert or update:" +
                    contactInfo.toString());
            // An equal record returns early without replacing the stored one. That keeps the
            // stored object and its pending flags as they were.
            if (!SessionManager.getInstance().getDetails().getContactInfo().equals(contactInfo)) {
                AppLogger.getInstance().log("RFIFG", "validateContactInfo --- is not equal, replace it");
                contactInfo.setPendingUpdate(true); // For updates to the database
            } else {
                AppLogger.getInstance().log("RFIFG", "validateContactInfo --- equal, data comparison between " +
                        "new:" + contactInfo.hashCode() + ", previous:" + SessionManager.getInstance().getDetails()
                        .getContactInfo().hashCode());
                return true;
            }
        } else if (SessionManager.getInstance().getDetails() != null) {
            AppLogger.getInstance().log("RFIFG", "validateContactInfo --- just add it");
            contactInfo.setPendingInsert(true); // For inserts to the database
            contactInfo.setPendingUpdate(false);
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

        // Slot 5 of sectionData, when it holds an Education, is the record being edited. It is
        // only read when the array has at least 20 slots.
        boolean isUpdate = sectionData != null && sectionData.length >= 20 && sectionData[5] != null && sectionData[5]
                instanceof Education;
        Education educationRecord = isUpdate ? ((Education) sectionData[5]).copy() : new Education(-99);

        // Index 0 of the pair is stored as the school name and index 1 as the school code.
        String[] schoolSelection = getSelectionPairById(schoolId);

        educationRecord.setSchoolCode(schoolSelection[1] != null ? schoolSelection[1] : "");
        educationRecord.setSchoolName(schoolSelection[0] != null ? schoolSelection[0] : "");
        educationRecord.setMajor(getValueById(majorId));
        educationRecord.setGraduationDate(getDigitsById(graduationDateId, true));

        // "no" is stored as "0" and "yes" as "1", ignoring case. A value that is already numeric
        // is stored trimmed. Anything else leaves the copied value unchanged.
        if (isViewVisible(attendingId)) {
            String yesnoResult = getValueById(attendingId);
            if (yesnoResult != null && "no".equals(yesnoResult.toLowerCase(Locale.US).trim()))
                educationRecord.setAttending(String.valueOf(0));
            else if (yesnoResult != null && "yes".equals(yesnoResult.toLowerCase(Locale.US).trim()))
                educationRecord.setAttending(String.valueOf(1));
            else if (DigitUtils.isNumeric(yesnoResult))
                educationRecord.setAttending(yesnoResult.trim());
        }

        String country = getValueById(ViewIds.country);
        boolean stateAvailable = false;
        if (country != null && country.toLowerCase(Locale.US).trim().equals("us")) stateAvailable = true;

        educationRecord.setState(getValueById(ViewIds.state));
        educationRecord.setCountry(country);
        // The zip code field is read for "us" and the postal code field otherwise.
        educationRecord.setZipCode(getValueById(stateAvailable ? ViewIds.zipCode : ViewIds.postalCode));

        final int degreeDateId = ViewIds.degreeDate;
        if (isViewVisible(degreeDateId)) {
            String degreeDate = getCodeById(degreeDateId);
            // Falls back to the displayed value when the date has no code.
            educationRecord.setDegreeDate(degreeDate == null || "".equals(degreeDate.trim()) ?
                    getValueById(degreeDateId) : degreeDate.trim());
        }
        final int degreeLevelId = ViewIds.degreeLevel;
        if (isViewVisible(degreeLevelId)) {
            String degreeLevel = getCodeById(degreeLevelId);
            // The code is stored untrimmed, unlike the degree date.
            educationRecord.setDegreeLevel(degreeLevel == null || "".equals(degreeLevel.trim()) ?
                    getValueById(degreeLevelId) : degreeLevel);
        }
        educationRecord.setComments(getDigitsById(ViewIds.educationComments, true));

        if (SessionManager.getInstance().getDetails() != null) {
            // Determine if it's an add or edit
            if (educationRecord.getId() == -99 || educationRecord.getId() == -100) {
                educationRecord.setId(newTempId());
                educationRecord.setTemporary(true);
                educationRecord.setPendingInsert(true);
                educationRecord.setPendingUpdate(false);
            }
            // Update or add within the existing list, otherwise start a new list
            if (SessionManager.getInstance().getDetails().getEducationHistory() != null && SessionManager
                    .getInstance().getDetails().getEducationHistory().size() > 0) {
                // find if it exists in the details list
                int idx = -1;
                // Null entries and placeholder ids -99 and 0 never match.
                for (int i = 0; i < SessionManager.getInstance().getDetails().getEducationHistory().size(); i++) {
                    if (SessionManager.getInstance().getDetails().getEducationHistory().get(i) == null) continue;
                    if (SessionManager.getInstance().getDetails().getEducationHistory().get(i).getId() == -99
                            || SessionManager.getInstance().getDetails().getEducationHistory().get(i)
                            .getId() == 0) continue;

                    if (SessionManager.getInstance().getDetails().getEducationHistory().get(i).getId()
                            == educationRecord.getId()) {
                        idx = i;
                        break;
                    }
                }

                if (idx >= 0) {
                    AppLogger.getInstance().log("RFIFG", "validateEducationEntry --- existing item in " +
                            "collection:" + SessionManager.getInstance().getDetails().getEducationHistory().get(idx)
                            .toString());
                    AppLogger.getInstance().log("RFIFG", "validateEducationEntry ---  existing item " +
                            "hashcode:" + SessionManager.getInstance().getDetails().getEducationHistory().get(idx)
                            .hashCode());
                    AppLogger.getInstance().log("RFIFG", "validateEducationEntry --- insert or update:" +
                            educationRecord.toString());
                    AppLogger.getInstance().log("RFIFG", "validateEducationEntry ---  new item hashcode:" +
                            educationRecord.hashCode());
                    AppLogger.getInstance().log("RFIFG", "validateEducationEntry ---  compared:" +
                            educationRecord.compareFields(SessionManager.getInstance().getDetails()
                                    .getEducationHistory().get(idx)));
                    AppLogger.getInstance().log("RFIFG", "validateEducationEntry ---  new item hashcode:" +
                            educationRecord.compareHashes(SessionManager.getInstance().getDetails()
                                    .getEducationHistory().get(idx)));

                    // Only a differing entry is replaced and flagged for update. An equal one is
                    // left in place.
                    if (!SessionManager.getInstance().getDetails().getEducationHistory().get(idx)
                            .equals(educationRecord)) {
                        AppLogger.getInstance().log("RFIFG", "validateEducationEntry --- not equal");
                        educationRecord.setPendingUpdate(true); // Let's update it to the database
                        educationRecord.setPendingInsert(false);
                        SessionManager.getInstance().getDetails().getEducationHistory().set(idx, educationRecord);

                    } else AppLogger.getInstance().log("RFIFG", "validateEducationEntry --- equal, data " +
                            "comparison between new:" + educationRecord.hashCode() + ", previous:" +
                            SessionManager.getInstance().getDetails().getEducationHistory().get(idx).hashCode());
                } else {
                    // A new entry is appended as is. Its pending flags are the ones set above or
                    // the ones copied from sectionData.
                    AppLogger.getInstance().log("RFIFG", "validateEducationEntry --- add");
                    SessionManager.getInstance().getDetails().getEducationHistory().add(educationRecord);
                }
            } else {
                AppLogger.getInstance().log("RFIFG", "validateEducationEntry --- set to new collection with " +
                        "solitary entry");
                // Create it
                ArrayList<Education> educationList = new ArrayList<>();
                educationList.add(educationRecord);
                SessionManager.getInstance().getDetails().setEducationHistory(educationList);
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

        // Needs at least 14 slots for the indexes used by fillEmploymentErrors and the checks
        // below.
        int[] result = new int[15];

        // Fill out employment errors
        String USACountry = AppUtils.getString2(getContext(), StringIds.selectCountry);
        String country = getValueById(ViewIds.country);
        final boolean stateAvailable = country != null && country.toLowerCase(Locale.US)
                .trim().equals("us");
        fillEmploymentErrors(result, country, USACountry, stateAvailable);

        // Whether type, full-part, and salary are values are good
        int employerTypeId = ViewIds.employerType;
        String yourEmployerType = getCodeById(employerTypeId);
        int employmentTypeId = ViewIds.employmentType;
        String yourFullPart = getCodeById(employmentTypeId);
        int salaryViewId = ViewIds.salaryUnit;
        String yourSalaryUnit = getCodeById(salaryViewId);
        int leavingReasonId = ViewIds.leavingReason;
        String[] yourReason = getSelectionPairById(leavingReasonId);
        String reasonForLeaving = null, valueFIelds = null;
        int endDateId = ViewIds.endDate;
        String endDate = getCodeById(endDateId);
        boolean isStillEmployed = false;
        // The leaving reason pair gives the display text at index 0 and the code at index 1.
        // EmploymentLookup decides from the code whether the person is still employed.
        if (yourReason != null && yourReason.length >= 2) {
            valueFIelds = yourReason[1];
            reasonForLeaving = yourReason[0];
            isStillEmployed = new EmploymentLookup(null).isStillEmployed(valueFIelds);
        }
        if (yourEmployerType == null || "".equals(yourEmployerType.trim())) result[4] = employerTypeId;
        if (yourFullPart == null || "".equals(yourFullPart.trim())) result[5] = employmentTypeId;
        // Unlike the two checks above, a salary unit of only spaces passes.
        if (yourSalaryUnit == null || "".equals(yourSalaryUnit)) result[6] = salaryViewId;
        if (valueFIelds == null || "".equals(valueFIelds)) result[9] = leavingReasonId;

        // An end date is required unless the leaving reason says the person is still employed.
        if (!isStillEmployed && (endDate == null || "".equals(endDate.trim()))) result[10] = endDateId;

        if (anyNonZero(result)) {
            if (interruptSave) setViewTags(result);
            // Something's wrong
            return false;
        }


        // Slot 6 of sectionData, when it holds an Employment, is the record being edited. It is
        // only read when the array has at least 20 slots.
        boolean isUpdate = sectionData != null && sectionData.length >= 20 && sectionData[6] != null && sectionData[6]
                instanceof Employment;
        Employment employmentRecord = isUpdate ? ((Employment) sectionData[6]).copy() : new Employment(-99);

        int occupationId = ViewIds.occupation;
        String occCode = getCodeById(occupationId);
        employmentRecord.setOccupationCode(occCode == null ? "" : occCode); // Occcode
        employmentRecord.setOccupation(getValueById(occupationId));
        employmentRecord.setEmployer(getDigitsById(ViewIds.employer, true)); // Employer

        employmentRecord.setSupervisorName(getDigitsById(ViewIds.supervisorName, true)); // Supervisor name

        employmentRecord.setSupervisorPhone(getValueById(ViewIds.supervisorPhone)); // Supervisor phone
        employmentRecord.setEmployerType(yourEmployerType == null ? "" : yourEmployerType.trim());
        employmentRecord.setEmploymentType(yourFullPart == null ? "" : yourFullPart.trim());
        employmentRecord.setSalaryUnit(yourSalaryUnit == null ? "" : yourSalaryUnit.trim());
        employmentRecord.setSalary(getValueById(ViewIds.salary));
        int startDateId = ViewIds.startDate;
        String startDate = getCodeById(startDateId);
        // Only a null code falls back to the displayed value. An empty code is stored as an empty
        // string.
        employmentRecord.setStartDate(startDate == null ? getValueById(startDateId) : startDate.trim());
        employmentRecord.setLeavingReason(reasonForLeaving == null ? "" : reasonForLeaving);

        // End date can be empty if he/she still employed
        if (isStillEmployed)
            employmentRecord.setEndDate("");
        else if (!(endDate == null || "".equals(endDate.trim())))
            employmentRecord.setEndDate(endDate.trim());

        employmentRecord.setZipCode(getValueById(ViewIds.zipCode));

        // The country is only stored when it is not blank and not the selectCountry string.
        // Otherwise the copied value remains.
        if (!(country == null || "".equals(country.trim()))) {
            // Save the country unless it is the default value
            if (!USACountry.toLowerCase(Locale.US).trim().equals(country.trim()))
                employmentRecord.setCountry(country);
        }
        employmentRecord.setState(getValueById(ViewIds.state));
        employmentRecord.setAddressLine1(getDigitsById(ViewIds.addressLine1, true));
        employmentRecord.setAddressLine2(getDigitsById(ViewIds.addressLine2, true));
        employmentRecord.setCounty(getValueById(ViewIds.county));

        String pHoursMinutes = null;
        // Index 1 of the schedule pair, its code, is stored. The display text is not.
        String[] roundValues = getSelectionPairById(ViewIds.workSchedule);
        if (roundValues != null && roundValues.length >= 2) {
            pHoursMinutes = roundValues[1];
        }

        employmentRecord.setWorkSchedule(pHoursMinutes == null ? "" : pHoursMinutes);

        String phoneNumber = getDigitsById(ViewIds.employerPhone, true);
        employmentRecord.setEmployerPhone(phoneNumber);

        // Keep only the digits of the weekly hours
        String weeklyHours = getValueById(ViewIds.hoursPerWeek);
        StringBuilder avgHrs = new StringBuilder();
        if (weeklyHours != null) {
            char[] chars = weeklyHours.toCharArray();
            for (char c : chars)
                if (Character.isDigit(c)) avgHrs.append(c);
        }
        employmentRecord.setHoursPerWeek(avgHrs.toString());

        if (SessionManager.getInstance().getDetails() != null) {
            // Determine if it's an add or edit
            if (employmentRecord.getId() == -99 || employmentRecord.getId() == -100) {
                employmentRecord.setId(newTempId());
                employmentRecord.setTemporary(true);
                employmentRecord.setPendingInsert(true);
                employmentRecord.setPendingUpdate(false);
            }
            // Update or add within the existing list, otherwise start a new list
            if (SessionManager.getInstance().getDetails().getEmploymentHistory() != null && SessionManager
                    .getInstance().getDetails().getEmploymentHistory().size() > 0) {
                // find if it exists in the details list
                int idx = -1;
                // Null entries and placeholder ids -99 and 0 never match.
                for (int i = 0; i < SessionManager.getInstance().getDetails().getEmploymentHistory().size(); i++) {
                    if (SessionManager.getInstance().getDetails().getEmploymentHistory().get(i) == null) continue;
                    if (SessionManager.getInstance().getDetails().getEmploymentHistory().get(i).getId() == -99
                            || SessionManager.getInstance().getDetails().getEmploymentHistory().get(
                            i).getId() == 0) continue;
                    if (SessionManager.getInstance().getDetails().getEmploymentHistory().get(i).getId()
                            == employmentRecord.getId()) {
                        idx = i;
                        break;
                    }
                }

                if (idx >= 0) {
                    AppLogger.getInstance().log("RFIFG", "validateEmploymentHistory --- existing item in " +
                            "collection:" + SessionManager.getInstance().getDetails().getEmploymentHistory()
                            .get(idx).toString());
                    AppLogger.getInstance().log("RFIFG", "validateEmploymentHistory --- insert or update:" +
                            employmentRecord.toString());
                    // Only a differing entry is replaced and flagged for update.
                    if (!SessionManager.getInstance().getDetails().getEmploymentHistory().get(idx)
                            .equals(employmentRecord)) {
                        AppLogger.getInstance().log("RFIFG", "validateEmploymentHistory --- not equal");
                        employmentRecord.setPendingUpdate(true); // Update it to the database as it's different
                        employmentRecord.setPendingInsert(false);
                        SessionManager.getInstance().getDetails().getEmploymentHistory().set(idx,
                                employmentRecord);
                    } else AppLogger.getInstance().log("RFIFG", "validateEmploymentHistory --- equal, data " +
                            "comparison between new:" + employmentRecord.hashCode() + ", previous:" +
                            SessionManager.getInstance().getDetails().getEmploymentHistory().get(idx).hashCode());
                } else SessionManager.getInstance().getDetails().getEmploymentHistory().add(employmentRecord);
            } else {
                // Create it
                ArrayList<Employment> educationList = new ArrayList<>();
                educationList.add(employmentRecord);
                SessionManager.getInstance().getDetails().setEmploymentHistory(educationList);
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
        String id1 = getValueById(ViewIds.federalId1);
        String id2 = getValueById(ViewIds.federalId2);
        String id3 = getValueById(ViewIds.federalId3);
        String id4 = getValueById(ViewIds.federalId4);
        String id5 = getValueById(ViewIds.federalId5);

        String[] values = new String[]{id1, id2, id3, id4, id5};
        boolean hasValue = false;
        for (String value : values) {
            // Null, blank and "n/a" (ignoring case) count as no value. A single real value is
            // enough to store the set.
            if (value == null || "".equals(value.trim()) || "n/a".equals(value.toLowerCase(Locale.US).trim()))
                continue;
            hasValue = true;
            break;
        }

        if (SessionManager.getInstance().getProfile() != null) {
            boolean usedToHaveValues = false;
            // Slots 15 to 19 of sectionData hold the previously stored ids, in order. They are
            // compared to the current ones only when the array has at least 20 slots.
            if (sectionData != null && sectionData.length >= 20) {
                usedToHaveValues = sectionData[15].equals(id1) && sectionData[16].equals(id2)
                        && sectionData[17].equals(id3) && sectionData[18].equals(id4) && sectionData[19]
                        .equals(id5);
                // Mark the profile as modified when the ids differ from the stored ones
                if (!usedToHaveValues && SessionManager.getInstance().getFormSettings() != null &&
                        SessionManager.getInstance().getFormSettings().getMode() != 1 ||
                        (!usedToHaveValues) && SessionManager.getInstance().getProfile().getProfileId() > 0)
                    SessionManager.getInstance().getProfile().setModified(true);
            }
            // Each id is followed by its own marker, so its position survives when others are
            // empty. For example, id1 "A" with the rest "n/a" gives "A@)|@!|@@|@#|@$|".
            if (hasValue) {
                AppLogger.getInstance().log("RFIFG", "validateFederalData --- push");
                // Create a string to hold all of them
                StringBuilder id = new StringBuilder();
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
                SessionManager.getInstance().getProfile().setFederalIds(id.toString());
            } else {
                AppLogger.getInstance().log("RFIFG", "validateFederalData --- pop");
                // User has no values for any of the Federal IDs
                SessionManager.getInstance().getProfile().setFederalIds("");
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
        int[] result = new int[5];
        int firstNameId = ViewIds.firstName;
        if (!isViewVisible(firstNameId)) result[0] = firstNameId;
        int lastNameId = ViewIds.lastName;
        if (!isViewVisible(lastNameId)) result[1] = lastNameId;
        int relationshipId = ViewIds.relationship;
        if (!isViewVisible(relationshipId)) result[2] = relationshipId;
        String howLong = getValueById(ViewIds.yearsKnown);
        // Years known must be numeric, so the Integer.valueOf below only runs on a value that
        // passed this check.
        if (!DigitUtils.isNumeric(howLong))
            result[3] = ViewIds.yearsKnown;
        if (anyNonZero(result)) {
            if (interruptSave) setViewTags(result);
            // Something's wrong
            return false;
        }

        // Slot 10 of sectionData, when it holds a Reference, is the record being edited. It is
        // only read when the array has at least 20 slots.
        boolean isUpdate = sectionData != null && sectionData.length >= 20 && sectionData[10] != null && sectionData[10]
                instanceof Reference;
        Reference referenceRecord = isUpdate ? ((Reference) sectionData[10]).copy() : new Reference(-99);
        referenceRecord.setFirstName(getDigitsById(ViewIds.firstName, false));
        referenceRecord.setLastName(getDigitsById(ViewIds.lastName, false));
        referenceRecord.setRelationship(getValueById(ViewIds.relationship));

        if (howLong != null && DigitUtils.isNumeric(howLong.trim()))
            referenceRecord.setYearsKnown(Integer.valueOf(howLong.trim()));
        referenceRecord.setAddressLine1(getDigitsById(ViewIds.addressLine1, true));
        referenceRecord.setAddressLine2(getDigitsById(ViewIds.addressLine2, true));
        referenceRecord.setState(getValueById(ViewIds.state));
        referenceRecord.setZipCode(getValueById(ViewIds.zipCode));
        referenceRecord.setCounty(getValueById(ViewIds.county));
        referenceRecord.setPhone(DigitUtils.toDigits(getValueById(ViewIds.phone)));
        referenceRecord.setAlternatePhone(DigitUtils.toDigits(getValueById(ViewIds.alternatePhone)));
        String tempReturn = ""; // Main email
        // A shown email is stored trimmed only when EmailValidator accepts it. A rejected one
        // leaves the copied email unchanged. A hidden email field clears it to "".
        if (isViewVisible(ViewIds.email)) {
            tempReturn = getDigitsById(ViewIds.email, true);
            if (new EmailValidator().isValid(tempReturn))
                referenceRecord.setEmail(tempReturn = tempReturn.trim());
        } else referenceRecord.setEmail(tempReturn);
        referenceRecord.setEmployer(getDigitsById(ViewIds.employer, true));
        referenceRecord.setSupervisorName(getDigitsById(ViewIds.supervisorName, true));

        if (SessionManager.getInstance().getDetails() != null) {
            // Determine if it's an add or edit
            if (referenceRecord.getId() == -99 || referenceRecord.getId() == -100) {
                referenceRecord.setId(newTempId());
                referenceRecord.setTemporary(true);
                referenceRecord.setPendingInsert(true);
                referenceRecord.setPendingUpdate(false);
            }
            // Update or add within the existing list, otherwise start a new list
            if (SessionManager.getInstance().getDetails().getReferences() != null && SessionManager.getInstance()
                    .getDetails().getReferences().size() > 0) {
                // find if it exists in the details list
                int idx = -1;
                // Null entries and placeholder ids -99 and 0 never match.
                for (int i = 0; i < SessionManager.getInstance().getDetails().getReferences().size(); i++) {
                    if (SessionManager.getInstance().getDetails().getReferences().get(i) == null)
                        continue;
                    if (SessionManager.getInstance().getDetails().getReferences().get(i).getId() ==
                            -99 || SessionManager.getInstance().getDetails()
                            .getReferences().get(i).getId() == 0)
                        continue;
                    if (SessionManager.getInstance().getDetails().getReferences().get(i).getId() == referenceRecord
                            .getId()) {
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
                    // Only a differing entry is replaced and flagged for update.
                    if (!SessionManager.getInstance().getDetails().getReferences().get(idx).equals(referenceRecord
                    )) {
                        AppLogger.getInstance().log("RFIFG", "validateReference --- is not equal");
                        referenceRecord.setPendingUpdate(true); // Update it to the database
                        referenceRecord.setPendingInsert(false);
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
                referenceRecord.setPendingInsert(true); // Insert to db
                referenceRecord.setPendingUpdate(false);
                referenceList.add(referenceRecord);
                SessionManager.getInstance().getDetails().setReferences(referenceList);
            }
        }
        return true;
    }
}
