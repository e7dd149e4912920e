/*
 * Builds list rows for NoteItem records, picking one of three row types from each record's view
 * id. Id 1 shows the item's summary in the accent color, id 2 in the normal text color, and any
 * other id, or a null record, gets an invisible placeholder. For a required item the summary is
 * parsed as HTML, otherwise it is shown as plain text. Rows are reused through an ItemHolder kept
 * as the view's tag.
 */
package com.dranetro.common.form.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.form.field.NoteItem;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class OptionListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * The caller's list, held by reference; getRecords returns this same instance.
     */
    private ArrayList<NoteItem> records;
    private SparseArray<String> fieldValues;

    public OptionListAdapter(Context context, ArrayList<NoteItem> records, SparseArray<String> fieldValues) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.records = records;
        this.fieldValues = fieldValues;
    }

    // Hidden placeholder row for view types without their own layout
    private View bindNumberRow(int position, View convertView, ViewGroup parent) {

        // A new option_row is inflated only when no view can be recycled; otherwise the cached
        // holder is taken from the tag.
        ItemHolder holder = null;
        View rowView;
        if (convertView == null) {
            rowView = this.inflater.inflate(LayoutRes.option_row, parent, false);

            holder = new ItemHolder();
            holder.labelView = (TextView) rowView.findViewById(ViewIds.option_text);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ItemHolder) rowView.getTag();
        }
        if (holder.labelView != null) {
            holder.labelView.setText(String.valueOf(position));
            // INVISIBLE keeps the row's height while hiding the position number written just
            // before.
            holder.labelView.setVisibility(View.INVISIBLE);
            holder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.text_color));
        }
        if (holder.valueView != null) {
            holder.valueView.setText("");
            holder.valueView.setVisibility(View.GONE);
        }
        if (holder.inputView != null) {
            holder.inputView.setText("");
            holder.inputView.setVisibility(View.GONE);
        }
        // The divider is looked up on every bind because it is not cached in the holder, and it is
        // shown only if the layout has one.
        if (rowView.findViewById(ViewIds.row_divider) != null) {
            rowView.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }
        return rowView;
    }

    /**
     * Summary row for view id 2 in the regular text color; the deprecation warning it suppresses
     * comes from the single-argument Html.fromHtml.
     */
    @SuppressWarnings("deprecation")
    private View bindTextRow(int position, View convertView, ViewGroup parent) {

        ItemHolder holder = null;
        View rowView;
        if (convertView == null) {
            rowView = this.inflater.inflate(LayoutRes.label_row, parent, false);

            holder = new ItemHolder();
            holder.labelView = (TextView) rowView.findViewById(ViewIds.label_text);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ItemHolder) rowView.getTag();
        }
        if (holder.labelView != null) {

            // Gravity, color and visibility are set on every bind, so a recycled row never keeps
            // its look from an earlier bind.
            holder.labelView.setGravity(Gravity.START);
            holder.labelView.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.text_color));
            // Only required items are parsed as HTML, so markup in a non-required summary shows up
            // as literal text.
            holder.labelView.setText(records.get(position).isRequired() ? Html.fromHtml(records.get(position).getSummary(context)) : records.get(position).getSummary(context));
            holder.labelView.setVisibility(View.VISIBLE);
        }
        if (rowView.findViewById(ViewIds.row_divider) != null) {
            rowView.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }
        return rowView;
    }

    /**
     * Same as bindTextRow except the label uses the theme accent color from ViewUtils; used for
     * view id 1.
     */
    @SuppressWarnings("deprecation")
    private View bindAltTextRow(int position, View convertView, ViewGroup parent) {

        ItemHolder holder = null;
        View rowView;
        if (convertView == null) {
            rowView = this.inflater.inflate(LayoutRes.label_row, parent, false);

            holder = new ItemHolder();
            holder.labelView = (TextView) rowView.findViewById(ViewIds.label_text);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ItemHolder) rowView.getTag();
        }
        if (holder.labelView != null) {

            holder.labelView.setGravity(Gravity.START);
            holder.labelView.setTextColor(ViewUtils.getAccentColor(context));
            holder.labelView.setText(records.get(position).isRequired() ? Html.fromHtml(records.get(position).getSummary(context)) : records.get(position).getSummary(context));
            holder.labelView.setVisibility(View.VISIBLE);
        }
        if (rowView.findViewById(ViewIds.row_divider) != null) {
            rowView.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }
        return rowView;
    }

    public ArrayList<NoteItem> getRecords() {
        return this.records;
    }

    @Override
    public int getCount() {
        return this.records.size();
    }

    @Override
    public Object getItem(int position) {
        return this.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The view id is returned as the view type and must stay between 0 and 2 because
     * getViewTypeCount reports 3; a null record maps to 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.records.get(position) != null) {
            return this.records.get(position).getViewId();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View result;
        switch (getItemViewType(position)) {
            case 1:
                result = bindAltTextRow(position, convertView, parent);
                break;
            case 2:
                result = bindTextRow(position, convertView, parent);
                break;
            default:
                result = bindNumberRow(position, convertView, parent);
                break;
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Holds the cached child views; the binders shown only assign labelView, from option_text or
     * label_text depending on the layout.
     */
    private static class ItemHolder {
        TextView labelView;
        TextView valueView;
        EditText inputView;
    }
}
