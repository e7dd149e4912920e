/*
 * Builds the human-readable validation text for each step of a multi-step job application and maps
 * each step number to the fragment that shows it and the step after it. buildMessage switches on
 * the step number and checks the ApplicationForm's fields and survey answers. It appends one
 * localized label per missing or inconsistent value, each followed by "<br>" or a blank-line break
 * depending on isHtmlLabel. The list steps for education, certificates and employment delegate
 * each record to a per-record builder. The per-record builders head their block with the record's
 * name. Date fields are parsed from several textual layouts by generateDate so that start and end
 * dates can be compared.
 */
package com.dranetro.common.forms;

import android.content.Context;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.form.field.AddressField;
import com.dranetro.common.form.field.ApplicantDemographicField;
import com.dranetro.common.form.field.ApplicantDetailField;
import com.dranetro.common.form.field.CheckQuestion;
import com.dranetro.common.form.field.ContactQuestion;
import com.dranetro.common.form.field.EducationField;
import com.dranetro.common.form.field.LanguageQuestion;
import com.dranetro.common.form.field.LanguageSkillItem;
import com.dranetro.common.form.field.LinkAction;
import com.dranetro.common.form.field.PersonalDetailItem;
import com.dranetro.common.form.field.ProfileField;
import com.dranetro.common.form.field.ReferenceField;
import com.dranetro.common.form.field.ReferenceItem;
import com.dranetro.common.form.field.RemarkItem;
import com.dranetro.common.form.field.SimpleField;
import com.dranetro.common.sosa.fragments.AddQuestionsFragment;
import com.dranetro.common.sosa.fragments.AddressSearchFragment;
import com.dranetro.common.sosa.fragments.CertTitleFragment;
import com.dranetro.common.sosa.fragments.CertificationFragment;
import com.dranetro.common.sosa.fragments.ContactInfoFragment;
import com.dranetro.common.sosa.fragments.CriminalHistoryFragment;
import com.dranetro.common.sosa.fragments.EduTrainingFragment;
import com.dranetro.common.sosa.fragments.EmpHistoryFragment;
import com.dranetro.common.sosa.fragments.EmpPrefFragment;
import com.dranetro.common.sosa.fragments.JobOrderInfoFragment;
import com.dranetro.common.sosa.fragments.LicenseCertFragment;
import com.dranetro.common.sosa.fragments.LicenseFragment;
import com.dranetro.common.sosa.fragments.MilitarySurveyFragment;
import com.dranetro.common.sosa.fragments.NameFragment;
import com.dranetro.common.sosa.fragments.SosaEducationInfoFragment;
import com.dranetro.common.sosa.fragments.SosaSpecialFragment;
import com.dranetro.common.sosa.fragments.StateEmpSurveyFragment;
import com.dranetro.common.sosa.fragments.YouthSurveyFragment;

import app.application.api.SurveyOption;
import app.application.form.ApplicationForm;
import app.application.form.Certificate2;
import app.application.form.EducationRecord;
import app.application.form.EmploymentRecord;
import app.html.DigitUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Holds no instance or static mutable state; every member is static, and each date parse or format
 * creates its own SimpleDateFormat, so no formatter is shared between calls.
 */
@SuppressWarnings("unused")
public class ValidationMessageBuilder
{

  /**
   * Log tag used by every logging call in this class except those in step 21 of buildMessage,
   * which log under "AQ".
   */
  private static final String TAG_DEBUG = "SDU";

  /**
   * Reports true only when both dates are present, both parse, and the start is after the stop
   * date (or equal to it when datesCannotBeTheSame is set). Any other case returns false, so a
   * blank or unreadable date never produces a range message; presence of required dates is checked
   * separately by the callers.
   */
  private static boolean isDateRangeInvalid(String startDate, String stopDate, String messagePrefix, boolean datesCannotBeTheSame)
  {

    AppLogger.getInstance().info(TAG_DEBUG, "datesAreOff --- START");

    // A blank stop date is normal for open-ended records such as a job still held or a certificate
    // without expiry, and this early return keeps such records from being flagged.
    if (startDate == null || "".equals(startDate.trim()) || stopDate == null || "".equals(stopDate.trim()))
    {
      AppLogger.getInstance().info(TAG_DEBUG, "datesAreOff --- invalid date strings");
      return false;
    }

    Date date1 = generateDate(startDate);
    Date date2 = generateDate(stopDate);

    // generateDate returns null for text it cannot read, so an unparsable date is treated as "no
    // conflict" rather than as an error.
    if (date1 == null || date2 == null)
    {
      AppLogger.getInstance().info(TAG_DEBUG, "datesAreOff --- invalid date instances");
      return false;
    }

    try
    {

      // messagePrefix only labels this log line; it has no effect on the result.
      AppLogger.getInstance().info(TAG_DEBUG, "datesAreOff --- " + (messagePrefix == null ? "" : messagePrefix) + "has dates to check, first date:" + date1.getTime() + ", second date:" + date2.getTime());

      // Every caller in this class passes true, so equal start and stop dates are reported as an
      // invalid range.
      if (datesCannotBeTheSame)
      {

        // Example: start "03/15/2020" and stop "03/15/2020" give equal millisecond values, so the
        // strict branch returns true; with stop "03/16/2020" it returns false.
        if (date1.getTime() >= date2.getTime())
        {
          return true;
        }

      }
      else
      {
        // In the non-strict branch equal dates pass and only a stop date earlier than the start
        // date is rejected.
        if (date1.getTime() > date2.getTime())
        {
          AppLogger.getInstance().info(TAG_DEBUG, "datesAreOff --- start is greater than end");
          return true;
        }

      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return false;

  }

  /**
   * Picks a SimpleDateFormat pattern from the separators present in the text and returns the
   * parsed Date, or null when the text is null or does not match the chosen pattern.
   */
  private static Date generateDate(String strDate)
  {

    Date date = null;

    AppLogger.getInstance().info(TAG_DEBUG, "generateDate --- START, strDate:" + (strDate == null ? "" : strDate));

    // SimpleDateFormat.parse(String, ParsePosition) returns null instead of throwing when parsing
    // fails, and it stops at the first character it cannot use, so trailing text after a matched
    // date is ignored. The formatter is lenient by default, so out-of-range fields roll over
    // rather than fail.
    try
    {

      if (strDate == null)
      {
        //Do nothing
      }
      else if (strDate.contains("/"))
      {

        AppLogger.getInstance().info(TAG_DEBUG, "generateDate --- solidus separated format");

        // A slash anywhere selects month-first with slashes; for example "03/15/2020" parses to 15
        // March 2020.
        String sdfFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(sdfFormat, Locale.US);
        ParsePosition pos = new ParsePosition(0);
        date = sdf.parse(strDate, pos);

      }
      else if (strDate.contains("-") && strDate.contains(":"))
      {

        AppLogger.getInstance().info(TAG_DEBUG, "generateDate --- contains hyphen and colon");

        String sdfFormat = "";

        // A first hyphen at index 4 means the text starts with a four-digit year, for example
        // "2020-03-15T00:00:00", where the hyphen sits right after "2020".
        if (strDate.length() > 5 && strDate.indexOf("-") == 4)
        {

          AppLogger.getInstance().info(TAG_DEBUG, "generateDate --- yyyy- first");

          sdfFormat = "yyyy-MM-dd";
          SimpleDateFormat sdf = new SimpleDateFormat(sdfFormat, Locale.US);
          ParsePosition pos = new ParsePosition(0);
          // Stripping the midnight suffix leaves "2020-03-15"; any other time suffix would be left
          // in place but is then ignored, because parsing stops after the day.
          date = sdf.parse(strDate.replace("T00:00:00", ""), pos);

        }
        else
        {

          AppLogger.getInstance().info(TAG_DEBUG, "generateDate --- yyyy- second");

          // Hyphen and colon with the year not first, for example "03-15-2020T00:00:00", are read
          // month-first after the same suffix stripping.
          sdfFormat = "MM-dd-yyyy";
          SimpleDateFormat sdf = new SimpleDateFormat(sdfFormat, Locale.US);
          ParsePosition pos = new ParsePosition(0);
          date = sdf.parse(strDate.replace("T00:00:00", ""), pos);

        }

      }
      else if (strDate.contains("-"))
      {

        AppLogger.getInstance().info(TAG_DEBUG, "generateDate --- contains hyphen only");

        // Plain hyphenated dates such as "03-15-2020" are read month-first.
        String sdfFormat = "MM-dd-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(sdfFormat, Locale.US);
        ParsePosition pos = new ParsePosition(0);
        date = sdf.parse(strDate, pos);

      }
      else
      {

        AppLogger.getInstance().info(TAG_DEBUG, "generateDate --- MM-dd-yyyy'T'HH:mm:ss");

        // Text with neither slash nor hyphen falls through to this pattern; when it does not
        // match, parse leaves date null.
        String sdfFormat = "MM-dd-yyyy'T'HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(sdfFormat, Locale.US);
        ParsePosition pos = new ParsePosition(0);
        date = sdf.parse(strDate, pos);

      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Callers treat a null return as "no usable date".
    return date;

  }

  /**
   * Reads a date in any layout generateDate accepts and rewrites it as month-day-year with
   * hyphens, or returns null when the input cannot be parsed.
   */
  static public String normalizeDateString(String dateString)
  {

    AppLogger.getInstance().info(TAG_DEBUG, "generateDateString --- START");

    Date date = generateDate(dateString);

    if (date != null)
    {

      AppLogger.getInstance().info(TAG_DEBUG, "generateDateString --- has date");

      String dateStringReturned = null;

      try
      {

        // Example: "03/15/2020" is parsed by the slash branch and formatted back as "03-15-2020".
        String sdfFormat = "MM-dd-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(sdfFormat, Locale.US);
        dateStringReturned = sdf.format(date);

      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      return dateStringReturned;

    }
    else
    {
      // Null input and unparsable text both end here.
      return null;
    }

  }

  /**
   * Collects the missing-field labels and the issued-versus-expires range message for one
   * certificate or license, and returns them headed by the certificate name, or "" when nothing is
   * wrong.
   */
  public static String buildCertificationErrors(Context context, Certificate2 objCertLicense, boolean isHtmlLabel)
  {

    StringBuilder errorMessageBuilder = new StringBuilder();
    String errorMessageSingle = "";
    String strName = objCertLicense.getCertificateName();

    // Label ids 1, 2 and 5 select the messages shown for a missing name, issuing organisation and
    // issue date; the expiry date is only used in the range check below.
    if (strName == null || "".equals(objCertLicense.getCertificateName().trim()))
    {
      errorMessageBuilder.append(ProfileField.getLabelHtml(context, 1, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    if (objCertLicense.getIssueOrgName() == null || "".equals(objCertLicense.getIssueOrgName().trim()))
    {
      errorMessageBuilder.append(ProfileField.getLabelHtml(context, 2, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    if (objCertLicense.getDateIssued() == null || "".equals(objCertLicense.getDateIssued().trim()))
    {
      errorMessageBuilder.append(ProfileField.getLabelHtml(context, 5, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    // This check only fires when both dates are present and readable, so a blank issue date yields
    // only the required-field message above.
    if (isDateRangeInvalid(objCertLicense.getDateIssued(), objCertLicense.getDateExpires(), "issued vs. expired", true))
    {

      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.DATE_RANGE_PREFIX));
      errorMessageBuilder.append(" ");
      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.CERT_ISSUED_DATE));
      errorMessageBuilder.append(" ");
      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.DATE_RANGE_JOINER));
      errorMessageBuilder.append(" ");
      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.CERT_EXPIRES_DATE));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");

    }

    boolean hasName = false;

    // The accumulated text is captured before deciding on the heading, so the name is only added
    // to a non-empty message.
    errorMessageSingle = errorMessageBuilder.toString();

    if (objCertLicense.getCertificateName() != null && !"".equals(objCertLicense.getCertificateName().trim()))
    {
      hasName = true;
    }

    // Returning "" here lets buildMessage concatenate per-certificate results without adding
    // headings for complete certificates.
    if (!"".equals(errorMessageSingle.trim()))
    {
      // Example in text mode with the name "Forklift" and only a missing issuing organisation:
      // "Forklift\n" followed by that label and "\n\n". A nameless certificate gets no heading
      // line.
      return (hasName ? objCertLicense.getCertificateName() + ((!isHtmlLabel) ? "\n" : "<br>") : "") + errorMessageSingle;
    }
    else
    {
      return "";
    }

  }

  /**
   * Validates one education record the same way: appends a label for each missing required field,
   * date-order messages for attended-to and graduation dates, and an hours-limit message, then
   * heads the block with the school name when one is set.
   */
  public static String buildEntryErrors(Context context, EducationRecord objEntry, boolean isHtmlLabel)
  {

    StringBuilder errorMessageBuilder = new StringBuilder();
    String errorMessageSingle = "";

    if (objEntry.getName() == null || "".equals(objEntry.getName().trim()))
    {
      errorMessageBuilder.append(EducationField.getLabelHtml(context, 2, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    if (!objEntry.hasSelectedSchoolType())
    {
      errorMessageBuilder.append(EducationField.getLabelHtml(context, 1, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    if (objEntry.getSchoolLocation() == null || "".equals(objEntry.getSchoolLocation().trim()))
    {
      errorMessageBuilder.append(EducationField.getLabelHtml(context, 3, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    if (objEntry.getState() == null || "".equals(objEntry.getState().trim()))
    {
      errorMessageBuilder.append(EducationField.getLabelHtml(context, 4, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    // A value of "0" is treated the same as a blank attended-from date.
    if (objEntry.getDateAttendedFrom() == null || "".equals(objEntry.getDateAttendedFrom().trim()) || "0".equals(objEntry.getDateAttendedFrom().trim()))
    {
      errorMessageBuilder.append(EducationField.getLabelHtml(context, 5, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    // The attended-to date must be after attended-from; equal dates are reported because strict
    // comparison is requested.
    if (isDateRangeInvalid(objEntry.getDateAttendedFrom(), objEntry.getDateAttendedTo(), "from vs. to", true))
    {

      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.DATE_RANGE_PREFIX));
      errorMessageBuilder.append(" ");
      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.EDU_TO_DATE));
      errorMessageBuilder.append(" ");
      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.DATE_RANGE_JOINER));
      errorMessageBuilder.append(" ");
      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.EDU_FROM_DATE));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");

    }

    // The graduation date is checked against attended-from separately, so one record can produce
    // both range messages.
    if (isDateRangeInvalid(objEntry.getDateAttendedFrom(), objEntry.getDateGraduated(), "from vs. grad", true))
    {

      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.DATE_RANGE_PREFIX));
      errorMessageBuilder.append(" ");
      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.EDU_GRADUATED_DATE));
      errorMessageBuilder.append(" ");
      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.DATE_RANGE_JOINER));
      errorMessageBuilder.append(" ");
      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.EDU_FROM_DATE));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");

    }

    if (objEntry.getFieldOfStudy() == null || "".equals(objEntry.getFieldOfStudy().trim()))
    {
      errorMessageBuilder.append(EducationField.getLabelHtml(context, 11, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    // A degree choice is only required once a graduation date has been entered.
    if (objEntry.getDateGraduated() != null && !"".equals(objEntry.getDateGraduated().trim()) && !objEntry.hasSelectedDegree())
    {
      errorMessageBuilder.append(EducationField.getLabelHtml(context, 10, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    // Hours are only checked when the trimmed value is reported numeric; for example "300" adds
    // the limit message while "255" and a blank value add nothing.
    if (objEntry.getHoursCompleted() != null && DigitUtils.isNumeric(objEntry.getHoursCompleted().trim()) && Integer.valueOf(objEntry.getHoursCompleted().trim()) > 255)
    {
      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.EDU_HOURS_LIMIT));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    boolean hasName = false;

    errorMessageSingle = errorMessageBuilder.toString();

    if (objEntry.getName() != null && !"".equals(objEntry.getName().trim()))
    {
      hasName = true;
    }

    if (!"".equals(errorMessageSingle.trim()))
    {
      // The school name heading is used as entered, without trimming.
      return ((hasName) ? objEntry.getName() + ((!isHtmlLabel) ? "\n" : "<br>") : "") + errorMessageSingle;
    }
    else
    {
      return "";
    }

  }

  /**
   * Validates one employment record: required text fields, required answers for several question
   * ids, conditional hours and supervisee count, the start-versus-leave date order and the phone
   * number, headed by the employer name.
   */
  public static String buildLeaveErrors(Context context, EmploymentRecord objEntry, boolean isHtmlLabel)
  {

    StringBuilder errorMessageBuilder = new StringBuilder();
    String errorMessageSingle = "";

    if (objEntry.getJobTitle() == null || "".equals(objEntry.getJobTitle().trim()))
    {
      errorMessageBuilder.append(ApplicantDetailField.getFieldLabel(context, 2, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    if (objEntry.getEmployerName() == null || "".equals(objEntry.getEmployerName().trim()))
    {
      errorMessageBuilder.append(ApplicantDetailField.getFieldLabel(context, 4, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    if (objEntry.getCity() == null || "".equals(objEntry.getCity().trim()))
    {
      errorMessageBuilder.append(ApplicantDetailField.getFieldLabel(context, 6, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    if (objEntry.getState() == null || "".equals(objEntry.getState().trim()))
    {
      errorMessageBuilder.append(ApplicantDetailField.getFieldLabel(context, 7, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    if (objEntry.getZip() == null || "".equals(objEntry.getZip().trim()))
    {
      errorMessageBuilder.append(ApplicantDetailField.getFieldLabel(context, 8, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    if (objEntry.getSupervisorName() == null || "".equals(objEntry.getSupervisorName().trim()))
    {
      errorMessageBuilder.append(ApplicantDetailField.getFieldLabel(context, 12, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    // The numeric arguments select which of the record's option groups must have a chosen answer;
    // each unanswered group adds its own label.
    if (!objEntry.hasSelectedOption(62))
    {
      errorMessageBuilder.append(ApplicantDetailField.getFieldLabel(context, 17, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    if (!objEntry.hasSelectedOption(61))
    {
      errorMessageBuilder.append(ApplicantDetailField.getFieldLabel(context, 18, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    // Hours per week are only required when the record is marked part-time.
    if (objEntry.isPartTime() && (objEntry.getHoursPerWeek() == null || "".equals(objEntry.getHoursPerWeek().trim())))
    {
      errorMessageBuilder.append(ApplicantDetailField.getFieldLabel(context, 19, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    if (objEntry.getStartDate() == null || "".equals(objEntry.getStartDate().trim()))
    {
      errorMessageBuilder.append(ApplicantDetailField.getFieldLabel(context, 20, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    // Set only when the chosen answer for question 60 describes a supervisory role; it drives the
    // supervisee-count check below.
    boolean bSelectedOptionSupervisorialManagerial = false;

    if (!objEntry.hasSelectedOption(60))
    {
      errorMessageBuilder.append(ApplicantDetailField.getFieldLabel(context, 23, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }
    else
    {

      // Only the first selected option is examined, and the description is matched
      // case-insensitively as a substring, so "Supervisory/Managerial" and "supervisory/managerial
      // role" both set the flag.
      SurveyOption objSelectedOption = objEntry.getFirstSelectedOption(60);

      if (objSelectedOption != null && objSelectedOption.getDescription() != null)
      {
        if (objSelectedOption.getDescription().toLowerCase().contains("supervisory/managerial"))
        {
          bSelectedOptionSupervisorialManagerial = true;
        }
      }

    }

    // A supervisory position with a supervisee count of 0 is reported as missing that count.
    if (bSelectedOptionSupervisorialManagerial && objEntry.getNumEmployeesSupervised() == 0)
    {
      errorMessageBuilder.append(ApplicantDetailField.getFieldLabel(context, 24, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    // A blank leave date, as for a current job, skips this check because isDateRangeInvalid
    // returns false for it.
    if (isDateRangeInvalid(objEntry.getStartDate(), objEntry.getLeaveDate(), "start vs. leave", true))
    {

      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.DATE_RANGE_PREFIX));
      errorMessageBuilder.append(" ");
      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.EMP_START_DATE));
      errorMessageBuilder.append(" ");
      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.DATE_RANGE_JOINER));
      errorMessageBuilder.append(" ");
      errorMessageBuilder.append(AppUtils.getString2(context, StringIds.EMP_LEAVE_DATE));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");

    }

    if (objEntry.getPhone() == null || "".equals(objEntry.getPhone().trim()))
    {
      errorMessageBuilder.append(ApplicantDetailField.getFieldLabel(context, 26, true));
      errorMessageBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
    }

    boolean hasName = false;

    errorMessageSingle = errorMessageBuilder.toString();

    if (objEntry.getEmployerName() != null && !"".equals(objEntry.getEmployerName().trim()))
    {
      hasName = true;
    }

    if (!"".equals(errorMessageSingle.trim()))
    {
      // The block is headed by the employer name, so multiple jobs in step 19 can be told apart in
      // the combined message.
      return ((hasName) ? objEntry.getEmployerName() + ((!isHtmlLabel) ? "\n" : "<br>") : "") + errorMessageSingle;
    }
    else
    {
      return "";
    }

  }

  /**
   * Converts a country name or code to a two-letter upper-case code, or "" when the input is blank
   * or not one of the listed spellings.
   */
  public static String toCountryCode(String strCountry)
  {

    if (strCountry == null || "".equals(strCountry.trim()))
    {
      return "";
    }

    // Matching is exact and case-sensitive on the untrimmed text, so only the spellings listed
    // below map; for example " canada" with a leading space or "MEXICO" return "".
    // isNorthAmericanCountry, by contrast, lowercases and trims.
    switch (strCountry)
    {
      case "United States":
      case "united states":
      case "us":

        return "US";

      case "mx":
      case "mexico":
      case "Mexico":

        return "MX";

      case "ca":
      case "canada":
      case "Canada":

        return "CA";

    }

    // Any spelling not listed falls through to the empty result.
    return "";

  }

  // Maps a step to the fragment that shows it and the step that follows it.
  public static LinkAction getNextAction(final int rowId)
  {

    // Each step number from 5 to 22 yields the fragment class name plus the number of the
    // following step, so the application advances 5, 6, 7 and so on up to 23. Any other number,
    // including 23, gets a LinkAction built with the no-argument constructor.
    switch (rowId)
    {
      case 5:
        return new LinkAction(CertTitleFragment.class.getName(), 6);
      case 6:
        return new LinkAction(NameFragment.class.getName(), 7);
      case 7:
        return new LinkAction(AddressSearchFragment.class.getName(), 8);
      case 8:
        return new LinkAction(ContactInfoFragment.class.getName(), 9);
      case 9:
        return new LinkAction(EmpPrefFragment.class.getName(), 10);
      case 10:
        return new LinkAction(LicenseFragment.class.getName(), 11);
      case 11:
        return new LinkAction(CriminalHistoryFragment.class.getName(), 12);
      case 12:
        return new LinkAction(SosaEducationInfoFragment.class.getName(), 13);
      case 13:
        return new LinkAction(EduTrainingFragment.class.getName(), 14);
      case 14:
        return new LinkAction(LicenseCertFragment.class.getName(), 15);
      case 15:
        return new LinkAction(SosaSpecialFragment.class.getName(), 16);
      case 16:
        return new LinkAction(StateEmpSurveyFragment.class.getName(), 17);
      case 17:
        return new LinkAction(YouthSurveyFragment.class.getName(), 18);
      case 18:
        return new LinkAction(MilitarySurveyFragment.class.getName(), 19);
      case 19:
        return new LinkAction(EmpHistoryFragment.class.getName(), 20);
      case 20:
        return new LinkAction(JobOrderInfoFragment.class.getName(), 21);
      case 21:
        return new LinkAction(AddQuestionsFragment.class.getName(), 22);
      case 22:
        return new LinkAction(CertificationFragment.class.getName(), 23);
    }

    // Step numbers outside 5 to 22 end here.
    return new LinkAction();

  }

  // Returns the validation messages for one step of the application, or "" when the step is complete.
  public static String buildMessage(Context context, ApplicationForm objApplication, final int rowId, boolean isHtmlLabel)
  {

    // Each case builds and returns its own text; the shared builder is only reassigned, never
    // carried from one step to another.
    StringBuilder stringBuilder = null;

    switch (rowId)
    {
      case 5:

        // Step 5 returns a single label without a trailing separator when the title is blank after
        // trimming.
        return (objApplication.getApplicationTitle() == null || "".equals(objApplication.getApplicationTitle().trim())) ? CheckQuestion.getOptionLabel(context, 1, true) : "";
      case 6:

        stringBuilder = new StringBuilder();

        // First and last names are compared without trimming, so a value made only of spaces
        // counts as entered, unlike the title in step 5.
        if (objApplication.getFirstName() == null || "".equals(objApplication.getFirstName()))
        {
          stringBuilder.append(CheckQuestion.getOptionLabel(context, 2, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (objApplication.getLastName() == null || "".equals(objApplication.getLastName()))
        {
          stringBuilder.append(CheckQuestion.getOptionLabel(context, 4, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        return stringBuilder.toString();

      case 7:

        stringBuilder = new StringBuilder();

        if (objApplication.getAddress1() == null || "".equals(objApplication.getAddress1()))
        {
          stringBuilder.append(ContactQuestion.getFieldLabel(context, 0, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (objApplication.getZipCode() == null || "".equals(objApplication.getZipCode()))
        {
          stringBuilder.append(ContactQuestion.getFieldLabel(context, 2, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (objApplication.getCity() == null || "".equals(objApplication.getCity()))
        {
          stringBuilder.append(ContactQuestion.getFieldLabel(context, 3, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        // State is only required when the country is recognised as US, Mexico or Canada; a blank
        // or other country skips this check.
        if (isNorthAmericanCountry(objApplication.getCountry()) && (objApplication.getState() == null || "".equals(objApplication.getState())))
        {
          stringBuilder.append(ContactQuestion.getFieldLabel(context, 4, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (objApplication.getCountry() == null || "".equals(objApplication.getCountry()))
        {
          stringBuilder.append(ContactQuestion.getFieldLabel(context, 5, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        return stringBuilder.toString();

      case 8:
        // Step 8 only requires a phone number; the text-mode separator here is a single newline.
        return (objApplication.getPhone() == null || "".equals(objApplication.getPhone().trim())) ? (AddressField.getLabelHtml(context, 1, true)) + ((isHtmlLabel) ? "<br>" : "\n") : "";
      case 9:

        stringBuilder = new StringBuilder();

        // Question 1 and question 0 only count when a selected option has a non-blank id, while
        // question 2 counts any selected option.
        boolean hasValueJobTypePreference = hasNamedEntries(objApplication, 1);
        boolean hasValueShiftPreference = hasNamedEntries(objApplication, 0);
        boolean hasValueCurrentlyEmployed = hasValidEntries(objApplication, 2);

        // At least one of the two preferences must be answered; when neither is, both labels are
        // shown joined by a literal "OR" line.
        if (!(hasValueJobTypePreference || hasValueShiftPreference))
        {
          stringBuilder.append(ApplicantDemographicField.getFieldLabel(context, 2, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
          stringBuilder.append("OR");
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
          stringBuilder.append(ApplicantDemographicField.getFieldLabel(context, 1, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        // When an answer is given for question 2 and its value contains "other" in any case, the
        // extra note becomes required; when no answer is given, the question's own label is added
        // instead.
        if (hasValueCurrentlyEmployed)
        {

          String strValue = objApplication.getSelectedValue(2);

          if (strValue != null && strValue.toLowerCase().contains("other"))
          {
            if (objApplication.getExtraNote() == null || "".equals(objApplication.getExtraNote().trim()))
            {
              stringBuilder.append(ApplicantDemographicField.getFieldLabel(context, 4, true));
              stringBuilder.append((!isHtmlLabel) ? "\n\n" : "<br>");
            }
          }

        }
        else
        {
          stringBuilder.append(ApplicantDemographicField.getFieldLabel(context, 3, true));
          stringBuilder.append((!isHtmlLabel) ? "\n\n" : "<br>");
        }

        if (objApplication.getGeo() == null || "".equals(objApplication.getGeo()))
        {
          stringBuilder.append(ApplicantDemographicField.getFieldLabel(context, 5, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (!hasValidEntries(objApplication, 3))
        {
          stringBuilder.append(ApplicantDemographicField.getFieldLabel(context, 6, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (!hasValidEntries(objApplication, 4))
        {
          stringBuilder.append(ApplicantDemographicField.getFieldLabel(context, 7, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (objApplication.getDaysUnableToWork() == null || "".equals(objApplication.getDaysUnableToWork()))
        {
          stringBuilder.append(ApplicantDemographicField.getFieldLabel(context, 8, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (!hasValidEntries(objApplication, 5))
        {
          stringBuilder.append(ApplicantDemographicField.getFieldLabel(context, 9, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        // A "yes" on question 5 requires a travel percentage; 0 is treated as not entered.
        if (hasYesEntry(objApplication, 5))
        {
          if (objApplication.getTravelPercent() == 0)
          {
            stringBuilder.append(ApplicantDemographicField.getFieldLabel(context, 10, true));
            stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
          }
        }

        return stringBuilder.toString();

      case 10:

        // Step 10 returns a single label, with one separator, when no option is selected for
        // question 6.
        return (hasValidEntries(objApplication, 6)) ? "" : SimpleField.getLabelHtml(context, 3, true) + (isHtmlLabel ? "<br>" : "\n");

      case 11:

        // Step 11 first requires an answer; only when that answer is "yes" is a description also
        // required, and at most one message is ever returned.
        if (!hasValidEntries(objApplication, 7))
        {
          return SimpleField.getLabelHtml(context, 1, true) + (isHtmlLabel ? "<br>" : "\n");
        }
        else
        {

          if (hasYesEntry(objApplication, 7))
          {
            if (objApplication.getFelonyDescription() == null || "".equals(objApplication.getFelonyDescription().trim()))
            {
              return SimpleField.getLabelHtml(context, 2, true) + (isHtmlLabel ? "<br>" : "\n");
            }
          }

        }

        return "";

      case 12:

        stringBuilder = new StringBuilder();

        // Computed before the checks so a "yes" on question 8 can require the extra text value
        // below even when other messages are present.
        boolean bHashWorkedBefore = hasYesEntry(objApplication, 8);

        if (!hasValidEntries(objApplication, 8))
        {
          stringBuilder.append(ReferenceField.getLabelHtml(context, 2, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (bHashWorkedBefore)
        {
          if (objApplication.getHighSchoolNameLoc() == null || "".equals(objApplication.getHighSchoolNameLoc().trim()))
          {
            stringBuilder.append(ReferenceField.getLabelHtml(context, 3, true));
            stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
          }
        }

        return stringBuilder.toString();

      case 13:

        // Steps 13, 14 and 19 return "" for a null or empty list, so having no records is not an
        // error here.
        if (objApplication.getEducationEntries() == null || objApplication.getEducationEntries().size() == 0)
        {
          return "";
        }

        stringBuilder = new StringBuilder();

        for (EducationRecord objEntry : objApplication.getEducationEntries())
        {

          // Records without a non-blank record id are skipped, and each remaining record adds its
          // own headed block, or nothing when it is complete.
          if (objEntry != null && objEntry.getRecordId() != null && !"".equals(objEntry.getRecordId().trim()))
          {
            stringBuilder.append(buildEntryErrors(context, objEntry, isHtmlLabel));
          }

        }

        return stringBuilder.toString();

      case 14:

        if (objApplication.getCertLicenses() == null || objApplication.getCertLicenses().size() == 0)
        {
          return "";
        }

        stringBuilder = new StringBuilder();

        for (Certificate2 objCertLicense : objApplication.getCertLicenses())
        {

          // Only certificates with a non-blank issuing organisation city are validated; others are
          // skipped entirely.
          if (objCertLicense != null && objCertLicense.getIssueOrgCity() != null && !"".equals(objCertLicense.getIssueOrgCity().trim()))
          {
            stringBuilder.append(buildCertificationErrors(context, objCertLicense, isHtmlLabel));
          }

        }

        return stringBuilder.toString();

      case 15:

        AppLogger.getInstance().info(TAG_DEBUG, "validationStep Special --- START");

        stringBuilder = new StringBuilder();

        // A spoken-language list is only required when the answer to question 14 contains "yes" in
        // any case; a null answer skips the check.
        String strDoSpeak = objApplication.getSelectedValue(14);
        AppLogger.getInstance().info(TAG_DEBUG, "validationStep Special --- strDoSpeak:" + (strDoSpeak == null ? "" : strDoSpeak));

        if (strDoSpeak != null && strDoSpeak.toLowerCase().contains("yes"))
        {

          boolean bHasSpokenLanguages = objApplication.hasLanguageSelections(18);
          AppLogger.getInstance().info(TAG_DEBUG, "validationStep Special SPECIAL_SPEAK_LANG_EN_OTHER --- bHasSpokenLanguages:" + bHasSpokenLanguages);

          if (!bHasSpokenLanguages)
          {
            stringBuilder.append(LanguageSkillItem.getLabel(context, 4, true));
            stringBuilder.append(" ");
            stringBuilder.append(AppUtils.getString2(context, StringIds.SPOKEN_LANGUAGES_MISSING));
            stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
          }

        }

        // The written-language check works the same way with questions 16 and 19.
        String strDoWrite = objApplication.getSelectedValue(16);
        AppLogger.getInstance().info(TAG_DEBUG, "validationStep Special --- strDoWrite:" + ((strDoWrite == null) ? "" : strDoWrite));

        if (strDoWrite != null && strDoWrite.toLowerCase().contains("yes"))
        {

          boolean bHasWrittenLanguages = objApplication.hasLanguageSelections(19);
          AppLogger.getInstance().info(TAG_DEBUG, "validationStep Special SPECIAL_LANG_EN_WRITTEN_OTHER --- bHasWrittenLanguages:" + bHasWrittenLanguages);

          if (!bHasWrittenLanguages)
          {
            stringBuilder.append(LanguageSkillItem.getLabel(context, 7, true));
            stringBuilder.append(" ");
            stringBuilder.append(AppUtils.getString2(context, StringIds.WRITTEN_LANGUAGES_MISSING));
            stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
          }

        }

        return stringBuilder.toString();

      case 16:

        stringBuilder = new StringBuilder();

        // A "yes" on question 20 makes the state agency text required, in addition to answers for
        // questions 20 and 21.
        boolean bRepresentsItemA = hasYesEntry(objApplication, 20);

        if (!hasValidEntries(objApplication, 20))
        {
          stringBuilder.append(ReferenceItem.getLabel(context, 1, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (!hasValidEntries(objApplication, 21))
        {
          stringBuilder.append(ReferenceItem.getLabel(context, 3, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (bRepresentsItemA && (objApplication.getEmployedStateAgency() == null || "".equals(objApplication.getEmployedStateAgency().trim())))
        {
          stringBuilder.append(ReferenceItem.getLabel(context, 2, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        return stringBuilder.toString();

      case 17:

        stringBuilder = new StringBuilder();

        if (!hasValidEntries(objApplication, 22))
        {
          stringBuilder.append(RemarkItem.getLabel(context, 2, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (!hasValidEntries(objApplication, 23))
        {
          stringBuilder.append(RemarkItem.getLabel(context, 3, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        return stringBuilder.toString();

      case 18:

        stringBuilder = new StringBuilder();

        String strSpouse = objApplication.getSelectedValue(24);
        // The spouse flag requires the selected value to equal "yes" exactly after trimming and
        // lowercasing; "yes, spouse" would not set it.
        boolean bIsSpouse = (strSpouse != null && !"".equals(strSpouse.trim()) && "yes".equals(strSpouse.toLowerCase().trim()));
        boolean bSurvivingOrphan = hasYesEntry(objApplication, 29);

        if (!hasValidEntries(objApplication, 24))
        {
          stringBuilder.append(PersonalDetailItem.getLabel(context, 1, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (!hasValidEntries(objApplication, 28))
        {
          stringBuilder.append(PersonalDetailItem.getLabel(context, 5, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (!hasValidEntries(objApplication, 29))
        {
          stringBuilder.append(PersonalDetailItem.getLabel(context, 6, true));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        // Service start and discharge dates, and an answer for question 25, are only required when
        // the spouse flag is set.
        if (bIsSpouse)
        {

          if (!hasValidEntries(objApplication, 25))
          {
            stringBuilder.append(PersonalDetailItem.getLabel(context, 2, true));
            stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
          }

          if (objApplication.getVetSrvStartDate() == null || "".equals(objApplication.getVetSrvStartDate().trim()))
          {
            stringBuilder.append(PersonalDetailItem.getLabel(context, 3, true));
            stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
          }

          if (objApplication.getVetSrvDischargeDate() == null || "".equals(objApplication.getVetSrvDischargeDate().trim()))
          {
            stringBuilder.append(PersonalDetailItem.getLabel(context, 4, true));
            stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
          }

        }

        // The range check sits outside the spouse branch, but it only reports when both dates are
        // present and readable.
        if (isDateRangeInvalid(objApplication.getVetSrvStartDate(), objApplication.getVetSrvDischargeDate(), "vet start vs. vet discharge", true))
        {

          stringBuilder.append(AppUtils.getString2(context, StringIds.DATE_RANGE_PREFIX));
          stringBuilder.append(" ");
          stringBuilder.append(AppUtils.getString2(context, StringIds.VET_START_DATE));
          stringBuilder.append(" ");
          stringBuilder.append(AppUtils.getString2(context, StringIds.DATE_RANGE_JOINER));
          stringBuilder.append(" ");
          stringBuilder.append(AppUtils.getString2(context, StringIds.VET_DISCHARGE_DATE));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");

        }

        // A "yes" on question 29 makes both orphan-related dates required.
        if (bSurvivingOrphan)
        {

          if (objApplication.getVetSpouseOrphanStartDate() == null || "".equals(objApplication.getVetSpouseOrphanStartDate().trim()))
          {
            stringBuilder.append(PersonalDetailItem.getLabel(context, 7, true));
            stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
          }

          if (objApplication.getVetSpouseOrphanDate() == null || "".equals(objApplication.getVetSpouseOrphanDate().trim()))
          {
            stringBuilder.append(PersonalDetailItem.getLabel(context, 8, true));
            stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
          }

        }

        if (isDateRangeInvalid(objApplication.getVetSpouseOrphanStartDate(), objApplication.getVetSpouseOrphanDate(), "orphan date vs. orphan relative discharge date", true))
        {

          stringBuilder.append(AppUtils.getString2(context, StringIds.DATE_RANGE_PREFIX));
          stringBuilder.append(" ");
          stringBuilder.append(AppUtils.getString2(context, StringIds.VET_START_DATE));
          stringBuilder.append(" ");
          stringBuilder.append(AppUtils.getString2(context, StringIds.DATE_RANGE_JOINER));
          stringBuilder.append(" ");
          stringBuilder.append(AppUtils.getString2(context, StringIds.ORPHAN_RELATIVE_DISCHARGE_DATE));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        return stringBuilder.toString();

      case 19:

        // Employment records follow the same pattern as step 13, skipping records with a blank id
        // and concatenating headed blocks.
        if (objApplication.getEmpHistory() == null || objApplication.getEmpHistory().size() == 0)
        {
          return "";
        }

        stringBuilder = new StringBuilder();

        for (EmploymentRecord objEntry : objApplication.getEmpHistory())
        {

          if (objEntry != null && objEntry.getId() != null && !"".equals(objEntry.getId().trim()))
          {
            stringBuilder.append(buildLeaveErrors(context, objEntry, isHtmlLabel));
          }

        }

        return stringBuilder.toString();

      case 21:

        // Step 21 repeats the language checks of step 15 with labels from LanguageQuestion and log
        // tag "AQ", then adds a contact-method check.
        AppLogger.getInstance().info("AQ", "validationStep Special --- START");

        stringBuilder = new StringBuilder();

        String strDoSpeakQuestion = objApplication.getSelectedValue(14);
        AppLogger.getInstance().info("AQ", "validationStep Special --- strDoSpeak:" + ((strDoSpeakQuestion == null) ? "" : strDoSpeakQuestion));

        if (strDoSpeakQuestion != null && strDoSpeakQuestion.toLowerCase().contains("yes"))
        {

          boolean bHasSpokenLanguages = objApplication.hasLanguageSelections(18);
          AppLogger.getInstance().info("AQ", "validationStep Special SPECIAL_SPEAK_LANG_EN_OTHER --- bHasSpokenLanguages:" + bHasSpokenLanguages);

          if (!bHasSpokenLanguages)
          {
            stringBuilder.append(LanguageQuestion.getFieldLabel(context, 3, true));
            stringBuilder.append(" ");
            stringBuilder.append(AppUtils.getString2(context, StringIds.SPOKEN_LANGUAGES_MISSING));
            stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
          }

        }

        String strDoWriteQuestion = objApplication.getSelectedValue(16);
        AppLogger.getInstance().info("AQ", "validationStep Special --- strDoWrite:" + (strDoWriteQuestion == null ? "" : strDoWriteQuestion));

        if (strDoWriteQuestion != null && strDoWriteQuestion.toLowerCase().contains("yes"))
        {

          boolean bHasWrittenLanguages = objApplication.hasLanguageSelections(19);
          AppLogger.getInstance().info("AQ", "validationStep Special SPECIAL_LANG_EN_WRITTEN_OTHER --- bHasWrittenLanguages:" + bHasWrittenLanguages);

          if (!bHasWrittenLanguages)
          {
            stringBuilder.append(LanguageQuestion.getFieldLabel(context, 6, true));
            stringBuilder.append(" ");
            stringBuilder.append(AppUtils.getString2(context, StringIds.WRITTEN_LANGUAGES_MISSING));
            stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
          }

        }

        String strContactMethod = objApplication.getSelectedValue(32);

        // Choosing a contact method whose value contains "other (specify)" makes the free-text
        // contact method required.
        if (strContactMethod != null && strContactMethod.toLowerCase().contains("other (specify)"))
        {
          if (objApplication.getContactMethod() == null || "".equals(objApplication.getContactMethod().trim()))
          {
            // No separator follows this label, so it is always the last text in the step's
            // message.
            stringBuilder.append(LanguageQuestion.getFieldLabel(context, 11, true));
          }
        }

        return stringBuilder.toString();

      case 22:

        stringBuilder = new StringBuilder();

        // Step 22 requires both acknowledgement flags; each unset flag adds its own localized
        // text.
        if (!objApplication.isAcknowledgeContactInfo())
        {
          stringBuilder.append(AppUtils.getString2(context, StringIds.ACKNOWLEDGE_CONTACT_INFO));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        if (!objApplication.isAcknowledgeCert())
        {
          stringBuilder.append(AppUtils.getString2(context, StringIds.ACKNOWLEDGE_CERTIFICATION));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        return stringBuilder.toString();

      case 23:

        stringBuilder = new StringBuilder();

        // Step 23 only requires that question 33 has a non-blank selected value.
        String strMatchingVet = objApplication.getSelectedValue(33);

        if (strMatchingVet == null || "".equals(strMatchingVet.trim()))
        {
          stringBuilder.append(AppUtils.getString2(context, StringIds.VETERAN_PRIORITY_MISSING));
          stringBuilder.append((isHtmlLabel) ? "<br>" : "\n\n");
        }

        return stringBuilder.toString();

    }

    // Step numbers without a case, such as 20 or anything outside 5 to 23, produce no messages.
    return "";

  }

  /**
   * True when the question has at least one non-null option marked selected; a null or empty
   * option list counts as unanswered.
   */
  private static boolean hasValidEntries(ApplicationForm objApplication, final int questionId)
  {

    ArrayList<SurveyOption> alOptions = objApplication.getOptionsForInput(questionId);

    if (alOptions == null || alOptions.size() == 0)
    {
      return false;
    }

    for (SurveyOption objOption : alOptions)
    {
      if (objOption != null && objOption.isSelected())
      {
        return true;
      }
    }

    return false;

  }

  /**
   * Like hasValidEntries, but options with a null or blank id are ignored, so a selected
   * placeholder option does not count as an answer.
   */
  private static boolean hasNamedEntries(ApplicationForm objApplication, final int questionId)
  {

    ArrayList<SurveyOption> alOptions = objApplication.getOptionsForInput(questionId);

    if (alOptions == null || alOptions.size() == 0)
    {
      return false;
    }

    for (SurveyOption objOption : alOptions)
    {

      if (objOption == null || objOption.getId() == null || "".equals(objOption.getId().trim()))
      {
        continue;
      }

      if (objOption.isSelected())
      {
        return true;
      }

    }

    return false;

  }

  /**
   * Reports whether the answer to a yes/no question is "yes", judged only by the first selected
   * option.
   */
  private static boolean hasYesEntry(ApplicationForm objApplication, final int questionId)
  {

    ArrayList<SurveyOption> alOptions = objApplication.getOptionsForInput(questionId);

    if (alOptions == null || alOptions.size() == 0)
    {
      return false;
    }

    for (SurveyOption objOption : alOptions)
    {

      if (objOption == null)
      {
        continue;
      }

      // The loop returns at the first selected option, so later selections are never examined; for
      // example with "No" and then "Yes" both selected the result is false.
      if (objOption.isSelected())
      {

        // Comparison is exact after lowercasing and trimming, so " Yes " matches but "Yes, please"
        // does not.
        return (objOption.getDescription() != null && "yes".equals(objOption.getDescription().toLowerCase().trim()));

      }

    }

    return false;

  }

  /**
   * Recognises the United States, Mexico and Canada by two-letter code or English name in any
   * case, ignoring surrounding spaces; blank input returns false.
   */
  public static boolean isNorthAmericanCountry(String objCountry)
  {

    boolean isUs = false;
    boolean isMx = false;
    boolean isCanada = false;

    if (objCountry == null || "".equals(objCountry.trim()))
    {
      return false;
    }

    // Example: " United States " lowercases and trims to "united states", so isUs becomes true and
    // the method returns true.
    isUs = ("us".equals(objCountry.toLowerCase().trim()) || "united states".equals(objCountry.toLowerCase().trim()));

    isMx = ("mx".equals(objCountry.toLowerCase().trim()) || "mexico".equals(objCountry.toLowerCase().trim()));

    isCanada = ("ca".equals(objCountry.toLowerCase().trim()) || "canada".equals(objCountry.toLowerCase().trim()));

    return (isUs || isMx || isCanada);

  }

}
