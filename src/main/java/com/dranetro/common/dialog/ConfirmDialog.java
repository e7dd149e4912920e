/*
 * Asks for a yes/no confirmation and, after closing the dialog, reports the answer to an optional
 * listener as a single boolean.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class ConfirmDialog extends BaseDialog {
    private ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm(boolean accepted);
    }

    public ConfirmDialog(Context contextIn, ConfirmListener callbackIn) {
        super(contextIn);
        this.listener = callbackIn;
        setTitle(AppUtils.getString2(contextIn, StringIds.confirmDialogTitle));
        setMessage(AppUtils.getString2(contextIn, StringIds.confirmDialogMessage));
        // The accept label sits in slot -2 (DialogInterface.BUTTON_NEGATIVE) and reports true,
        // while the cancel label sits in slot -1 (BUTTON_POSITIVE) and reports false. Listeners
        // must go by the boolean, not by which platform slot was pressed.
        setButton(-2, AppUtils.getString2(getContext(), StringIds.confirmDialogAcceptLabel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.onConfirm(true);
                }
            }
        });
        setButton(-1, AppUtils.getString2(getContext(), StringIds.cancelLabel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The listener may be null, so cancel then only closes the dialog.
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.onConfirm(false);
                }
            }
        });
    }
}
