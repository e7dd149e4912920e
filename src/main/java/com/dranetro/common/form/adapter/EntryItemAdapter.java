/*
 * Turns a list of EntryItem objects into list rows of two kinds. getItemViewType gives type 1 to a
 * present item and type 0 to a null slot, and getView sends type 0 to bindIndexRow and type 1 to
 * bindEntryRow. Each binder inflates its layout only when the list offers no recycled view, and
 * keeps the found label in a ViewHolder stored as the view's tag. getViewTypeCount reports 2, so
 * the list only hands a recycled view back to the binder of the same type.
 */
package com.dranetro.common.form.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.ColorRes;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.form.field.EntryItem;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class EntryItemAdapter extends BaseAdapter {

	private ArrayList<EntryItem> items;
	private Context context;
	private LayoutInflater inflater;

	public EntryItemAdapter(Context context, ArrayList<EntryItem> items) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}
	
	/**
	 * Builds the row for a null slot without reading the item: it writes the position as text
	 * (position 5 gives "5") and keeps the label INVISIBLE, so the row takes up space but shows
	 * nothing.
	 */
	private View bindIndexRow(int position, View reusableView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (reusableView == null) {
			reusableView = inflater.inflate(LayoutRes.hiddenRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.labelView = (TextView) reusableView.findViewById(ViewIds.hiddenLabel);
			reusableView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reusableView.getTag();
		}

		// hide/show
		if (viewHolder.labelView !=null) {
			viewHolder.labelView.setText(String.valueOf(position));
			viewHolder.labelView.setVisibility(View.INVISIBLE);
		}
		
		return reusableView;
	}
	
	private View bindEntryRow(int position, View reusableView, ViewGroup parent) {
		ViewHolder viewHolder;
		// setup view
		if (reusableView == null) {
			reusableView = inflater.inflate(LayoutRes.labelRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.labelView = (TextView) reusableView.findViewById(ViewIds.rowLabel);
			reusableView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reusableView.getTag();
		}

		// hide/show
		if (viewHolder.labelView !=null) {
			viewHolder.labelView.setGravity(Gravity.START);
			// Text is chosen by the item's view id: 0 shows the default entry string in the accent
			// color, 1 shows the title, and any other id shows the data. A null title or null data
			// shows as empty text, in the row text color.
			if (items.get(position).getViewId() == 0) {
				viewHolder.labelView.setText(AppUtils.getString2(context, StringIds.defaultEntryText));
				viewHolder.labelView.setTextColor(ViewUtils.getAccentColor(context));
			} else {
				if (items.get(position).getViewId() == 1) {
					viewHolder.labelView.setText(items.get(position).getTitle() == null ? "" : items.get(position).getTitle());
				} else {
					viewHolder.labelView.setText(items.get(position).getData() == null ? "" : items.get(position).getData());
				}
				
				viewHolder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
			}
			// Text, color and visibility are set on every bind because a recycled row keeps
			// whatever the previous position left on it.
			viewHolder.labelView.setVisibility(View.VISIBLE);
		} 
		
		return reusableView;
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
	
	@Override
	public int getItemViewType(int position) {
		// Null items map to 0 and all others to 1, which keeps both types in the 0..1 range that
		// getViewTypeCount declares.
		if (items.get(position) != null) {
			return 1;
		}
		return 0;
	}
	
	@Override
	public View getView(int position, View reusableView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		
		switch (viewType) {
			default:  return bindIndexRow(position, reusableView, parent);
			case 1:  return bindEntryRow(position, reusableView, parent);
		}
	}

	// create a set of view types
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	private static class ViewHolder {
		TextView labelView;
	}
}
