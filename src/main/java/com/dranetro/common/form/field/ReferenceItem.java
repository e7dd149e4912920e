package com.dranetro.common.form.field;

import android.content.Context;
import android.util.SparseArray;

import app.application.form.ApplicationForm;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

import java.util.ArrayList;

/**
 * Read-only reference question field; the history field depends on the referral answer.
 */
public class ReferenceItem extends FormField {

	/**
	 * Constructor
	 * @param viewType
	 * @param codeId
	 * @param data
	 * @param bRequired
	 */
	private ReferenceItem(int viewType, int codeId, String data, boolean bRequired){
		setViewId(viewType);
		setCodeId(codeId);
		setId("");
		setData(data);
		setEditable(false);
		setRequired(bRequired);
	}
	
	/**
	 * Get sparse array identifying the user's currently selected and saved data for this form section
	 * @param application
	 * @return sparse array identifying the user's currently selected and saved data for this form section
	 */
	public static SparseArray<String> toSparseArray(ApplicationForm application){
		// Keys 1 to 3 hold the same values createItems gives to views 1 to 3.
		String strEmpRefer = (application!=null)?application.getSelectedValue(20):"";
		
		SparseArray<String> a = new SparseArray<String>();

		a.put(1, strEmpRefer);
		a.put(2, (application!=null)?application.getEmployedStateAgency():"");
		a.put(3, (application!=null)?application.getSelectedValue(21):"");
		
		return a;
	}
	
	/**
	 * Get ArrayList of items in form section
	 * @param application or NULL
	 * @return ArrayList of items in form section
	 */
	public static ArrayList<ReferenceItem> createItems(ApplicationForm application){
		ArrayList<ReferenceItem> q = new ArrayList<ReferenceItem>();
		
		String strEmpRefer = (application!=null)?application.getSelectedValue(20):"";
		
		//***answer to emp refer?
		q.add(new ReferenceItem(1, 20, strEmpRefer, true));
		// History has no code id (-1) and is required only when the referral answer, trimmed and
		// case-folded, is "yes".
		q.add(new ReferenceItem(2, -1, (application!=null)?application.getEmployedStateAgency():"", strEmpRefer!=null && !"".equals(strEmpRefer.trim())?"yes".equals(strEmpRefer.toLowerCase().trim()):false));
		q.add(new ReferenceItem(3, 21, (application!=null)?application.getSelectedValue(21):"", true));
		
		return q;
	}
	
	public String getHint(Context context){
		return AppUtils.getString2(context, StringIds.default_hint);
	}
	
	public static String getLabel(Context context, int viewId, boolean bRequired){
		
		switch (viewId){
			case 1: return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.reference_employee_referral);
			case 2: return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.reference_employee_referral_history);
			case 3: return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.reference_find_out_about_position);
		}
		
		return "";
	}
	
	
	
}
