/*
 * Feeds a list view with rows for a list of ReferenceItem objects, choosing one of four row
 * layouts per position from each item's getViewId value. getView sends each position through
 * getItemViewType to a bind method, which inflates a layout on first use, caches its child views
 * in a ViewHolder tag, and refills them on every call. Edit rows read from and write to the
 * SparseArray passed to the constructor, and getValues hands that same array back, so typed text
 * outlives rebinding and the caller can collect it. The item list and the value array are both the
 * caller's objects, held by reference.
 */
package com.dranetro.common.form.adapter;

import android.content.Context;
import android.text.Editable;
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
import com.dranetro.common.forms.IndexedTextWatcher;
import com.dranetro.common.form.field.ReferenceItem;
import com.dranetro.common.web.HtmlUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class EditableItemAdapter extends BaseAdapter 
{
	/**
	 * Caches a row's child views so that rebinding skips findViewById; any field whose view the
	 * layout lacks stays null, and every bind step checks for that.
	 */
	private static class ViewHolder {
		TextView label;
		TextView hint;
		EditText input;
	}
	
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<ReferenceItem> items;
	/**
	 * Saved input text keyed by index; may be null, in which case edit rows fall back to item data
	 * and edits are not recorded.
	 */
	private SparseArray<String> values;
	
	
	public EditableItemAdapter(Context context, ArrayList<ReferenceItem> items, SparseArray<String> values) 
	{
		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;    	
		this.values = values;
	}
	
	
	/**
	 * Placeholder row for type 0, a null item or any id other than 1, 2 or 3: the label holds the
	 * position but is made INVISIBLE, so it keeps its space without showing.
	 */
	private View bindIndexRow(int position, View view, ViewGroup parent) 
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
		
		// A holder built above has only a label, so this branch and the input one below run only
		// for holders that carry those views.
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
	 * Shows the item's label above its data. The label is built by ReferenceItem.getLabel from the
	 * view id and required flag and then rendered as HTML; getHint supplies the placeholder.
	 */
	private View bindValueRow(int position, View view, ViewGroup parent) 
	{
		View row = view;
		ViewHolder holder;
		
		if(row == null) { // first time displayed
			holder = new ViewHolder();
			row = inflater.inflate(LayoutRes.labelRow, parent, false);
			holder.label = (TextView) row.findViewById(ViewIds.label);
			holder.hint = (TextView) row.findViewById(ViewIds.value);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();					
		}
				
		if(holder.label != null) {
			holder.label.setTextColor( ViewUtils.getColorSafe(context, ColorRes.labelColor));
			holder.label.setText(HtmlUtils.fromHtml(ReferenceItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			holder.label.setVisibility(View.VISIBLE);
		}
		
		if(holder.hint != null) {
			holder.hint.setHint(items.get(position).getHint(context));
			// Null and empty data both become "", so the hint placeholder shows; data such as
			// "abc" is shown as is.
			holder.hint.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			holder.hint.setVisibility(View.VISIBLE);
		}
		
		if (row.findViewById(ViewIds.rowContent) != null) {
			row.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}
		
		return row;
	}
	
	
	/**
	 * Same layout and steps as bindValueRow; because type 1 reaches it instead of type 3, ListView
	 * keeps its recycled rows in a separate pool.
	 */
	private View bindDetailRow(int position, View view, ViewGroup parent) 
	{
		View row = view;
		ViewHolder holder;
		
		if(row == null) { // first time displayed
			holder = new ViewHolder();
			row = inflater.inflate(LayoutRes.labelRow, parent, false);
			holder.label = (TextView) row.findViewById(ViewIds.label);
			holder.hint = (TextView) row.findViewById(ViewIds.value);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();					
		}
				
		if(holder.label != null) {
			holder.label.setTextColor( ViewUtils.getColorSafe(context, ColorRes.labelColor));
			holder.label.setText( HtmlUtils.fromHtml ( ReferenceItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired() )));
			holder.label.setVisibility(View.VISIBLE);
		}
		
		if(holder.hint != null) {
			holder.hint.setHint(items.get(position).getHint(context));
			holder.hint.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			holder.hint.setVisibility(View.VISIBLE);
		}
		
		if (row.findViewById(ViewIds.rowContent) != null) {
			row.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}
		
		return row;
	}
	
	/**
	 * Builds the editable row. The input text comes from key 2 of values when that key exists and
	 * otherwise from the item's data, and a text watcher copies each change back into values.
	 */
	private View bindEditRow(int position, View view, ViewGroup parent) 
	{
		View row = view;
		ViewHolder holder;
		
		if(row == null) { // first time displayed
			holder = new ViewHolder();
			row = inflater.inflate(LayoutRes.editRow, parent, false);
			holder.label = (TextView) row.findViewById(ViewIds.label);
			holder.hint = (TextView) row.findViewById(ViewIds.value);
			holder.input = (EditText) row.findViewById(ViewIds.input);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();					
		}
				
		if(holder.label != null) {
			holder.label.setTextColor( ViewUtils.getColorSafe(context, ColorRes.labelColor));
			holder.label.setText(HtmlUtils.fromHtml(ReferenceItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			holder.label.setVisibility(View.VISIBLE);
		}
		
		// The value view is blanked because the input carries the row's content.
		if(holder.hint != null) {
			holder.hint.setHint("");
			holder.hint.setText("");
			holder.hint.setVisibility(View.VISIBLE);
		}
		
		if(holder.input != null) {
			// check for previously saved values first
			String value = "";
			if(values != null) {
				// A missing key returns "", so the check below looks for the key itself.
				value = values.get(2, "");
			}
			
			holder.input.setLines(10);
			// A saved value wins over the item's data, even when empty. Only when nothing has
			// been saved does the row fall back to the item's data.
			if(values != null && values.indexOfKey(2) >= 0) {
				// Key 2 is used for every edit row, so all edit rows share one saved entry.
				holder.input.setText(value);
			} else {
				holder.input.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			}

			// track changes to input value under index 2
			holder.input.addTextChangedListener(new IndexedTextWatcher(2) {
				@Override
				public void afterTextChanged(Editable s)
				{
					// With no values array, edits are dropped instead of stored.
					if(values == null) {
						return;
					}
					
					values.put(index, s.toString());
				}
			});
			holder.input.setVisibility(View.VISIBLE);
		}

		if ( row.findViewById(ViewIds.accentBar) != null) {
			row.findViewById(ViewIds.accentBar).setBackgroundColor( ViewUtils.getAccentColor( context ));
		}

		if (row.findViewById(ViewIds.rowContent) != null) {
			row.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}		
		return row;
	}
	

	
	/**
	 * Empties the list held by reference, which is also the caller's list; no change notification
	 * is sent here.
	 */
	public void clearItems() {
		items.clear();
	}
	
	/**
	 * Appends the given items, first emptying the current list when clearFirst is true, then
	 * notifies observers so the view redraws. If the argument is the adapter's own list, clearing
	 * first leaves it empty.
	 */
	public void replaceItems(boolean clearFirst, ArrayList<ReferenceItem> items) {
		if(clearFirst) {
			this.items.clear();
		}
		this.items.addAll(items);
		notifyDataSetChanged();		
	}
	
	/**
	 * Enables the caller to retrieve the current list of values
	 * 
	 * @return the SparseArray<String> containing all values
	 */
	public SparseArray<String> getValues() {
		// Returns the same array that the edit watchers write into, so it reflects the latest
		// typed text.
		return values;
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
		// The position doubles as the id, so ids change when items are added or removed.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The item's getViewId is used directly as the view type, which the framework requires to
		// lie between 0 and getViewTypeCount() - 1, that is 0 to 3; a null item maps to 0.
		if(items.get(position) != null) {
			return items.get(position).getViewId();
		} else {
			return 0;
		}
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Example: an item with view id 3 goes to bindValueRow, while id 0, a null item, or any id
		// other than 1, 2 or 3 falls through to bindIndexRow.
		int viewId = getItemViewType(position);
		switch(viewId) {
		case 2: return bindEditRow(position, view, parent);
		case 3: return bindValueRow(position, view, parent);
		case 1: return bindDetailRow(position, view, parent);
		default: return bindIndexRow(position, view, parent);
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 4; // index, edit, value and detail rows
	}
	
}
