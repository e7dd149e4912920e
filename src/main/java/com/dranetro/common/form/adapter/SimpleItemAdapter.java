package com.dranetro.common.form.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;

import app.application.api.SurveyOption;

import java.util.ArrayList;

/**
 * Adapter for survey options. Each non-null option is a label row; a null entry becomes a hidden
 * placeholder.
 */
public class SimpleItemAdapter extends BaseAdapter 
{
	// object that keeps references to views of row
	private static class ViewHolder {
		TextView label;
	}
	
	// used to inflate selected layout into row for display
	private LayoutInflater inflater;
	private Context context;
	// items shown in the rows
	private ArrayList<SurveyOption> items;
	
	
	public SimpleItemAdapter(Context context, ArrayList<SurveyOption> items) 
	{		
		this.context = context;

		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.items = items;    	
	}
	
	/**
	 * Binds the index row for "pseudo-numbering"
	 * 
	 * @param int position of row
	 * @param View of row to display references fields for
	 * @param ViewGroup containing views to display
	 * 
	 * @return View returned containing fields to display
	 */
	private View bindIndexRow(int position, View view, ViewGroup parent) 
	{
		View row = view;
		ViewHolder holder;
		
		if(row == null) { // first time displayed for this row
			holder = new ViewHolder();
			// Both row kinds inflate labelRow. Only the bound values and visibility differ.
			row = inflater.inflate(LayoutRes.labelRow, parent, false);
			holder.label = (TextView)row.findViewById(ViewIds.label);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		// set label as parameters dictate
		if(holder.label != null) {
			String details = AppUtils.getString2(context, StringIds.rowPrefix) + position;
			holder.label.setText(details);
			holder.label.setVisibility(View.INVISIBLE);
		}
		
		return row;
	}
	
	/**
	 * Binds a data row
	 * 
	 * @param int position of row
	 * @param View of row to display references fields for
	 * @param ViewGroup containing views to display
	 * 
	 * @return View returned containing fields to display
	 */
	private View bindItemRow(int position, View view, ViewGroup parent) 
	{
		View row = view;
		ViewHolder holder;
		
		if(row == null) { // first time displayed
			holder = new ViewHolder();
			row = inflater.inflate(LayoutRes.labelRow, parent, false);
			holder.label = (TextView)row.findViewById(ViewIds.label);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		if(holder.label != null) {
			// A null description shows as an empty label.
			String description = items.get(position).getDescription() != null ? items.get(position).getDescription(): "";
			
			holder.label.setVisibility(View.VISIBLE);
			holder.label.setText(description);
			// The selected option is drawn bold and all others normal. The style is set on every
			// bind, so recycled rows do not keep an old style.
			holder.label.setTypeface( Typeface.create(Typeface.DEFAULT, items.get(position).isSelected() ? Typeface.BOLD : Typeface.NORMAL));
		}
		row.setBackgroundColor(-1052681);
		return row;
	}
	
	
	public void clearItems() {
		items.clear();
	}
	
	/**
	 * Enables the caller to retrieve the current list of items
	 * 
	 * @return the current list of items
	 */
	public ArrayList<SurveyOption> getItems() {
		return items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Retrieves the view type of the row at the given position
	 * 
	 * @param int of position of row
	 * 
	 * @return int of row view type
	 */
	@Override
	public int getItemViewType(int position) {
		if(items.get(position) != null) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Provides the view for display in the body of the ListView or GridView class instance
	 * 
	 * @param int position of row
	 * @param View convertView (null if first time)
	 * @param the parent ViewGroup 
	 * 
	 * @return View containing data to display
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int viewId = getItemViewType(position);
		switch(viewId) {
		case 1: return bindItemRow(position, view, parent);
		default: return bindIndexRow(position, view, parent);
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 2; // item rows and index rows
	}
	
}
