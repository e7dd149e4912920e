/*
 * Presents three options that cannot be escaped by the back key or an outside touch, and calls a
 * different listener method after the dialog closes for each one. Button labels and callback names
 * do not line up one to one, so the mapping is given at each button.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class NonCancelableDialog extends BaseDialog {
    private ThreeWayListener listener;

    public interface ThreeWayListener {
        void onCancel();

        void onLater();

        void onConfirm(boolean accepted);
    }

    public NonCancelableDialog(Context contextIn, ThreeWayListener callbackIn) {
        super(contextIn);
        this.listener = callbackIn;
        setTitle(AppUtils.getString2(getContext(), StringIds.threeWayDialogTitle));
        setMessage(AppUtils.getString2(getContext(), StringIds.threeWayDialogMessage));
        // With cancelable turned off, the user can leave only through one of the three buttons
        // below.
        setCancelable(false);
        // Slot -2 (negative) shows the cancel label but calls onLater, not onCancel.
        setButton(-2, AppUtils.getString2(getContext(), StringIds.cancelLabel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (NonCancelableDialog.this.listener != null) {
                    NonCancelableDialog.this.listener.onLater();
                }
            }
        });
        // Slot -3, the neutral button, shows the option label and is the button that calls
        // onCancel.
        setButton(-3, AppUtils.getString2(getContext(), StringIds.threeWayDialogOptionLabel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (NonCancelableDialog.this.listener != null) {
                    NonCancelableDialog.this.listener.onCancel();
                }
            }
        });
        // Slot -1 (positive) shows the decline label and reports onConfirm(false).
        setButton(-1, AppUtils.getString2(getContext(), StringIds.declineLabel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (NonCancelableDialog.this.listener != null) {
                    NonCancelableDialog.this.listener.onConfirm(false);
                }
            }
        });
    }
}
