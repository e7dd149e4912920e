/*
 * Offers three answers (confirm, decline and plain close) and optionally a list of the attachments
 * held by AttachmentManager for the user to pick from. The confirm and decline buttons dismiss
 * first and then tell the ListListener which answer was chosen; the close button tells it nothing.
 * The list is added only when requested and when the manager holds at least one attachment. A tap
 * or long press on a row reports its position and whether it was a long press, then dismisses. The
 * dialog cannot be closed with the back key.
 */
package com.dranetro.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranetro.common.StringIds;
import com.dranetro.common.ui.messageadapters.MessageListAdapter;
import com.dranetro.common.attachment.AttachmentManager;
import com.dranetro.common.debug.AppUtils;

import java.util.ArrayList;

/**
 * Lets the user confirm, cancel or choose one of the stored attachments.
 *
 */
public class ListSelectionDialog extends BaseDialog {

	/**
	 * May be null; every callback is guarded, so the buttons and the list still dismiss the dialog
	 * without it.
	 */
	private final ListListener listener;

    public ListSelectionDialog(Context context, ListListener listener, boolean addListView) {
        super(context);

        this.listener = listener;

        setTitle(AppUtils.getString2(getContext(), StringIds.attachmentsTitle));
        setMessage(AppUtils.getString2(getContext(), StringIds.listSelectionMessage));

        // Forces the user to leave through a button or a list choice, so one of the outcomes below
        // always applies.
        setCancelable(false);

        setButton(AlertDialog.BUTTON_NEUTRAL, AppUtils.getString2(getContext(), StringIds.attachmentResponse),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs, the same order the
                        // other handlers follow.
                        dialog.dismiss();

                        if (ListSelectionDialog.this.listener != null) {
                            ListSelectionDialog.this.listener.onConfirm();
                        }
                    }
                });

        // provide a negative (optional) button click
        setButton(AlertDialog.BUTTON_NEGATIVE, AppUtils.getString2(getContext(), StringIds.declineLabel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (ListSelectionDialog.this.listener != null) {
                            ListSelectionDialog.this.listener.onCancel();
                        }
                    }
                });

        // provide a positive button that only dismisses the dialog
        setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getString2(getContext(), StringIds.cancelLabel),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        // Without the flag, or with a null or empty attachment list, no list view is set and only
        // the message and buttons appear.
        if (addListView && AttachmentManager.getInstance().getAttachments() != null && AttachmentManager.getInstance().getAttachments().size() > 0) {
            ListView view = new ListView(getContext());
            view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Rows come from the attachment list as it is when the dialog is built, so the
            // positions reported later index into that list.
            view.setAdapter(new MessageListAdapter(getContext(), AttachmentManager.getInstance().getAttachments() != null ? AttachmentManager.getInstance().getAttachments() : new ArrayList<>()));
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (parent != null && parent.getAdapter() != null) {

                        // notify listener that an attachment was selected
                        if (ListSelectionDialog.this.listener != null) {
                            // Reports only the position, not the item, so the listener must look
                            // the item up itself; false marks a plain tap.
                            ListSelectionDialog.this.listener.onItemChosen(false, position);
                        }

                        // dismiss the dialog
                        ListSelectionDialog.this.dismiss();
                    }
                }
            });

            view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (parent != null && parent.getAdapter() != null) {

                        // notify listener that an attachment was selected
                        if (ListSelectionDialog.this.listener != null) {
                            ListSelectionDialog.this.listener.onItemChosen(true, position);
                        }

                        // dismiss the dialog
                        ListSelectionDialog.this.dismiss();
                        // Returning true consumes the long press, so the framework does not also
                        // deliver a normal click for the same touch, and onItemChosen is not
                        // called twice.
                        return true;
                    }

                    // the event was not handled here
                    return false;
                }
            });

            setView(view);
        }
    }

    /**
     * The listener interface for receiving choice selection callbacks
     */
    public interface ListListener {

        /**
         * Override this method to be informed when the user confirms.
         */
        public void onConfirm();

        /**
         * Override this method to be informed when the user cancels the dialog.
         */
        public void onCancel();

        /**
         * Override this method to be informed when an item has been chosen from the list
         * @param longPress - the user long-pressed the item.
         * @param index - the position of the item in the list
         */
        public void onItemChosen(boolean longPress, int index);
    }

}
