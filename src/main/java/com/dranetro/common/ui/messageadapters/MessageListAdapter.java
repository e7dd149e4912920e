package com.dranetro.common.ui.messageadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

import java.util.ArrayList;

/**
 * Lists attachments by display name, falling back to the file name.
 * Null entries are shown as hidden placeholder rows.
 */
public class MessageListAdapter extends BaseAdapter {
    /**
     * Used for resource lookups when building the hidden placeholder text.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is held by reference, not copied, so changes made by the caller show up on the next
     * redraw.
     */
    private ArrayList<FileAttachment> messages;
    private class ViewHolder {
        // TextViews
        TextView label;
    }
    /**
     * Null entries in messages are allowed. They are drawn as hidden placeholder rows instead of
     * attachment names.
     */
    public MessageListAdapter(Context context, ArrayList<FileAttachment> messages) {
        // get the context to use getting the inflation service
        this.context = context;
        inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Populate the adapter's list with item objects
        this.messages = messages;
    }
    /**
     * Inflate (or reuse) the item row layout and show the attachment's name.
     * @param position list position
     * @param view the row view to reuse, or null
     * @param parent the parent view group
     * @return the row view
     */
    private View buildItemView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the label lookup only runs
        // once per inflated row.
        if (view == null) {
            // A convert view is not passed in so inflate
            // the row view from the xml layout resource id
            holder = new ViewHolder();
            // save a reference to the row view for use in the holder:
            view = inflater.inflate(LayoutRes.simpleRow, parent, false);
            holder.label = (TextView)view.findViewById(ViewIds.rowLabel);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        // The label can be missing if the layout has no rowLabel view. In that case the row is
        // returned without any text.
        if (holder.label != null) {
            // Starts empty so that a row with neither a display name nor a file name shows blank
            // text instead of text left over from a recycled row.
            String itemText = "";
            // a blank display name falls back to the file name
            if(messages.get(position).getDisplayName() != null
                    && !"".equals(messages.get(position).getDisplayName().trim())){
                // The check trims the display name, but the untrimmed name is shown. For example,
                // " report " is shown with its spaces, while "   " falls back to the file name.
                itemText = messages.get(position).getDisplayName();
            }else if(messages.get(position).getFileName() != null){
                itemText = messages.get(position).getFileName();
            }
            holder.label.setText(itemText);
            // A recycled row may have been a hidden placeholder, so visibility has to be restored
            // here.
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
            holder.label = (TextView)view.findViewById(ViewIds.rowLabel);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        if (holder.label != null) {
            // The text is set even though it is hidden. The row then keeps the height of a real
            // one-line row instead of collapsing.
            holder.label.setText(AppUtils.getString2(context, StringIds.placeholder)) ;
            // Hide the placeholder text
            holder.label.setVisibility(View.INVISIBLE);
            // The position is stored on the label so a click handler can read it back from the
            // view.
            holder.label.setTag(position);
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
        // The position is used as the id, so ids do not follow an item if the list is reordered.
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // 1 marks a real attachment and 0 marks a null placeholder. getView picks the row builder
        // from this value.
        if (messages.get(position) !=null)
            return 1;
        else
            return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnView = null;
        int type = getItemViewType(position);
        // Select the view to return based on the item type
        if (type ==1) {
            // Both builders inflate the same simpleRow layout, so a recycled view from either type
            // has a compatible ViewHolder.
            returnView = buildItemView(position, convertView, parent);
        } else {
            returnView = buildPlaceholderView(position, convertView, parent);
        }
        return returnView;
    }
}
