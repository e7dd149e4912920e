/*
 * Builds eleven form fields for one EducationRecord, with view ids 1 to 11, and maps each id to a
 * label or help string. getCacheValues and getFields read the record the same way, so map key n
 * and the field with view id n carry the same text; a null record gives "" for most entries. Both
 * resolve the stored state into a display name through AppUtils.StateLookup.findStateName before
 * any field is built. Some fields also carry a code id (9, 10, 75 to 79), and the state field
 * keeps its abbreviation in rawData. getFields makes field 10 required only when a graduation date
 * is present.
 */
package com.dranetro.common.form.field;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

import app.application.form.EducationRecord;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;

public class EducationField extends FormField {

	/**
	 * Sets every FormField property, so nothing depends on the base defaults; rawData starts as ""
	 * and only the state field overwrites it.
	 */
	private EducationField(int viewId, int codeId, String data, boolean required) {
		this.setViewId(viewId);
		this.setCodeId(codeId);
		this.setId("");
		this.setData(data);
		this.setTitle("");
		this.setEditable(false);
		this.setRequired(required);
		this.setSelected(false);
		this.setRawData("");
	}
	
	private EducationField(int viewId, String data) {
		this(viewId, data, false);
	}
	
	/**
	 * Fields with no code get codeId -1.
	 */
	private EducationField(int viewId, String data, boolean required) {
		this(viewId, -1, data, required);
	}
	
	/**
	 * Logs an entry line, then fills keys 1 to 11 in the same order as getFields; the four date
	 * values are trimmed, so they match the field data exactly.
	 */
	public static SparseArray<String> getCacheValues(Context context, EducationRecord eduRec) {
		String stateVal;
		String stateName;
		SparseArray <String> values = new SparseArray <String> ();

		AppLogger.getInstance().i("SEduE_Fd", "getEduCache --- START");
		// A null record or null state is passed on to the lookup as "".
		stateVal = eduRec != null && eduRec.getState() != null ? eduRec.getState() : "";
		stateName = AppUtils.StateLookup.findStateName(context, stateVal);
		
		// Key 1 asks the record for selection 9, the same number getFields gives field 1 as its
		// code id; key 10 likewise uses 10.
		values.put(1, eduRec != null ? eduRec.getSelectedValue(9) : "");
		values.put(2, eduRec != null && eduRec.getName() != null ? eduRec.getName() : "");
		values.put(3, eduRec != null && eduRec.getSchoolLocation() != null ? eduRec.getSchoolLocation() : "");
		values.put(4, stateName);
		values.put(5, eduRec != null && eduRec.getDateAttendedFrom() != null ? eduRec.getDateAttendedFrom().trim() : "");
		values.put(6, eduRec != null && eduRec.getDateAttendedTo() != null ? eduRec.getDateAttendedTo().trim() : "");
		values.put(7, eduRec != null && eduRec.getDateGraduated() != null ? eduRec.getDateGraduated().trim() : "");
		values.put(8, eduRec != null && eduRec.getDateExpectedGraduate() != null ? eduRec.getDateExpectedGraduate().trim() : "");
		
		values.put(9, eduRec != null && eduRec.getHoursCompleted() != null ? eduRec.getHoursCompleted() : "");
		
		values.put(10, eduRec != null ? eduRec.getSelectedValue(10) : "");
		
		values.put(11, eduRec != null ? eduRec.getFieldOfStudy() : "");
		
		return values;
	}
	
	/**
	 * Returns fields in view id order 1 to 11; the required flags differ per field, and field 10's
	 * flag depends on the graduation date.
	 */
	public static ArrayList<EducationField> getFields(Context context, EducationRecord eduRec) {
		boolean blnCollegeGrad;
		String stateVal;
		String stateName;
		AppLogger.getInstance().i("SEduE_Fd", "getEduFields --- START");
		stateVal = eduRec != null && eduRec.getState() != null ? eduRec.getState() : "";
		stateName = AppUtils.StateLookup.findStateName(context, stateVal);
		
		ArrayList <EducationField> fields = new ArrayList <EducationField> ();

		// Code id 9 ties this field to the same selection number read from the record.
		fields.add(new EducationField(1, 9, eduRec != null ? eduRec.getSelectedValue(9) : "", true));
		fields.add(new EducationField(2, eduRec != null && eduRec.getName() != null ? eduRec.getName() : "", true));
		fields.add(new EducationField(3, eduRec != null && eduRec.getSchoolLocation() != null ? eduRec.getSchoolLocation() : "", true));

		// The state field shows the resolved name as data and keeps the record's abbreviation in
		// rawData, or "" when there is none.
		EducationField fd = new EducationField(4, 75, stateName, true);
		fd.setRawData(eduRec != null && eduRec.getStateAbbrev() != null ? eduRec.getStateAbbrev() : "");
		fields.add(fd);
		
		// The four date fields take code ids 76 to 79; only the attended-from date is required.
		fields.add(new EducationField(5, 76, eduRec != null && eduRec.getDateAttendedFrom() != null ? eduRec.getDateAttendedFrom().trim() : "", true));
		fields.add(new EducationField(6, 77, eduRec != null && eduRec.getDateAttendedTo() != null ? eduRec.getDateAttendedTo().trim() : "", false));
		fields.add(new EducationField(7, 78, eduRec != null && eduRec.getDateGraduated() != null ? eduRec.getDateGraduated().trim() : "", false));
		fields.add(new EducationField(8, 79, eduRec != null && eduRec.getDateExpectedGraduate() != null ? eduRec.getDateExpectedGraduate().trim() : "", false));
		
		// The two-argument constructor makes hours completed optional with code id -1.
		fields.add(new EducationField(9, eduRec != null && eduRec.getHoursCompleted() != null ? eduRec.getHoursCompleted() : ""));
		
		// field 10 becomes required once a graduation date has been entered
		blnCollegeGrad = eduRec != null && eduRec.getDateGraduated() != null && !"".equals(eduRec.getDateGraduated().trim());
		
		// A graduation date of "   " trims to "" and leaves field 10 optional, while any non-blank
		// value makes it required.
		fields.add(new EducationField(10, 10, eduRec != null ? eduRec.getSelectedValue(10) : "", blnCollegeGrad));
		fields.add(new EducationField(11, eduRec != null ? eduRec.getFieldOfStudy() : "", true));
		
		return fields;
	}
	
	/**
	 * Prefixes the red asterisk only when the caller says the field is required, then appends the
	 * localized label for the index.
	 */
	public static String getLabelHtml(Context context, int labelIndex, boolean required) {
		switch(labelIndex) {
			case 1: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.eduSelectionLabel);
			case 2: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.eduNameLabel);
			case 3: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.eduSchoolLocationLabel);
			case 4: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.eduStateLabel);
			case 5: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.eduDateAttendedFromLabel);
			case 6: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.eduDateAttendedToLabel);
			case 7: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.eduDateGraduatedLabel);
			case 8: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.eduDateExpectedGraduateLabel);
			case 9: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.eduHoursCompletedLabel);
			case 10: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.eduGraduateSelectionLabel);
			case 11: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.eduFieldOfStudyLabel);
			default: return "";
		}
	}
	
	/**
	 * Help text reuses the label strings without an asterisk, so each field's help matches its
	 * label.
	 */
	public String getHelpText(Context context) {
		switch(this.getViewId()) {
			case 1: return AppUtils.getString2(context, StringIds.eduSelectionLabel);
			case 2: return AppUtils.getString2(context, StringIds.eduNameLabel);
			case 3: return AppUtils.getString2(context, StringIds.eduSchoolLocationLabel);
			case 4: return AppUtils.getString2(context, StringIds.eduStateLabel);
			case 5: return AppUtils.getString2(context, StringIds.eduDateAttendedFromLabel);
			case 6: return AppUtils.getString2(context, StringIds.eduDateAttendedToLabel);
			case 7: return AppUtils.getString2(context, StringIds.eduDateGraduatedLabel);
			case 8: return AppUtils.getString2(context, StringIds.eduDateExpectedGraduateLabel);
			case 9: return AppUtils.getString2(context, StringIds.eduHoursCompletedLabel);
			case 10: return AppUtils.getString2(context, StringIds.eduGraduateSelectionLabel);
			case 11: return AppUtils.getString2(context, StringIds.eduFieldOfStudyLabel);
			default: return "";
		}
	}
}
