/*
 * Shows an array of strings as list rows that are built in code rather than inflated, each a
 * padded LinearLayout wrapping one TextView. getView and getDropDownView both go through
 * bindItemView, so the drop-down rows look the same as the main rows. A LabelHolder stored in the
 * row's tag keeps the TextView found by its id, so the lookup happens only when a new row is
 * built. The array is kept as given and is never replaced.
 */
package com.dranetro.common.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view2.LabelHolder;

public class StringArrayAdapter extends BaseAdapter {

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
// Global Variables                                                             //
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	
	private Context context;
	/**
	 * A null array makes getCount throw, even though bindItemView checks for null.
	 */
	private String[] items;

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
// Constructors and Lifecycle Events                                            //
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

	//region Constructors and Lifecycle Events
	
	public StringArrayAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}
	
	//endregion Constructors and Lifecycle Events

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
// Utility/Helper Methods                                                       //
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	
	//region Utility/Helper Methods
	
	private View bindItemView(int position, View view) {
		LabelHolder holder;
		// A null view means there is no row to reuse, so a new layout is built and its label is
		// stored in a new holder.
		if(view == null) {
			holder = new LabelHolder();
			
			view = createItemLayout();
			
			// The lookup finds the label because createItemLayout gives it this id.
			holder.label = (TextView) view.findViewById(ViewIds.listLabel);
			
			view.setTag(holder);
		} else {
			holder = (LabelHolder) view.getTag();
		}
		
		if(holder.label != null) {
			// When position is past the end of the array, the label keeps the text already on it,
			// so a recycled row can show an old string.
			if(items != null && items.length > position) {
				holder.label.setText(items[position] != null ? items[position] : "");
				holder.label.setContentDescription(items[position] != null ? items[position] : "");
			}
		}
		
		return view;
	}
	
	private LinearLayout createItemLayout() {
		// The padding is 5 scaled by the density value, and the same value is used on all four
		// sides of both the label and its container.
		int padding = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensityIndependentValue());
		
		TextView label = new TextView(context);
		
		label.setContentDescription(AppUtils.getString2(context, StringIds.listItemDescription));
		label.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		label.setId(ViewIds.listLabel);
		label.setPadding(padding, padding, padding, padding);
		label.setTextColor(ViewUtils.getColorSafe(context, ColorRes.itemColor));
		// The label and the container share the accent color, so the padding around the label
		// matches it; the text uses the item color.
		label.setBackgroundColor(ViewUtils.getAccentColor(context));
		
		LinearLayout container = new LinearLayout(context);
		container.setPadding(padding, padding, padding, padding);
		container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		container.setGravity(Gravity.LEFT);
		container.setBackgroundColor(ViewUtils.getAccentColor(context));
		
		container.addView(label);
		
		return container;
	}
	
	//endregion Utility/Helper Methods

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
// Interface List Adapter Methods                                                    //
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	
	//region Interface List Adapter Methods
	
	@Override
	public int getCount() {
		return items.length;
	}
	
	@Override
	public Object getItem(int position) {
		return items[position];
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convert, ViewGroup container) {
		return bindItemView(position, convert);
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The drop-down uses the same binding, so its rows look like the list rows.
		return bindItemView(position, convertView);
	}
	
	//endregion Interface List Adapter Methods
}
