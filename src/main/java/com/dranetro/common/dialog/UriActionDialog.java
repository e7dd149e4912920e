/*
 * Asks to confirm one Uri, reusing the file action texts, and reports the user's choice to the
 * listener before closing.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

/**
 * Asks to confirm the given Uri
 */
public class UriActionDialog extends BaseDialog {

    private UriActionListener listener;

    /**
     * May be null; the confirm button then calls no listener method and only closes.
     */
    private Uri uri;

    public UriActionDialog(Context context, Uri uri,
                           UriActionListener buttonListener) {
        super(context);

        listener = buttonListener;
        this.uri = uri;

        setTitle(AppUtils.getString2(getContext(), StringIds.file_action_title));
        setMessage(AppUtils.getString2(getContext(), StringIds.file_action_message));

        // cancel confirmation
        setButton(DialogInterface.BUTTON_NEGATIVE, AppUtils.getString2(
                getContext(), StringIds.cancel
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel is reported even though no Uri is passed, so the listener learns of both
                // outcomes.
                if (listener != null) {
                    listener.onCancel();
                }
                dialogInterface.dismiss();
            }
        });
        setButton(DialogInterface.BUTTON_POSITIVE, AppUtils.getString2(
                getContext(), StringIds.file_action_confirm
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Requires both listener and uri; the callback runs before dismiss, while the
                // dialog is still showing.
                if (listener != null && UriActionDialog.this.uri != null) {
                    listener.onConfirm(UriActionDialog.this.uri);
                }
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Implemented by the caller: onCancel comes from the cancel button, and onConfirm comes from
     * the confirm button with the dialog's Uri.
     */
    public interface UriActionListener {

        void onCancel();

        void onConfirm(Uri uri);
    }
}
