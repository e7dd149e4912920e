/*
 * Offers accept and decline buttons and, after closing the dialog, passes the choice as one
 * boolean to a listener fixed at construction.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class DecisionDialog extends BaseDialog {
    private final DecisionListener listener;

    public interface DecisionListener {
        void onDecision(boolean accepted);
    }

    public DecisionDialog(Context contextIn, DecisionListener callbackIn) {
        super(contextIn);
        this.listener = callbackIn;
        setTitle(AppUtils.getString2(contextIn, StringIds.decisionDialogTitle));
        setMessage(AppUtils.getString2(contextIn, StringIds.decisionDialogMessage));
        // Accept sits in slot -2 (DialogInterface.BUTTON_NEGATIVE) and reports true, while decline
        // sits in slot -1 (BUTTON_POSITIVE) and reports false. Code reacting to this dialog should
        // read the boolean rather than assume that positive means accept.
        setButton(-2, AppUtils.getString2(getContext(), StringIds.decisionDialogAcceptLabel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The field is final but still holds null when the caller passed null, which is
                // why every handler checks it.
                if (DecisionDialog.this.listener != null) {
                    DecisionDialog.this.listener.onDecision(true);
                }
            }
        });
        setButton(-1, AppUtils.getString2(getContext(), StringIds.decisionDialogDeclineLabel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (DecisionDialog.this.listener != null) {
                    DecisionDialog.this.listener.onDecision(false);
                }
            }
        });
    }
}
