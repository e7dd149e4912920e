/*
 * Shows a yes/no dialog with fixed title and message texts. When yes is pressed, it hands the text
 * and request code given on creation to the navigation handler. No just closes the dialog, and the
 * handler is never told about it.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.AppUtils;

/**
 * Asks to confirm an action; on confirm the
 * text and request code are passed to the handler
 */
public class ConfirmActionDialog extends BaseDialog {

    /* text passed to the handler */
    private final String text;

    /* request code passed to the handler */
    private final int requestCode;

    /* callback */
    private NavigationListener handler;

    public ConfirmActionDialog(Context context,
                               String text, int requestCode,
                               NavigationListener handler) {
        super(context);

        // A null text is stored as an empty string, so the handler always receives a non-null
        // text.
        this.text = text == null ? "" : text;
        this.requestCode = requestCode;
        this.handler = handler;

        /* description */
        setTitle(AppUtils.getString2(
                getContext(), StringIds.confirm_action_title));
        setMessage(AppUtils.getString2(getContext(), StringIds.confirm_action_message));

        /* positive button */
        setButton(DialogInterface.BUTTON_POSITIVE, AppUtils.getString2(
                getContext(), StringIds.yes
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A null handler is allowed; the yes press is then not reported to anyone.
                if (ConfirmActionDialog.this.handler != null) {
                    // Reads the fields through the outer instance, so the values reported are the
                    // ones captured in the constructor.
                    ConfirmActionDialog.this.handler.onNavigationItemSelected(ConfirmActionDialog.this.text,
                            ConfirmActionDialog.this.requestCode);
                }
            }
        });

        /* negative button */
        setButton(DialogInterface.BUTTON_NEGATIVE, AppUtils.getString2(
                getContext(), StringIds.no
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }
}
