package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

/**
 * Simple dialog with confirm button and callback
 */
public class CallbackDialog extends BaseDialog {

    /* when pressing OK button, the listener is called */
    private ConfirmListener listener;

    /**
     * The listener may be null, in which case OK only closes the dialog.
     */
    public CallbackDialog(Context context, ConfirmListener managerReference) {
        super(context);

        listener = managerReference;

        // title and message
        setTitle(AppUtils.getString2(getContext(), StringIds.callback_title));
        setMessage(AppUtils.getString2(getContext(), StringIds.callback_message));

        setButton(DialogInterface.BUTTON_POSITIVE, AppUtils.getString2(
                getContext(), StringIds.ok
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismiss runs before onConfirm, so the listener sees a dialog that is already
                // closed.
                dialogInterface.dismiss();

                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, AppUtils.getString2(
                getContext(), StringIds.cancel
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Interface to inform the caller about user decisions
     */
    public interface ConfirmListener {

        /**
         * Called when user presses positive button.
         */
        void onConfirm();
    }
}
