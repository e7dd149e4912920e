/*
 * Adapter that fills a ListView from a list of FilterOption items and picks a row layout for each
 * item from its runtime subclass or, for plain options, its code. getItemViewType maps each
 * position to one of seven view types, and getView sends it to a builder that inflates a new row
 * or reuses a recycled one, keeping the row's child views in a ViewHolder stored as the row's tag.
 * The builders color each row by the item's isEnabled flag. They write counter taps and check-box
 * toggles straight back into the shared items list, then call notifyDataSetChanged so the list
 * redraws from the changed data.
 */
package com.dranetro.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.employer.option.AllItem;
import com.dranetro.common.employer.option.FilterOption;
import com.dranetro.common.employer.option.SelectableItem;
import com.dranetro.common.employer.option.StatusFilterItem;
import com.dranetro.common.employer.option.TextItem;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class MixedListAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list is stored by reference, not copied. Edits made here, such as counts and
	 * status flags, are visible to the caller. Positions index straight into this list.
	 */
	private ArrayList<FilterOption> items;
	
	public MixedListAdapter(Context context, ArrayList<FilterOption> items) {
		this.context = context;
		// The inflater is fetched once and reused by every builder.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	/**
	 * Class used to improve performance by using ViewHolder design pattern.
	 */
	private static class ViewHolder {

		/**
		 * One holder class serves every layout. Each builder fills only the fields its layout has
		 * and leaves the rest null, which is why every field use is guarded by a null check. Since
		 * each layout has its own view type, ListView only hands a builder a recycled row whose
		 * holder it filled itself.
		 */
		TextView titleText;
		TextView countText;
		CheckBox optionOneBox;
		CheckBox optionTwoBox;
		CheckBox optionThreeBox;
		CheckBox optionFourBox;
		TextView minusButton;
		TextView plusButton;

	}


	/**
	 * Used for view type 0, which is a null item. It never reads items.get(position), so the null
	 * item is never dereferenced. The row holds the position as invisible text, so it takes up
	 * space but shows nothing.
	 */
	private View buildIndexRow(final int position, View rowView, ViewGroup parent) {
		ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(LayoutRes.indexRow, parent, false);
			holder.titleText = (TextView)rowView.findViewById(ViewIds.indexText);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder)rowView.getTag();
		}
		if (holder.titleText != null) {
			holder.titleText.setText(String.valueOf(position));
			holder.titleText.setVisibility(View.INVISIBLE);
		}
		return rowView;
	}


	private View buildCounterRow(final int position, View rowView, ViewGroup parent) {
		ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(LayoutRes.counterRow, parent, false);
			holder.titleText = (TextView)rowView.findViewById(ViewIds.titleText);
			holder.countText = (TextView)rowView.findViewById(ViewIds.valueText);
			holder.minusButton = (TextView)rowView.findViewById(ViewIds.minusButton);
			holder.plusButton = (TextView)rowView.findViewById(ViewIds.plusButton);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder)rowView.getTag();
		}
		// The cast is safe because getItemViewType returns 6 only for SelectableItem instances.
		final SelectableItem item = (SelectableItem)items.get(position);

		if (holder.titleText != null) {
			holder.titleText.setBackgroundColor(
					items.get(position).isEnabled() ? ViewUtils.getAccentColor(context) : ViewUtils.getColorSafe(context, ColorRes.rowBackground));
			
			if (item.isSelectable()) {
				// Code 5 gets a two-line title: the prefix string, a newline, then the type label.
				// Every other code shows the type label alone.
				if (item.getCode() == 5) {
					String label = AppUtils.getString2(context, StringIds.typeLabelPrefix) + "\n" +
							FilterOption.getTypeLabel(context, item.getCode());
					holder.titleText.setText(label);
				} else {
					holder.titleText.setText(FilterOption.getTypeLabel(context, item.getCode()));
				}
			} else {
				// The title is cleared explicitly because a recycled row may still hold another
				// item's text.
				holder.titleText.setText("");
			}
			holder.titleText.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
			holder.titleText.setVisibility(View.VISIBLE);
		}

		if (holder.minusButton != null) {
			// Listeners are replaced on each bind, so the captured position always matches the
			// item now shown in a recycled row. notifyDataSetChanged rebinds the row to show the
			// new count.
			holder.minusButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					adjustCount(false, position);
					notifyDataSetChanged();
				}
			});
		}
		
		if (holder.plusButton != null) {
			holder.plusButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					adjustCount(true, position);
					notifyDataSetChanged();
				}
			});
		}

		if (holder.countText != null) {
			holder.countText.setText(String.valueOf(item.getCount()));
			// The count color is the reverse of the row background. An enabled row gets the
			// row-background color on an accent background, so the number stays readable.
			holder.countText.setTextColor(items.get(position).isEnabled() ?
					ViewUtils.getColorSafe(context, ColorRes.rowBackground) : ViewUtils.getAccentColor(context));
		}
		rowView.setBackgroundColor(
				items.get(position).isEnabled() ? ViewUtils.getAccentColor(context) : ViewUtils.getColorSafe(context, ColorRes.rowBackground));
		return rowView;
	}
	
	
	/**
	 * isEditText chooses between two layouts. Since the flag tracks view types 1 and 2, a recycled
	 * row always came from the same layout.
	 */
	private View buildTextRow(int position, View rowView, ViewGroup parent, boolean isEditText) {
		ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(isEditText ? LayoutRes.editTextRow : LayoutRes.textRow, parent, false);
			holder.titleText = (TextView)rowView.findViewById(ViewIds.titleText);
			holder.countText = (TextView)rowView.findViewById(ViewIds.valueText);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder)rowView.getTag();
		}

		if (holder.titleText != null) {
			holder.titleText.setText(FilterOption.getTypeLabel(context, items.get(position).getCode()));
			holder.titleText.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
			holder.titleText.setVisibility(View.VISIBLE);
		}

		if (holder.countText != null) {
			// A null label is shown as an empty string.
			String label = items.get(position).getLabel() != null ? items.get(position).getLabel() : "";
			// The hint appears only for code 0 with an empty label. In every other case it is
			// reset to empty so a recycled row does not keep an old hint.
			if (items.get(position).getCode() == 0 && "".equals(label)) {
				holder.countText.setHint(AppUtils.getString2(context, StringIds.emptyValueHint));
			} else {
				holder.countText.setHint("");
			}
			holder.countText.setText(label);
			holder.countText.setTextColor(items.get(position).isEnabled() ? 
					ViewUtils.getColorSafe(context, ColorRes.rowText) : ViewUtils.getAccentColor(context));
		}
		rowView.setBackgroundColor(
				items.get(position).isEnabled() ? ViewUtils.getAccentColor(context) : ViewUtils.getColorSafe(context, ColorRes.rowBackground));
		return rowView;
	}

	
	/**
	 * Builds rows for TextItem (type 4). It works like the non-edit text row but has no hint
	 * handling.
	 */
	private View buildDetailRow(final int position, View rowView, ViewGroup parent) {
		ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(LayoutRes.textRow, parent, false);
			holder.titleText = (TextView)rowView.findViewById(ViewIds.titleText);
			holder.countText = (TextView)rowView.findViewById(ViewIds.valueText);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder)rowView.getTag();
		}

		if (holder.titleText != null) {
			holder.titleText.setText(FilterOption.getTypeLabel(context, items.get(position).getCode()));
			holder.titleText.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
			holder.titleText.setVisibility(View.VISIBLE);
		}

		if (holder.countText != null) {
			holder.countText.setText(
					items.get(position).getLabel() != null ? items.get(position).getLabel() : "");
			holder.countText.setTextColor(items.get(position).isEnabled() ? 
					ViewUtils.getColorSafe(context, ColorRes.rowText) : ViewUtils.getAccentColor(context));
		}
		rowView.setBackgroundColor(
				items.get(position).isEnabled() ? ViewUtils.getAccentColor(context) : ViewUtils.getColorSafe(context, ColorRes.rowBackground));
		return rowView;
	}

	
	/**
	 * Builds rows for AllItem (type 3). It differs from buildDetailRow only in leaving the title
	 * text color as the layout sets it.
	 */
	private View buildValueRow(final int position, View rowView, ViewGroup parent) {
		ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(LayoutRes.textRow, parent, false);
			holder.titleText = (TextView)rowView.findViewById(ViewIds.titleText);
			holder.countText = (TextView)rowView.findViewById(ViewIds.valueText);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder)rowView.getTag();
		}

		if (holder.titleText != null) {
			holder.titleText.setText(FilterOption.getTypeLabel(context, items.get(position).getCode()));
			holder.titleText.setVisibility(View.VISIBLE);
		}

		if (holder.countText != null) {
			holder.countText.setText(
					items.get(position).getLabel() != null ? items.get(position).getLabel() : "");
			holder.countText.setTextColor(items.get(position).isEnabled() ? 
					ViewUtils.getColorSafe(context, ColorRes.rowText) : ViewUtils.getAccentColor(context));
		}
		rowView.setBackgroundColor(
				items.get(position).isEnabled() ? ViewUtils.getAccentColor(context) : ViewUtils.getColorSafe(context, ColorRes.rowBackground));
		return rowView;
	}
	
	
	/**
	 * Builds StatusFilterItem rows (type 5). Four check boxes map to the item's online, offline,
	 * closed and pending flags.
	 */
	private View buildCheckRow(final int position, View rowView, ViewGroup parent) {
		ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(LayoutRes.checkRow, parent, false);
			holder.titleText = (TextView)rowView.findViewById(ViewIds.titleText);
			holder.optionOneBox = (CheckBox)rowView.findViewById(ViewIds.onlineCheckBox);
			holder.optionTwoBox = (CheckBox)rowView.findViewById(ViewIds.offlineCheckBox);
			holder.optionThreeBox = (CheckBox)rowView.findViewById(ViewIds.closedCheckBox);
			holder.optionFourBox = (CheckBox)rowView.findViewById(ViewIds.pendingCheckBox);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder)rowView.getTag();
		}
		
		final StatusFilterItem item = (StatusFilterItem)items.get(position);

		if (holder.titleText != null) {
			holder.titleText.setBackgroundColor(
					items.get(position).isEnabled() ? ViewUtils.getAccentColor(context) : ViewUtils.getColorSafe(context, ColorRes.rowBackground));
			holder.titleText.setText(FilterOption.getTypeLabel(context, items.get(position).getCode()));
		}
		
		if (holder.optionOneBox != null) {
			holder.optionOneBox.setTag(Integer.valueOf(position));
			// The listener is cleared before setChecked. Otherwise, setting a recycled box's state
			// would fire the previous binding's listener and write this item's value into the item
			// that row showed before.
			holder.optionOneBox.setOnCheckedChangeListener(null);
			holder.optionOneBox.setChecked(item.isShowOnline());
			holder.optionOneBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The listener fetches the item again and checks its type before writing.
					// notifyDataSetChanged then rebinds the row so the label tints follow the new
					// flag.
					if (items.get(position) != null && items.get(position) instanceof StatusFilterItem) {
						((StatusFilterItem)items.get(position)).setShowOnline(isChecked);
						notifyDataSetChanged();
					}
				}
			});
		}
		if (holder.optionTwoBox != null) {
			holder.optionTwoBox.setTag(Integer.valueOf(position));
			holder.optionTwoBox.setOnCheckedChangeListener(null);
			holder.optionTwoBox.setChecked(item.isShowOffline());
			holder.optionTwoBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (items.get(position) != null && items.get(position) instanceof StatusFilterItem) {
						((StatusFilterItem)items.get(position)).setShowOffline(isChecked);
						notifyDataSetChanged();
					}
				}
			});
		}
		if (holder.optionFourBox != null) {
			holder.optionFourBox.setTag(Integer.valueOf(position));
			holder.optionFourBox.setOnCheckedChangeListener(null);
			holder.optionFourBox.setChecked(item.isShowPending());
			holder.optionFourBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (items.get(position) != null && items.get(position) instanceof StatusFilterItem) {
						((StatusFilterItem)items.get(position)).setShowPending(isChecked);
						notifyDataSetChanged();
					}
				}
			});
		}
		if (holder.optionThreeBox != null) {
			holder.optionThreeBox.setTag(Integer.valueOf(position));
			holder.optionThreeBox.setOnCheckedChangeListener(null);
			holder.optionThreeBox.setChecked(item.isShowClosed());
			holder.optionThreeBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (items.get(position) != null && items.get(position) instanceof StatusFilterItem) {
						((StatusFilterItem)items.get(position)).setShowClosed(isChecked);
						notifyDataSetChanged();
					}
				}
			});
		}
        
        // Each status label is tinted from the flag's current value, so labels stay in step with
        // their boxes after every rebind.
        tintLabel(rowView, ViewIds.onlineLabel, items.get(position).isEnabled(), item.isShowOnline());
        tintLabel(rowView, ViewIds.offlineLabel, items.get(position).isEnabled(), item.isShowOffline());
        tintLabel(rowView, ViewIds.closedLabel, items.get(position).isEnabled(), item.isShowClosed());
        tintLabel(rowView, ViewIds.pendingLabel, items.get(position).isEnabled(), item.isShowPending());

		rowView.setBackgroundColor(
				items.get(position).isEnabled() ? ViewUtils.getAccentColor(context) : ViewUtils.getColorSafe(context, ColorRes.rowBackground));
		return rowView;
	}

	/**
	 * A checked label gets a contrast color: the row-background color when the item is enabled
	 * (the row is accent-colored), otherwise the accent color. An unchecked label gets a fixed
	 * color constant whatever the enabled state. For example, on an enabled item with online off
	 * and offline on, the online label gets the constant and the offline label gets the
	 * row-background color. Labels missing from the layout are skipped.
	 */
	private void tintLabel(View v, int labelId, boolean itemEnabled, boolean checkBoxEnabled) {
		int tintColor;
		if (v.findViewById(labelId) != null) {
			TextView labelText = (TextView)v.findViewById(labelId);
			if (checkBoxEnabled) {
				tintColor = itemEnabled ? ViewUtils.getColorSafe(context, ColorRes.rowBackground) : ViewUtils.getAccentColor(context);
			} else {
				tintColor = 0xFF909090;
			}
			labelText.setTextColor(tintColor);
		}
	}


	/**
	 * The index and type checks make out-of-range or non-counter positions a silent no-op.
	 */
	private void adjustCount(boolean incrementing, int index) {
		if (index >= 0 && index < items.size() && items.get(index) != null && items.get(index) instanceof SelectableItem) {
			SelectableItem item = (SelectableItem)items.get(index);
			int count = item.getCount();
			// No upper bound is enforced on increments. Decrements stop at zero: a count of 3
			// becomes 2 on minus, while a count of 0 returns early and stays unchanged.
			if (incrementing) {
				count++;
			} else {    // decrementing, validate count
				if (count > 0) {
					count--;
				} else {
					return;
				}
			}
			item.setCount(count);
		}
	}
	
	
	/*
	 * Base methods
	 */
	public int getCount() {
		
		return items.size();
	}
	
	public Object getItem(int position) {
		
		return items.get(position);
	}
	
	public long getItemId(int position) {
		
		// The position is used as the id, so ids move with items when the list changes and are not
		// stable.
		return position;
	}
	
	
	/**
	 * Methods used for view type management
	 */
	public int getItemViewType(int position) {
		
		// The checks run in this order, so an item that matches more than one type takes the first
		// match. Every result must stay within 0 to 6, below getViewTypeCount.
		if (items.get(position) == null) return 0;
		
		if (items.get(position) instanceof SelectableItem) return 6;
		
		if (items.get(position) instanceof StatusFilterItem) return 5;
		
		if (items.get(position) instanceof TextItem) return 4;
		
		if (items.get(position) instanceof AllItem) return 3;
		
		// Plain FilterOption items are split by code. For example, code 2 gives type 1 (a text
		// row) and code 7 gives type 2 (an edit-text row).
		int code = items.get(position).getCode();
		if (code == 0 ||
			code == 1 ||
			code == 2 || 
			code == 3) return 1;
		
		return 2;
	}
	
	public View getView(int position, View rowView, ViewGroup parent) {
		
		switch (getItemViewType(position)) {
			case 1:
				return buildTextRow(position, rowView, parent, false);	// text view list row
			case 2:
				return buildTextRow(position, rowView, parent, true);	// edit text list row
			case 3:
				return buildValueRow(position, rowView, parent);
			case 4:
				return buildDetailRow(position, rowView, parent);
			case 5:
				return buildCheckRow(position, rowView, parent);			// check-box list row
			case 6:
				return buildCounterRow(position, rowView, parent);	// counter list row
		}
		// Type 0, a null item, falls through the switch to the invisible index row.
		return buildIndexRow(position, rowView, parent);
	}
	
	@Override
	public int getViewTypeCount() {
		
		// Counts view types 0 through 6. It must grow if getItemViewType ever returns a higher
		// value, because ListView expects every type to fall below this count.
		return 7;
	}

}
