/*
 * Turns a list of PersonalDetailItem objects into label/value form rows, with one row style per
 * item view id. getItemViewType returns the item's own view id, or 0 for a null item, and getView
 * switches on it: ids 0 to 8 each go to their own binder, and any other id goes to bindNumberRow.
 * Each binder inflates a layout only when no recycled view is offered and caches the child views
 * in a ViewHolder kept as the view's tag. It then rewrites text, hint, color and visibility, so
 * nothing from an earlier position survives. The item list is the caller's own ArrayList, and
 * clear and replaceItems change it in place.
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
import com.dranetro.common.form.field.PersonalDetailItem;
import com.dranetro.common.forms.ValidationMessageBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class FormListAdapter extends BaseAdapter {

	/**
	 * Same list object the caller passed in, so changes made through clear or replaceItems are
	 * seen by the caller, and the caller's changes are seen here.
	 */
	private ArrayList<PersonalDetailItem> items;
	private SparseArray<String> labels;
	private Context context;
	private LayoutInflater inflater;

	public FormListAdapter(Context context, ArrayList<PersonalDetailItem> items, SparseArray<String> labels) {
		this.context = context;
		// The inflater is fetched once from the context and reused for every new row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.items = items;
		this.labels = labels;
	}
	
	/**
	 * Draws every view id the switch does not list, such as 9. It uses the hiddenRow layout,
	 * writes the position invisibly (position 3 holds "3") and shows the row indicator. Only
	 * labelView is looked up when this layout is inflated, so the holder's other fields stay null
	 * for rows built here.
	 */
	private View bindNumberRow(int position, View reusableView, ViewGroup parent) {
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
			viewHolder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
		}
		if(viewHolder.valueView != null) {
			viewHolder.valueView.setText("");
			viewHolder.valueView.setVisibility(View.GONE);
		}
		
		if(viewHolder.inputView != null) {
			viewHolder.inputView.setText("");
			viewHolder.inputView.setVisibility(View.GONE);
		}
		
		if(reusableView.findViewById(ViewIds.rowIndicator) != null) {
			reusableView.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		}
		
		return reusableView;
	}
	
	/**
	 * Draws view id 4. The value is the item's data passed through
	 * ValidationMessageBuilder.normalizeDateString, and a null result shows as empty text. The
	 * hint comes from the item, so an empty value still shows the item's prompt.
	 */
	private View bindHintRow(int position, View reusableView, ViewGroup parent) {
		ViewHolder viewHolder;
		// setup view
		if (reusableView == null) {
			reusableView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.labelView = (TextView) reusableView.findViewById(ViewIds.rowLabel);
			viewHolder.valueView = (TextView) reusableView.findViewById(ViewIds.rowValue);

			reusableView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reusableView.getTag();
		}

		// hide/show
		if (viewHolder.labelView !=null) {
			viewHolder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
			// The string from PersonalDetailItem.getLabel is parsed as HTML, so markup in it is
			// rendered rather than shown as text. The required flag is passed along with the view
			// id.
			viewHolder.labelView.setText(Html.fromHtml(PersonalDetailItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			viewHolder.labelView.setVisibility(View.VISIBLE);
		} 
		
		if(viewHolder.valueView != null) {
			// The null check below applies to the normalized result, not to the raw data.
			String escapedString = ValidationMessageBuilder.normalizeDateString(items.get(position).getData());
			viewHolder.valueView.setHint(items.get(position).getHint(context));
			viewHolder.valueView.setText(escapedString == null ? "" : escapedString);
			
			viewHolder.valueView.setVisibility(View.VISIBLE);
		}
		
		if(reusableView.findViewById(ViewIds.rowIndicator) != null) {
			reusableView.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		}
		
		return reusableView;
	}
	
	/**
	 * Draws view id 0, which also covers null items, so every read of the item here is guarded. A
	 * null item gives an empty label, a null hint and an empty value. This row colors its label
	 * with the accent color and hides the row indicator, while every other binder shows the
	 * indicator.
	 */
	private View bindPlainRow(int position, View reusableView, ViewGroup parent) {
		ViewHolder viewHolder;
		// setup view
		if (reusableView == null) {
			reusableView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.labelView = (TextView) reusableView.findViewById(ViewIds.rowLabel);
			viewHolder.valueView = (TextView) reusableView.findViewById(ViewIds.rowValue);

			reusableView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reusableView.getTag();
		}

		// hide/show
		if (viewHolder.labelView !=null) {
			viewHolder.labelView.setTextColor(ViewUtils.getAccentColor(context));
			if (items.get(position) == null) {
				viewHolder.labelView.setText("");
			} else {
				viewHolder.labelView.setText(Html.fromHtml(PersonalDetailItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			}
			viewHolder.labelView.setVisibility(View.VISIBLE);
		} 
		
		if(viewHolder.valueView != null) {
			// A null item, null data and empty data all become "", so the value view never keeps
			// stale text from a recycled row.
			String initialValue = ((items.get(position) == null || items.get(position).getData() == null || "".equals(items.get(position).getData())) ? "" : items.get(position).getData());
			viewHolder.valueView.setHint(items.get(position) == null ? null : items.get(position).getHint(context));
			viewHolder.valueView.setText(initialValue == null ? "" : initialValue);
			
			viewHolder.valueView.setVisibility(View.VISIBLE);
		}
		
		if(reusableView.findViewById(ViewIds.rowIndicator) != null) {
			reusableView.findViewById(ViewIds.rowIndicator).setVisibility(View.GONE);
		}
		
		return reusableView;
	}
	
	/**
	 * Draws view id 8 the same way bindHintRow does, normalizing the data before showing it.
	 */
	private View bindSimpleRow(int position, View reusableView, ViewGroup parent) {
		ViewHolder viewHolder;
		// setup view
		if (reusableView == null) {
			reusableView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.labelView = (TextView) reusableView.findViewById(ViewIds.rowLabel);
			viewHolder.valueView = (TextView) reusableView.findViewById(ViewIds.rowValue);

			reusableView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reusableView.getTag();
		}

		// hide/show
		if (viewHolder.labelView !=null) {
			viewHolder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
			viewHolder.labelView.setText(Html.fromHtml(PersonalDetailItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			viewHolder.labelView.setVisibility(View.VISIBLE);
		} 
		
		if(viewHolder.valueView != null) {
			String escapedString = ValidationMessageBuilder.normalizeDateString(items.get(position).getData());
			viewHolder.valueView.setHint(items.get(position).getHint(context));
			viewHolder.valueView.setText(escapedString == null ? "" : escapedString);
			
			viewHolder.valueView.setVisibility(View.VISIBLE);
		}
		
		if(reusableView.findViewById(ViewIds.rowIndicator) != null) {
			reusableView.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		}
		
		return reusableView;
	}
	
	/**
	 * Draws view id 7, with the same steps as bindHintRow.
	 */
	private View bindSecondaryRow(int position, View reusableView, ViewGroup parent) {
		ViewHolder viewHolder;
		// setup view
		if (reusableView == null) {
			reusableView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.labelView = (TextView) reusableView.findViewById(ViewIds.rowLabel);
			viewHolder.valueView = (TextView) reusableView.findViewById(ViewIds.rowValue);

			reusableView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reusableView.getTag();
		}

		// hide/show
		if (viewHolder.labelView !=null) {
			viewHolder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
			viewHolder.labelView.setText(Html.fromHtml(PersonalDetailItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			viewHolder.labelView.setVisibility(View.VISIBLE);
		} 
		
		if(viewHolder.valueView != null) {
			String escapedString = ValidationMessageBuilder.normalizeDateString(items.get(position).getData());
			viewHolder.valueView.setHint(items.get(position).getHint(context));
			viewHolder.valueView.setText(escapedString == null ? "" : escapedString);
			
			viewHolder.valueView.setVisibility(View.VISIBLE);
		}
		
		if(reusableView.findViewById(ViewIds.rowIndicator) != null) {
			reusableView.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		}
			
		return reusableView;
	}
	
	/**
	 * Draws view id 3, with the same steps as bindHintRow.
	 */
	private View bindTitleRow(int position, View reusableView, ViewGroup parent) {
		ViewHolder viewHolder;
		// setup view
		if (reusableView == null) {
			reusableView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.labelView = (TextView) reusableView.findViewById(ViewIds.rowLabel);
			viewHolder.valueView = (TextView) reusableView.findViewById(ViewIds.rowValue);

			reusableView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reusableView.getTag();
		}

		// hide/show
		if (viewHolder.labelView !=null) {
			viewHolder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
			viewHolder.labelView.setText(Html.fromHtml(PersonalDetailItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			viewHolder.labelView.setVisibility(View.VISIBLE);
		} 
		
		if(viewHolder.valueView != null) {
			String escapedString = ValidationMessageBuilder.normalizeDateString(items.get(position).getData());
			viewHolder.valueView.setHint(items.get(position).getHint(context));
			viewHolder.valueView.setText(escapedString == null ? "" : escapedString);
			
			viewHolder.valueView.setVisibility(View.VISIBLE);
		}
		
		if(reusableView.findViewById(ViewIds.rowIndicator) != null) {
			reusableView.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		}
		
		return reusableView;
	}
	
	/**
	 * Draws view id 5. The data is shown as stored, with no date normalization, and null or empty
	 * data becomes empty text. The item is read without a null check because a null item always
	 * maps to type 0.
	 */
	private View bindFallbackRow(int position, View reusableView, ViewGroup parent) {
		ViewHolder viewHolder;
		// setup view
		if (reusableView == null) {
			reusableView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.labelView = (TextView) reusableView.findViewById(ViewIds.rowLabel);

			viewHolder.valueView = (TextView) reusableView.findViewById(ViewIds.rowValue);
			
			reusableView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reusableView.getTag();
		}

		// hide/show
		if (viewHolder.labelView !=null) {
			viewHolder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
			viewHolder.labelView.setText(Html.fromHtml(PersonalDetailItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			viewHolder.labelView.setVisibility(View.VISIBLE);
		} 
		
		if(viewHolder.valueView != null) {
			String initialValue = ((items.get(position).getData() == null || "".equals(items.get(position).getData())) ? "" : items.get(position).getData());
			viewHolder.valueView.setHint(items.get(position).getHint(context));
			viewHolder.valueView.setText(initialValue == null ? "" : initialValue);
			
			viewHolder.valueView.setVisibility(View.VISIBLE);
		} 
		
		if(reusableView.findViewById(ViewIds.rowIndicator) != null) {
			reusableView.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		}
		
		return reusableView;
	}
	
	/**
	 * Draws view id 6, with the same steps as bindFallbackRow.
	 */
	private View bindDetailRow(int position, View reusableView, ViewGroup parent) {
		ViewHolder viewHolder;
		// setup view
		if (reusableView == null) {
			reusableView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.labelView = (TextView) reusableView.findViewById(ViewIds.rowLabel);

			viewHolder.valueView = (TextView) reusableView.findViewById(ViewIds.rowValue);
			
			reusableView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reusableView.getTag();
		}

		// hide/show
		if (viewHolder.labelView !=null) {
			viewHolder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
			viewHolder.labelView.setText(Html.fromHtml(PersonalDetailItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			viewHolder.labelView.setVisibility(View.VISIBLE);
		} 
		
		if(viewHolder.valueView != null) {
			String initialValue = ((items.get(position).getData() == null || "".equals(items.get(position).getData())) ? "" : items.get(position).getData());
			viewHolder.valueView.setHint(items.get(position).getHint(context));
			viewHolder.valueView.setText(initialValue == null ? "" : initialValue);
			
			viewHolder.valueView.setVisibility(View.VISIBLE);
		} 
		
		if(reusableView.findViewById(ViewIds.rowIndicator) != null) {
			reusableView.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		}
		
		return reusableView;
	}
	
	/**
	 * Draws view id 2, with the same steps as bindFallbackRow.
	 */
	private View bindSummaryRow(int position, View reusableView, ViewGroup parent) {
		ViewHolder viewHolder;
		// setup view
		if (reusableView == null) {
			reusableView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.labelView = (TextView) reusableView.findViewById(ViewIds.rowLabel);

			viewHolder.valueView = (TextView) reusableView.findViewById(ViewIds.rowValue);
			
			reusableView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reusableView.getTag();
		}

		// hide/show
		if (viewHolder.labelView !=null) {
			viewHolder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
			viewHolder.labelView.setText(Html.fromHtml(PersonalDetailItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			viewHolder.labelView.setVisibility(View.VISIBLE);
		} 
		
		if(viewHolder.valueView != null) {
			String initialValue = ((items.get(position).getData() == null || "".equals(items.get(position).getData())) ? "" : items.get(position).getData());
			viewHolder.valueView.setHint(items.get(position).getHint(context));
			viewHolder.valueView.setText(initialValue == null ? "" : initialValue);
			
			viewHolder.valueView.setVisibility(View.VISIBLE);
		} 
		
		if(reusableView.findViewById(ViewIds.rowIndicator) != null) {
			reusableView.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		}
		
		return reusableView;
	}
	
	/**
	 * Draws view id 1, with the same steps as bindFallbackRow.
	 */
	private View bindLabelRow(int position, View reusableView, ViewGroup parent) {
		ViewHolder viewHolder;
		// setup view
		if (reusableView == null) {
			reusableView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.labelView = (TextView) reusableView.findViewById(ViewIds.rowLabel);
			viewHolder.valueView = (TextView) reusableView.findViewById(ViewIds.rowValue);
			
			reusableView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reusableView.getTag();
		}

		// hide/show
		if (viewHolder.labelView !=null) {
			viewHolder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
			viewHolder.labelView.setText(Html.fromHtml(PersonalDetailItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			viewHolder.labelView.setVisibility(View.VISIBLE);
		} 
		
		if(viewHolder.valueView != null) {
			String initialValue = ((items.get(position).getData() == null || "".equals(items.get(position).getData())) ? "" : items.get(position).getData());
			viewHolder.valueView.setHint(items.get(position).getHint(context));
			viewHolder.valueView.setText(initialValue == null ? "" : initialValue);
			
			viewHolder.valueView.setVisibility(View.VISIBLE);
		} 
		
		if(reusableView.findViewById(ViewIds.rowIndicator) != null) {
			reusableView.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		}
		
		return reusableView;
	}
	
	/**
	 * Empties the shared list, but unlike replaceItems it does not call notifyDataSetChanged, so
	 * the list view keeps its old rows until that call is made.
	 */
	public void clear() {
		items.clear();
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
		// Ids are positions, so an item's id changes when items before it are inserted or removed.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The type comes straight from the item's view id, and the list recycles rows correctly
		// only when every id lies in 0..9, the range getViewTypeCount declares. A null item maps
		// to 0 and is drawn by bindPlainRow, the only binder that tolerates a null item.
		if (items.get(position) != null) {
			return items.get(position).getViewId();
		}
		return 0;
	}
	
	@Override
	public View getView(int position, View reusableView, ViewGroup parent) {
		
		// Example: an item with view id 4 goes to bindHintRow, and one with view id 9 falls
		// through to default and is drawn by bindNumberRow.
		switch (getItemViewType(position)) {
			case 0:  
				return bindPlainRow(position, reusableView, parent);
			case 1:  
				return bindLabelRow(position, reusableView, parent);
			case 2:  
				return bindSummaryRow(position, reusableView, parent);
			case 3:
				return bindTitleRow(position, reusableView, parent);
			case 4:
				return bindHintRow(position, reusableView, parent);
			case 5:
				return bindFallbackRow(position, reusableView, parent);
			case 6:
				return bindDetailRow(position, reusableView, parent);
			case 7:
				return bindSecondaryRow(position, reusableView, parent);
			case 8:
				return bindSimpleRow(position, reusableView, parent);
			default:
				return bindNumberRow(position, reusableView, parent);
		}
	}

	// create a set of view types
	@Override
	public int getViewTypeCount() {
		// Ten types cover ids 0 to 9: the nine listed cases plus 9, which the default hidden row
		// draws.
		return 10;
	}
	
	// optionally clears the list, then appends the given items
	public void replaceItems(boolean clear, ArrayList<PersonalDetailItem> items) {
		// With clear true the list is emptied first, so it ends up holding only the new items;
		// with false, the new items are appended after the existing ones. If items is this same
		// list, clearing first leaves nothing to append.
		if (clear) {
			this.items.clear();
		}
		this.items.addAll(items);
		// Makes the attached list rebind its rows against the updated contents.
		notifyDataSetChanged();
	}
	
	/**
	 * Caches a row's child views so that binding skips repeated findViewById calls. A field stays
	 * null when the row's layout has no such child, which is why each binder null-checks a field
	 * before using it.
	 */
	private static class ViewHolder {
		TextView labelView;
		TextView valueView;
		EditText inputView;
	}
}
