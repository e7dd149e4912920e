/*
 * Shows a fixed details title and message for a form field, with a single button that closes the
 * dialog; the field is kept only so that subclasses and callers can read it back through getItem.
 */
package com.dranetro.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.form.field.FormField;

/**
 * Displays general information about a form field
 *
 */
public class DetailDialog extends BaseDialog {

    /**
     * Stored as given and may be null; this class does not use it in what it displays.
     */
    protected FormField item;

    public DetailDialog(Context context, FormField item) {
        super(context);

        this.item = item;

        setTitle(AppUtils.getString2(getContext(), StringIds.detailsTitle));
        setMessage(AppUtils.getString2(getContext(), StringIds.fieldDetailMessage));

        // provide a (Negative) button click
        setButton(AlertDialog.BUTTON_NEGATIVE, AppUtils.getString2(getContext(), StringIds.cancelLabel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    public FormField getItem() {
        return item;
    }
}
