/*
 * Builds the employment detail section for one EmploymentRecord in two parallel forms.
 * buildValueMap returns a SparseArray with keys 1 to 27 holding plain strings. createFields
 * returns 27 ApplicantDetailField objects in the same view-id order, carrying code ids, option ids
 * and required flags. Both resolve the state through AppUtils.StateLookup.findStateName and read
 * the selected options for question keys 62, 61 and 60, so the two methods must be kept in step
 * when a field is added or moved. Record values fall back to "" when the record or the value is
 * null, except employees supervised, which falls back to "0".
 */
package com.dranetro.common.form.field;

import android.content.Context;
import android.util.SparseArray;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import app.application.api.SurveyOption;
import app.application.form.EmploymentRecord;

import java.util.ArrayList;

public class ApplicantDetailField extends FormField {

    /**
     * Placeholder field with empty data that is not required; used for view ids 1, 3, 11, 16 and
     * 25.
     */
    private ApplicantDetailField(int viewId)
    {
        this(viewId, false);
    }

    /**
     * Fills in empty data for a field that may still be required.
     */
    private ApplicantDetailField(int viewId, boolean required)
    {
        this(viewId, "", required);
    }

    /**
     * Used for fields with no code id; the code id is set to -1.
     */
    private ApplicantDetailField(int viewId, String data, boolean required)
    {
        this(viewId, -1, data, "", required);
    }

    /**
     * Adds a code id while leaving the option id empty.
     */
    private ApplicantDetailField(int viewId, int resourceId, String data, boolean required)
    {
        this(viewId, resourceId, data, "", required);
    }

    /**
     * Every other constructor ends here. The id holds the selected option's id for option-backed
     * fields and is empty otherwise. Fields start read-only and unselected, with an empty title.
     */
    private ApplicantDetailField(int viewId, int resourceId, String data, String id, boolean required)
    {
        this.setViewId(viewId);
        this.setCodeId(resourceId);
        this.setId(id);
        this.setData(data);
        this.setTitle("");
        this.setEditable(false);
        this.setRequired(required);
        this.setSelected(false);
    }

    /**
     * Keys 1, 3, 11, 16 and 25 are always empty strings, matching the placeholder fields in
     * createFields. Key 7 holds the state name from findStateName rather than the stored value.
     * Key 24 uses String.valueOf on the supervised count, so 12 becomes "12".
     */
    public static SparseArray<String> buildValueMap(Context context, EmploymentRecord record)
    {
        // Question keys 62, 61 and 60 feed keys 17, 18 and 23; a null option from getFirstSelectedOption
        // gives an empty entry.
        SurveyOption opTypeOfWork = (record != null) ? record.getFirstSelectedOption(62) : new SurveyOption();
        SurveyOption opFullOrPartTimeVal = (record != null) ? record.getFirstSelectedOption(61) : new SurveyOption();
        SurveyOption opLevel = (record != null) ? record.getFirstSelectedOption(60) : new SurveyOption();

        // A missing state is passed on as "", so findStateName is never handed null.
        String strState = (record != null && record.getState() != null ? record.getState() : "");

        strState = AppUtils.StateLookup.findStateName(context, strState);

        SparseArray<String> map = new SparseArray<>();

        map.put(1, ""); //Cname
        map.put(2, ( (record != null) && (record.getJobTitle() != null) ? record.getJobTitle() : "")); //Job Title
        map.put(3, ""); //Job Category
        map.put(4, ((record != null) && (record.getEmployerName() != null)) ? record.getEmployerName() : ""); //Employer Name
        map.put(5, ((record != null) && (record.getMailingAddress() != null)) ? record.getMailingAddress() : ""); //Employer Address
        map.put(6, ((record != null) && (record.getCity() != null)) ? record.getCity() : ""); //Employer City
        map.put(7, strState); //Employer State
        map.put(8, ((record != null) && (record.getZip() != null)) ? record.getZip() : ""); //Employer ZIP
        map.put(9, ((record != null) && (record.getPhone() != null)) ? record.getPhone() : ""); //Employer Phone
        map.put(10, ((record != null) && (record.getPhoneExt() != null)) ? record.getPhoneExt() : ""); //Employer Phone Ext
        map.put(11, ""); //ADT01 (empty)
        map.put(12, ((record != null) && (record.getSupervisorName() != null)) ? record.getSupervisorName() : ""); //Supervisor's Name
        map.put(13, ((record != null) && (record.getSupervisorTitle() != null)) ? record.getSupervisorTitle() : ""); //Supervisor's Title
        map.put(14, ((record != null) && (record.getSupervisorPhone() != null)) ? record.getSupervisorPhone() : ""); //Supervisor's Phone
        map.put(15, ((record != null) && (record.getSupervisorState() != null)) ? record.getSupervisorState() : ""); //Supervisor's State
        map.put(16, ""); //ADT02
        map.put(17, (opTypeOfWork != null && opTypeOfWork.getDescription() != null) ? opTypeOfWork.getDescription() : ""); //Regular or Seasonal
        map.put(18, (opFullOrPartTimeVal != null && opFullOrPartTimeVal.getDescription() != null) ? opFullOrPartTimeVal.getDescription() : ""); //Full or Part-Time?
        map.put(19, ((record != null) && (record.getHoursPerWeek() != null)) ? record.getHoursPerWeek() : ""); //Hours Per Week
        map.put(20, ((record != null) && (record.getStartDate() != null)) ? record.getStartDate() : ""); //Start Date
        map.put(21, ((record != null) && (record.getLeaveDate() != null)) ? record.getLeaveDate() : ""); //Leave Date
        map.put(22, ((record != null) && (record.getFinalSalary() != null)) ? record.getFinalSalary() : ""); //Final Salary
        map.put(23, ((opLevel != null) && (opLevel.getDescription() != null)) ? opLevel.getDescription() : ""); //Level
        // This is the only key that falls back to "0" instead of an empty string when there is no
        // record.
        map.put(24, ((record != null)) ? String.valueOf(record.getNumEmployeesSupervised()) : "0"); //Total Employees Supervised
        map.put(25, ""); //ADT03
        map.put(26, ((record != null) && (record.getJobExperience() != null)) ? record.getJobExperience() : ""); //Experience
        map.put(27, ((record != null) && (record.getReasonForLeaving() != null)) ? record.getReasonForLeaving() : ""); //Reason for Leaving
        return map;
    }

    /**
     * Repeats buildValueMap's lookups so that each field can also carry a code id, an option id
     * and a required flag alongside its display value.
     */
    public static ArrayList<ApplicantDetailField> createFields(Context context, EmploymentRecord record)
    {
        SurveyOption opTypeOfWork = (record != null) ? record.getFirstSelectedOption(62) : new SurveyOption();
        SurveyOption opFullOrPartTimeVal = (record != null) ? record.getFirstSelectedOption(61) : new SurveyOption();
        SurveyOption opLevel = (record != null) ? record.getFirstSelectedOption(60) : new SurveyOption();

        String strState = (record != null && record.getState() != null ? record.getState() : "");

        strState = AppUtils.StateLookup.findStateName(context, strState);

        // This turns on when the lowercased level description contains "managerial" or
        // "supervisory". For example, "Supervisory" becomes "supervisory" and matches, while
        // "Entry" does not. A null option or description gives false.
        boolean isMgrOrSuper = (((opLevel != null) && (opLevel.getDescription() != null)) && ((opLevel.getDescription().toLowerCase().contains("managerial")) || (opLevel.getDescription().toLowerCase().contains("supervisory"))));

        ArrayList<ApplicantDetailField> fields = new ArrayList<>();
        // Fields are added in view-id order 1 to 27 with no conditional entries, so a field's list
        // index is always its view id minus one.
        fields.add(new ApplicantDetailField(1));
        fields.add(new ApplicantDetailField(2, ((record != null) && (record.getJobTitle() != null) ? record.getJobTitle() : ""), true));
        fields.add(new ApplicantDetailField(3));
        fields.add(new ApplicantDetailField(4, ((record != null) && (record.getEmployerName() != null) ? record.getEmployerName() : ""), true));
        fields.add(new ApplicantDetailField(5, ((record != null) && (record.getMailingAddress() != null) ? record.getMailingAddress() : ""), false));
        // Code ids 85, 88, 84, 86 and 87 are attached to city, state, ZIP, start date and leave
        // date; their option ids stay empty.
        fields.add(new ApplicantDetailField(6, 85, ((record != null) && (record.getCity() != null) ? record.getCity() : ""), true));
        // The state field keeps two forms. Its data is the resolved state name, and its raw data
        // is the record's abbreviation, or "" if that is absent.
        ApplicantDetailField stateField = new ApplicantDetailField(7, 88, (strState), true);
        stateField.setRawData(((record != null) && (record.getStateAbbrev() != null) ? record.getStateAbbrev() : ""));
        fields.add(stateField);
        fields.add(new ApplicantDetailField(8, 84, ((record != null) && (record.getZip() != null) ? record.getZip() : ""), true));
        fields.add(new ApplicantDetailField(9, ((record != null) && (record.getPhone() != null) ? record.getPhone() : ""), false));
        fields.add(new ApplicantDetailField(10, ((record != null) && (record.getPhoneExt() != null) ? record.getPhoneExt() : ""), false));
        fields.add(new ApplicantDetailField(11));
        fields.add(new ApplicantDetailField(12, ((record != null) && (record.getSupervisorName() != null) ? record.getSupervisorName() : ""), true));
        fields.add(new ApplicantDetailField(13, ((record != null) && (record.getSupervisorTitle() != null) ? record.getSupervisorTitle() : ""), false));
        fields.add(new ApplicantDetailField(14, ((record != null) && (record.getSupervisorPhone() != null) ? record.getSupervisorPhone() : ""), false));
        fields.add(new ApplicantDetailField(15, ((record != null) && (record.getSupervisorState() != null) ? record.getSupervisorState() : ""), false));
        fields.add(new ApplicantDetailField(16));
        // Option-backed fields carry the option description as data and the option id as id; each
        // is "" when the option or that value is null. The code id is the question key the option
        // was read from.
        fields.add(new ApplicantDetailField(17, 62, ((opTypeOfWork != null) && (opTypeOfWork.getDescription() != null) ? opTypeOfWork.getDescription() : ""), ( (opTypeOfWork != null) && (opTypeOfWork.getId() != null)  ? opTypeOfWork.getId() : ""), true));
        fields.add(new ApplicantDetailField(18, 61, ( (opFullOrPartTimeVal != null) && (opFullOrPartTimeVal.getDescription() != null) ? opFullOrPartTimeVal.getDescription() : "" ), ( (opFullOrPartTimeVal != null) && (opFullOrPartTimeVal.getId() != null) ? opFullOrPartTimeVal.getId() : "" ), true));
        fields.add(new ApplicantDetailField(19, ((record != null) && (record.getHoursPerWeek() != null) ? record.getHoursPerWeek() : ""), false));
        fields.add(new ApplicantDetailField(20, 86, ((record != null) && (record.getStartDate() != null) ? record.getStartDate() : ""), true));
        fields.add(new ApplicantDetailField(21, 87, ((record != null) && (record.getLeaveDate() != null) ? record.getLeaveDate() : ""), false));
        fields.add(new ApplicantDetailField(22, ((record != null) && (record.getFinalSalary() != null) ? record.getFinalSalary() : ""), false));
        fields.add(new ApplicantDetailField(23, 60, ((opLevel != null) && (opLevel.getDescription() != null) ? opLevel.getDescription() : ""), ((opLevel != null) && (opLevel.getId() != null) ? opLevel.getId() : ""), true));
        // The supervised count is required only when isMgrOrSuper is true, so it is demanded just
        // for managerial or supervisory levels.
        fields.add(new ApplicantDetailField(24, ((record != null) ? String.valueOf(record.getNumEmployeesSupervised()) : "0"), (isMgrOrSuper)));
        fields.add(new ApplicantDetailField(25));
        fields.add(new ApplicantDetailField(26, ((record != null) && (record.getJobExperience() != null )) ? record.getJobExperience(): "", true));
        fields.add(new ApplicantDetailField(27, ((record != null) && (record.getReasonForLeaving() != null) ? record.getReasonForLeaving(): ""), false));
        return fields;
    }

    /**
     * Every detail field returns the same section title, whatever its view id.
     */
    public String getTitle(Context context)
    {
        return AppUtils.getString2(context, StringIds.employmentTitle);
    }

    /**
     * Each known id from 1 to 27 prefixes a red asterisk in an HTML font tag when required is
     * true, so the label follows the caller's flag. Unknown ids return "".
     */
    public static String getFieldLabel(Context context, int field, boolean required)
    {
        switch(field)
        {
            case 1:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.employmentCnameLabel));
            case 2:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.jobTitleLabel));
            case 3:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.jobCategoryLabel));
            case 4:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.employerNameLabel));
            case 5:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.employerAddressLabel));
            case 6:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.employerCityLabel));
            case 7:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.employerStateLabel));
            case 8:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.employerZipLabel));
            case 9:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.phoneLabel));
            case 10:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.phoneExtLabel));
            case 11:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.employmentAdt01Label));
            case 12:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.supervisorNameLabel));
            case 13:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.supervisorTitleLabel));
            case 14:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.phoneLabel));
            case 15:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.phoneExtLabel));
            case 16:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.employmentAdt02Label));
            case 17:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.regularOrSeasonalLabel));
            case 18:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.fullOrPartTimeLabel));
            case 19:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.hoursPerWeekLabel));
            case 20:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.startDateLabel));
            case 21:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.leaveDateLabel));
            case 22:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.finalSalaryLabel));
            case 23:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.levelLabel));
            case 24:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.employeesSupervisedLabel));
            case 25:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.employmentAdt03Label));
            case 26:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.experienceLabel));
            case 27:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.reasonForLeavingLabel));
            default:
                return "";
        }
    }

}
