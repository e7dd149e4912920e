package com.dranetro.common.forms.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

import java.util.ArrayList;

/**
 * Lists CodedOption descriptions with selected ones in bold. Null entries become hidden
 * placeholder rows.
 */
public class ServiceListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CodedOption> items;
    private LayoutInflater inflater;
    private static class ViewHolder {
        // TextViews
        TextView label;
    }
    /**
     * @param context
     * @param items
     */
    public ServiceListAdapter(Context context, ArrayList<CodedOption> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            view = inflater.inflate(LayoutRes.simpleRow, parent, false);
            // save a reference to the label View for use in the holder:
            holder.label = (TextView) view.findViewById(ViewIds.rowLabel);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (holder.label != null) {
            // The hidden text keeps the placeholder row the same height as an item row.
            holder.label.setText(AppUtils.getString2(context, StringIds.placeholder));
            // The position is stored on the label, matching item rows, so listeners can read it
            // from either row type.
            holder.label.setTag(position);
            // Hide the placeholder text
            holder.label.setVisibility(View.INVISIBLE);
        }
        return view;
    }
    /**
     * This method builds the view for a ListView row for
     * the options using the inflated item row view (with TextView)
     * eventually returned as a row view
     * @param position - list position
     * @param view - the inflated view
     * @return view - the generic view
     */
    private View buildItemView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        String itemText;
        if (view == null) {
            // A convert view is not passed in so inflate
            // the row view from the xml layout resource id
            holder = new ViewHolder();
            // Both row types inflate simpleRow, so the ViewHolder stored in the tag has the same
            // shape for either type.
            view = inflater.inflate(LayoutRes.simpleRow, parent, false);
            holder.label = (TextView) view.findViewById(ViewIds.rowLabel);
            //Associate the holder with this view
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        // Only reached for non-null items, because getItemViewType sends null entries to
        // buildHeaderView.
        itemText = items.get(position).getDescription();
        if (holder.label != null) {
            // Use a resolved text value for the display label
            itemText = (itemText != null) ? itemText : "";
            holder.label.setText(itemText);
            holder.label.setTag(position);
            // A row that was previously a hidden header comes back invisible, so visibility is
            // reset here.
            holder.label.setVisibility(View.VISIBLE); // should display for rows with list data
            holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, items.get(position).isSelected() ?
                    Typeface.BOLD : Typeface.NORMAL));
        }
        return view;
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
        // Null entries fall through to BaseAdapter's default type 0, which selects the header
        // placeholder.
        if (items.get(position) != null) {
            return 1;
        }
        else
            return super.getItemViewType(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnView;
        int type = getItemViewType(position);
        // Select the view to return based on the item type
        if (type ==1) {
            returnView = buildItemView(position, convertView, parent);
        } else {
            returnView = buildHeaderView(position, convertView, parent);
        }

        return returnView;
    }
    @Override
    public int getViewTypeCount() {
        // Two row types: 0 for null headers and 1 for options.
        return 2;
    }
}
