/*
 * Describes a generic form field with a primary option (view id 1) or a secondary option (view id
 * 2). A caller-supplied title takes the place of the stock label when the field is displayed.
 */
package com.dranetro.common.form.field;

import android.content.Context;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class SimpleField extends FormField {

	/**
	 * Sets each property through setters after the base defaults, with id and rawData "" and the
	 * field not editable.
	 */
	public SimpleField(int viewId, int codeId, String title, String data, boolean required) {
		this.setViewId(viewId);
		this.setCodeId(codeId);
		this.setId("");
		this.setData(data);
		this.setEditable(false);
		this.setTitle(title);
		this.setRequired(required);
		this.setRawData("");
	}
	
	/**
	 * Uses "" as the title, so the display falls back to the stock label.
	 */
	public SimpleField(int viewId, int codeId, String data, boolean required) {
		this(viewId, codeId, "", data, required);
	}

	public static String getLabelHtml(Context context, int strLabelId, boolean required) {
		switch(strLabelId) {
		case 1: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.primaryOptionLabel);
		case 2: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.secondaryOptionLabel);
		default: return "";
		}
	}
	
	public String getHelpText(Context context) {
		// Only view id 1 has help text; every other id gets "".
		return (this.getViewId() == 1 ? AppUtils.getString2(context, StringIds.selectionHelp) : "");
	}
	
	/**
	 * A title that is not null and not blank wins over the stock label. For example, a title of "
	 * " trims to "", so view id 1 shows the primary option label, with an asterisk first when the
	 * field is required.
	 */
	public String getDisplayText(Context context) {
		String title = this.getTitle();
		switch(this.getViewId()) {
		case 1:
			return title != null && !"".equals(title.trim()) ? new StringBuilder().append(this.isRequired() ? "<font color=\"red\">*</font>" : "").append(title).toString() :
				new StringBuilder().append(this.isRequired() ? "<font color=\"red\">*</font>" : "").append(AppUtils.getString2(context, StringIds.primaryOptionLabel)).toString(); 
		case 2:
			return title != null && !"".equals(title.trim()) ? new StringBuilder().append(this.isRequired() ? "<font color=\"red\">*</font>" : "").append(title).toString() :
				new StringBuilder().append(this.isRequired() ? "<font color=\"red\">*</font>" : "").append(AppUtils.getString2(context, StringIds.secondaryOptionLabel)).toString();
		default: return "";
		}
	}
}
