package com.dranetro.common.ui.titled;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.scancard.model.ScanRecord;

import java.util.ArrayList;

/**
 * Adapter for option rows with a title and a description. A record with count -1 (such as a
 * ScanRecordById) is a header row that shows only its title and cannot be selected.
 */
public class TitledListAdapter extends BaseAdapter {

    private static class ViewHolder {
        TextView titleView;
        TextView subtitleView;
    }

    private LayoutInflater inflater;
    private ArrayList<ScanRecord> items;

    public TitledListAdapter(Context context, ArrayList<ScanRecord> items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = (items != null) ? items : new ArrayList<ScanRecord>();
    }

    /**
     * Replaces the rows and redraws the list.
     */
    public void setItems(ArrayList<ScanRecord> items) {
        this.items = (items != null) ? items : new ArrayList<ScanRecord>();
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 0 for a header row, 1 for an option row.
     */
    @Override
    public int getItemViewType(int position) {
        return (items.get(position) == null || items.get(position).getCount() == -1) ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(LayoutRes.titledRow, parent, false);
            vh.titleView = (TextView) convertView.findViewById(ViewIds.titleText);
            vh.subtitleView = (TextView) convertView.findViewById(ViewIds.subtitleText);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        ScanRecord record = items.get(position);
        boolean header = getItemViewType(position) == 0;

        // The title is held as the card id and the description as the terminal id.
        if (vh.titleView != null) {
            vh.titleView.setText((record != null && record.getCardId() != null) ? record.getCardId() : "");
            vh.titleView.setTypeface(Typeface.DEFAULT, header ? Typeface.BOLD : Typeface.NORMAL);
        }

        if (vh.subtitleView != null) {
            vh.subtitleView.setText((record != null && record.getTerminalId() != null) ? record.getTerminalId() : "");
            vh.subtitleView.setVisibility(header ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }
}
