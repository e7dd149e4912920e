/*
 * Binds a list of EmployerDetails entries to one row layout holding a title, a detail line and a
 * marker icon that shows only for selected entries. The adapter keeps the caller's list and reuses
 * row views through a ViewHolder stored as each view's tag. updateItems refills that same list
 * before notifying the list view.
 */
package com.dranetro.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranetro.common.DrawableIds;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.employer.option.EmployerDetails;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {
    private Context context;

    private static class ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView iconView;
    }

    private LayoutInflater inflater;
    private ArrayList<EmployerDetails> items;

    public ItemListAdapter(Context context, ArrayList<EmployerDetails> items) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public void updateItems(ArrayList<EmployerDetails> items) {
        // Refills the list object passed to the constructor. Passing that same list would empty
        // it, because clear runs before addAll.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Both type overrides defer to BaseAdapter, which reports a single view type and type 0
        // for every position, so any recycled view fits any row.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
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
        // Ids are positions, so they are not stable across updateItems.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView == null) {
            vh = new ViewHolder();

            convertView = (View) inflater.inflate(LayoutRes.detailRow, parent, false);
            vh.titleView = (TextView) convertView.findViewById(ViewIds.title);
            vh.subtitleView = (TextView) convertView.findViewById(ViewIds.detail);
            vh.iconView = (ImageView) convertView.findViewById(ViewIds.icon);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }
        if(vh.titleView != null) {
            // Entries must not be null, because every field here is read straight from the entry;
            // a null text shows as empty.
            vh.titleView.setText((items.get(position).getText() != null) ? items.get(position).getText() : "");
        }
        if(vh.subtitleView != null) {
            // The detail line is whatever formatAddress returns for the entry.
            vh.subtitleView.setText(items.get(position).formatAddress());
        }
        if(vh.iconView != null) {
            // Visibility is set on every bind because rows are recycled. An unselected row that
            // reuses a selected row's view would otherwise keep showing the marker.
            vh.iconView.setVisibility((items.get(position).isSelected()) ? View.VISIBLE : View.INVISIBLE);
            if(items.get(position).isSelected()) {
                // For selected entries the background is rebuilt on each bind from the marker
                // drawable, tinted with the accent color current at that moment.
                ViewUtils.setBackgroundSafe(vh.iconView, ViewUtils.createScaledDrawable(
                        this.context, DrawableIds.markerIcon, ViewUtils.getAccentColor(this.context), 1, 0, true));
            }
        }

        return convertView;
    }
}
