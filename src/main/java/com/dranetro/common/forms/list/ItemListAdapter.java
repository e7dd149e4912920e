package com.dranetro.common.forms.list;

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
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import app.application.api.SurveyOption;

import java.util.ArrayList;

/**
 * Lists SurveyOption items with selected ones in bold. Null entries become hidden placeholder
 * rows.
 */
public class ItemListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference. appendItems changes this list in place, so the caller's list changes as
     * well.
     */
    private ArrayList<SurveyOption> items;
    private static class ViewHolder {
        // TextViews
        TextView label;
    }
    /**
     * @param context
     * @param items
     */
    public ItemListAdapter(Context context, ArrayList<SurveyOption> items) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
    /**
     * Build the hidden header row used as a placeholder for null entries.
     * @param position
     * @param view
     * @param parent
     * @return
     */
    private View buildHeaderView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // A convert view is not passed in so inflate
            // the row view from the xml layout resource id
            holder = new ViewHolder();
            // Header rows use simpleRow while item rows use optionRow. The two row types must not
            // be recycled into each other, which is why getViewTypeCount returns 2.
            view = inflater.inflate(LayoutRes.simpleRow, parent, false);
            // save a reference to the label View for use in the holder:
            holder.label = (TextView) view.findViewById(ViewIds.rowLabel);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (holder.label != null) {
            // The placeholder text is hidden, but it still gives the row the height of a one-line
            // label.
            holder.label.setText(AppUtils.getString2(context, StringIds.placeholder));
            holder.label.setTag(position);
            // Hide the placeholder text
            holder.label.setVisibility(View.INVISIBLE);
        }
        return view;
    }
    /**
     * This method builds the view for a ListView row
     * using the inflated item row view (with TextView)
     * eventually returned as a row view
     * @param position - list position
     * @param view - the inflated view
     * @return view - the generic view
     */
    private View buildItemView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // A convert view is not passed in so inflate
            // the row view from the xml layout resource id
            holder = new ViewHolder();
            // Inflated only for item-type rows. A recycled view of this type therefore already has
            // a ViewHolder pointing into optionRow.
            view = inflater.inflate(LayoutRes.optionRow, parent, false);
            holder.label = (TextView) view.findViewById(ViewIds.rowLabel);
            //Associate the holder with this view
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        if (holder.label != null) {
            // The position is stored on the label so listeners can find the option that was
            // tapped.
            holder.label.setTag(position);
            holder.label.setText((items.get(position) != null
                    && items.get(position).getDescription() != null)
                    ? items.get(position).getDescription() : "");
            holder.label.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
            // Only reached for non-null items, because getView sends null entries to
            // buildHeaderView.
            holder.label.setTypeface(Typeface.create(Typeface.DEFAULT,
                    items.get(position).isSelected() ? Typeface.BOLD : Typeface.NORMAL));
            holder.label.setVisibility(View.VISIBLE); // should display for rows with list data
        }
        return view;
    }
    /**
     * If replace is true, the private ArrayList is cleared first.
     * The new items are then appended to the private ArrayList and
     * the notifyDataSetChanged method is called.
     * @param replace
     * @param newItems
     */
    public void appendItems(boolean replace, ArrayList<SurveyOption> newItems) {
        // With replace set, the old entries are removed before appending. Without it, newItems is
        // added after the existing entries.
        if (replace) {
            items.clear();
        }
        // Null entries in newItems are kept and will appear as hidden placeholder rows.
        items.addAll(newItems);
        this.notifyDataSetChanged(); // this says the underlying list has changed!
    }
    /**
     * Compute and return the count in the dataset
     * @return
     */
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
    public int getItemViewType(int position) {
        // Type 0 comes from BaseAdapter's default and marks null entries as header placeholders.
        // Type 1 marks real options.
        if (items.get(position) != null)
            return 1;
        else
            return super.getItemViewType(position);
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View returnView;
        int type = getItemViewType(position);
        // Select the view to return based on the item type
        if (type ==1) {
            returnView = buildItemView(position, view, parent);
        } else {
            returnView = buildHeaderView(position, view, parent);
        }
        return returnView;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest type returned by getItemViewType, which is 1.
        return 2;
    }
}
