/*
 * Binds a list of SearchState entries to rows that each show a title, a subtitle and an action
 * button. The text comes from the entry's page number (1 to 3), and the button's color and label
 * come from its expanded flag. getView inflates a row once, keeps its three views in a holder
 * stored as the row's tag, and reuses that holder when the list hands back a recycled row. Tapping
 * the button sends the state stored on the button to the hosting context, which must implement
 * JobBrowserCallbacks.
 */
package com.dranetro.common.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.ColorRes;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.services.core.search.SearchState;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class SearchItemAdapter extends BaseAdapter {
	/**
	 * Same object as context, cast in the constructor; it receives every action-button click.
	 */
	private JobBrowserCallbacks listener;

	private Context context;
	/**
	 * Held by reference, so the caller and this adapter share one list, and count and rows read it
	 * live.
	 */
	private ArrayList<SearchState> items;

	private LayoutInflater inflater;
	private int textColor;

	public SearchItemAdapter(Context context, ArrayList<SearchState> searchItems, int color) {
		this.context = context;
		this.items = searchItems;
		this.textColor = color;
		// Throws ClassCastException unless the context implements JobBrowserCallbacks, so the
		// adapter must be built with such a host.
		this.listener = (JobBrowserCallbacks) context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The id is just the position, so an item's id changes when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;

		// using SearchItemViewHolder to save on 'find's each time
		SearchItemViewHolder holder = null;
		// A null convertView means there is no recycled row, so a new row is inflated and its
		// views are looked up once.
		if (convertView == null) {

			holder = new SearchItemViewHolder();

			rowView = inflater.inflate(LayoutRes.row_one_line_action_wrapper_simple, parent,
					false);
			holder.titleView = (TextView) rowView.findViewById(ViewIds.title_text);
			holder.subtitleView = (TextView) rowView.findViewById(ViewIds.subtitle_text);
			holder.actionView = (TextView) rowView.findViewById(ViewIds.action_button);

			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (SearchItemViewHolder) rowView.getTag();
		}

			// Each view is null-checked so a layout without it is simply skipped rather than
			// failing.
			if (holder.titleView != null) {
				holder.titleView.setTextColor(textColor);
// Set text and styling for the headline
					switch (this.items.get(position).getPage()){
						case 1:
							holder.titleView.setText(AppUtils.getString2(context, StringIds.page_one_title));
							break;
						case 2:
							holder.titleView.setText(AppUtils.getString2(context, StringIds.page_two_title));
							break;
						case 3:
							holder.titleView.setText(AppUtils.getString2(context, StringIds.page_three_title));
							break;
						default:
							holder.titleView.setText("");

					}

			}
			if (holder.subtitleView != null) {
				// Set text and styling for the byline
				switch (this.items.get(position).getPage()){
					case 1:
						// The format's literal "{0}" placeholder is replaced by the argument
						// string, with no other formatting applied.
						String format = AppUtils.getString2(context, StringIds.page_one_subtitle_format);
						String param1 =AppUtils.getString2(context, StringIds.page_one_subtitle_arg);

						holder.subtitleView.setText(format.replace("{0}", param1));
						break;
					case 2:
						holder.subtitleView.setText( AppUtils.getString2(context, StringIds.page_two_subtitle));
						break;
					case 3:
						holder.subtitleView.setText( AppUtils.getString2(context, StringIds.page_three_subtitle));
						break;
					default:
						holder.subtitleView.setText( "");
				}

			}
			if (holder.actionView != null) {
				// Expanded entries get the accent color and the expanded label; collapsed ones get
				// the default action background and the collapsed label.
				holder.actionView.setBackgroundColor(this.items.get(position).getExpanded() ?
						ViewUtils.getAccentColor(context): ViewUtils.getColorSafe(context, ColorRes.action_background));
				holder.actionView.setText(AppUtils.getString2(context,
						this.items.get(position).getExpanded() ?
								StringIds.action_expanded:
								StringIds.action_collapsed));
// Set action item click
				holder.actionView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view != null && view.getTag() != null && view.getTag() instanceof SearchState){
							if (listener != null){
									listener.onJobRequestResult((SearchState)view.getTag());
							}
						}
					}
				});
				// Stores the result of copy() rather than the list item itself, and this tagged
				// value is what the click handler sends.
				holder.actionView.setTag(this.items.get(position).copy());

			}

		return rowView;
	}

	/**
	 * Caches a row's views so recycled rows skip findViewById.
	 */
	private static class SearchItemViewHolder {
		TextView titleView;
		TextView subtitleView;
		TextView actionView;
	}
}
