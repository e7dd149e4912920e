package com.dranetro.common.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.cache.EventTypeItem;
import com.dranetro.common.cache.Record;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.registration.EventController;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

/**
 * Adapts a list of Record items into three row kinds: a null entry becomes a hidden placeholder
 * row, an EventTypeItem becomes a row with an action link, and any other Record becomes a plain
 * title row.
 */
public class ResultListAdapter extends BaseAdapter {

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
// Data/UI Management                                                           //
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

	//region Variables
	
	private static class BaseHolder {
		TextView titleView;
	}
	/**
	 * Adds the action label that only EventTypeItem rows use.
	 */
	private static class DetailHolder extends BaseHolder {
		TextView actionView;
	}
	
	private Context context;
	/**
	 * The list is kept by reference, not copied, so changes made by the caller are seen on the
	 * next layout pass.
	 */
	private ArrayList<Record> items;
	private LayoutInflater inflater;
	private EventController listener;

	//endregion Variables

	//region Constructor
	
	public ResultListAdapter(Context context, ArrayList<Record> items, EventController listener) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}
	
	//endregion Constructor
	
	//region Interface Adapter Methods
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getCount (ResultListAdapter)
	 *   OVERRIDES: BaseAdapter.getCount
	 * PARAMETERS: none
	 *    RETURNS: The number of items in the adapter
	 */
	@Override
	public int getCount() { return items.size(); }
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getItem (ResultListAdapter)
	 *   OVERRIDES: BaseAdapter.getItem
	 * PARAMETERS: position - The position of the item inside the adapter to fetch
	 *    RETURNS: The item at the given index
	 */
	@Override
	public Object getItem(int position) { return items.get(position); }
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getItemId (ResultListAdapter)
	 *   OVERRIDES: BaseAdapter.getItemId
	 * PARAMETERS: position - The position of the item inside the adapter to fetch
	 *    RETURNS: The id of the item at the given index
	 */
	@Override
	public long getItemId(int position) { return position; }
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getItemViewType (ResultListAdapter)
	 *   OVERRIDES: BaseAdapter.getItemViewType
	 * PARAMETERS: position - The position of the item within the adapter's data set whose
	 *                        view type we want
	 *    RETURNS: An integer representing the type of view the item is for recycling
	 */
	@Override
	public int getItemViewType(int position) {
		// The numbers returned here must stay within 0..getViewTypeCount()-1 and must match the
		// switch in getView. The list recycles views per type, so a wrong type would pass in a
		// view whose holder has the wrong class.
		if(items.get(position) != null) {
			// The subclass test comes first because an EventTypeItem is also a Record and would
			// otherwise fall into type 1.
			if(items.get(position) instanceof EventTypeItem) return 2;
			else return 1;
		}
		else return 0;
	}
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getView (ResultListAdapter)
	 *   OVERRIDES: BaseAdapter.getView
	 * PARAMETERS: position  - The position of the item inside the adapter to fetch
	 *             convert   - A view to reuse
	 *             container - The view that this view will be added to
	 *    RETURNS: A view for the item at the given index
	 */
	@Override
	public View getView(int position, View convert, ViewGroup container) {
		switch(getItemViewType(position)) {
			case 1: return getItemView(position, convert, container);
			case 2: return getActionItemView(position, convert, container);
			// Type 0 goes here, so the null entries never reach the paths that call getTitle.
			default: return getPlaceholderView(position, convert, container);
		}
	}
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getViewTypeCount (ResultListAdapter)
	 *   OVERRIDES: BaseAdapter.getViewTypeCount
	 * PARAMETERS: None.
	 *    RETURNS: The number of list item view types
	 */
	@Override
	public int getViewTypeCount() { return 3; }
	
	/* ---------------------------------- placeholder view ---------------------------------- */
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getPlaceholderView (ResultListAdapter)
	 *   OVERRIDES: none
	 * PARAMETERS: position  - The position of the item inside the adapter to fetch
	 *             convert   - A view to reuse
	 *             container - The view that this view will be added to
	 *    RETURNS: A view for the item at the given index
	 */
	private View getPlaceholderView(int position, View convert, ViewGroup container) {
		BaseHolder holder;
		if(convert == null) {
			holder = new BaseHolder();
			
			convert = inflater.inflate(LayoutRes.placeholderItem, container, false);
			holder.titleView = (TextView) convert.findViewById(ViewIds.itemLabel);
			
			convert.setTag(holder);
		} else {
			holder = (BaseHolder) convert.getTag();
		}
		
		// The text is set but the label is made INVISIBLE, not GONE. The row keeps its height
		// while showing nothing.
		if(holder.titleView != null) {
			holder.titleView.setTag(Integer.valueOf(position));
			holder.titleView.setText(AppUtils.getString2(context, StringIds.placeholder));
			holder.titleView.setVisibility(View.INVISIBLE);
		}
		
		return convert;
	}

	/* ---------------------------------- action item views ---------------------------------- */
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getActionItemView (ResultListAdapter)
	 *   OVERRIDES: none
	 * PARAMETERS: position  - The position of the item inside the adapter to fetch
	 *             convert   - A view to reuse
	 *             container - The view that this view will be added to
	 *    RETURNS: A view for the item at the given index
	 */
	private View getActionItemView(int position, View convert, ViewGroup container) {
		DetailHolder holder;
		if(convert == null) {
			holder = new DetailHolder();
			
			convert = inflater.inflate(LayoutRes.resultItem, container, false);
			holder.titleView = (TextView) convert.findViewById(ViewIds.resultTitle);
			holder.actionView = (TextView) convert.findViewById(ViewIds.resultAction);
			
			convert.setTag(holder);
		} else {
			// This cast is safe only because type 2 views are always built here with a
			// DetailHolder. Type 1 rows use the same layout but store a BaseHolder.
			holder = (DetailHolder) convert.getTag();
		}
		if(holder.titleView != null) {
			holder.titleView.setText(items.get(position).getTitle() != null ? items.get(position).getTitle() : "");
			holder.titleView.setVisibility(View.VISIBLE);
			
			// The bold face is set again on every bind, because a recycled row may have been
			// styled differently before.
			holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		}
		
		// Only type 2 rows reach this method, so the cast cannot fail for them.
		EventTypeItem eventTypeItem = (EventTypeItem) items.get(position);
		
		convert.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.itemColor));
		
		if(holder.actionView != null) {
			// Every branch resets both the action text and the indicator visibility. Otherwise a
			// recycled row would keep the state of the item it showed before.
			switch(eventTypeItem.getEventType()) {
				case 0:
					if(convert.findViewById(ViewIds.actionIndicator) != null) {
						convert.findViewById(ViewIds.actionIndicator).setBackgroundColor(ViewUtils.getAccentColor(context));
						convert.findViewById(ViewIds.actionIndicator).setVisibility(View.VISIBLE);
					}
					
					holder.actionView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The tag is read when the click happens, not captured when the
							// listener is made. The row may have been rebound since, so only a tag
							// still equal to 0 clears the input.
							if(listener == null || view == null || view.getTag() == null ||
								!(view.getTag() instanceof Integer) ||
									(int) view.getTag() != 0) return;
							
							listener.clearInput();
						}
					});
					// This stores the event type that the click handler checks. Here it is 0,
					// which lets the clear action run.
					holder.actionView.setTag(eventTypeItem.getEventType());
					holder.actionView.setText(AppUtils.getString2(context,
						StringIds.clearAction));
					holder.actionView.setVisibility(View.VISIBLE);
					break;
				
				default:
					holder.actionView.setText(AppUtils.getString2(context, StringIds.placeholder));
					holder.actionView.setVisibility(View.INVISIBLE);
					
					if(convert.findViewById(ViewIds.actionIndicator) != null) {
						convert.findViewById(ViewIds.actionIndicator).setVisibility(View.INVISIBLE);
					}
			}
		}
		
		return convert;
	}

	/* ---------------------------------- plain item views ---------------------------------- */
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getItemView (ResultListAdapter)
	 *   OVERRIDES: none
	 * PARAMETERS: position  - The position of the item inside the adapter to fetch
	 *             convert   - A view to reuse
	 *             container - The view that this view will be added to
	 *    RETURNS: A view for the item at the given index
	 */
	private View getItemView(int position, View convert, ViewGroup container) {
		BaseHolder holder;
		if(convert == null) {
			holder = new BaseHolder();
			
			convert = inflater.inflate(LayoutRes.resultItem, container, false);
			holder.titleView = (TextView) convert.findViewById(ViewIds.resultTitle);
			
			convert.setTag(holder);
		} else {
			holder = (BaseHolder) convert.getTag();
		}
		
		// The plain row shares its layout with the action row, so the indicator left over from an
		// action row must be hidden.
		if (convert.findViewById(ViewIds.actionIndicator) != null) {
			convert.findViewById(ViewIds.actionIndicator).setVisibility(View.INVISIBLE);
		}
		
		if(holder.titleView != null) {
			holder.titleView.setText(items.get(position).getTitle() != null ? items.get(position).getTitle() : "");
			holder.titleView.setVisibility(View.VISIBLE);
		}
		
		return convert;
	}
	
	//endregion Interface Adapter Methods
}
