/*
 * Builds the applicant demographic section from an ApplicationForm in two parallel shapes.
 * buildValueMap gives a SparseArray keyed by view ids 1 to 10 with plain string values.
 * createFields gives the matching list of ApplicantDemographicField objects, each carrying a code
 * id and a required flag. Both read the same form getters and fall back to "" (or "0" for travel
 * percent) when the form or a value is null, so a change to one mapping usually needs the same
 * change in the other. getTitle and getFieldLabel then turn a view id into hint and label text
 * through AppUtils.getString2.
 */
package com.dranetro.common.form.field;

import android.content.Context;
import android.util.SparseArray;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import app.application.api.SurveyOption;
import app.application.form.ApplicationForm;

import java.util.ArrayList;

public class ApplicantDemographicField extends FormField {

    /**
     * Used for optional fields; it delegates with required set to false.
     */
    private ApplicantDemographicField(int viewId, int resourceId, String data)
    {
        this(viewId, resourceId, data, false);
    }

    /**
     * Every field is read-only with an empty id. For option-backed fields, resourceId becomes a
     * code id that matches the form index the value was read from (0 to 5).
     */
    private ApplicantDemographicField(int viewId, int resourceId, String data, boolean required)
    {
        this.setViewId(viewId);
        this.setCodeId(resourceId);
        this.setId("");
        this.setData(data);
        this.setEditable(false);
        this.setRequired(required);
    }


    /**
     * Unlike createFields, this always puts all ten keys, including key 4 for the other income
     * description when no "other" option is selected. A null form yields "" for every key except
     * 10, which is "0". The income option is read once at index 2 and split into its description
     * (key 3) and its other description (key 4).
     */
    public static SparseArray<String> buildValueMap(ApplicationForm form)
    {
        SurveyOption opAgeRange = ((form != null) ? form.getSelectedItem(2) : new SurveyOption());

        String strIncomeSrc = ((opAgeRange != null && opAgeRange.getDescription() != null) ? opAgeRange.getDescription() : "");
        String strOtherIncomeDesc = ((opAgeRange != null && opAgeRange.getOtherDescription() != null) ? opAgeRange.getOtherDescription() : "");

        SparseArray<String> map = new SparseArray<>();
        map.put(1, ( (form != null ) ? form.getSelectedValue(0) : "" )); //Age
        map.put(2, ( (form != null ) ? form.getSelectedValue(1) : "") ); //Ethnicity
        map.put(3, (strIncomeSrc)); //Source of Income
        map.put(4, (strOtherIncomeDesc)); //Other Source of Income
        map.put(5, ( (form != null && form.getGeo() != null) ? form.getGeo() : "")); //GEO
        map.put(6, ( (form !=null) ? form.getSelectedValue(3) : "" )); //Age Range
        map.put(7, ((form !=null) ? form.getSelectedValue(4) : "")); //Disabled
        map.put(8, (( (form != null) && (form.getDaysUnableToWork() != null) ) ? form.getDaysUnableToWork() : "")); //Days Unable to Work
        map.put(9, ( (form != null ) ? form.getSelectedValue(5) : "" )); //Salary History
        map.put(10, ( (form != null ) ? String.valueOf(form.getTravelPercent()) : "0" )); //Travel Percent
        return map;
    }

    public static ArrayList<ApplicantDemographicField> createFields(ApplicationForm form)
    {
        //Age
        String strAge = ((form != null ) ? form.getSelectedValue(3) : "" );

        // Logs the age range value before any fields are built; a null value is logged as an empty
        // string.
        AppLogger.getInstance().info("SEmpP_FG", "getFields --- strAgeResponse:" + (strAge != null ? strAge: ""));

        //Source of Income
        SurveyOption opIncomeVal = ((form != null) ? form.getSelectedItem(2) : new SurveyOption());
        // The match ignores case, so a description such as "Other (please specify)" lowercases to
        // contain "other" and turns this on. A null option or description leaves it off.
        boolean showOtherIncomeSrcBox = (opIncomeVal != null && opIncomeVal.getDescription() != null && (opIncomeVal.getDescription().toLowerCase().contains("other")) );
        String strIncomeSrc = ((opIncomeVal != null && opIncomeVal.getDescription() != null) ? opIncomeVal.getDescription() : "");
        String strOtherIncomeDesc = ((opIncomeVal != null && opIncomeVal.getOtherDescription() != null) ? opIncomeVal.getOtherDescription() : "");

        ArrayList<ApplicantDemographicField> fields = new ArrayList<>();
        fields.add(new ApplicantDemographicField(1, 0, ((form != null ) ? form.getSelectedValue(0) : "")));
        fields.add(new ApplicantDemographicField(2, 1, ((form !=null) ? form.getSelectedValue(1) : "")));
        fields.add(new ApplicantDemographicField(3, 2, (strIncomeSrc), true)); //Source of Income
        // The other-income field is added only in this case, so the list holds ten fields when it
        // is added and nine otherwise. A field's list position therefore cannot be taken as its
        // view id minus one.
        if(showOtherIncomeSrcBox)
        {
            fields.add(new ApplicantDemographicField(4, 128, (strOtherIncomeDesc), true)); //Other Income Source desc
        }
        // GEO and Days Unable to Work are free-text strings from the form rather than indexed
        // selections, so their code id is -1.
        fields.add(new ApplicantDemographicField(5, -1, ( (form != null && form.getGeo() != null) ? form.getGeo() : ""), true)); //GEO
        fields.add(new ApplicantDemographicField(6, 3, (strAge), true)); //Age Range
        fields.add(new ApplicantDemographicField(7, 4, ((form !=null) ? form.getSelectedValue(4) : ""), true)); //Disabled
        fields.add(new ApplicantDemographicField(8, -1, (( (form != null) && (form.getDaysUnableToWork() != null) ) ? form.getDaysUnableToWork() : ""), true)); //Days Unable to Work
        fields.add(new ApplicantDemographicField(9, 5, ((form !=null) ? form.getSelectedValue(5) : ""), true)); //Salary History
        // Travel percent goes through String.valueOf, so 25 becomes "25". With no form it is "0",
        // and this field is never marked required.
        fields.add(new ApplicantDemographicField(10, 50, ((form !=null) ? String.valueOf(form.getTravelPercent()) : "0"))); //Travel Percent
        return fields;
    }

    /**
     * View ids 5 and 8 get their own hints, and the other known ids share the default hint. An
     * unknown id returns "" without a string lookup.
     */
    public String getTitle(Context context)
    {
        int resourceId = 0;
        switch(this.getViewId())
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 9:
            case 10:
                resourceId = StringIds.defaultFieldHint;
                break;
            case 5:
                resourceId = StringIds.geoHint;
                break;
            case 8:
                resourceId = StringIds.daysUnableToWorkHint;
                break;
            default:
                return "";
        }
        return AppUtils.getString2(context, resourceId);
    }

    /**
     * For fields 3 to 9, a red asterisk in an HTML font tag is prefixed when required is true. For
     * example, field 5 with true gives the asterisk markup followed by the GEO label. Fields 1, 2
     * and 10 ignore the flag, and unknown ids return "".
     */
    public static String getFieldLabel(Context context, int field, boolean required)
    {
        switch(field)
        {
            case 1:
                return AppUtils.getString2(context, StringIds.ageLabel);
            case 2:
                return AppUtils.getString2(context, StringIds.ethnicityLabel);
            case 3:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.incomeSourceLabel));
            case 4:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.otherIncomeSourceLabel));
            case 5:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.geoLabel));
            case 6:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.ageRangeLabel));
            case 7:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.disabledLabel));
            case 8:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.daysUnableToWorkLabel));
            case 9:
                return ((required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.salaryHistoryLabel));
            case 10:
                return AppUtils.getString2(context, StringIds.travelPercentLabel);
            default:
                return "";
        }
    }

}
