package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

/**
 * Dialog with yes and no buttons
 * reporting the choice to a listener
 */
public class YesNoDialog extends BaseDialog {

    /* when pressing YES or NO button, the listener is called */
    private YesNoListener listener;

    /**
     * A null listener is allowed, and both buttons then only close the dialog.
     */
    public YesNoDialog(Context context, YesNoListener managerReference) {
        super(context);

        listener = managerReference;

        // title and message
        setTitle(AppUtils.getString2(
                getContext(), StringIds.yes_no_title));
        setMessage(AppUtils.getString2(getContext(), StringIds.yes_no_message));

        setButton(DialogInterface.BUTTON_NEGATIVE, AppUtils.getString2(
                getContext(), StringIds.no
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The listener is notified before dismiss, so it runs while the dialog is still
                // showing.
                if (listener != null) {
                    listener.onNegative();
                }
                dialogInterface.dismiss();
            }
        });
        setButton(DialogInterface.BUTTON_POSITIVE, AppUtils.getString2(
                getContext(), StringIds.yes
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onPositive();
                }
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Interface to inform the caller about user decisions
     */
    public interface YesNoListener {

        /**
         * Called when user presses positive button.
         */
        void onPositive();

        /**
         * Called when user presses negative button.
         */
        void onNegative();
    }
}
