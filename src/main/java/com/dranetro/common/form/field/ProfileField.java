/*
 * Builds seven form fields from one Certificate2, with view ids 1 to 7, and maps each id to a
 * label or help string. getCacheValues and getFields read the same getters and trim every text
 * value, so map key n and the field with view id n match. The issuing state is trimmed and then
 * resolved to a display name before use. A null certificate or null getter result gives "".
 */
package com.dranetro.common.form.field;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

import app.application.form.Certificate2;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;

public class ProfileField extends FormField {
	
	/**
	 * rawData is not set here, so it keeps "" from the base constructor chain.
	 */
	private ProfileField(int viewId, int codeId, String data, boolean required) {
		this.setViewId(viewId);
		this.setCodeId(codeId);
		this.setId("");
		this.setData(data);
		this.setTitle("");
		this.setEditable(false);
		this.setRequired(required);
		this.setSelected(false);
	}
	
	private ProfileField(int viewId, String data) {
		this(viewId, data, false);
	}
	
	private ProfileField(int viewId, String data, boolean required) {
		this(viewId, -1, data, required);
	}
	
	/**
	 * Logs an entry line, then fills keys 1 to 7 in the same order getFields uses.
	 */
	public static SparseArray<String> getCacheValues(Context context, Certificate2 cert) {

		AppLogger.getInstance().i("SCDE_Fd", "getCache --- START");		
		// The state is trimmed before the lookup, so " TX " and "TX" resolve the same way.
		String stateVal = cert != null && cert.getIssueOrgState() != null ? cert.getIssueOrgState().trim() : "";
		String stateName = AppUtils.StateLookup.findStateName(context, stateVal);
		
		SparseArray <String> values = new SparseArray<String>();

		values.put(1, cert != null && cert.getCertificateName() != null ? cert.getCertificateName().trim() : "");
		values.put(2, cert != null && cert.getIssueOrgName() != null ? cert.getIssueOrgName().trim() : "");
		values.put(3, stateName);
		values.put(4, cert != null && cert.getIssueOrgCity() != null ? cert.getIssueOrgCity().trim() : "");
		values.put(5, cert != null && cert.getDateIssued() != null ? cert.getDateIssued().trim() : "");
		values.put(6, cert != null && cert.getDateExpires() != null ? cert.getDateExpires().trim() : "");
		values.put(7, cert != null && cert.getLicenseNum() != null ? cert.getLicenseNum().trim() : "");
		
		return values;
	}
	
	public static ArrayList<ProfileField> getFields(Context context, Certificate2 cert) {

		AppLogger.getInstance().i("SCDE_Fd", "getFields --- START");		
		String stateVal = cert != null && cert.getIssueOrgState() != null ? cert.getIssueOrgState().trim() : "";
		String stateName = AppUtils.StateLookup.findStateName(context, stateVal);
		
		ArrayList <ProfileField> fields = new ArrayList<ProfileField> ();

		// Certificate name, issuing organization and issue date are the required fields; the rest
		// are optional.
		fields.add(new ProfileField(1, cert != null && cert.getCertificateName() != null ? cert.getCertificateName().trim() : "", true));
		fields.add(new ProfileField(2, cert != null && cert.getIssueOrgName() != null ? cert.getIssueOrgName().trim() : "", true));
		// State, city and the two dates carry code ids 80 to 83; the other fields have -1.
		fields.add(new ProfileField(3, 80, stateName, false));
		fields.add(new ProfileField(4, 81, cert != null && cert.getIssueOrgCity() != null ? cert.getIssueOrgCity().trim() : "", false));
		fields.add(new ProfileField(5, 82, cert != null && cert.getDateIssued() != null ? cert.getDateIssued().trim() : "", true));
		fields.add(new ProfileField(6, 83, cert != null && cert.getDateExpires() != null ? cert.getDateExpires().trim() : "", false));
		// The two-argument constructor makes the licence number optional.
		fields.add(new ProfileField(7, cert != null && cert.getLicenseNum() != null ? cert.getLicenseNum().trim() : ""));
		
		return fields;
	}
	
	/**
	 * Adds the red asterisk when the caller flags the field required, followed by the localized
	 * label for the index.
	 */
	public static String getLabelHtml(Context context, int labelIndex, boolean required) {
		switch(labelIndex) {
		case 1: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.certificateNameLabel);
		case 2: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.issueOrgNameLabel);
		case 3: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.issueOrgStateLabel);
		case 4: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.issueOrgCityLabel);
		case 5: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.dateIssuedLabel);
		case 6: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.dateExpiresLabel);
		case 7: return (required ? "<font color=\"red\">*</font>" : "") + AppUtils.getString2(context, StringIds.licenseNumLabel);
		default: return "";
		}
	}

	/**
	 * View id 2 returns its label string as help, and view ids 5 and 6 fall through to one shared
	 * date help string.
	 */
	public String getHelpText(Context context) {
		switch(this.getViewId()) {
			case 1: return AppUtils.getString2(context, StringIds.certificateNameHelp);
			case 2: return AppUtils.getString2(context, StringIds.issueOrgNameLabel);
			case 3: return AppUtils.getString2(context, StringIds.issueOrgStateHelp);
			case 4: return AppUtils.getString2(context, StringIds.issueOrgCityHelp);
			case 5: 
			case 6: return AppUtils.getString2(context, StringIds.certificateDateHelp);
			case 7: return AppUtils.getString2(context, StringIds.licenseNumHelp);
			default: return "";
		}
	}
}
