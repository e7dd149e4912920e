/*
 * Personal-detail form section covering military service and spouse or orphan questions, built
 * from an ApplicationForm or from null. createItems emits nine fields: a header at view id 0, then
 * ids 1 to 8 with code ids 24 to 31. It decides from the saved yes/no answers which of the
 * dependent fields are required. toSparseArray stores the same saved values under keys 0 to 8, so
 * list items and array entries line up by view id. getLabel and getHint turn view ids into text,
 * and the date fields get the date hint.
 */
package com.dranetro.common.form.field;

import android.content.Context;
import android.util.SparseArray;

import app.application.form.ApplicationForm;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

import java.util.ArrayList;

public class PersonalDetailItem extends FormField {

	/**
	 * Constructor
	 * @param viewType
	 * @param codeId
	 * @param strData
	 * @param bRequired
	 */
	private PersonalDetailItem(int viewType, int codeId, String strData, boolean bRequired){
		setViewId(viewType);
		setCodeId(codeId);
		setId("");
		setData(strData);
		setEditable(false);
		setRequired(bRequired);
	}

	/**
	 * *Does NOT need to be a code field
	 * @param viewType
	 * @param strData
	 */
	private PersonalDetailItem(int viewType, String strData){
		// Fills code id -1 and leaves the field not required.
		this(viewType, -1, strData, false);
	}
	
	/**
	 * Constructor
	 * @param viewType
	 */
	private PersonalDetailItem(int viewType){
		// Null data; createItems uses this for the header item at view id 0.
		this(viewType, null);
	}
	
	/**
	 * Get sparse array identifying the user's currently selected and saved data for this form section
	 * @param application
	 * @return sparse array identifying the user's currently selected and saved data for this form section
	 */
	public static SparseArray<String> toSparseArray(ApplicationForm application){
		SparseArray<String> a = new SparseArray<String>();

		// Key 0 is the header slot and holds no saved value.
		a.put(0, "");
		a.put(1, (application!=null)?application.getSelectedValue(24):"");
		a.put(2, (application!=null)?application.getSelectedValue(25):"");
		// The dates come from dedicated getters instead of getSelectedValue; they match code ids
		// 26, 27, 30 and 31 in createItems.
		a.put(3, (application!=null)?application.getVetSrvStartDate():"");
		a.put(4, (application!=null)?application.getVetSrvDischargeDate():"");
		a.put(5, (application!=null)?application.getSelectedValue(28):"");
		a.put(6, (application!=null)?application.getSelectedValue(29):"");
		a.put(7, (application!=null)?application.getVetSpouseOrphanStartDate():"");
		a.put(8, (application!=null)?application.getVetSpouseOrphanDate():"");
		
		return a;
	}
	
	/**
	 * Get ArrayList of items in form section
	 * @param application or NULL
	 * @return ArrayList of items in form section
	 */
	public static ArrayList<PersonalDetailItem> createItems(ApplicationForm application){
		ArrayList<PersonalDetailItem> q = new ArrayList<PersonalDetailItem>();
		
		//***currently selected values:
		String strVetSrv = (application!=null)?application.getSelectedValue(24):"";
		// Code 29 feeds view id 6 and code 28 feeds view id 5, the same pairing that toSparseArray
		// uses for keys 6 and 5.
		String strVetPriMeal = (application!=null)?application.getSelectedValue(29):"";
		String strVetSpouseOrphan = (application!=null)?application.getSelectedValue(28):"";
		
		//***whether the dependent fields are required ("yes" answers)
		boolean bVetSrv = (strVetSrv!=null && !"".equals(strVetSrv.trim()))?"yes".equals(strVetSrv.toLowerCase().trim()):false;
		// Like the military-service test, an answer counts as yes only after trimming and
		// lower-casing; e.g. " Yes " gives true, while null, blank or any other text gives false.
		boolean bVetPriMeal = (strVetPriMeal!=null && !"".equals(strVetPriMeal.trim()))?"yes".equals(strVetPriMeal.toLowerCase().trim()):false;
		boolean bVetSpouseOrphan = (strVetSpouseOrphan!=null && !"".equals(strVetSpouseOrphan.trim()))?"yes".equals(strVetSpouseOrphan.toLowerCase().trim()):false;
		
		// The header goes first, so list index equals view id for 0 to 8.
		q.add(new PersonalDetailItem(0));
		
		//***vet srv
		q.add(new PersonalDetailItem(1, 24, strVetSrv==null?"":strVetSrv, true));
		// Items 2 to 4 are required only when the military-service answer is yes, while item 1
		// itself is always required.
		q.add(new PersonalDetailItem(2, 25, (application!=null)?application.getSelectedValue(25):"", bVetSrv));
		q.add(new PersonalDetailItem(3, 26, (application!=null)?application.getVetSrvStartDate():"", bVetSrv));
		q.add(new PersonalDetailItem(4, 27, (application!=null)?application.getVetSrvDischargeDate():"", bVetSrv));
		
		//***vet spouse orphan
		q.add(new PersonalDetailItem(5, 28, strVetSpouseOrphan==null?"":strVetSpouseOrphan, true));
		
		//***priority service meal
		q.add(new PersonalDetailItem(6, 29, strVetPriMeal==null?"":strVetPriMeal, true));
		
		//***priority spouse orphan
		q.add(new PersonalDetailItem(7, 30, (application!=null)?application.getVetSpouseOrphanStartDate():"", bVetPriMeal || bVetSpouseOrphan));
		// As with item 7, required when either the code 29 or the code 28 answer is yes; e.g. 29
		// "no" with 28 "YES" still makes both date items required.
		q.add(new PersonalDetailItem(8, 31, (application!=null)?application.getVetSpouseOrphanDate():"", bVetPriMeal || bVetSpouseOrphan));
		
		return q;
	}
	
	/**
	 * Ids 3, 4, 7 and 8 are the date fields and get the date hint; the header id 0 and any unknown
	 * id get "".
	 */
	public String getHint(Context context){
		switch (getViewId()){
		case 1:
		case 2:
		case 5:
		case 6: return AppUtils.getString2(context, StringIds.default_hint); 
		case 3:
		case 4:
		case 7:
		case 8: return AppUtils.getString2(context, StringIds.date_hint);
	}
		
		return "";
	}
	
	/**
	 * Header id 0 never takes an asterisk, and ids 4 and 8 share the discharge-date text; e.g.
	 * viewId 3 with bRequired true gives the red asterisk followed by the inactive-service-date
	 * text.
	 */
	public static String getLabel(Context context, int viewId, boolean bRequired){
		
		switch (viewId){
			case 0: 
				return AppUtils.getString2(context, StringIds.personal_detail_header);
			case 1:
				return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.personal_detail_military_service);
			case 2:
				return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.personal_detail_disabled);
			case 3:
				return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.personal_detail_inactive_service_date);
			case 4:
				return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.personal_detail_discharge_date);
			case 5:
				return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.personal_detail_spouse_orphan);
			case 6:
				return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.personal_detail_priority_service_meal);
			case 7:
				return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.personal_detail_inactive_service_date_2);
			case 8:
				return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.personal_detail_discharge_date);
		}
		
		return "";
	}
	
	
	

}
