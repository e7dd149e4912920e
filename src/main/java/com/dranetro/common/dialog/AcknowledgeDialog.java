/*
 * Shows a one-button notice whose OK press closes the dialog and then tells an optional listener
 * that the user has seen the message.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class AcknowledgeDialog extends BaseDialog {
    private AcknowledgeListener listener;

    public interface AcknowledgeListener {
        void onAcknowledge();
    }

    public AcknowledgeDialog(Context contextIn, AcknowledgeListener callbackIn) {
        super(contextIn);
        this.listener = callbackIn;
        setTitle(AppUtils.getString2(getContext(), StringIds.acknowledgeDialogTitle));
        setMessage(AppUtils.getString2(getContext(), StringIds.acknowledgeDialogMessage));
        // Slot -1 is DialogInterface.BUTTON_POSITIVE. The handler dismisses first and calls
        // onAcknowledge only when a listener was given, so a null callback just closes the dialog.
        setButton(-1, AppUtils.getString2(getContext(), StringIds.okLabel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (AcknowledgeDialog.this.listener != null) {
                    AcknowledgeDialog.this.listener.onAcknowledge();
                }
            }
        });
    }
}
