/*
 * Builds three reference fields from an ApplicationForm and gives their labels, help and display
 * text. Field 1 is a header with no data, field 2 holds selection 8 from the form, and field 3
 * holds the high school name and location. Field 3 is required only when selection 8 reads "yes",
 * ignoring case and surrounding spaces.
 */
package com.dranetro.common.form.field;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

import app.application.form.ApplicationForm;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class ReferenceField extends FormField {
	
	/**
	 * Header field with no data, no title, no code and an empty id; it is never required.
	 */
	private ReferenceField(int viewId) {
		this(viewId, -1, "", "", false, "");
	}
	
	/**
	 * Unlike the other constructors here, this one takes the id string and the title from the
	 * caller.
	 */
	private ReferenceField(int viewId, int codeId, String data, String title, boolean required, String strId) {
		this.setViewId(viewId);
		this.setCodeId(codeId);
		this.setId(strId);
		this.setTitle(title);
		this.setData(data);
		this.setEditable(false);
		this.setRequired(required);
		this.setRawData("");
	}
	
	private ReferenceField(int viewId, String data, boolean required) {
		this(viewId, -1, data, "", required, "");
	}
	
	/**
	 * Key 1 is always "" because the header field carries no data.
	 */
	public static SparseArray<String> getCacheValues(ApplicationForm appForm) {
		SparseArray <String> values = new SparseArray<String> ();
		values.put(1, "");
		values.put(2, appForm != null ? appForm.getSelectedValue(8) : "");
		values.put(3, appForm != null ? appForm.getHighSchoolNameLoc() : "");

		return values;
	}
	
	public static ArrayList<ReferenceField> getFields(ApplicationForm appForm) {
		ArrayList <ReferenceField> fields = new ArrayList <ReferenceField> ();
		
		// Selection 8 feeds both field 2's data and the rule for field 3.
		String rs = appForm != null ? appForm.getSelectedValue(8) : "";
		// field 3 is required only when the selection of field 2 is "yes"
		boolean required = rs != null && "yes".equals(rs.toLowerCase().trim());

		// Example of the rule above: " Yes " lowercases and trims to "yes", so field 3 is
		// required; "no" or null leaves it optional.
		fields.add(new ReferenceField(1));
		// Field 2 is always required and uses code id 8, the same number read from the form.
		fields.add(new ReferenceField(2, 8, rs, "", true, ""));
		fields.add(new ReferenceField(3, appForm != null ? appForm.getHighSchoolNameLoc() : "", required));
		return fields;
	}
	
	public static String getLabelHtml(Context context, int labelIndex, boolean required) {
		switch(labelIndex) {
			case 1: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.referenceHeaderLabel);
			case 2: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.referenceSelectionLabel);
			case 3: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.highSchoolNameLocLabel);
			default: return "";
		}
	}
	
	public String getHelpText(Context context) {
		switch(this.getViewId()) {
			case 2:
			case 3: return AppUtils.getString2(context, StringIds.selectionHelp);
			default: return "";
		}
	}
	
	/**
	 * Builds the same text as getLabelHtml, but takes the asterisk from this field's own required
	 * flag instead of an argument.
	 */
	public String getDisplayText(Context context) {
		switch(this.getViewId()) {
			case 1: return (this.isRequired() ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.referenceHeaderLabel);
			case 2: return (this.isRequired() ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.referenceSelectionLabel);
			case 3: return (this.isRequired() ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.highSchoolNameLocLabel);
			default: return "";
		}
	}
}
