package com.dranetro.common.ui.messageadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

import java.util.ArrayList;

/**
 * Lists attachments by file name. Null entries are shown as hidden
 * placeholder rows.
 */

public class SimpleMessageAdapter extends BaseAdapter {
    /**
     * Attachment objects to be displayed by the adapter
     */
    private ArrayList<FileAttachment> messages;

    /**
     * Created once from the constructor's context. The context itself is not kept.
     */
    private LayoutInflater inflater;

    private static class ViewHolder {
        // TextViews
        TextView label;
    }

    /**
     * Null entries in messages become hidden placeholder rows. Non-null entries show only their
     * file name.
     */
    public SimpleMessageAdapter(Context context, ArrayList<FileAttachment> messages) {
        inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.messages = messages;
    }

    /**
     * Inflate (or reuse) the item row layout and show the file name.
     * @param position list position
     * @param view the row view to reuse, or null
     * @param parent the parent view group
     * @return the row view
     */
    private View buildItemView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // New rows get a ViewHolder stored as the view tag. Recycled rows reuse it, so
        // findViewById only runs on inflation.
        if (view == null) {
            // A convert view is not passed in so inflate
            // the row view from the xml layout resource id
            holder = new ViewHolder();
            // save a reference to the row view for use in the holder:
            view = inflater.inflate(LayoutRes.simpleRow, parent, false);
            holder.label = (TextView) view.findViewById(ViewIds.rowLabel);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        if (holder.label != null) {
            // A null file name is shown as an empty string, so no stale text from a recycled row
            // is left behind.
            holder.label.setText(messages.get(position).getFileName() != null ?
                    messages.get(position).getFileName() : "");
            // A row recycled from a placeholder comes back invisible, so the label is made visible
            // again.
            holder.label.setVisibility(View.VISIBLE); // should display for rows with list data
        }
        return view;
    }

    /**
     * Inflate (or reuse) the hidden placeholder row layout.
     * @param position list position
     * @param view the row view to reuse, or null
     * @param parent the parent view group
     * @return the row view
     */
    private View buildPlaceholderView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // A convert view is not passed in so inflate
            // the row view from the xml layout resource id
            holder = new ViewHolder();
            // save a reference to the row view for use in the holder:
            view = inflater.inflate(LayoutRes.simpleRow, parent, false);
            // Placeholder rows look up a different view id than item rows, even though they
            // inflate the same layout. If that id is absent, label stays null and the text step is
            // skipped.
            holder.label = (TextView) view.findViewById(ViewIds.placeholderLabel);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        if (holder.label != null) {
            // The position is used as hidden text, which keeps the row height without showing
            // anything.
            holder.label.setText(String.valueOf(position)) ;
            // Hide the placeholder text
            holder.label.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public int getCount() {
        return messages.size();
    }
    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter's default view type is 0. That gives 1 for real items and 0 for null
        // placeholders, which fits within getViewTypeCount of 2.
        if (messages.get(position) != null)
            return 1;
        else
            return super.getItemViewType(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnView = null;
        int type = getItemViewType(position);
        // Select the view to return based on the item type
        if (type ==1) {
            returnView = buildItemView(position, convertView, parent);
        } else {
            returnView = buildPlaceholderView(position, convertView, parent);
        }
        return returnView;
    }
    @Override
    public int getViewTypeCount() {
        // Must stay greater than the largest value getItemViewType returns. Otherwise the ListView
        // recycler can fail on type 1 rows.
        return 2;
    }
}
