package com.dranetro.common.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.services.core.menu.SlideMenuItem;
import com.dranetro.common.services.core.menu.SlideMenuMapPinItem;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view2.LabelHolder;

import java.util.ArrayList;

/**
 * Adapts SlideMenuItem entries. Map pin items use a pin layout, and all other items use a plain
 * label layout.
 */
public class SlideMenuAdapter extends BaseAdapter {

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
// Variables                                                                    //
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	
	private class MenuItemHolder {
		TextView industryView, descriptionView;
		ImageView iconView;
	}
	
	private Context context;
	/**
	 * A mode of 1 disables every row (see isEnabled). textColor is read once here, so later accent
	 * changes are not picked up.
	 */
	private int mode, textColor;
	private ArrayList<SlideMenuItem> menuItems;
	private LayoutInflater inflater;

	//endregion Variables

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
// Constructors and Lifecycle Events                                            //
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	
	//region Constructors and Lifecycle Events
	
	public SlideMenuAdapter(Context context, ArrayList<SlideMenuItem> menuItems, int mode) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.menuItems = menuItems;
		
		this.mode = mode;
		
		textColor = ViewUtils.getAccentColor(context);
	}
	
	//endregion Constructors and Lifecycle Events

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
// View Management                                                              //
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	
	//region View Management
	
	/**
	* -----------------------------------------------------------------------------------
	*     METHOD: getMenuItemView (SlideMenuAdapter)
	*   OVERRIDES: none
	* PARAMETERS: position  - The position of the item inside the adapter to fetch
	*             convert   - A view to reuse
	*             container - The view that this view will be added to
	*    RETURNS: A view for the item at the given index with text label
	*/
	private View getMenuItemView(int position, View convert, ViewGroup container) {
		LabelHolder holder;
		if (convert == null) {
			holder = new LabelHolder();
			
			convert = inflater.inflate(LayoutRes.menuItem, container, false);
			holder.label = (TextView) convert.findViewById(ViewIds.menuLabel);
			
			convert.setTag(holder);
		} else
			holder = (LabelHolder) convert.getTag();
		
		if (holder.label != null) {
			// The size is set to 20sp on each bind, overriding whatever size the layout gives.
			holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			// A null entry leaves the label text and background as they were, so a recycled row
			// keeps its old content.
			if (getItem(position) != null && getItem(position) instanceof SlideMenuItem) {
				SlideMenuItem item = (SlideMenuItem) getItem(position);
				
				holder.label.setText(item.getCustomContent() != null ? item.getCustomContent() : "");
				
				// This fixed opaque grey is used for label rows. Pin rows reset their background
				// to transparent.
				convert.setBackgroundColor(0xFFE0E0E0);
			}
		}
		
		return convert;
	}
	
	/**
	* -----------------------------------------------------------------------------------
	*     METHOD: getMapPinView (SlideMenuAdapter)
	*   OVERRIDES: none
	* PARAMETERS: position  - The position of the item inside the adapter to fetch
	*             convert   - A view to reuse
	*             container - The view that this view will be added to
	*    RETURNS: A view for the item at the given index
	*/
	private View getMapPinView(int position, View convert, ViewGroup container) {
		MenuItemHolder holder;
		if (convert == null) {
			holder = new MenuItemHolder();
			
			convert = inflater.inflate(LayoutRes.menuPinItem, container, false);
			holder.iconView = (ImageView) convert.findViewById(ViewIds.pinIcon);
			holder.industryView = (TextView) convert.findViewById(ViewIds.pinIndustry);
			holder.descriptionView = (TextView) convert.findViewById(ViewIds.pinDescription);
			
			convert.setTag(holder);
		} else
			holder = (MenuItemHolder) convert.getTag();
		
		convert.setBackgroundColor(Color.TRANSPARENT);
		
		// The cast holds because getView sends only SlideMenuMapPinItem entries (type 1) here.
		SlideMenuMapPinItem item = (SlideMenuMapPinItem) getItem(position);
		
		if (holder.industryView != null) {
			holder.industryView.setContentDescription(item.getIndustryGroup() != null ?
					item.getIndustryGroup() : "");
			holder.industryView.setText(item.getIndustryGroup() != null ?
					item.getIndustryGroup() : "");
			holder.industryView.setTextColor(textColor);
		}
		if (holder.descriptionView != null) {
			holder.descriptionView.setContentDescription(item.getDescription() != null ?
					item.getDescription() : "");
			holder.descriptionView.setText(item.getDescription() != null ?
					item.getDescription() : "");
			holder.descriptionView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primaryText));
		}
		if (holder.iconView != null)
			ViewUtils.setBackgroundFromRes(context, holder.iconView,
					item.getRID());
		
		return convert;
	}
	
	//endregion View Management

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
// Interface List Adapter Methods                                               //
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	
	//region Interface List Adapter Methods
	
	@Override
	public int getCount() { return menuItems.size(); }
	
	@Override
	public Object getItem(int position) { return menuItems.get(position); }
	
	@Override
	public long getItemId(int position) { return position; }
	
	@Override
	public int getItemViewType(int position) {
		// The null check keeps null entries on the label path, which tolerates them.
		if(getItem(position) != null && getItem(position) instanceof SlideMenuMapPinItem)
			return 1;
		else return 0;
	}
	
	@Override
	public View getView(int position, View convert, ViewGroup container) {
		if (getItemViewType(position) == 1) {
			return getMapPinView(position, convert, container);
		}

		return getMenuItemView(position, convert, container);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Mode 1 makes the whole menu non-clickable, whatever the base adapter would say.
		return mode != 1 && super.isEnabled(position);

	}

	//endregion Interface List Adapter Methods
}
