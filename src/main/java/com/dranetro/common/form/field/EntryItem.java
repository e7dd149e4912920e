package com.dranetro.common.form.field;

import app.application.form.ApplicationItem;

/**
 * List row wrapping one saved application; its id is the application id as text.
 */
public class EntryItem extends FormField {
	
	/** Raw application data */
	private ApplicationItem entry;
	
	/**
	 * Constructor
	 * @param viewType type of view
	 * @param entry data
	 */
	public EntryItem(int viewType, ApplicationItem entry){		

		// A null entry gives an empty id and title and an unselected row, and getEntry then
		// returns null.
		setId(entry!=null?String.valueOf(entry.getApplicationId()):"");
		
		setViewId(viewType);
		
		setData("");
		setTitle(entry!=null && entry.getTitle()!=null?entry.getTitle():"");
		
		setEditable(false);
		setRequired(false);
		
		setSelected(entry!=null && entry.isSelected());
		
		this.entry = entry;
	}

	/**
	 * Get associated raw application data
	 * @return associated raw application data
	 */
	public ApplicationItem getEntry() {
		return entry;
	}
	
	@Override
	public String toString() {
		// Reports "" for null members; the text has no opening bracket before the first field,
		// only a closing one.
		return EntryItem.class.getName()+"" +
				"viewId="+getViewId()+",strId="+(getId()!=null?getId():"")+",strData="+(getData()!=null?getData():"")+",strRawData="+(getRawData()!=null?getRawData():"")+",strTitle="+(getTitle()!=null?getTitle():"")+",bEdit="+isEditable()+",bRequired="+isRequired()+",bSelected="+isSelected()+",header="+(entry!=null?entry.toString():"")+"]";
	}
	
}
