/*
 * Builds the applicant status section from an ApplicationForm as a SparseArray keyed 1 to 5 and as
 * a list of seven ApplicantStatusField objects. The list adds CNAME and ADT04 placeholder fields
 * (view ids 6 and 7) that have no map entry. Values fall back to "" when the form or a value is
 * null. getStatusLabel and getDisplayLabel map each view id to hint and label strings.
 */
package com.dranetro.common.form.field;

import android.content.Context;
import android.util.SparseArray;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import app.application.form.ApplicationForm;

import java.util.ArrayList;

public class ApplicantStatusField extends FormField {

    /**
     * A required flag distinct from the one set through setRequired. Only setRequired2 writes it
     * and only getRequired reads it, so it is false until setRequired2 is called.
     */
    private boolean required3;

    private ApplicantStatusField(int viewId)
    {
        this(viewId, -1, "", false);
    }

    private ApplicantStatusField(int viewId, int resourceId, String data, boolean required)
    {
        this.setViewId(viewId);
        this.setCodeId(resourceId);
        this.setId("");
        this.setData(data);
        this.setEditable(false);
        this.setRequired(required);
    }

    private ApplicantStatusField(int viewId, String data)
    {
        this(viewId, -1, data, false);
    }

    public static SparseArray<String> buildValueMap(ApplicationForm form)
    {
        // The status is read from form index 33, which is also the code id createFields gives
        // field 5. A null result is turned into "" below.
        String strStatus = ((form != null) ? form.getSelectedValue(33): "");

        SparseArray<String> map = new SparseArray<>();
        map.put(1, ""); //CSS
        map.put(2, (( (form != null) && (form.getAltContact() != null) ) ? form.getAltContact(): "")); //Alternate Contact
        map.put(3, ( ( (form != null) && (form.getWorkCity() != null) ) ? form.getWorkCity() : "")); //Alternate City
        map.put(4, ( ( (form != null) && (form.getWorkState() != null) ) ? form.getWorkState() : "")); //Alternate State
        map.put(5, ( (strStatus != null) ? strStatus : "" )); //Applicant Status
        return map;
    }

    public static ArrayList<ApplicantStatusField> createFields(ApplicationForm form)
    {
        String strStatus = ( (form != null) ? form.getSelectedValue(33) : "");

        ArrayList<ApplicantStatusField> fields = new ArrayList<>();
        fields.add(new ApplicantStatusField(1));
        // Codes 119, 120 and 121 go with the alternate contact, city and state fields, none of
        // which is required. Only the status field is created as required.
        fields.add(new ApplicantStatusField(2, 119, ( ((form != null) && (form.getAltContact() != null)) ? form.getAltContact() : ""), false)); //Alternate Contact
        fields.add(new ApplicantStatusField(3, 120, ( ((form != null) && (form.getWorkCity() != null)) ? form.getWorkCity() : ""), false)); //Alternate City
        fields.add(new ApplicantStatusField(4, 121, ( ((form != null) && (form.getWorkState() != null)) ? form.getWorkState() : ""), false)); //Alternate State
        fields.add(new ApplicantStatusField(5, 33, ( (strStatus != null) ? strStatus : "" ), true)); //Applicant Status
        fields.add(new ApplicantStatusField(6, "")); //CNAME (empty)
        fields.add(new ApplicantStatusField(7, "")); //ADT04 (empty)
        return fields;
    }

    /**
     * Ids 1, 5 and 6 show no hint and id 2 has its own. Every other id, including unknown ones,
     * falls back to the default hint.
     */
    public String getStatusLabel(Context context)
    {
        switch(this.getViewId())
        {
            case 1:
                return "";
            case 2:
                return AppUtils.getString2(context, StringIds.altContactHint);
            case 5:
            case 6:
                return "";
            default:
                return AppUtils.getString2(context, StringIds.defaultFieldHint);
        }
    }

    public String getDisplayLabel(Context context)
    {
        switch(this.getViewId())
        {
            case 1:
                return AppUtils.getString2(context, StringIds.statusCssLabel);
            case 2:
                return AppUtils.getString2(context, StringIds.altContactLabel);
            case 3:
                return AppUtils.getString2(context, StringIds.altCityLabel);
            case 4:
                return AppUtils.getString2(context, StringIds.altStateLabel);
            case 5:
            {
                // Only the applicant status label can get the red asterisk, and only when
                // isRequired() is true; createFields passes true as required for this field.
                String strReq = (this.isRequired()) ? "<font color=\"red\">*</font>" : "";
                return (strReq + AppUtils.getString2(context, StringIds.applicantStatusLabel));
            }
            case 6:
                return AppUtils.getString2(context, StringIds.statusCnameLabel);
            case 7:
                return AppUtils.getString2(context, StringIds.statusAdt04Label);
            default:
                return "";
        }
    }

    /**
     * Returns required3 rather than the flag the constructors pass to setRequired.
     */
    public boolean getRequired()
    {
        return this.required3;
    }

    public void setRequired2(boolean required)
    {
        this.required3 = required;
    }

}
