/*
 * Form field for one attachment slot, where view id 1 to 3 picks its label and hint text, and a
 * required flag puts a red asterisk in HTML font markup before the label. The constructor always
 * marks the field not editable and gives it an empty id, so its content comes only from strData.
 */
package com.dranetro.common.form.field;

import android.content.Context;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class AttachmentItem extends FormField {
	
	/**
	 * Constructor
	 * @param viewType
	 * @param codeId
	 * @param strData
	 * @param bRequired
	 */
	public AttachmentItem(int viewType, int codeId, String strData, boolean bRequired){
		setViewId(viewType);
		setCodeId(codeId);
		setId("");
		setData(strData);
		setEditable(false);
		setRequired(bRequired);
	}
	
	/**
	 * Ids 1 and 3 share the default hint, while 2 gets the cover-letter hint; any other view id
	 * falls through to an empty string.
	 */
	public String getHint(Context context){
		switch (getViewId()){
			case 1: return AppUtils.getString2(context, StringIds.default_hint);
			case 2: return AppUtils.getString2(context, StringIds.attachment_cover_letter_hint);
			case 3: return AppUtils.getString2(context, StringIds.default_hint);
		}
		
		return "";
	}
	
	/**
	 * Static, so a label can be built from a view id without an item; e.g. viewId 2 with bRequired
	 * true gives the red asterisk tag followed by the cover-letter text, and an id outside 1 to 3
	 * gives "" with no asterisk.
	 */
	public static String getLabel(Context context, int viewId, boolean bRequired){
		
		switch (viewId){
			case 1: return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.attachment_resume);
			case 2: return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.attachment_cover_letter);
			case 3: return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.attachment_other);
		}
		
		return "";
	}
	
	
	
}
