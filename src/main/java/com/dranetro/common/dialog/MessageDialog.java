/*
 * Shows a title, a message, a cancel button and a positive button; when a link is given, the
 * positive button opens it before closing. Both constructors go through configure. It stores the
 * link, fills in the texts with fallbacks, and picks the positive button's behaviour once, from
 * whether the link is blank.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.IntentLauncher;

/**
 * Dialog with customized title, message
 * and positive button text; the positive
 * button opens the given link if one is set
 */
public class MessageDialog extends BaseDialog {

    /* attributes */
    protected String value = null;

    /**
     * Uses fixed resource texts for title, message and button label, with url as the link.
     */
    public MessageDialog(Context context, String url) {
        super(context);
        configure(AppUtils.getString2(
                getContext(), StringIds.message_title),
                AppUtils.getString2(getContext(), StringIds.message_text),
                AppUtils.getString2(getContext(), StringIds.ok),
                url);
    }

    public MessageDialog(Context context,
                          String title, String message, String confirm,
                          String value) {
        super(context);
        configure(title, message, confirm, value);
    }

    /**
     * @return  link opened by the positive button
     */
    public String getValue() {
        return value;
    }

    /**
     * Configure with given parameters
     * @param title     dialog title
     * @param message   dialog message
     * @param confirm   positive button text
     * @param value     link to open, optional
     */
    protected void configure(String title,
                             String message,
                             String confirm,
                             final String value) {
        // Stored so the link listener can read it back through getValue at click time.
        this.value = value;
        // A null title or message becomes an empty string rather than being passed on.
        setTitle(title == null ? "" : title);
        setMessage(message == null ? "" : message);
        setButton(DialogInterface.BUTTON_NEGATIVE, AppUtils.getString2(
                getContext(), StringIds.cancel
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // A null or blank confirm falls back to the OK text. A null or whitespace-only value, e.g.
        // "  ", gets a listener that only closes. Any other value gets one that opens the link
        // first.
        setButton(DialogInterface.BUTTON_POSITIVE,
                confirm == null || "".equals(confirm.trim())
                        ? AppUtils.getString2(getContext(), StringIds.ok)
                        : confirm, (value == null || "".equals(value.trim()))
                        ? new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        } : new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The check guards the cast, since the listener receives the
                                // dialog only as a DialogInterface. The link is then read from the
                                // dialog's stored value rather than from the parameter.
                                if (dialogInterface instanceof  MessageDialog) {
                                    // open the stored link
                                    IntentLauncher.openSupportLink(
                                            getContext(),
                                            ((MessageDialog) dialogInterface)
                                                    .getValue(),
                                            100
                                    );
                                }
                                // Runs whether or not the link was opened, so the dialog always
                                // closes on this press.
                                dialogInterface.dismiss();
                            }
                        });
    }
}
