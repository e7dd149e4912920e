/*
 * Shows a list of TextItem entries as text rows in the accent color, bold for highlighted entries,
 * and turns a null entry into a placeholder row. getItemViewType sorts entries by nullness, and
 * getView routes each row to the matching binder. Each binder reuses the ViewHolder cached in the
 * recycled view's tag or inflates its own layout: item rows use the text-row layout and
 * placeholders use the list-row layout.
 */
package com.dranetro.common.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.employer.option.TextItem;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class StyledListAdapter extends BaseAdapter {
    private Context context;

    private static class ViewHolder {
        TextView titleView;
    }

    private LayoutInflater inflater;
    private ArrayList<TextItem> items;

    public StyledListAdapter(Context context, ArrayList<TextItem> items) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep text-row and list-row views in separate recycling pools, since the two
        // binders inflate different layouts.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Non-null items are type 1 and null entries type 0.
        if(items.get(position) != null) {
            return 1;
        }
        else {
            return 0;
        }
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
        // The id is the position, so it changes meaning if the list contents change.
        return position;
    }

    private View bindItemRow(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView == null) {
            vh = new ViewHolder();

            // Item rows inflate the text-row layout, and the holder caches its title view.
            convertView = (View) inflater.inflate(LayoutRes.textRow, parent, false);
            vh.titleView = (TextView) convertView.findViewById(ViewIds.title);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        if(vh.titleView != null) {
            vh.titleView.setText((items.get(position).getText() != null) ? items.get(position).getText() : "");
            // The color is fetched from ViewUtils on every bind, so each row follows the accent
            // color current when it is drawn.
            vh.titleView.setTextColor(ViewUtils.getAccentColor(this.context));
            // The style is set on every bind in both directions, so a recycled view that showed a
            // highlighted item goes back to normal weight.
            vh.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, (items.get(position).isHighlighted()) ? Typeface.BOLD : Typeface.NORMAL));
        }

        return convertView;
    }

    // Placeholder row for null entries; its position text is kept invisible
    private View bindIndexRow(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView == null) {
            vh = new ViewHolder();

            convertView = (View) inflater.inflate(LayoutRes.listRow, parent, false);
            // The placeholder's holder keeps the list-row layout's index text view in titleView.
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
        // The branch must match getItemViewType, so each binder only receives recycled views of
        // its own layout.
        if(getItemViewType(position) == 1) {
            return bindItemRow(position, convertView, parent);
        }
        else {
            return bindIndexRow(position, convertView, parent);
        }
    }
}
