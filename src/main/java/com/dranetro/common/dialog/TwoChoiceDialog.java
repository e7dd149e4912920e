/*
 * Asks about one item, identified by an id fixed at construction, and reports accept or decline
 * together with that id; a third button closes the dialog without any callback.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class TwoChoiceDialog extends BaseDialog {
    private final int itemId;
    private YesNoListener listener;

    public interface YesNoListener {
        void onChoice(boolean accepted, int itemId);
    }

    /**
     * Parameters come in the order context, listener, item id, unlike ChoiceDialog, which takes
     * the id before the listener.
     */
    public TwoChoiceDialog(Context contextIn, YesNoListener callbackIn, int itemIdIn) {
        super(contextIn);
        this.itemId = itemIdIn;
        this.listener = callbackIn;
        setTitle(AppUtils.getString2(getContext(), StringIds.twoChoiceDialogTitle));
        setMessage(AppUtils.getString2(getContext(), StringIds.twoChoiceDialogMessage));
        // Slot -1, the positive button, dismisses and then reports onChoice(true, itemId) if a
        // listener was given.
        setButton(-1, AppUtils.getString2(getContext(), StringIds.twoChoiceDialogAcceptLabel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (TwoChoiceDialog.this.listener != null) {
                    TwoChoiceDialog.this.listener.onChoice(true, TwoChoiceDialog.this.itemId);
                }
            }
        });
        // Slot -3, the neutral button, dismisses and then reports onChoice(false, itemId).
        setButton(-3, AppUtils.getString2(getContext(), StringIds.declineLabel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (TwoChoiceDialog.this.listener != null) {
                    TwoChoiceDialog.this.listener.onChoice(false, TwoChoiceDialog.this.itemId);
                }
            }
        });
        // Slot -2 (negative) only dismisses, so the listener receives no call for this choice.
        setButton(-2, AppUtils.getString2(getContext(), StringIds.twoChoiceDialogDismissLabel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
