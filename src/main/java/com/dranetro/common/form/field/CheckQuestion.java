/*
 * Check-style form field that stores its view id, data and required flag through FormField
 * setters, plus two lookups that turn a numeric id into display text with AppUtils.getString2 and
 * StringIds. getOptionLabel is static and keyed by a field id the caller passes in, while getTitle
 * reads the instance's own view id, so both switch over the same ids 1 to 4.
 */
package com.dranetro.common.form.field;

import android.content.Context;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class CheckQuestion extends FormField {

    /**
     * Shorthand for a field that is not required.
     */
    public CheckQuestion(int viewId, String data) {
        this(viewId, data, false);
    }

    public CheckQuestion(int viewId, String data, boolean required) {
        setViewId(viewId);
        setData(data);
        setRequired(required);
    }

    /**
     * Returns HTML-capable text: for ids 1, 2 and 4 a red asterisk font tag is prepended when
     * required is true, so id 2 with required gives the asterisk followed by the veteran label. Id
     * 3 never gets the asterisk whatever required says, and any other id yields an empty string.
     */
    public static String getOptionLabel(Context context, int fieldId, boolean required) {
        String asterisk = "";

        String label = "";
        switch (fieldId) {
            case 2: {
                asterisk = "<font color=\"red\">*</font>";

                StringBuilder builder = new StringBuilder();
                builder.append(!required? "" : asterisk);
                builder.append(AppUtils.getString2(context, StringIds.veteranLabel));
                label = builder.toString();
                break;
            }
            case 4: {
                asterisk = "<font color=\"red\">*</font>";

                StringBuilder builder = new StringBuilder();
                builder.append(!required? "" : asterisk);
                builder.append(AppUtils.getString2(context, StringIds.disabilityLabel));
                label = builder.toString();
                break;
            }
            case 3: {
                label = AppUtils.getString2(context, StringIds.youthLabel);
                break;
            }
            case 1: {
                asterisk = "<font color=\"red\">*</font>";

                StringBuilder builder = new StringBuilder();
                builder.append(!required? "" : asterisk);
                builder.append(AppUtils.getString2(context, StringIds.countryCheckLabel));
                label = builder.toString();
                break;
            }
        }

        return label;
    }

    /**
     * Unknown view ids fall through the switch and return an empty string rather than null.
     */
    public String getTitle(Context context) {
        String label = "";


        switch (getViewId()) {
            case 2: {
                label = AppUtils.getString2(context, StringIds.veteranTitle);
                break;
            }
            case 4: {
                label = AppUtils.getString2(context, StringIds.disabilityTitle);
                break;
            }
            case 3: {
                label = AppUtils.getString2(context, StringIds.youthTitle);
                break;
            }
            case 1: {
                label = AppUtils.getString2(context, StringIds.countryCheckTitle);
                break;
            }
        }

        return label;
    }

}
