/*
 * Builds a job search dialog whose title, message and button texts are chosen by an integer mode.
 * The dialog also carries a search header, the mode and a list index for later reading. The
 * constructor stores mode and index first, fills texts and buttons per mode, and stores the header
 * last. In every mode the caller's listener is attached to the negative button slot, while the
 * positive slot only closes the dialog.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

/**
 * Job search dialog whose texts
 * and buttons depend on the mode
 */
public class JobSearchDialog extends BaseDialog {

    /* job search header object */
    private VosJobSearchHeader header;

    /**
     * Constructor for JobSearchDialog
     *
     * @param context   calling context
     * @param request   search header object
     * @param mode      dialog mode
     * @param index     list index position
     * @param positive  listener for the action button
     */
    public JobSearchDialog(Context context, VosJobSearchHeader request, int mode, int index,
                           DialogInterface.OnClickListener positive) {
        super(context);

        // Mode and index are final and are assigned here, before the switch; the getters return
        // them unchanged.
        this.mode = mode;
        this.index = index;

        // Label and listener for the positive slot are chosen per mode and set once after the
        // switch. Each branch assigns both, as Java's definite-assignment rule requires for the
        // call below.
        String buttonLabel;
        DialogInterface.OnClickListener buttonListener;

        /* dialog texts depend on mode */
        switch (mode) {
            // Mode 5 uses the save-search texts. The caller's listener sits behind an OK label in
            // the negative slot, and the positive slot becomes a cancel that just closes.
            case 5:
                setTitle(AppUtils.getString2(
                        getContext(), StringIds.save_search_title));
                setMessage(AppUtils.getString2(getContext(), StringIds.save_search_message));

                setButton(DialogInterface.BUTTON_NEGATIVE, AppUtils.getString2(
                        getContext(), StringIds.ok
                ), positive);
                buttonLabel = AppUtils.getString2(getContext(), StringIds.cancel);
                buttonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                };
                break;
            // Mode 7 has the same button layout as mode 5, only with the delete-search texts.
            case 7:
                setTitle(AppUtils.getString2(
                        getContext(), StringIds.delete_search_title));
                setMessage(AppUtils.getString2(getContext(), StringIds.delete_search_message));

                setButton(DialogInterface.BUTTON_NEGATIVE, AppUtils.getString2(
                        getContext(), StringIds.ok
                ), positive);
                buttonLabel = AppUtils.getString2(getContext(), StringIds.cancel);
                buttonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                };
                break;
            // Any other mode, e.g. 0 or 3, uses the general job search texts. It labels the
            // caller's button with the search action and gives the positive slot an OK that
            // closes.
            default:
                String title = AppUtils.getString2(getContext(), StringIds.job_search_title);
                // Both texts are trimmed below only to test for blankness. A title or message that
                // is empty or whitespace-only is left unset, while one that is set keeps its
                // original spacing.
                String message = AppUtils.getString2(getContext(), StringIds.job_search_message);

                // show title and message if exist
                if (!"".equals(title.trim())) {
                    setTitle(title);
                }
                if (!"".equals(message.trim())) {
                    setMessage(message);
                }

                setButton(DialogInterface.BUTTON_NEGATIVE, AppUtils.getString2(
                        getContext(), StringIds.job_search_action
                ), positive);
                buttonLabel = AppUtils.getString2(getContext(), StringIds.ok);
                buttonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                };
                break;
        }
        setButton(DialogInterface.BUTTON_POSITIVE,
                buttonLabel, buttonListener);

        /* header returned by getHeader */
        this.header = request;
    }

    /**
     * @return header object
     */
    public VosJobSearchHeader getHeader() {
        return header;
    }

    /**
     * @return dialog mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * @return index position given on creation
     */
    public int getIndex() {
        return index;
    }

    /** list index position given on creation */
    private final int index;

    /** dialog mode */
    private final int mode;

}
