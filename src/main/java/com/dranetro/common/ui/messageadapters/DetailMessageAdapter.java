package com.dranetro.common.ui.messageadapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranetro.common.DrawableIds;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.gsimobilewslib.communications.model.DetailMessage;

import app.util.dates.DateUtils;

import java.util.ArrayList;

/**
 * Shows mailbox messages with sender, subject, date and icons for
 * unread messages and attachments.
 */

public class DetailMessageAdapter extends BaseAdapter {
    /**
     * Needed for drawing the tinted icons and resolving the accent colour on every row.
     */
    private Context context;
    /**
     * Message objects to be displayed by the adapter
     */
    private ArrayList<DetailMessage> messages;

    private LayoutInflater inflater;

    /**
     * Null entries are handled for the sender, subject and date fields, which are shown blank.
     */
    public DetailMessageAdapter(Context context, ArrayList<DetailMessage> messages) {
        this.context = context;
        inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.messages = messages;
    }

    /**
     * Set the messages collection to empty
     */
    public void clear() {
        if (messages != null) {
            messages.clear();
            this.notifyDataSetChanged(); // this says the underlying list has changed!
        }
    }

    /**
     * No change notification is sent. The caller must call notifyDataSetChanged after replacing
     * the list.
     */
    public void setMessages(ArrayList<DetailMessage> theMessages) {
        messages = theMessages;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new ViewHolder is created only on inflation. A recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            // A convert view is not passed in so inflate
            // the row view from the xml layout resource id
            holder = new ViewHolder();
            //save a reference to the row view for use in the holder:
            convertView = inflater.inflate(LayoutRes.messageRow, parent, false);
            // Populate the holder values
            holder.fromView = (TextView) convertView.findViewById(ViewIds.rowLabel);
            // Any of these views may be absent from the layout. Each is null-checked before use
            // below.
            holder.subjectView = (TextView) convertView.findViewById(ViewIds.subjectText);
            holder.dateView = (TextView) convertView.findViewById(ViewIds.dateText);
            holder.unreadIcon = (ImageView) convertView.findViewById(ViewIds.unreadIcon);
            holder.attachmentIcon = (ImageView) convertView.findViewById(ViewIds.attachmentIcon);
            //Associate the holder with this view
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each field falls back to an empty string so recycled rows never keep text from a
        // previous message.
        String from = "";
        if (holder.fromView != null) {
            from = (messages.get(position) != null && messages.get(position).getFromName() != null)
                    ? messages.get(position).getFromName() : "";
            holder.fromView.setText(from);
        }
        String subject = "";
        if (holder.subjectView != null) {
            subject = (messages.get(position) != null && messages.get(position).getSubject() != null)
                    ? messages.get(position).getSubject() : "";
            holder.subjectView.setText(subject);
        }
        // Update the dateView
        String dateStr;
        if (holder.dateView != null) {
            AppLogger.getInstance().i("MCA","getView --- message date:"
                    + (messages.get(position).getMessageDate() != null ? messages.get(position).getMessageDate() : ""));
            // Only a non-null date is passed to formatRelativeDate. A missing date shows as blank.
            dateStr = (messages.get(position) != null && messages.get(position).getMessageDate() != null)
                    ? DateUtils.formatRelativeDate(messages.get(position).getMessageDate()) : "";
            holder.dateView.setText(dateStr);
        }
        // Set the icon visibility based on the current state of the message object
        // unread icon:
        if ( holder.unreadIcon != null) {
            // The tinted drawable is rebuilt on every getView call for each visible row, using the
            // current accent colour.
            Drawable sourceDrawable = ViewUtils.createScaledDrawable(context, DrawableIds.unreadIndicator,
                    ViewUtils.getAccentColor(context), 1, 0, true);
            ViewUtils.setBackgroundSafe(holder.unreadIcon, sourceDrawable);
            // INVISIBLE rather than GONE keeps the icon's space, so row text stays aligned whether
            // or not the message is read.
            holder.unreadIcon.setVisibility(messages.get(position).getReadFlag() ? View.INVISIBLE : View.VISIBLE);
        }
        // attachment icon
        if ( holder.attachmentIcon != null) {
            Drawable sourceDrawable = ViewUtils.createScaledDrawable(context, DrawableIds.attachmentIndicator,
                    ViewUtils.getAccentColor(context), 1, 0, true);
            ViewUtils.setBackgroundSafe(holder.attachmentIcon, sourceDrawable);
            // INVISIBLE keeps the same column width for messages with and without attachments.
            holder.attachmentIcon.setVisibility(messages.get(position).hasAttachment() ?
                    View.VISIBLE : View.INVISIBLE);
        }
        return convertView;
    } // end of getView
    /**
     * Holds the row's child views so getView avoids repeated findViewById calls.
     */
    private class ViewHolder {
        // TextViews
        TextView fromView;
        TextView subjectView;
        TextView dateView;
        // Image Views
        ImageView unreadIcon;
        ImageView attachmentIcon;
    }
}
