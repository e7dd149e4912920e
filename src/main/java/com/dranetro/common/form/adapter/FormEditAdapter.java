package com.dranetro.common.form.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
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
import com.dranetro.common.form.field.ReferenceField;
import com.dranetro.common.input.LengthLimitFilter;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

/**
 * Provide views of data for the {@link android.widget.ListView}.
 */
public class FormEditAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ReferenceField> items;
	private SparseArray<String> enteredValues;

	/**
	 * Magical ViewHolder contains references to the views in a given row so that we don't have to use
	 * {@link android.view.View#findViewById(int)} on every row we need to bind.
	 */
	private static class TextViewHolder {
		TextView labelView;
		TextView hintView;
		EditText inputView;
	}

	private static class EditViewHolder {
		TextView labelView;
		EditText inputView;
	}

	/**
	 * The constructor stores the list and map as given, without copying; enteredValues may be
	 * null, and the edit row then keeps no typed value.
	 */
	public FormEditAdapter(final Context context, final ArrayList<ReferenceField> items, final SparseArray<String> enteredValues) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.enteredValues = enteredValues;
	}

	/**
	 * Only the label is looked up; the hint and input fields of a new holder stay null, so the
	 * null checks below skip them.
	 */
	private View bindIndexRow(final int position, View row, ViewGroup parent) {
		TextViewHolder holder;
		if (row == null) {
			row = inflater.inflate(LayoutRes.indexRow, parent, false);
			holder = new TextViewHolder();
			holder.labelView = (TextView) row.findViewById(ViewIds.indexText);
			row.setTag(holder);
		} else {
			holder = (TextViewHolder) row.getTag();
		}
		if (holder.labelView != null) {
			holder.labelView.setText(String.valueOf(position));
			holder.labelView.setVisibility(View.INVISIBLE);
			holder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.labelText));
		}
		if (holder.hintView != null) {
			holder.hintView.setText("");
			holder.hintView.setVisibility(View.GONE);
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

	private View bindTextRow(final int position, View row, ViewGroup parent) {
		final TextViewHolder holder;
		if (row == null) {
			row = inflater.inflate(LayoutRes.labelValueRow, parent, false);
			holder = new TextViewHolder();
			holder.labelView = (TextView) row.findViewById(ViewIds.labelText);
			holder.hintView = (TextView) row.findViewById(ViewIds.valueText);
			row.setTag(holder);
		} else {
			holder = (TextViewHolder) row.getTag();
		}
		if (holder.labelView != null) {
			holder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.labelText));
			holder.labelView.setText(items.get(position).isRequired() ? Html.fromHtml(items.get(position).getDisplayText(context)) : items.get(position).getDisplayText(context));
			holder.labelView.setVisibility(View.VISIBLE);
		}
		if (holder.hintView != null) {
			holder.hintView.setHint(items.get(position).getHelpText(context));
			holder.hintView.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			holder.hintView.setVisibility(View.VISIBLE);
		}
		if (row.findViewById(ViewIds.rowDivider) != null) {
			row.findViewById(ViewIds.rowDivider).setVisibility(View.VISIBLE);
		}
		return row;
	}

	/**
	 * Edit rows use their own holder class. Recycling only works because ListView passes back
	 * views of the same type, and this type is bound only by this method.
	 */
	private View bindEditRow(final int position, View row, ViewGroup parent) {
		EditViewHolder holder;
		if (row == null) {
			row = inflater.inflate(LayoutRes.labelInputRow, parent, false);
			holder = new EditViewHolder();
			holder.labelView = (TextView) row.findViewById(ViewIds.labelText);
			holder.inputView = (EditText) row.findViewById(ViewIds.inputText);
			row.setTag(holder);
		} else {
			holder = (EditViewHolder) row.getTag();
		}
		if (holder.labelView != null) {
			holder.labelView.setTextColor(ViewUtils.getColorSafe(context,ColorRes.labelText));
			holder.labelView.setText(items.get(position).isRequired() ? Html.fromHtml(items.get(position).getDisplayText(context)) : items.get(position).getDisplayText(context));
			holder.labelView.setVisibility(View.VISIBLE);
		}
		if (holder.inputView != null) {
			// Filters, hint and input type are set again on every bind because the EditText may be
			// reused from another position.
			holder.inputView.setFilters(new InputFilter[] { new LengthLimitFilter()});
			holder.inputView.setHint(items.get(position).getHelpText(context));
			// VISIBLE_PASSWORD together with NO_SUGGESTIONS turns off keyboard suggestions while
			// the text stays visible.
			holder.inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			holder.inputView.setLines(1);
			// the edit row's value is kept under key 3
			if (enteredValues != null) {
				// A typed value that is not just whitespace takes priority over the item's stored
				// data, so a scrolled-off edit keeps its text.
				String ttv = enteredValues.get(3, "");
				if (ttv != null && !"".equals(ttv.trim())) {
					holder.inputView.setText(ttv);
				} else {
					holder.inputView.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
				}
			} else {
				holder.inputView.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			}
			// A new watcher is added on every bind and the earlier ones are not removed, so a
			// reused row can hold several watchers writing to key 3.
			holder.inputView.addTextChangedListener(new IndexedTextWatcher(3) {
				@Override
				public void afterTextChanged(Editable s) {
					if (enteredValues == null) {
						return;
					}
					// Newlines are removed before storing, so a pasted "a\nb" is saved as "ab";
					// the text shown in the field is not changed.
					if (s.toString().contains("\n")) {
						enteredValues.put(index, s.toString().replace("\n", ""));
					} else {
						enteredValues.put(index, s.toString());
					}
				}
			});
			holder.inputView.setVisibility(View.VISIBLE);
		}
		if (row.findViewById(ViewIds.rowDivider) != null) {
			row.findViewById(ViewIds.rowDivider).setVisibility(View.VISIBLE);
		}
		return row;
	}

	/**
	 * Hint rows show only the accent-colored label; the value view is emptied and GONE, and the
	 * divider is INVISIBLE.
	 */
	private View bindHintRow(final int position, View row, ViewGroup parent) {
		final TextViewHolder holder;
		if (row == null) {
			row = inflater.inflate(LayoutRes.labelValueRow, parent, false);
			holder = new TextViewHolder();
			holder.labelView = (TextView) row.findViewById(ViewIds.labelText);
			holder.hintView = (TextView) row.findViewById(ViewIds.valueText);
			row.setTag(holder);
		} else {
			holder = (TextViewHolder) row.getTag();
		}
		if (holder.labelView != null) {
			holder.labelView.setTextColor(ViewUtils.getAccentColor(context));
			holder.labelView.setText(items.get(position).isRequired() ? Html.fromHtml(items.get(position).getDisplayText(context)) : items.get(position).getDisplayText(context));
			holder.labelView.setVisibility(View.VISIBLE);
		}
		if (holder.hintView != null) {
			holder.hintView.setHint("");
			holder.hintView.setText("");
			holder.hintView.setVisibility(View.GONE);
		}
		if (row.findViewById(ViewIds.rowDivider) != null) {
			row.findViewById(ViewIds.rowDivider).setVisibility(View.INVISIBLE);
		}
		return row;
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
		// A null item maps to type 0 and is drawn as an index row.
		if (items.get(position) != null) {
			return items.get(position).getViewId();
		}
		return 0;
	}

	/**
	 * Get a View that displays the data at the specified position in the data set, reusing convertView when given.
	 *
	 * @param position The position of the item within the adapter's data set of the item whose view we want.
	 * @param convertView The old view to reuse, if possible.
	 * @param parent The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		int viewId = getItemViewType(position);
		// The cases must match getViewTypeCount: 1 is a hint row, 2 is a text row, 3 is an edit
		// row, and anything else is an index row.
		switch (viewId) {
		case 1:
			return bindHintRow(position, row, parent);
		case 2:
			return bindTextRow(position, row, parent);
		case 3:
			return bindEditRow(position, row, parent);
		default:
			return bindIndexRow(position, row, parent);
		}
	}

	/**
	 * How many view types we have.
	 * 
	 * @return The count of view types: 0 for index rows, 1, 2 and 3 for the other rows.
	 */
	@Override
	public int getViewTypeCount() {
		// Type values run from 0 to 3; a getViewId outside that range would break view recycling.
		return 4;
	}

	/**
	 * This does not call notifyDataSetChanged, so the list keeps showing old rows until it is
	 * notified elsewhere.
	 */
	public void clear() {
		items.clear();
	}

	public void replaceItems(boolean replace, ArrayList<ReferenceField> newItems) {
		if (replace) {
			items.clear();
		}
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live map itself, not a copy; changes made by the caller show up in later binds.
	 */
	public SparseArray<String> getEnteredValues() {
		return enteredValues;
	}
}
