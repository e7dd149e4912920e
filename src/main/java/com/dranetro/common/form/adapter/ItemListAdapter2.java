/*
 * Feeds a list view with rows for a list of ApplicantHeaderField objects, picking one of four
 * layouts per position from each field's getViewId. getView sends each position through
 * getItemViewType to a bind method, which inflates a layout on first use, caches its child views
 * in a ViewHolder tag, and refills them on every call. Rows show a field's display text, help text
 * and data. The field list is the caller's object, held by reference and returned by getItems.
 */
package com.dranetro.common.form.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.form.field.ApplicantHeaderField;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

/**
 * Adapter that shows header fields as index, text, hint or HTML rows.
 */
public class ItemListAdapter2 extends BaseAdapter {
	
	private static class ViewHolder 
	{
		TextView label;
		TextView hint;
		EditText input;
	}
	
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<ApplicantHeaderField> items;
	private SparseArray<String> values;
	
	public ItemListAdapter2(Context context, ArrayList<ApplicantHeaderField> items, SparseArray<String> values) {
		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;    	
		this.values = values;
	}
	
	/**
	 * Placeholder row for type 0, a null field or any id other than 1, 2 or 3: the position goes
	 * into the label, which is hidden with INVISIBLE so it keeps its space.
	 */
	private View bindNumberRow(int position, View view, ViewGroup parent) 
	{
		View row = view;
		ViewHolder holder;
		
		if(row == null) { // first time displayed
			holder = new ViewHolder();
			row = inflater.inflate(LayoutRes.indexRow, parent, false);
			holder.label = (TextView) row.findViewById(ViewIds.indexLabel);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();					
		}
				
		if(holder.label != null) {
			holder.label.setText( String.valueOf(position) );
			holder.label.setVisibility(View.INVISIBLE);
			holder.label.setTextColor( ViewUtils.getColorSafe(context, ColorRes.labelColor));
		}
		
		if(holder.hint != null) {
			holder.hint.setText("");
			holder.hint.setVisibility(View.GONE);
		}
		
		if(holder.input != null) {
			holder.input.setText("");
			holder.input.setVisibility(View.GONE);
		}
		if (row.findViewById(ViewIds.rowContent) != null) {
			row.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}
		return row;
	}
	
	/**
	 * Row for type 2: the label is drawn in the accent color, unlike the hint row, and the field's
	 * data sits below it with the help text as placeholder.
	 */
	private View bindTextRow(int position, View view, ViewGroup parent) 
	{
		View row = view;
		ViewHolder holder;
		
		if(row == null) { // first time displayed
			row = inflater.inflate(LayoutRes.labelRow, parent, false);
			holder = new ViewHolder();
			holder.label = (TextView) row.findViewById(ViewIds.label);
			holder.hint = (TextView) row.findViewById(ViewIds.value);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();					
		}
				
		if(holder.label != null) {
			holder.label.setTextColor( ViewUtils.getAccentColor(context));
			// Only required fields have their display text parsed as HTML; all others show the
			// string as is.
			holder.label.setText(items.get(position).isRequired() ? Html.fromHtml(items.get(position).getDisplayText(context)) : items.get(position).getDisplayText(context));
			holder.label.setVisibility(View.VISIBLE);
		}
		
		if(holder.hint != null) {
			holder.hint.setHint(items.get(position).getHelpText(context));
			// Null and empty data both become "", which lets the help-text placeholder show.
			holder.hint.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			holder.hint.setVisibility(View.VISIBLE);
		}
		
		if (row.findViewById(ViewIds.rowContent) != null) {
			row.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}
		

		return row;
	}
	
	/**
	 * Row for type 3: same as the text row, except that the label uses the standard label color.
	 */
	private View bindHintRow(int position, View view, ViewGroup parent) 
	{
		View row = view;
		ViewHolder holder;
		
		if(row == null) { // first time displayed
			row = inflater.inflate(LayoutRes.labelRow, parent, false);
			holder = new ViewHolder();
			holder.label = (TextView) row.findViewById(ViewIds.label);
			holder.hint = (TextView) row.findViewById(ViewIds.value);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();					
		}
				
		if(holder.label != null) {
			holder.label.setTextColor( ViewUtils.getColorSafe(context, ColorRes.labelColor));
			holder.label.setText(items.get(position).isRequired() ? Html.fromHtml(items.get(position).getDisplayText(context)) : items.get(position).getDisplayText(context));
			holder.label.setVisibility(View.VISIBLE);
		}
		
		if(holder.hint != null) {
			holder.hint.setHint(items.get(position).getHelpText(context));
			holder.hint.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			holder.hint.setVisibility(View.VISIBLE);
		}
		
		if (row.findViewById(ViewIds.rowContent) != null) {
			row.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}
		

		return row;
	}
	
	/**
	 * Row for type 1: the display text is always parsed as HTML, whether or not the field is
	 * required, and is shown on the htmlRow layout.
	 */
	private View bindHtmlRow(int position, View view, ViewGroup parent) {
		View row = view;
		ViewHolder holder;
		
		if(row == null) { // first time displayed
			holder = new ViewHolder();
			row = inflater.inflate(LayoutRes.htmlRow, parent, false);
			holder.label = (TextView) row.findViewById(ViewIds.label);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();					
		}
		
		if(holder.label != null) {
			holder.label.setTextColor( ViewUtils.getColorSafe(context, ColorRes.labelColor));
			holder.label.setText(Html.fromHtml(items.get(position).getDisplayText(context)));
			holder.label.setVisibility(View.VISIBLE);
		}
		
		// A holder built here has no hint view, so this branch is skipped for rows inflated by
		// this method.
		if(holder.hint != null) {
			holder.hint.setVisibility(View.GONE);
		}
		
		if (row.findViewById(ViewIds.rowContent) != null) {
			row.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}
		return row;
	}
	
	
	/**
	 * Returns the live list, so changes the caller makes to it appear after a data-set
	 * notification.
	 */
	public ArrayList<ApplicantHeaderField> getItems() {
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
		// The position serves as the id, so ids shift whenever the list changes.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// getViewId must stay within 0 to 3 to match getViewTypeCount; a null field maps to 0.
		if(items.get(position) != null) {
			return items.get(position).getViewId();
		} else {
			return 0;
		}
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Example: a field with view id 1 goes to bindHtmlRow, while any id other than 1, 2 or 3
		// uses the number row.
		int viewId = getItemViewType(position);
		switch(viewId) {
		case 2: return bindTextRow(position, view, parent);
		case 3: return bindHintRow(position, view, parent);
		case 1: return bindHtmlRow(position, view, parent);
		default: return bindNumberRow(position, view, parent);
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 4; // number, text, hint and html rows
	}
	
}
