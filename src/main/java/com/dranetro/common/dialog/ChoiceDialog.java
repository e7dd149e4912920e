/*
 * Asks the user about one item, identified by an id fixed at construction. Three buttons report
 * accept, decline or skip to the listener, each passing that id back, so one dialog serves exactly
 * one item.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class ChoiceDialog extends BaseDialog {
    private final int itemId;
    private ChoiceListener listener;

    public interface ChoiceListener {
        void onChoice(boolean accepted, int itemId);

        void onSkip(int itemId);
    }

    /**
     * A null callback is allowed, because every handler checks the listener before calling it.
     */
    public ChoiceDialog(Context contextIn, int itemIdIn, ChoiceListener callbackIn) {
        super(contextIn);
        this.itemId = itemIdIn;
        this.listener = callbackIn;
        setTitle(AppUtils.getString2(getContext(), StringIds.choiceDialogTitle));
        setMessage(AppUtils.getString2(getContext(), StringIds.choiceDialogMessage));
        // Slot -3 is the neutral button: declining dismisses, then reports onChoice(false,
        // itemId).
        setButton(-3, AppUtils.getString2(getContext(), StringIds.declineLabel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (ChoiceDialog.this.listener != null) {
                    ChoiceDialog.this.listener.onChoice(false, ChoiceDialog.this.itemId);
                }
            }
        });
        // Slot -2 is the negative button; unlike the other two handlers, this one makes no dismiss
        // call of its own before calling onSkip.
        setButton(-2, AppUtils.getString2(getContext(), StringIds.choiceDialogSkipLabel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (ChoiceDialog.this.listener != null) {
                    ChoiceDialog.this.listener.onSkip(ChoiceDialog.this.itemId);
                }
            }
        });
        // Slot -1 is the positive button: accepting dismisses, then reports onChoice(true,
        // itemId).
        setButton(-1, AppUtils.getString2(getContext(), StringIds.choiceDialogAcceptLabel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (ChoiceDialog.this.listener != null) {
                    ChoiceDialog.this.listener.onChoice(true, ChoiceDialog.this.itemId);
                }
            }
        });
    }
}
