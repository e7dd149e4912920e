/*
 * Serializes one ApplicationForm into a JSON object string by hand, appending each key and value
 * to a StringBuilder instead of using a JSON library. toJson walks the form's getters in a fixed
 * key order and passes the list-valued parts to private helpers. optionsToJson handles the survey
 * option lists fetched by input index. educationToJson, employmentToJson, licensesToJson and
 * secondLanguagesToJson handle the record lists, and each helper builds a bracketed array from the
 * elements' own toJson output. The wrapped form is the only state and is fixed at construction;
 * nothing is cached, so every toJson call re-reads the form's current values.
 */
package app.application.api;

import app.application.form.ApplicationForm;
import app.application.form.Certificate2;
import app.application.form.EducationRecord;
import app.application.form.EmploymentRecord;
import app.html.StringEscaper;
import com.dranetro.common.debug.AppLogger;

import java.util.ArrayList;

public class ApplicationJson
{
    /**
     * May be null; toJson then returns an empty string instead of an object.
     */
    private final ApplicationForm application;

    public ApplicationJson(ApplicationForm application)
    {
        super();
        this.application = application;
    }

    /**
     * Builds a JSON array from education records. Only non-null records whose record id is
     * non-null and not blank after trimming are kept; the others are skipped without a log line. A
     * null or empty list gives an empty string rather than [], unlike optionsToJson and
     * secondLanguagesToJson.
     */
    private String educationToJson(ArrayList<EducationRecord> eduRecords)
    {
        if (eduRecords == null || eduRecords.size() == 0)
        {
            return "";
        }

        StringBuilder jsonArray = new StringBuilder();

        int count = 0;
        // size is read once from the original list and is used only to decide where commas go.
        int size = eduRecords.size();
        while (count < eduRecords.size())
        {
            if (eduRecords.get(count) != null &&
                eduRecords.get(count).getRecordId() != null &&
                    !"".equals(eduRecords.get(count).getRecordId().trim()))
            {
                AppLogger.getInstance().log("SPB", "convertEduToJson --- add record, id:"
                        + eduRecords.get(count).getRecordId());
                jsonArray.append(eduRecords.get(count).toJson());

                // The comma decision uses the record's index in the whole list, not the number of
                // records written so far. For a list of three valid records, indexes 0 and 1 get a
                // comma and index 2 does not, giving [a,b,c].
                if (count < size - 1)
                {
                    jsonArray.append(",");
                }
            }

            count += 1;
        }

        return "[" + jsonArray + "]";
    }

    /**
     * Uses the same filtering and joining as educationToJson, keyed on getId instead of
     * getRecordId. A null or empty list also returns an empty string.
     */
    private String employmentToJson(ArrayList<EmploymentRecord> employmentRecords)
    {
        if (employmentRecords == null || employmentRecords.size() == 0)
        {
            return "";
        }

        StringBuilder jsonArray = new StringBuilder();

        int count = 0;
        int size = employmentRecords.size();
        while (count < employmentRecords.size())
        {
            if (employmentRecords.get(count) != null &&
                employmentRecords.get(count).getId() != null &&
                    !"".equals(employmentRecords.get(count).getId().trim()))
            {
                AppLogger.getInstance().log("SPB", "convertEmpToJson --- add record, id:"
                        + employmentRecords.get(count).getId());
                jsonArray.append(employmentRecords.get(count).toJson());

                if (count < size - 1)
                {
                    jsonArray.append(",");
                }
            }

            count += 1;
        }

        return "[" + jsonArray + "]";
    }

    /**
     * Joins the options for one input into a JSON array. Unlike the record helpers it keeps every
     * non-null option with no id check, and it returns [] for a null or empty list. The quoted and
     * isDate flags are passed unchanged to each option's toJson, which decides what they do to the
     * output.
     */
    private String optionsToJson(ArrayList<SurveyOption> options, boolean quoted, boolean isDate)
    {
        if (options == null || options.size() == 0)
        {
            return "[]";
        }

        StringBuilder jsonArray = new StringBuilder();

        int count = 0;
        int size = options.size();
        while (count < size)
        {
            if (options.get(count) != null)
            {
                // Logs each option's toString before it is serialized, one log line per non-null
                // option.
                AppLogger.getInstance().log("SPB", "convertInputToJson --- option:" + options.get(count).toString());
                jsonArray.append(options.get(count).toJson(quoted, isDate));

                if (count < size - 1)
                {
                    jsonArray.append(",");
                }
            }

            count += 1;
        }

        return "[" + jsonArray + "]";
    }

    /**
     * Serializes spoken or written second-language entries, keeping only those with a non-blank
     * language id. A null or empty list gives [] here, not an empty string.
     */
    private String secondLanguagesToJson(ArrayList<LanguageProficiency> secondLangList)
    {
        if (secondLangList == null || secondLangList.size() == 0)
        {
            return "[]";
        }

        StringBuilder jsonArray = new StringBuilder();

        int count = 0;
        int size = secondLangList.size();
        while (count < secondLangList.size())
        {
            if (secondLangList.get(count) != null &&
                secondLangList.get(count).getLanguageId() != null &&
                    !"".equals(secondLangList.get(count).getLanguageId().trim()))
            {
                AppLogger.getInstance().log("SPB", "convertEduToJson --- add record, id:"
                        + secondLangList.get(count).getLanguageId());
                jsonArray.append(secondLangList.get(count).toJson());

                if (count < size - 1)
                {
                    jsonArray.append(",");
                }
            }

            count += 1;
        }

        return "[" + jsonArray + "]";
    }

    /**
     * Serializes certificates through Certificate2.toJson, keeping those with a non-blank getId; a
     * null or empty list returns an empty string. The filter looks at the raw id, while
     * Certificate2.toJson still writes an id of ten or more characters as an empty string.
     */
    private String licensesToJson(ArrayList<Certificate2> certs)
    {
        if (certs == null || certs.size() == 0)
        {
            return "";
        }

        StringBuilder jsonArray = new StringBuilder();

        int count = 0;
        int size = certs.size();
        while (count < certs.size())
        {
            if (certs.get(count) != null &&
                certs.get(count).getId() != null &&
                    !"".equals(certs.get(count).getId().trim()))
            {
                AppLogger.getInstance().log("SPB", "convertLicensesToJson --- add record, id:"
                        + certs.get(count).getId());
                jsonArray.append(certs.get(count).toJson());

                if (count < size - 1)
                {
                    jsonArray.append(",");
                }
            }

            count += 1;
        }

        return "[" + jsonArray + "]";
    }

    /**
     * Builds the application object. Numeric and boolean values (Id, StateApplicationId,
     * TravelPercent and the two acknowledgement flags) are appended unquoted. Text values are
     * wrapped in quotes, and null text becomes an empty string. Some text passes through
     * StringEscaper.escapeQuotes, while City, Zip, the phones, Email and the service dates are
     * written exactly as the form returns them.
     */
    public String toJson()
    {
        // With no form there is nothing to read, so the result is an empty string rather than an
        // object.
        if (this.application == null)
        {
            return "";
        }

        StringBuilder jsonObject = new StringBuilder();

        jsonObject.append("{");
        jsonObject.append("\"Id\":" + this.application.getId() + ",");
        jsonObject.append("\"StateApplicationId\":" + this.application.getApplicationId() + ",");
        // ApplicationTitle and GeographicPreference call escapeQuotes with false, while the other
        // escaped fields pass true; StringEscaper decides what the flag does.
        jsonObject.append("\"ApplicationTitle\":\"" + StringEscaper.escapeQuotes(
                (this.application.getApplicationTitle() == null ?
                        "" : this.application.getApplicationTitle()), false) + "\",");
        jsonObject.append("\"FirstName\":\"" + StringEscaper.escapeQuotes(
                (this.application.getFirstName() == null ? "" : this.application.getFirstName()), true) + "\",");
        jsonObject.append("\"Middle\":\"" + StringEscaper.escapeQuotes(
                (this.application.getMiddleName() == null ? "" : this.application.getMiddleName()), true) + "\",");
        jsonObject.append("\"LastName\":\"" + StringEscaper.escapeQuotes(
                (this.application.getLastName() == null ? "" : this.application.getLastName()), true) + "\",");
        jsonObject.append("\"Address1\":\"" + StringEscaper.escapeQuotes(
                (this.application.getAddress1() == null ? "" : this.application.getAddress1()), true) + "\",");
        jsonObject.append("\"Address2\":\"" + StringEscaper.escapeQuotes(
                (this.application.getAddress2() == null ? "" : this.application.getAddress2()), true) + "\",");
        jsonObject.append("\"City\":\"" + (this.application.getCity() == null ? "" : this.application.getCity()) + "\",");
        // State prefers getSubmittedBy when it is non-null and non-blank after trimming, then
        // falls back to getState, then to an empty string. For example, a blank submittedBy with a
        // state set writes the state value.
        jsonObject.append("\"State\":\"" + (this.application.getSubmittedBy() != null && !"".equals(this.application.getSubmittedBy().trim())
                ? this.application.getSubmittedBy() : (this.application.getState() == null ? "" : this.application.getState())) + "\",");
        jsonObject.append("\"Zip\":\"" + (this.application.getZipCode() == null ? "" : this.application.getZipCode()) + "\",");
        // Country follows the same rule as State: a non-blank getSignature wins, otherwise
        // getCountry, otherwise an empty string.
        jsonObject.append("\"Country\":\"" + (this.application.getSignature() != null && !"".equals(this.application.getSignature().trim())
                ? this.application.getSignature() : (this.application.getCountry() == null ? "" : this.application.getCountry())) + "\",");
        jsonObject.append("\"PrimePhone\":\"" + (this.application.getPhone() == null ? "" : this.application.getPhone()) + "\",");
        jsonObject.append("\"PrimePhoneExt\":\"" + (this.application.getPhoneExt() == null ? "" : this.application.getPhoneExt()) + "\",");
        // WorkPhone takes its value from getOtherRemark, so changing either side changes this key.
        jsonObject.append("\"WorkPhone\":\"" + (this.application.getOtherRemark() == null ? "" : this.application.getOtherRemark()) + "\",");
        jsonObject.append("\"WorkPhoneExt\":\"" + (this.application.getWorkPhoneExt() == null ? "" : this.application.getWorkPhoneExt()) + "\",");
        jsonObject.append("\"Email\":\"" + (this.application.getEmail() == null ? "" : this.application.getEmail()) + "\",");
        jsonObject.append("\"OtherNames\":\"" + StringEscaper.escapeQuotes(
                (this.application.getOtherContact() == null ? "" : this.application.getOtherContact()), true) + "\",");
        // Option lists are fetched by fixed input index from getOptionsForInput, and each index
        // must match the form's numbering. A null or empty result is written as [].
        jsonObject.append("\"JobTypeList\":" + optionsToJson(this.application.getOptionsForInput(0), true, false) + ",");
        jsonObject.append("\"JobTimeList\":" + optionsToJson(this.application.getOptionsForInput(1), true, false) + ",");
        // The date-available list and HowFirstFindThisJobList are the only option lists serialized
        // with isDate set to true.
        jsonObject.append("\"DateAvailableForWorkList\":" + optionsToJson(this.application.getOptionsForInput(2), true, true) + ",");
        jsonObject.append("\"GeographicPreference\":\"" + StringEscaper.escapeQuotes(
                (this.application.getGeo() == null ? "" : this.application.getGeo()), false) + "\",");
        jsonObject.append("\"SeventeenYearsOrOlder\":" + optionsToJson(this.application.getOptionsForInput(3), true, false) + ",");
        jsonObject.append("\"WillingToWorkOtherHrs\":" + optionsToJson(this.application.getOptionsForInput(4), true, false) + ",");
        jsonObject.append("\"DaysUnableToWork\":\"" + (this.application.getDaysUnableToWork() == null ? "" : this.application.getDaysUnableToWork()) + "\",");
        jsonObject.append("\"WillTravel\":" + optionsToJson(this.application.getOptionsForInput(5), true, false) + ",");
        jsonObject.append("\"TravelPercent\":" + this.application.getTravelPercent() + ",");
        jsonObject.append("\"DrvLicIssueState\":\"" + (this.application.getDrvLicIssueState() == null ? "" : this.application.getDrvLicIssueState()) + "\",");
        jsonObject.append("\"DrvLicenseNumber\":\"" + StringEscaper.escapeQuotes(
                (this.application.getDrvLicenseNumber() == null ? "" : this.application.getDrvLicenseNumber()), true) + "\",");
        jsonObject.append("\"CommercialDrvLic\":" + optionsToJson(this.application.getOptionsForInput(6), true, false) + ",");
        jsonObject.append("\"Felony\":" + optionsToJson(this.application.getOptionsForInput(7), true, false) + ",");
        jsonObject.append("\"FelonyCustomText\":\"" + StringEscaper.escapeQuotes(
                (this.application.getFelonyCustomText() == null ? "" : this.application.getFelonyCustomText()), true) + "\",");
        jsonObject.append("\"FelonyDesc\":\"" + StringEscaper.escapeQuotes(
                (this.application.getFelonyDescription() == null ? "" : this.application.getFelonyDescription()), true) + "\",");
        jsonObject.append("\"HSGraduate\":" + optionsToJson(this.application.getOptionsForInput(8), true, false) + ",");
        jsonObject.append("\"HSNameLocation\":\"" + StringEscaper.escapeQuotes(
                (this.application.getHighSchoolNameLoc() == null ? "" : this.application.getHighSchoolNameLoc()), true) + "\",");
        // Record lists are filtered by their helpers, so entries with blank ids never appear under
        // these keys.
        jsonObject.append("\"EducationTrainingList\":" + educationToJson(this.application.getEducationEntries()) + ",");
        jsonObject.append("\"OccLicensesCertsList\":" + licensesToJson(this.application.getCertLicenses()) + ",");
        jsonObject.append("\"SpecialSkills\":\"" + StringEscaper.escapeQuotes(
                (this.application.getSpecialSkills() == null ? "" : this.application.getSpecialSkills()), true) + "\",");
        jsonObject.append("\"TypingSpeedList\":" + optionsToJson(this.application.getOptionsForInput(11), true, false) + ",");
        jsonObject.append("\"SignLang\":" + optionsToJson(this.application.getOptionsForInput(12), true, false) + ",");
        jsonObject.append("\"Interpreter\":" + optionsToJson(this.application.getOptionsForInput(13), true, false) + ",");
        jsonObject.append("\"SpeakSecondLang\":" + optionsToJson(this.application.getOptionsForInput(14), true, false) + ",");
        // Spoken and written second languages go through the same helper and filter; only the list
        // source differs.
        jsonObject.append("\"SpeakSecondLangList\":" + secondLanguagesToJson(this.application.getSpokenLanguageList()) + ",");
        jsonObject.append("\"WriteSecondLang\":" + optionsToJson(this.application.getOptionsForInput(16), true, false) + ",");
        jsonObject.append("\"WriteSecondLangList\":" + secondLanguagesToJson(this.application.getWrittenSecondLangList()) + ",");
        // LanguageList and FluencyList pass quoted as false, the only option lists that do so.
        jsonObject.append("\"LanguageList\":" + optionsToJson(this.application.getOptionsForInput(17), false, false) + ",");
        jsonObject.append("\"FluencyList\":" + optionsToJson(this.application.getOptionsForInput(51), false, false) + ",");
        jsonObject.append("\"EverBeenEmployedByState\":" + optionsToJson(this.application.getOptionsForInput(20), true, false) + ",");
        jsonObject.append("\"EmployedStateAgency\":\"" + StringEscaper.escapeQuotes(
                (this.application.getEmployedStateAgency() == null ? "" : this.application.getEmployedStateAgency()), true) + "\",");
        jsonObject.append("\"CurrentEmployedByState\":" + optionsToJson(this.application.getOptionsForInput(21), true, false) + ",");
        jsonObject.append("\"FosterYouthBefore18\":" + optionsToJson(this.application.getOptionsForInput(22), true, false) + ",");
        jsonObject.append("\"CurrentUnder25\":" + optionsToJson(this.application.getOptionsForInput(23), true, false) + ",");
        jsonObject.append("\"Veteran\":" + optionsToJson(this.application.getOptionsForInput(24), true, false) + ",");
        jsonObject.append("\"VetDischargeTypeList\":" + optionsToJson(this.application.getOptionsForInput(25), true, false) + ",");
        jsonObject.append("\"VetSrvStartDate\":\"" + (this.application.getVetSrvStartDate() == null ? "" : this.application.getVetSrvStartDate()) + "\",");
        jsonObject.append("\"VetSrvDischargeDate\":\"" + (this.application.getVetSrvDischargeDate() == null ? "" : this.application.getVetSrvDischargeDate()) + "\",");
        jsonObject.append("\"VetSpouseNoRemarried\":" + optionsToJson(this.application.getOptionsForInput(28), true, false) + ",");
        jsonObject.append("\"VetSurvivingOrphan\":" + optionsToJson(this.application.getOptionsForInput(29), true, false) + ",");
        jsonObject.append("\"VetSpouseOrphanSrvStartDate\":\"" + (this.application.getVetSpouseOrphanStartDate() == null ? "" : this.application.getVetSpouseOrphanStartDate()) + "\",");
        jsonObject.append("\"VetSpouseOrphanSrvDischargeDate\":\"" + (this.application.getVetSpouseOrphanDate() == null ? "" : this.application.getVetSpouseOrphanDate()) + "\",");
        jsonObject.append("\"EmploymentHistoryCustomText\":\"" + StringEscaper.escapeQuotes(
                (this.application.getEmpHistoryCustomText() == null ? "" : this.application.getEmpHistoryCustomText()), true) + "\",");
        jsonObject.append("\"IndEmploymentHistoryList\":" + employmentToJson(this.application.getEmpHistory()) + ",");
        // JobData delegates to the job data's own toJson when it is present; when it is absent,
        // the value is an empty string.
        jsonObject.append("\"JobData\":" + (this.application.getJobData() == null ? "" : this.application.getJobData().toJson()) + ",");
        jsonObject.append("\"HowFirstFindThisJobList\":" + optionsToJson(this.application.getOptionsForInput(32), true, true) + ",");
        jsonObject.append("\"CertificationCustomText\":\"" + StringEscaper.escapeQuotes(
                (this.application.getCertCustomText() == null ? "" : this.application.getCertCustomText()), true) + "\",");
        jsonObject.append("\"AcknowledgeCertification\":" + this.application.isAcknowledgeCert() + ",");
        jsonObject.append("\"AcknowProvideContactInfo\":" + this.application.isAcknowledgeContactInfo() + ",");
        // The three EEO keys take their values from getAltContact, getWorkCity and getWorkState
        // respectively, and are written unescaped.
        jsonObject.append("\"IndEEODoB\":\"" + (this.application.getAltContact() == null ? "" : this.application.getAltContact()) + "\",");
        jsonObject.append("\"IndEEOGender\":\"" + (this.application.getWorkCity() == null ? "" : this.application.getWorkCity()) + "\",");
        jsonObject.append("\"IndEEOEthnicOrigin\":\"" + (this.application.getWorkState() == null ? "" : this.application.getWorkState()) + "\",");
        jsonObject.append("\"AgreeToSubmitEEODataList\":" + optionsToJson(this.application.getOptionsForInput(33), true, false) + ",");
        jsonObject.append("}");

        return jsonObject.toString();
    }
}
