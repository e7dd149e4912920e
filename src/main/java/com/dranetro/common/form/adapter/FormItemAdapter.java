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
import com.dranetro.common.form.field.TextQuestion;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

/**
 * Provide views of data for the {@link android.widget.ListView}.
 */
public class FormItemAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<TextQuestion> items;
	private SparseArray<String> enteredValues;

	/**
	 * Magical ViewHolder contains references to the views in a given row so that we don't have to use
	 * {@link android.view.View#findViewById(int)} on every row we need to bind.
	 */
	private static class ViewHolder {
		TextView titleView;
		TextView subtitleView;
		EditText inputView;
	}

	/**
	 * @param context used to resolve resources and the layout inflater.
	 */
	public FormItemAdapter(final Context context, final ArrayList<TextQuestion> items,
			final SparseArray<String> enteredValues) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.enteredValues = enteredValues;
	}

	/**
	 * Index rows hold only a title; the subtitle and input fields of a new holder stay null, so
	 * the null checks below skip them.
	 */
	private View bindIndexRow(final int position, View row, ViewGroup parent) {
		ViewHolder holder;
		if (row == null) {
			row = inflater.inflate(LayoutRes.indexRow, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) row.findViewById(ViewIds.indexText);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// The position is written as the title but kept INVISIBLE, so the row takes up space
		// without showing a number.
		if (holder.titleView != null) {
			holder.titleView.setText(String.valueOf(position));
			holder.titleView.setVisibility(View.INVISIBLE);
			holder.titleView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.labelText));
		}
		if (holder.subtitleView != null) {
			holder.subtitleView.setText("");
			holder.subtitleView.setVisibility(View.GONE);
		}
		if (holder.inputView != null) {
			holder.inputView.setText("");
			holder.inputView.setVisibility(View.GONE);
		}
		if (row.findViewById(ViewIds.rowDivider) != null) {
			row.findViewById(ViewIds.rowDivider).setVisibility(View.VISIBLE);
		}
		return row;
	}

	/**
	 * Text rows show a label and a read-only value; empty or null data is shown as an empty string
	 * so the hint appears.
	 */
	private View bindTextRow(final int position, View row, ViewGroup parent) {
		final ViewHolder holder;
		if (row == null) {
			row = inflater.inflate(LayoutRes.labelValueRow, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) row.findViewById(ViewIds.labelText);
			holder.subtitleView = (TextView) row.findViewById(ViewIds.valueText);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		if (holder.titleView != null) {
			holder.titleView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.labelText));
			// Labels of required items are parsed as HTML, so markup in them renders; other labels
			// are shown as plain text.
			holder.titleView.setText(items.get(position).isRequired() ? Html
					.fromHtml(items.get(position).getLabel(context)) : items.get(position).getLabel(context));
			holder.titleView.setVisibility(View.VISIBLE);
		}
		if (holder.subtitleView != null) {
			holder.subtitleView.setHint(items.get(position).getPrefix(context));
			holder.subtitleView
					.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items
							.get(position).getData() : "");
			holder.subtitleView.setVisibility(View.VISIBLE);
		}
		if (row.findViewById(ViewIds.rowDivider) != null) {
			row.findViewById(ViewIds.rowDivider).setVisibility(View.VISIBLE);
		}
		return row;
	}

	/**
	 * Header rows share the label/value layout with text rows and differ only in using the accent
	 * color for the label.
	 */
	private View bindHeaderRow(final int position, View row, ViewGroup parent) {
		final ViewHolder holder;
		if (row == null) {
			row = inflater.inflate(LayoutRes.labelValueRow, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) row.findViewById(ViewIds.labelText);
			holder.subtitleView = (TextView) row.findViewById(ViewIds.valueText);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		if (holder.titleView != null) {
			holder.titleView.setTextColor(ViewUtils.getAccentColor(context));
			holder.titleView.setText(items.get(position).isRequired() ? Html
					.fromHtml(items.get(position).getLabel(context)) : items.get(position).getLabel(context));
			holder.titleView.setVisibility(View.VISIBLE);
		}
		if (holder.subtitleView != null) {
			holder.subtitleView.setHint(items.get(position).getPrefix(context));
			holder.subtitleView
					.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items
							.get(position).getData() : "");
			holder.subtitleView.setVisibility(View.VISIBLE);
		}
		if (row.findViewById(ViewIds.rowDivider) != null) {
			row.findViewById(ViewIds.rowDivider).setVisibility(View.VISIBLE);
		}
		return row;
	}

	/**
	 * With reset false the new items are appended to the current ones; either way the list is
	 * redrawn.
	 */
	public void replaceItems(boolean reset, ArrayList<TextQuestion> newItems) {
		if (reset) {
			items.clear();
		}
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	/**
	 * How many items are in the data set represented by this Adapter.
	 * 
	 * @return Count of items.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @param position
	 *            Position of the item whose data we want within the adapter's data set.
	 * @return The data at the specified position.
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set whose row id we want.
	 * @return The id of the item at the specified position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// A null item maps to type 0 and is drawn as an index row, so getView never reads a null
		// item's data.
		if (items.get(position) != null) {
			return items.get(position).getViewId();
		}
		return 0;
	}

	/**
	 * Get a View that displays the data at the specified position in the data set, reusing convertView when given.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		int viewId = getItemViewType(position);
		// The switch must match getItemViewType: 1 is a header, 2 is a text row, and any other
		// value, including 0, is an index row.
		switch (viewId) {
		case 1:
			return bindHeaderRow(position, row, parent);
		case 2:
			return bindTextRow(position, row, parent);
		default:
			return bindIndexRow(position, row, parent);
		}
	}

	/**
	 * How many view types we have.
	 * 
	 * @return The count of view types: 0 for index rows, 1 and 2 for the other rows.
	 */
	@Override
	public int getViewTypeCount() {
		// ListView needs getItemViewType to return values from 0 to this count minus one; a
		// getViewId above 2 would go past that range.
		return 3;
	}
}
