/*
 * Shows a list of SearchTerm entries in three row styles chosen per position. A SimpleSearchTerm
 * gets a two-line row with its value as a bold header and its label as a gray subtitle. Any other
 * term gets a one-line title in the accent color, and a null entry gets a placeholder row.
 * getItemViewType picks the style and getView dispatches to the matching builder; the declared
 * type count makes the list recycle rows only within one type, so each builder can cast
 * convertView's tag to its holder. Only non-null entries that are not SimpleSearchTerm are
 * clickable.
 */
package com.dranetro.common.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.dranetro.common.services.core.search.SearchTerm;
import com.dranetro.common.services.core.search.SimpleSearchTerm;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Shared with the caller by reference; null entries are allowed and become placeholder rows.
	 */
	private ArrayList<SearchTerm> items;

	public SearchListAdapter(Context context,
			ArrayList<SearchTerm> searchItems) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = searchItems;
	}

	/**
	 * Builds the row for a null entry: the text and the row indicator are hidden, so the row takes
	 * up space without showing content.
	 */
	private View createEmptyView(int position, View convertView, ViewGroup parent) {

		View view = null;

		// using SearchListViewHolder to save on 'find's each time
		SearchListViewHolder holder;
		if (convertView == null) {
			holder = new SearchListViewHolder();

			view = inflater.inflate(LayoutRes.row_item_no_properties_found,
					parent, false);

			holder.titleView = (TextView) view
					.findViewById(ViewIds.title_text);
			view.setTag(holder);
		} else {

			view = convertView;
			holder = (SearchListViewHolder) convertView.getTag();
		}

		if (holder.titleView != null) {
			holder.titleView.setText(String.valueOf(position));
			holder.titleView.setVisibility(View.INVISIBLE);
			holder.titleView
					.setText(AppUtils.getString2(context, StringIds.empty_row_text));
		}
		// The indicator is looked up on every bind because the holder does not cache it;
		// placeholders hide it and two-line rows show it.
		if (view.findViewById(ViewIds.row_indicator) != null)
			view.findViewById(
					ViewIds.row_indicator)
					.setVisibility(View.INVISIBLE);

	return view;
}

/**
 * Row for a SimpleSearchTerm, with a null value or label shown as empty text.
 */
private View createTwoLineView(int position, View convertView,
		ViewGroup parent) {
	View view = null;

	// using SearchListViewHolder to save on 'find's each time
	SearchListViewHolder holder;
	if (convertView == null) {
		holder = new SearchListViewHolder();

		view = inflater.inflate(LayoutRes.row_two_line_wrapper_simple, parent,
				false);

		holder.titleView = (TextView) view
				.findViewById(ViewIds.title_text);
		holder.subtitleView = (TextView) view
				.findViewById(ViewIds.subtitle_text);
		view.setTag(holder);
	} else {

		view = convertView;
		holder = (SearchListViewHolder) convertView.getTag();
	}

	if (holder.titleView != null) {
		holder.titleView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.header_text));
		holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
// Set text and styling for the headline
		holder.titleView.setText( (items.get(position).getValue() != null ? items.get(position).getValue() : "" ));

	}
	if (holder.subtitleView != null) {
		holder.subtitleView.setTextColor(Color.GRAY);
		holder.subtitleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
// Set text and styling for the byline
		holder.subtitleView.setText((items.get(position).getLabel()!=null? items.get(position).getLabel(): ""));

	}
	if (view.findViewById(ViewIds.row_indicator) != null)
		view.findViewById(
				ViewIds.row_indicator)
				.setVisibility(View.VISIBLE);

return view;
}

/**
 * Row for any other non-null term; it inflates the same two-line layout but fills only the title
 * and leaves the subtitle and indicator as they are.
 */
private View createSingleLineView(int position, View convertView,
		ViewGroup parent) {
	View view = null;

	// using SearchListViewHolder to save on 'find's each time
	SearchListViewHolder holder;
	if (convertView == null) {
		holder = new SearchListViewHolder();

		view = inflater.inflate(LayoutRes.row_two_line_wrapper_simple, parent,
				false);
		holder.titleView = (TextView) view
				.findViewById(ViewIds.title_text);
		holder.subtitleView = (TextView) view
				.findViewById(ViewIds.subtitle_text);
		view.setTag(holder);
	} else {

		view = convertView;
		holder = (SearchListViewHolder) convertView.getTag();
	}

	if (holder.titleView != null) {
		holder.titleView.setTextColor(ViewUtils.getAccentColor(context));
		holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
// Set text and styling for the headline
		holder.titleView.setText( (items.get(position).getValue() != null ? items.get(position).getValue() : "" ));

	}
	return view;
}

/**
 * Three types match the codes 0 (null), 1 (SimpleSearchTerm) and 2 (other term) returned by
 * getItemViewType.
 */
@Override
public int getViewTypeCount() {
	return 3;
}

@Override
public int getItemViewType(int position) {
	// Example: entries [SimpleSearchTerm, other term, null] give types 1, 2 and 0.
	if (items.get(position) != null && items.get(position) instanceof SimpleSearchTerm)
		return 1;
	else if (items.get(position) != null)
		return 2;
	else
		// view types must lie in 0..getViewTypeCount()-1
		return 0;
}

@Override
public boolean isEnabled(int position) {
	// SimpleSearchTerm rows and null placeholders cannot be selected, so only plain terms respond
	// to clicks.
	return (getItem(position) != null && !(getItem(position) instanceof SimpleSearchTerm));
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
public View getView(int position, View convertView, ViewGroup parent) {

	int type = getItemViewType(position);
	// Type 1 and type 2 go to their builders, while 0 or any other value falls to the placeholder.
	switch (type) {
		case 1:
			return createTwoLineView(position, convertView, parent);
		case 2:
			return createSingleLineView(position, convertView, parent);
		default:
			return createEmptyView(position, convertView, parent);
	}
}


	/**
	 * subtitleView stays null for placeholder rows, since only the title is looked up there.
	 */
	private static class SearchListViewHolder {
		TextView titleView;
		TextView subtitleView;
	}
}
