/*
 * Offers cancel, a neutral action and a confirm action for one file. The neutral and confirm
 * buttons pass that file to the listener. Cancel only closes the dialog and is not reported.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

/**
 * Dialog with actions for a file
 */
public class FileActionDialog extends BaseDialog {

    /* listener called by the neutral and
     * positive buttons with the file */
    private FileActionListener listener;

    /**
     * May be null; confirm then skips the listener, while the neutral button still passes it on.
     */
    private File file;

    public FileActionDialog(Context context, File file,
                            FileActionListener buttonListener) {
        super(context);

        listener = buttonListener;
        this.file = file;

        setTitle(AppUtils.getString2(getContext(), StringIds.file_action_title));
        setMessage(AppUtils.getString2(getContext(), StringIds.file_action_message));

        // cancel confirmation
        setButton(DialogInterface.BUTTON_NEGATIVE, AppUtils.getString2(
                getContext(), StringIds.cancel
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        setButton(DialogInterface.BUTTON_NEUTRAL, AppUtils.getString2(
                getContext(), StringIds.file_action_neutral
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Unlike the confirm button, no null check on the file is made here, so onNeutral
                // can receive null.
                if (listener != null) {
                    listener.onNeutral(FileActionDialog.this.file);
                }
            }
        });
        setButton(DialogInterface.BUTTON_POSITIVE, AppUtils.getString2(
                getContext(), StringIds.file_action_confirm
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Closing comes first, so BaseDialog hides the keyboard before the listener runs.
                dialogInterface.dismiss();

                // Both listener and file must be set for onPositive to be called; otherwise the
                // press only closes the dialog.
                if (listener != null && FileActionDialog.this.file != null) {
                    listener.onPositive(FileActionDialog.this.file);
                }
            }
        });
    }

    /**
     * Implemented by the caller to act on the file from the neutral and confirm buttons.
     */
    public interface FileActionListener {

        /**
         * Called by the positive button
         * @param file  file of the dialog
         */
        void onPositive(File file);

        /**
         * Called by the neutral button
         * @param file  file of the dialog
         */
        void onNeutral(File file);
    }
}
