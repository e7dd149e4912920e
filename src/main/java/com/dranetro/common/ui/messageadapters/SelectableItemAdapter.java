package com.dranetro.common.ui.messageadapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.attachments.support.MailboxEntry;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

/**
 * Lists MailboxEntry items. Enabled entries show their box name; disabled
 * entries show their title in bold on a grey background and cannot be selected.
 */

public class SelectableItemAdapter extends BaseAdapter {
    /**
     * Used to resolve the row background and text colours.
     */
    private Context context;
    private ArrayList<MailboxEntry> items;

    private LayoutInflater inflater;
    /** Construct the SelectableItemAdapter */
    public SelectableItemAdapter(Context context, ArrayList<MailboxEntry> items) {
        this.context = context;
        inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.items = items;
    }

    /**
     * Set the list of items to empty
     */
    public void clear() {
        // Empties the caller's list in place. No change notification is sent, so the caller must
        // refresh the view.
        items.clear();
    }

    /**
     * This method is called to set the collection of items in the
     * ListView
     * @param theItems - the MailboxEntry items to display
     */
    public void setItems(ArrayList<MailboxEntry> theItems) {
        // Replaces the reference without notifying. The caller must call notifyDataSetChanged
        // afterwards.
        items = theItems;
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
        ViewHolder holder;
        if (convertView == null) {
            // A convert view is not passed in so inflate
            // the row view from the xml layout resource id
            holder = new ViewHolder();
            //save a reference to the row view for use in the holder:
            convertView = inflater.inflate(LayoutRes.selectableRow, parent, false);
            holder.label = (TextView)convertView.findViewById(ViewIds.rowLabel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        if (holder.label != null) {
            // Every branch sets the text, typeface and background, because a recycled row may
            // carry the styling of a disabled header.
            if (items.get(position) == null) {
                holder.label.setText("");
                convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.rowBackground));
                holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            } else if (items.get(position).isEnabled()) {
                // Use the box name as the title, or empty if there is none
                String btnTitle = (items.get(position).getBox() != null &&
                        items.get(position).getBox().getRecipientName() != null) ?
                        items.get(position).getBox().getRecipientName() : "";
                // Assign the button title
                holder.label.setText(btnTitle);
                holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.rowBackground));
            } else {
                String btnTitle = (items.get(position).getTitle() != null)
                                    ? items.get(position).getTitle() : "";
                holder.label.setText(btnTitle);
                holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                // Fixed opaque light grey used for disabled entries, instead of the themed row
                // background.
                int color = 0xffededed;
                convertView.setBackgroundColor(color);
            }
            // Assign button view styling
            holder.label.setTextColor(ViewUtils.getColorSafe(context, ColorRes.rowText));
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // This must agree with the styling in getView. Null or disabled entries are not clickable.
        return (items != null && items.get(position) != null &&
                items.get(position).isEnabled());
    }
    private class ViewHolder {
        // TextViews
        TextView label;
    }
}
