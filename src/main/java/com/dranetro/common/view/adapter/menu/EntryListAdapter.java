/*
 * Adapts a list of Terminal objects for a menu list, showing each as a titled row with its
 * terminal name and physical id, plus header and placeholder variants. getItemViewType classifies
 * each entry, and getView passes it to the matching bind method. Every bind method inflates the
 * same titled row layout, but only when no recycled view is given. The set, add and clear methods
 * edit the backing list and then notify the list view so it redraws.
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

import c.a.a.terminal.Terminal;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.navigation.TitleOnlyNavigationItem;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class EntryListAdapter extends BaseAdapter {
	
	private ArrayList<Terminal> entries;
	private Context context;
	private LayoutInflater inflater;
	
	public EntryListAdapter(Context c, ArrayList<Terminal> entries) {
		this.context = c;
		this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list is replaced by an empty one, so getCount and the add methods work without
		// null checks. A non-null list is kept as the same object the caller holds.
		this.entries = (entries != null) ? entries : new ArrayList<Terminal>();
	}
	
	/**
	 * A negative index appends, and any other index replaces in place. Example: on three entries,
	 * setEntry(-1, t) makes four, and setEntry(0, t) swaps the first. An index equal to or above
	 * the size throws IndexOutOfBoundsException from ArrayList.set before the notification.
	 */
	public void setEntry(int index, Terminal entry) {
		if (index < 0)
			entries.add(entry);
		else
			entries.set(index, entry);
		notifyDataSetChanged();
	}
	
	public void addEntries(ArrayList<Terminal> items) {
		this.entries.addAll(items);
		notifyDataSetChanged();
	}
	
	public void clearEntries() {
		this.entries.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids do not follow an entry when setEntry replaces it.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		
		// TitleOnlyNavigationItem is tested before Terminal, so an entry matching both classes is
		// drawn as a header. A null entry gives the placeholder type 2.
		if ((getItem(position) != null) && (getItem(position) instanceof TitleOnlyNavigationItem))
			return 0;	// header
		else if ((getItem(position) != null) && (getItem(position) instanceof Terminal))
			return 1;	// selectable items
		else
			return 2;	// placeholder
		
	}

	@Override
	public int getViewTypeCount() {
		// Three types, 0 to 2, match every value getItemViewType can return, and each gets its own
		// recycle pool.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		switch (getItemViewType(position)) {
			case 0:
				view = bindHeaderView(position, convertView, parent);
				break;
			case 1:
				view = bindEntryView(position, convertView, parent);
				break;
			// Type 2, the null-entry placeholder, lands here.
			default:
				view = bindPlaceholderView(position, convertView, parent);
				break;
		}
		
		return view;
		
	}

	/**
	 * Placeholder row: its texts are set but kept INVISIBLE so the row keeps its height. The entry
	 * itself is never read, so null entries are drawn without being dereferenced.
	 */
	private View bindPlaceholderView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(LayoutRes.titledRow, parent, false);
			viewHolder.titleView = (TextView) convertView.findViewById(ViewIds.titleText);
			viewHolder.subtitleView = (TextView) convertView.findViewById(ViewIds.subtitleText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (viewHolder.titleView != null) {
			viewHolder.titleView.setText(AppUtils.getString2(context, StringIds.placeholderTitle));
			viewHolder.titleView.setVisibility(View.INVISIBLE);
		}
		
		if (viewHolder.subtitleView != null) {
			viewHolder.subtitleView.setText(String.valueOf(position));
			viewHolder.subtitleView.setVisibility(View.INVISIBLE);
		}
		
		convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.rowBackground));
		
		return convertView;
	}

	private View bindEntryView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(LayoutRes.titledRow, parent, false);
			viewHolder.titleView = (TextView) convertView.findViewById(ViewIds.titleText);
			viewHolder.subtitleView = (TextView) convertView.findViewById(ViewIds.subtitleText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Title and subtitle are set on every bind, with null fields becoming empty strings,
		// because a recycled row still shows the previous entry's text.
		if (viewHolder.titleView != null) {
			viewHolder.titleView.setText((entries.get(position).getTerminalName() != null) ? entries.get(position).getTerminalName() : "");
			viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
			viewHolder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			viewHolder.titleView.setVisibility(View.VISIBLE);
		}
		
		if (viewHolder.subtitleView != null) {
			viewHolder.subtitleView.setText((entries.get(position).getPhysicalId() != null) ? entries.get(position).getPhysicalId() : "");
			viewHolder.subtitleView.setVisibility(View.VISIBLE);
		}
		
		convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.rowBackground));
		
		return convertView;
	}
	
/**
 * Header row: reads the entry through getTerminalName like a normal row, but draws it bold on the
 * header background with the subtitle removed.
 */
private View bindHeaderView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(LayoutRes.titledRow, parent, false);
			viewHolder.titleView = (TextView) convertView.findViewById(ViewIds.titleText);
			viewHolder.subtitleView = (TextView) convertView.findViewById(ViewIds.subtitleText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (viewHolder.titleView != null) {
			viewHolder.titleView.setText((entries.get(position).getTerminalName() != null) ? entries.get(position).getTerminalName() : "");
			viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
			viewHolder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			viewHolder.titleView.setVisibility(View.VISIBLE);
		}
		
		if (viewHolder.subtitleView != null) {
			// The position is written into the subtitle, and GONE keeps that subtitle out of the
			// layout.
			viewHolder.subtitleView.setText(String.valueOf(position));
			viewHolder.subtitleView.setVisibility(View.GONE);
		}
		
		convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.headerBackground));
		
		return convertView;
	}
	
	/**
	 * Holder stored as each row's tag, so reused rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView titleView;
		TextView subtitleView;
	}

}
