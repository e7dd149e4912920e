/*
 * Language and special-skill form section built from an ApplicationForm or from null. createItems
 * and toSparseArray both read the saved selection for code 11: the first wraps it in a single
 * field with view id 1, and the second stores it under key 1. The static getLabel and
 * specialKeyFor map view ids 0 to 9 to display text and to fixed key names. getTitle does the same
 * text mapping for an item's own view id, without any asterisk. An optional LanguageProficiency
 * can travel with a field.
 */
package com.dranetro.common.form.field;

import android.content.Context;
import android.util.SparseArray;

import app.application.api.LanguageProficiency;
import app.application.form.ApplicationForm;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

import java.util.ArrayList;

public class LanguageSkillItem extends FormField {

	/**
	 * Set only through the four-argument constructor; createItems uses the three-argument one, so
	 * the items it builds hold null here.
	 */
	private LanguageProficiency skillData;
	
	/**
	 * Constructor
	 * @param viewType
	 * @param codeId
	 * @param strData
	 */
	private LanguageSkillItem(int viewType, int codeId, String strData){
		// Delegates with no proficiency data attached.
		this(viewType, codeId, strData, null);
	}
	
	/**
	 * Constructor
	 * @param viewType
	 * @param codeId
	 * @param strData
	 * @param skillData
	 */
	private LanguageSkillItem(int viewType, int codeId, String strData, LanguageProficiency skillData){
		setViewId(viewType);
		setCodeId(codeId);
		setId("");
		setData(strData);
		setEditable(false);
		this.skillData = skillData;
	}
	
	/**
	 * Get sparse array identifying the user's currently selected and saved data for this form section
	 * @param application
	 * @return sparse array identifying the user's currently selected and saved data for this form section
	 */
	public static SparseArray<String> toSparseArray(ApplicationForm application){
		// A null application still yields an entry under key 1, holding "".
		SparseArray<String> a = new SparseArray<String>();

		//***user-selected skills
		a.put(1, (application!=null)?application.getSelectedValue(11):"");
		
		return a;
	}
	
	/**
	 * Get ArrayList of items in form section
	 * @param application or NULL
	 * @return ArrayList of items in form section
	 */
	public static ArrayList<LanguageSkillItem> createItems(ApplicationForm application){
		ArrayList<LanguageSkillItem> q = new ArrayList<LanguageSkillItem>();
		
		// View id 1 with code id 11, the same selection that toSparseArray stores under key 1, so
		// the list item and the array entry can be matched by view id.
		q.add(new LanguageSkillItem(1, 11, (application!=null)?application.getSelectedValue(11):""));
		
		return q;
	}
	
	public String getHint(Context context){
		// Every view id gets the same default hint.
		return AppUtils.getString2(context, StringIds.default_hint);
	}
	
	/**
	 * Only ids 4 and 7 take the red asterisk when bRequired is true; the other ids ignore the
	 * flag, and ids outside 0 to 9 give "".
	 */
	public static String getLabel(Context context, int viewId, boolean bRequired){
		
		switch (viewId){
			case 0: return AppUtils.getString2(context, StringIds.special_skills);
			case 1: return AppUtils.getString2(context, StringIds.special_words_per_minute);
			case 2: return AppUtils.getString2(context, StringIds.special_sign);
			case 3: return AppUtils.getString2(context, StringIds.special_interpreter);
			case 4: return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.special_speak_lang_en_other);
			case 5: return AppUtils.getString2(context, StringIds.special_add_spoken_lang);
			case 6: return AppUtils.getString2(context, StringIds.special_existing_lang);
			case 7: return (bRequired?"<font color=\"red\">*</font>":"")+AppUtils.getString2(context, StringIds.special_lang_en_written_other);
			case 8: return AppUtils.getString2(context, StringIds.special_add_written_lang);
			case 9: return AppUtils.getString2(context, StringIds.special_existing_written_lang);
		}
		
		return "";
	}
	
	/**
	 * Returns fixed key names for ids 0 to 9, in the same order as getLabel, and "" for any other
	 * id.
	 */
	public static String specialKeyFor(int viewId){
		
		switch (viewId){
			case 0: return "SPECIAL_SKILLS";
			case 1: return "SPECIAL_WORDS_PER_MINUTE";
			case 2: return "SPECIAL_SIGN";
			case 3: return "SPECIAL_INTERPRETER";
			case 4: return "SPECIAL_SPEAK_LANG_EN_OTHER";
			case 5: return "SPECIAL_ADD_SPOKEN_LANG";
			case 6: return "SPECIAL_EXISTING_LANG";
			case 7: return "SPECIAL_LANG_EN_WRITTEN_OTHER";
			case 8: return "SPECIAL_ADD_WRITTEN_LANG";
			case 9: return "SPECIAL_EXISTING_WRITTEN_LANG";
		}
		
		return "";
	}

	public LanguageProficiency getSkillData(){
		return skillData;
	}
	
	/**
	 * Same string lookups as getLabel, but keyed on this item's view id and never prefixed with
	 * the asterisk, even for ids 4 and 7.
	 */
	public String getTitle(Context context){
		switch (getViewId()){
			case 0: return AppUtils.getString2(context, StringIds.special_skills); 
		case 1: return AppUtils.getString2(context, StringIds.special_words_per_minute);
		case 2: return AppUtils.getString2(context, StringIds.special_sign);
		case 3: return AppUtils.getString2(context, StringIds.special_interpreter);
		case 4: return AppUtils.getString2(context, StringIds.special_speak_lang_en_other);
		case 5: return AppUtils.getString2(context, StringIds.special_add_spoken_lang);
		case 6: return AppUtils.getString2(context, StringIds.special_existing_lang);
		case 7: return AppUtils.getString2(context, StringIds.special_lang_en_written_other);
		case 8: return AppUtils.getString2(context, StringIds.special_add_written_lang);
		case 9: return AppUtils.getString2(context, StringIds.special_existing_written_lang);
	}
	
	return "";
}
	
}
