/*
 * Free-text remark field whose view id 1 to 3 chooses its label, with every id sharing one default
 * hint. The constructors chain down to the four-argument form. The shorter ones use code id -1 and
 * empty data, and the one-argument form also sets the field not required.
 */
package com.dranetro.common.form.field;

import android.content.Context;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class RemarkItem extends FormField {

	/**
	 * Constructor
	 * @param viewType
	 * @param codeId
	 * @param strData
	 * @param bRequired
	 */
	public RemarkItem(int viewType, int codeId, String strData, boolean bRequired){
		setViewId(viewType);
		setCodeId(codeId);
		setId("");
		setData(strData);
		setEditable(false);
		setRequired(bRequired);
	}
	
	/**
	 * Constructor
	 * @param viewType
	 * @param bRequired
	 */
	private RemarkItem(int viewType, boolean bRequired){
		this(viewType, -1, "", bRequired); //*** does NOT need a code id
	}
	
	/**
	 * Constructor
	 * @param viewType
	 */
	public RemarkItem(int viewType){
		this(viewType, false);
	}
	
	public String getHint(Context context){
		return AppUtils.getString2(context, StringIds.default_hint);
	}
	
	/**
	 * Id 1 never shows the red asterisk, even when bRequired is true; ids 2 and 3 put it first,
	 * and any other id gives "".
	 */
	public static String getLabel(Context context, int viewId, boolean bRequired){
		
		switch (viewId){
			case 1: return AppUtils.getString2(context, StringIds.remark_job_background);
			case 2: return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.remark_job_skills);
			case 3: return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.remark_additional_comments);
		}
		
		return "";
	}
	
	
	
}
