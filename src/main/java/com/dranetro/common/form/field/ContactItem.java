package com.dranetro.common.form.field;

import android.content.Context;
import android.util.SparseArray;

import app.application.form.ApplicationForm;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

import java.util.ArrayList;

/**
 * Field for one detail of the job applied for; the view id (1 to 7) picks which detail it holds and
 * which title and hint it shows.
 */
public class ContactItem extends FormField {

	
	/**
	 * Constructor
	 */
	private ContactItem(int viewType, String strData){
		setViewId(viewType);
		setId("");
		setData(strData);
		setEditable(false);
	}
	
	/**
	 * Get sparse array identifying the user's currently selected and saved data for this form section
	 * @param application
	 * @return sparse array identifying the user's currently selected and saved data for this form section
	 */
	public static SparseArray<String> toSparseArray(ApplicationForm application){
		SparseArray<String> selections = new SparseArray<String>();

		// Keys 1 to 7 match the view ids used by createItems, so each saved value lines up with
		// the field of the same id; a null form or null job data gives "" for every key.
		selections.put(1, (application==null || application.getJobData()==null)?"":application.getJobData().getTitlePosition());
		selections.put(2, (application==null || application.getJobData()==null)?"":application.getJobData().getTitleWork());
		selections.put(3, (application==null || application.getJobData()==null)?"":application.getJobData().getLocation());
		selections.put(4, (application==null || application.getJobData()==null)?"":application.getJobData().getId());
		selections.put(5, (application==null || application.getJobData()==null)?"":application.getJobData().getCloseDate());
		selections.put(6, (application==null || application.getJobData()==null)?"":application.getJobData().getStateAgency());
		selections.put(7, (application==null || application.getJobData()==null)?"":application.getJobData().getRelatives());
		
		return selections;
	}
	
	/**
	 * Get ArrayList of items in form section
	 * @param application or NULL
	 * @return ArrayList of items in form section containing user currently selected (and saved) data
	 */
	public static ArrayList<ContactItem> createItems(ApplicationForm application){
		ArrayList<ContactItem> q = new ArrayList<ContactItem>();
		
		// Items are added in view id order 1 to 7, and that list order is the on-screen order;
		// keep it in step with toSparseArray and the switches below.
		q.add(new ContactItem(1, (application==null || application.getJobData()==null)?"":application.getJobData().getTitlePosition()));
		q.add(new ContactItem(2, (application==null || application.getJobData()==null)?"":application.getJobData().getTitleWork()));
		q.add(new ContactItem(3, (application==null || application.getJobData()==null)?"":application.getJobData().getLocation()));
		q.add(new ContactItem(4, (application==null || application.getJobData()==null)?"":application.getJobData().getId()));
		q.add(new ContactItem(5, (application==null || application.getJobData()==null)?"":application.getJobData().getCloseDate()));
		q.add(new ContactItem(6, (application==null || application.getJobData()==null)?"":application.getJobData().getStateAgency()));
		q.add(new ContactItem(7, (application==null || application.getJobData()==null)?"":application.getJobData().getRelatives()));
		
		
		return q;
	}
	
	/**
	 * Relatives (7) has an explicit empty title while still getting a hint below; any id outside 1 to
	 * 7 also gives "".
	 */
	public String getTitle(Context context){
		switch (getViewId()){
			case 1: return AppUtils.getString2(context, StringIds.jobOrderPositionLabel);
			case 2: return AppUtils.getString2(context, StringIds.jobOrderWorkTitleLabel);
			case 3: return AppUtils.getString2(context, StringIds.jobOrderLocationLabel);
			case 4: return AppUtils.getString2(context, StringIds.jobOrderIdLabel);
			case 5: return AppUtils.getString2(context, StringIds.jobOrderCloseDateLabel);
			case 6: return AppUtils.getString2(context, StringIds.jobOrderAgencyLabel);
			case 7: return "";
		}
		
		return "";
	}
	
	public String getHint(Context context){
		switch (getViewId()){
			case 1: case 2: case 3: case 4: case 5: case 6: return getTitle(context);
			case 7: return AppUtils.getString2(context, StringIds.jobOrderRelativesHint);
		}
		
		return "";
	}
	
}
