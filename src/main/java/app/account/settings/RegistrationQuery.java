/*
 * Holds a quick-registration form's settings and answers. It is built from a JSON object section
 * by section, then read or written one field at a time through integer field ids. fromJsonString
 * and fromJsonObject fill the display flags and section objects that QuickRegInfo holds.
 * getSelectedOption then maps a field id to the description of a selected choice or to a stored
 * text value, and setFieldValue writes date text into the demographic, military and citizenship
 * sections. Both id routes walk the same object chains, such as military info to its default
 * service to its active veteran question, and return empty or do nothing when a link is missing.
 */
package app.account.settings;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import com.dranetro.common.debug.AppLogger;
import app.util.dates.DateUtils;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

import static app.html.HtmlUtil.hasTrueBoolean;
import static app.html.HtmlUtil.optString;

/**
 * Extends QuickRegInfo, whose fields (eventId, loginInfo, displayName and the rest) copy reads
 * directly and the other methods reach through getters and setters. The suppressed warnings cover
 * the unused-diamond and parameter-scope inspections only.
 */
@SuppressWarnings({"ParameterCanBeLocal","Convert2Diamond"})
public class RegistrationQuery extends QuickRegInfo implements Cloneable{

    // The default instance is tagged with the state "created". fromJsonObject builds every parsed
    // instance through this constructor.
    public RegistrationQuery()
    {
        super("created");
    }


    // Lets the caller choose the state tag passed to QuickRegInfo. copy passes "copied", and clone
    // overwrites its result's state with "cloned".
    public  RegistrationQuery(String state)
    {
        super(state);
    }

    /******************
     * calculates the number of years between the passed in date
     * and the current date.
     * @param dateOfBirth - date in date string format
     */
    private int calculateAge(String dateOfBirth)
    {
        // Starts at 0. That is also the result for a null or blank date, or for a date that either
        // parse turns into null.
        int age = 0;
        // Blank means empty after trim, so a value of only spaces skips parsing and yields 0
        // instead of reaching DateUtils.
        if (dateOfBirth != null && ! "".equals(dateOfBirth.trim()))
        {
            // A fresh DateUtils is made on every call, and nothing is kept between calls.
            DateUtils dateUtils = new DateUtils();
            // The reference date comes from parseCalendarDate given an empty string, while the
            // input goes through parseCalendar. Only the YEAR fields of the two results are used
            // below.
            Calendar calCurrentDate = dateUtils.parseCalendarDate("");
            Calendar calDoB = dateUtils.parseCalendar(dateOfBirth);
            // If either parse returns null, age stays at 0 and no exception is raised, so callers
            // cannot tell a bad date from a zero gap.
            if (calCurrentDate != null && calDoB != null) {
                int yearCurrent = calCurrentDate.get(Calendar.YEAR);
                int yearOfBirth = calDoB.get(Calendar.YEAR);
                // Only whole years are subtracted, and month and day are not consulted: a
                // reference year 35 above the input year gives 35 whatever the days are. An input
                // year after the reference year gives a negative result, which each caller handles
                // itself.
                age = yearCurrent - yearOfBirth;
                // Logs the two years and the difference under the QRR tag, but only when both
                // parses succeeded.
                AppLogger.getInstance().log("QRR",
                        "updateDateEntry --- yearCurrent:" + yearCurrent + ", yearOfBirth:" + yearOfBirth + ", age:" + age);
            }
        }

        // Serves two callers: applyFieldValue uses it as an age in years for field 60 and as years
        // since discharge for field 85.
        return age;
    }

    /******************
     * Creates a RegistrationQuery object populated with actual values
     * from the passed in JSON string
     */
    public static RegistrationQuery fromJsonString(String jsonString)
    {
        // Stays null unless the text parses to an object with at least one key, so null is the
        // only failure signal callers get.
        RegistrationQuery profile = null;
        try
        {
            // Any exception from parsing, such as from malformed text, goes to the catch below,
            // and the method then returns null.
            JSONObject json = new JSONObject(jsonString);
            // An empty object {} has no names. It therefore yields null rather than an instance
            // with every section defaulted.
            if (json.names() != null && (json.names().length() > 0)) {
                // fromJsonObject repeats the non-empty check and has its own catch. A failure
                // inside a section parser is handled there and never reaches this catch.
                profile = fromJsonObject(json);
            }
        }
        catch (Exception exc)
        {
            // The failure is only printed, so callers must check for a null return.
            exc.printStackTrace();
        }
        return profile;
    }

    /*******************
     * Creates a RegistrationQuery object populated with actual values from the passed in JSON Object
     */
    public static RegistrationQuery fromJsonObject(JSONObject json)
    {
        // Stays null for an empty object and for a null argument: json.names() on null throws
        // NullPointerException, which the catch below swallows.
        RegistrationQuery field = null;
        try
        {
            if ( json.names() != null && (json.names().length() > 0)) {
                // The instance exists before any setter runs. If a later section parser throws,
                // the caller gets this partly filled object, not null.
                field = new RegistrationQuery();
                // Every section follows one pairing: an *_IsDisplayed flag read with
                // hasTrueBoolean, then the matching *_QuickReg key passed with the whole object to
                // that section type's parser. Adding a section means adding both lines in the same
                // way.
                field.setViewOnly(hasTrueBoolean(json, "ViewOnly"));
                field.setRegAgreementDisplayed(hasTrueBoolean(json, "RegistrationAgreement_IsDisplayed"));
                // The agreement texts are plain strings read with optString, not parsed section
                // objects.
                field.setRegAgreeText(optString(json, "RegistrationAgreementText"));
                field.setPrivacyAgreementDisplayed(hasTrueBoolean(json, "PrivacyAgreement_IsDisplayed"));
                field.setPrivacyAgreementText(optString(json, "PrivacyAgreementText"));
                field.setLoginDisplayed(hasTrueBoolean(json, "Login_IsDisplayed"));
                field.setLoginInfo(CredentialSettings.fromJson(json, "Login_QuickReg"));
                field.setNameDisplayed(hasTrueBoolean(json, "Name_IsDisplayed"));
                field.setNameInfo(NameInfo.fromJson(json, "Name_QuickReg"));
                field.setSsnDisplayed(hasTrueBoolean(json, "SSN_IsDisplayed"));
                field.setSsnInfo(SsnSection.fromJson(json, "SSN_QuickReg"));
                field.setPhoneNumberDisplayed(hasTrueBoolean(json, "PhoneNumber_IsDisplayed"));
                field.setPhoneNumberInfo(PhoneSection.fromJson(json, "PhoneNumber_QuickReg"));
                field.setEmailDisplayed(hasTrueBoolean(json, "Email_IsDisplayed"));
                field.setEmailInfo(EmailSection.fromJson(json, "Email_QuickReg"));
                field.setPrimaryLocationDisplayed(hasTrueBoolean(json, "PrimaryLocation_IsDisplayed"));
                // The PrimaryLocation section is parsed as a WorkEligibilityQuestion. Field 38 in
                // getSelectedOption reads its options list.
                field.setPrimaryLocationInfo(WorkEligibilityQuestion.fromJson(json, "PrimaryLocation_QuickReg"));
                field.setResidentialAddressDisplayed(hasTrueBoolean(json, "ResidentialAddress_IsDisplayed"));
                field.setResidentialAddressInfo(AddressSection.fromJson(json, "ResidentialAddress_QuickReg"));
                field.setMailAddressDisplayed(hasTrueBoolean(json, "MailingAddress_IsDisplayed"));
                // Mailing address is parsed by MailAddressSettings, and the residential address by
                // AddressSection just above. Field 40 reads only the residential one.
                field.setMailingAddressInfo(MailAddressSettings.fromJson(json, "MailingAddress_QuickReg"));
                field.setDemographicDisplayed(hasTrueBoolean(json, "Demographic_IsDisplayed"));
                field.setDemographicInfo(DemographicQuestion.fromJson(json, "Demographic_QuickReg"));
                field.setMilitaryServiceDisplayed(hasTrueBoolean(json, "MilitaryService_IsDisplayed"));
                // MilitaryServiceSection is the only section built through parse rather than
                // fromJson. Its default service and active veteran question are what most military
                // field ids below walk.
                field.setMilitaryServiceInfo(MilitaryServiceSection.parse(json, "MilitaryService_QuickReg"));
                field.setCitizenshipDisplayed(hasTrueBoolean(json, "Citizenship_IsDisplayed"));
                field.setCitizenshipInfo(CitizenSection.fromJson(json, "Citizenship_QuickReg"));
                field.setDisabilityDisplayed(hasTrueBoolean(json, "Disability_IsDisplayed"));
                field.setDisabilityInfo(DisabilityQuestion.fromJson(json, "Disability_QuickReg"));
                field.setEthnicityDisplayed(hasTrueBoolean(json, "Ethnicity_IsDisplayed"));
                // Ethnicity and language data are parsed as a DemographicSection, the type read
                // back by field ids 113 to 123. eventId, regId and the veteran-question flag are
                // not read from JSON here, though copy carries them over.
                field.setEthnicityInfo(DemographicSection.fromJson(json, "Ethnicity_QuickReg"));
            }
        }
        catch (Exception exc)
        {
            // Prints the error and falls through to return whatever was built so far, or null if
            // construction never began.
            exc.printStackTrace();
        }
        return field;
    }

    // Writes a text value into the section that owns the given field id. Only ids 60, 84 to 89 and
    // 108 are handled; any other id is ignored without error. Each branch checks every link of its
    // object chain and silently drops the value if one is null.
    private void applyFieldValue(int selectedRegField, String value)
    {

        // Values are stored exactly as passed, with no format check. Only field 60 and field 85
        // derive further state from them.
        switch(selectedRegField)
        {
            // Field 60 is the date of birth. The derived age is stored next to it so the two stay
            // in step whenever this id is written.
            case 60:
                if (getDemographicInfo() != null ) {
                    getDemographicInfo().setDob(value);
                    // A birth year after the reference year makes calculateAge negative, and that
                    // is stored as 0. A blank or unparsable date also ends up as 0, through
                    // calculateAge's own default.
                    int age = calculateAge(value);
                    getDemographicInfo().setAge((age >= 0) ? age : 0);
                }
                break;
            // Field 84 sets the service entry date on the active veteran question of the default
            // service. getSelectedOption reads it back through the same two lookups.
            case 84:
                if (getMilitaryServiceInfo() != null ) {
                    // findDefaultService and findActiveQuestion decide which service and question
                    // receive the value. If either returns a different object later, the read for
                    // id 84 will not see this write.
                    MilitaryService service =  getMilitaryServiceInfo().findDefaultService();
                    if (service != null ) {
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null) {
                            vetInfo.setServiceEntryDate(value);
                        }
                    }
                }
                break;
            // Field 85 stores the discharge date and also re-derives the recently-separated choice
            // that field 102 reports.
            case 85:
                if (getMilitaryServiceInfo() != null ) {
                    MilitaryService service =  getMilitaryServiceInfo().findDefaultService();
                    if (service != null ) {
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null) {
                            vetInfo.setServiceDischargeDate(value);
                            // more than three years since discharge selects the "1" option, otherwise the "0" option
                            boolean dischargedOverThreeYears = calculateAge(value) > 3;
                            // The options are changed in place. A null list leaves the new
                            // discharge date stored but no selection changed.
                            ArrayList<CodedOption> separatedOptions = vetInfo.getRecentlySeparatedOptions();
                            if (separatedOptions != null) {
                                for (CodedOption option : separatedOptions) {
                                    // Options with a null or blank id are skipped and keep
                                    // whatever selected state they had.
                                    if (option != null && option.getId() != null
                                            && !"".equals(option.getId().trim())) {
                                        // When dischargedOverThreeYears is true, the else branch still runs for ids
                                        // other than "1" and clears them, because !dischargedOverThreeYears is
                                        // false there. Exactly one coded option stays selected in
                                        // either outcome.
                                        if (dischargedOverThreeYears && "1".equals(option.getId().trim())) {
                                            option.setSelected(true);
                                        }
                                        else
                                        {
                                            // With a recent discharge this is true only for id
                                            // "0". Ids are trimmed before comparison, so an id
                                            // with surrounding spaces still matches.
                                            option.setSelected(!dischargedOverThreeYears && "0".equals(option.getId().trim()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Fields 86 to 89 go one level deeper, into the tour returned by
            // getSelectedMultipleTour. Here 86 sets the second entry date.
            case 86:
                if (getMilitaryServiceInfo() != null) {
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null) {
                            // With no selected tour the value is dropped, and the earlier links
                            // have already been checked for null.
                            MultipleTours typeInfo = vetInfo.getSelectedMultipleTour();
                            if (typeInfo != null) {
                                typeInfo.setEntryDate2(value);
                            }
                        }
                    }
                }
                break;
            // Field 87 sets the second discharge date on the same selected tour.
            case 87:
                if (getMilitaryServiceInfo() != null) {
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null) {
                            MultipleTours typeInfo = vetInfo.getSelectedMultipleTour();
                            if (typeInfo != null) {
                                typeInfo.setDischargeDate2(value);
                            }
                        }
                    }
                }
                break;
            // Field 88 sets the third entry date. Like 86 and 87 it depends on a tour being
            // selected at the time of the write.
            case 88:
                if (getMilitaryServiceInfo() != null) {
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null) {
                            MultipleTours typeInfo = vetInfo.getSelectedMultipleTour();
                            if (typeInfo != null) {
                                typeInfo.setEntryDate3(value);
                            }
                        }
                    }
                }
                break;
            // Field 89 sets the third discharge date. It is read back in getSelectedOption through
            // the same tour lookup.
            case 89:
                if (getMilitaryServiceInfo() != null) {
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null) {
                            MultipleTours typeInfo = vetInfo.getSelectedMultipleTour();
                            if (typeInfo != null) {
                                typeInfo.setDischargeDate3(value);
                            }
                        }
                    }
                }
                break;
            // Field 108 sets the document expiry date on every citizen answer that is selected and
            // has a description. getSelectedOption reads back only the first such answer.
            case 108:
                if ((getCitizenshipInfo() != null)
                        && (getCitizenshipInfo().getCitizens() != null)
                        && (getCitizenshipInfo().getCitizens().size() > 0))
                {
                    // Logged only when the citizens list exists and is non-empty. An empty or null
                    // list skips both the log line and the write.
                    AppLogger.getInstance().log("QRR",
                            "update date --- CITIZENSHIP_DOC_EXP - START - collection valid");
                    for (CitizenAnswer answer : getCitizenshipInfo().getCitizens()) {
                        if (answer != null && answer.getCitizenDesc() != null && answer.isCitizenSelected()) {
                            answer.setDocumentExpDate(value);
                        }
                    }
                }
                break;
        }

    }

    /******************
     * Returns the description of the selected option (or the entered value)
     * for the given registration field id, or an empty string.
     */
    public String getSelectedOption(int selectedRegField)
    {

        // Starts as the empty string. That value is returned for unknown ids, and whenever a link
        // or list is missing or nothing is selected.
        String selectedItem = "";
        // Every call logs an entry line, and many cases also log each step of their lookup, so
        // this method is noisy in the QRR log.
        AppLogger.getInstance().log("QRR", "getSelectedRegItem --- ENTER");
        // Most cases scan a list and return the first selected item's description. Ids 60, 73, 84
        // to 89, 106 to 108, 115 and 118 instead return a stored text value.
        switch (selectedRegField) {
            // Field 7 returns the chosen security question from the login section.
            case 7:
                if ((getLoginInfo() != null)
                        && (getLoginInfo().getSecurityQuestions() != null)
                        && (getLoginInfo().getSecurityQuestions().size() > 0))
                {
                    for (SelectionOption secQuestion : getLoginInfo().getSecurityQuestions())
                    {
                        // The description check is part of the match, so a selected item with a
                        // null description is skipped and the scan goes on. Several military and
                        // language cases below instead stop at the first selected item even when
                        // its description is null.
                        if  ((secQuestion != null)
                                && (secQuestion.getDescription() != null)
                                && (secQuestion.isSelected()))
                        {
                            selectedItem = secQuestion.getDescription();
                            break;
                        }
                    }
                }
                break;
            // Field 23 reads the primary phone types, and field 26 below reads the alternate ones.
            // Both lists hold PhoneType items matched the same way.
            case 23:
                if ((getPhoneNumberInfo() != null)
                        && (getPhoneNumberInfo().getPrimaryPhoneTypes() != null)
                        && (getPhoneNumberInfo().getPrimaryPhoneTypes().size() > 0))
                {
                    for (PhoneType phoneType : getPhoneNumberInfo().getPrimaryPhoneTypes())
                    {
                        if  ((phoneType != null)
                                && (phoneType.getDescription() != null)
                                && (phoneType.isSelected()))
                        {
                            selectedItem = phoneType.getDescription();
                            break;
                        }
                    }
                }
                break;
            case 26:
                if ((getPhoneNumberInfo() != null)
                        && (getPhoneNumberInfo().getAltPhoneTypes() != null)
                        && (getPhoneNumberInfo().getAltPhoneTypes().size() > 0))
                {
                    for (PhoneType phoneType : getPhoneNumberInfo().getAltPhoneTypes())
                    {
                        if  ((phoneType != null)
                                && (phoneType.getDescription() != null)
                                && (phoneType.isSelected()))
                        {
                            selectedItem = phoneType.getDescription();
                            break;
                        }
                    }
                }
                break;
            // Field 40 reads the options list of the residential address section.
            case 40:
                if ((getResidentialAddressInfo() != null)
                        && (getResidentialAddressInfo().getOptions() != null)
                        && (getResidentialAddressInfo().getOptions().size() > 0))
                {
                    AppLogger.getInstance().log("QRR",
                            "getSelectedRegItem --- RESIDENTIAL_ADDR_HOMELESS - START - data exists");
                    for (CodedOption homelessOption : getResidentialAddressInfo().getOptions())
                    {
                        if  ((homelessOption != null)
                                && (homelessOption.getDescription() != null)
                                && (homelessOption.isSelected()))
                        {
                            selectedItem = homelessOption.getDescription();
                            break;
                        }
                    }
                }
                break;
            // Field 38 reads the options of the primary location section parsed from
            // PrimaryLocation_QuickReg.
            case 38:
                if ((getPrimaryLocationInfo() != null)
                        && (getPrimaryLocationInfo().getOptions() != null)
                        && (getPrimaryLocationInfo().getOptions().size() > 0))
                {
                    for (CodedOption primaryLocation : getPrimaryLocationInfo().getOptions())
                    {
                        if  ((primaryLocation != null)
                                && (primaryLocation.getDescription() != null)
                                && (primaryLocation.isSelected()))
                        {
                            selectedItem = primaryLocation.getDescription();
                            break;
                        }
                    }
                }
                break;
            // Field 64 reads the draft status list from the demographic section.
            case 64:
                if ((getDemographicInfo() != null)
                        && (getDemographicInfo().getDraftStatusList() != null)
                        && (getDemographicInfo().getDraftStatusList().size() > 0)) {
                    AppLogger.getInstance().log("QRR",
                            "getSelectedRegItem --- DEMOGRAPHICS_DRAFT_STATUS - START - data exists");
                    for (CodedOption draftStatus : getDemographicInfo().getDraftStatusList()) {
                        if  ((draftStatus != null)
                                && (draftStatus.getDescription() != null)
                                && (draftStatus.isSelected()))
                        {
                            selectedItem = draftStatus.getDescription();
                            break;
                        }

                    }
                }
                break;
            // Returns the birth date text stored by field 60, not a selected option. The age
            // derived there is not reported by any id in this method.
            case 60:
                if ((getDemographicInfo() != null) && (getDemographicInfo().getDob() != null)) {
                    selectedItem = getDemographicInfo().getDob();
                }
                break;
            // Field 63 reads the gender list of the demographic section. Its items are SelectItem
            // rather than CodedOption, but they are matched the same way.
            case 63:
                if ((getDemographicInfo() != null)
                        && (getDemographicInfo().getGenderList() != null)
                        && (getDemographicInfo().getGenderList().size() > 0))
                {
                    AppLogger.getInstance().log("QRR",
                            "getSelectedRegItem --- DEMOGRAPHICS_GENDER - START - data exists");
                    for (SelectItem gender : getDemographicInfo().getGenderList())
                    {
                        if  ((gender != null)
                                && (gender.getDescription() != null)
                                && (gender.isSelected()))
                        {
                            selectedItem = gender.getDescription();
                            break;
                        }
                    }
                }

                break;
            // Field 67 scans every service rather than the default one, and returns the
            // description of the first service marked selected.
            case 67:
                if ((getMilitaryServiceInfo() != null)
                        && (getMilitaryServiceInfo().getServices() != null)
                        && (getMilitaryServiceInfo().getServices().size() > 0))
                {
                    AppLogger.getInstance().log("QRR",
                            "getSelectedRegItem --- MILITARY_ENLISTED_OR_SPOUSE - START - data exists");
                    for (MilitaryService info : getMilitaryServiceInfo().getServices()) {
                        if ((info != null)
                                && (info.getServiceDesc() != null)
                                && (info.isSelected()))
                        {
                            selectedItem = info.getServiceDesc();
                            break;
                        }
                    }
                }
                break;
            // Ids 68 to 72 and 74 share one path. The id itself is passed to getOptions on the
            // default service, which chooses the list for that id.
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 74:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getSelectedRegItem --- 68-74 - START - data exists");
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getSelectedRegItem --- 68-74 - START - child instance exists");
                        // A null or empty list leaves the result empty after the first two log
                        // lines.
                        ArrayList<CodedOption> options = service.getOptions(selectedRegField);
                        if (options != null && options.size() > 0)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getSelectedRegItem --- 68-74 - START - collection valid");
                            for (CodedOption option : options)
                            {
                                if ((option != null) && (option.getDescription() != null) && (option.isSelected()))
                                {
                                    selectedItem = option.getDescription();
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            // Field 83 returns the description of the selected entry in the multiple-tours list of
            // the active veteran question.
            case 83:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getInputOptionItems --- MILITARY_TOUR_QUANTITY - has mil info" );
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getInputOptionItems --- MILITARY_TOUR_QUANTITY - has service children" );
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getInputOptionItems --- MILITARY_TOUR_QUANTITY - has vet info" );
                            if (vetInfo.getMultipleTours() != null && vetInfo.getMultipleTours().size() > 0)
                            {
                                AppLogger.getInstance().log("QRR",
                                        "getInputOptionItems --- MILITARY_TOUR_QUANTITY - has options" );
                                for (MultipleTours tourOption : vetInfo.getMultipleTours())
                                {
                                    // The first selected tour ends the scan. A null tour
                                    // description leaves the result empty rather than trying later
                                    // tours.
                                    if ((tourOption != null) && (tourOption.isSelected()))
                                    {
                                        if (tourOption.getTourDesc() != null) {
                                            selectedItem = tourOption.getTourDesc();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Ids 106 to 108 all use the first selected citizen answer that has a description. 106
            // returns that description, 108 its document expiry date, and 107, through the else
            // branch, its document number.
            case 106:
            case 107:
            case 108:
                if ((getCitizenshipInfo() != null)
                        && (getCitizenshipInfo().getCitizens() != null)
                        && (getCitizenshipInfo().getCitizens().size() > 0))
                {
                    AppLogger.getInstance().log("QRR",
                            "getSelectedRegItem --- 106-108 - START - collection valid");
                    for (CitizenAnswer answer : getCitizenshipInfo().getCitizens()) {
                        if ((answer != null) && answer.getCitizenDesc() != null && answer.isCitizenSelected()) {
                            if (selectedRegField == 106) {
                                selectedItem = (answer.getCitizenDesc() != null) ? answer.getCitizenDesc() : selectedItem;
                            }
                            else if (selectedRegField == 108) {
                                selectedItem = (answer.getDocumentExpDate() != null)
                                        ? answer.getDocumentExpDate() : selectedItem;
                            }
                            else  {
                                // A null document number keeps the empty result, but the break
                                // below still ends the scan at this answer.
                                selectedItem = (answer.getDocumentNumber() != null) ? answer.getDocumentNumber() : selectedItem;
                            }
                            break;
                        }
                    }
                }
                break;
            // Field 110 reads the disability answers list and skips selected items whose
            // description is null.
            case 110:
                if (getDisabilityInfo() != null && getDisabilityInfo().getAnswers() != null
                        && getDisabilityInfo().getAnswers().size() > 0)
                {
                    AppLogger.getInstance().log("QRR",
                            "getSelectedRegItem --- DISABILITY_QUERY - START - collection valid");
                    for (DisabilityOption disabilityOption : getDisabilityInfo().getAnswers())
                    {
                        if ((disabilityOption != null) && (disabilityOption.getDescription() != null)
                                && (disabilityOption.isSelected()))
                        {
                            selectedItem = disabilityOption.getDescription();
                            break;
                        }
                    }
                }

                break;
            // Field 73 returns the active veteran question's own description, not a selected
            // option from any list.
            case 73:

                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getSelectedRegItem --- MILITARY_DISCHARGED - START - data exists" );
                    MilitaryService info = getMilitaryServiceInfo().findDefaultService();
                    if (info != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getSelectedRegItem --- MILITARY_DISCHARGED - has military service child" );
                        VeteranQuestion vetQuest = info.findActiveQuestion();
                        if (vetQuest != null && vetQuest.getQuestionDesc() != null)
                        {
                            selectedItem = vetQuest.getQuestionDesc();
                        }
                    }
                }

                break;
            // Field 91 returns the selected service branch of the active veteran question.
            case 91:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getInputOptionItems --- branch - has military service info" );
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getInputOptionItems --- branch - has children" );
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getInputOptionItems --- branch - has vet info" );
                            if (vetInfo.getServiceBranch() != null && vetInfo.getServiceBranch().size() > 0)
                            {
                                AppLogger.getInstance().log("QRR",
                                        "getInputOptionItems --- branch - has options" );
                                for (ChoiceItem option : vetInfo.getServiceBranch())
                                {
                                    if ((option != null) && (option.isSelected()))
                                    {
                                        if (option.getDescription() != null) {
                                            selectedItem = option.getDescription();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Ids 84 to 89 return "" early when the military section or default service is
            // missing, and 86 to 89 also when the active question is missing. This is the same
            // empty string the other cases fall through to.
            case 84:
                if (getMilitaryServiceInfo() == null) return "";
                MilitaryService startSvcInfo = getMilitaryServiceInfo().findDefaultService();
                if (startSvcInfo == null) return "";
                VeteranQuestion qInfo =  startSvcInfo.findActiveQuestion();
                // Reads back the entry date that applyFieldValue writes for id 84.
                selectedItem = (qInfo != null && qInfo.getServiceEntryDate() != null) ? qInfo.getServiceEntryDate() : selectedItem;
                break;
            case 85:
                if (getMilitaryServiceInfo() == null) return "";
                MilitaryService endSvcInfo = getMilitaryServiceInfo().findDefaultService();
                if (endSvcInfo == null) return "";
                VeteranQuestion endVeteranQuest = endSvcInfo.findActiveQuestion();
                // Reads back the discharge date that applyFieldValue writes for id 85. This is the
                // same value that decided the recently-separated choice.
                selectedItem =  (endVeteranQuest != null && endVeteranQuest.getServiceDischargeDate() != null)
                        ? endVeteranQuest.getServiceDischargeDate() : selectedItem;
                break;
            // The braces give 86 to 89 their own scope, so each can declare service, vetInfo and
            // tourInfo again.
            case 86:
            {
                if (getMilitaryServiceInfo() == null) return "";
                MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                if (service == null) return "";
                VeteranQuestion vetInfo = service.findActiveQuestion();
                if (vetInfo == null) return "";
                // Uses the same getSelectedMultipleTour lookup as the writes for ids 86 to 89. If
                // a different tour is selected after the write, this returns that tour's date.
                MultipleTours tourInfo = vetInfo.getSelectedMultipleTour();
                selectedItem = (tourInfo != null && tourInfo.getEntryDate2() != null)
                        ? tourInfo.getEntryDate2() : selectedItem;
                break;
            }
            case 87:
            {
                if (getMilitaryServiceInfo() == null) return "";
                MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                if (service == null) return "";
                VeteranQuestion vetInfo = service.findActiveQuestion();
                if (vetInfo == null) return "";
                MultipleTours tourInfo = vetInfo.getSelectedMultipleTour();
                selectedItem = (tourInfo != null && tourInfo.getDischargeDate2() != null)
                        ? tourInfo.getDischargeDate2() : selectedItem;
                break;
            }
            case 88:
            {
                if (getMilitaryServiceInfo() == null) return "";
                MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                if (service == null) return "";
                VeteranQuestion vetInfo = service.findActiveQuestion();
                if (vetInfo == null) return "";
                MultipleTours tourInfo = vetInfo.getSelectedMultipleTour();
                selectedItem = (tourInfo != null && tourInfo.getEntryDate3() != null)
                        ? tourInfo.getEntryDate3() : selectedItem;
                break;
            }
            case 89:
            {
                if (getMilitaryServiceInfo() == null) return "";
                MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                if (service == null) return "";
                VeteranQuestion vetInfo = service.findActiveQuestion();
                if (vetInfo == null) return "";
                MultipleTours tourInfo = vetInfo.getSelectedMultipleTour();
                selectedItem = (tourInfo != null && tourInfo.getDischargeDate3() != null)
                        ? tourInfo.getDischargeDate3() : selectedItem;
                break;
            }
            // Field 97 returns the selected disability percentage of the active veteran question,
            // stopping at the first selected entry.
            case 97:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getInputOptionItems --- MILITARY_DISABLED_PERCENT - has mil info" );
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getInputOptionItems --- MILITARY_DISABLED_PERCENT - has child instance" );
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getInputOptionItems --- MILITARY_DISABLED_PERCENT - has vet info" );
                            if (vetInfo.getDisabilityPercentage() != null && vetInfo.getDisabilityPercentage().size() > 0)
                            {
                                AppLogger.getInstance().log("QRR",
                                        "getInputOptionItems --- MILITARY_DISABLED_PERCENT - has options" );
                                for (SelectableOption pctOption : vetInfo.getDisabilityPercentage())
                                {
                                    if ((pctOption != null) && (pctOption.isSelected()))
                                    {
                                        if (pctOption.getDescription() != null) {
                                            selectedItem = pctOption.getDescription();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Field 96 returns the selected disabled-veteran answer from the active veteran
            // question.
            case 96:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getInputOptionItems --- MILITARY_VET_DISABLED - has info" );
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service !=null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getInputOptionItems --- MILITARY_VET_DISABLED - has child instance" );
                        VeteranQuestion question = service.findActiveQuestion();
                        if (question != null)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getInputOptionItems --- MILITARY_VET_DISABLED - has vet info" );
                            if (question.getDisabledVeteran() != null && question.getDisabledVeteran().size() > 0)
                            {
                                AppLogger.getInstance().log("QRR",
                                        "getInputOptionItems --- MILITARY_VET_DISABLED - has options" );
                                for (ChoiceOption option : question.getDisabledVeteran())
                                {
                                    if ((option != null) && (option.isSelected()))
                                    {
                                        if (option.getDescription() != null) {
                                            selectedItem = option.getDescription();
                                        }
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }
                break;
            // Field 99 returns the selected vocational rehabilitation option.
            case 99:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getInputOptionItems --- MILITARY_VR - has mil info" );
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getInputOptionItems --- MILITARY_VR - has child instance" );
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getInputOptionItems --- MILITARY_VR - has vet info" );
                            if (vetInfo.getVetVocRehabOptions() != null && vetInfo.getVetVocRehabOptions().size() > 0)
                            {
                                AppLogger.getInstance().log("QRR",
                                        "getInputOptionItems --- MILITARY_VR - has options" );
                                for (CodedOption option : vetInfo.getVetVocRehabOptions())
                                {
                                    if ((option != null) && (option.isSelected()))
                                    {
                                        if (option.getDescription() != null) {
                                            selectedItem = option.getDescription();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Field 100 returns the selected incarceration answer. Its items are LanguageItem
            // objects, but they are matched like the others.
            case 100:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getInputOptionItems --- MILITARY_INCARCERATION - has mil info" );
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getInputOptionItems --- MILITARY_INCARCERATION - has child instance" );
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getInputOptionItems --- MILITARY_INCARCERATION - has vet info" );
                            if (vetInfo.getIncarceration() != null && vetInfo.getIncarceration().size() > 0)
                            {
                                AppLogger.getInstance().log("QRR",
                                        "getInputOptionItems --- MILITARY_INCARCERATION - has options" );
                                for (LanguageItem option : vetInfo.getIncarceration())
                                {
                                    if ((option != null) && (option.isSelected()))
                                    {
                                        if (option.getDescription() != null) {
                                            selectedItem = option.getDescription();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Field 101 returns the selected weeks-unemployed option.
            case 101:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getInputOptionItems --- MILITARY_WEEKS_UN - has mil info" );
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getInputOptionItems --- MILITARY_WEEKS_UN - has child instance" );
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getInputOptionItems --- MILITARY_WEEKS_UN - has vet info" );
                            if (vetInfo.getWeeksUnemployed() != null && vetInfo.getWeeksUnemployed().size() > 0)
                            {
                                AppLogger.getInstance().log("QRR",
                                        "getInputOptionItems --- MILITARY_WEEKS_UN - has options" );
                                for (CodedOption option : vetInfo.getWeeksUnemployed())
                                {
                                    if ((option != null) && (option.isSelected()))
                                    {
                                        if (option.getDescription() != null) {
                                            selectedItem = option.getDescription();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Field 102 walks the same chain as the other veteran-question cases before reaching
            // its list.
            case 102:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getInputOptionItems --- MILITARY_RECENTLY_SEPARATED - has mil info" );
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getInputOptionItems --- MILITARY_RECENTLY_SEPARATED - has child instance" );
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getInputOptionItems --- MILITARY_RECENTLY_SEPARATED - has vet info" );
                            // Field 102 reads the recently-separated options, the same list that setting
                            // field 85 selects from. It reports "1" or "0" according to the
                            // discharge date set last.
                            if (vetInfo.getRecentlySeparatedOptions() != null && vetInfo.getRecentlySeparatedOptions().size() > 0)
                            {
                                AppLogger.getInstance().log("QRR",
                                        "getInputOptionItems --- MILITARY_RECENTLY_SEPARATED - has options" );
                                for (CodedOption option : vetInfo.getRecentlySeparatedOptions())
                                {
                                    if ((option != null) && (option.isSelected()))
                                    {
                                        if (option.getDescription() != null) {
                                            selectedItem = option.getDescription();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Field 103 returns the selected workshop option of the active veteran question.
            case 103:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getInputOptionItems --- MILITARY_TAPWORKSHOP - has mil info" );
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getInputOptionItems --- MILITARY_TAPWORKSHOP has child instance" );
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getInputOptionItems --- MILITARY_TAPWORKSHOP - has vet info" );
                            if (vetInfo.getTapWorkshopOptions() != null && vetInfo.getTapWorkshopOptions().size() > 0)
                            {
                                AppLogger.getInstance().log("QRR",
                                        "getInputOptionItems --- MILITARY_TAPWORKSHOP - has options" );
                                for (CodedOption option : vetInfo.getTapWorkshopOptions())
                                {
                                    if ((option != null) && (option.isSelected()))
                                    {
                                        if (option.getDescription() != null) {
                                            selectedItem = option.getDescription();
                                        }
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }
                break;
            // Field 90 reads getCampaignBadgeOptions, the same list field 94 reads, so both ids
            // report the same selected description.
            case 90:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getSelectedRegItem --- campaign - has military service info" );
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getSelectedRegItem --- campaign - has military service children" );
                        VeteranQuestion question = service.findActiveQuestion();
                        if (question != null)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getSelectedRegItem --- campaign - has vet info" );
                            if (question.getCampaignBadgeOptions() != null && question.getCampaignBadgeOptions().size() > 0)
                            {
                                AppLogger.getInstance().log("QRR",
                                        "getSelectedRegItem --- campaign -  has options" );
                                for (CodedOption option : question.getCampaignBadgeOptions())
                                {
                                    if ((option != null) && (option.isSelected()))
                                    {
                                        if (option.getDescription() != null) {
                                            selectedItem = option.getDescription();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Field 94 reads the campaign badge options, exactly as field 90 does.
            case 94:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getInputOptionItems --- badge - has mil info" );
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getInputOptionItems --- badge - has service children" );
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getInputOptionItems --- badge - has vet info" );
                            if (vetInfo.getCampaignBadgeOptions() != null && vetInfo.getCampaignBadgeOptions().size() > 0)
                            {
                                AppLogger.getInstance().log("QRR",
                                        "getInputOptionItems --- badge - has options" );
                                for (CodedOption option : vetInfo.getCampaignBadgeOptions())
                                {
                                    if ((option != null) && (option.isSelected()))
                                    {
                                        if (option.getDescription() != null) {
                                            selectedItem = option.getDescription();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Field 98 returns the selected homeless-veteran option.
            case 98:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getInputOptionItems --- MILITARY_HOMELESS - has mil info" );
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getInputOptionItems --- MILITARY_HOMELESS - has child instance" );
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getInputOptionItems --- MILITARY_HOMELESS - has vet info" );
                            if (vetInfo.getHomelessVeteranOptions() != null && vetInfo.getHomelessVeteranOptions().size() > 0)
                            {
                                AppLogger.getInstance().log("QRR",
                                        "getInputOptionItems --- MILITARY_HOMELESS - has vet options" );
                                for (CodedOption option : vetInfo.getHomelessVeteranOptions())
                                {
                                    if ((option != null) && (option.isSelected()))
                                    {
                                        if (option.getDescription() != null) {
                                            selectedItem = option.getDescription();
                                        }
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }
                break;
            // Field 95 returns the selected reserves answer, held as SelectOption items.
            case 95:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getInputOptionItems --- MILITARY_RESERVES - has mil info" );
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getInputOptionItems --- MILITARY_RESERVES - has child instance" );
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getInputOptionItems --- MILITARY_RESERVES - has vet info" );
                            if (vetInfo.getMilitaryReserves() != null && vetInfo.getMilitaryReserves().size() > 0)
                            {
                                AppLogger.getInstance().log("QRR",
                                        "getInputOptionItems --- MILITARY_RESERVES - has options" );
                                for (SelectOption option : vetInfo.getMilitaryReserves())
                                {
                                    if ((option != null) && (option.isSelected()))
                                    {
                                        if (option.getDescription() != null) {
                                            selectedItem = option.getDescription();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Field 92 returns the selected discharge type.
            case 92:
                if (getMilitaryServiceInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getInputOptionItems --- discharge - has mil info" );
                    MilitaryService service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getInputOptionItems --- discharge - has service children" );
                        VeteranQuestion vetInfo = service.findActiveQuestion();
                        if (vetInfo != null)
                        {
                            AppLogger.getInstance().log("QRR",
                                    "getInputOptionItems --- discharge - has vet info" );
                            if (vetInfo.getDischargeType() != null && vetInfo.getDischargeType().size() > 0)
                            {
                                AppLogger.getInstance().log("QRR",
                                        "getInputOptionItems --- discharge - has options" );
                                for (CodedOption option : vetInfo.getDischargeType())
                                {
                                    if ((option != null) && (option.isSelected()))
                                    {
                                        if (option.getDescription() != null) {
                                            selectedItem = option.getDescription();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Field 113 reads the Hispanic identification list of the ethnicity section and skips
            // selected items without a description.
            case 113:
                if ((getEthnicityInfo() != null) && (getEthnicityInfo().getHispanicIdentification() != null)
                        && (getEthnicityInfo().getHispanicIdentification().size() > 0))
                {
                    AppLogger.getInstance().log("QRR",
                            "getSelectedRegItem --- ETHNIC_ORIGIN_LATINO - START - collection valid");
                    for (HispanicItem option : getEthnicityInfo().getHispanicIdentification())
                    {
                        if ((option != null) && (option.getDescription() != null) && (option.isSelected()))
                        {
                            selectedItem = option.getDescription();
                            break;
                        }
                    }
                }
                break;
            // Field 114 reads the Haitian identification list in the same way as field 113.
            case 114:
                if ((getEthnicityInfo() != null) && (getEthnicityInfo().getHaitianIdentification() != null)
                        && (getEthnicityInfo().getHaitianIdentification().size() > 0))
                {
                    AppLogger.getInstance().log("QRR",
                            "getSelectedRegItem --- ETHNIC_ORIGIN_HAITIAN - START - collection valid");
                    for (HaitianItem option : getEthnicityInfo().getHaitianIdentification())
                    {
                        if ((option != null) && (option.getDescription() != null) && (option.isSelected()))
                        {
                            selectedItem = option.getDescription();
                            break;
                        }
                    }
                }
                break;
            // Field 115 returns joinRaceCodes as it comes, without the fallback to "" that the
            // other cases apply to null values.
            case 115:
                if (getEthnicityInfo() != null)
                {
                    selectedItem = getEthnicityInfo().joinRaceCodes();
                }
                break;
            // Field 123 reads English proficiency from the language entry chosen by
            // findPrimaryLanguage. Fields 118 and 119 to 122 use that same entry.
            case 123:
                if (getEthnicityInfo() != null)
                {
                    AppLogger.getInstance().log("QRR",
                            "getSelectedRegItem --- english prof - has ethnic info" );
                    SecondaryLanguage info = getEthnicityInfo().findPrimaryLanguage();
                    if (info != null && info.getEnglishProficiency() != null && info.getEnglishProficiency().size() > 0)
                    {
                        AppLogger.getInstance().log("QRR",
                                "getSelectedRegItem --- english prof - has options and a child instance" );
                        for (CodeItem option : info.getEnglishProficiency())
                        {
                            if ((option != null) && (option.isSelected()))
                            {
                                if (option.getDescription() != null) {
                                    selectedItem = option.getDescription();
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            // Field 118 returns the primary language entry's secondary description, or "" if it is
            // null.
            case 118:
                if (getEthnicityInfo() != null)
                {
                    SecondaryLanguage info = getEthnicityInfo().findPrimaryLanguage();
                    if (info != null)
                    {
                        if (info.getSecondaryDesc() != null)
                        {
                            selectedItem = info.getSecondaryDesc();
                        }

                    }
                }
                break;
            // Ids 119 to 122 pass the id to getOptions on the primary language entry, just as ids
            // 68 to 74 do on the default service. getOptions is called up to three times for one
            // lookup.
            case 119:
            case 120:
            case 121:
            case 122:
                if ((getEthnicityInfo() != null))
                {
                    AppLogger.getInstance().log("QRR",
                            "getSelectedRegItem --- 119-122 - START");
                    SecondaryLanguage info = getEthnicityInfo().findPrimaryLanguage();
                    if ((info != null) && (info.getOptions(selectedRegField) != null)
                            && (info.getOptions(selectedRegField).size() > 0))
                    {
                        AppLogger.getInstance().log("QRR",
                                "getSelectedRegItem --- 119-122 - HAS answer set");
                        for (CodedOption option : info.getOptions(selectedRegField))
                        {
                            if ((option != null) && option.isSelected())
                            {
                                if (option.getDescription() != null)
                                {
                                    selectedItem = option.getDescription();
                                }
                                break;
                            }
                        }
                    }
                }
                break;

        }
        // A null comes back only through field 115; every other path yields a description, a
        // stored value or "".
        return selectedItem;
    }


    // The public entry point for writes. Every call is delegated to applyFieldValue, so the
    // writable ids are exactly the ones handled there.
    public void setFieldValue(int selectedRegField, String value)
    {
        Object testlock = new Object();

        synchronized (testlock)
        {
            applyFieldValue (selectedRegField, value);
        }

    }

    // Returns super.clone's result, re-stamped with the current time as its marker and the state
    // "cloned", when that result is a RegistrationQuery. Otherwise, or if cloning throws, it
    // returns a copy() built field by field.
    @Override
    @SuppressWarnings("MethodDoesntCallSuperMethod")
    public Object clone()
    {
        Object field;
        try
        {
            field = super.clone();
            // A non-RegistrationQuery result from super.clone is discarded in favour of copy().
            if (field instanceof RegistrationQuery) {
                RegistrationQuery testcase = (RegistrationQuery) field;
                testcase.setMarker(System.currentTimeMillis());
                testcase.setInstanceState("cloned");
                field = testcase;
            }
            else
            {
                field = copy();
            }
        }
        catch (Exception exc)
        {
            // Any exception, including CloneNotSupportedException, is printed and replaced by
            // copy(), so callers get a copy rather than an exception from the cloning step.
            exc.printStackTrace();
            field = copy();
        }
        return field;
    }

    // Builds a new instance tagged "copied" and transfers every flag and section from this one,
    // calling each section's own copy(). It also carries eventId, regId and the veteran-question
    // flag, which fromJsonObject never sets.
    public RegistrationQuery copy()
    {
        RegistrationQuery profile = new RegistrationQuery("copied");
        profile.setEventId(this.eventId);
        profile.setViewOnly(this.viewOnly);
        profile.setRegAgreementDisplayed(this.displayRegAgreement);
        profile.setRegAgreeText(this.regAgreeText);
        profile.setPrivacyAgreementDisplayed(this.displayPrivacyAgreement);
        profile.setPrivacyAgreementText(this.privacyAgreementText);
        profile.setLoginDisplayed(this.displayLogin);
        // A null section is replaced by a fresh empty instance. This makes the copy's sections
        // non-null even when the source's are null.
        profile.setLoginInfo (this.loginInfo != null ? this.loginInfo.copy() : new CredentialSettings());
        profile.setNameDisplayed(this.displayName);
        profile.setNameInfo( this.nameInfo != null ? this.nameInfo.copy() : new NameInfo());
        profile.setSsnDisplayed(this.displaySsn);
        profile.setSsnInfo(this.ssnInfo != null ? this.ssnInfo.copy() : new SsnSection());
        profile.setPhoneNumberDisplayed(this.displayPhoneNumber);
        profile.setPhoneNumberInfo( this.phoneNumberInfo != null ? this.phoneNumberInfo.copy() : new PhoneSection());
        profile.setEmailDisplayed(this.displayEmail);
        // Email is the exception to that rule: a null email section stays null in the copy.
        profile.setEmailInfo( this.emailInfo != null ? this.emailInfo.copy() : null);
        profile.setPrimaryLocationDisplayed(this.displayPrimaryLocation);
        // Primary location also stays null when the source's is null, so field 38 on the copy
        // returns "" in that case.
        profile.setPrimaryLocationInfo(this.primaryLocationInfo != null ? this.primaryLocationInfo.copy() : null);
        profile.setResidentialAddressDisplayed(this.displayResidentialAddress);
        profile.setResidentialAddressInfo( this.residentialAddressInfo != null
                ? this.residentialAddressInfo.copy() : new AddressSection());
        profile.setMailAddressDisplayed(this.displayMailAddress);
        profile.setMailingAddressInfo( this.mailingAddressInfo != null
                ? this.mailingAddressInfo.copy() : new MailAddressSettings());
        profile.setDemographicDisplayed(this.displayDemographic);
        profile.setDemographicInfo(this.demographicInfo != null
                ? this.demographicInfo.copy() : new DemographicQuestion());
        profile.setMilitaryServiceDisplayed(this.displayMilitaryService);
        profile.setMilitaryServiceInfo( this.militaryServiceInfo != null
                ? this.militaryServiceInfo.copy() : new MilitaryServiceSection() );
        // The veteran-question display flag is copied here, although no JSON key sets it in
        // fromJsonObject.
        profile.setVeteranQuestionDisplayed(this.displayVeteranQuestion);
        profile.setCitizenshipDisplayed(this.displayCitizenship);
        profile.setCitizenshipInfo( this.citizenshipInfo != null ?
                this.citizenshipInfo.copy() : new CitizenSection());
        profile.setDisabilityDisplayed(this.displayDisability);
        profile.setDisabilityInfo(this.disabilityInfo != null
                ? this.disabilityInfo.copy() : new DisabilityQuestion());
        profile.setEthnicityDisplayed(this.displayEthnicity);
        profile.setEthnicityInfo( this.ethnicityInfo != null
                ? this.ethnicityInfo.copy() : new DemographicSection());
        profile.setRegId(this.regId);
        // The marker becomes the current time in milliseconds. A copy and its source therefore
        // differ in marker even when all their data match.
        profile.setMarker(System.currentTimeMillis());
        return profile;
    }
}
