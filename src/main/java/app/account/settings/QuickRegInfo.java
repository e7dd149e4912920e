/*
 * Holds the state of a quick registration form: an id pair, one display flag per section, the two
 * agreement texts and one data object per section, all filled by the caller through plain setters.
 * Two paths read that state back: toJsonString writes every flag and section into one JSON object,
 * and getInputOptionItems returns, for an integer key, the choices a picker should offer.
 * updateInputOptionItems writes a user's choice back for the same keys by matching the chosen
 * description against those lists without regard to case and setting or clearing selected flags on
 * the section's own objects. Sections start out null, so every reader checks for null,
 * toJsonString substitutes default objects, and createMissingSections can store defaults so that
 * later updates have objects to change.
 */
package app.account.settings;

import app.html.StringEscaper;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.gsimobilewslib.services.model.CodedOption;
import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings("ConstantConditions")
public class QuickRegInfo
{
    /**
     * Written to JSON under ViewOnly. It has a setter but no getter, so within this class only
     * toString and toJsonString read it, and it has no effect on the option lookups or updates.
     */
    boolean viewOnly = false;
    /**
     * Starts as the construction time in milliseconds, written as a decimal digit string, and
     * setRegId can replace it. Neither toJsonString nor the option methods read it, so it leaves
     * the class only through getRegId and toString.
     */
    String regId;
    /**
     * Defaults to a fixed literal until setEventId replaces it. Like regId, it is not part of the
     * JSON produced by toJsonString.
     */
    String eventId;
    /**
     * Only setMarker writes it and only toString reads it, so here it has no effect on JSON
     * output, option lists or updates.
     */
    private long marker = 0;

    /**
     * Opaque string taken from the constructor or setInstanceState and kept exactly as given. Only
     * toString reads it in this class.
     */
    private String instanceState;

    /**
     * Each section below is a pair: a display flag that toJsonString writes as an Xxx_IsDisplayed
     * boolean and a data object written as Xxx_QuickReg. The two are independent, so a flag may be
     * true while its object is still null; toJsonString then writes a default object, while the
     * option methods return empty lists and skip updates for that section's keys.
     */
    boolean displayRegAgreement = false;
    /**
     * Written into the JSON only after escaping and wrapping in quotes; it has no getter, so
     * toJsonString and toString are its only readers here.
     */
    String regAgreeText = null;

    boolean displayPrivacyAgreement = false;
    String privacyAgreementText = null;

    boolean displayLogin = false;
    CredentialSettings loginInfo = null;

    boolean displayName = false;
    NameInfo nameInfo = null;

    boolean displaySsn = false;
    SsnSection ssnInfo = null;

    boolean displayPhoneNumber = false;
    PhoneSection phoneNumberInfo = null;

    boolean displayEmail = false;
    EmailSection emailInfo = null;

    boolean displayPrimaryLocation = false;
    WorkEligibilityQuestion primaryLocationInfo = null;

    boolean displayResidentialAddress = false;
    AddressSection residentialAddressInfo = null;

    boolean displayMailAddress = false;
    MailAddressSettings mailingAddressInfo = null;

    boolean displayDemographic = false;
    DemographicQuestion demographicInfo = null;

    boolean displayMilitaryService = false;
    MilitaryServiceSection militaryServiceInfo = null;

    /**
     * The only display flag without a data object of its own. toJsonString does not write it, so
     * only setVeteranQuestionDisplayed and toString touch it in this class.
     */
    boolean displayVeteranQuestion = false;

    boolean displayCitizenship = false;
    CitizenSection citizenshipInfo = null;

    boolean displayDisability = false;
    DisabilityQuestion disabilityInfo = null;

    boolean displayEthnicity = false;
    DemographicSection ethnicityInfo = null;

    // constructor
    //     strInstanceState_ = current instance save state
    public QuickRegInfo(String strInstanceState_) {
        // Every field is set again to the value its declaration already gives, so a new instance
        // always has every section hidden and null and both agreement texts null; the two sets of
        // defaults have to be kept in step if either is changed.
        viewOnly  = false;
        // The current time in milliseconds, turned into a decimal digit string, is the default id;
        // instances built within the same millisecond therefore start with equal ids until
        // setRegId is called.
        regId     = String.valueOf(System.currentTimeMillis());
        // Fixed default that stays in place unless setEventId is called with another value.
        eventId   = "EVENT_ID_NATIVE_REG";
        marker    = 0;

        // init instance structure
        instanceState = strInstanceState_;

        // display settings
        displayRegAgreement = false;
        regAgreeText        = null;

        displayPrivacyAgreement = false;
        privacyAgreementText    = null;

        displayLogin = false;
        loginInfo    = null;

        displayName = false;
        nameInfo    = null;

        displaySsn = false;
        ssnInfo    = null;

        displayPhoneNumber = false;
        phoneNumberInfo    = null;

        displayEmail = false;
        emailInfo    = null;

        displayPrimaryLocation = false;
        primaryLocationInfo    = null;

        displayResidentialAddress = false;
        residentialAddressInfo    = null;

        displayMailAddress = false;
        mailingAddressInfo = null;

        displayDemographic = false;
        demographicInfo    = null;

        displayMilitaryService = false;
        militaryServiceInfo    = null;

        displayVeteranQuestion = false;

        displayCitizenship = false;
        citizenshipInfo    = null;

        displayDisability = false;
        disabilityInfo    = null;

        displayEthnicity = false;
        ethnicityInfo    = null;
    }

    // --- public function

    // ---- getter ---
    public String getRegId() {
        // The getters hand back the references held in the fields, not copies, so a caller that
        // changes a returned section changes this object's state directly; each section getter
        // returns null until a setter or createMissingSections has supplied an object.
        return regId;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean isNameDisplayed() {
        return displayName;
    }

    /**
     * Read by toJsonString only through the field, not through this getter; no option key reads
     * the name section.
     */
    public NameInfo getNameInfo() {
        return nameInfo;
    }

    public boolean isSsnDisplayed() {
        return displaySsn;
    }

    public SsnSection getSsnInfo() {
        return ssnInfo;
    }

    public boolean isPhoneNumberDisplayed() {
        return displayPhoneNumber;
    }

    public PhoneSection getPhoneNumberInfo() {
        return phoneNumberInfo;
    }

    public boolean isEmailDisplayed() {
        return displayEmail;
    }

    public EmailSection getEmailInfo() {
        return emailInfo;
    }

    public boolean isRegAgreementDisplayed() {
        return displayRegAgreement;
    }

    public boolean isPrimaryLocationDisplayed() {
        return displayPrimaryLocation;
    }

    public boolean isResidentialAddressDisplayed() {
        return displayResidentialAddress;
    }

    public AddressSection getResidentialAddressInfo() {
        return residentialAddressInfo;
    }

    public boolean isMailAddressDisplayed() {
        return displayMailAddress;
    }

    public MailAddressSettings getMailingAddressInfo() {
        return mailingAddressInfo;
    }

    public boolean isDemographicDisplayed() {
        return displayDemographic;
    }

    /**
     * The primary location section is typed WorkEligibilityQuestion; key 38 in both option methods
     * reads and changes its options list through this getter, and a match there also stores the
     * authorized-to-work answer on it.
     */
    public WorkEligibilityQuestion getPrimaryLocationInfo() {
        return primaryLocationInfo;
    }

    public MilitaryServiceSection getMilitaryServiceInfo() {
        return militaryServiceInfo;
    }

    public boolean isMilitaryServiceDisplayed() {
        return displayMilitaryService;
    }

    public boolean isCitizenshipDisplayed() {
        return displayCitizenship;
    }

    public CitizenSection getCitizenshipInfo() {
        return citizenshipInfo;
    }

    public boolean isDisabilityDisplayed() {
        return displayDisability;
    }

    public DisabilityQuestion getDisabilityInfo() {
        return disabilityInfo;
    }

    public DemographicQuestion getDemographicInfo() {
        return demographicInfo;
    }

    public boolean isEthnicityDisplayed() {
        return displayEthnicity;
    }

    public DemographicSection getEthnicityInfo() {
        return ethnicityInfo;
    }

    public boolean isLoginDisplayed() {
        return displayLogin;
    }

    /**
     * Key 7 in both option methods reaches the security questions list through this getter, so a
     * null login section makes that key return an empty list and skip updates.
     */
    public CredentialSettings getLoginInfo() {
        return loginInfo;
    }

    // ---- setter ----
    public void setRegId(String strRegId_)
    {
        // Setters store the argument exactly as given, null included. Storing null in a section
        // makes getInputOptionItems return an empty list and updateInputOptionItems do nothing for
        // that section's keys, while toJsonString writes a default object in its place.
        regId = strRegId_;
    }

    public void setInstanceState(String strInstanceState_) {
        // Replaces the opaque state string; nothing in this class parses it, and only toString
        // prints it.
        instanceState = strInstanceState_;
    }

    public void setNameInfo(NameInfo info_) {
        nameInfo = info_;
    }

    public void setSsnInfo(SsnSection section_) {
        ssnInfo = section_;
    }

    public void setEmailInfo(EmailSection info_) {
        emailInfo = info_;
    }

    public void setPhoneNumberInfo(PhoneSection section_) {
        phoneNumberInfo = section_;
    }

    public void setPrimaryLocationInfo(WorkEligibilityQuestion answer_) {
        primaryLocationInfo = answer_;
    }

    public void setResidentialAddressInfo(AddressSection section_) {
        residentialAddressInfo = section_;
    }

    public void setMailingAddressInfo(MailAddressSettings info_) {
        mailingAddressInfo = info_;
    }

    public void setDemographicInfo(DemographicQuestion question_) {
        demographicInfo = question_;
    }

    public void setMilitaryServiceInfo(MilitaryServiceSection section_) {
        militaryServiceInfo = section_;
    }

    /**
     * Sets the flag that toJsonString writes as MilitaryService_IsDisplayed; the military option
     * keys work the same whatever this flag holds.
     */
    public void setMilitaryServiceDisplayed(boolean b_) {
        displayMilitaryService = b_;
    }

    public void setCitizenshipInfo(CitizenSection info_) {
        citizenshipInfo = info_;
    }

    public void setDisabilityInfo(DisabilityQuestion question_) {
        disabilityInfo = question_;
    }

    public void setEthnicityInfo(DemographicSection section_) {
        ethnicityInfo = section_;
    }

    /**
     * Only affects the ViewOnly value in the JSON; neither option method checks it, so updates
     * still go through on a view-only instance.
     */
    public void setViewOnly(boolean b_) {
        viewOnly = b_;
    }
    public void setEventId(String str_) {
        eventId = str_;
    }
    /**
     * Stored only for toString; no other method here reads the marker.
     */
    public void setMarker(long markerVal_) {
        marker = markerVal_;
    }
    public void setRegAgreeText(String str_) {
        regAgreeText = str_;
    }
    /**
     * The privacy text has no getter; toJsonString escapes it before wrapping it in quotes, and
     * toString prints it unescaped.
     */
    public void setPrivacyAgreementText(String str_) {
        privacyAgreementText = str_;
    }
    public void setLoginInfo(CredentialSettings info_) {
        loginInfo = info_;
    }
    public void setRegAgreementDisplayed(boolean b_) {
        displayRegAgreement = b_;
    }
    public void setPrivacyAgreementDisplayed(boolean b_) {
        displayPrivacyAgreement = b_;
    }
    public void setLoginDisplayed(boolean b_) {
        displayLogin = b_;
    }
    public void setNameDisplayed(boolean b_) {
        displayName = b_;
    }
    public void setSsnDisplayed(boolean b_) {
        displaySsn = b_;
    }
    public void setPhoneNumberDisplayed(boolean b_) {
        displayPhoneNumber = b_;
    }
    public void setEmailDisplayed(boolean b_) {
        displayEmail = b_;
    }
    public void setPrimaryLocationDisplayed(boolean b_) {
        displayPrimaryLocation = b_;
    }
    public void setResidentialAddressDisplayed(boolean b_) {
        displayResidentialAddress = b_;
    }
    public void setMailAddressDisplayed(boolean b_) {
        displayMailAddress = b_;
    }
    public void setDemographicDisplayed(boolean b_) {
        displayDemographic = b_;
    }
    /**
     * This flag never reaches the JSON; toString is its only reader here.
     */
    public void setVeteranQuestionDisplayed(boolean b_) {
        displayVeteranQuestion = b_;
    }
    public void setCitizenshipDisplayed(boolean b_) {
        displayCitizenship = b_;
    }
    public void setDisabilityDisplayed(boolean b_) {
        displayDisability = b_;
    }
    public void setEthnicityDisplayed(boolean b_) {
        displayEthnicity = b_;
    }

    // create every section that is still missing
    public void createMissingSections() {
        // Only null fields are replaced, so calling it again, or after some setters, keeps the
        // existing sections and any selections in them; display flags and texts are not touched.
        // Calling it before updateInputOptionItems gives every key a section to work on, though a
        // freshly built section may still hold null or empty lists, in which case the update for
        // that key stops there without a change.
        if (loginInfo == null) {
            loginInfo = new CredentialSettings();
        }
        if (nameInfo == null) {
            nameInfo = new NameInfo();
        }
        if (ssnInfo == null) {
            ssnInfo = new SsnSection();
        }
        if (phoneNumberInfo == null) {
            phoneNumberInfo = new PhoneSection();
        }
        if (emailInfo == null) {
            emailInfo = new EmailSection();
        }
        if (primaryLocationInfo == null) {
            primaryLocationInfo = new WorkEligibilityQuestion();
        }
        if (residentialAddressInfo == null) {
            residentialAddressInfo = new AddressSection();
        }
        if (mailingAddressInfo == null) {
            mailingAddressInfo = new MailAddressSettings();
        }
        if (demographicInfo == null) {
            demographicInfo = new DemographicQuestion();
        }
        if (militaryServiceInfo == null) {
            militaryServiceInfo = new MilitaryServiceSection();
        }
        if (citizenshipInfo == null) {
            citizenshipInfo = new CitizenSection();
        }
        if (disabilityInfo == null) {
            disabilityInfo = new DisabilityQuestion();
        }
        if (ethnicityInfo == null) {
            ethnicityInfo = new DemographicSection();
        }
    }

    /**
     * Lists every field, the agreement texts and each section's own toString included, under
     * labels that differ from the field names (displayLogin prints as bDisplayIsLoggedIn), so the
     * output can be long and carries whatever data the sections print.
     */
    @Override
    public String toString() {
        return getClass().getName() + "[bViewOnly=" + viewOnly + ",strRegId=" + regId + ",eventId=" + eventId + ",marker=" + marker
                + ",strInstanceState+" + instanceState + ",bDisplayRegAgreement=" + displayRegAgreement + ",strRegAgreeText=" + regAgreeText
                + ",bDisplayPrivacyAgreement=" + displayPrivacyAgreement + ",strPrivacyAgreement=" + privacyAgreementText + ",bDisplayIsLoggedIn=" + displayLogin
                + ",mLoginInfo=" + loginInfo + ",bDisplayName=" + displayName + ",mNameInfo=" + nameInfo + ",bDisplaySSN=" + displaySsn + ",mSSNInfo="
                + ssnInfo + ",bDisplayPhoneNumber=" + displayPhoneNumber + ",mPhoneNumberInfo=" + phoneNumberInfo + ",bDisplayEmail=" + displayEmail + ",mEmailInfo="
                + emailInfo + ",bDisplayPrimaryLocation=" + displayPrimaryLocation + ",mPrimaryLocationInfo=" + primaryLocationInfo + ",bDisplayResidentialAddress="
                + displayResidentialAddress + ",mResidentialAddressInfo=" + residentialAddressInfo + ",bDisplayMailAddress=" + displayMailAddress + ",mMailingAddressInfo=" + mailingAddressInfo
                + ",bDisplayDemo=" + displayDemographic + ",mDemographicInfo=" + demographicInfo + ",bDisplayMilService=" + displayMilitaryService
                + ",mMilitaryServiceInfo=" + militaryServiceInfo + ",bDisplayVeteranQuestion=" + displayVeteranQuestion + ",bDisplayCitizenship=" + displayCitizenship
                + ",mCitizenshipInfo=" + citizenshipInfo + ",bDisplayDisability=" + displayDisability + ",mDisabilityInfo=" + disabilityInfo
                + ",bDisplayEthnicity=" + displayEthnicity + ",mEthnicityInfo=" + ethnicityInfo + "]";
    }

    // format current quick reg as string in JSON format
    // missing sections are written as empty ones
    // [return] JSON formatted string for qr
    public String toJsonString(){
        // Builds one JSON object with a fixed key order: ViewOnly, the registration and privacy
        // agreement flag and text pairs, then for each of thirteen sections an Xxx_IsDisplayed
        // boolean followed by an Xxx_QuickReg value taken from that section's toJson. regId,
        // eventId, marker, instanceState and the veteran question flag are not written.
        StringBuilder strJson = new StringBuilder();

        // Any exception raised while appending, for example from a section's toJson or from the
        // escaper, prints its stack trace and makes the whole result an empty string, so callers
        // get either a complete object or an empty string and never a partial one.
        try {
            strJson.append("{");
            // view only
            strJson.append("\"ViewOnly\":");
            // A Java boolean appends as the bare word true or false, which are JSON literals, so
            // the flags need no quoting.
            strJson.append(viewOnly);
            // agreement
            strJson.append(",\"RegistrationAgreement_IsDisplayed\":");
            strJson.append(displayRegAgreement);

            strJson.append(",\"RegistrationAgreementText\":");
            strJson.append("\"");
            // Like the privacy text below, this text is escaped before it is placed between the
            // quotes.
            strJson.append(StringEscaper.escapeQuotes(regAgreeText, true));
            strJson.append("\"");

            // priv agreement
            strJson.append(",\"PrivacyAgreement_IsDisplayed\":");
            strJson.append(displayPrivacyAgreement);

            strJson.append(",\"PrivacyAgreementText\":");
            strJson.append("\"");
            strJson.append(StringEscaper.escapeQuotes(privacyAgreementText, true));
            strJson.append("\"");
            // is logged in
            strJson.append(",\"Login_IsDisplayed\":");
            strJson.append(displayLogin);

            strJson.append(",\"Login_QuickReg\":");
            // A null section is written from a throwaway default instance while the field itself
            // stays null, unlike createMissingSections, which stores the new object; every section
            // below uses the same substitution, so the JSON always has all thirteen QuickReg
            // entries.
            strJson.append((loginInfo == null ? new CredentialSettings() : loginInfo).toJson());
            // name
            strJson.append(",\"Name_IsDisplayed\":");
            strJson.append(displayName);
            strJson.append(",\"Name_QuickReg\":");
            strJson.append((nameInfo == null ? new NameInfo() : nameInfo).toJson());
            // ssn
            strJson.append(",\"SSN_IsDisplayed\":");
            strJson.append(displaySsn);
            strJson.append(",\"SSN_QuickReg\":");
            strJson.append((ssnInfo == null ? new SsnSection() : ssnInfo).toJson());
            // phone number
            strJson.append(",\"PhoneNumber_IsDisplayed\":");
            strJson.append(displayPhoneNumber);
            strJson.append(",\"PhoneNumber_QuickReg\":");
            strJson.append((phoneNumberInfo == null ? new PhoneSection() : phoneNumberInfo).toJson());
            // email
            strJson.append(",\"Email_IsDisplayed\":");
            strJson.append(displayEmail);
            strJson.append(",\"Email_QuickReg\":");
            strJson.append((emailInfo == null ? new EmailSection() : emailInfo).toJson());
            // primary loc
            strJson.append(",\"PrimaryLocation_IsDisplayed\":");
            strJson.append(displayPrimaryLocation);
            strJson.append(",\"PrimaryLocation_QuickReg\":");
            // The primary location section is written from its WorkEligibilityQuestion object, the
            // same object whose options keys 38 reads and updates.
            strJson.append((primaryLocationInfo == null ? new WorkEligibilityQuestion() : primaryLocationInfo).toJson());
            // residential address
            strJson.append(",\"ResidentialAddress_IsDisplayed\":");
            strJson.append(displayResidentialAddress);
            strJson.append(",\"ResidentialAddress_QuickReg\":");
            strJson.append((residentialAddressInfo == null ? new AddressSection() : residentialAddressInfo).toJson());
            // mailing address
            strJson.append(",\"MailingAddress_IsDisplayed\":");
            strJson.append(displayMailAddress);
            strJson.append(",\"MailingAddress_QuickReg\":");
            strJson.append((mailingAddressInfo == null ? new MailAddressSettings() : mailingAddressInfo).toJson());
            // demographic
            strJson.append(",\"Demographic_IsDisplayed\":");
            strJson.append(displayDemographic);
            strJson.append(",\"Demographic_QuickReg\":");
            strJson.append((demographicInfo == null ? new DemographicQuestion() : demographicInfo).toJson());
            // ms
            strJson.append(",\"MilitaryService_IsDisplayed\":");
            strJson.append(displayMilitaryService);
            strJson.append(",\"MilitaryService_QuickReg\":");
            strJson.append((militaryServiceInfo == null ? new MilitaryServiceSection() : militaryServiceInfo).toJson());
            // citizenship
            strJson.append(",\"Citizenship_IsDisplayed\":");
            strJson.append(displayCitizenship);
            strJson.append(",\"Citizenship_QuickReg\":");
            strJson.append((citizenshipInfo == null ? new CitizenSection() : citizenshipInfo).toJson());
            // disability
            strJson.append(",\"Disability_IsDisplayed\":");
            strJson.append(displayDisability);
            strJson.append(",\"Disability_QuickReg\":");
            strJson.append((disabilityInfo == null ? new DisabilityQuestion() : disabilityInfo).toJson());
            // ethnicity
            strJson.append(",\"Ethnicity_IsDisplayed\":");
            strJson.append(displayEthnicity);
            strJson.append(",\"Ethnicity_QuickReg\":");
            // The ethnicity entry is written from a DemographicSection, a different type from the
            // DemographicQuestion behind the Demographic entry; both are defaulted independently
            // when null.
            strJson.append((ethnicityInfo == null ? new DemographicSection() : ethnicityInfo).toJson());
            // end
            strJson.append("}");
        }
        catch (Exception exc) {
            exc.printStackTrace();
            return "";
        }

        // Reached only when every append succeeded, so the builder holds an object that opens with
        // a brace and closes with the brace appended last.
        return strJson.toString();
    }

    // collect the options offered for a key
    // 		intKey_ = key
    // [return] options found for the key
    public ArrayList<CodedOption> getInputOptionItems(final int intKey_) {
        // The result depends on the key: for keys backed by one list, that list's elements are
        // copied into a fresh list after the switch; the other cases build and return their own
        // list; unknown keys get a new empty list. The result is never null, and a missing
        // section, a null link in the lookup chain or an empty list all give an empty list. An
        // entry line is logged under the QRR tag before any key is checked.
        AppLogger.getInstance().log(TAG, "getInputOptionItems --- ENTER");
        // Declared without a type argument, it accepts the elements each case adds, including
        // ChoiceItem and SelectableOption values, and is handed back as ArrayList<CodedOption>
        // without a checked conversion.
        ArrayList options = new ArrayList<>();
        // Assigned only by cases that end in break, and each of those has already returned when
        // its list is null or empty, so the addAll after the switch always receives a non-null,
        // non-empty list.
        ArrayList source = null;
        // Holders for the military and language lookups below; every case that uses one assigns it
        // before reading it.
        MilitaryService service = null;
        VeteranQuestion veteran = null;
        SecondaryLanguage language = null;

        switch (intKey_) {
            // Key 7 takes the login section's security questions; a null section, a null list or
            // an empty list each return the empty result before source is set.
            case 7:
                // security questions
                if (getLoginInfo() == null || getLoginInfo().getSecurityQuestions() == null || getLoginInfo().getSecurityQuestions().size() <= 0) {
                    return options;
                }
                source = getLoginInfo().getSecurityQuestions();
                // Leaving through break leads to the shared addAll, which copies element
                // references, so an option returned for this key is the very object held by the
                // login section.
                break;
            // Key 23 takes the phone section's primary phone types, with the same null and empty
            // checks as key 7.
            case 23:
                // primary phone types
                if (getPhoneNumberInfo() == null || getPhoneNumberInfo().getPrimaryPhoneTypes() == null || getPhoneNumberInfo().getPrimaryPhoneTypes().size() <= 0) {
                    return options;
                }
                source = getPhoneNumberInfo().getPrimaryPhoneTypes();
                break;
            // Key 26 reads the alternative phone types of the same phone section that key 23 uses.
            case 26:
                // alt phone types
                if (getPhoneNumberInfo() == null || getPhoneNumberInfo().getAltPhoneTypes() == null || getPhoneNumberInfo().getAltPhoneTypes().size() <= 0) {
                    return options;
                }
                source = getPhoneNumberInfo().getAltPhoneTypes();
                break;
            // Key 38 takes the options of the primary location section; the update path stores the
            // chosen description back on that section as well.
            case 38:
                // work authorization
                if (getPrimaryLocationInfo() == null || getPrimaryLocationInfo().getOptions() == null || getPrimaryLocationInfo().getOptions().size() <= 0) {
                    return options;
                }
                source = getPrimaryLocationInfo().getOptions();
                break;
            // Key 40 filters rather than copies: entries that are null, have a null description or
            // a description that trims to nothing are skipped. For descriptions "Yes", "  " and
            // null in that order, only the "Yes" entry is returned.
            case 40:
                // residential homeless, only options with a description
                if (getResidentialAddressInfo() != null && getResidentialAddressInfo().getOptions() != null && getResidentialAddressInfo().getOptions().size() > 0) {
                    for (CodedOption addr : getResidentialAddressInfo().getOptions()) {
                        if (addr == null || addr.getDescription() == null || "".equals(addr.getDescription().trim())) {
                            continue;
                        }
                        options.add(addr);
                    }
                }
                return options;
            // Key 83 walks military section, then findDefaultService, then findActiveQuestion,
            // then the multiple tours list; any null link or an empty list leaves the result
            // empty, and each non-null tour contributes whatever its toOption returns.
            case 83:
                // number of tours
                if (getMilitaryServiceInfo() != null) {
                    // Each trace line marks one link of the chain being present, so a log that
                    // stops after a given line shows which lookup came back null or empty.
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_TOUR_QUANTITY - has mil info");
                    service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_TOUR_QUANTITY - has service children");
                        veteran = service.findActiveQuestion();
                        if (veteran != null) {
                            AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_TOUR_QUANTITY - has vet info");
                            if (veteran.getMultipleTours() != null && veteran.getMultipleTours().size() > 0) {
                                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_TOUR_QUANTITY - has options");
                                for (MultipleTours tour : veteran.getMultipleTours()) {
                                    if (tour != null) {
                                        options.add(tour.toOption());
                                    }
                                }
                            }
                        }
                    }
                }
                return options;
            // Key 106 builds a new CodedOption from each non-null citizenship answer, passing its
            // selected flag, id and description in that constructor order; changing a returned
            // entry does not change the CitizenAnswer, so selections go back through
            // updateInputOptionItems with key 106.
            case 106:
                // citizenship
                if (getCitizenshipInfo() != null && getCitizenshipInfo().getCitizens() != null && getCitizenshipInfo().getCitizens().size() > 0) {
                    for (CitizenAnswer option : getCitizenshipInfo().getCitizens()) {
                        if (option == null) {
                            continue;
                        }
                        options.add(new CodedOption(option.isCitizenSelected(), option.getCitizenId(), option.getCitizenDesc()));
                    }
                }
                return options;
            // Key 110 takes the disability section's answers through the shared copy after the
            // switch.
            case 110:
                // disability answers
                if (getDisabilityInfo() == null || getDisabilityInfo().getAnswers() == null || getDisabilityInfo().getAnswers().size() <= 0) {
                    return options;
                }
                source = getDisabilityInfo().getAnswers();
                break;
            // Key 63 takes the demographic section's gender list.
            case 63:
                // gender
                if (getDemographicInfo() == null || getDemographicInfo().getGenderList() == null || getDemographicInfo().getGenderList().size() <= 0) {
                    return options;
                }
                source = getDemographicInfo().getGenderList();
                break;
            // Key 64 takes the draft status list from the same demographic section as key 63.
            case 64:
                // draft status
                if (getDemographicInfo() == null || getDemographicInfo().getDraftStatusList() == null || getDemographicInfo().getDraftStatusList().size() <= 0) {
                    return options;
                }
                source = getDemographicInfo().getDraftStatusList();
                break;
            // Key 67 lists every non-null service of the military section through toOption, not
            // only the default service that the later military keys read.
            case 67:
                // enlisted or spouse
                if (getMilitaryServiceInfo() != null && getMilitaryServiceInfo().getServices() != null && getMilitaryServiceInfo().getServices().size() > 0) {
                    for (MilitaryService military : getMilitaryServiceInfo().getServices()) {
                        if (military != null) {
                            options.add(military.toOption());
                        }
                    }
                }
                return options;
            // Keys 68 to 72 and 74 share one path: the default service's getOptions answers for
            // the key, with null entries dropped; the key is passed through, so each of the six
            // keys reads its own answer set from the same service.
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 74: {
                AppLogger.getInstance().log(TAG, "getInputOptionItems --- military options 67 through 74 - START");
                // The first check returns on a null service list and the next on an empty one, so
                // findDefaultService is only called when the military section has at least one
                // service.
                if (getMilitaryServiceInfo() == null || getMilitaryServiceInfo().getServices() == null) {
                    return options;
                }
                AppLogger.getInstance().log(TAG, "getInputOptionItems --- military service info available");
                if (getMilitaryServiceInfo().getServices() == null || getMilitaryServiceInfo().getServices().size() == 0) {
                    return options;
                }
                AppLogger.getInstance().log(TAG, "getInputOptionItems --- military service has military children");
                service = getMilitaryServiceInfo().findDefaultService();
                if (service == null) {
                    return options;
                }
                AppLogger.getInstance().log(TAG, "getInputOptionItems --- military child instance available");
                // Unlike the single-list keys, these answers are re-added one by one so that null
                // entries can be dropped.
                ArrayList<CodedOption> answers = service.getOptions(intKey_);
                if (answers != null && answers.size() > 0) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- has valid answer set");
                    for (CodedOption option : answers) {
                        if (option != null) {
                            options.add(option);
                        }
                    }
                }
                return options;
            }
            // Key 73 lists the default service's questions through toOption, rather than answers
            // of an active question, after the same checks as keys 68 to 74.
            case 73:
                // discharged
                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_DISCHARGED - START");
                if (getMilitaryServiceInfo() == null || getMilitaryServiceInfo().getServices() == null) {
                    return options;
                }
                AppLogger.getInstance().log(TAG, "getInputOptionItems --- military service info available");
                if (getMilitaryServiceInfo().getServices() == null || getMilitaryServiceInfo().getServices().size() == 0) {
                    return options;
                }
                AppLogger.getInstance().log(TAG, "getInputOptionItems --- military service has military children");
                service = getMilitaryServiceInfo().findDefaultService();
                if (service == null) {
                    return options;
                }
                AppLogger.getInstance().log(TAG, "getInputOptionItems --- military child instance available");
                if (service.getQuestions() != null && service.getQuestions().size() > 0) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- has valid answer set");
                    for (VeteranQuestion question : service.getQuestions()) {
                        if (question != null) {
                            options.add(question.toOption());
                        }
                    }
                }
                return options;
            // Key 90 and every military key from 91 to 103 below walk the same chain as key 83 and
            // differ only in the getter read on the active question; key 90 reads
            // getCampaignBadgeOptions, which key 94 also reads, so both keys return the same
            // choices.
            case 90:
                // campaign
                if (getMilitaryServiceInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- campaign - has military service info");
                    service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- campaign - has military service children");
                        veteran = service.findActiveQuestion();
                        if (veteran != null) {
                            AppLogger.getInstance().log(TAG, "getInputOptionItems --- campaign - has vet info");
                            if (veteran.getCampaignBadgeOptions() != null && veteran.getCampaignBadgeOptions().size() > 0) {
                                AppLogger.getInstance().log(TAG, "getInputOptionItems --- campaign -  has options");
                                for (CodedOption option : veteran.getCampaignBadgeOptions()) {
                                    if (option != null) {
                                        options.add(option);
                                    }
                                }
                            }
                        }
                    }
                }
                return options;
            // Key 91 reads the service branch list, whose elements are ChoiceItem values added to
            // the result without conversion.
            case 91:
                // branch
                if (getMilitaryServiceInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- branch - has military service info");
                    service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- branch - has children");
                        veteran = service.findActiveQuestion();
                        if (veteran != null) {
                            AppLogger.getInstance().log(TAG, "getInputOptionItems --- branch - has vet info");
                            if (veteran.getServiceBranch() != null && veteran.getServiceBranch().size() > 0) {
                                AppLogger.getInstance().log(TAG, "getInputOptionItems --- branch - has options");
                                for (ChoiceItem option : veteran.getServiceBranch()) {
                                    if (option != null) {
                                        options.add(option);
                                    }
                                }
                            }
                        }
                    }
                }
                return options;
            // Key 92 reads the discharge type list of the active question.
            case 92:
                // tour discharge type
                if (getMilitaryServiceInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- discharge - has mil info");
                    service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- discharge - has service children");
                        veteran = service.findActiveQuestion();
                        if (veteran != null) {
                            AppLogger.getInstance().log(TAG, "getInputOptionItems --- discharge - has vet info");
                            if (veteran.getDischargeType() != null && veteran.getDischargeType().size() > 0) {
                                AppLogger.getInstance().log(TAG, "getInputOptionItems --- discharge - has options");
                                for (CodedOption option : veteran.getDischargeType()) {
                                    if (option != null) {
                                        options.add(option);
                                    }
                                }
                            }
                        }
                    }
                }
                return options;
            // Key 94 reads the same campaign badge getter as key 90, with only its trace wording
            // different.
            case 94:
                // badge
                if (getMilitaryServiceInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- badge - has mil info");
                    service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- badge - has service children");
                        veteran = service.findActiveQuestion();
                        if (veteran != null) {
                            AppLogger.getInstance().log(TAG, "getInputOptionItems --- badge - has vet info");
                            if (veteran.getCampaignBadgeOptions() != null && veteran.getCampaignBadgeOptions().size() > 0) {
                                AppLogger.getInstance().log(TAG, "getInputOptionItems --- badge - has options");
                                for (CodedOption option : veteran.getCampaignBadgeOptions()) {
                                    if (option != null) {
                                        options.add(option);
                                    }
                                }
                            }
                        }
                    }
                }
                return options;
            // Key 95 reads the military reserves list of the active question.
            case 95:
                // reserves
                if (getMilitaryServiceInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_RESERVES - has mil info");
                    service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_RESERVES - has child instance");
                        veteran = service.findActiveQuestion();
                        if (veteran != null) {
                            AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_RESERVES - has vet info");
                            if (veteran.getMilitaryReserves() != null && veteran.getMilitaryReserves().size() > 0) {
                                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_RESERVES - has options");
                                for (CodedOption option : veteran.getMilitaryReserves()) {
                                    if (option != null) {
                                        options.add(option);
                                    }
                                }
                            }
                        }
                    }
                }
                return options;
            // Key 96 reads the disabled veteran list of the active question.
            case 96:
                // disabled veteran
                if (getMilitaryServiceInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_VET_DISABLED - has info");
                    service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_VET_DISABLED - has child instance");
                        veteran = service.findActiveQuestion();
                        if (veteran != null) {
                            AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_VET_DISABLED - has vet info");
                            if (veteran.getDisabledVeteran() != null && veteran.getDisabledVeteran().size() > 0) {
                                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_VET_DISABLED - has options");
                                for (CodedOption option : veteran.getDisabledVeteran()) {
                                    if (option != null) {
                                        options.add(option);
                                    }
                                }
                            }
                        }
                    }
                }
                return options;
            // Key 97 reads the disability percentage list, iterated here as SelectableOption
            // elements, while the update path walks the same getter as CodedOption values.
            case 97:
                // disability percentage
                if (getMilitaryServiceInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_DISABLED_PERCENT - has mil info");
                    service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_DISABLED_PERCENT - has child instance");
                        veteran = service.findActiveQuestion();
                        if (veteran != null) {
                            AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_DISABLED_PERCENT - has vet info");
                            if (veteran.getDisabilityPercentage() != null && veteran.getDisabilityPercentage().size() > 0) {
                                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_DISABLED_PERCENT - has options");
                                for (SelectableOption option : veteran.getDisabilityPercentage()) {
                                    if (option != null) {
                                        options.add(option);
                                    }
                                }
                            }
                        }
                    }
                }
                return options;
            // Key 98 reads the homeless veteran options of the active question.
            case 98:
                // homeless veteran
                if (getMilitaryServiceInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_HOMELESS - has mil info");
                    service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_HOMELESS - has child instance");
                        veteran = service.findActiveQuestion();
                        if (veteran != null) {
                            AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_HOMELESS - has vet info");
                            if (veteran.getHomelessVeteranOptions() != null && veteran.getHomelessVeteranOptions().size() > 0) {
                                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_HOMELESS - has vet options");
                                for (CodedOption option : veteran.getHomelessVeteranOptions()) {
                                    if (option != null) {
                                        options.add(option);
                                    }
                                }
                            }
                        }
                    }
                }
                return options;
            // Key 99 reads the vocational rehabilitation options of the active question.
            case 99:
                // vr
                if (getMilitaryServiceInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_VR - has mil info");
                    service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_VR - has child instance");
                        veteran = service.findActiveQuestion();
                        if (veteran != null) {
                            AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_VR - has vet info");
                            if (veteran.getVetVocRehabOptions() != null && veteran.getVetVocRehabOptions().size() > 0) {
                                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_VR - has options");
                                for (CodedOption option : veteran.getVetVocRehabOptions()) {
                                    if (option != null) {
                                        options.add(option);
                                    }
                                }
                            }
                        }
                    }
                }
                return options;
            // Key 100 reads the incarceration list of the active question.
            case 100:
                // incarceration
                if (getMilitaryServiceInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_INCARCERATION - has mil info");
                    service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_INCARCERATION - has child instance");
                        veteran = service.findActiveQuestion();
                        if (veteran != null) {
                            AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_INCARCERATION - has vet info");
                            if (veteran.getIncarceration() != null && veteran.getIncarceration().size() > 0) {
                                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_INCARCERATION - has options");
                                for (CodedOption option : veteran.getIncarceration()) {
                                    if (option != null) {
                                        options.add(option);
                                    }
                                }
                            }
                        }
                    }
                }
                return options;
            // Key 101 reads the weeks unemployed list of the active question.
            case 101:
                // weeks unemployed
                if (getMilitaryServiceInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_WEEKS_UN - has mil info");
                    service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_WEEKS_UN - has child instance");
                        veteran = service.findActiveQuestion();
                        if (veteran != null) {
                            AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_WEEKS_UN - has vet info");
                            if (veteran.getWeeksUnemployed() != null && veteran.getWeeksUnemployed().size() > 0) {
                                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_WEEKS_UN - has options");
                                for (CodedOption option : veteran.getWeeksUnemployed()) {
                                    if (option != null) {
                                        options.add(option);
                                    }
                                }
                            }
                        }
                    }
                }
                return options;
            // Key 102 reads the recently separated options of the active question.
            case 102:
                // recently separated
                if (getMilitaryServiceInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_RECENTLY_SEPARATED - has mil info");
                    service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_RECENTLY_SEPARATED - has child instance");
                        veteran = service.findActiveQuestion();
                        if (veteran != null) {
                            AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_RECENTLY_SEPARATED - has vet info");
                            if (veteran.getRecentlySeparatedOptions() != null && veteran.getRecentlySeparatedOptions().size() > 0) {
                                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_RECENTLY_SEPARATED - has options");
                                for (CodedOption option : veteran.getRecentlySeparatedOptions()) {
                                    if (option != null) {
                                        options.add(option);
                                    }
                                }
                            }
                        }
                    }
                }
                return options;
            // Key 103 reads the workshop options of the active question, the last of the military
            // keys.
            case 103:
                // tap workshop
                if (getMilitaryServiceInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_TAPWORKSHOP - has mil info");
                    service = getMilitaryServiceInfo().findDefaultService();
                    if (service != null) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_TAPWORKSHOP has child instance");
                        veteran = service.findActiveQuestion();
                        if (veteran != null) {
                            AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_TAPWORKSHOP - has vet info");
                            if (veteran.getTapWorkshopOptions() != null && veteran.getTapWorkshopOptions().size() > 0) {
                                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_TAPWORKSHOP - has options");
                                for (CodedOption option : veteran.getTapWorkshopOptions()) {
                                    if (option != null) {
                                        options.add(option);
                                    }
                                }
                            }
                        }
                    }
                }
                return options;
            // Key 113 takes the ethnicity section's Hispanic identification list through the
            // shared copy.
            case 113:
                // hispanic ethnicity
                if (getEthnicityInfo() == null || getEthnicityInfo().getHispanicIdentification() == null || getEthnicityInfo().getHispanicIdentification().size() <= 0) {
                    return options;
                }
                source = getEthnicityInfo().getHispanicIdentification();
                break;
            // Key 114 takes the Haitian identification list of the same ethnicity section.
            case 114:
                // haitian ethnicity
                if (getEthnicityInfo() == null || getEthnicityInfo().getHaitianIdentification() == null || getEthnicityInfo().getHaitianIdentification().size() <= 0) {
                    return options;
                }
                source = getEthnicityInfo().getHaitianIdentification();
                break;
            // Key 115 takes the race list of the ethnicity section.
            case 115:
                // race
                if (getEthnicityInfo() == null || getEthnicityInfo().getRaceInfo() == null || getEthnicityInfo().getRaceInfo().size() <= 0) {
                    return options;
                }
                source = getEthnicityInfo().getRaceInfo();
                break;
            // Key 118 returns at once when the ethnicity section is null; otherwise each non-null
            // secondary level contributes whatever its toOption returns, and a null or empty list
            // leaves the result empty.
            case 118:
                // secondary language
                if (getEthnicityInfo() == null) {
                    return options;
                }
                AppLogger.getInstance().log(TAG, "getInputOptionItems --- LANGUAGE_SEC_LANG - has ET info");
                if (getEthnicityInfo().getSecondaryLevels() != null && getEthnicityInfo().getSecondaryLevels().size() != 0) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- LANGUAGE_SEC_LANG - not null or an empty list");
                    if (getEthnicityInfo() != null && getEthnicityInfo().getSecondaryLevels() != null && getEthnicityInfo().getSecondaryLevels().size() > 0) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- LANGUAGE_SEC_LANG - getLangSecChildren size valid");
                        for (SecondaryLanguage child : getEthnicityInfo().getSecondaryLevels()) {
                            if (child != null) {
                                options.add(child.toOption());
                            }
                        }
                    }
                }
                return options;
            // Keys 119 to 122 read from the primary language found on the ethnicity section,
            // passing the key to getOptions so that each key picks its own answer set.
            case 119:
            case 120:
            case 121:
            case 122:
                // language answers by key
                if (getEthnicityInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- 119 through 122 - has ethnic info, key:" + intKey_);
                    language = getEthnicityInfo().findPrimaryLanguage();
                    // The trace line calls getOptions again to report the count and prints empty
                    // text where the language or its answer set is null, so it never throws on
                    // those cases.
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- 119 through 122 - child:"
                            + (language != null ? language.toString() : "")
                            + ", answer set:"
                            + (language != null && language.getOptions(intKey_) != null ? String.valueOf(language.getOptions(intKey_).size()) : ""));
                    if (language != null && language.getOptions(intKey_) != null && language.getOptions(intKey_).size() > 0) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- 119 through 122 - has options");
                        for (CodedOption opt : language.getOptions(intKey_)) {
                            if (opt != null) {
                                options.add(opt);
                            }
                        }
                    }
                }
                return options;
            // Key 123 reads the English proficiency list of the same primary language as keys 119
            // to 122.
            case 123:
                // english proficiency
                if (getEthnicityInfo() != null) {
                    AppLogger.getInstance().log(TAG, "getInputOptionItems --- english prof - has ethnic info");
                    language = getEthnicityInfo().findPrimaryLanguage();
                    if (language != null && language.getEnglishProficiency() != null && language.getEnglishProficiency().size() > 0) {
                        AppLogger.getInstance().log(TAG, "getInputOptionItems --- english prof - has options and a child instance");
                        for (CodedOption opt : language.getEnglishProficiency()) {
                            if (opt != null) {
                                options.add(opt);
                            }
                        }
                    }
                }
                return options;
            // Any key not listed, negative numbers included, gets a new empty list, with only the
            // entry line logged.
            default:
                return new ArrayList<>();
        }

        // The copy is a new list, so adding or removing entries in the result leaves the section's
        // own list as it was, although the elements are shared.
        options.addAll(source);
        return options;
    }

    // update quickreg data at key_ with bValue_ or strValue_
    // 		intKey_ = key
    // 		bSelected_ = selected flag
    // 		strValue_ = description to find in collection
    public void updateInputOptionItems(final int intKey_, final boolean bSelected_, final CodedOption strValue_) {
        synchronized (new Object()) {
            // All the work happens in updateInputOptionItemsInternal, and the arguments pass
            // through unchanged, so the rules described there apply to every call.
            updateInputOptionItemsInternal(intKey_, bSelected_, strValue_);
        }
    }

    // update quickreg data at key_ with bValue_ or strValue_
    // 		intKey_ = key
    // 		bSelected_ = selected flag
    // 		strValue_ = description to find in collection
    private void updateInputOptionItemsInternal(final int intKey_, final boolean bSelected_, final CodedOption strValue_) {
        // A null option, or one with a null description, ends the call with no change, even for a
        // clearing call that never compares descriptions. Matching lowercases both sides with
        // Locale.US and trims the target, so a target " Mobile " becomes "mobile" and matches an
        // entry stored as "MOBILE".
        if (strValue_ == null || strValue_.getDescription() == null) {
            return;
        }

        MilitaryService currItem = null;
        VeteranQuestion currItemVeteran = null;
        SecondaryLanguage language = null;
        // Only key 106 uses this flag, and only for its closing log line; the method returns
        // nothing either way.
        boolean bFound = false;

        // Each case resolves its list as getInputOptionItems does and stops silently on a null
        // link or an empty list. With bSelected_ false, every non-null entry is cleared; with
        // true, entries whose description matches are set selected and all others are left as they
        // were, so an earlier selection stays set unless a clearing call came first. Several
        // entries sharing one description all become selected.
        switch (intKey_) {
            // Key 7 walks the login section's security questions, typed here as SelectionOption.
            case 7:
                // get sec questions
                if (getLoginInfo() == null || getLoginInfo().getSecurityQuestions() == null || getLoginInfo().getSecurityQuestions().size() == 0) {
                    break;
                }
                // cycle through and update all
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- SEC_QUESTION - START");
                for (SelectionOption selOption : getLoginInfo().getSecurityQuestions()) {
                    if (selOption == null) {
                        continue;
                    }
                    // Clearing never looks at descriptions, so a false call clears the whole list,
                    // not just the entry named by the option passed in.
                    if (bSelected_ == false) {
                        selOption.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (selOption.getDescription() == null || "".equals(selOption.getDescription().trim()) == true) {
                        continue;
                    }
                    // Only the target is trimmed; an entry's own description has to be free of
                    // outer spaces to match, and blank entries were already skipped just above.
                    if (selOption.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim()) == true) {
                        selOption.setSelected(true);
                    }
                }
                break;
            // Key 23 updates the primary phone types, typed here as PhoneType.
            case 23:
                // get primary phone type
                if (getPhoneNumberInfo() == null || getPhoneNumberInfo().getPrimaryPhoneTypes() == null || getPhoneNumberInfo().getPrimaryPhoneTypes().size() == 0) {
                    break;
                }
                // cycle through and update all
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- PHONE_PRIMARY_TYPE - START");
                for (PhoneType currType : getPhoneNumberInfo().getPrimaryPhoneTypes()) {
                    if (currType == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        currType.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (currType.getDescription() == null || "".equals(currType.getDescription().trim()) == true) {
                        continue;
                    }
                    if (currType.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        currType.setSelected(true);
                    }
                }
                break;
            case 26:
                // get alt phones
                if (getPhoneNumberInfo() == null || getPhoneNumberInfo().getAltPhoneTypes() == null || getPhoneNumberInfo().getAltPhoneTypes().size() == 0) {
                    break;
                }
                // cycle through and update all
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- PHONE_ALT_TYPE - START");
                // Key 26 walks the alternative phone types by index and casts each non-null
                // element to PhoneType; an element of any other class would throw
                // ClassCastException out of this method.
                for (int i = 0; i < getPhoneNumberInfo().getAltPhoneTypes().size(); i++) {
                    if (getPhoneNumberInfo().getAltPhoneTypes().get(i) == null) {
                        continue;
                    }
                    PhoneType currType = (PhoneType) getPhoneNumberInfo().getAltPhoneTypes().get(i);
                    if (bSelected_ == false) {
                        currType.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (currType.getDescription() == null || "".equals(currType.getDescription().trim()) == true) {
                        continue;
                    }
                    if (currType.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim()) == true) {
                        currType.setSelected(true);
                    }
                }
                break;
            // Key 38 updates the work authorization options of the primary location section.
            case 38:
                // get primary loc
                if (getPrimaryLocationInfo() == null || getPrimaryLocationInfo().getOptions() == null || getPrimaryLocationInfo().getOptions().size() == 0) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- PRIMARY_LOC_WORK_AUTHORIZATION - START");
                // cycle through and update all
                for (CodedOption work : getPrimaryLocationInfo().getOptions()) {
                    if (work == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        work.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (work.getDescription() == null || "".equals(work.getDescription().trim()) == true) {
                        continue;
                    }
                    if (work.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim()) == true) {
                        // Besides the flag, a match stores the entry's own description, in its
                        // stored case, as the authorized-to-work answer: target "yes" matching an
                        // entry "Yes" stores "Yes". A clearing call resets the flags but leaves
                        // that stored answer as it was.
                        work.setSelected(true);
                        // update work answer
                        getPrimaryLocationInfo().setAuthorizedToWork(work.getDescription());
                    }
                }
                break;
            // Key 40 updates the residential address options; the entries skipped for a blank
            // description here are the same ones getInputOptionItems leaves out of its list.
            case 40:
                // get residential
                if (getResidentialAddressInfo() == null || getResidentialAddressInfo().getOptions() == null || getResidentialAddressInfo().getOptions().size() == 0) {
                    break;
                }
                // cycle through and update all
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- RESIDENTIAL_ADDR_HOMELESS - START");
                for (CodedOption addr : getResidentialAddressInfo().getOptions()) {
                    if (addr == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        addr.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (addr.getDescription() == null || "".equals(addr.getDescription().trim()) == true) {
                        continue;
                    }
                    if (addr.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim()) == true) {
                        addr.setSelected(true);
                    }
                }
                break;
            // Key 83 updates the tours of the default service's active question, reached through
            // the same chain getInputOptionItems uses for this key.
            case 83:
                // multi tour question
                if (getMilitaryServiceInfo() == null) {
                    break;
                }

                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_TOUR_QUANTITY - has mil info");
                currItem = getMilitaryServiceInfo().findDefaultService();
                if (currItem == null) {
                    break;
                }

                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_TOUR_QUANTITY - has service children");

                currItemVeteran = currItem.findActiveQuestion();
                if (currItemVeteran == null) {
                    break;
                }

                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_TOUR_QUANTITY - has vet info");
                if (currItemVeteran.getMultipleTours() == null || currItemVeteran.getMultipleTours().size() <= 0) {
                    break;
                }

                AppLogger.getInstance().log(TAG, "getInputOptionItems --- MILITARY_TOUR_QUANTITY - has options");
                // find which option to turn off
                for (MultipleTours option : currItemVeteran.getMultipleTours()) {
                    if (option == null) {
                        continue;
                    }
                    // A clearing call both deselects each tour and calls its reset, so clearing
                    // the choice also resets that tour's own data.
                    if (bSelected_ == false) {
                        // reset answer
                        option.setSelected(false);
                        option.reset();
                        continue;
                    }
                    // check for desc
                    if (option.getTourDesc() == null || "".equals(option.getTourDesc().trim()) == true) {
                        // Blank tour descriptions are skipped; the match that follows trims both
                        // sides, so an entry " 2 tours " matches the target "2 tours".
                        continue;
                    }
                    // attempt to find desc
                    if (option.getTourDesc().trim().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // found it
                        option.setSelected(true);
                    }
                }
                break;
            // Key 106 updates the citizenship answers. A clearing call deselects every answer and
            // sets its document number and expiration date to empty strings, so clearing the
            // choice also drops those values; the match trims both the stored description and the
            // target.
            case 106:
                // get multiple options
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- CITIZENSHIP_RESPONSE - START");
                if (getCitizenshipInfo() == null || getCitizenshipInfo().getCitizens() == null || getCitizenshipInfo().getCitizens().size() == 0) {
                    break;
                }
                // init flag
                bFound = false;
                // cycle through and update all
                for (CitizenAnswer option : getCitizenshipInfo().getCitizens()) {
                    if (option == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        // reset answer
                        option.setCitizenSelected(false);
                        option.setDocumentNumber("");
                        option.setDocumentExpDate("");
                        continue;
                    }
                    // check for desc
                    if (option.getCitizenDesc() == null || "".equals(option.getCitizenDesc().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (option.getCitizenDesc().trim().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // update flag
                        option.setCitizenSelected(true);
                        // found value
                        bFound = true;
                    }
                }
                // The log line records whether any answer matched; nothing else reads bFound.
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- CITIZENSHIP_RESPONSE - bFound:" + bFound);
                break;
            // Key 110 updates the disability answers, typed here as DisabilityOption.
            case 110:
                // get disability answers
                if (getDisabilityInfo() == null || getDisabilityInfo().getAnswers() == null || getDisabilityInfo().getAnswers().size() == 0) {
                    break;
                }
                // cycle through and update all
                for (DisabilityOption possibility : getDisabilityInfo().getAnswers()) {
                    if (possibility == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        possibility.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (possibility.getDescription() == null || "".equals(possibility.getDescription().trim()) == true) {
                        continue;
                    }
                    if (possibility.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim()) == true) {
                        possibility.setSelected(true);
                    }
                }
                break;
            // Key 63 updates the gender list, whose entries are SelectItem values.
            case 63:
                // check gender
                if (getDemographicInfo() == null || getDemographicInfo().getGenderList() == null || getDemographicInfo().getGenderList().size() == 0) {
                    break;
                }
                // cycle through and update all
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- DEMOGRAPHICS_GENDER - START");
                for (SelectItem gender : getDemographicInfo().getGenderList()) {
                    if (gender == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        gender.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (gender.getDescription() == null || "".equals(gender.getDescription().trim()) == true) {
                        continue;
                    }
                    if (gender.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim()) == true) {
                        gender.setSelected(true);
                    }
                }
                break;
            // Key 64 updates the draft status list, whose entries are CodeOption values.
            case 64:
                // check draft status
                if (getDemographicInfo() == null || getDemographicInfo().getDraftStatusList() == null || getDemographicInfo().getDraftStatusList().size() == 0) {
                    break;
                }
                // cycle through and update all
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- DEMOGRAPHICS_DRAFT_STATUS - START");
                for (CodeOption draft : getDemographicInfo().getDraftStatusList()) {
                    if (draft == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        draft.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (draft.getDescription() == null || "".equals(draft.getDescription().trim()) == true) {
                        continue;
                    }
                    if (draft.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim()) == true) {
                        draft.setSelected(true);
                    }
                }
                break;
            // Key 67 walks every service of the military section, not just the default one,
            // matching on getServiceDesc; a clearing call also calls normalizeAnswers on each
            // service.
            case 67:
                // basic question
                if (getMilitaryServiceInfo() == null || getMilitaryServiceInfo().getServices() == null || getMilitaryServiceInfo().getServices().size() == 0) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_ENLISTED_OR_SPOUSE - START");
                for (MilitaryService military : getMilitaryServiceInfo().getServices()) {
                    if (military == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        // reset answer
                        military.setSelected(false);
                        military.normalizeAnswers();
                        continue;
                    }
                    // check for desc
                    if (military.getServiceDesc() == null || "".equals(military.getServiceDesc().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (military.getServiceDesc().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // found it
                        military.setSelected(true);
                    }
                }
                break;
            // Keys 68 to 72 and 74 change only the default service's answer set for the given key;
            // a missing service or an empty set for that key means nothing changes.
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 74:
                // answers kept by the default service
                if (getMilitaryServiceInfo() == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- 68-74 - START");
                currItem = getMilitaryServiceInfo().findDefaultService();
                if (currItem == null || currItem.getOptions(intKey_) == null || currItem.getOptions(intKey_).size() == 0) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- 68-74 - updated answer set in military section");
                // stuff items
                for (CodedOption option : currItem.getOptions(intKey_)) {
                    if (option == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        // reset answer
                        option.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (option.getDescription() == null || "".equals(option.getDescription().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (option.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // update flag
                        option.setSelected(true);
                    }
                }
                break;
            // Key 73 matches against getQuestionDesc of the default service's questions; a
            // clearing call deselects each question and calls resetAnswers(true) on it.
            case 73:
                // discharged
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_DISCHARGED - START");
                if (getMilitaryServiceInfo() == null || getMilitaryServiceInfo().getServices() == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- military service info available");
                // cycle through children
                if (getMilitaryServiceInfo().getServices() == null || getMilitaryServiceInfo().getServices().size() == 0) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- military service has military children");
                currItem = getMilitaryServiceInfo().findDefaultService();
                if (currItem == null) {
                    break;
                }

                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- military child instance available");
                if (currItem.getQuestions() == null || currItem.getQuestions().size() <= 0) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- has valid answer set");
                // loop in options
                for (VeteranQuestion option : currItem.getQuestions()) {
                    if (option == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        // reset answer
                        option.setQuestionSelected(false);
                        option.resetAnswers(true);
                        continue;
                    }
                    // check for desc
                    if (option.getQuestionDesc() == null || "".equals(option.getQuestionDesc().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (option.getQuestionDesc().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // found it
                        option.setQuestionSelected(true);
                    }
                }
                break;
            // Key 91 updates the service branch list, whose entries are ChoiceItem values.
            case 91:
                // branch
                if (getMilitaryServiceInfo() == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_BRANCH - START");
                currItem = getMilitaryServiceInfo().findDefaultService();
                if (currItem == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_BRANCH - has a military service child to update");
                // get options
                currItemVeteran = currItem.findActiveQuestion();
                if (currItemVeteran == null || currItemVeteran.getServiceBranch() == null || currItemVeteran.getServiceBranch().size() == 0) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_BRANCH - has a mVetInfo child to update");
                // stuff items
                for (ChoiceItem option : currItemVeteran.getServiceBranch()) {
                    if (option == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        // reset answer
                        option.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (option.getDescription() == null || "".equals(option.getDescription().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (option.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // update flag
                        option.setSelected(true);
                    }
                }
                break;
            // Key 92 updates the discharge type list of the active question.
            case 92:
                // tour discharge type
                if (getMilitaryServiceInfo() == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_TOUR_DISCHARGE_TYPE - START");
                currItem = getMilitaryServiceInfo().findDefaultService();
                if (currItem == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_TOUR_DISCHARGE_TYPE - has a military service child to update");
                // get options
                currItemVeteran = currItem.findActiveQuestion();
                if (currItemVeteran == null || currItemVeteran.getDischargeType() == null || currItemVeteran.getDischargeType().size() == 0) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_TOUR_DISCHARGE_TYPE - has a mVetInfo child to update");
                // stuff items
                for (CodedOption option : currItemVeteran.getDischargeType()) {
                    if (option == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        // reset answer
                        option.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (option.getDescription() == null || "".equals(option.getDescription().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (option.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // update flag
                        option.setSelected(true);
                    }
                }
                break;
            // Key 95 updates the military reserves list of the active question.
            case 95:
                // reserves
                if (getMilitaryServiceInfo() == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_RESERVES - START");
                currItem = getMilitaryServiceInfo().findDefaultService();
                if (currItem == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_RESERVES - has a military service child to update");
                // get options
                currItemVeteran = currItem.findActiveQuestion();
                if (currItemVeteran == null || currItemVeteran.getMilitaryReserves() == null || currItemVeteran.getMilitaryReserves().size() == 0) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_RESERVES - has a mVetInfo child to update");
                // stuff items
                for (CodedOption option : currItemVeteran.getMilitaryReserves()) {
                    if (option == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        // reset answer
                        option.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (option.getDescription() == null || "".equals(option.getDescription().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (option.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // update flag
                        option.setSelected(true);
                    }
                }
                break;
            // Key 96 updates the disabled veteran list of the active question.
            case 96:
                // disabled veteran
                if (getMilitaryServiceInfo() == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_VET_DISABLED - START");
                currItem = getMilitaryServiceInfo().findDefaultService();
                if (currItem == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_VET_DISABLED - has a military service child to update");
                // get options
                currItemVeteran = currItem.findActiveQuestion();
                if (currItemVeteran == null || currItemVeteran.getDisabledVeteran() == null || currItemVeteran.getDisabledVeteran().size() == 0) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_VET_DISABLED - has a mVetInfo child to update");
                // stuff items
                for (CodedOption option : currItemVeteran.getDisabledVeteran()) {
                    if (option == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        // reset answer
                        option.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (option.getDescription() == null || "".equals(option.getDescription().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (option.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // update flag
                        option.setSelected(true);
                    }
                }
                break;
            // Key 97 updates the disability percentage list, walked here as CodedOption entries.
            case 97:
                // disability percentage
                if (getMilitaryServiceInfo() == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_DISABLED_PERCENT - START");
                currItem = getMilitaryServiceInfo().findDefaultService();
                if (currItem == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_DISABLED_PERCENT - has a military service child to update");
                // get options
                currItemVeteran = currItem.findActiveQuestion();
                if (currItemVeteran == null || currItemVeteran.getDisabilityPercentage() == null || currItemVeteran.getDisabilityPercentage().size() == 0) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_DISABLED_PERCENT - has a mVetInfo child to update");
                // stuff items
                for (CodedOption option : currItemVeteran.getDisabilityPercentage()) {
                    if (option == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        // reset answer
                        option.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (option.getDescription() == null || "".equals(option.getDescription().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (option.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // update flag
                        option.setSelected(true);
                    }
                }
                break;
            // Key 100 updates the incarceration list of the active question.
            case 100:
                // incarceration
                if (getMilitaryServiceInfo() == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_INCARCERATION - START");
                currItem = getMilitaryServiceInfo().findDefaultService();
                if (currItem == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_INCARCERATION - has a military service child to update");
                // get options
                currItemVeteran = currItem.findActiveQuestion();
                if (currItemVeteran == null || currItemVeteran.getIncarceration() == null || currItemVeteran.getIncarceration().size() == 0) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_INCARCERATION - has a mVetInfo child to update");
                // stuff items
                for (CodedOption option : currItemVeteran.getIncarceration()) {
                    if (option == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        // reset answer
                        option.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (option.getDescription() == null || "".equals(option.getDescription().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (option.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // update flag
                        option.setSelected(true);
                    }
                }
                break;
            // Key 101 updates the weeks unemployed list of the active question.
            case 101:
                // get weeks unemployed
                if (getMilitaryServiceInfo() == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_WEEKS_UN - START");
                currItem = getMilitaryServiceInfo().findDefaultService();
                if (currItem == null) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_WEEKS_UN - has a military service child to update");
                // get options
                currItemVeteran = currItem.findActiveQuestion();
                if (currItemVeteran == null || currItemVeteran.getWeeksUnemployed() == null || currItemVeteran.getWeeksUnemployed().size() == 0) {
                    break;
                }
                AppLogger.getInstance().log(TAG, "updateInputOptionItems --- MILITARY_WEEKS_UN - has a mVetInfo child to update");
                // stuff items
                for (CodedOption option : currItemVeteran.getWeeksUnemployed()) {
                    if (option == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        // reset answer
                        option.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (option.getDescription() == null || "".equals(option.getDescription().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (option.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // update flag
                        option.setSelected(true);
                    }
                }
                break;
            // These six keys resolve their list through getOptionsByCode on the active question,
            // whereas getInputOptionItems reads named getters for them, so the entries changed are
            // whatever getOptionsByCode returns for the key; both the stored description and the
            // target are trimmed before comparing.
            case 90:
            case 94:
            case 98:
            case 99:
            case 102:
            case 103:
                // veteran answers looked up by key
                if (getMilitaryServiceInfo() == null) {
                    break;
                }
                currItem = getMilitaryServiceInfo().findDefaultService();
                if (currItem == null) {
                    break;
                }
                currItemVeteran = currItem.findActiveQuestion();
                if (currItemVeteran == null || currItemVeteran.getOptionsByCode(intKey_) == null || currItemVeteran.getOptionsByCode(intKey_).size() == 0) {
                    break;
                }
                // stuff items
                for (CodedOption option : currItemVeteran.getOptionsByCode(intKey_)) {
                    if (option == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        // reset answer
                        option.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (option.getDescription() == null || "".equals(option.getDescription().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (option.getDescription().trim().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // update flag
                        option.setSelected(true);
                    }
                }
                break;
            // Key 113 updates the Hispanic identification list, whose entries are HispanicItem
            // values.
            case 113:
                // process hisp ethnic
                if (getEthnicityInfo() == null || getEthnicityInfo().getHispanicIdentification() == null || getEthnicityInfo().getHispanicIdentification().size() == 0) {
                    break;
                }
                // cycle through and update all
                for (HispanicItem codedOption : getEthnicityInfo().getHispanicIdentification()) {
                    if (codedOption == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        codedOption.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (codedOption.getDescription() == null || "".equals(codedOption.getDescription().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (codedOption.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // found it
                        codedOption.setSelected(true);
                    }
                }
                break;
            // Key 114 updates the Haitian identification list, whose entries are HaitianItem
            // values.
            case 114:
                // process haitian ethnic
                if (getEthnicityInfo() == null || getEthnicityInfo().getHaitianIdentification() == null || getEthnicityInfo().getHaitianIdentification().size() == 0) {
                    break;
                }
                // cycle through and update all
                for (HaitianItem item : getEthnicityInfo().getHaitianIdentification()) {
                    if (item == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        item.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (item.getDescription() == null || "".equals(item.getDescription().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (item.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // found it
                        item.setSelected(true);
                    }
                }
                break;
            // Key 115 updates the race list, whose entries are JsonAnswerOption values.
            case 115:
                // process race
                if (getEthnicityInfo() == null || getEthnicityInfo().getRaceInfo() == null || getEthnicityInfo().getRaceInfo().size() == 0) {
                    break;
                }
                // cycle through and update all
                for (JsonAnswerOption ans : getEthnicityInfo().getRaceInfo()) {
                    if (ans == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        ans.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (ans.getDescription() == null || "".equals(ans.getDescription().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (ans.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // found it
                        ans.setSelected(true);
                    }
                }
                break;
            // Key 118 matches the secondary levels on getSecondaryDesc and sets their secondary
            // selected flag rather than a plain selected flag.
            case 118:
                // process secondary language
                if (getEthnicityInfo() == null || getEthnicityInfo().getSecondaryLevels() == null || getEthnicityInfo().getSecondaryLevels().size() == 0) {
                    break;
                }
                // cycle through secondaries and update all
                for (SecondaryLanguage child : getEthnicityInfo().getSecondaryLevels()) {
                    if (child == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        child.setSecondarySelected(false);
                        // The flag is cleared before updateSelectedFlags runs, so that call sees
                        // the cleared state of the level.
                        child.updateSelectedFlags();
                        continue;
                    }
                    // check for desc
                    if (child.getSecondaryDesc() == null || "".equals(child.getSecondaryDesc().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (child.getSecondaryDesc().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // found it
                        child.setSecondarySelected(true);
                    }
                }
                break;
            // Keys 119 to 122 update the primary language's answer set for the given key, the same
            // set getInputOptionItems returns for it.
            case 119:
            case 120:
            case 121:
            case 122:
                // language answers looked up by key
                if (getEthnicityInfo() == null) {
                    break;
                }
                language = getEthnicityInfo().findPrimaryLanguage();
                if (language == null || language.getOptions(intKey_) == null || language.getOptions(intKey_).size() == 0) {
                    break;
                }
                // cycle through and update all
                for (CodedOption opt : language.getOptions(intKey_)) {
                    if (opt == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        opt.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (opt.getDescription() == null || "".equals(opt.getDescription().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (opt.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // found it
                        opt.setSelected(true);
                    }
                }
                break;
            // Key 123 updates the English proficiency list of the primary language.
            case 123:
                // process english proficiency
                if (getEthnicityInfo() == null) {
                    break;
                }
                language = getEthnicityInfo().findPrimaryLanguage();
                if (language == null || language.getEnglishProficiency() == null || language.getEnglishProficiency().size() == 0) {
                    break;
                }
                // cycle through and update all
                for (CodedOption opt : language.getEnglishProficiency()) {
                    if (opt == null) {
                        continue;
                    }
                    if (bSelected_ == false) {
                        opt.setSelected(false);
                        continue;
                    }
                    // check for desc
                    if (opt.getDescription() == null || "".equals(opt.getDescription().trim()) == true) {
                        continue;
                    }
                    // attempt to find desc
                    if (opt.getDescription().toLowerCase(Locale.US).equals(strValue_.getDescription().toLowerCase(Locale.US).trim())) {
                        // found it
                        opt.setSelected(true);
                    }
                }
                break;
            // Any other key changes nothing and logs nothing.
            default:
        }
    }
    /**
     * Tag for every AppLogger line here; as a static final constant it is usable from the methods
     * above even though it is declared last.
     */
    private static final String TAG = "QRR";
}
