/*
 * Asks the user whether to retry, in a non-cancelable dialog that holds a centered image view, a
 * cancel button and an accept button. The positive button, labelled cancel, only closes the
 * dialog. The negative button, labelled accept, closes the dialog and then calls onRetry on the
 * listener.
 */
package com.dranetro.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.views.ViewFactory2;

/**
 * Prompts the user to retry or dismiss.
 *
 */
public class RetryDialog extends BaseDialog {

    /**
     * May be null, in which case accepting just closes the dialog.
     */
    private RetryListener listener;

    public RetryDialog(Context context, RetryListener listener) {
        super(context);

        this.listener = listener;

        setView(ViewFactory2.createCenteredImageContainer(getContext()));

        // With no back-key exit, the dialog ends only through one of its two buttons.
        setCancelable(false);

        setTitle(AppUtils.getString2(context, StringIds.retryTitle));
        setMessage(AppUtils.getString2(context, StringIds.retryMessage));

        // dismiss only
        setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getString2(getContext(), StringIds.cancelLabel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // dismiss and ask the listener to retry
        setButton(AlertDialog.BUTTON_NEGATIVE, AppUtils.getString2(getContext(), StringIds.acceptLabel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissal comes first, so the listener runs with the dialog already
                        // closed.
                        dialog.dismiss();

                        if (RetryDialog.this.listener != null) {
                            RetryDialog.this.listener.onRetry();
                        }
                    }
                });
    }

    /**
     * The listener interface for receiving retry callbacks
     */
    public interface RetryListener {

        public void onRetry();
    }

}
