/*
 * Read-only note field whose summary depends on its view id: id 1 shows fixed continued-note text,
 * and id 2 shows its own title, or a default job-title text when that title is null or blank.
 */
package com.dranetro.common.form.field;

import android.content.Context;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class NoteItem extends FormField {

	/**
	 * Constructor
	 * @param viewType
	 */
	public NoteItem(int viewType){
		// Uses empty strings for title, data and id.
		this(viewType, "", "", "");
	}
	
	/**
	 * Constructor
	 * @param viewType
	 * @param strTitle
	 * @param strData
	 * @param strId
	 */
	public NoteItem(int viewType, String strTitle, String strData, String strId){		
		setViewId(viewType);
		setTitle(strTitle);
		setData(strData);
		setId(strId);
		setEditable(false);
	}
	
	public String getSummary(Context context){
		switch (getViewId()){
			case 1: return AppUtils.getString2(context, StringIds.note_continued);
			// A title of only spaces counts as missing; e.g. "  " trims to "" and the default text
			// is returned instead.
			case 2: String title = getTitle();
									 if(title==null || "".equals(title.trim())) 
										 return AppUtils.getString2(context, StringIds.note_job_title_default); 
									 else return title;
		}
		
		return "";
	}
	
}
