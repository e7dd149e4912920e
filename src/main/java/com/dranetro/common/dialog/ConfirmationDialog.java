package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

/**
 * Confirmation dialog reporting
 * the choice to a listener
 */
public class ConfirmationDialog extends BaseDialog {

    /* when pressing a button, the listener is called */
    private ConfirmationListener listener;

    /**
     * Works like YesNoDialog but uses the confirmation title and message strings.
     */
    public ConfirmationDialog(Context context, ConfirmationListener managerReference) {
        super(context);

        listener = managerReference;

        // title and message
        setTitle(AppUtils.getString2(
                getContext(), StringIds.confirmation_title));
        setMessage(AppUtils.getString2(getContext(), StringIds.confirmation_message));

        setButton(DialogInterface.BUTTON_NEGATIVE, AppUtils.getString2(
                getContext(), StringIds.no
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Each choice is reported before the dialog closes, and nothing is reported when
                // there is no listener.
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
    public interface ConfirmationListener {

        /**
         * Called when user presses negative button.
         */
        void onNegative();

        /**
         * Called when user presses positive button.
         */
        void onPositive();
    }
}
