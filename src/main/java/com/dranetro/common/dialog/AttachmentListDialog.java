/*
 * Shows a non-cancelable list of a message's file attachments and hands the one the user taps back
 * to a callback. The constructor builds a ListView backed by SimpleMessageAdapter, sends its item
 * clicks to onAttachmentSelected, and adds a single button that only closes the dialog. A tap
 * counts only when the row holds a FileAttachment with decodable content; the listener is then
 * told once and the dialog dismisses itself.
 */
package com.dranetro.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dranetro.common.StringIds;
import com.dranetro.common.ui.messageadapters.SimpleMessageAdapter;
import com.dranetro.common.attachment.AttachmentProcessor;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.gsimobilewslib.communications.model.DetailMessage;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

import java.util.ArrayList;

/**
 * Lists the attachments of a message and reports the chosen attachment to the listener
 *
 **/
public class AttachmentListDialog extends BaseDialog {
    /**
     * Receiver of the chosen attachment; it may be null, and a valid selection still dismisses the
     * dialog.
     */
    private final AttachmentProcessor.ResultCallback listener;

    public AttachmentListDialog(Context context, DetailMessage message, AttachmentProcessor.ResultCallback listener) {
        super(context);

        this.listener = listener;

        ListView view = new ListView(getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A null message, or a message without an attachment list, falls back to an empty list, so
        // the dialog still opens with no rows.
        view.setAdapter(new SimpleMessageAdapter(getContext(), message != null && message.getAttachments() != null ? message.getAttachments() : new ArrayList<FileAttachment>()));

        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent != null && parent.getAdapter() != null && parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof FileAttachment) {
                    FileAttachment attachment = (FileAttachment) parent.getAdapter().getItem(position);

                    // Rows whose attachment has no decodable content are ignored and the dialog
                    // stays open.
                    if (attachment.hasDecodableContent()) {
                        onAttachmentSelected(attachment);
                    }
                }
            }
        });

        setTitle(AppUtils.getString2(getContext(), StringIds.attachmentsTitle));
        setMessage(AppUtils.getString2(getContext(), StringIds.attachmentListMessage));

        // provide a (Positive) button click
        setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getString2(getContext(), StringIds.cancelLabel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        setView(view);

        // The back key cannot close the dialog, so it ends only through the button or a valid
        // selection.
        setCancelable(false);
    }

    /**
     * Ensures the parent is notified of the attachment and that the dialog should be dismissed
     */
    private void onAttachmentSelected(FileAttachment attachment) {
        // notify listener that an attachment was selected
        if (listener != null) {
            // The second argument passed here is always 0.
            listener.onResult(attachment, 0);
        }

        dismiss();
    }
}
