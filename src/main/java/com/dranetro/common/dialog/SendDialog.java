/*
 * Asks whether to open a stored link, with a title chosen by type and fixed message and button
 * texts. OK opens the link through IntentLauncher and then closes; cancel only closes.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.IntentLauncher;

/**
 * Dialog asking to open the given link;
 * the title depends on the given type
 */
public class SendDialog extends BaseDialog {

    /** link opened by the positive button */
    private String path;

    /**
     * Builds everything in the constructor; nothing changes after creation.
     */
    public SendDialog(Context context, String mailTo,
                      int dialogType) {
        super(context);

        /* save link (to open in onClick) */
        this.path = mailTo;

        /* set title according to type */
        int titleText;
        // Types 1, 2 and 3 pick the edit, add and send link titles. Any other value, e.g. 0 or 4,
        // falls back to the general message title.
        switch (dialogType) {
            case 1:
                titleText = StringIds.link_title_edit;
                break;
            case 2:
                titleText = StringIds.link_title_add;
                break;
            case 3:
                titleText = StringIds.link_title_send;
                break;
            default:
                titleText = StringIds.message_title;
                break;
        }
        setTitle(AppUtils.getString2(
                getContext(), titleText));
        setMessage(AppUtils.getString2(getContext(), StringIds.link_message));

        setButton(DialogInterface.BUTTON_NEGATIVE, AppUtils.getString2(
                getContext(), StringIds.cancel
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // The link is read from the field when OK is pressed, so it is the mailTo given on
        // creation.
        setButton(DialogInterface.BUTTON_POSITIVE, AppUtils.getString2(
                getContext(), StringIds.ok
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                /* open link */
                IntentLauncher.openSupportLink(
                        getContext(), path,
                        100);
                // Closes after the open call, so BaseDialog hides the keyboard on the way out.
                dialogInterface.dismiss();
            }
        });
    }
}
