/*
 * Feeds a list view with RemarkItem rows and picks one of four row styles per item from the item's
 * view id. getItemViewType maps view ids 1, 2 and 3 to their own types and maps everything else,
 * including null entries, to type 0. getView then dispatches to the matching bind method. Each
 * bind method inflates a row only when no recycled view is given; otherwise it reuses the
 * ViewHolder kept in the view's tag. The item list is the object passed to the constructor, so
 * updateItems and clearItems change the caller's list in place.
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
import com.dranetro.common.form.field.RemarkItem;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class ResultListAdapter extends BaseAdapter {
	
	private ArrayList<RemarkItem> items;
	private SparseArray<String> labels;
	private Context context;
	private LayoutInflater inflater;
	
	public ResultListAdapter(Context c, ArrayList<RemarkItem> items, SparseArray<String> labels) {
		this.context = c;
		this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.labels = labels;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A null entry falls through to type 0, so it is drawn by bindPlainView, which never reads
		// the item. Example: view id 2 gives type 2, and view id 7 gives type 0.
		if (items.get(position) != null) {
			int viewId = items.get(position).getViewId();
			if (viewId == 1 || viewId == 2 || viewId == 3) {
				return items.get(position).getViewId();
			}			
		}
		return 0;
	}

	/**
	 * Must cover every value getItemViewType returns, 0 to 3, because the list view keeps a
	 * separate recycle pool for each type.
	 */
	@Override
	public int getViewTypeCount() {return 4;}
	
	/**
	 * Empties the list without calling notifyDataSetChanged, so the list view shows the change
	 * only after the next notification, such as the one inside updateItems.
	 */
	public void clearItems() {items.clear();}
	
	/**
	 * With clearFirst false the new items are appended after the existing ones. A null list throws
	 * from addAll, after the clear when clearFirst is true, and then no notification is sent.
	 */
	public void updateItems(boolean clearFirst, ArrayList<RemarkItem> items) {
		if (clearFirst)
			this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {return items.size();}

	@Override
	public Object getItem(int position) {return items.get(position);}

	@Override
	public long getItemId(int position) {return position;}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		// The convertView handed in here was built for the same type, so the holder read back
		// inside each bind method matches the layout it was created for.
		switch (getItemViewType(position)) {
			case 1:
				view = bindSelectedView(position, convertView, parent);
				break;
			case 2:
				view = bindHighlightedView(position, convertView, parent);
				break;
			case 3:
				view = bindDetailView(position, convertView, parent);
				break;
			case 0:
			default:
				view = bindPlainView(position, convertView, parent);
				break;
		}
		
		return view;
		
	}

	/**
	 * Type 0 row: a placeholder whose text is hidden, leaving only the row indicator visible.
	 */
	private View bindPlainView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(LayoutRes.placeholderRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.label = (TextView) convertView.findViewById(ViewIds.placeholderText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (viewHolder.label != null) {
			// The position is written but kept INVISIBLE rather than GONE, so the label still
			// takes its space and the row keeps its height.
			viewHolder.label.setText(String.valueOf(position));
			viewHolder.label.setVisibility(View.INVISIBLE);
			viewHolder.label.setTextColor(ViewUtils.getColorSafe(context, ColorRes.labelText));
		}
		
		if (viewHolder.subtitle != null) {
			viewHolder.subtitle.setText("");
			viewHolder.subtitle.setVisibility(View.GONE);
		}
		
		if (viewHolder.input != null) {
			viewHolder.input.setText("");
			viewHolder.input.setVisibility(View.GONE);
		}
		
		if (convertView.findViewById(ViewIds.rowIndicator) != null)
			convertView.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		
		return convertView;
	}
	
	/**
	 * Type 3 row on the shared form field layout: the label in the normal label colour, with the
	 * value text and the row indicator shown.
	 */
	private View bindDetailView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(LayoutRes.formFieldRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.label = (TextView) convertView.findViewById(ViewIds.titleText);
			viewHolder.subtitle = (TextView) convertView.findViewById(ViewIds.valueText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (viewHolder.label != null) {
			viewHolder.label.setTextColor(ViewUtils.getColorSafe(context, ColorRes.labelText));
			// The label text comes from RemarkItem.getLabel for this item's view id and required
			// flag. It is parsed as HTML, so any markup is rendered rather than shown literally.
			viewHolder.label.setText(Html.fromHtml(RemarkItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			viewHolder.label.setVisibility(View.VISIBLE);
		}
		
		if (viewHolder.subtitle != null) {
			viewHolder.subtitle.setHint(items.get(position).getHint(context));
			// Null and empty data both become an empty string, which lets the hint show. Text is
			// set on every bind because a recycled row still holds the previous item's value.
			viewHolder.subtitle.setText(((items.get(position).getData() != null) && !"".equals(items.get(position).getData())) ? items.get(position).getData() : "");
			viewHolder.subtitle.setVisibility(View.VISIBLE);
		}
		
		if (convertView.findViewById(ViewIds.rowIndicator) != null)
			convertView.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		
		return convertView;
	}
	
	/**
	 * Type 1 row: only the label, in the accent colour. The value and the row indicator are hidden
	 * with GONE, so they take no space.
	 */
	private View bindSelectedView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(LayoutRes.formFieldRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.label = (TextView) convertView.findViewById(ViewIds.titleText);
			viewHolder.subtitle = (TextView) convertView.findViewById(ViewIds.valueText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (viewHolder.label != null) {
			viewHolder.label.setTextColor(ViewUtils.getAccentColor(context));
			viewHolder.label.setText(Html.fromHtml(RemarkItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			viewHolder.label.setVisibility(View.VISIBLE);
		}
		
		if (viewHolder.subtitle != null) {
			viewHolder.subtitle.setHint(items.get(position).getHint(context));
			viewHolder.subtitle.setText(((items.get(position).getData() != null) && !"".equals(items.get(position).getData())) ? items.get(position).getData() : "");
			viewHolder.subtitle.setVisibility(View.GONE);
		}
		
		if (convertView.findViewById(ViewIds.rowIndicator) != null)
			convertView.findViewById(ViewIds.rowIndicator).setVisibility(View.GONE);
		
		return convertView;
	}
	
	/**
	 * Type 2 row. It binds the same label colour, value text and visibilities as bindDetailView,
	 * so types 2 and 3 differ only in their recycle pools.
	 */
	private View bindHighlightedView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(LayoutRes.formFieldRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.label = (TextView) convertView.findViewById(ViewIds.titleText);
			viewHolder.subtitle = (TextView) convertView.findViewById(ViewIds.valueText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (viewHolder.label != null) {
			viewHolder.label.setTextColor(ViewUtils.getColorSafe(context, ColorRes.labelText));
			viewHolder.label.setText(Html.fromHtml(RemarkItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			viewHolder.label.setVisibility(View.VISIBLE);
		}
		
		if (viewHolder.subtitle != null) {
			viewHolder.subtitle.setHint(items.get(position).getHint(context));
			viewHolder.subtitle.setText(((items.get(position).getData() != null) && !"".equals(items.get(position).getData())) ? items.get(position).getData() : "");
			viewHolder.subtitle.setVisibility(View.VISIBLE);
		}
		
		if (convertView.findViewById(ViewIds.rowIndicator) != null)
			convertView.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		
		return convertView;
	}
	
	/**
	 * Caches the text views found at inflation so that later binds skip findViewById. It is stored
	 * as the row's tag and read back on reuse.
	 */
	private static class ViewHolder {
		TextView label;
		TextView subtitle;
		EditText input;
	}

}
