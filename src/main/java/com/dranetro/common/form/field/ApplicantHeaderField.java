/*
 * Supplies header rows for the form. View ids 1 and 2 show fixed strings, view id 3 shows its
 * title or a default, and any other id shows nothing.
 */
package com.dranetro.common.form.field;

import android.content.Context;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class ApplicantHeaderField extends FormField {

    public ApplicantHeaderField(int viewId)
    {
        this(viewId, "", "", "");
    }

    public ApplicantHeaderField(int viewId, String id, String title, String data)
    {
        this.setViewId(viewId);
        this.setId(id);
        this.setTitle(title);
        this.setData(data);
        this.setEditable(false);
    }

    /**
     * Headers never carry help text.
     */
    public String getHelpText(Context context)
    {
        return "";
    }

    /**
     * For view id 3, a null or blank title falls back to the default header title. For example, "
     * " trims to "" and is replaced.
     */
    public String getDisplayText(Context context)
    {
        switch(this.getViewId())
        {
            case 1:
                return AppUtils.getString2(context, StringIds.headerPrimaryText);
            case 2:
                return AppUtils.getString2(context, StringIds.headerSecondaryText);
            case 3:
                String strTitle = this.getTitle();
                return ( (strTitle == null || "".equals(strTitle.trim())) ? AppUtils.getString2(context, StringIds.headerDefaultTitle) : strTitle );
            default:
                return "";
        }
    }

}
