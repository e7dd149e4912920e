package com.dranetro.common.ui.titled;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.scancard.model.VosScanRequest;

import java.util.ArrayList;

/**
 * Adapter for scan card requests: the card id as the title, the terminal name and scan date
 * below it.
 */
public class DetailListAdapter extends BaseAdapter {

    private static class ViewHolder {
        TextView titleView;
        TextView subtitleView;
    }

    private LayoutInflater inflater;
    private ArrayList<VosScanRequest> items;

    public DetailListAdapter(Context context, ArrayList<VosScanRequest> items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = (items != null) ? items : new ArrayList<VosScanRequest>();
    }

    /**
     * Empties the rows without redrawing; setItems redraws.
     */
    public void clearItems() {
        items = new ArrayList<VosScanRequest>();
    }

    public void setItems(ArrayList<VosScanRequest> items) {
        this.items = (items != null) ? items : new ArrayList<VosScanRequest>();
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

        VosScanRequest request = items.get(position);

        if (vh.titleView != null) {
            vh.titleView.setText((request != null && request.getCardId() != null) ? request.getCardId() : "");
        }

        if (vh.subtitleView != null) {
            String name = (request != null && request.getTerminalName() != null) ? request.getTerminalName() : "";
            String date = (request != null && request.getDate() != null) ? request.getDate() : "";
            vh.subtitleView.setText(("".equals(name) || "".equals(date)) ? (name + date) : (name + " " + date));
        }

        // Requests that can no longer be sent are shown dimmed.
        convertView.setAlpha((request != null && request.isSendable()) ? 1.0f : 0.5f);

        return convertView;
    }
}
