/*
 * Turns the contact values of an ApplicationForm into six form fields with view ids 1 to 6, and
 * maps each id to a label or help string. getCacheValues and getFields read the same six getters
 * in the same order, so map key n and the field with view id n hold the same text. A null form or
 * a null getter result becomes "" in both. getLabelHtml is given the index and required flag by
 * its caller, while getHelpText uses the field's own view id; ids outside 1 to 6 give "".
 */
package com.dranetro.common.form.field;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

import app.application.form.ApplicationForm;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class AddressField extends FormField {
	
	public AddressField(int viewId, String data) {
		this(viewId, data, false);
	}
	
	/**
	 * Sets each property through the FormField setters after the implicit no-arg super
	 * constructor, so codeId stays -1 and rawData stays "". The id is always "" and the field is
	 * never editable.
	 */
	public AddressField(int viewId, String data, boolean required) {
		this.setViewId(viewId);
		this.setId("");
		this.setData(data);
		this.setEditable(false);
		this.setRequired(required);
	}
	
	/**
	 * Keys 1 to 6 must stay in step with the view ids built in getFields, since a value is matched
	 * to its field by that number.
	 */
	public static SparseArray<String> getCacheValues(ApplicationForm appForm) {
		SparseArray <String> values = new SparseArray <String> ();
		values.put(1, appForm != null && appForm.getPhone() != null ? appForm.getPhone() : "");
		values.put(2, appForm != null && appForm.getPhoneExt() != null ? appForm.getPhoneExt() : "");
		values.put(3, appForm != null && appForm.getOtherRemark() != null ? appForm.getOtherRemark() : "");
		values.put(4, appForm != null && appForm.getWorkPhoneExt() != null ? appForm.getWorkPhoneExt() : "");
		values.put(5, appForm != null && appForm.getEmail() != null ? appForm.getEmail() : "");
		values.put(6, appForm != null && appForm.getOtherContact() != null ? appForm.getOtherContact() : "");
		return values;
	}

	public static ArrayList<AddressField> getFields(ApplicationForm appForm) {
		ArrayList <AddressField> fields = new ArrayList <AddressField> ();
		// Only view id 1 is required; id 2 passes false explicitly, and ids 3 to 6 get false from
		// the two-argument constructor.
		fields.add(new AddressField(1, appForm != null && appForm.getPhone() != null ? appForm.getPhone() : "", true));
		fields.add(new AddressField(2, appForm != null && appForm.getPhoneExt() != null ? appForm.getPhoneExt() : "", false));
		
		fields.add(new AddressField(3, appForm != null && appForm.getOtherRemark() != null ? appForm.getOtherRemark() : ""));
		fields.add(new AddressField(4, appForm != null && appForm.getWorkPhoneExt() != null ? appForm.getWorkPhoneExt() : ""));
		fields.add(new AddressField(5, appForm != null && appForm.getEmail() != null ? appForm.getEmail() : ""));
		fields.add(new AddressField(6, appForm != null && appForm.getOtherContact() != null ? appForm.getOtherContact() : ""));
		return fields;
	}

	/**
	 * A required label gets a red asterisk in font markup before the localized text, e.g. index 5
	 * with required true gives the asterisk followed by the email label. Index 4 reuses the same
	 * label string as index 2.
	 */
	public static String getLabelHtml(Context context, int labelIndex, boolean required) {
		switch(labelIndex) {
			case 1: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.phoneLabel);
			case 2: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.phoneExtLabel);
			case 3: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.otherRemarkLabel);
			case 4: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.phoneExtLabel);
			case 5: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.emailLabel);
			case 6: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.otherContactLabel);
			default: return "";
		}
	}

	/**
	 * View ids 2 and 4 share one help string.
	 */
	public String getHelpText(Context context) {
		switch(this.getViewId()) {
			case 1: return AppUtils.getString2(context, StringIds.phoneHelp);
			case 2: return AppUtils.getString2(context, StringIds.phoneExtHelp);
			case 3: return AppUtils.getString2(context, StringIds.otherRemarkHelp);
			case 4: return AppUtils.getString2(context, StringIds.phoneExtHelp);
			case 5: return AppUtils.getString2(context, StringIds.emailHelp);
			case 6: return AppUtils.getString2(context, StringIds.otherContactHelp);
			default: return "";
		}
	}
}
