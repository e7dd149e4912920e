/*
 * Text form field whose label depends on its view id: 1 gives the question label, prefixed with
 * the red asterisk tag when required; 2 gives the stored title, or a default when that is blank;
 * any other id gives an empty string.
 */
package com.dranetro.common.form.field;

import android.content.Context;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class TextQuestion extends FormField {

    /**
     * Field with code id -1, an empty title, data and id, and not required.
     */
    public TextQuestion(int viewId) {
        this(viewId, -1, "", "", "", false);
    }

    public TextQuestion(int viewType, int resourceId, String title, String data, String itemId, boolean required) {
        setViewId(viewType);
        setCodeId(resourceId);
        setId(itemId);
        setTitle(title);
        setData(data);
        setEditable(false);
        setRequired(required);
    }

    public String getPrefix(Context context) {
        return "";
    }

    public String getLabel(Context context) {
        String label = "";

        switch (getViewId()) {
            case 1: {
                label = (new StringBuilder()).append(isRequired() ? "<font color=\"red\">*</font>" : "").append( AppUtils.getString2(context, StringIds.questionLabel)).toString();
                break;
            }
            case 2: {
                label = getTitle();
                // A title made only of whitespace also counts as blank.
                if (label == null || "".equals(label.trim()))
                    label = AppUtils.getString2(context, StringIds.defaultQuestionTitle);
                break;
            }
        }

        return label;
    }

}
