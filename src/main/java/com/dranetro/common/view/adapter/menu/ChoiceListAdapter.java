/*
 * Adapts a list of NavigationItem objects for a menu list, drawing header, flaggable and plain
 * entries on one titled row layout with different styling. getItemViewType classifies each entry,
 * and getView hands it to one of three bind methods. Each bind method reuses the ViewHolder stored
 * in a recycled row's tag. selectItem sets the flag on flaggable entries and triggers a redraw,
 * and bindSelectableView turns that flag into bold text.
 */
package com.dranetro.common.view.adapter.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.navigation.FlaggedNavigationItem;
import com.dranetro.common.navigation.NavigationItem;
import com.dranetro.common.navigation.TitledNavigationItem;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class ChoiceListAdapter extends BaseAdapter {
	
	private ArrayList<NavigationItem> items;
	private Context context;
	private LayoutInflater inflater;
	
	public ChoiceListAdapter(Context c, ArrayList<NavigationItem> items) {
		this.context = c;
		this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}
	
	/**
	 * Appends to the list given to the constructor, which is the same object the caller holds. A
	 * null argument throws from addAll before any notification is sent.
	 */
	public void addItems(ArrayList<NavigationItem> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public void clearItems() {
		this.items.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Out-of-range positions, including any position on an empty list, change nothing and send no
	 * notification. Otherwise each flaggable entry is flagged only if it sits at the given
	 * position, so the selection is exclusive. Example: with flaggable entries at 0 and 2 and a
	 * header at 1, selectItem(2) unflags 0 and flags 2, while selectItem(1) leaves none flagged.
	 */
	public void selectItem(int position) {
		if ((items.size() != 0) && (position >= 0) && (position < items.size())) {
			for (int i=0; i<items.size(); i++) {
				if (items.get(i) instanceof FlaggedNavigationItem)
					((FlaggedNavigationItem) items.get(i)).setFlagged(i == position);
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {return items.size();}

	@Override
	public Object getItem(int position) {return items.get(position);}

	/**
	 * Positions serve as ids, so an id follows the slot rather than the item.
	 */
	@Override
	public long getItemId(int position) {return position;}
	
	@Override
	public int getItemViewType(int position) {
		
		// The tests run in this order, so an entry that matches more than one class takes the
		// first match. Because the list holds NavigationItem, every non-null entry reaches at
		// least type 1, and only a null entry gives the placeholder type 0.
		if ((getItem(position) != null) && (getItem(position) instanceof TitledNavigationItem))
			return 3;	// header
		else if ((getItem(position) != null) && (getItem(position) instanceof FlaggedNavigationItem))
			return 2;	// flagged items
		else if ((getItem(position) != null) && (getItem(position) instanceof NavigationItem))
			return 1;	// selectable items
		else
			return 0;	// placeholder
		
	}

	/**
	 * Four types, 0 to 3, match the values above. Each type gets its own recycle pool, even where
	 * two types share a bind method.
	 */
	@Override
	public int getViewTypeCount() {return 4;}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		// Header (3) and plain (1) share bindItemView, which tells them apart again with
		// instanceof.
		switch (getItemViewType(position)) {
			case 2:
				view = bindSelectableView(position, convertView, parent);
				break;
			case 3:
			case 1:
				view = bindItemView(position, convertView, parent);
				break;
			case 0:
			default:
				view = bindPlaceholderView(position, convertView, parent);
				break;
		}
		
		return view;
		
	}

	/**
	 * Placeholder row for null entries. Its texts are set but kept INVISIBLE, so the row keeps the
	 * layout's height while showing only the background, and the entry itself is never read.
	 */
	private View bindPlaceholderView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(LayoutRes.titledRow, parent, false);
			viewHolder.titleView = (TextView) convertView.findViewById(ViewIds.titleText);
			viewHolder.indexView = (TextView) convertView.findViewById(ViewIds.subtitleText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (viewHolder.titleView != null) {
			viewHolder.titleView.setText(AppUtils.getString2(context, StringIds.placeholderTitle));
			viewHolder.titleView.setVisibility(View.INVISIBLE);
		}
		
		if (viewHolder.indexView != null) {
			viewHolder.indexView.setText(String.valueOf(position));
			viewHolder.indexView.setVisibility(View.INVISIBLE);
		}
		
		convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.rowBackground));
		
		return convertView;
	}
	
	private View bindItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(LayoutRes.titledRow, parent, false);
			viewHolder.titleView = (TextView) convertView.findViewById(ViewIds.titleText);
			viewHolder.indexView = (TextView) convertView.findViewById(ViewIds.subtitleText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Size, visibility, typeface and background are set on every bind, because a recycled row
		// keeps whatever the previous entry set.
		if (viewHolder.titleView != null) {
			viewHolder.titleView.setText((items.get(position).getTitle() != null) ? items.get(position).getTitle() : "");
			viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
			viewHolder.titleView.setVisibility(View.VISIBLE);
		}
		
		if (viewHolder.indexView != null) {
			viewHolder.indexView.setText((items.get(position).getDescription() != null) ? items.get(position).getDescription() : "");
			// Header and plain rows hide the description with GONE, so it takes no space in the
			// row.
			viewHolder.indexView.setVisibility(View.GONE);
		}
		
		// Headers get the header background and a bold title. All other rows reset to the row
		// background and normal weight.
		if (items.get(position) instanceof TitledNavigationItem) {
			convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.headerBackground));
			if (viewHolder.titleView != null)
				viewHolder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		} else {
			convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.rowBackground));
			if (viewHolder.titleView != null)
				viewHolder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		}
		
		return convertView;
	}
	
	private View bindSelectableView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(LayoutRes.titledRow, parent, false);
			viewHolder.titleView = (TextView) convertView.findViewById(ViewIds.titleText);
			viewHolder.indexView = (TextView) convertView.findViewById(ViewIds.subtitleText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The cast holds because getView sends only type 2 here, and type 2 means the entry
		// matched FlaggedNavigationItem.
		FlaggedNavigationItem entry = (FlaggedNavigationItem) items.get(position);
		
		if (viewHolder.titleView != null) {
			viewHolder.titleView.setText((entry.getTitle() != null) ? entry.getTitle() : "");
			viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
			viewHolder.titleView.setVisibility(View.VISIBLE);
			// Title and description are both bold while the entry is flagged and normal otherwise.
			// After selectItem and the redraw, only the selected row shows bold.
			viewHolder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, (entry.isFlagged() ? Typeface.BOLD : Typeface.NORMAL)));
		}
		
		if (viewHolder.indexView != null) {
			viewHolder.indexView.setText((entry.getDescription() != null) ? entry.getDescription() : "");
			viewHolder.indexView.setVisibility(View.VISIBLE);
			viewHolder.indexView.setTypeface(Typeface.create(Typeface.DEFAULT, (entry.isFlagged() ? Typeface.BOLD : Typeface.NORMAL)));
		}
		
		convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.rowBackground));
		
		return convertView;
	}
	
	/**
	 * Holder kept in each row's tag. indexView holds the description in item rows and the position
	 * in placeholder rows.
	 */
	private static class ViewHolder {
		TextView titleView;
		TextView indexView;
	}

}
