/*
 * Shows a list of EmployerName entries as single-line text rows. Because the view-type methods are
 * inherited from BaseAdapter, every position reports type 0, so getView always sends rows to
 * bindItemRow. That binder reuses the ViewHolder stored as the recycled view's tag, or inflates
 * the list-row layout and caches its title view.
 */
package com.dranetro.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.employer.option.EmployerName;

import java.util.ArrayList;

public class TextListAdapter extends BaseAdapter {
    private Context context;

    private static class ViewHolder {
        TextView titleView;
    }

    private LayoutInflater inflater;
    private ArrayList<EmployerName> items;

    public TextListAdapter(Context context, ArrayList<EmployerName> items) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept, not copied, so getCount and getItem see whatever the caller's list
        // holds at each call.
        this.items = items;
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
        // Ids are positions, so they are not tied to a particular entry.
        return position;
    }

    /**
     * This binder is used when getItemViewType returns 0.
     */
    private View bindItemRow(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The row is inflated only when no recycled view is offered; otherwise the tag's holder
        // saves another findViewById.
        if(convertView == null) {
            vh = new ViewHolder();

            convertView = (View) inflater.inflate(LayoutRes.listRow, parent, false);
            vh.titleView = (TextView) convertView.findViewById(ViewIds.title);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        if(vh.titleView != null) {
            // A null name shows as empty text, so a reused row never keeps an old name. A null
            // entry itself would fail at this lookup.
            vh.titleView.setText((items.get(position).getName() != null) ? items.get(position).getName() : "");
        }

        return convertView;
    }

    // Placeholder row; its position text is kept invisible
    private View bindIndexRow(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView == null) {
            vh = new ViewHolder();

            convertView = (View) inflater.inflate(LayoutRes.listRow, parent, false);
            vh.titleView = (TextView) convertView.findViewById(ViewIds.indexText);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        if(vh.titleView != null) {
            vh.titleView.setText(String.valueOf(position));
            vh.titleView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter's default type is 0 for every position, so this branch is taken each time.
        if(getItemViewType(position) == 0) {
            return bindItemRow(position, convertView, parent);
        }
        else {
            return bindIndexRow(position, convertView, parent);
        }
    }
}
